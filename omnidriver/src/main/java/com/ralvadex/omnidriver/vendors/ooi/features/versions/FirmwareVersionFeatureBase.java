package com.ralvadex.omnidriver.vendors.ooi.features.versions;

import com.ralvadex.omnidriver.api.adapters.DeviceInterfaceHelper;
import com.ralvadex.omnidriver.api.adapters.OOIFirmwareVersionFeatureAdapter;
import com.ralvadex.omnidriver.api.constants.families.FeatureFamilies;
import com.ralvadex.omnidriver.api.constants.families.FeatureFamily;
import com.ralvadex.omnidriver.api.features.FeatureInterface;
import com.ralvadex.omnidriver.common.baseclasses.FeatureImpl;
import com.ralvadex.omnidriver.common.interfaces.Bus;
import com.ralvadex.omnidriver.common.interfaces.Module;
import com.ralvadex.omnidriver.common.interfaces.Protocol;
import com.ralvadex.omnidriver.common.interfaces.ProtocolHelper;

import java.util.Properties;

/**
 * A base class that encapsulates common methods for firmware versions.
 */
public abstract class FirmwareVersionFeatureBase extends FeatureImpl
                                                 implements FirmwareVersionFeature
{
    /**
     * Both fields keep these defaults until a subclass's initialize sets them. Several failure
     * paths set only the string to "unknown" and leave the value as it was.
     */
    protected String  firmwareVersion      = "";
    protected int     firmwareVersionValue = 0;

    public FirmwareVersionFeatureBase(Module moduleDescriptor, Object synchObject, ProtocolHelper[] protocolHelpers)
    {
        super (moduleDescriptor, synchObject, protocolHelpers);
    }

    @Override
    public String
    getFirmwareVersionString ()
    {
        // Getters lock synchObject, which initialize also holds, so a reader never sees the string
        // and value from different reads.
        synchronized (synchObject)
        {
            return firmwareVersion;
        }
    }

    @Override
    public int
    getFirmwareVersionValueForComparison ()
    {
        synchronized (synchObject)
        {
            return firmwareVersionValue;
        }
    }

    @Override
    public FeatureFamily
    getFeatureFamily ()
    {
        synchronized (synchObject)
        {
            return FeatureFamilies.OOI_FIRMWARE_VERSION_FEATURE;
        }
    }

    @Override
    public FeatureInterface
    getFeatureInterface (Protocol protocol, Bus bus, DeviceInterfaceHelper helper)
    {
        return new OOIFirmwareVersionFeatureAdapter(this, protocol, bus, helper);
    }

    /**
     * {@inheritDoc}
     * <p> Returns the firmware version keyed by the firmware version description.
     * @param protocol {@inheritDoc}
     * @param bus {@inheritDoc}
     */
    @Override
    public Properties
    getModuleProperties (Protocol protocol, Bus bus)
    {
        // The key is the description and the value is the version string. Before initialize
        // succeeds, the value is empty.
        Properties retval = new Properties ();

        retval.setProperty (getFirmwareVersionDescription (), getFirmwareVersionString ());

        return retval;
    }

    //Parses "<prefix> a.b.c" into a*1000000 + b*1000 + (the digits of c read as one number); 0 on failure.
    protected int
    makeVersionNumber (String firmwareVersionString)
    {
        int i, v1, v2, v3;

        try
        {
            v1 = v2 = v3 = 0;

            // Drops everything up to and including the first space. With no space, indexOf returns
            // -1 and the whole string is kept, so "Version 2.03.15" and "2.03.15" both become
            // "2.03.15".
            firmwareVersionString = firmwareVersionString.substring (firmwareVersionString.indexOf (" ") + 1).trim ();

            // The limit of 3 keeps any further dots inside the third part, where they are skipped
            // as non-digits. Fewer than three parts gives 0. Example: "2.03.15" gives 2*1000000 +
            // 3*1000 + 15 = 2003015.
            String[] parts = firmwareVersionString.split ("[.]", 3);
            if (parts.length == 3)
            {
                try
                {
                    // If parts[1] fails to parse, v1 keeps its value and v2 stays 0. If parts[0]
                    // fails, both stay 0.
                    v1 = Integer.parseInt (parts[0]);
                    v2 = Integer.parseInt (parts[1]);
                }
                catch (NumberFormatException ne)
                {
                    //don't care: left as zeros
                }

                for (i = 0; i < parts[2].length (); i++)
                    try
                    {
                        v3 = v3 * 10 + Integer.parseInt (parts[2].substring (i, i + 1));
                    }
                    catch (NumberFormatException ne)
                    {
                        //don't care: ignore it
                    }
            }
        }
        catch (Exception e)
        {
            // Reached, for example, on null input, where substring throws NullPointerException.
            return 0;
        }

        // A first part above 2147 overflows int. A middle part of 1000 or more overlaps the first
        // part's range.
        return (v1 * 1000000)
             + (v2 * 1000)
             +  v3;
    }
}
