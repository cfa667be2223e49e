/*
 * Swing panel with two grouped radio buttons, Pulsed and Non-Pulsed, that shows and sets the LED
 * mode of a USB_LS_450_Feature. Construction lays out the buttons, keeps the feature only when the
 * panel is the master, then selects the starting mode and writes it to the device through the
 * feature argument. applyContext, which acts only on a master panel, writes a changed mode to the
 * device and then moves the buttons to match under the ignoreEvents guard. User clicks instead
 * notify registered listeners with a context built from the current selection; the click handlers
 * do not write to the device themselves.
 */
package com.ralvadex.omnidriver.compatibility.implementations.features.usbls450;

import com.ralvadex.oceanview.driverlayer.exceptions.CommunicationException;
import com.ralvadex.oceanview.driverlayer.feature.FeatureControlPanel;
import com.ralvadex.omnidriver.compatibility.implementations.features.FeatureChangeEvent;

import java.awt.GridBagConstraints;
import java.util.Iterator;
import java.util.Vector;

public class USB_LS_450_FeatureControl extends FeatureControlPanel {

    USB_LS_450_FeatureControl(USB_LS_450_Feature feature, boolean pulse, boolean master) {
        initComponents();
        // A non-master panel leaves feature null, which makes applyContext ignore contexts and
        // leaves setPulseMode with no feature to use.
        if (master) {
            this.feature = feature;
        }
        finishSetup(feature, pulse);
    }

    // <editor-fold defaultstate="collapsed" desc="FeatureControlPanel">
    @Override
    public USB_LS_450_FeatureContext getCurrentContext() {
        // Returns a new context on each call, true exactly when the Pulsed button is selected.
        return new USB_LS_450_FeatureContext(PulsedRadioButton.isSelected());
    }
    // </editor-fold>

    /**
     * Set up the element states.
     * @param feature - USB_LS_450_Feature - Implementation of the USB LS 450 Feature.
     */
    private void finishSetup(USB_LS_450_Feature feature, boolean pulse) {
        // Guards the programmatic selection so the action handlers skip fireChangeEvent;
        // pastPulseMode records the mode about to be written to the device.
        ignoreEvents = true;
        if (pulse) {
            PulsedRadioButton.setSelected(true);
            pastPulseMode = true;
        }
        else {
            NonPulsedRadioButton.setSelected(true);
            pastPulseMode = false;
        }
        // Uses the argument rather than the field, so even non-master panels send their starting
        // mode to the device; no error code is checked here.
        feature.getFeature().setLEDMode(pulse);
        ignoreEvents = false;
    }

    /**
     * Add change listener.
     *
     * @param listener - USB_LS_450_FeatureControlListener A new listener to be added.
     */
    public void addChangeListener(USB_LS_450_FeatureControlListener listener) {
        // Duplicates are not filtered, so a listener added twice is notified twice per change.
        listeners.add(listener);
    }

    /* FeatureContext */

    void applyContext(USB_LS_450_FeatureContext context) throws CommunicationException {
        boolean pulseMode = context.getPulsedMode();
        if (null != feature) {
            // Compared with the last applied mode, not the buttons. A click on Pulsed leaves
            // pastPulseMode false, so a later context with pulsed true is still sent to the
            // device.
            if (pastPulseMode != pulseMode) {
                // Runs before the buttons change; if it throws, pastPulseMode keeps its old value
                // and the same context is retried on the next apply.
                setPulseMode(pulseMode);
                ignoreEvents = true;
                if (pulseMode) {
                    PulsedRadioButton.setSelected(true);
                    pastPulseMode = true;
                }
                else {
                    NonPulsedRadioButton.setSelected(true);
                    pastPulseMode = false;
                }
                ignoreEvents = false;
            }
        }
    }

    /**
     * The LS 450 has been updated.  Fire the appropriate event.
     */
    private void fireChangeEvent() {
        // The context reflects the selection at the moment of the click.
        USB_LS_450_FeatureContext context = getCurrentContext();
        FeatureChangeEvent<USB_LS_450_FeatureContext> evt = new FeatureChangeEvent<USB_LS_450_FeatureContext>(this,context);
        Iterator<USB_LS_450_FeatureControlListener> iterator = listeners.iterator();
        // Listeners are called in the order they were added, on the calling thread. One that adds
        // a listener during this loop makes the Vector iterator throw
        // ConcurrentModificationException.
        while(iterator.hasNext()) {
            USB_LS_450_FeatureControlListener listener = iterator.next();
            listener.controlStateChanged(evt);
        }
    }

    /**
     * Sets the LEDMode of the USB LS 450
     * @param mode - boolean true for Pulse, false for Non-Pulse
     * @throws CommunicationException
     */
    public void setPulseMode(boolean mode) throws CommunicationException {
        feature.getFeature().setLEDMode(mode);
        // A nonzero last error code after the call is turned into a CommunicationException
        // carrying the feature's error description.
        if (0 != feature.getLastErrorCode()) {
            throw new CommunicationException(feature.getLastErrorDescription());
        }
    }

