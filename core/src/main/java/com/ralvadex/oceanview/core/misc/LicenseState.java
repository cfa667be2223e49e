/*
 * Keeps a process-wide record of the current RegistrationState and the remaining trial count.
 * LimeLM writes it and other code reads it through the lazily created singleton.
 */
package com.ralvadex.oceanview.core.misc;

public class LicenseState {

    private LicenseState() {
    }

    /**
     * The nested holder class is only initialised on the first call, which gives lazy, once-only
     * creation.
     */
    public static LicenseState getInstance() {
        return LicenseStateHolder.INSTANCE;
    }

    public RegistrationState getState() {
        return state;
    }

    public void setState(RegistrationState state) {
        this.state = state;
    }

    public int getRemains() {
        return remains;
    }

    public void setRemains(int remains) {
        this.remains = remains;
    }

    private static class LicenseStateHolder {

        private static final LicenseState INSTANCE = new LicenseState();
    }

    /**
     * The state starts as LITE and remains starts at 0 until LimeLM sets them.
     */
    private RegistrationState state = RegistrationState.LITE;
    private int remains;
}
