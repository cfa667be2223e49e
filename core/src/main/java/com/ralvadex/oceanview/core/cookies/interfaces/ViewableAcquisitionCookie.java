package com.ralvadex.oceanview.core.cookies.interfaces;

import org.openide.nodes.Node;

/**
 * Interface to mark classes as implementing a cookie, so as to allow the corresponding
 * acquisition to be viewed in a dashboard.
 */
public interface ViewableAcquisitionCookie extends Node.Cookie
{
	/**
	 * Instructs the cookie to show the dashboard for the acquisition.
	 */
	public void viewDashboard();
}
