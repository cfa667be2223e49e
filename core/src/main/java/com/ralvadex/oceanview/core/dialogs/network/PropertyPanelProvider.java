/*
 * Lets a tree node supply the panel that edits its settings.
 */
package com.ralvadex.oceanview.core.dialogs.network;

import javax.swing.JPanel;

public interface PropertyPanelProvider
{
    public JPanel getPropertyPanel();
}//end PropertyPanelProvider
