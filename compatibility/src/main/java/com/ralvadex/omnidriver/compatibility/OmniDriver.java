/*
 * Adapts the device layer's discovery service to the driver-layer Driver contract. It asks the
 * singleton DeviceDiscoverer for device interfaces, keeps those whose device name is listed in
 * stringMap, and wraps them as OmniDriverDevice or MetaDeviceImpl objects. getAvailableDevices
 * keeps a static cache of wrappers so that a device seen on consecutive calls comes back as the
 * same object, and removeFailedDevice prunes that cache under the same lock. Manually located
 * devices are only forwarded to the discoverer, through specifyDeviceLocation and
 * removePreviouslySpecifiedDevice. When Bridge reports a non-paid version, discovery results are
 * cut to a single device.
 */
package com.ralvadex.omnidriver.compatibility;

import com.ralvadex.oceanview.driverlayer.Bridge;
import com.ralvadex.oceanview.driverlayer.buses.BusLocation;
import com.ralvadex.oceanview.driverlayer.buses.CommunicationBus;
import com.ralvadex.oceanview.driverlayer.interfaces.Device;
import com.ralvadex.oceanview.driverlayer.interfaces.Driver;
import com.ralvadex.oceanview.driverlayer.interfaces.MetaDevice;
import com.ralvadex.omnidriver.api.DeviceDiscoverer;
import com.ralvadex.omnidriver.api.DeviceInterface;
import com.ralvadex.omnidriver.api.constants.families.BusFamilies;
import com.ralvadex.omnidriver.api.constants.families.BusFamily;
import com.ralvadex.omnidriver.compatibility.implementations.FeatureSupport;
import com.ralvadex.omnidriver.compatibility.implementations.MetaDeviceImpl;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;

public class OmniDriver implements Driver {

    /**
     * Private so that the static instance is the only one. It must stay empty, because that field
     * is initialized before stringMap and devices, which are still null while it runs.
     */
    private OmniDriver() {
    }

    public static OmniDriver getInstance() {
        return instance;
    }

    /**
     * Rebuilds the list of recognized devices on each call. An interface whose unique instance ID
     * matches a cached wrapper reuses that wrapper, so its open state and modules survive the
     * refresh. Otherwise a new wrapper is made only if the device name is a stringMap key, using
     * the mapped description. Unrecognized names are skipped and do not count toward the
     * one-device limit.
     */
    public synchronized List<Device> getAvailableDevices() {
        List<Device> retval = new ArrayList<Device>();

        List<DeviceInterface> deviceInterfaceCollection = DeviceDiscoverer.getInstance().getAvailableDevices();

        // Finding no devices also empties the cache, so a device that is reconnected later gets a
        // fresh wrapper.
        if (deviceInterfaceCollection.isEmpty()) {
            devices.clear();
            return retval;
        }

        Iterator<DeviceInterface> iter = deviceInterfaceCollection.iterator();
        while (iter.hasNext()) {
            OmniDriverDevice match = null;
            DeviceInterface intf = iter.next();
            Iterator<OmniDriverDevice> knownDevs = devices.iterator();
            // The scan does not stop at the first hit, so if two cached wrappers shared an ID, the
            // last one would be used.
            while (knownDevs.hasNext()) {
                OmniDriverDevice odd = knownDevs.next();
                if (odd.getDeviceInterface().getUniqueDeviceInstanceID() == intf.getUniqueDeviceInstanceID()) {
                    match = odd;
                }
            }

            if (null == match) {
                com.ralvadex.omnidriver.api.buses.DeviceLocator bl = intf.getDeviceBusLocation();
                String dName = intf.getDeviceName();
                // The lookup is exact and case-sensitive. For example, "USB4000" yields "USB4000
                // Spectrometer from Ocean Optics, Inc.", while "usb4000" yields null and the
                // interface is skipped.
                String desc = stringMap.get(dName);
                if (null != desc) {
                    retval.add(new OmniDriverDevice(intf, desc, dName));
                    // Without the paid flag, the outer loop ends after the first recognized
                    // device, so retval holds at most one entry.
                    if (!Bridge.isPAID_VERSION()) {
                        /** ONLY ALLOW 1 DEVICE (PART OF THE EVALUATION OF OMNIDRIVER) **/
                        break;
                    }
                }
            } else {
                retval.add(match);
                if (!Bridge.isPAID_VERSION()) {
                    /** ONLY ALLOW 1 DEVICE (PART OF THE EVALUATION OF OMNIDRIVER) **/
                    break;
                }
            }


        }

        // The cache is replaced by the result, so devices no longer reported drop out. Since
        // retval already respects the limit, the cache always ends up holding the same wrappers as
        // the returned list.
        devices.clear();
        Iterator<Device> devIter = retval.iterator();
        while (devIter.hasNext()) {
            Device dev = devIter.next();
            devices.add((OmniDriverDevice) dev);
            if (!Bridge.isPAID_VERSION()) {
                /** ONLY ALLOW 1 DEVICE (PART OF THE EVALUATION OF OMNIDRIVER) **/
                break;
            }
        }
        return retval;
    }

