/*
 * Describes one network interface: its index, an enable flag, one data-link configuration and a
 * list of network-layer configurations. The networks list is created once and exposed only through
 * getNetworks, so entries are added to or removed from that live list.
 */
package com.ralvadex.oceanview.driverlayer.special.network.config;

import java.util.ArrayList;
import java.util.List;

public class NetworkInterfaceConfiguration {
  private int interfaceIndex;
  private DataLinkConfiguration dataLink;
  private final List<NetworkConfiguration> networks; 
  private boolean enabled;

  public NetworkInterfaceConfiguration() {
    networks = new ArrayList<NetworkConfiguration>();
  }
  
  public int getInterfaceIndex() {
    return interfaceIndex;
  }
  
  public void setInterfaceIndex(int index) {
    interfaceIndex = index;
  }
  
  public DataLinkConfiguration getDataLink() {
    return dataLink;
  }
  
  public void setDataLink(DataLinkConfiguration dlc) {
    dataLink = dlc;
  }
  
  public List<NetworkConfiguration> getNetworks() {
    return networks;
  }
  
  public boolean isEnabled() {
    return enabled;
  }
  
  public void setEnabled(boolean en) {
    enabled = en;
  }
}
