package com.ralvadex.omnidriver.vendors.ooi.protocols.ooilegacy.impls;

import com.ralvadex.omnidriver.common.baseclasses.ProtocolHelperImpl;
import com.ralvadex.omnidriver.common.data.ByteArray;
import com.ralvadex.omnidriver.common.exceptions.ProtocolBusMismatchException;
import com.ralvadex.omnidriver.common.exceptions.ProtocolException;
import com.ralvadex.omnidriver.common.interfaces.Bus;
import com.ralvadex.omnidriver.common.interfaces.Data;
import com.ralvadex.omnidriver.common.interfaces.TransferHelper;
import com.ralvadex.omnidriver.vendors.ooi.protocols.interfaces.USB_ISS_UV_VIS_ProtocolInterface;
import com.ralvadex.omnidriver.vendors.ooi.protocols.ooilegacy.exchanges.PersistPOTValuesInEEPROMExchange;
import com.ralvadex.omnidriver.vendors.ooi.protocols.ooilegacy.exchanges.ReadPOTValuesExchange;
import com.ralvadex.omnidriver.vendors.ooi.protocols.ooilegacy.exchanges.WritePOTValueExchange;

/**
 * A protocol to talk to the ISS on the UV/VIS spectrometer over USB.
 */
public class USB_ISS_UV_VIS_Protocol extends ProtocolHelperImpl 
                                     implements USB_ISS_UV_VIS_ProtocolInterface {
    /**
     * The class holds no exchanges. Each method builds a fresh one, so no state carries over
     * between calls.
     */
    public USB_ISS_UV_VIS_Protocol() {
        super(new OOIProtocol());

    }
    
    /**
     * Set a byte value in one of the potentiometers
     * @param bus the bus over which to perform the set
     * @param pot the POT into which to set the value
     * @param value the new value of the POT
     * @throws ProtocolException when failed to transfer
     */
    public void writePotentiometerValue(Bus bus, int pot, byte value) throws ProtocolException {
        TransferHelper helper = null;

        WritePOTValueExchange exchange = new WritePOTValueExchange();
        helper = bus.getHelper(exchange.getHints());
        if (null == helper) {
            throw new ProtocolBusMismatchException("Failed to find a helper to bridge given protocol and bus.");
        }
        // pot is narrowed to a byte, so only its low 8 bits are sent. For example, 300 becomes 44
        // and 200 becomes -56.
        exchange.setPOTValue((byte)pot, value);
        exchange.transfer(helper);

    }

    /**
     * Get the POT values
     * @param bus the bus over which to perform the get
     * @throws ProtocolException when failed to transfer
     */
    public byte[] readPotentiometerValues(Bus bus) throws ProtocolException {
        Data result = null;
        TransferHelper helper = null;
        ReadPOTValuesExchange exchange = new ReadPOTValuesExchange();
		helper = bus.getHelper(exchange.getHints());
        if (null == helper) {
            throw new ProtocolBusMismatchException("Failed to find a helper tobridge the given protocol and bus.");
        }
        result = exchange.transfer(helper);
        // A null result becomes a ProtocolException here instead of a NullPointerException at the
        // cast.
        if (null == result) {
            throw new ProtocolException("Got NULL when expecting POT data.");
        }
        return ((ByteArray) result).getByteArray();
    }
    
    /**
     * Send a message to the USB ISS to save the pot values in EEPROM
     * @param bus the bus over which to transmit the message
     * @throws ProtocolException when failed to transfer message
     */
    public void writePotentiometerValuesToEEPROM(Bus bus) throws ProtocolException {
        TransferHelper helper = null;
        PersistPOTValuesInEEPROMExchange exchange = new PersistPOTValuesInEEPROMExchange();
        helper = bus.getHelper(exchange.getHints());
        if (null == helper) {
            throw new ProtocolBusMismatchException("Failed to find a helper to bridge given protocol and bus.");
        }
        // This request takes no arguments; the exchange alone defines what is sent.
        exchange.transfer(helper);
    }
}
