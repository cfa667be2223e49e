/*
 * Hardware menu entry at position 700 that opens the device manager's control dialog, with
 * separators at 650 and 750 around it.
 */
package com.ralvadex.oceanview.core.action;

import com.ralvadex.oceanview.core.managers.DeviceManager;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import org.openide.awt.ActionID;
import org.openide.awt.ActionReference;
import org.openide.awt.ActionReferences;
import org.openide.awt.ActionRegistration;

@ActionID(id = "com.ralvadex.oceanview.core.action.DeviceAction", category = "Tools")
@ActionRegistration(displayName = "#CTL_DeviceAction", iconInMenu = false)
@ActionReferences(value = {
	@ActionReference(path = "Menu/Hardware", position = 700, separatorBefore = 650, separatorAfter = 750)
})
public final class DeviceAction implements ActionListener {

	@Override
    public void actionPerformed(ActionEvent e) {
		// All work goes to the shared device manager singleton; this class keeps no state.
		DeviceManager.getInstance().showControlDialog();
	}
}
