package com.ralvadex.oceanview.core.interfaces;

import com.ralvadex.oceanview.core.wizards.activation.NotActivatedException;

import java.io.File;
import java.io.IOException;
import java.util.Date;

/**
 * Called by modules when Licensing is in place.
 * All other modules should not implement this. 
 */
public interface Licensing {    
    boolean isRegistered();
    int getTrialDaysRemaining();
    Date getUpdateSubscriptionEndDate();       // null if not registered
    void getOfflineActivationRequest(File file) throws IOException;
    void getOfflineDeactivationRequest(File file) throws NotActivatedException, IOException;
    void applyOfflineActivation(File file) throws IOException;
    void recheckLicenseStatus();    // Online
    void deactivate(boolean completely);
    
    public void addLicenseListener(Listener li);
    public void removeLicenseListener(Listener li);

    /**
     * licenseStatusChanged passes no state, so a listener has to query methods such as
     * isRegistered or getTrialDaysRemaining itself after each call.
     */
    public interface Listener {
        public void licenseStatusChanged();
    }

}
