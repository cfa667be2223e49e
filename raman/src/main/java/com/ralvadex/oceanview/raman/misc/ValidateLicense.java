package com.ralvadex.oceanview.raman.misc;

import com.ralvadex.oceanview.driverlayer.Bridge;

/**
 * Answers whether the Raman algorithms may be offered. It reports the licence state the program
 * settled on at start (core's ModuleLifecycle sets the paid flag on the Bridge); a LITE install is
 * not enabled.
 */
public class ValidateLicense {

    private ValidateLicense() {
    }

    public static ValidateLicense getInstance() {
        return ValidateLicenseHolder.INSTANCE;
    }

    /**
     * Read again on every call, so a change of the licence state is seen at once.
     */
    public boolean isEnabled() {
        return Bridge.isPAID_VERSION();
    }

    private static class ValidateLicenseHolder {

        private static final ValidateLicense INSTANCE = new ValidateLicense();
    }
}
