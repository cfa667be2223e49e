/*
 * Toolbar button with a save icon that posts FilePlayRecordTrigger.RECORD on GraphOrganization's
 * event bus. It touches no other state, so its whole effect depends on subscribers to that value.
 */
package com.ralvadex.oceanview.core.action;

import com.ralvadex.oceanview.core.files.FilePlayRecordTrigger;
import com.ralvadex.oceanview.core.node.connector.GraphOrganization;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import org.openide.awt.ActionID;
import org.openide.awt.ActionReference;
import org.openide.awt.ActionReferences;
import org.openide.awt.ActionRegistration;

@ActionID(
		id = "com.ralvadex.oceanview.core.action.SaveTriggerAction",
		category = "System")
@ActionRegistration(
		displayName = "#CTL_SaveTriggerAction",
                iconBase = "com/ralvadex/resources/FileSave_16.gif"
)
@ActionReferences( {
	@ActionReference(path = "Toolbars/Devices", position = 1150, separatorBefore = 1125)
})
public final class SaveTriggerAction implements ActionListener {

    @Override
	public void actionPerformed(ActionEvent ev) {
    	// The RECORD value itself is the posted event; nothing else is sent along with it.
    	GraphOrganization.getInstance().getEventBus().post( FilePlayRecordTrigger.RECORD);

	}
}
