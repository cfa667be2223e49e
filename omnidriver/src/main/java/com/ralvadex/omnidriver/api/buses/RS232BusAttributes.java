/*
 * Lists the baud rates a serial bus offers and which one is the default, both fixed at
 * construction.
 */
package com.ralvadex.omnidriver.api.buses;

public class RS232BusAttributes implements BusAttributes
{
    public RS232BusAttributes(int[] bauds, int baudDefault)
    {
        // The array is stored and later returned by reference, so changes either side makes to it
        // show through here.
        baudRates = bauds;
        defaultBaud = baudDefault;
    }

    public int[] getBaudRates()
    {
        return baudRates;
    }

    public int getDefaultBaud()
    {
        return defaultBaud;
    }

    // ---------------------------------------------------------------
    // Private Members
    // ---------------------------------------------------------------
    private final int[] baudRates;
    private final int defaultBaud;
}
