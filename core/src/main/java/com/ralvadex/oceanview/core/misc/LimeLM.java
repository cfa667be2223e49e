/*
 * Connects the TurboActivate licensing library to the application's Licensing interface. The first
 * getInstance call builds the singleton. That build checks the installation is genuine and then
 * runs checkActivate, which turns the DirectoryLists flags, the activation status, the trial days
 * and the "updates" feature date into a RegistrationState. The result goes into its own fields and
 * is copied into LicenseState. Operations that change activation recompute the state and then
 * notify the registered listeners in the order they were added.
 */
package com.ralvadex.oceanview.core.misc;

import com.ralvadex.oceanview.core.interfaces.Licensing;
import com.ralvadex.oceanview.core.wizards.activation.COMException;
import com.ralvadex.oceanview.core.wizards.activation.DateTimeException;
import com.ralvadex.oceanview.core.wizards.activation.GUIDMismatchException;
import com.ralvadex.oceanview.core.wizards.activation.InvalidArgsException;
import com.ralvadex.oceanview.core.wizards.activation.IsGenuineResult;
import com.ralvadex.oceanview.core.wizards.activation.NotActivatedException;
import com.ralvadex.oceanview.core.wizards.activation.ProductDetailsException;
import com.ralvadex.oceanview.core.wizards.activation.TurboActivate;
import com.ralvadex.oceanview.driverlayer.files.DirectoryLists;

import java.io.File;
import java.io.IOException;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Iterator;
import java.util.Vector;
import java.util.logging.Logger;

import org.openide.LifecycleManager;

public class LimeLM implements Licensing {

    private LimeLM() {
        initialize();
    }

    private static class LimeLMHolder {

        private static final LimeLM INSTANCE = new LimeLM();
    }

    /**
     * Returned as the Licensing interface, so callers use only the interface methods and never
     * call checkActivate directly.
     */
    public static Licensing getInstance() {
        return LimeLMHolder.INSTANCE;
    }
    private static final Logger LOG = Logger.getLogger(LimeLM.class.getName());
    private RegistrationState licenseState = RegistrationState.UNDEFINED;
    private int trialDaysRemaining = 0;
    private Date subscriptionEndDate = null;
    /**
     * Vector keeps duplicates, so a listener added twice is notified twice per event.
     */
    private Vector<Listener> listeners = new Vector<Listener>();

    /**
     * Runs once, from the constructor. The finally block makes sure checkActivate runs even when
     * any of the caught exceptions is thrown.
     */
    private void initialize() {
        TurboActivate.VersionGUID = "YOUR_TURBOACTIVATE_VERSION_GUID";
        try {
            String libName;
            // When the environment variable is missing, the message text itself is passed as the
            // folder, so the later TurboActivate calls fail and land in the catch blocks.
            if (System.getenv("TURBOACTIVATE_LIBRARY") == null) {
                libName = "Please define TURBOACTIVATE_LIBRARY  env variable, setting it to the path of the folder containing the TurboActivate.dat file";
            } else {
                libName = System.getenv("TURBOACTIVATE_LIBRARY") + File.separator;
            }
            TurboActivate.SetTurboActivateFolder(libName);
            TurboActivate.SetPDetsLocation();
            IsGenuineResult genuineResult = TurboActivate.IsGenuine(
                    60,
                    14,
                    true,
                    false);
            // InternetError counts as genuine, so a machine with no connection keeps its
            // activation instead of being deactivated below.
            boolean isGenuine = (genuineResult == IsGenuineResult.Genuine)
                    || (genuineResult == IsGenuineResult.GenuineFeaturesChanged)
                    || (genuineResult == IsGenuineResult.InternetError);
            if (genuineResult == IsGenuineResult.InternetError) {
                LOG.warning("Internet connection error");
            }
            // Only an activated install that fails the genuine check is deactivated. The key is
            // kept, because false is passed.
            if (isGenuine == false && TurboActivate.IsActivated()) {
                TurboActivate.Deactivate(false);
                LOG.warning("Deactivating License");
            }

        } catch (NotActivatedException na) {
            LOG.warning(na.getLocalizedMessage());
        } catch (GUIDMismatchException gu) {
            LOG.warning(gu.getLocalizedMessage());
        } catch (ProductDetailsException pd) {
            LOG.warning(pd.getLocalizedMessage());
        } catch (COMException comException) {
            LOG.warning(comException.getLocalizedMessage());
        } catch (DateTimeException dt) {
            LOG.warning(dt.getLocalizedMessage());
        } catch (InvalidArgsException ia) {
            LOG.warning(ia.getLocalizedMessage());
        } catch (UnsatisfiedLinkError ul) {
            LOG.warning("Cannot find native libraries to enforce licensing. " + ul.getLocalizedMessage());
            // A missing native library ends the application with exit status 0 rather than letting
            // it run without licensing.
            LifecycleManager.getDefault().exit(0);
        } catch (Exception e) {
            LOG.warning(e.getLocalizedMessage());
        } finally {
            checkActivate();
        }


    }

