package com.ralvadex.oceanview.core.dialogs.network;

import com.ralvadex.oceanview.driverlayer.special.network.config.DataLinkConfiguration;
import com.ralvadex.oceanview.driverlayer.special.network.config.IPv4Configuration;
import com.ralvadex.oceanview.driverlayer.special.network.config.NetworkConfiguration;
import com.ralvadex.oceanview.driverlayer.special.network.config.NetworkInterfaceConfiguration;
import com.ralvadex.oceanview.driverlayer.special.network.config.WiFiConfiguration;
import com.ralvadex.oceanview.driverlayer.special.network.config.WiredEthernetConfiguration;

import java.util.ArrayList;
import java.util.List;

import javax.swing.tree.MutableTreeNode;

/**
 * A factory for creating tree nodes for network interface configurations.
 */
public class NetworkInterfaceNodeFactory
{
    /**
     * Create node for the data link configuration.
     *
     * @param executor the object for low level communication with the device.
     * @param unlock if the wireless network should be unlocked.
     * @param intf the interface configuration
     * @return the newly created node for the data link configuration.
     */
    public static MutableTreeNode createDataLinkNode(DeviceNetworkSettingsExecutor executor, NetworkInterfaceConfiguration intf, boolean unlock)
    {
        // Wired is tested before WiFi. Any other type, or null, returns null, so callers must
        // check the result before adding it.
        DataLinkConfiguration dataLink = intf.getDataLink();
        if(dataLink instanceof WiredEthernetConfiguration)
        {
            return new WiredEthernetInterfaceNode(executor, intf);
        }
        else if(dataLink instanceof WiFiConfiguration)
        {
            return new WiFiInterfaceNode(executor, intf, unlock);
        }
        else//unsupported data link type
        {
            return null;
        }

    }//end createDataLinkNode()

    /**
     * Create the nodes for the network configurations.
     *
     * @param executor the object for low level communication with the device.
     * @param intf the interface configuration
     * @return a list of the newly created nodes for network configuration.
     */
    public static List<MutableTreeNode> createNetworkNodes(DeviceNetworkSettingsExecutor executor, NetworkInterfaceConfiguration intf)
    {
        // Only IPv4 configurations produce nodes; other network types are skipped. The result is
        // an empty list, never null, when nothing matches.
        List<NetworkConfiguration> nets = intf.getNetworks();
        List<MutableTreeNode> retval = new ArrayList<MutableTreeNode>();
        for(NetworkConfiguration net : nets)
        {
            if(net instanceof IPv4Configuration)
            {
                // Each IPv4 node is given the owning interface's index so that its edits target
                // that interface.
                IPv4Node ipv4Node = new IPv4Node(executor, (IPv4Configuration) net, intf.getInterfaceIndex());
                retval.add(ipv4Node);
            }
        }
        return retval;
    }//end createNetworkNodes()

}//end NetworkInterfaceNodeFactory
