/*
 * Wraps NbBundle lookups so code in this package fetches localized texts by method call instead of
 * key strings; NbBundle resolves each key from the Bundle properties beside this class, following
 * the current locale.
 */
package com.ralvadex.oceanview.core.node.view.dual;

@SuppressWarnings("all")
 class Bundle {

    /**
     * Each accessor passes its own name as the key, and NbBundle throws MissingResourceException
     * when that key is absent.
     */
    static java.lang.String CTL_SpectrumAction() {
        return org.openide.util.NbBundle.getMessage(Bundle.class, "CTL_SpectrumAction");
    }
    static java.lang.String CTL_SpectrumTopComponent() {
        return org.openide.util.NbBundle.getMessage(Bundle.class, "CTL_SpectrumTopComponent");
    }
    static java.lang.String HINT_SpectrumTopComponent() {
        return org.openide.util.NbBundle.getMessage(Bundle.class, "HINT_SpectrumTopComponent");
    }
    static java.lang.String TTL_CLOSE_WINDOW() {
        return org.openide.util.NbBundle.getMessage(Bundle.class, "TTL_CLOSE_WINDOW");
    }
    static java.lang.String TXT_CLOSE_WINDOW() {
        return org.openide.util.NbBundle.getMessage(Bundle.class, "TXT_CLOSE_WINDOW");
    }
    private void Bundle() {
    }
}
