/*
 * Wi-Fi security choice, open or WPA2, whose toString looks up a localized label by its key in the
 * class's message bundle.
 */
package com.ralvadex.oceanview.driverlayer.special.network.config;

import org.openide.util.NbBundle;

public enum WiFiSecurity {
  OPEN("WiFiSecurity.Open"),
  WPA2("WiFiSecurity.WPA2"),
  ;
  private final String lookupKey;
  private WiFiSecurity(String key) {
    lookupKey = key;
  }
  
  @Override
  public String toString() {
    return NbBundle.getMessage(WiFiSecurity.class, lookupKey);
  }

}
