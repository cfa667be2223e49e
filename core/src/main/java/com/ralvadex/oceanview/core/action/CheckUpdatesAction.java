/*
 * Menu action that runs an update check and then tells the user the result. It opens a progress
 * dialog and registers that dialog as a listener on the update manager singleton before starting
 * the check. Once the dialog's setVisible call returns, it reads the manager's last update
 * descriptor. With no descriptor, the user gets either a subscription-expired message or a
 * no-updates message; with one, the descriptor is shown in an info panel.
 */
package com.ralvadex.oceanview.core.action;

import com.ralvadex.oceanview.core.dialogs.CheckForUpdatesDialog;
import com.ralvadex.oceanview.core.dialogs.DialogUtilities;
import com.ralvadex.oceanview.core.dialogs.UpdateInfoPanel;
import com.ralvadex.oceanview.core.managers.UpdateManager;
import com.ralvadex.oceanview.core.misc.LimeLM;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.util.Date;

import javax.swing.JOptionPane;

import org.openide.DialogDescriptor;
import org.openide.DialogDisplayer;
import org.openide.NotifyDescriptor;
import org.openide.awt.ActionID;
import org.openide.awt.ActionReference;
import org.openide.awt.ActionReferences;
import org.openide.awt.ActionRegistration;
import org.openide.util.HelpCtx;
import org.openide.windows.WindowManager;

@ActionID(id = "com.ralvadex.oceanview.core.action.CheckUpdatesAction", category = "Tools")
@ActionRegistration(displayName = "#CTL_CheckUpdatesAction", iconInMenu = false)
@ActionReferences(value = {
    @ActionReference(path = "Menu/Tools", position = 3000)
})
public final class CheckUpdatesAction implements ActionListener {

    @Override
    public void actionPerformed(ActionEvent e) {
        CheckForUpdatesDialog dia = new CheckForUpdatesDialog(WindowManager.getDefault().getMainWindow(), true);
        DialogUtilities.centerDialog(dia);
        UpdateManager updateManager = UpdateManager.getInstance();
        // Registered before checkForUpdates, so any notifications the check sends can reach the
        // dialog.
        updateManager.addListener(dia);
        updateManager.checkForUpdates();
        dia.setVisible(true);
        // Runs only after setVisible returns, so it reads whatever descriptor the manager holds at
        // that moment.
        showUpdateStatus();
    }

    private void showUpdateStatus() {
        UpdateManager.UpdateDescriptor update = UpdateManager.getInstance().getLastUpdateDescriptor();
        // A null descriptor means no update is known. For a registered licence, the subscription
        // end date is checked first, so an expired subscription gets its own message instead of
        // the generic one.
        if (null == update) {
            if (LimeLM.getInstance().isRegistered()) {
                Date endDate = LimeLM.getInstance().getUpdateSubscriptionEndDate();
                Date now = new Date();
                // before(now) is true only for an end date strictly earlier than the current time;
                // an end date of exactly now still falls through to the no-updates message.
                if (endDate.before(now)) {
                    JOptionPane.showMessageDialog(WindowManager.getDefault().getMainWindow(),
                            "Your update subscription has expired.  Please contact Ocean Optics to renew.");
                    return;
                }
            }
            JOptionPane.showMessageDialog(WindowManager.getDefault().getMainWindow(),
                    "No OceanView updates were found.");
            return;
        }
        UpdateInfoPanel panel = new UpdateInfoPanel(update);

        // Non-modal descriptor whose only option, OK, is also the default option.
        DialogDescriptor desc = new DialogDescriptor(panel, "Updates", false,
                new Object[]{NotifyDescriptor.Confirmation.OK_OPTION}, NotifyDescriptor.Confirmation.OK_OPTION, 0,
                HelpCtx.DEFAULT_HELP, null);
        DialogDisplayer.getDefault().notify(desc);
    }
}
