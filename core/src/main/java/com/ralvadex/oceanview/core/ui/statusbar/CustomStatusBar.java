package com.ralvadex.oceanview.core.ui.statusbar;

import com.ralvadex.oceanview.driverlayer.feature.DriverAlert;

import java.awt.Component;
import java.awt.event.ActionEvent;

import javax.swing.AbstractAction;
import javax.swing.Action;
import javax.swing.Timer;

import org.openide.awt.StatusLineElementProvider;

/**
 *
 * This class reports a message on a substitute status bar
 *
 */
public class CustomStatusBar implements StatusLineElementProvider {

    /**
     * The object to report a message on
     */
    private static CoreComponent component = new CoreComponent();
    /**
     * One timer is shared by all delayed alerts. Only the latest id and alert are kept, so an
     * alert still pending is replaced by the next one.
     */
    private static Timer timer = null;
    private static Integer delay_id;
    private static DriverAlert delay_alert;

    /**
     * Creates a new CustomStatusBar.
     */
    public CustomStatusBar() {
    }

    /**
     * This method sets the information message.
     *
     * @param id - Integer
     * @param message - String
     */
    public static void setInformationMessage(Integer id, String message) {
        component.setInformationMessage(id, message);
    }

    /**
     * This method sets the valid message.
     *
     * @param id - Integer
     * @param message - String
     */
    public static void setValidMessage(Integer id, String message) {
        component.setValidMessage(id, message);
    }

    /**
     * This method sets the warning message.
     *
     * @param id - Integer
     * @param message - String
     */
    public static void setWarningMessage(Integer id, String message) {
        component.setWarningMessage(id, message);
    }

    /**
     * This method sets the error message.
     *
     * @param id - Integer
     * @param message - String
     */
    public static void setErrorMessage(Integer id, String message) {
        component.setErrorMessage(id, message);
    }

    /**
     * This method sets the dead message.
     *
     * @param id - Integer
     * @param message - String
     */
    public static void setDeadMessage(Integer id, String message) {
        component.setDeadMessage(id, message);
    }

    /**
     * This method sets the a particular messages with priority.
     */
    public static void setMessageWithPriority(Integer id, DriverAlert alert) {
        if (alert.getPostDelay() > 0) {
            delay_id = id;
            delay_alert = alert;
            if (null == timer) {
                // The post delay is in seconds and Timer takes milliseconds, so a post delay of 3
                // gives 3000 ms.
                timer = new Timer(alert.getPostDelay() * 1000, delayMessageAction);
                timer.start();
            } else {
                // The delay is set to the post delay of this alert before restart().
                timer.setInitialDelay(alert.getPostDelay() * 1000);
                timer.setDelay(alert.getPostDelay() * 1000);
                timer.restart();
            }
            return;
        }
        // Alerts with a post delay of zero or less are posted immediately.
        filterPriority(id, alert);
    }

    /**
     * Method to post the appropriate notification on delayed messages
     */
    public static void filterPriority(Integer id, DriverAlert alert) {
        // The enum name is compared ignoring case. Any priority other than these four posts
        // nothing.
        if (alert.getPriority().name().equalsIgnoreCase("INFO")) {
            component.setInformationMessage(id, alert.getMessage());
        } else if (alert.getPriority().name().equalsIgnoreCase("WARNING")) {
            component.setWarningMessage(id, alert.getMessage());
        } else if (alert.getPriority().name().equalsIgnoreCase("ERROR")) {
            component.setErrorMessage(id, alert.getMessage());
        } else if (alert.getPriority().name().equalsIgnoreCase("NORMAL")) {
            component.setValidMessage(id, alert.getMessage());
        }

    }

    /**
     * This method removes the device status.
     *
     * @param id - Integer
     */
    public static void removeDeviceStatus(Integer id) {
        component.removeDeviceStatus(id);
    }

    /**
     * This method adds the device status.
     *
     * @param id - Integer
     */
    public static void addDeviceStatus(Integer id) {
        component.addDeviceStatus(id);
    }

    /**
     * This method removes all the device status slots
     */
    public static void clearAll() {
        component.removeAll();
    }

    /**
     * This method gets the status line element.
     */
    public Component getStatusLineElement() {
        // Every instance returns the same static component, so all status lines share one set of
        // slots.
        return component;
    }

    /**
     * A Swing Timer runs this action on the event dispatch thread.
     */
    static Action delayMessageAction = new AbstractAction() {
        @Override
        public void actionPerformed(ActionEvent e) {
            filterPriority(delay_id, delay_alert);
            // Swing Timers repeat by default. Stopping here makes each delayed alert post once.
            timer.stop();
        }
    };

}