    // <editor-fold defaultstate="collapsed" desc="Generated Code">//GEN-BEGIN:initComponents
    // This method is called from within the constructor to
    // initialize the form.
    private void initComponents() {

        buttonGroup = new javax.swing.ButtonGroup();
        PulsedRadioButton = new javax.swing.JRadioButton();
        NonPulsedRadioButton = new javax.swing.JRadioButton();

        setBorder(javax.swing.BorderFactory.createTitledBorder(null, com.ralvadex.ooiutils.readers.BundleReader.getMessage(USB_LS_450_FeatureControl.class, "TTL_USB_LS_450"), javax.swing.border.TitledBorder.DEFAULT_JUSTIFICATION, javax.swing.border.TitledBorder.DEFAULT_POSITION, new java.awt.Font("Lucida Grande", 0, 10)));
        setFont(new java.awt.Font("Lucida Grande", 0, 10));
        setMinimumSize(new java.awt.Dimension(260, 59));
        setPreferredSize(new java.awt.Dimension(260, 59));
        setLayout(new java.awt.GridBagLayout());

        buttonGroup.add(PulsedRadioButton);
        PulsedRadioButton.setFont(PulsedRadioButton.getFont().deriveFont(PulsedRadioButton.getFont().getSize()-3f));

        PulsedRadioButton.setText(com.ralvadex.ooiutils.readers.BundleReader.getMessage(USB_LS_450_FeatureControl.class, "LBL_Pulsed"));
        PulsedRadioButton.setToolTipText(com.ralvadex.ooiutils.readers.BundleReader.getMessage(USB_LS_450_FeatureControl.class, "TXT_Pulsed"));
        PulsedRadioButton.addActionListener(new java.awt.event.ActionListener() {
            public void actionPerformed(java.awt.event.ActionEvent evt) {
                PulsedRadioButtonActionPerformed(evt);
            }
        });
        GridBagConstraints gridBagConstraints = new GridBagConstraints();
        gridBagConstraints.fill = GridBagConstraints.HORIZONTAL;
        gridBagConstraints.anchor = GridBagConstraints.WEST;
        gridBagConstraints.insets = new java.awt.Insets(3, 3, 3, 3);
        add(PulsedRadioButton, gridBagConstraints);

        buttonGroup.add(NonPulsedRadioButton);
        NonPulsedRadioButton.setFont(NonPulsedRadioButton.getFont().deriveFont(NonPulsedRadioButton.getFont().getSize()-3f));
        // This default is overridden right after construction by finishSetup.
        NonPulsedRadioButton.setSelected(true);
        NonPulsedRadioButton.setText(com.ralvadex.ooiutils.readers.BundleReader.getMessage(USB_LS_450_FeatureControl.class, "LBL_Non_Pulsed"));
        NonPulsedRadioButton.setToolTipText(com.ralvadex.ooiutils.readers.BundleReader.getMessage(USB_LS_450_FeatureControl.class, "TXT_Non_Pulsed"));
        NonPulsedRadioButton.addActionListener(new java.awt.event.ActionListener() {
            public void actionPerformed(java.awt.event.ActionEvent evt) {
                NonPulsedRadioButtonActionPerformed(evt);
            }
        });
        add(NonPulsedRadioButton, new GridBagConstraints());
    }// </editor-fold>//GEN-END:initComponents

    private void PulsedRadioButtonActionPerformed(java.awt.event.ActionEvent evt) {//GEN-FIRST:event_PulsedRadioButtonActionPerformed
        // Both handlers fire the same event; the mode travels in the context from
        // getCurrentContext, and evt is not used.
        if (!ignoreEvents) {
            fireChangeEvent();
        }
    }//GEN-LAST:event_PulsedRadioButtonActionPerformed

    private void NonPulsedRadioButtonActionPerformed(java.awt.event.ActionEvent evt) {//GEN-FIRST:event_NonPulsedRadioButtonActionPerformed
        if (!ignoreEvents) {
            fireChangeEvent();
        }
    }//GEN-LAST:event_NonPulsedRadioButtonActionPerformed


    //GEN-BEGIN:variables
    private javax.swing.JRadioButton NonPulsedRadioButton;
    private javax.swing.JRadioButton PulsedRadioButton;
    private javax.swing.ButtonGroup buttonGroup;
    //GEN-END:variables
    private USB_LS_450_Feature feature = null;
    private Vector<USB_LS_450_FeatureControlListener> listeners = new Vector<USB_LS_450_FeatureControlListener>();
    /**
     * True only while code selects a button itself.
     */
    private boolean ignoreEvents = false;
    /**
     * Last mode written to the device by finishSetup or applyContext; clicks do not change it.
     */
    private boolean pastPulseMode = false;
}
