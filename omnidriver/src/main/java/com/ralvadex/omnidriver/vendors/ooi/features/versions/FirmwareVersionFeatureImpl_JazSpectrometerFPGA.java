/*
 * Finds a Jaz spectrometer module's FPGA revision by scanning the mainboard slot table described
 * above. It selects the entry whose rank among spectrometer entries matches channel; channel also
 * names the module in the firmware description.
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
 * Implementation of getting the Jaz spectrometer module's FPGA firmware revision from the mainboard slots.
 * <p>
 * Slot -64 holds the number of modules; the module entries follow in slots -63, -62, ...
 * Entries whose first byte is 0xB0 are spectrometer modules; the entry of the module for
 * this channel carries its FPGA version in bytes 2 and 3.
 */
public class FirmwareVersionFeatureImpl_JazSpectrometerFPGA extends FirmwareVersionFeatureBase
{
    /**
     * Zero-based rank among spectrometer entries: 0 selects the first entry whose id is 0xB0, 1
     * the second.
     */
    protected int channel; //channel being read

    public FirmwareVersionFeatureImpl_JazSpectrometerFPGA (Module moduleDescriptor, Object synchObject, int channel)
    {
        super (moduleDescriptor, synchObject, null);

        synchronized (synchObject)
        {
            this.channel = channel;
        }
    }

    @Override
    public boolean
    initialize (Protocol protocol, Bus bus)
    {
        synchronized (synchObject)
        {
            try
            {
                MainboardSlotFeature mainboardSlotFeature = new MainboardSlotFeatureImpl (moduleDescriptor, synchObject, new ProtocolHelper[]{new OOILegacyMainboardProtocol ()});
                // Every call creates its own slot reader and rescans from slot -64, so the result
                // reflects the table as it stands when initialize runs.
                byte[] data = mainboardSlotFeature.readMainboardSlot (protocol, bus, -64);

                int numberOfModules = ByteRoutines.makeWord (data[1], data[0]);
                int spectrometerModulesFound = 0;

                for (int i = 0; i < numberOfModules; i++)
                {
                    // Entry i lives at slot -63 + i, so with three modules the loop reads slots
                    // -63, -62 and -61.
                    data    = mainboardSlotFeature.readMainboardSlot (protocol, bus, (-64 + 1) + i);
                    byte id = data[0];

                    if ((id & 0xFF) == 0xB0)
                    {
                        spectrometerModulesFound++;
                    }

                    //are we there yet?
                    if (spectrometerModulesFound == (channel + 1))
                    {
                        // For channel 0 or above, the count only rises on an 0xB0 entry and is
                        // checked right after, so the match lands on that spectrometer entry.
                        // Example: channel 1 with ids 0xB0, another id, then 0xB0 matches at the
                        // third entry, slot -61.
                        int temp = ByteRoutines.makeDWord ((byte)0, (byte)0, data[2], data[3]);

                        firmwareVersion      = Integer.toHexString (temp);
                        firmwareVersionValue = temp;

                        return true;
                    }
                }

                // Reached when there are fewer than channel + 1 spectrometer entries, including a
                // module count of 0. Unlike the read-failure path, this path resets both fields.
                firmwareVersion      = "unknown";
                firmwareVersionValue = 0;
                return false;
            }
            catch (FeatureException ex)
            {
                // A failed slot read anywhere in the scan returns false with both fields
                // unchanged.
                return false;
            }
        }
    }

    @Override
    public String
    getFirmwareVersionDescription ()
    {
        synchronized (synchObject)
        {
            // Uses the zero-based channel as given, so channel 0 reads "Jaz Spectrometer Module 0
            // FPGA".
            return "Jaz Spectrometer Module " + channel + " FPGA";
        }
    }

    @Override
    public String
    getFeatureDescription ()
    {
        synchronized (synchObject)
        {
            return BundleReader.getMessage (FirmwareVersionFeatureImpl_JazSpectrometerFPGA.class, "TXT_JazSpectrometerFPGAFirmwareVersionFeature");
        }
    }
}
