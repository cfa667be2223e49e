/*
 * Base tree node that supplies a property panel and can attach a batch of child nodes in array
 * order.
 */
package com.ralvadex.oceanview.core.dialogs.network;

import javax.swing.tree.DefaultMutableTreeNode;
import javax.swing.tree.MutableTreeNode;

public abstract class PropertyPanelProviderNode extends DefaultMutableTreeNode implements PropertyPanelProvider
{
    /**
     * Always returns true, whatever the array holds.
     */
    protected boolean initializeChildren(MutableTreeNode[] childNodes)
    {
        for(MutableTreeNode child : childNodes)
        {
            this.add(child);
        }
        return true;
    }

}//end PropertyPanelProviderNode
