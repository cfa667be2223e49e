/*
 * Tree node for the wireless security settings of one interface, whose property panel edits those
 * settings through the shared executor.
 */
package com.ralvadex.oceanview.core.dialogs.network;

import com.ralvadex.oceanview.driverlayer.special.network.config.WiFiConfiguration;

import javax.swing.JPanel;
import javax.swing.tree.DefaultMutableTreeNode;

import org.openide.util.NbBundle;

public class WiFiSecurityNode extends DefaultMutableTreeNode implements PropertyPanelProvider
{
    private final WiFiSecurityPanel panel;

    public WiFiSecurityNode(DeviceNetworkSettingsExecutor exec, WiFiConfiguration wifiFeature, int interfaceIndex)
    {
        // Unlike the network node, this panel takes no unlock flag, only the configuration and
        // interface index.
        this.panel = new WiFiSecurityPanel(exec, wifiFeature, interfaceIndex);
    }
    
    @Override
    public JPanel getPropertyPanel()
    {
        return this.panel;
    }

    @Override
    public String toString()
    {
        return NbBundle.getMessage(WiFiSecurityNode.class, "WiFiSecurityNode.Security");
    }

}//end class WiFiSecurityNode
