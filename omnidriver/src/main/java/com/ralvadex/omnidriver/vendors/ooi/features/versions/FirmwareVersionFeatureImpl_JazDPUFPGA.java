/*
 * Reads the Jaz DPU FPGA revision from mainboard slot -80 using a MainboardSlotFeatureImpl built
 * with the legacy mainboard protocol helper. It stores the revision both as a number and as its
 * plain hex text.
 */
package com.ralvadex.omnidriver.vendors.ooi.features.versions;

import com.ralvadex.omnidriver.common.exceptions.FeatureException;
import com.ralvadex.omnidriver.common.interfaces.Bus;
import com.ralvadex.omnidriver.common.interfaces.Module;
import com.ralvadex.omnidriver.common.interfaces.Protocol;
import com.ralvadex.omnidriver.common.interfaces.ProtocolHelper;
import com.ralvadex.omnidriver.vendors.ooi.features.mainboard.MainboardSlotFeature;
import com.ralvadex.omnidriver.vendors.ooi.features.mainboard.MainboardSlotFeatureImpl;
import com.ralvadex.omnidriver.vendors.ooi.protocols.ooilegacy.impls.OOILegacyMainboardProtocol;
import com.ralvadex.ooiutils.readers.BundleReader;
import com.ralvadex.ooiutils.routines.ByteRoutines;

/**
 * Implementation of getting the Jaz DPU's FPGA firmware revision from a mainboard slot.
 * See also {@link FirmwareVersionFeatureImpl_JazSpectrometerFPGA}.
 */
public class FirmwareVersionFeatureImpl_JazDPUFPGA extends FirmwareVersionFeatureBase
{
    public FirmwareVersionFeatureImpl_JazDPUFPGA (Module moduleDescriptor, Object synchObject)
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
                // Created afresh on each initialize with the same module and lock object. Its
                // protocol helper is fixed here, since the constructor passes null helpers to the
                // base class.
                MainboardSlotFeature mainboardSlotFeature = new MainboardSlotFeatureImpl (moduleDescriptor, synchObject, new ProtocolHelper[]{new OOILegacyMainboardProtocol ()});
                byte[] data = mainboardSlotFeature.readMainboardSlot (protocol, bus, -80);

                // Only the first two bytes of the slot data are used, combined with two zero bytes
                // into one int.
                int temp = ByteRoutines.makeDWord ((byte)0, (byte)0, data[0], data[1]);

                // This is plain hex with no dots or leading zeros, so a value of 0x0123 is shown
                // as "123", unlike the dotted form used by the FPGA and PSoC features.
                firmwareVersion = Integer.toHexString (temp);
                firmwareVersionValue = temp;
            }
            catch (FeatureException ex)
            {
                // A failed slot read returns false with both fields unchanged; no "unknown" marker
                // is set on this path.
                return false;
            }
        }

        return true;
    }

    @Override
    public String
    getFirmwareVersionDescription ()
    {
        synchronized (synchObject)
        {
            return "Jaz DPU FPGA";
        }
    }

    @Override
    public String
    getFeatureDescription ()
    {
        synchronized (synchObject)
        {
            return BundleReader.getMessage (FirmwareVersionFeatureImpl_JazDPUFPGA.class, "TXT_JazDPUFPGAFirmwareVersionFeature");
        }
    }
}
