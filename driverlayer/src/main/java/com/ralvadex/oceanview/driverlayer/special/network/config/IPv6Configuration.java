/*
 * IPv6 network configuration that adds no fields beyond the inherited multicast flag.
 */
package com.ralvadex.oceanview.driverlayer.special.network.config;

public class IPv6Configuration extends NetworkConfiguration {
  
}
