package com.ralvadex.oceanview.core.cookies.interfaces;

import org.openide.nodes.Node;

/**
 * Interface used to associate nodes with a special type of cookie.
 */
public interface RemovableDataSourceCookie extends Node.Cookie
{
	/**
	 * When implemented, this method removes the device associated with the node whose
	 * cookie type is implementing this interface.
	 */
	public void removeDevice();
}
