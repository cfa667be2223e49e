/*
 * Reads the FPGA version from FPGA register 4 through a temporary FPGAFeatureImpl that shares this
 * module and lock object. It then formats the low 16 bits as a dotted string and keeps the same
 * two bytes as the comparison value.
 */
package com.ralvadex.omnidriver.vendors.ooi.features.versions;

import com.ralvadex.omnidriver.api.OmniDriverLogger;
import com.ralvadex.omnidriver.common.exceptions.FeatureException;
import com.ralvadex.omnidriver.common.interfaces.Bus;
import com.ralvadex.omnidriver.common.interfaces.Module;
import com.ralvadex.omnidriver.common.interfaces.Protocol;
import com.ralvadex.omnidriver.vendors.ooi.features.fpga.FPGAFeature;
import com.ralvadex.omnidriver.vendors.ooi.features.fpga.FPGAFeatureImpl;
import com.ralvadex.ooiutils.routines.ByteRoutines;

import java.util.logging.Level;

/**
 * Implementation of a FPGA firmware version feature using an FPGA feature over a protocol, which in turn determines the FPGA version.
 */
public class FirmwareVersionFeatureImpl_FPGAFeature extends FirmwareVersionFeatureBase_FPGA
{
    public FirmwareVersionFeatureImpl_FPGAFeature (Module moduleDescriptor, Object synchObject)
    {
        super (moduleDescriptor, synchObject, null);
    }

    @Override
    public boolean
    initialize (Protocol protocol, Bus bus)
    {
        synchronized (synchObject)
        {
            try
            {
                // A new reader is built on every call, with the same module descriptor and lock
                // object as this feature.
                FPGAFeature fpga = new FPGAFeatureImpl (moduleDescriptor, synchObject);

                int version = fpga.readFPGARegister (protocol, bus, (byte) 4);

                // Only the low word is used; the upper 16 bits of the register value are discarded
                // for both fields.
                byte LSB = ByteRoutines.getLowByte (ByteRoutines.getLowWord (version));
                byte MSB = ByteRoutines.getHighByte (ByteRoutines.getLowWord (version));

                firmwareVersion      = makeVersionString (LSB, MSB);
                // The comparison value is built only from these two bytes plus two zero bytes,
                // unlike the raw register value kept by FirmwareVersionFeatureImpl_FPGA.
                firmwareVersionValue = ByteRoutines.makeDWord ((byte) 0, (byte) 0, MSB, LSB);
            }
            catch (FeatureException ex)
            {
                OmniDriverLogger.getLogger ().log (Level.SEVERE, "Caught Exception: {0}", ex.getMessage ());

                // Only the string is reset; firmwareVersionValue keeps its earlier value. Only
                // FeatureException is caught here, so other exceptions propagate.
                firmwareVersion = "unknown";
                return false;
            }

            return true;
        }
    }
}
