/*
 * Lists eight bulb status values, from on state and errors to eco mode and heater activity.
 */
package com.ralvadex.omnidriver.compatibility.implementations.features.lightdevice;

public enum BulbStatus {
    OnState,
    isError,
    isEEPROMError,
    isEcoMode,
    isStable,
    isLT80,
    isLT100,
    isHeaterActive;
}
