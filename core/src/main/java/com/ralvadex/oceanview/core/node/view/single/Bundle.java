/*
 * Resolves localized UI strings for this package's scalar views. Each static method passes one
 * fixed key to NbBundle.getMessage, with this class as the anchor, so the text comes from the
 * resource bundle beside the class in the current locale. A key absent from that bundle makes the
 * call throw MissingResourceException rather than return a default.
 */
package com.ralvadex.oceanview.core.node.view.single;

import org.openide.util.NbBundle;

class Bundle {

    static String CTL_ScalarAction() {
        return NbBundle.getMessage(com.ralvadex.oceanview.core.node.view.single.Bundle.class, "CTL_ScalarAction");
    }

    static String CTL_ScalarTopComponent() {
        return NbBundle.getMessage(com.ralvadex.oceanview.core.node.view.single.Bundle.class, "CTL_ScalarTopComponent");
    }

    static String HINT_ScalarTopComponent() {
        return NbBundle.getMessage(com.ralvadex.oceanview.core.node.view.single.Bundle.class, "HINT_ScalarTopComponent");
    }

    static String ScalarTopComponent_layer_graphic() {
        return NbBundle.getMessage(com.ralvadex.oceanview.core.node.view.single.Bundle.class, "ScalarTopComponent_layer_graphic");
    }

    static String ScalarTopComponent_layer_tooltip() {
        return NbBundle.getMessage(com.ralvadex.oceanview.core.node.view.single.Bundle.class, "ScalarTopComponent_layer_tooltip");
    }

    static String ScalarTopComponent_layer_txt() {
        return NbBundle.getMessage(com.ralvadex.oceanview.core.node.view.single.Bundle.class, "ScalarTopComponent_layer_txt");
    }

    private void Bundle() {
    }
}
