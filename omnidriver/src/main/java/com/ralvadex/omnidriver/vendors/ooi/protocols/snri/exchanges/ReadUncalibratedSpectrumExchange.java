package com.ralvadex.omnidriver.vendors.ooi.protocols.snri.exchanges;

/**
 * Exchange for the SnRI command to read a spectrum. This class is a
 * wrapper for a specific run of ReadSpectrumExchangeBase.
 */
public class ReadUncalibratedSpectrumExchange extends ReadSpectrumExchangeBase {

    /**
     * Default constructor. Calls ReadSpectrumExchangeBase() constructor, with
     * mode argument set to "read".
     */
    public ReadUncalibratedSpectrumExchange() {
        // The mode text is the only thing this class passes to its base.
        super("read");
    }
}
