package com.ralvadex.oceanview.core.dialogs.network;

import com.ralvadex.oceanview.driverlayer.special.network.config.NetworkInterfaceConfiguration;

import java.util.List;

import javax.swing.JPanel;
import javax.swing.tree.MutableTreeNode;

import org.openide.util.NbBundle;

/**
 * A tree node for a network adapters enumerated in a tree view.
 */
public class NetworkInterfaceNode extends PropertyPanelProviderNode implements SettingsSaver
{
    /** The executor used for querying and setting network configuration settings. */
    protected final DeviceNetworkSettingsExecutor executor;

    /** The index of the interface. */
    protected final int index;

    /** The property panel. */
    protected final InterfaceEnabledPanel panel;

    /**
     * Children are added in a fixed order: the data link node first, if its type is supported,
     * then one node per IPv4 network. Only the data link node receives unlock.
     */
    public NetworkInterfaceNode(DeviceNetworkSettingsExecutor exec, NetworkInterfaceConfiguration iface, boolean unlock)
    {
        executor = exec;
        this.index = iface.getInterfaceIndex();
        MutableTreeNode dataLinkNode = NetworkInterfaceNodeFactory.createDataLinkNode(exec, iface, unlock);
        // createDataLinkNode returns null for data link types other than wired or WiFi. Such an
        // interface gets no data link child.
        if(null != dataLinkNode)
        {
            this.add(dataLinkNode);
        }

        List<MutableTreeNode> networkNodes = NetworkInterfaceNodeFactory.createNetworkNodes(exec, iface);
        for(MutableTreeNode node : networkNodes)
        {
            this.add(node);
        }

        // Created last. The panel registers itself as a listener with the shared executor.
        this.panel = new InterfaceEnabledPanel(executor, iface);
    }

    /**
     * <code>{@inheritDoc}</code>
     */
    @Override
    public void saveSettings()
    {
        // Saves only this interface's settings, selected by its index.
        executor.saveSettings(index);
    }

    /**
     * <code>{@inheritDoc}</code>
     * @return the property panel for the node.
     */
    @Override
    public JPanel getPropertyPanel()
    {
        return panel;
    }

    /**
     * <code>{@inheritDoc}</code>
     * @return the string representation of the node
     */
    @Override
    public String toString()
    {
        // The interface index is passed as the message argument for the label.
        return NbBundle.getMessage(NetworkInterfaceNode.class, "NetworkInterfaceNode.Interface", this.index);
    }
}//end NetworkInterfaceNode
