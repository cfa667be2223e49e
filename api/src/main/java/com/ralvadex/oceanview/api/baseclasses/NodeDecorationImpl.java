/*
 * Holds one display name for a node and returns it unchanged.
 */
package com.ralvadex.oceanview.api.baseclasses;

import com.ralvadex.oceanview.api.interfaces.NodeDecoration;

public class NodeDecorationImpl implements NodeDecoration {
	private String name;

	@Override
	public void setVisualName(String name) {
		this.name = name;
	}

	@Override
	public String getVisualName() {
		// Null until setVisualName has been called.
		return name;
	}
}
