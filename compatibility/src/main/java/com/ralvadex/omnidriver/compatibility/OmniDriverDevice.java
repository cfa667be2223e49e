/*
 * Wraps one DeviceInterface as a driver-layer Device, holding open state, an identification string
 * and the module wrappers found at open. open must succeed before getDeviceFeatures or
 * getDeviceModules return anything, since modules are probed only then, and recovery mode limits
 * which features are exposed.
 */
package com.ralvadex.omnidriver.compatibility;

import com.ralvadex.oceanview.driverlayer.buses.BusLocation;
import com.ralvadex.oceanview.driverlayer.interfaces.Device;
import com.ralvadex.oceanview.driverlayer.interfaces.Feature;
import com.ralvadex.oceanview.driverlayer.interfaces.Module;
import com.ralvadex.omnidriver.api.DeviceInterface;
import com.ralvadex.omnidriver.api.ModuleInterface;
import com.ralvadex.omnidriver.api.constants.families.FeatureFamilies;
import com.ralvadex.omnidriver.api.features.FeatureInterface;
import com.ralvadex.omnidriver.api.features.SerialNumberFeatureInterface;
import com.ralvadex.omnidriver.compatibility.implementations.MetaDeviceImpl;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

public class OmniDriverDevice extends MetaDeviceImpl implements Device {

    private String identificationString = "";
    private boolean deviceOpened = false;
    private boolean recoveryMode = false;
    private final List<Module> modules = new ArrayList<Module>();
    /**
     * Computed once at construction from the interface, so it stays the same across open and
     * close.
     */
    private final BusLocation busLocation;

    public OmniDriverDevice(DeviceInterface device, String desc, String devName) {
        super(device, desc, devName);
        busLocation = OmniDriverBuses.createBusLocation(device);
    }

    public void open() {
        int errorCode = device.open();
        // Codes 0 and 7 both count as opened, and 7 also marks recovery mode. Any other code
        // leaves the earlier modules and recovery flag as they were.
        if (0 == errorCode || 7 == errorCode) {
            deviceOpened = true;
            FeatureInterface[] features = device.getFeaturesOfType(FeatureFamilies.OOI_SERIAL_NUMBER_FEATURE);
            // With no serial number feature, the device name serves as identification. If the
            // first such feature is not a SerialNumberFeatureInterface, the string keeps its
            // previous value.
            if (null == features || features.length <= 0) {
                identificationString = device.getDeviceName();
            } else {
                if (features[0] instanceof SerialNumberFeatureInterface) {
                    identificationString = ((SerialNumberFeatureInterface) features[0]).readSerialNumber();
                }
            }
            // code 7: opened, but only in recovery mode
            recoveryMode = (7 == errorCode);
            probeDeviceModules();
        } else {
            deviceOpened = false;
        }
    }

    public void close() {
        device.close();
        // The flag is cleared whatever device.close does.
        deviceOpened = false;
    }

    public boolean isOpen() {
        return deviceOpened;
    }

    public String getIdentificationString() {
        return identificationString;
    }

    public BusLocation getDeviceBusLocation() {
        return busLocation;
    }

    public List<Feature> getDeviceFeatures() {
        List<Feature> retval = new ArrayList<Feature>();

        Iterator<Module> iter = modules.iterator();
        while (iter.hasNext()) {
            Module mod = iter.next();
            List<Feature> features = mod.getFeatures();
            if (null == features) {
                continue;
            }
            // In recovery mode, each module's returned list is cut down to the last feature named
            // "Firmware Update", ignoring case, or emptied if there is none. The trimming is done
            // on that list itself, not on a copy made here.
            if (recoveryMode) {
                Feature updater = null;
                for (Feature f : features) {
                    if (f.getName().equalsIgnoreCase("Firmware Update")) {
                        updater = f;
                    }
                }
                features.clear();
                if (null != updater) {
                    features.add(updater);
                }
            }
            retval.addAll(features);
        }
        return retval;
    }

    public List<Module> getDeviceModules() {
        // Returns the live list, which the next successful open clears and refills.
        return modules;
    }

    private void probeDeviceModules() {
        // Clearing first keeps a reopen from duplicating modules.
        modules.clear();
        ModuleInterface[] mods = device.getAllModules();
        for (int i = 0; i < mods.length; i++) {
            OmniDriverDeviceModule odd = new OmniDriverDeviceModule(device, mods[i]);
            modules.add(odd);
        }
    }
}
