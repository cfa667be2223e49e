/*
 * Callback reporting whether the user data in the given panel is valid.
 */
package com.ralvadex.oceanview.core.dialogs.listeners;

import javax.swing.JPanel;

public interface ValidityListener {

    public void userDataValid(JPanel panel, boolean valid);
}
