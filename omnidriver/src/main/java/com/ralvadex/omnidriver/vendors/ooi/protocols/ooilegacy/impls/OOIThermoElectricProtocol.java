package com.ralvadex.omnidriver.vendors.ooi.protocols.ooilegacy.impls;

import com.ralvadex.omnidriver.common.baseclasses.ProtocolHelperImpl;
import com.ralvadex.omnidriver.common.data.ByteArray;
import com.ralvadex.omnidriver.common.exceptions.ProtocolBusMismatchException;
import com.ralvadex.omnidriver.common.exceptions.ProtocolException;
import com.ralvadex.omnidriver.common.interfaces.Bus;
import com.ralvadex.omnidriver.common.interfaces.Data;
import com.ralvadex.omnidriver.common.interfaces.TransferHelper;
import com.ralvadex.omnidriver.vendors.ooi.protocols.interfaces.ThermoElectricProtocolInterface;
import com.ralvadex.omnidriver.vendors.ooi.protocols.ooilegacy.exchanges.NIRReadDetectorTemperatureExchange;
import com.ralvadex.omnidriver.vendors.ooi.protocols.ooilegacy.exchanges.QEReadDetectorTemperatureExchange;
import com.ralvadex.omnidriver.vendors.ooi.protocols.ooilegacy.exchanges.ReadDetectorTemperatureExchange;
import com.ralvadex.omnidriver.vendors.ooi.protocols.ooilegacy.exchanges.SetFanEnableExchange;
import com.ralvadex.omnidriver.vendors.ooi.protocols.ooilegacy.exchanges.SetTECEnableExchange;
import com.ralvadex.omnidriver.vendors.ooi.protocols.ooilegacy.exchanges.SetTECSetPointExchange;
import com.ralvadex.ooiutils.routines.ByteRoutines;

/**
 * Implements the thermoelectric control functionality of the OOI legacy
 * protocol.
 */

public class OOIThermoElectricProtocol extends ProtocolHelperImpl implements ThermoElectricProtocolInterface {

    /** Constructs a protocol from given parts. The only requirement for
     * constructing a protocol is that you specify all the necessary parts.
     * This model allows us to construct protocols from arbitrary parts having
     * different correct, valid responses. Note that protocols inherit from
     * {@link ProtocolHelperImpl}; please see the documentation of that class
     * to learn how the framework arranges to call these methods for you.
     * @param setTECEnableExchange A TE Enable exchange
     * @param setFanEnableExchange A Fan Enable exchange
     * @param setTECSetPointExchange A TE Set Point exchange
     * @param readDetectorTemperatureExchange A TE Temp exchange */
    // Constructor
    public OOIThermoElectricProtocol (SetTECEnableExchange setTECEnableExchange,
                           SetFanEnableExchange setFanEnableExchange,
                           SetTECSetPointExchange setTECSetPointExchange,
                           ReadDetectorTemperatureExchange readDetectorTemperatureExchange) {
        // Each instance gets its own OOIProtocol. The four exchanges are kept as given and reused
        // on every call, so a value set on one stays on it until the next set.
        // setFanEnableExchange may be null, and hasFanEnable reports that.
        super(new OOIProtocol());
        this.setTECEnableExchange = setTECEnableExchange;
        this.setFanEnableExchange = setFanEnableExchange;
        this.setTECSetPointExchange = setTECSetPointExchange;
        this.readDetectorTemperatureExchange = readDetectorTemperatureExchange;
    }

    public void writeThermoElectricEnable(Bus bus,
                                          final int index,
                                          final boolean enable)
                                      throws ProtocolException {
        // Only TE index 0 exists. Any other index throws before the bus is asked for a helper.
        if (0 != index) {
            throw new ProtocolException("This protocol can only control a single TE instance, got index " + index);
        }
        TransferHelper helper = null;
        // take a guess at how the bus will like the helper
        helper = bus.getHelper(setTECEnableExchange.getHints());
        // A bus that cannot serve the exchange's hints gives no helper, and nothing is sent.
        if (null == helper) {
            throw new ProtocolBusMismatchException("Failed to find a helper tobridge the given protocol and bus.");
        }
        // The flag must be stored on the shared exchange before transfer, because transfer sends
        // whatever state the exchange holds.
        setTECEnableExchange.setTECEnable(enable);
        setTECEnableExchange.transfer(helper);
    }

