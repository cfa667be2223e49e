/*
 * Names the firmware programming states, from READY through DONE, plus ERROR.
 */
package com.ralvadex.omnidriver.api.constants;

public enum FirmwareProgrammingState {
    READY,
    INITIALIZING,
    ERASING,
    PROGRAMMING,
    DONE,
    ERROR
}
