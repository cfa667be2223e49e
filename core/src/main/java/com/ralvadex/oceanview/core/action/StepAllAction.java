/*
 * Acquire menu and toolbar action that takes a single step of every current acquisition through
 * GraphOrganization, then posts the step-all message on the shared event bus. It follows the same
 * call-then-announce order as the play and pause actions.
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
		id = "com.ralvadex.oceanview.core.action.StepAllAction",
		category = "Acquire")
@ActionRegistration(
		iconInMenu = false,
		displayName = "#CTL_StepAllAction"
		)
@ActionReferences( {
	@ActionReference(path = "Menu/Acquire", position = 42),
	@ActionReference(path = "Toolbars/Devices", position = 350)
})
/**
 *
 * action to globally take a single step for ALL current acquisitions
 */
public final class StepAllAction implements ActionListener {

    @Override
	public void actionPerformed(ActionEvent e) {
        GraphOrganization.getInstance().stepAllAcquisitions();
        // Posted after stepAllAcquisitions returns, so subscribers hear of the step only after the
        // call completes.
        GraphOrganization.getInstance().getEventBus().post( EventBusMessage.getACQUIRE_STEPALL());
	}
}