    public void writeThermoElectricSetPointCelsius(Bus bus,
                                                   final int index,
                                                   final double degreesCelsius)
                                               throws ProtocolException {
        if (0 != index) {
            throw new ProtocolException("This protocol can only control a single TE instance, got index " + index);
        }
        TransferHelper helper = null;
        // take a guess at how the bus will like the helper
        helper = bus.getHelper(setTECSetPointExchange.getHints());
        if (null == helper) {
            throw new ProtocolBusMismatchException("Failed to find a helper tobridge the given protocol and bus.");
        }
        // This follows the same order as the enable write: store the set point on the exchange,
        // then send it.
        setTECSetPointExchange.setDegreesCelsius(degreesCelsius);
        setTECSetPointExchange.transfer(helper);
    }

    public double readThermoElectricTemperatureCelsius(Bus bus,
                                                       final int index)
                                                   throws ProtocolException {
        if (0 != index) {
            throw new ProtocolException("This protocol can only control a single TE instance, got index " + index);
        }
        TransferHelper helper = null;
        // take a guess at how the bus will like the helper
        helper = bus.getHelper(readDetectorTemperatureExchange.getHints());
        if (null == helper) {
            throw new ProtocolBusMismatchException("Failed to find a helper tobridge the given protocol and bus.");
        }
        Data result = readDetectorTemperatureExchange.transfer(helper);

        // wait briefly, then repeat the exchange and use the second result
        try {
            Thread.sleep(100);
        } catch (java.lang.InterruptedException e) {
            Thread.currentThread().interrupt();
        }
        result = readDetectorTemperatureExchange.transfer(helper);
        // bytes 0 and 1 contain the temperature for the QE
        byte lsb = 0; 
        byte msb = 0;

        // For QE the low byte comes first. For NIR below, the high byte is at index 4 and the low
        // byte at 5, which is the reverse order.
        if (readDetectorTemperatureExchange instanceof QEReadDetectorTemperatureExchange) {
            lsb = ((ByteArray)result).getByteArray()[0];
            msb = ((ByteArray)result).getByteArray()[1];
        }
        // bytes 4 and 5 contain the temperature for the NIR
        else if (readDetectorTemperatureExchange instanceof NIRReadDetectorTemperatureExchange) {
            lsb = ((ByteArray)result).getByteArray()[5];
            msb = ((ByteArray)result).getByteArray()[4];
        }
        // return is in units of 0.1 degree, thus dividing by 10
        short counts = ByteRoutines.makeWord(msb, lsb);
        // counts is a signed 16-bit value, so the reading spans -3276.8 to 3276.7 degrees. For
        // example, 253 counts gives 25.3.
        return (double)counts/10.;
    }

    /**
     * @see ThermoElectricProtocolInterface#writeFanEnable(com.ralvadex.omnidriver.common.interfaces.Bus, int, boolean)
     */
    public void writeFanEnable(final Bus bus, final int index, final boolean enable) throws ProtocolException {
        if (0 != index) {
            throw new ProtocolException("This protocol can only control a single TE instance, got index " + index);
        }
        TransferHelper helper = null;
        // take a guess at how the bus will like the helper
        helper = bus.getHelper(setFanEnableExchange.getHints());
        if (null == helper) {
            throw new ProtocolBusMismatchException("Failed to find a helper tobridge the given protocol and bus.");
        }
        setFanEnableExchange.setFanEnable(enable);
        setFanEnableExchange.transfer(helper);
    }

    /**
     * @see ThermoElectricProtocolInterface#hasFanEnable(com.ralvadex.omnidriver.common.interfaces.Bus, int)
     */
    public boolean hasFanEnable(final Bus bus, final int index) 
                         throws ProtocolException {
        // Unlike the other methods, a nonzero index answers false here instead of throwing, and
        // the bus is never used.
        if (0 != index) {
            return false;
        }
        if (null != setFanEnableExchange) {
            return true;
        } else {
            return false;
        }
    }

    // Exchanges
    protected SetTECEnableExchange setTECEnableExchange = null;
    protected SetFanEnableExchange setFanEnableExchange = null;
    protected SetTECSetPointExchange setTECSetPointExchange = null;
    protected ReadDetectorTemperatureExchange readDetectorTemperatureExchange = null;
}
