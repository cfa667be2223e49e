/*
 * Drives an LS450 light source over a bus through the OOI legacy protocol base. Each public method
 * builds a fresh exchange, asks the bus for a helper that matches that exchange's hints, and
 * throws ProtocolBusMismatchException before anything is sent if none is found. The calls share no
 * state and need no particular order. Coefficient slots are read and written through slot-numbered
 * exchanges, while the LED-mode, load-info and save-info calls each send a single exchange.
 */
package com.ralvadex.omnidriver.vendors.ooi.protocols.ooilegacy.impls;

import com.ralvadex.omnidriver.common.baseclasses.ProtocolHelperImpl;
import com.ralvadex.omnidriver.common.data.ByteArray;
import com.ralvadex.omnidriver.common.exceptions.ProtocolBusMismatchException;
import com.ralvadex.omnidriver.common.exceptions.ProtocolException;
import com.ralvadex.omnidriver.common.interfaces.Bus;
import com.ralvadex.omnidriver.common.interfaces.Data;
import com.ralvadex.omnidriver.common.interfaces.TransferHelper;
import com.ralvadex.omnidriver.vendors.ooi.protocols.interfaces.USB_LS450_ProtocolInterface;
import com.ralvadex.omnidriver.vendors.ooi.protocols.ooilegacy.exchanges.LoadLS450InfoExchange;
import com.ralvadex.omnidriver.vendors.ooi.protocols.ooilegacy.exchanges.ReadLS450CoefficientFromRAMExchange;
import com.ralvadex.omnidriver.vendors.ooi.protocols.ooilegacy.exchanges.SaveLS450InfoExchange;
import com.ralvadex.omnidriver.vendors.ooi.protocols.ooilegacy.exchanges.SetLS450LEDModeExchange;
import com.ralvadex.omnidriver.vendors.ooi.protocols.ooilegacy.exchanges.WriteLS450CoefficientToRamExchange;

/**
 * A protocol to talk to the LS450 family of light sources over a USB interface.
 */
public class USB_LS450_Protocol extends ProtocolHelperImpl implements USB_LS450_ProtocolInterface {

    /** Instantiates an LS450 protocol. */
    
    public USB_LS450_Protocol () {
        super(new OOIProtocol());
    }
    
    /**
     * Builds the read exchange from the slot number as given; unlike the write path, no range
     * check is made on the slot here.
     */
    public byte[] readLS450EEPROMSlot(Bus bus, int slot)
        throws ProtocolException {
        
        ByteArray byteArray;
        Data result;

        ReadLS450CoefficientFromRAMExchange exchange = new ReadLS450CoefficientFromRAMExchange(slot);
		TransferHelper helper = bus.getHelper(exchange.getHints());
        if (null == helper) {
            throw new ProtocolBusMismatchException("Failed to find a helper to bridge given protocol and bus.");
        }
        result = exchange.transfer(helper);
        // A null result counts as a failure, so callers always get an array and never null.
        if (null == result) {
            throw new ProtocolException("Got null result when expecting EEPROM data.");
        }
        byteArray = (ByteArray)result;
        // The returned array is newly allocated with the same length as the exchange's data, so a
        // caller that changes it cannot alter the ByteArray's contents.
        byte[] retval = new byte[byteArray.getByteArray().length];
        System.arraycopy(byteArray.getByteArray(), 0, retval, 0, retval.length);

        return retval;
    }

    public void writeLS450EEPROMSlot(Bus bus, int slot, byte[] data)
                                     throws ProtocolException {
        // Both checks run before any bus access, so a rejected call sends nothing. For example,
        // slot -1 or a 16-byte buffer throws, while a 15-byte buffer for slot 0 goes ahead.
        if (slot < 0) {
            throw new ProtocolException("Cannot write to invalid slot number: " + slot);
        }
        if (data.length > 15) {
            throw new ProtocolException("Buffer too large: " + data.length);
        }

        WriteLS450CoefficientToRamExchange exchange = new WriteLS450CoefficientToRamExchange(slot, data);
        TransferHelper helper = bus.getHelper(exchange.getHints());
        if (null == helper) {
            throw new ProtocolBusMismatchException("Failed to find a helper to bridge given protocol and bus.");
        }
        exchange.transfer(helper);
    }

    /** @param bus the bus
     * @param pulsed if true, enables pulsed mode; otherwise, disables it
     * @throws ProtocolException when failure occurs */
    public void setLEDMode(Bus bus, boolean pulsed) throws ProtocolException {

        // The exchange is created before the helper lookup because the lookup needs its hints. The
        // mode is set only after a helper is found.
        SetLS450LEDModeExchange exchange = new SetLS450LEDModeExchange();
        TransferHelper helper = bus.getHelper(exchange.getHints());
        if (null == helper) {
            throw new ProtocolBusMismatchException("Failed to find a helper to bridge given protocol and bus.");
        }
        // The mode has to be stored on the exchange before transfer, since transfer sends whatever
        // the exchange currently holds.
        exchange.setMode(pulsed);
        exchange.transfer(helper);
    }

    /**
     * Sends a LoadLS450InfoExchange with no arguments, and any data the transfer returns is
     * discarded.
     */
    public void loadLS450Info(Bus bus) throws ProtocolException {
        LoadLS450InfoExchange exchange = new LoadLS450InfoExchange();
        TransferHelper helper = bus.getHelper(exchange.getHints());
        if (null == helper) {
            throw new ProtocolBusMismatchException("Failed to find a helper to bridge given protocol and bus.");
        }
        exchange.transfer(helper);
    }

    /**
     * Mirrors loadLS450Info with a SaveLS450InfoExchange: the same helper lookup and a single
     * transfer whose result is not used.
     */
    public void saveLS450Info(Bus bus) throws ProtocolException {
        SaveLS450InfoExchange exchange = new SaveLS450InfoExchange();
        TransferHelper helper = bus.getHelper(exchange.getHints());
        if (null == helper) {
            throw new ProtocolBusMismatchException("Failed to find a helper to bridge given protocol and bus.");
        }
        exchange.transfer(helper);
    }
}
