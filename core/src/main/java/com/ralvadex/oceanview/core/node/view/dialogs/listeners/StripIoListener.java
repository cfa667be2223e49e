/*
 * Declares print and copy callbacks taking ActionEvents, a boolean tag toggle, and the inherited
 * ViewNode getter.
 */
package com.ralvadex.oceanview.core.node.view.dialogs.listeners;

import java.awt.event.ActionEvent;

public interface StripIoListener extends ToolbarListener {
	void PrintButtonClicked(final ActionEvent evt);
	void CopyButtonClicked(final ActionEvent evt);
	void IoTag(final boolean bIO);
}
