package com.ralvadex.oceanview.core.ui.statusbar;

import com.ralvadex.oceanview.core.managers.SourceManager;
import com.ralvadex.oceanview.core.node.acquisition.DeviceAcquisitionNode;
import com.ralvadex.oceanview.core.node.connector.WidgetNodeSearch;
import com.ralvadex.oceanview.dataprocessor.node.ProcessorNode;

import java.awt.event.ActionEvent;

import javax.swing.AbstractAction;
import javax.swing.Action;
import javax.swing.ImageIcon;
import javax.swing.Timer;

import org.openide.awt.Notification;
import org.openide.awt.NotificationDisplayer;

/**
 * This class acts as a helper class acquiring a particular slot in status bar
 *
 */
public class StatusBarHelper {

    private String deviceName = "";
    private String primaryName = "";
    private String message = "";
    private Notification acquire;
    private Timer warn;
    private ImageIcon image;
    private NotificationDisplayer.Priority level;

    /**
     * Creates a new StatusBarHelper with the given primary identifier
     *
     * @param id - primary identifier
     */
    public StatusBarHelper(int id) {

        // If the lookup finds no node, both names stay empty, and messages start with a single
        // space.
        ProcessorNode pn = WidgetNodeSearch.lookup(id);
        if (null != pn) {
            this.primaryName = pn.getVisualName();

            if (pn instanceof DeviceAcquisitionNode) {
                int sourceId = ((DeviceAcquisitionNode) pn).getSourceID();
                // lookupNode() is dereferenced directly, so the source id must resolve to a node.
                deviceName = SourceManager.lookupNode(sourceId).getVisualName();
            }
        }
    }

    /**
     * Creates a new StatusBarHelper
     */
    public StatusBarHelper(DeviceAcquisitionNode device, String name) {
        this.primaryName = name;
        deviceName = SourceManager.lookupNode(device.getSourceID()).getVisualName();
    }

    /**
     * This method sets the message required.
     *
     * @param message - String
     */
    public void setMessage(String message) {
        // The primary name is prefixed with one space between, so "Probe" and "ready" become
        // "Probe ready".
        StringBuilder sb = new StringBuilder(primaryName);
        sb.append(' ');
        sb.append(message);
        this.message = sb.toString();
    }

    /**
     * This method sets the image to be displayed.
     *
     * @param image - ImageIcon
     */
    public void setImage(ImageIcon image) {
        this.image = image;
    }

    /**
     * This method sets the level of notification.
     *
     * @param level - NotificationDisplayer.Priority
     */
    public void setLevel(NotificationDisplayer.Priority level) {
        this.level = level;
    }

    /**
     * This method removes the balloon and stops the timer
     */
    public void deactivate() {
        if (null != acquire) {
            acquire.clear();
        }

        if (null != warn) {
            warn.stop();
        }
    }

    /**
     * This method displays the balloon message.
     */
    public void activate() {
        // Clearing the previous balloon and timer first keeps at most one notification and one
        // timer per slot.
        deactivate();

        // setLevel() must have been called first, because a null level throws in this switch.
        switch (level) {
            case HIGH:
                acquire = NotificationDisplayer.getDefault().notify(deviceName, image, message, null, level);
                // The timer repeats every 12000 ms (12 s), re-posting the balloon until
                // deactivate() stops it.
                warn = new Timer(12000, updateStatusBar);
                warn.start();
                break;
            case NORMAL:
                acquire = NotificationDisplayer.getDefault().notify(deviceName, image, message, null, level);
                // NORMAL repeats at half the rate of HIGH, every 24000 ms (24 s).
                warn = new Timer(24000, updateStatusBar);
                warn.start();
                break;
            default:
                // Any other level is posted as LOW, with no timer, so it is shown once.
                acquire = NotificationDisplayer.getDefault().notify(deviceName, image, message, null, NotificationDisplayer.Priority.LOW);
                break;
        }
    }

    /**
     * Re-posts the balloon message when the timer fires.
     */
    Action updateStatusBar = new AbstractAction() {
        @Override
        public void actionPerformed(ActionEvent e) {
            // The old balloon is cleared before a new one is posted, so repeats do not stack.
            acquire.clear();
            acquire = NotificationDisplayer.getDefault().notify(deviceName, image, message, null, level);
        }
    };
}
