/*
 * Contract for setting and reading a node's display name.
 */
package com.ralvadex.oceanview.api.interfaces;

public interface NodeDecoration {
	void setVisualName(String name);
	String getVisualName();
}
