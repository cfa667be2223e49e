/*
 * Lists the two WiFi roles, client and access point; toString gives each display label.
 */
package com.ralvadex.omnidriver.api.constants;

public enum WiFiMode {
    CLIENT("Client"), ACCESS_POINT("Access Point");
    
    private final String description;

    WiFiMode(String desc) {
        this.description = desc;
    }

    @Override
    public String toString() {
        return description;
    }
}
