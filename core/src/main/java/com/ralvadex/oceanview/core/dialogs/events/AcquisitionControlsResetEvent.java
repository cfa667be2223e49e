/*
 * Action event with a fixed command string; the caller gives the source and id.
 */
package com.ralvadex.oceanview.core.dialogs.events;

import java.awt.event.ActionEvent;

public class AcquisitionControlsResetEvent extends ActionEvent {

    public AcquisitionControlsResetEvent(	Object source,	int ID)
    {
        super(source,ID,"Acquisition Killed by User");
    }
}
