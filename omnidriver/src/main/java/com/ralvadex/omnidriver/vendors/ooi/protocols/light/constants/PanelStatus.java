package com.ralvadex.omnidriver.vendors.ooi.protocols.light.constants;

/**
 * Positions of the status flags within the bulb status string.
 */
public enum PanelStatus
{
    /**
     * Ordinals are character offsets into the status reply, so reordering or inserting constants
     * shifts every flag read.
     */
    OnState,
    isError,
    isEEPROMError,
    isEcoMode,
    isStable,
    isLT80,
    isLT100,
    isHeaterActive
}
