/*
 * Lists two WiFi security settings, open and WPA2; toString returns each one's display label.
 */
package com.ralvadex.omnidriver.api.constants;

public enum WiFiSecurity {
    OPEN("Open"), WPA2("WPA2");
    
    private final String description;

    WiFiSecurity(String desc) {
        this.description = desc;
    }

    @Override
    public String toString() {
        return description;
    }
}
