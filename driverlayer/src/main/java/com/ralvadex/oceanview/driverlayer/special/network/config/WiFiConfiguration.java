/*
 * Ethernet configuration extended with SSID bytes, a mode, a security setting and a server subnet
 * address, all null until their setters run. The SSID array passed in is stored as it is, not
 * copied.
 */
package com.ralvadex.oceanview.driverlayer.special.network.config;

public class WiFiConfiguration extends EthernetConfiguration {
  private byte[] ssid;
  private WiFiMode mode;
  private WiFiSecurity security;
  private IPv4SubnetAddress addr;
  
  public WiFiConfiguration(MACAddress address) {
    super(address);
  }
  
  public byte[] getSSID() {
    return ssid;
  }
  
  public void setSSID(byte[] id) {
    ssid = id;
  }
  
  public WiFiMode getWiFiMode() {
    return mode;
  }
  
  public void setWiFiMode(WiFiMode m) {
    mode = m;
  }
  
  public WiFiSecurity getWiFiSecurity() {
    return security;
  }
  
  public void setWiFiSecurity(WiFiSecurity sec) {
    security = sec;
  }
  
  public void setServerAddress(IPv4SubnetAddress address) {
    this.addr = address;
  }
  
  public IPv4SubnetAddress getServerAddress() {
    return addr;
  }
}
