/*
 * Builds a tree node for one IPv4 configuration. It always holds an address child, and adds a
 * multicast child only when the configuration is the multicast subtype. Both children get the same
 * executor and interface index, and the node's label comes from the resource bundle.
 */
package com.ralvadex.oceanview.core.dialogs.network;

import com.ralvadex.oceanview.driverlayer.special.network.config.IPv4Configuration;

import javax.swing.tree.DefaultMutableTreeNode;

import org.openide.util.NbBundle;

/**
 * Configuration information for IPv4.
 */
public class IPv4Node extends DefaultMutableTreeNode {

    public IPv4Node(DeviceNetworkSettingsExecutor exec, IPv4Configuration ipv4, int index) {
        IPv4AddressNode addrNode = new IPv4AddressNode(exec, ipv4, index);
        this.add(addrNode);

        if (ipv4 instanceof IPv4Configuration.Multicast) {
            IPv4MulticastNode multicastNode = new IPv4MulticastNode(exec, (IPv4Configuration.Multicast) ipv4, index);
            this.add(multicastNode);
        }
    }

    @Override
    public String toString() {
        return NbBundle.getMessage(IPv4Node.class, "IPv4Node.IPv4");
    }
}
