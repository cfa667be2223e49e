/*
 * Supplies the "FPGA" firmware description and a localized feature description, and turns a 16-bit
 * FPGA version into a dotted string for subclasses. Subclasses read the version in initialize and
 * store it in the inherited fields. Only the low 16 bits count: the high byte gives the first two
 * digits and the low byte the last two.
 */
package com.ralvadex.omnidriver.vendors.ooi.features.versions;

import com.ralvadex.omnidriver.common.interfaces.Module;
import com.ralvadex.omnidriver.common.interfaces.ProtocolHelper;
import com.ralvadex.ooiutils.readers.BundleReader;

/**
 * A base class that encapsulates methods for FPGA firmware versions.
 */
public abstract class FirmwareVersionFeatureBase_FPGA extends FirmwareVersionFeatureBase
{
    public FirmwareVersionFeatureBase_FPGA (Module moduleDescriptor, Object synchObject, ProtocolHelper[] protocolHelpers)
    {
        super (moduleDescriptor, synchObject, protocolHelpers);
    }

    @Override
    public String
    getFirmwareVersionDescription ()
    {
        synchronized (synchObject)
        {
            return "FPGA";
        }
    }

    @Override
    public String
    getFeatureDescription ()
    {
        synchronized (synchObject)
        {
            return BundleReader.getMessage (FirmwareVersionFeatureImpl_FPGAFeature.class, "TXT_FPGAFirmwareVersionFeature");
        }
    }

    /**
     * Turns two bytes into four hex digits, with each byte zero-padded to two, and joins them as
     * H.HL.L. For example, msb 0x21 and lsb 0x05 give "21" and "05", hence "2.10.5". The middle
     * part always has two digits, so lsb 0x50 with the same msb gives "2.15.0".
     */
    protected String
    makeVersionString (byte lsb, byte msb)
    {
        int     i;
        String  low, high, version;
        String[] strings;

        version = "invalid";

        low  = Integer.toHexString (lsb & 0xFF);
        high = Integer.toHexString (msb & 0xFF);

        try
        {
            //add enough leading zeros
            if (low.length () == 1)
                low = "0" + low;
            if (high.length () == 1)
                high = "0" + high;

            strings = new String[4];

            strings[0] = high.substring (0, 1);
            strings[1] = high.substring (1, high.length ());
            strings[2] = low.substring (0, 1);
            strings[3] = low.substring (1, low.length ());

            for (i = 0; i < strings.length; i++)
                if (strings[i].equals (""))
                    strings[i] = "0";

            version = strings[0] + "." + strings[1] + strings[2] + "." + strings[3];
        }
        catch (NumberFormatException ne)
        {
            version = high + low;
        }
        return version;
    }

    protected String
    makeVersionString (int value)
    {
        // Bits above the first 16 are dropped, so 0x12105 formats the same as 0x2105: "2.10.5".
        final byte lsb = (byte) (value & 0xFF);
        final byte msb = (byte) ((value >> 8) & 0xFF);

        return makeVersionString (
            lsb,
            msb
        );
    }
}
