/*
 * Sets autonulling baseline offset and saturation on a device over the Ocean Binary protocol, and
 * answers reads of both with constants. Each setter builds its command, looks up a TransferHelper
 * on the bus from the command's hints, and throws ProtocolBusMismatchException when none matches.
 * It then hands the helper and value to the command, which carries out the transfer. Neither
 * getter touches the bus.
 */
package com.ralvadex.omnidriver.vendors.ooi.protocols.oceanbinary.impls;

import com.ralvadex.omnidriver.common.baseclasses.ProtocolHelperImpl;
import com.ralvadex.omnidriver.common.exceptions.ProtocolBusMismatchException;
import com.ralvadex.omnidriver.common.exceptions.ProtocolException;
import com.ralvadex.omnidriver.common.interfaces.Bus;
import com.ralvadex.omnidriver.common.interfaces.TransferHelper;
import com.ralvadex.omnidriver.vendors.ooi.protocols.interfaces.AutonullingProtocolInterface;
import com.ralvadex.omnidriver.vendors.ooi.protocols.oceanbinary.exchanges.AutonullingBaselineOffsetCommand;
import com.ralvadex.omnidriver.vendors.ooi.protocols.oceanbinary.exchanges.AutonullingSaturationCommand;

/**
 * OceanBinaryProtocol Autonull Protocol Class.
 */
public class OBPAutonullingProtocol 
extends ProtocolHelperImpl implements AutonullingProtocolInterface {
    
    /**
     * Class constructor.
     */
    public OBPAutonullingProtocol() {
        super(new OceanBinaryProtocol());
    }

    @Override
    public int getBaselineOffset(Bus bus) throws ProtocolException {
        // The bus argument is unused and every call yields 0, whatever setBaselineOffset last
        // wrote.
        return 0;
    }

    @Override
    public void setBaselineOffset(Bus bus, int baselineOffset) 
    throws ProtocolException {
        AutonullingBaselineOffsetCommand command =
            new AutonullingBaselineOffsetCommand();
        TransferHelper helper = bus.getHelper(command.getHints());
        if ( null == helper ) {
            throw new ProtocolBusMismatchException(
                "Failed to find a helper to bridge given protocol and bus.");
        }
        // The helper goes into the command along with the value, so no separate
        // sendCommandToDevice call follows, unlike the command-style protocols.
        command.setBaselineOffset(helper, baselineOffset);
    }

    @Override
    public int getSaturation(Bus bus) throws ProtocolException {
        // The bus argument is unused and every call yields 1, whatever setSaturation last wrote.
        return 1;
    }

    @Override
    public void setSaturation(Bus bus, int saturation) 
    throws ProtocolException {
        AutonullingSaturationCommand command =
            new AutonullingSaturationCommand();
        TransferHelper helper = bus.getHelper(command.getHints());
        if ( null == helper ) {
            throw new ProtocolBusMismatchException(
                "Failed to find a helper to bridge given protocol and bus.");
        }
        command.setSaturation(helper, saturation);
    }
}
