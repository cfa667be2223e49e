/*
 * Action event reporting a removed feature, carrying the panel of the removed control.
 */
package com.ralvadex.oceanview.core.dialogs.events;

import java.awt.event.ActionEvent;

import javax.swing.JPanel;

public class AcquisitionFeatureRemovedEvent extends ActionEvent
{
    public AcquisitionFeatureRemovedEvent(	Object source,int ID,JPanel control)
    {
        super(source,ID,"Feature Removed by User");
        this.control=control;

    }
    public JPanel getControl()
    {
        return control;
    }

    /**
     * Stays null unless the constructor receives a panel.
     */
    private JPanel control=null;
     

}
