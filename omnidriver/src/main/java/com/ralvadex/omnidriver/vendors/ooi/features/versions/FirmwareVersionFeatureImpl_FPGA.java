/*
 * Reads the FPGA version through whichever FPGAVersionProtocolInterface implementation the
 * protocol provides. It keeps the raw number for comparisons and the dotted form from
 * FirmwareVersionFeatureBase_FPGA for display.
 */
package com.ralvadex.omnidriver.vendors.ooi.features.versions;

import com.ralvadex.omnidriver.common.exceptions.FeatureProtocolNotFoundException;
import com.ralvadex.omnidriver.common.exceptions.ProtocolException;
import com.ralvadex.omnidriver.common.interfaces.Bus;
import com.ralvadex.omnidriver.common.interfaces.Module;
import com.ralvadex.omnidriver.common.interfaces.Protocol;
import com.ralvadex.omnidriver.common.interfaces.ProtocolHelper;
import com.ralvadex.omnidriver.vendors.ooi.protocols.interfaces.FPGAVersionProtocolInterface;

/**
 * Implementation of the Firmware Version Feature via an FPGA Version protocol.
 */
public class FirmwareVersionFeatureImpl_FPGA extends FirmwareVersionFeatureBase_FPGA
{
    public FirmwareVersionFeatureImpl_FPGA (Module moduleDescriptor, Object synchObject, ProtocolHelper[] protocolHelpers)
    {
        super (moduleDescriptor, synchObject, protocolHelpers);
    }

    @Override
    public boolean
    initialize (Protocol protocol, Bus bus)
    {
        synchronized (synchObject)
        {
            FPGAVersionProtocolInterface bridge;

            try
            {
                // If the protocol has no such implementation, initialize returns false and both
                // fields keep their previous values.
                bridge = lookupProtocolImpl (protocol, FPGAVersionProtocolInterface.class);
            }
            catch (FeatureProtocolNotFoundException ex)
            {
                return false;
            }

            try
            {
                // The raw value is stored unchanged, so bits above 16 still take part in
                // comparisons even though makeVersionString ignores them. If the read throws,
                // neither field is changed.
                firmwareVersionValue = bridge.readFPGAVersion (bus);
                firmwareVersion      = makeVersionString (firmwareVersionValue);

                return true;
            }
            catch (ProtocolException exception)
            {
                return false;
            }
        }
    }
}
