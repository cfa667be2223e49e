/*
 * Reads and sets a device's real-time clock in milliseconds over a protocol supplied to the base
 * class. By default that is the Ocean Binary protocol. Both methods obtain a TransferHelper from
 * the exchange's hints and throw ProtocolBusMismatchException when the bus has none. Negative
 * values are rejected in both directions: reads after the transfer, writes before any bus access.
 */
package com.ralvadex.omnidriver.vendors.ooi.protocols.oceanbinary.impls;

import com.ralvadex.omnidriver.common.baseclasses.ProtocolHelperImpl;
import com.ralvadex.omnidriver.common.exceptions.ProtocolBusMismatchException;
import com.ralvadex.omnidriver.common.exceptions.ProtocolException;
import com.ralvadex.omnidriver.common.interfaces.Bus;
import com.ralvadex.omnidriver.common.interfaces.Protocol;
import com.ralvadex.omnidriver.common.interfaces.TransferHelper;
import com.ralvadex.omnidriver.vendors.ooi.protocols.interfaces.ClockProtocolInterface;
import com.ralvadex.omnidriver.vendors.ooi.protocols.oceanbinary.exchanges.RtcClockCommand;
import com.ralvadex.omnidriver.vendors.ooi.protocols.oceanbinary.exchanges.RtcClockQuery;

public class OBPClockProtocol extends ProtocolHelperImpl implements ClockProtocolInterface {
    
    public OBPClockProtocol() {
        super(new OceanBinaryProtocol());
    }

    /**
     * Lets the caller choose the Protocol given to the base class. The RTC query and command below
     * are the same with either constructor.
     */
    public OBPClockProtocol(Protocol protocol) {
        super(protocol);
    }
    
    @Override
    public long getRtcTime(Bus bus) throws ProtocolException {
        RtcClockQuery query = new RtcClockQuery();
        TransferHelper helper = bus.getHelper(query.getHints());
        if ( null == helper ) {
            throw new ProtocolBusMismatchException(
                "Failed to find a helper tobridge the given protocol and bus.");
        }
        long result = query.getRtcClockValue(helper);
        // A negative clock value is treated as a failed read. For example, a result of -1 throws
        // rather than being returned.
        if ( 0 > result ) {
            throw new ProtocolException("Time can not be negative.");
        }
        return result;
    }

    @Override
    public void setRtcTime(Bus bus, long milliseconds) throws ProtocolException {
        // The check runs before the helper lookup, so a negative time fails even on a bus with no
        // matching helper.
        if (milliseconds < 0) {
            throw new ProtocolException("Invalid time parameter: " + milliseconds);
        }
        RtcClockCommand command = new RtcClockCommand();
        TransferHelper helper = bus.getHelper(command.getHints());
        if ( null == helper ) {
            throw new ProtocolBusMismatchException(
                "Failed to find a helper to bridge given protocol and bus.");
        }
        // The command performs the transfer through the helper itself, so no separate send call is
        // needed.
        command.setRtcTime(helper, milliseconds);
    }
}