    /**
     * Looks up one device type by name among all devices the discoverer knows, returning null if
     * none matches. Five Flame names, matched ignoring case, are first turned into a base name
     * plus an alternate name; for example, the FLAME_T_4K name becomes the USB4K_BASE name, with
     * FLAME_T_4K kept as the alternate. The base name must equal an interface's device name
     * ignoring case and must also be an exact stringMap key. The first interface passing both
     * checks is given its alternate name, if any.
     */
    public MetaDevice getTypesRequiringProjectLocation(String name) {
        String alt_name = "";
        List<DeviceInterface> deviceInterfaces = DeviceDiscoverer.getInstance().getAllDevices();

        if (name.equalsIgnoreCase(FeatureSupport.getFLAME_S_2KP()))
        {
            name = FeatureSupport.getUSB2KP_BASE();
            alt_name = FeatureSupport.getFLAME_S_2KP();
        }
        else if (name.equalsIgnoreCase(FeatureSupport.getFLAME_T_4K()))
        {
            name = FeatureSupport.getUSB4K_BASE();
            alt_name = FeatureSupport.getFLAME_T_4K();
        }
        else if (name.equalsIgnoreCase(FeatureSupport.getFLAME_F_2KP()))
        {
            name = FeatureSupport.getUSB2KP_BASE();
            alt_name = FeatureSupport.getFLAME_F_2KP();
        }
        else if (name.equalsIgnoreCase(FeatureSupport.getFLAME_U_2KP()))
        {
            name = FeatureSupport.getUSB2KP_BASE();
            alt_name = FeatureSupport.getFLAME_U_2KP();
        }
        else if (name.equalsIgnoreCase(FeatureSupport.getFLAME_NIR_2KP()))
        {
            name = FeatureSupport.getUSB2KP_BASE();
            alt_name = FeatureSupport.getFLAME_NIR_2KP();
        }

        Iterator<DeviceInterface> iter = deviceInterfaces.iterator();
        while (iter.hasNext()) {
            DeviceInterface intf = iter.next();
            String devName = intf.getDeviceName();
            if (devName.equalsIgnoreCase(name)) {
                String desc = stringMap.get(name);
                if (null != desc) {
                    // alt_name stays empty unless a Flame branch ran, so plain names never rename
                    // the interface.
                    if(!alt_name.isEmpty())
                    {
                        intf.useAlternateName(alt_name);
                    }
                    // The stringMap value serves only as a filter here. Both the name and the
                    // description are rebuilt from the interface's model name, so a distinct map
                    // value such as the one for Jaz is not used.
                    name = intf.getDeviceModelName();
                    desc = name + " Spectrometer from Ocean Optics, Inc.";
                    return new MetaDeviceImpl(intf, desc, name);
                }
            }
        }
        return null;
    }

    /**
     * Lists the device types that can be added by explicit location, naming each after its model
     * name as above. The returned list is empty rather than null when no type is recognized.
     */
    public List<MetaDevice> getTypesRequiringDeviceLocation() {
        List<DeviceInterface> deviceInterfaces = DeviceDiscoverer.getInstance().getSpecifiableDeviceTypes();

        List<MetaDevice> retval = new ArrayList<MetaDevice>();

        Iterator<DeviceInterface> iter = deviceInterfaces.iterator();
        while (iter.hasNext()) {
            DeviceInterface intf = iter.next();
            String name = intf.getDeviceName();
            String desc = stringMap.get(name);
            if (null != desc) {
                name = intf.getDeviceModelName();
                desc = name + " Spectrometer from Ocean Optics, Inc.";
                MetaDevice dev = new MetaDeviceImpl(intf, desc, name);
                retval.add(dev);
            }
        }
        return retval;
    }

    public void specifyDeviceLocation(MetaDevice deviceType, BusLocation location) {

        BusFamily busFamily;

        // Each supported bus has one branch. Any other bus returns before registration with no
        // error raised, so the caller gets no sign that nothing was added.
        CommunicationBus bus = location.getBus();
        if (bus.equals(CommunicationBus.NETWORK_TCPIP4)) {
            busFamily = BusFamilies.NETWORK_TCPIP4_BUS;
        } else if (bus.equals(CommunicationBus.NETWORK_UDPIP4)) {
            busFamily = BusFamilies.NETWORK_UDPIP4_BUS;
        } else if (bus.equals(CommunicationBus.USB)) {
            busFamily = BusFamilies.USB_BUS;
        } else if (bus.equals(CommunicationBus.RS232)) {
            busFamily = BusFamilies.RS232_BUS;
        } else if (bus.equals(CommunicationBus.VIRTUAL)) {
            busFamily = BusFamilies.VIRTUAL_BUS;
        } else if (bus.equals(CommunicationBus.BT)) {
            busFamily = BusFamilies.BTOOTH_BUS;
        } else {
            /** unsupported bus type **/
            return;
        }

        DeviceDiscoverer.getInstance().addDeviceByLocation(deviceType.getName(), busFamily, location.getLocationString());
    }

