/*
 * Defines a concrete model on top of MayaPro. It inherits the whole feature set, adds its own USB
 * bus after the parent constructor runs, and lowers the FPGA major version for the faster
 * acquisition delay from 4 to 3. It also picks its icon by location.
 */
package com.ralvadex.omnidriver.vendors.ooi.devices;

import com.ralvadex.omnidriver.vendors.ooi.buses.usb.Maya2000ProUSB;
import com.ralvadex.ooiutils.readers.BundleReader;

public class Maya2000Pro extends MayaPro {
    public Maya2000Pro()
    {
        super();

        name = "Maya2000Pro"; //$NON-NLS-1$

        buses.add(new Maya2000ProUSB());
    }

    @Override
    protected int getFPGAVersionForAcquisitionDelay()
    {
        // With 3, MayaPro.initialize swaps in the two-counts-per-microsecond delay feature for
        // FPGA major versions 3 and up.
        return 3;
    }

    @Override
    public Maya2000Pro createNewInstance()
    {
        return new Maya2000Pro();
    }

    @Override
    public String getIconResourcePath(int location)
    {
        String path = BundleReader.getMessage(Maya2000Pro.class, "PATH_DEVICE_ICONS");
        String iconName;
        if (location == 0)
        {
            iconName = BundleReader.getMessage(Maya2000Pro.class, "MAYA200PRO");
        }
        else
        {
            iconName = BundleReader.getMessage(Maya2000Pro.class, "MAYA200PROM");
        }
        return path + iconName;
    }
}
