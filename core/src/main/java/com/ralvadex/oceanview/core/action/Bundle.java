/*
 * Typed accessors for the localized display strings of this package's actions. Each static method
 * asks NbBundle for one key from the resource bundle that sits beside this class. A missing key
 * therefore shows up only when that method is called, as a MissingResourceException.
 */
package com.ralvadex.oceanview.core.action;

import org.openide.util.NbBundle;

/**
 * Package-private, so only this package's actions use these helpers. The keys match the "#CTL_..."
 * display names in the action registrations.
 */
class Bundle {

    static String CTL_CheckUpdatesAction() {
        return NbBundle.getMessage(Bundle.class, "CTL_CheckUpdatesAction");
    }

    static String CTL_DeviceAction() {
        return NbBundle.getMessage(Bundle.class, "CTL_DeviceAction");
    }

    static String CTL_LicensingAction() {
        return NbBundle.getMessage(Bundle.class, "CTL_LicensingAction");
    }

    static String CTL_OceanViewOpen() {
        return NbBundle.getMessage(Bundle.class, "CTL_OceanViewOpen");
    }

    static String CTL_OceanViewSave() {
        return NbBundle.getMessage(Bundle.class, "CTL_OceanViewSave");
    }

    static String CTL_PauseAllAction() {
        return NbBundle.getMessage(Bundle.class, "CTL_PauseAllAction");
    }

    static String CTL_PlayAllAction() {
        return NbBundle.getMessage(Bundle.class, "CTL_PlayAllAction");
    }

    static String CTL_SaveTriggerAction() {
        return NbBundle.getMessage(Bundle.class, "CTL_SaveTriggerAction");
    }

    static String CTL_StepAllAction() {
        return NbBundle.getMessage(Bundle.class, "CTL_StepAllAction");
    }
    private void Bundle() {
    }
}
