/*
 * Looks up the localized display names of this package's actions by key through NbBundle's
 * resource bundle.
 */
package com.ralvadex.oceanview.grandwizard;

import org.openide.util.NbBundle;

class Bundle {

    static String CTL_NewWizardAction() {
        return NbBundle.getMessage(Bundle.class, "CTL_NewWizardAction");
    }

    static String CTL_ToolsAction() {
        return NbBundle.getMessage(Bundle.class, "CTL_ToolsAction");
    }

    private void Bundle() {
    }
}
