/*
 * Checks that MetaDeviceImpl.getBusProperties looks up attributes for the requested bus family
 * rather than for the first family the device reports. The proxied device lists UDP before TCP. It
 * answers getBusAttributes with 57357 for TCP and 57358 for any other family, so each bus maps to
 * a distinct default port.
 */
package com.ralvadex.omnidriver.compatibility.implementations;

import com.ralvadex.oceanview.driverlayer.buses.CommunicationBus;
import com.ralvadex.oceanview.driverlayer.buses.IP4Properties;
import com.ralvadex.omnidriver.api.DeviceInterface;
import com.ralvadex.omnidriver.api.buses.IP4BusAttributes;
import com.ralvadex.omnidriver.api.constants.families.BusFamilies;
import com.ralvadex.omnidriver.api.constants.families.BusFamily;

import java.lang.reflect.Proxy;

import org.junit.Test;

import static org.junit.Assert.*;

/**
 * getBusProperties of a device that reports both network families, UDP first, each with its own
 * default port.
 */
public class MetaDeviceImplBusPropertiesTest {

    @Test
    public void tcpRequestGetsTheTcpDefaultPort() {
        // Every other method returns null, which is enough to construct the type here; a method
        // with a primitive return type would instead throw NullPointerException.
        DeviceInterface device = (DeviceInterface) Proxy.newProxyInstance(getClass().getClassLoader(),
                new Class<?>[] {DeviceInterface.class}, (proxy, method, args) -> {
                    if ("getDeviceBuses".equals(method.getName())) {
                        return new BusFamily[] {BusFamilies.NETWORK_UDPIP4_BUS, BusFamilies.NETWORK_TCPIP4_BUS};
                    }
                    if ("getBusAttributes".equals(method.getName())) {
                        return new IP4BusAttributes(BusFamilies.NETWORK_TCPIP4_BUS.equals(args[0]) ? 57357 : 57358);
                    }
                    return null;
                });
        MetaDeviceImpl type = new MetaDeviceImpl(device, "OceanFX Spectrometer", "OceanFX");
        // TCP is requested while UDP is listed first, so a lookup that followed list order would
        // return 57358 here.
        assertEquals(57357, ((IP4Properties) type.getBusProperties(CommunicationBus.NETWORK_TCPIP4)).getDefaultPort());
        assertEquals(57358, ((IP4Properties) type.getBusProperties(CommunicationBus.NETWORK_UDPIP4)).getDefaultPort());
    }
}
