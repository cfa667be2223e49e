package com.ralvadex.ooiutils.system;

import java.awt.Font;
import javax.swing.JSpinner;
import javax.swing.UIManager;

/**
 * Small helpers for Swing components.
 */
public class UITools {

    private UITools() {
    }

    /** Gives the spinners the look and feel's spinner font. */
    public static void adjustSpinnerFont(JSpinner... spinners) {
        Font font = UIManager.getFont("Spinner.font");
        if (font == null) {
            return;
        }
        for (JSpinner spinner : spinners) {
            spinner.setFont(font);
            spinner.getEditor().setFont(font);
        }
    }
}
