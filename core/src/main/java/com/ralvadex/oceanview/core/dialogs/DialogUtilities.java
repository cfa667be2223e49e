package com.ralvadex.oceanview.core.dialogs;

import java.awt.Rectangle;
import java.awt.Window;

import org.openide.util.Utilities;

/**
 * Helpers shared by the program's dialogs.
 */
public class DialogUtilities {

    private DialogUtilities() {
    }

    /**
     * Places the window in the middle of the usable screen area. The window should already have
     * its size (for example after pack()).
     */
    public static void centerDialog(Window dialog) {
        Rectangle r = Utilities.getUsableScreenBounds();
        dialog.setLocation(r.x + (r.width - dialog.getWidth()) / 2, r.y + (r.height - dialog.getHeight()) / 2);
    }
}
