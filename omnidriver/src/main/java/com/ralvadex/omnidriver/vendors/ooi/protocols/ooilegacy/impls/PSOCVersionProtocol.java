/*
 * Reads the firmware version bytes of a PSOC-based device over a bus, on top of the OOI legacy
 * protocol base. The single method first tries a variant-A version exchange and, only if that
 * transfer throws ProtocolException, logs a warning and retries once with a variant-B exchange.
 * Nothing is kept between calls; each call builds new exchanges and looks up new helpers.
 */
package com.ralvadex.omnidriver.vendors.ooi.protocols.ooilegacy.impls;

import com.ralvadex.omnidriver.api.OmniDriverLogger;
import com.ralvadex.omnidriver.common.baseclasses.ProtocolHelperImpl;
import com.ralvadex.omnidriver.common.data.ByteArray;
import com.ralvadex.omnidriver.common.exceptions.ProtocolBusMismatchException;
import com.ralvadex.omnidriver.common.exceptions.ProtocolException;
import com.ralvadex.omnidriver.common.interfaces.Bus;
import com.ralvadex.omnidriver.common.interfaces.Data;
import com.ralvadex.omnidriver.common.interfaces.TransferHelper;
import com.ralvadex.omnidriver.vendors.ooi.protocols.interfaces.PSOCVersionProtocolInterface;
import com.ralvadex.omnidriver.vendors.ooi.protocols.ooilegacy.exchanges.PSOCVersionExchange;

/**
 * A protocol to talk to PSOC based devices and retrieve their firmware version
 * string.
 */
public class PSOCVersionProtocol extends ProtocolHelperImpl
                                 implements PSOCVersionProtocolInterface {
    /**
     * Constructs the PSOCVersionProtocol.
     */
    public PSOCVersionProtocol() {
        super(new OOIProtocol());
    }
    /**
     * Returns the firmware version of this device.
     * @param bus the bus over which to receive firmware
     * @throws ProtocolException when failed to transfer in both variants
     * @return the firmware version
     */
    public byte[] getPSOCFirmwareVersion(final Bus bus) throws ProtocolException {
        TransferHelper helper = null;

        // The helper lookup for variant A sits outside the try block, so a bus with no matching
        // helper fails at once and variant B is not tried.
        PSOCVersionExchange exchangeA = new PSOCVersionExchange(PSOCVersionExchange.VARIANT_A);
        helper = bus.getHelper(exchangeA.getHints());
        if (null == helper) {
            throw new ProtocolBusMismatchException("Failed to find a helper to bridge given protocol and bus.");
        }
        Data result = null;
        try {
            result = exchangeA.transfer(helper);                
            // On success the variant-A bytes are returned straight away and variant B is never
            // built.
            return ((ByteArray)result).getByteArray();
        } catch (ProtocolException e) {
            OmniDriverLogger.getLogger().warning("Failed to read PSOC version; trying again.");
            helper = null;
            PSOCVersionExchange exchangeB = new PSOCVersionExchange(PSOCVersionExchange.VARIANT_B);
            // Variant B asks the bus for its own helper from its own hints rather than reusing the
            // helper found for variant A.
            helper = bus.getHelper(exchangeB.getHints());
            if (null == helper) {
                throw new ProtocolBusMismatchException("Failed to find a helper to bridge given protocol and bus.");
            }
            try {
                result = exchangeB.transfer(helper);
            } catch (ProtocolException f) {
                OmniDriverLogger.getLogger().warning("Failed to read PSOC version again.");
                // The exception from variant B is replaced by a new ProtocolException, so callers
                // get one message covering both attempts while the two warnings go to the log.
                throw new ProtocolException("Failed to read PSOC version using either Exchange.");
            }
            return ((ByteArray)result).getByteArray();
            
        }
        
    }

}