    /**
     * Order of decision: if both DirectoryLists flags are true, the state is VALID without asking
     * TurboActivate. If not activated, getAlpha picks between LITE and TIMELEFT. If activated, the
     * update date is compared with the build. A null flag throws when unboxed, the catch logs it,
     * and the state stays as it was.
     */
    public void checkActivate() {
        try {
            Boolean trials = DirectoryLists.getInstance().getAlpha();
            Boolean register = DirectoryLists.getInstance().getEcho();

            if (trials && register) {
                licenseState = RegistrationState.VALID;
                LicenseState.getInstance().setState(licenseState);
                return;
            } else if (!(TurboActivate.IsActivated())) {
                // With getAlpha false, the state is always LITE, but the remaining trial days are
                // still recorded.
                if (!trials) {
                    trialDaysRemaining = TurboActivate.TrialDaysRemaining();
                    licenseState = RegistrationState.LITE;
                    LicenseState.getInstance().setState(licenseState);
                    LicenseState.getInstance().setRemains(trialDaysRemaining);
                } else {
                    licenseState = RegistrationState.TIMELEFT;
                    trialDaysRemaining = TurboActivate.TrialDaysRemaining();
                    // TIMELEFT needs at least one day left. For example, 0 days falls back to
                    // LITE, while 3 days stays TIMELEFT.
                    if (trialDaysRemaining < 1) {
                        licenseState = RegistrationState.LITE;
                    }
                    LicenseState.getInstance().setRemains(trialDaysRemaining);
                    LicenseState.getInstance().setState(licenseState);
                }
            } else {
                Date buildDate = VersionInformation.getCoreBuildTimestamp();
                SimpleDateFormat format = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss Z");
                String featureDateString = TurboActivate.GetFeatureValue("updates");
                subscriptionEndDate = null;
                if (null != featureDateString) {
                    featureDateString = featureDateString.trim();
                    // The feature value has no zone, so " -0500" is appended so that the "Z" in
                    // the pattern can parse it.
                    featureDateString = featureDateString + " -0500";
                    try {
                        subscriptionEndDate = format.parse(featureDateString);
                    } catch (ParseException pe) {
                        subscriptionEndDate = null;
                    }
                }
                // A missing or unparseable feature value falls back to the fixed date, so the
                // comparison below always has a date to use.
                if (null == subscriptionEndDate) {
                    subscriptionEndDate = format.parse("2017-01-01 00:00:00 -0500");
                }

                // An update period that ended before this core build was stamped gives
                // UNLICENSED_UPDATE. An end date on or after the build timestamp gives VALID.
                if (subscriptionEndDate.before(buildDate)) {
                    licenseState = RegistrationState.UNLICENSED_UPDATE;
                    LicenseState.getInstance().setState(licenseState);
                } else {
                    licenseState = RegistrationState.VALID;
                    LicenseState.getInstance().setState(licenseState);
                }
            }
        } catch (Exception e) {
            LOG.warning(e.getLocalizedMessage());
        }
    }

    @Override
    public boolean isRegistered() {
        // Only VALID counts as registered. TIMELEFT, LITE and UNLICENSED_UPDATE all return false.
        if (licenseState == RegistrationState.VALID) {
            return true;
        }
        return false;
    }

    @Override
    public int getTrialDaysRemaining() {
        return trialDaysRemaining;
    }

    @Override
    public Date getUpdateSubscriptionEndDate() {
        return subscriptionEndDate;
    }

    @Override
    public void recheckLicenseStatus() {
        // The state is recomputed before listeners are notified, so they see the new values.
        checkActivate();
        fireLicenseChangeEvent();
    }

    @Override
    public void deactivate(boolean clearKey) {
        try {
            TurboActivate.Deactivate(clearKey);
            fireLicenseChangeEvent();
        } catch (Exception ex) {
        }
    }

    @Override
    public void getOfflineActivationRequest(File file) throws IOException {
        try {
            // Any library failure is rethrown as IOException, so callers handle a single checked
            // type.
            TurboActivate.ActivationRequestToFile(file.getAbsolutePath());
        } catch (Exception ex) {
            throw new IOException(ex);
        }
    }

    @Override
    public void applyOfflineActivation(File file) throws IOException {
        try {
            // On success, the state is recomputed and then listeners are told. Any failure skips
            // both and comes out as IOException.
            TurboActivate.ActivateFromFile(file.getAbsolutePath());
            checkActivate();
            fireLicenseChangeEvent();
        } catch (Exception ex) {
            throw new IOException(ex);
        }
    }

    @Override
    public void getOfflineDeactivationRequest(File file) throws NotActivatedException, IOException {
        try {
            TurboActivate.DeactivationRequestToFile(file.getAbsolutePath(),true);
            checkActivate();
            fireLicenseChangeEvent();
        } catch (NotActivatedException ex) {
            throw ex;
        } catch (Exception ex) {
            throw new IOException(ex);
        }
    }

    @Override
    public void addLicenseListener(Listener l) {
        listeners.add(l);
    }

    @Override
    public void removeLicenseListener(Listener l) {
        listeners.remove(l);
    }

    /**
     * Listeners are called one at a time on the caller's thread, in the order they were added.
     */
    private void fireLicenseChangeEvent() {
        Iterator<Listener> iter = listeners.iterator();
        while (iter.hasNext()) {
            iter.next().licenseStatusChanged();
        }
    }
}
