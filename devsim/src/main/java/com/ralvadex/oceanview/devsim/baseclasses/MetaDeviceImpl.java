/*
 * Describes a simulated device to the driver layer by forwarding description, name and icon-path
 * queries to the wrapped SimulatedDeviceInterface. The model name is the device name, no
 * communication buses are reported, and bus properties come back null for any bus.
 */
package com.ralvadex.oceanview.devsim.baseclasses;

import com.ralvadex.oceanview.devsim.interfaces.SimulatedDeviceInterface;
import com.ralvadex.oceanview.driverlayer.buses.CommunicationBus;
import com.ralvadex.oceanview.driverlayer.interfaces.MetaDevice;
import com.ralvadex.oceanview.driverlayer.interfaces.markers.BusProperties;

import java.net.URL;

import javax.swing.Icon;
import javax.swing.ImageIcon;

public class MetaDeviceImpl implements MetaDevice {
    private static final String DEFAULT_ICON_PATH = "com/ralvadex/oceanview/devsim/api/resources/simulated.png";

    /**
     * Set once by the constructor and read by every getter, so a null device makes those getters
     * throw NullPointerException.
     */
    protected SimulatedDeviceInterface device;

    public MetaDeviceImpl(SimulatedDeviceInterface dev) {
        device = dev;
    }

    @Override
    public String getDescription() {
        return device.getDeviceDescription();
    }

    @Override
    public String getName() {
        return device.getDeviceName();
    }

    @Override
    public String getModelName() {
        return getName();
    }

    @Override
    public CommunicationBus[] getSupportedCommunicationBuses() {

        // An empty array rather than null, so callers can iterate over it without a null check.
        return new CommunicationBus[0];
    }

    /**
     * The location argument is not used. The device's icon path is resolved through this class's
     * loader. If the path is null, empty or does not resolve, the simulator's default icon is used.
     */
    @Override
    public Icon getIcon(int location) {
        String path = device.getDeviceIconResourcePath();
        URL url = null;
        if (path != null && !path.isEmpty()) {
            url = this.getClass().getClassLoader().getResource(path);
        }
        if (url == null) {
            url = this.getClass().getClassLoader().getResource(DEFAULT_ICON_PATH);
        }
        return new ImageIcon(url);
    }

    @Override
    public BusProperties getBusProperties(CommunicationBus bus) {
        return null;
    }
}
