/*
 * Tree node for the wireless network settings of one interface, which shows a WiFiNetworkPanel as
 * its property panel.
 */
package com.ralvadex.oceanview.core.dialogs.network;

import com.ralvadex.oceanview.driverlayer.special.network.config.WiFiConfiguration;

import javax.swing.JPanel;
import javax.swing.tree.DefaultMutableTreeNode;

import org.openide.util.NbBundle;

public class WiFiNetworkNode extends DefaultMutableTreeNode implements PropertyPanelProvider
{
    private final WiFiNetworkPanel panel;

    public WiFiNetworkNode(DeviceNetworkSettingsExecutor exec, WiFiConfiguration wifi, int interfaceIndex, boolean unlock)
    {
        // The unlock flag is only passed on to the panel and is not kept by this node.
        this.panel = new WiFiNetworkPanel(exec, wifi, interfaceIndex,unlock);
    }
    
    @Override
    public JPanel getPropertyPanel()
    {
        return this.panel;
    }

    @Override
    public String toString()
    {
        // The label is a fixed text from the resource bundle, not the name of the configured
        // network.
        return NbBundle.getMessage(IPv4AddressNode.class, "WiFiNetworkNode.WirelessNetwork");
    }

}//end WiFiNetworkNode
