/*
 * Looks up localized strings by key from the package's Bundle.properties through NbBundle, with
 * one static method per key; the CIE 1931 view uses them for its window name, tooltip, toolbar
 * title, locus icon and toggle button tooltip.
 */
package com.ralvadex.oceanview.core.node.view.color;

import org.openide.util.NbBundle;

/**
 * Provides convenient access to the Bundle.properties file
 */
class Bundle {

    static String CTL_CIE1931Action() {
        return NbBundle.getMessage(Bundle.class, "CTL_CIE1931Action");
    }

    static String CTL_CIE1931TopComponent() {
        return NbBundle.getMessage(Bundle.class, "CTL_CIE1931TopComponent");
    }

    static String HINT_CIE1931TopComponent() {
        return NbBundle.getMessage(Bundle.class, "HINT_CIE1931TopComponent");
    }

    /**
     * Returns a resource path rather than display text; the view passes it to
     * ImageUtilities.loadImage to build the locus toggle icon.
     */
    static String LOCUS_IMAGE() {
        return NbBundle.getMessage(Bundle.class, "LOCUS_IMAGE");
    }

    static String TXT_color_controls() {
        return NbBundle.getMessage(Bundle.class, "TXT_color_controls");
    }

    static String TXT_locus_enable() {
        return NbBundle.getMessage(Bundle.class, "TXT_locus_enable");
    }

    private void Bundle() {
    }
}
