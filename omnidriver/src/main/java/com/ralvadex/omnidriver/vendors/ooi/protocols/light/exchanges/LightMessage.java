package com.ralvadex.omnidriver.vendors.ooi.protocols.light.exchanges;

/**
 * Holds the field delimiter used in Light Source messages.
 */
public class LightMessage 
{
    /**
     * Separator between an opcode and its arguments; replies are split on the same character.
     */
    public static final String delim = "|";
}
