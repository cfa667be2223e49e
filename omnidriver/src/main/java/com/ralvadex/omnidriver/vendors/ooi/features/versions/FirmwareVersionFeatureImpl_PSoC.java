/*
 * Reads the PSoC firmware version as two bytes through the protocol's PSOCVersionProtocolInterface
 * implementation and retries while either byte is 0xFF. It then formats the bytes as a dotted hex
 * string and derives the comparison value from that string with makeVersionNumber. Every failure
 * path sets the string to "unknown" and returns false, leaving firmwareVersionValue as it was.
 */
package com.ralvadex.omnidriver.vendors.ooi.features.versions;

import com.ralvadex.omnidriver.common.exceptions.FeatureProtocolNotFoundException;
import com.ralvadex.omnidriver.common.exceptions.ProtocolException;
import com.ralvadex.omnidriver.common.interfaces.Bus;
import com.ralvadex.omnidriver.common.interfaces.Module;
import com.ralvadex.omnidriver.common.interfaces.Protocol;
import com.ralvadex.omnidriver.common.interfaces.ProtocolHelper;
import com.ralvadex.omnidriver.vendors.ooi.protocols.interfaces.PSOCVersionProtocolInterface;
import com.ralvadex.ooiutils.readers.BundleReader;

/**
 * Implementation of the PSoC firmware version via an PSoC Version protocol.
 */
public class FirmwareVersionFeatureImpl_PSoC extends FirmwareVersionFeatureBase
{
    public FirmwareVersionFeatureImpl_PSoC (Module moduleDescriptor, Object synchObject, ProtocolHelper[] protocolHelpers)
    {
        super (moduleDescriptor, synchObject, protocolHelpers);
    }

    @Override
    public boolean
    initialize (Protocol protocol, Bus bus)
    {
        synchronized (synchObject)
        {
            PSOCVersionProtocolInterface psocVersionProtocolInterface = null;
            byte[]                       data = null;

            try
            {
                psocVersionProtocolInterface = lookupProtocolImpl (protocol, PSOCVersionProtocolInterface.class);
            }
            catch (FeatureProtocolNotFoundException ex)
            {
                firmwareVersion = "unknown";
                return false;
            }

            try
            {
                // A failure on this first read ends initialization before any retry is attempted.
                data = psocVersionProtocolInterface.getPSOCFirmwareVersion (bus);
            }
            catch (ProtocolException ex)
            {
                firmwareVersion = "unknown";
                return false;
            }

            //retry a few times while either byte reads back as 0xFF

            try
            {
                // The loop runs five passes but only rereads while either byte is 0xFF, so there
                // are at most six reads in all. If 0xFF persists after the last pass, those bytes
                // are formatted anyway.
                for (int i = 0; i < 5; i++)
                    if ((data[0] == (byte) 0xFF) || (data[1] == (byte) 0xFF))
                        data = psocVersionProtocolInterface.getPSOCFirmwareVersion (bus);
            }
            catch (ProtocolException ex)
            {
                firmwareVersion = "unknown";
                return false;
            }

            // data[0] is passed as the high byte and data[1] as the low byte, so a reply of {0x21,
            // 0x05} gives "2.10.5".
            firmwareVersion      = makeVersionString (
                data[1], data[0]);
            // The string has no space, so makeVersionNumber parses all of it: "2.10.5" gives
            // 2*1000000 + 10*1000 + 5 = 2010005. Hex letters make parseInt fail. A letter in the
            // first part leaves both leading numbers at 0, and letters in the third part are
            // skipped, so "f.ff.f" gives 0.
            firmwareVersionValue = makeVersionNumber   (firmwareVersion);

            return true;
        }
    }

    @Override
    public String
    getFirmwareVersionDescription ()
    {
        synchronized (synchObject)
        {
            return "PSOC";
        }
    }

    @Override
    public String
    getFeatureDescription ()
    {
        synchronized (synchObject)
        {
            return BundleReader.getMessage (FirmwareVersionFeatureImpl_PSoC.class, "TXT_PSOCFirmwareVersionFeature");
        }
    }

    /**
     * This is a private copy of the H.HL.L formatting in FirmwareVersionFeatureBase_FPGA, needed
     * because this class does not extend it. A byte of 0xFF shows as "ff", so 0xFF and 0xFF give
     * "f.ff.f".
     */
    private String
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
}
