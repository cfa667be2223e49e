/*
 * Keeps the tree of network interfaces shown in the dialog, rebuilding one NetworkInterfaceNode
 * per interface configuration beneath a RootNode and passing each node the unlock flag given at
 * construction.
 */
package com.ralvadex.oceanview.core.dialogs.network;

import com.ralvadex.oceanview.driverlayer.special.network.config.NetworkInterfaceConfiguration;

import java.util.List;

import javax.swing.tree.DefaultTreeModel;

public class NetworkInterfaceTreeModel extends DefaultTreeModel
{
    private boolean unlock;
    
    public NetworkInterfaceTreeModel(RootNode root, boolean unlock)
    {
        super(root);
        this.unlock = unlock;
    }

    public void rebuild(DeviceNetworkSettingsExecutor executor, List<NetworkInterfaceConfiguration> intfs)
    {
        // A null list leaves the current tree as it is, while an empty list clears every interface
        // node.
        if(null == intfs) { return; }
        this.getRootNode().removeAllChildren();
        
        for(NetworkInterfaceConfiguration iface : intfs)
        {
            NetworkInterfaceNode node = new NetworkInterfaceNode(executor, iface,unlock);
            this.getRootNode().add(node);
        }
        // Tells listeners the whole structure changed, so attached views redraw after the children
        // were replaced.
        this.reload();

    }//end rebuild()

    /**
     * The cast relies on the root still being the RootNode passed to the constructor.
     */
    protected RootNode getRootNode()
    {
        return (RootNode) this.getRoot();
    }

}//end NetworkInterfaceTreeModel
