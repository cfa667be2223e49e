package com.ralvadex.omnidriver.vendors.ooi.protocols.ooilegacy.impls;

import com.ralvadex.omnidriver.api.constants.TriggerMode;
import com.ralvadex.omnidriver.common.exceptions.ProtocolBusMismatchException;
import com.ralvadex.omnidriver.common.exceptions.ProtocolException;
import com.ralvadex.omnidriver.common.interfaces.Bus;
import com.ralvadex.omnidriver.common.interfaces.Transfer;
import com.ralvadex.omnidriver.common.interfaces.TransferHelper;
import com.ralvadex.omnidriver.vendors.ooi.protocols.common.SpectrometerProtocolBase;
import com.ralvadex.omnidriver.vendors.ooi.protocols.constants.SpectrumModeHint;
import com.ralvadex.omnidriver.vendors.ooi.protocols.ooilegacy.exchanges.TriggerModeExchange;

/**
 * This class provides a concrete framework for building OOI spectrometer
 * behaviors at run time. Spectrometer-specific protocol variants can be built by
 * extending this class and providing the unique exchanges required for
 * overcoming differences in the hardware such as pixel counts.
 * <P>This class basically does all the work, but instantiation requires the
 * developer to provide the right pieces to the constructor.
 */
public class SpectrometerProtocol extends SpectrometerProtocolBase {

    /**
     * Construct a protocol for a spectrometer, as represented
     * by this concrete implementation of the Protocol Helper API.
     * @param requestSpectrumExchange exchange to request a spectrum
     * @param unformattedSpectrumExchange exchange to read an unformatted spectrum
     * @param spectrumTransferExchange exchange to read a formatted spectrum
     * @param triggerModeExchange trigger mode control
     * @param numOfPixels the number of pixels in the spectra produced by the instance
     */
    public SpectrometerProtocol(Transfer requestSpectrumExchange,
                                 Transfer unformattedSpectrumExchange,
                                 Transfer spectrumTransferExchange,
                                 TriggerModeExchange triggerModeExchange,
                                 int numOfPixels) {
        // Java runs this class's field initializers after super returns and before the next
        // statement, so the null initializer of triggerModeExchange cannot overwrite the
        // assignment below.
        super(new OOIProtocol(),
              requestSpectrumExchange,
              unformattedSpectrumExchange,
              spectrumTransferExchange,
              numOfPixels);
        this.triggerModeExchange = triggerModeExchange;
    }

    /**
     * Sets the trigger mode.
     * @see SpectrometerProtocolInterface#setTriggerMode(com.ralvadex.omnidriver.common.interfaces.Bus, com.ralvadex.omnidriver.api.constants.TriggerMode)
     * @param bus the bus over which to transfer
     * @param mode the new trigger mode
     * @throws ProtocolException when failure occurs
     */
    public void setTriggerMode(Bus bus, final TriggerMode mode) throws ProtocolException {
        TransferHelper helper = null;
        // take a guess at how the bus will like the helper
        helper = bus.getHelper(triggerModeExchange.getHints());
        if (null == helper) {
            throw new ProtocolBusMismatchException("Failed to find a helper tobridge the given protocol and bus.");
        }
        // The mode is stored on the exchange first, because transfer sends the exchange's current
        // state.
        triggerModeExchange.setTriggerMode(mode);
        triggerModeExchange.transfer(helper);
    }

    /**
     * Even though TriggerModes are supported here, it does not imply that the spectrum mode will
     * be supported. If someone wants this behaviour, this method will need to be overridden by
     * concrete implementers.
     * @param bus the bus
     * @param mode the mode
     * @throws ProtocolException always
     */
    public void setSpectrumMode (Bus bus, final SpectrumModeHint mode) 
        throws ProtocolException {
        // This throws for every mode, including normal, and never touches the bus. Subclasses that
        // support modes override it.
        throw new ProtocolException("This protocol does not support multiple spectrum modes.");
    }

    // helpers
    protected Transfer unformattedSpectrumExchange = null;
    protected Transfer requestSpectrumExchange = null;
    protected Transfer spectrumTransferExchange = null;
    /**
     * This field is protected so subclasses can reach the exchange. The USB4K variant casts it to
     * its own type.
     */
    protected TriggerModeExchange triggerModeExchange = null;
}
