/*
 * Data-link configuration with a MAC address fixed at construction; the reference is final, but
 * its bytes can still be set.
 */
package com.ralvadex.oceanview.driverlayer.special.network.config;

public class EthernetConfiguration extends DataLinkConfiguration {
  private final MACAddress macAddress;
  
  public EthernetConfiguration(MACAddress address) {
    this.macAddress = address;
  }
  
  public MACAddress getMACAddress() {
    return macAddress;
  }

}
