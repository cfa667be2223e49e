package com.ralvadex.spam.spectralprocessing;

/**
 * This enum describes the different types of electric dark correction modes
 * that are supported.
 */
public enum ElectricDarkCorrectionMode {

    /**
     * RUNNING_AVERAGE averages all ring buffer slots, including unwritten zeros; IMMEDIATE
     * averages only the slots filled so far.
     */
    RUNNING_AVERAGE(0),
    IMMEDIATE(1);

    ElectricDarkCorrectionMode(int type) {
        this.type = type;
    }

    private int type = 0;
}
