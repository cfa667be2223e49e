/*
 * Ethernet configuration that adds two gigabit flags: whether enabling gigabit is supported, and
 * whether it is enabled. Both default to false, and each is set on its own, so neither setter
 * changes the other flag.
 */
package com.ralvadex.oceanview.driverlayer.special.network.config;

public class WiredEthernetConfiguration extends EthernetConfiguration {

  private boolean gigabitEnableSupported;
  private boolean gigabitEnabled;
  
  public WiredEthernetConfiguration(MACAddress address) {
    super(address);
  }
  
  public boolean isGigabitEnabled() {
    return gigabitEnabled;
  }
  
  public void setGigabitEnabled(boolean gigabitEnable) {
    gigabitEnabled = gigabitEnable;
  }
  
  public boolean isGigabitEnableSupported() {
    return gigabitEnableSupported;
  }
  
  public void setGigabitEnableSupported(boolean gigabitSupported) {
    gigabitEnableSupported = gigabitSupported;
  }

}
