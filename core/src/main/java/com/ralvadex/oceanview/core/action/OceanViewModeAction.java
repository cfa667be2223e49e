/*
 * Each time the action fires, toggles the mode on the object from OperationMode.getInstance(),
 * then calls postModeChangeMessage(true) on what toggleMode returns; the event is ignored.
 */
package com.ralvadex.oceanview.core.action;

import com.ralvadex.oceanview.core.misc.OperationMode;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

public final class OceanViewModeAction implements ActionListener {

	private boolean basic = true;
	
	@Override
	public void actionPerformed(ActionEvent e) {
		OperationMode.getInstance().toggleMode()
			.postModeChangeMessage(true);
	}
        
}
