/*
 * IPv4 settings for one network: an ordered list of subnet addresses, a gateway and a DHCP flag.
 * The Multicast subclass adds a group address, port, time-to-live and an enable flag. The address
 * list is created once and returned directly, so getIPv4Addresses gives the live list that the add
 * and remove methods also change.
 */
package com.ralvadex.oceanview.driverlayer.special.network.config;

import java.util.ArrayList;
import java.util.List;

public class IPv4Configuration extends NetworkConfiguration {
  private final List<IPv4SubnetAddress> ipv4Addresses;
  /**
   * Null until setIPv4Gateway is called.
   */
  private IPv4Address gatewayAddress;
  private boolean dhcpEnabled;
  
  public IPv4Configuration() {
    ipv4Addresses = new ArrayList<>();
  }
  
  public boolean isDHCPEnabled() {
    return dhcpEnabled;
  }
  
  public void setDHCPEnable(boolean enable) {
    this.dhcpEnabled = enable;
  }
  
  public List<IPv4SubnetAddress> getIPv4Addresses() {
    return ipv4Addresses;
  }
  
  public void addIPv4Address(IPv4SubnetAddress address) {
    ipv4Addresses.add(address);
  }
  
  /**
   * Removes by position, so later addresses shift down by one; an index outside the list makes
   * ArrayList throw IndexOutOfBoundsException.
   */
  public void removeIPv4Address(int addrIndex) {
    ipv4Addresses.remove(addrIndex);
  }
  
  public IPv4Address getIPv4Gateway() {
    return gatewayAddress;
  }
  
  public void setIPv4Gateway(IPv4Address address) {
    gatewayAddress = address;
  }

  /**
   * This should only be included if the stack indicates multicast
   * support for IPv4.
   *
   */
  public static class Multicast extends IPv4Configuration {
    /**
     * All four multicast values stay false, null or 0 until they are set, and nothing here checks
     * the range of the port or the time-to-live.
     */
    private boolean multicastGroupEnabled;
    private IPv4Address multicastGroupAddress;
    private int multicastGroupPort;
    private int multicastGroupTimeToLive;
    
    public boolean isMulticastGroupEnabled() {
      return multicastGroupEnabled;
    }
    
    public void setMulticastGroupEnabled(boolean enable) {
      multicastGroupEnabled = enable;
    }
    
    public IPv4Address getMulticastGroupAddress() {
      return multicastGroupAddress;
    }
    
    public void setMulticastGroupAddress(IPv4Address addr) {
      multicastGroupAddress = addr;
    }
    
    public int getMulticastGroupPort() {
      return multicastGroupPort;
    }
    
    public void setMulticastGroupPort(int port) {
      multicastGroupPort = port;
    }
    
    public int getMulticastGroupTimeToLive() {
      return multicastGroupTimeToLive;
    }
    
    public void setMulticastGroupTimeToLive(int ttl) {
      multicastGroupTimeToLive = ttl;
    }

  }
}
