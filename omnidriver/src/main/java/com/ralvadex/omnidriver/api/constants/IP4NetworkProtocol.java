/*
 * Names two IPv4 transport protocols; toString returns the display text rather than the constant
 * name.
 */
package com.ralvadex.omnidriver.api.constants;

public enum IP4NetworkProtocol {
    TCP_IP4("TCP/IP"),UDP_IP4("UDP/IP");
    
    private final String name;

    IP4NetworkProtocol(String desc) {
        this.name = desc;
    }
    
    @Override
    public String toString() {
        return name;
    }
}