    /**
     * Anything other than an OmniDriverDevice is ignored. Unlike removeFailedDevice, this leaves
     * the wrapper in the cache until the next getAvailableDevices call rebuilds it.
     */
    public void removePreviouslySpecifiedDevice(Device device) {
        if (device instanceof OmniDriverDevice) {
            OmniDriverDevice odd = (OmniDriverDevice) device;
            DeviceInterface intf = odd.getDeviceInterface();
            DeviceDiscoverer.getInstance().removePreviouslySpecifiedDevice(intf);
        }
    }

    /**
     * Closing happens outside the lock, so a slow close does not hold up a concurrent
     * getAvailableDevices.
     */
    public void removeFailedDevice(Device device) {
        if (device instanceof OmniDriverDevice) {
            OmniDriverDevice odd = (OmniDriverDevice) device;
            if (odd.isOpen()) {
                odd.close();
            }
            // Locks the same object as the synchronized getAvailableDevices, so the shared static
            // list is not changed mid-refresh.
            synchronized (this) {
                devices.remove(odd);
            }
            DeviceDiscoverer.getInstance().removeFailedDevice(odd.getDeviceInterface());
        }
    }

    public String getDriverName() {
        return "OmniDriver";
    }

    private static OmniDriver instance = new OmniDriver();
    /**
     * Keys are names as reported by getDeviceName. Some map to a different display name; for
     * example, USB250 and USB500 are both described as "Amadeus".
     */
    private static final HashMap<String, String> stringMap;
    /**
     * Holds the wrappers from the last getAvailableDevices call. It is shared through the
     * singleton and guarded by its monitor.
     */
    private static final List<OmniDriverDevice> devices = new ArrayList<OmniDriverDevice>();

    static {
        String suffix = " Spectrometer from Ocean Optics, Inc.";
        stringMap = new HashMap<String, String>();
        stringMap.put("ADC1000-USB", "ADC1000-USB" + suffix);
        stringMap.put("Apex", "Apex" + suffix);
        stringMap.put("HR2000", "HR2000" + suffix);
        stringMap.put("HR2000+", "HR2000+" + suffix);
        stringMap.put("STS", "STS" + suffix);
        stringMap.put("Torus", "Torus" + suffix);
        stringMap.put("HR2000", "HR2000" + suffix);
        stringMap.put("HR4000", "HR4000" + suffix);
        stringMap.put("USB2000", "USB2000" + suffix);
        stringMap.put("USB2000+", "USB2000+" + suffix);
        stringMap.put("NIR128B", "NIR128B" + suffix);
        stringMap.put("USB4000", "USB4000" + suffix);
        stringMap.put("Maya2000", "Maya2000" + suffix);
        stringMap.put("Maya2000Pro", "Maya2000Pro" + suffix);
        stringMap.put("QE65000", "QE65000" + suffix);
        stringMap.put("QE-PRO", "QE-PRO" + suffix);
        stringMap.put("NIRQuest256", "NIRQuest256" + suffix);
        stringMap.put("NIRQuest512", "NIRQuest512" + suffix);
        stringMap.put("NIR256", "NIR256" + suffix);
        stringMap.put("NIR512", "NIR512" + suffix);
        stringMap.put("Jaz", "Jaz from Ocean Optics, Inc.");
        stringMap.put("USB250", "Amadeus" + suffix);
        stringMap.put("USB325", "Red Tide (325)" + suffix);
        stringMap.put("USB500", "Amadeus" + suffix);
        stringMap.put("USB650", "Red Tide" + suffix);
        stringMap.put("Ventana", "Ventana" + suffix);
        stringMap.put("IDRaman mini", "IDRaman mini" + suffix);
        stringMap.put("IDRaman reader", "IDRaman reader" + suffix);
        stringMap.put("IDRaman micro", "IDRaman micro" + suffix);
        stringMap.put("w1064m", "w1064m" + suffix);
        stringMap.put("w1064-vnir", "w1064-vnir" + suffix);
        stringMap.put("Maya LSL", "Maya LSL" + suffix);
        stringMap.put("Maya mini", "Maya mini" + suffix);
        stringMap.put("SPARK", "SPARK" + suffix);
        stringMap.put("Bridge-DH", "Bridge-DH" + suffix);
        stringMap.put("DH-4 Light Source", "DH-4 Light Source" + suffix);
        stringMap.put("OceanFX", "OceanFX" + suffix);
        stringMap.put("OceanHDX", "OceanHDX" + suffix);
        stringMap.put("FlameU", "FlameU" + suffix);
    }


}
