package com.ralvadex.oceanview.driverlayer.special.network.config;

/**
 * Base type for link-layer settings; it holds no state itself.
 */
public class DataLinkConfiguration {
  // Examples might be WiFi configuration, collision detect or not, 10/100BaseT, etc
  public DataLinkConfiguration() {
    
  }
}
