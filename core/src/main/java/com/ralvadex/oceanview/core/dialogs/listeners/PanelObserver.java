/*
 * Callbacks through which an observer changes toolbar buttons, resizes the toolbar, enables or
 * disables it, and removes it.
 */
package com.ralvadex.oceanview.core.dialogs.listeners;

import java.awt.Rectangle;

import javax.swing.JButton;

public interface PanelObserver
{
    public void activateButton(JButton jb);

    public void deActivateButton(JButton jb);

    public void renameButton(JButton jb,String text);

    public void resizeToolBar(Rectangle rt);

    public void enableToolBar(boolean state);
    public void killToolbar();
 
}
