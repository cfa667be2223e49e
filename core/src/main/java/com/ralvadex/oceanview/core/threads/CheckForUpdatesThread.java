package com.ralvadex.oceanview.core.threads;

import com.ralvadex.oceanview.core.dialogs.UpdateInfoPanel;
import com.ralvadex.oceanview.core.managers.UpdateManager;
import com.ralvadex.ooiutils.readers.BundleReader;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import org.openide.DialogDescriptor;
import org.openide.DialogDisplayer;
import org.openide.NotifyDescriptor;
import org.openide.awt.NotificationDisplayer;
import org.openide.util.Exceptions;
import org.openide.util.HelpCtx;
import org.openide.util.ImageUtilities;

/**
 * A thread for checking for application updates.
 */
public class CheckForUpdatesThread extends Thread implements UpdateManager.UpdateListener
{
    /**
     * Checks for updates without any start delay.
     */
    public CheckForUpdatesThread()
    {
        this.startDelaySeconds = 0;
    }
    
    public CheckForUpdatesThread(int delaySeconds)
    {
        this.startDelaySeconds = delaySeconds;
    }
    
    @Override
    public void run()
    {
        try
        {
            // The product is an int and Thread.sleep rejects negative values, so delaySeconds must
            // be between 0 and 2147483.
            Thread.sleep(startDelaySeconds * 1000);
        }
        catch (InterruptedException ie)
        {
            // An interrupt skips the rest of the delay, and the update check still runs.
            Exceptions.printStackTrace(ie);
        }

        UpdateManager updateManager = UpdateManager.getInstance();
        
        // Register this object as an update listener.
        updateManager.addListener(this);
        
        // Wait for update checks to eventually finish.
        updateManager.waitForUpdateCheck();
    }
    
    /**
     * Called by the Update Manager when the update check is completed.  If an update
     * is available, show a notification to the user.  Unregister this class from the
     * update manager, so that it can be garbage collected.
     * @param desc Description of the available update, or null if there is none.
     */
    @Override
    public void updateCheckCompleted(final UpdateManager.UpdateDescriptor desc)
    {
        // Removing itself first means later update checks no longer call back into this object.
        UpdateManager.getInstance().removeListener(this);
        if (null != desc)
        {
            UpdateNotifierAction action = new UpdateNotifierAction(desc);
            // Clicking the notification runs UpdateNotifierAction, which opens the update details.
            NotificationDisplayer.getDefault().notify(
                BundleReader.getMessage(CheckForUpdatesThread.class, "TXT_UpdateAvailable"),
                ImageUtilities.loadImageIcon("com/ralvadex/oceanview/core/resources/icons/OceanView-Desktop-Icon-16px.png", true),
                BundleReader.getMessage(CheckForUpdatesThread.class, "TXT_UpdateDetail"),
                action,
                NotificationDisplayer.Priority.NORMAL);
        }
    }

    /**
     * Display a dialog to the user when an update button is pressed.
     */
    private class UpdateNotifierAction implements ActionListener
    {
        public UpdateNotifierAction(UpdateManager.UpdateDescriptor desc)
        {
            updateDescriptor = desc;
        }
        
        @Override
        public void actionPerformed(ActionEvent e)
        {
            UpdateInfoPanel panel = new UpdateInfoPanel(updateDescriptor);
            // A non-modal dialog whose only option is OK.
            DialogDescriptor desc = new DialogDescriptor(
                panel,
                "Updates",
                false,
                new Object[]
                {
                    NotifyDescriptor.Confirmation.OK_OPTION
                },
                NotifyDescriptor.Confirmation.OK_OPTION,
                DialogDescriptor.DEFAULT_ALIGN,
                HelpCtx.DEFAULT_HELP,
                null);
            DialogDisplayer.getDefault().notify(desc);
        }
        
        private final UpdateManager.UpdateDescriptor updateDescriptor;
    }
    
    /** Amount of time to wait before checking for updates. */
    private final int startDelaySeconds;
}
