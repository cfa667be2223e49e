/*
 * Acquire menu and toolbar action that starts all acquisitions through GraphOrganization, then
 * announces it with the play-all message on the shared event bus.
 */
package com.ralvadex.oceanview.core.action;

import com.ralvadex.oceanview.core.node.connector.GraphOrganization;
import com.ralvadex.oceanview.core.ui.EventBusMessage;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import org.openide.awt.ActionID;
import org.openide.awt.ActionReference;
import org.openide.awt.ActionReferences;
import org.openide.awt.ActionRegistration;

@ActionID(
		id = "com.ralvadex.oceanview.core.action.PlayAllAction",
		category = "Acquire")
@ActionRegistration(
		iconInMenu = false,
		displayName = "#CTL_PlayAllAction"
		)
@ActionReferences( {
	@ActionReference(path = "Menu/Acquire", position = 30),
        @ActionReference(path = "Toolbars/Devices", position = 250)
})
/**
 *
 * action to globally start all acquisitions
 */
public final class PlayAllAction implements ActionListener {

    @Override
	public void actionPerformed(ActionEvent e) {
        // Passes false to runAllAcquisitions; the play-all message is posted only once that call
        // returns.
        GraphOrganization.getInstance().runAllAcquisitions(false);
        GraphOrganization.getInstance().getEventBus().post( EventBusMessage.getACQUIRE_PLAYALL());
	}
}
