/*
 * Checks that IPv4MulticastPanel takes its checkbox state from the multicast entry of the device's
 * interface even when another network comes first in that interface's list.
 */
package com.ralvadex.oceanview.core.dialogs.network;

import static org.junit.Assert.assertTrue;

import com.ralvadex.oceanview.driverlayer.special.network.config.IPv4Configuration;
import com.ralvadex.oceanview.driverlayer.special.network.config.NetworkInterfaceConfiguration;

import java.awt.Container;
import java.awt.EventQueue;
import java.util.Collections;

import javax.swing.JCheckBox;

import org.junit.Test;

/**
 * The multicast checkbox of the network settings, refreshed from the settings the device sends.
 */
public class IPv4MulticastPanelTest {

    @Test
    public void multicastAfterAnotherNetworkIsShown() throws Exception {
        boolean[] selected = new boolean[1];
        // The Swing panel is built and read on the event dispatch thread; invokeAndWait returns
        // only after the block has run, so selected[0] is set before the assertion.
        EventQueue.invokeAndWait(() -> {
            IPv4MulticastPanel panel = new IPv4MulticastPanel(
                    new DeviceNetworkSettingsExecutor(null, null), new IPv4Configuration.Multicast(), 0);
            NetworkInterfaceConfiguration intf = new NetworkInterfaceConfiguration();
            IPv4Configuration.Multicast multicast = new IPv4Configuration.Multicast();
            multicast.setMulticastGroupEnabled(true);
            // A plain IPv4 network is listed first, so taking the first network would miss the
            // enabled multicast group.
            intf.getNetworks().add(new IPv4Configuration());
            intf.getNetworks().add(multicast);
            panel.updateDeviceNetworkSettings(Collections.singletonList(intf));
            selected[0] = ((JCheckBox) ((Container) panel.getComponent(0)).getComponent(0)).isSelected();
        });
        assertTrue(selected[0]);
    }
}
