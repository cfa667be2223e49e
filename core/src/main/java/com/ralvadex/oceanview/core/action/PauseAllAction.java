/*
 * Acquire menu and toolbar action that pauses every acquisition through the GraphOrganization
 * singleton, then posts the pause-all message on its event bus so that subscribers can react.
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
		id = "com.ralvadex.oceanview.core.action.PauseAllAction",
		category = "Acquire")
@ActionRegistration(
		iconInMenu = false,
		displayName = "#CTL_PauseAllAction"
		)
@ActionReferences( {
	@ActionReference(path = "Menu/Acquire", position = 33),
	@ActionReference(path = "Toolbars/Devices", position = 300)
})
/**
 *
 * action to globally pause all Play acquisitions
 */
public final class PauseAllAction implements ActionListener {

    @Override
	public void actionPerformed(ActionEvent e) {
        GraphOrganization.getInstance().pauseAllAcquisitions();
        
        // Posted only after pauseAllAcquisitions returns, following the same call-then-announce
        // order as the play and step actions.
        GraphOrganization.getInstance().getEventBus().post( EventBusMessage.getACQUIRE_PAUSEALL());
	}
}
