/*
 * A tree node for one wired Ethernet interface. Its own property panel shows the interface's MAC
 * address. When the data link is wired Ethernet, it also gets a child node for the gigabit
 * settings.
 */
package com.ralvadex.oceanview.core.dialogs.network;

import com.ralvadex.oceanview.driverlayer.special.network.config.DataLinkConfiguration;
import com.ralvadex.oceanview.driverlayer.special.network.config.NetworkInterfaceConfiguration;
import com.ralvadex.oceanview.driverlayer.special.network.config.WiredEthernetConfiguration;

import javax.swing.JPanel;

import org.openide.util.NbBundle;

public class WiredEthernetInterfaceNode extends PropertyPanelProviderNode {

    protected EthernetMACAddressPanel panel;
    
    public WiredEthernetInterfaceNode(DeviceNetworkSettingsExecutor exec, NetworkInterfaceConfiguration netConf) {
        
        // Stays null when the data link is not wired Ethernet, and the MAC panel then receives
        // null.
        byte[] macAddr = null;
        DataLinkConfiguration dataLink = netConf.getDataLink();
        if (dataLink instanceof WiredEthernetConfiguration) {
            WiredEthernetConfiguration wired = (WiredEthernetConfiguration) dataLink;
            // Both the child node and the MAC panel are tied to this interface's index, so that
            // they pick up its entry from later executor reports.
            this.add(new WiredEthernetConfigurationNode(exec, wired, netConf.getInterfaceIndex()));
            macAddr = wired.getMACAddress().getMACAddress();
        }
        
        this.panel = new EthernetMACAddressPanel(exec, macAddr, netConf.getInterfaceIndex());        
    }
    
    
    @Override
    public JPanel getPropertyPanel() {
        return this.panel;
    }

    @Override
    public String toString() {
        return NbBundle.getMessage(WiredEthernetInterfaceNode.class, "WiredEthernetInterfaceNode.Ethernet");
    }

}
