/*
 * Supplies localized display strings by looking up each key, which matches the method name, in
 * this package's resource bundle through NbBundle.
 */
package com.ralvadex.oceanview.core.node.view.benchmark;

import org.openide.util.NbBundle;

class Bundle {

    static String CTL_BenchMarkAction() {
        // The key is resolved against the properties bundle found next to this class.
        return NbBundle.getMessage(Bundle.class, "CTL_BenchMarkAction");
    }

    static String CTL_BenchMarkTopComponent() {
        return NbBundle.getMessage(Bundle.class, "CTL_BenchMarkTopComponent");
    }

    static String HINT_BenchMarkTopComponent() {
        return NbBundle.getMessage(Bundle.class, "HINT_BenchMarkTopComponent");
    }

    private void Bundle() {
    }
}
