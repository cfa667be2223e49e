/*
 * Runs at module start-up and decides whether the application runs as the paid version, using
 * Bridge.setPAID_VERSION. It relies on LimeLM's registration result and on the getAlpha/getEcho
 * flags kept by DirectoryLists. A DevelopmentBypass.txt file in the home folder skips the
 * licensing check and sets paid. Each path ends by posting the initial-opening message on the
 * graph event bus exactly once.
 */
package com.ralvadex.oceanview.core.misc;

import com.ralvadex.oceanview.core.interfaces.Licensing;
import com.ralvadex.oceanview.core.node.connector.GraphOrganization;
import com.ralvadex.oceanview.core.ui.EventBusMessage;
import com.ralvadex.oceanview.driverlayer.Bridge;
import com.ralvadex.oceanview.driverlayer.feature.FileUtilities;
import com.ralvadex.oceanview.driverlayer.files.DirectoryLists;
import com.ralvadex.oceanview.driverlayer.utility.DataPair;

import java.io.File;

import org.openide.modules.ModuleInstall;

public class ModuleLifecycle extends ModuleInstall {

    private Licensing lime;

    @Override
    public void restored() throws IllegalStateException {
        super.restored();

        File file = new File(FileUtilities.home() + "DevelopmentBypass.txt");
        if (!file.exists()) {
            // The first call builds LimeLM, which also runs its genuine check and checkActivate
            // before isRegistered is asked.
            lime = LimeLM.getInstance();
            if (lime.isRegistered()) {
                // A registered licence saves both flags as true, so later checks, including
                // LimeLM.checkActivate, see it as VALID straight away.
                DirectoryLists.getInstance().setAlpha(Boolean.TRUE);
                DirectoryLists.getInstance().setEcho(Boolean.TRUE);
                Bridge.setPAID_VERSION(true);
                postAllow();
                return;
            } else {
                // These are Boolean objects, and a null flag throws when unboxed, which escapes
                // from restored().
                Boolean trials = DirectoryLists.getInstance().getAlpha();
                Boolean paid = DirectoryLists.getInstance().getEcho();
                if (trials && paid) {
                    Bridge.setPAID_VERSION(true);
                    postAllow();
                    return;
                }
                if (trials) {
                    // This branch runs only when isRegistered was false above, so getEcho is set
                    // to FALSE here.
                    if (lime.isRegistered()) {
                        DirectoryLists.getInstance().setEcho(Boolean.TRUE);
                    } else {
                        DirectoryLists.getInstance().setEcho(Boolean.FALSE);
                    }
                }
                if (paid) {
                    Bridge.setPAID_VERSION(true);
                } else {
                    // Without the getEcho flag, any trial days left (for example 1) still allow
                    // paid mode. At 0, the state becomes LITE and paid is off.
                    if (lime.getTrialDaysRemaining() > 0) {
                        Bridge.setPAID_VERSION(true);
                    } else {
                        LicenseState.getInstance().setState(RegistrationState.LITE);
                        Bridge.setPAID_VERSION(false);
                    }
                }
            }
        } else {
            Bridge.setPAID_VERSION(true);
        }
        postAllow();
    }

    private void postAllow() {
        // Posts the INITIAL_OPENING message paired with 0. The early returns above call this
        // first, so it never runs twice.
        GraphOrganization.getInstance().getEventBus().post(new DataPair(EventBusMessage.getINITIAL_OPENING(), 0));
    }
}
