/*
 * Marker interface with no methods.
 */
package com.ralvadex.oceanview.core.dialogs.listeners;

public interface MiniGraphListener {

}
