package com.ralvadex.oceanview.core.cookies.interfaces;

import org.openide.nodes.Node;

/**
 * Interface to mark classes as implementing a cookie, which then allows the associated
 * acquisition to be Removed.
 */
public interface RemovableAcquisitionCookie extends Node.Cookie
{
	/**
	 * Instructs the cookie to initiate the procedure necessary to remove an acquisition.
	 */
	public void removeAcquisition();
}
