/*
 * A tree node whose property panel edits the wired Ethernet settings of one interface. Its label
 * comes from a message bundle.
 */
package com.ralvadex.oceanview.core.dialogs.network;

import com.ralvadex.oceanview.driverlayer.special.network.config.WiredEthernetConfiguration;

import javax.swing.JPanel;
import javax.swing.tree.DefaultMutableTreeNode;

import org.openide.util.NbBundle;

public class WiredEthernetConfigurationNode extends DefaultMutableTreeNode implements PropertyPanelProvider {

    protected final WiredEthernetConfigurationPanel panel;
    
    public WiredEthernetConfigurationNode(DeviceNetworkSettingsExecutor exec, WiredEthernetConfiguration intf, int index) {
        this.panel = new WiredEthernetConfigurationPanel(exec, intf, index);
    }
    
    @Override
    public JPanel getPropertyPanel() {
        return this.panel;
    }

    @Override
    public String toString() {
        // NbBundle reads the bundle of the given class's package, and WiFiSecurityNode is in this
        // same package.
        return NbBundle.getMessage(WiFiSecurityNode.class, "WiredEthernetConfigurationNode.Settings");
    }
}
