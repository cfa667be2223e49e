/*
 * Static accessors that look up the preview action and top-component strings by key in this
 * package's NbBundle resources.
 */
package com.ralvadex.oceanview.preview.view;

import org.openide.util.NbBundle;

class Bundle {

    static String CTL_PreAction() {
        return NbBundle.getMessage(Bundle.class, "CTL_PreAction");
    }

    static String CTL_PreTopComponent() {
        return NbBundle.getMessage(Bundle.class, "CTL_PreTopComponent");
    }

    static String HINT_PreTopComponent() {
        return NbBundle.getMessage(Bundle.class, "HINT_PreTopComponent");
    }

    private void Bundle() {
    }
}
