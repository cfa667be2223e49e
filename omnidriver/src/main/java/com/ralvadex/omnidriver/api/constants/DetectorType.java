/*
 * Enumerates detector types, each pairing a numeric code with a human-readable part name, read
 * through getValue and getDetectorName.
 */
package com.ralvadex.omnidriver.api.constants;

public enum DetectorType {
    /**
     * Codes run 0 through 6 in declaration order, so each constant's value equals its ordinal.
     */
    SONY(0, "Sony ILX511B"),
    F10(1, "Hamamatsu S11639-01 (10 MHz)"),
    Resv(2, "Reserved CCD"),
    F1(3, "Hamamatsu S11639-01 (1 MHz)"),
    T(4, "Toshiba TCD1304"),
    HG(5, "Hamamatsu G8160-03"),
    HS(6, "Hamamatsu S10420/S11510");
    
    private final int value;
    private final String detectorName;
    
    DetectorType(int value, String detectorName) {
        this.value = value;
        this.detectorName = detectorName;
    }

    public int getValue() {
        return this.value;
    }

    public String getDetectorName() {
        return this.detectorName;
    }
}
