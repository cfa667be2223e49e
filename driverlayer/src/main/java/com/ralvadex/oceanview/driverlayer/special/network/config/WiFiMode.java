/*
 * Wi-Fi mode whose toString looks up a localized label by its key in the NetBeans message bundle
 * for this class.
 */
package com.ralvadex.oceanview.driverlayer.special.network.config;

import org.openide.util.NbBundle;

public enum WiFiMode {
  CLIENT("WiFiMode.Client"),
  ACCESS_POINT("WiFiMode.AccessPoint"),
  ;
  
  private final String lookupKey;
  private WiFiMode(String key) {
    lookupKey = key;
  }
  
  @Override
  public String toString() {
    return NbBundle.getMessage(WiFiMode.class, lookupKey);
  }
}
