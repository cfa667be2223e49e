/*
 * Base for the IPv4 and IPv6 settings, holding only whether multicast is supported; the flag
 * defaults to false.
 */
package com.ralvadex.oceanview.driverlayer.special.network.config;

public class NetworkConfiguration {
  
  protected boolean multicastSupported;
  
  public void setMulticastSupported(boolean multicast) {
    this.multicastSupported = multicast;
  }
  
  public boolean isMulticastSupported() {
    return multicastSupported;
  }
  
}
