/*
 * Distinguishes the two Internet Protocol versions, IPv4 and IPv6.
 */
package com.ralvadex.omnidriver.api.constants;

public enum NetworkType {
    IPv4, IPv6
}
