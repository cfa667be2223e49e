/*
 * Turns laser power and interlock requests into SnRI exchanges sent over a bus. Each method builds
 * its exchange, asks the bus for a transfer helper that matches that exchange's hints, and then
 * runs the exchange through that helper. If the bus has no matching helper, the method throws
 * ProtocolBusMismatchException before anything is sent.
 */
package com.ralvadex.omnidriver.vendors.ooi.protocols.snri.impls;

import com.ralvadex.omnidriver.common.baseclasses.ProtocolHelperImpl;
import com.ralvadex.omnidriver.common.exceptions.ProtocolBusMismatchException;
import com.ralvadex.omnidriver.common.exceptions.ProtocolException;
import com.ralvadex.omnidriver.common.interfaces.Bus;
import com.ralvadex.omnidriver.common.interfaces.TransferHelper;
import com.ralvadex.omnidriver.vendors.ooi.protocols.interfaces.LaserInterlockProtocolInterface;
import com.ralvadex.omnidriver.vendors.ooi.protocols.snri.exchanges.InterlockStatusQuery;
import com.ralvadex.omnidriver.vendors.ooi.protocols.snri.exchanges.LaserStatusQuery;
import com.ralvadex.omnidriver.vendors.ooi.protocols.snri.exchanges.OnOffExchange;

/**
 * Laser power and interlock control over SnRI. The interlock check sends "status magsw".
 */
public class SnRILaserToggleProtocol extends ProtocolHelperImpl implements LaserInterlockProtocolInterface {

    protected boolean lastPowerEnable = false;

    public SnRILaserToggleProtocol() {
        super(new SnRIProtocol());

    }
    
    @Override
    public boolean isInterlockSafe(Bus bus)
    throws ProtocolException {

        String command = "status magsw";

        InterlockStatusQuery query = new InterlockStatusQuery(command);

        TransferHelper helper = bus.getHelper(query.getHints());
        // A null helper means this bus cannot carry this exchange, so the method stops here
        // instead of passing null to transfer.
        if (null == helper) {
            throw new ProtocolBusMismatchException("Failed to find a helper to bridge given protocol and bus.");
        }

        // The return value of transfer is ignored; the answer is read afterwards from the query
        // object through isSafe, so the transfer has to come first.
        query.transfer(helper);
        return query.isSafe();
    }
    
    @Override
    public void enableLaserPower(Bus bus, boolean enable)
    throws ProtocolException {

        OnOffExchange.Command command = new OnOffExchange.Command();
        TransferHelper helper = bus.getHelper(command.getHints());
        // The same check as in isInterlockSafe, made before the command's name and state are set.
        if (null == helper) {
            throw new ProtocolBusMismatchException("Failed to find a helper to bridge given protocol and bus.");
        }
        // This is the same on/off exchange the initialize protocols use with "cal" and "software";
        // here the name is "laserpwr".
        command.setCommandEnable("laserpwr", enable);
        // The command must already carry its name and enable flag from setCommandEnable when it is
        // sent.
        command.sendCommandToDevice(helper);
    }

    @Override
    public boolean getLaserState(Bus bus)
    throws ProtocolException {

        // The laser state is read from the device on every call, not from a cached value.
        LaserStatusQuery query = new LaserStatusQuery();
        TransferHelper helper = bus.getHelper(query.getHints());
        if (null == helper) {
            throw new ProtocolBusMismatchException("Failed to find a helper to bridge given protocol and bus.");
        }

        query.transfer(helper);
        // The state is read from the query after the transfer, in the same way as isSafe above.
        return query.isLaserEnabled();


    }

 
}
