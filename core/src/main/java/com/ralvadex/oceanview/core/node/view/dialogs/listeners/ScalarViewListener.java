/*
 * Declares peak toggling and clearing callbacks, plus the inherited ViewNode getter.
 */
package com.ralvadex.oceanview.core.node.view.dialogs.listeners;

public interface ScalarViewListener extends ToolbarListener {
	void ScalarViewTag(final boolean bPeakTag);
	void togglePeaks();
	void clearPeaks();
}
