/*
 * Unnamed root of the interface tree whose label text comes from the resource bundle.
 */
package com.ralvadex.oceanview.core.dialogs.network;

import javax.swing.tree.DefaultMutableTreeNode;

import org.openide.util.NbBundle;

public class RootNode extends DefaultMutableTreeNode
{
    public RootNode()
    {
    }
    
    @Override
    public String toString()
    {
        // Looked up under this key in the bundle beside this class.
        return NbBundle.getMessage(RootNode.class, "RootNode.Interfaces");
    }

}//end RootNode
