package com.ralvadex.oceanview.core.node.view.dialogs.listeners;

import com.ralvadex.oceanview.core.node.view.ViewNode;

/**
 * 
 * Interface to support returning the ViewNode associated with the ToolbarListener
 * 
 */

public interface ToolbarListener {
	/**
	 * Root of the toolbar listener interfaces; every sub-interface inherits this requirement.
	 */
	public ViewNode getViewNode();
	
}
