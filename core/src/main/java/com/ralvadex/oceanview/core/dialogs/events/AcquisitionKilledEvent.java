/*
 * Action event for an acquisition stopped by the user, with a fixed command string.
 */
package com.ralvadex.oceanview.core.dialogs.events;

import java.awt.event.ActionEvent;

public class AcquisitionKilledEvent extends ActionEvent {

    public AcquisitionKilledEvent(	Object source,
									int ID)
    {
        super(source,ID,"Acquisition Killed by User");
    }

}
