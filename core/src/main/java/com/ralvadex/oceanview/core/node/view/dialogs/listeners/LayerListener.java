/*
 * Declares callbacks for tag toggling, trend-trail display and reference creation, plus the
 * inherited ViewNode getter.
 */
package com.ralvadex.oceanview.core.node.view.dialogs.listeners;

public interface LayerListener extends ToolbarListener {
	void LayerTag(final boolean bLayerTag);
	void ShowTrendTrails(final boolean bTrends);
	void CreateReference(final Integer Colindex, boolean Activate);
}
