/*
 * Reads a USB-attached module's firmware version from USB string descriptor 1 during initialize
 * and converts it with makeVersionNumber into the comparison value. The description getters look
 * up localized messages under this class.
 */
package com.ralvadex.omnidriver.vendors.ooi.features.versions;

import com.ralvadex.omnidriver.api.OmniDriverLogger;
import com.ralvadex.omnidriver.common.interfaces.Bus;
import com.ralvadex.omnidriver.common.interfaces.Module;
import com.ralvadex.omnidriver.common.interfaces.Protocol;
import com.ralvadex.omnidriver.vendors.ooi.buses.usb.OOIUSBInterface;
import com.ralvadex.ooiutils.readers.BundleReader;

import java.util.logging.Level;

/**
 * Implementation of getting the firmware version string from a Cypress USB interface.
 */
public class FirmwareVersionFeatureImpl_Cypress_OOIUSB extends FirmwareVersionFeatureBase
{
    public FirmwareVersionFeatureImpl_Cypress_OOIUSB (Module moduleDescriptor, Object synchObject)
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
                // On any other bus type nothing is read and initialize still returns true, so the
                // fields keep their previous values ("" and 0 on a fresh instance).
                if (bus instanceof OOIUSBInterface)
                {
                    //get firmware version from USB string descriptor 1:
                    firmwareVersion      = ((OOIUSBInterface) bus).getStringDescriptor (1);
                    // makeVersionNumber drops everything up to the first space, so a descriptor
                    // such as "v 1.2.3" yields 1*1000000 + 2*1000 + 3 = 1002003. A descriptor
                    // without three dotted parts yields 0.
                    firmwareVersionValue = makeVersionNumber   (firmwareVersion);
                }
            }
            catch (Exception e)
            {
                //on any failure, mark the version as unknown
                OmniDriverLogger.getLogger ().log (Level.SEVERE, "Caught Exception: {0}", e.getMessage ());

                // Only the string is reset here; firmwareVersionValue keeps its earlier value.
                firmwareVersion      = "unknown";
                return false;
            }

            return true;
        }
    }

    @Override
    public String
    getFirmwareVersionDescription ()
    {
        synchronized (synchObject)
        {
            return BundleReader.getMessage (FirmwareVersionFeatureImpl_Cypress_OOIUSB.class, "TXT_HostInterface");
        }
    }

    @Override
    public String
    getFeatureDescription ()
    {
        synchronized (synchObject)
        {
            return BundleReader.getMessage (FirmwareVersionFeatureImpl_Cypress_OOIUSB.class, "TXT_FX2FirmwareVersionFeature");
        }
    }
}
