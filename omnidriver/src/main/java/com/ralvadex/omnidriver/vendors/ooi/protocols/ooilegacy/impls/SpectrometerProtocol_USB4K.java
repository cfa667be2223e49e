package com.ralvadex.omnidriver.vendors.ooi.protocols.ooilegacy.impls;

import com.ralvadex.omnidriver.common.exceptions.ProtocolException;
import com.ralvadex.omnidriver.common.interfaces.Bus;
import com.ralvadex.omnidriver.common.interfaces.Transfer;
import com.ralvadex.omnidriver.vendors.ooi.protocols.constants.SpectrumModeHint;
import com.ralvadex.omnidriver.vendors.ooi.protocols.ooilegacy.exchanges.USB4KTriggerModeExchange;

/**
 * A spectrometer protocol variant that uses a USB4K trigger mode exchange and
 * supports both normal and shuttered spectrum modes.
 */
public class SpectrometerProtocol_USB4K extends SpectrometerProtocol {

    /**
     * Construct a protocol for a spectrometer, as represented
     * by this concrete implementation of the Protocol Helper API.
     * @param requestSpectrumExchange exchange to request a spectrum
     * @param unformattedSpectrumExchange exchange to read an unformatted spectrum
     * @param spectrumTransferExchange exchange to read a formatted spectrum
     * @param triggerModeExchange trigger mode control
     * @param numOfPixels the number of pixels in the spectra produced by the instance
     */
    public SpectrometerProtocol_USB4K(Transfer requestSpectrumExchange,
                                 Transfer unformattedSpectrumExchange,
                                 Transfer spectrumTransferExchange,
                                 USB4KTriggerModeExchange triggerModeExchange,
                                 int numOfPixels){
        super(requestSpectrumExchange,
              unformattedSpectrumExchange,
              spectrumTransferExchange,
              triggerModeExchange,
              numOfPixels);
    }
    
    /**
     * Selects normal or shuttered spectrum mode. Exceptions will be thrown for
     * any other mode.
     * @param bus the bus
     * @param mode the mode
     * @throws ProtocolException when failure occurs
     */
    public void setSpectrumMode (Bus bus, final SpectrumModeHint mode) 
        throws ProtocolException {
        // The constructor only accepts a USB4KTriggerModeExchange, so this cast holds unless a
        // subclass replaces the field.
        USB4KTriggerModeExchange xchange = (USB4KTriggerModeExchange) this.triggerModeExchange;
        if (mode == SpectrumModeHint.MODE_NORMAL) {
            // Only the exchange's state changes here. Nothing is sent over the bus, and bus is not
            // used.
            xchange.setShutteredMode(false);
        } else if (mode == SpectrumModeHint.MODE_SHUTTERED) {
            xchange.setShutteredMode(true);
        } else {
            // A null mode matches neither branch and ends up here, with "null" in the message.
            throw new ProtocolException("Protocol does not support spectrum mode " + mode);
        }
    }
}
