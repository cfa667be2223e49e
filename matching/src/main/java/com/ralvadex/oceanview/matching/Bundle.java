/*
 * Supplies localized strings for the library window's action name, title and tooltip, each looked
 * up by key in the resource bundle that sits beside this class through NbBundle.
 */
package com.ralvadex.oceanview.matching;

import org.openide.util.NbBundle;

class Bundle {

    static String CTL_LibraryAction() {
        return NbBundle.getMessage(Bundle.class, "CTL_LibraryAction");
    }

    static String CTL_LibraryTopComponent() {
        return NbBundle.getMessage(Bundle.class, "CTL_LibraryTopComponent");
    }

    static String HINT_LibraryTopComponent() {
        return NbBundle.getMessage(Bundle.class, "HINT_LibraryTopComponent");
    }

    private void Bundle() {
    }
}
