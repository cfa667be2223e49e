/*
 * Builds the Wi-Fi branch of an interface: a network child and a security child, each holding its
 * own editing panel, plus a MAC address panel for this node. Every panel gets the same executor
 * and interface index, so edits from any of them target the same interface.
 */
package com.ralvadex.oceanview.core.dialogs.network;

import com.ralvadex.oceanview.driverlayer.special.network.config.DataLinkConfiguration;
import com.ralvadex.oceanview.driverlayer.special.network.config.NetworkInterfaceConfiguration;
import com.ralvadex.oceanview.driverlayer.special.network.config.WiFiConfiguration;

import javax.swing.JPanel;
import javax.swing.tree.DefaultMutableTreeNode;

import org.openide.util.NbBundle;

public class WiFiInterfaceNode extends DefaultMutableTreeNode implements PropertyPanelProvider
{
    private final EthernetMACAddressPanel panel;

    public WiFiInterfaceNode(DeviceNetworkSettingsExecutor exec, NetworkInterfaceConfiguration netConf, boolean unlock)
    {
        int index = netConf.getInterfaceIndex();

        // Stays null when the data link is not a Wi-Fi configuration. In that case no children are
        // added and the panel is built with a null address.
        byte[] macAddr = null;
        DataLinkConfiguration dataLink = netConf.getDataLink();
        if(dataLink instanceof WiFiConfiguration)
        {
            WiFiConfiguration wifi = (WiFiConfiguration) dataLink;
            // The raw address bytes are taken from the configuration's MAC address object for
            // display.
            macAddr = wifi.getMACAddress().getMACAddress();
            // The network node comes first, so it is listed above the security node in the tree.
            this.add(new WiFiNetworkNode(exec, wifi, index, unlock)); 
            this.add(new WiFiSecurityNode(exec, wifi, index));
        }

        this.panel = new EthernetMACAddressPanel(exec, macAddr, netConf.getInterfaceIndex());
    }

    @Override
    public String toString()
    {
        return NbBundle.getMessage(WiFiInterfaceNode.class, "WiFiInterfaceNode.WiFi");
    }

    @Override
    public JPanel getPropertyPanel()
    {
        return this.panel;
    }

}//end WiFiInterfaceNode
