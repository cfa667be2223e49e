package com.ralvadex.oceanview.core.cookies.interfaces;

import org.openide.nodes.Node;

/**
 * 
 * This Interface is meant to be implemented by all Cookies associated with a device.
 */
public interface DataSourceCookie extends Node.Cookie
{
}
