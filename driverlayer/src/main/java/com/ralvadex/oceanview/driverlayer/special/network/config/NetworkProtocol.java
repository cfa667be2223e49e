/*
 * Names the two protocol families, IPv4 and IPv6.
 */
package com.ralvadex.oceanview.driverlayer.special.network.config;

public enum NetworkProtocol {
  IPv4,
  IPv6,
  
}
