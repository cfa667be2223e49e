/*
 * A Swing panel that lets the user capture a dark spectrum and shows whether one is held. Pressing
 * the toggle button marks the shared StoreDarkContext as storing and notifies registered
 * listeners. When applyContext later receives a context with that flag set, it takes five spectra
 * at the device's minimum integration time, stores their mean in the context, clears the flag and
 * the button, and notifies listeners again. Changes made to the context from elsewhere come back
 * through contextChanged, which re-syncs the button, the optional zero-baseline handler and the
 * status label. The ignoreContextEvents flag stops the panel's own context writes from echoing
 * back into that re-sync.
 */
package com.ralvadex.omnidriver.compatibility.implementations.features.spectrometer;

import com.ralvadex.oceanview.driverlayer.exceptions.CommunicationException;
import com.ralvadex.oceanview.driverlayer.feature.FeatureControlPanel;
import com.ralvadex.oceanview.driverlayer.interfaces.FeatureContext;
import com.ralvadex.oceanview.driverlayer.interfaces.FeatureContextListener;

import java.util.Vector;

/**
 * A component for storing the current dark reading.
 * 
 */
public class StoreDarkControl extends FeatureControlPanel implements FeatureContextListener {
    
    /**
     * Number of spectra summed and then divided per dark capture, so the stored dark is their
     * per-pixel mean and each capture costs this many acquisitions.
     */
    private static final int DARK_AVERAGES = 5;
    
    /**
     * The zero handler may be null, and each use checks for it. The context is created and
     * listened to only after initComponents, because contextChanged reads the button and label
     * that initComponents creates.
     */
    public StoreDarkControl(OOISpectrometerFeature feature, OOISpectrometerFeature.ZeroBaselineHandler zero) {        
        this.spectrometerFeature = feature;
        this.zeroHandler = zero;
        initComponents();
        // Starts neither storing nor holding a dark spectrum. Registering this panel means any
        // later change to the context calls contextChanged.
        this.storeDarkContext = new StoreDarkContext(false, null);
        this.storeDarkContext.addFeatureContextListener(this);
    }
    
    /**
     * Returns the live context rather than a new one, so a caller that changes it triggers
     * contextChanged on this panel.
     */
    public StoreDarkContext getCurrentContext() {
        return this.storeDarkContext;
    }
    
    /**
     * Does nothing unless the incoming context requests a capture. storeDarkSpectrum writes the
     * dark into this panel's own context, and that array is then copied by reference into
     * newContext. If the capture throws, the handler, flag, button and listeners are left as they
     * were.
     */
    public void applyContext(StoreDarkContext newContext) throws CommunicationException {
        if (newContext.isStoringDark()) {
            storeDarkSpectrum();
            if (null != this.zeroHandler) {
                this.zeroHandler.setDarkSpectrumAvailable(true);
            }
            // Clearing the request on the incoming context keeps a second apply of the same
            // context from starting another capture.
            newContext.setStoringDark(false);
            newContext.setDarkSpectrum(this.storeDarkContext.getDarkSpectrum());
            // Releasing the button lets the next press start a fresh capture.
            this.storeDarkToggleButton.setSelected(false);
            updateLabels();
            fireChangeEvent();
        }        
    }
    
    /**
     * Errors are detected by polling getLastErrorCode after each device call, and any nonzero code
     * becomes a CommunicationException carrying the last error description. With no spectrometer
     * feature it returns without touching the context.
     */
    private void storeDarkSpectrum() throws CommunicationException {
        if (null == this.spectrometerFeature) {
            return;
        }

        // Set the integration time to the minimum while acquiring the dark
        long currentIntTime = this.spectrometerFeature.getIntegrationTime();
        this.spectrometerFeature.getFeature().setIntegrationTime(this.spectrometerFeature.getFeature().getIntegrationTimeMinimumMicroseconds());
        // A failure while switching to the minimum integration time throws before any spectrum is
        // read, so nothing else has changed yet.
        if (this.spectrometerFeature.getLastErrorCode() != 0) {
            throw new CommunicationException(this.spectrometerFeature.getLastErrorDescription());
        }
        
        // Allocated from the first spectrum's length, so the array size follows the device's pixel
        // count.
        double[] accumulator = null;

        for (int i = 0; i < DARK_AVERAGES; ++i) {
            double[] pixels = this.spectrometerFeature.getFeature().getSpectrumCounts(null);
            if (this.spectrometerFeature.getLastErrorCode() != 0) {
                // The description is read before the integration time is reset, because that reset
                // is another device call that may replace the last error.
                String errorDescription = this.spectrometerFeature.getLastErrorDescription();
                this.spectrometerFeature.getFeature().setIntegrationTime(currentIntTime);
                throw new CommunicationException(errorDescription);
            }
            
            if (null == accumulator) {
                accumulator = new double[pixels.length];
            }
            
            // Worked example for one pixel: five reads of 100, 102, 98, 101 and 99 counts sum to
            // 500, and the division below stores 100.0.
            for (int p = 0; p < pixels.length; ++p) {
                accumulator[p] += pixels[p];
            }
        }

        // accumulator is non-null here because the loop runs five times, and each pass either
        // allocates the array or throws.
        for (int p = 0; p < accumulator.length; ++p) {
            accumulator[p] = accumulator[p] / (double)DARK_AVERAGES;
        }
        
        // The dark is stored before the integration time is restored, so a failed restore still
        // leaves the new dark in the context while applyContext stops at the exception.
        this.storeDarkContext.setDarkSpectrum(accumulator);
        
        // Restore the current integration time
        this.spectrometerFeature.getFeature().setIntegrationTime(currentIntTime);
        if (this.spectrometerFeature.getLastErrorCode() != 0) {
            throw new CommunicationException(this.spectrometerFeature.getLastErrorDescription());
        }
    }
    
    /**
     * The status text depends only on whether the context holds a dark array, not on the storing
     * flag.
     */
    private void updateLabels() {
        if (this.storeDarkContext.getDarkSpectrum() != null) {
            this.statusLabel.setText("Dark spectrum has been stored.");
        }
        else {
            this.statusLabel.setText("No dark spectrum stored.");
        }        
    }
    
    public void addChangeListener(StoreDarkControlListener listener) {
        this.listeners.add(listener);
    }
    
    /**
     * Every listener receives the same event, which carries the live context.
     */
    private void fireChangeEvent() {
        StoreDarkChangeEvent event = new StoreDarkChangeEvent(this, this.storeDarkContext);
        for (StoreDarkControlListener listener : this.listeners) {
            listener.controlStateChanged(event);
        }
    }

    /**
     * Called by the context on any change. The flag blocks re-entry, so notifications that arrive
     * during a re-sync or a button-driven update are dropped.
     */
    public void contextChanged(FeatureContext ctx) {
        if (false == this.ignoreContextEvents) {
            this.ignoreContextEvents = true;
            contextChangedExternally();
            this.ignoreContextEvents = false;
        }
    }
    
    /**
     * Responds to a change in the context. May be subclassed.
     */
    protected void contextChangedExternally() {
        // Mirrors the storing flag onto the button and reports dark availability to the zero
        // handler through isDarkStored.
        this.storeDarkToggleButton.setSelected(this.storeDarkContext.isStoringDark());
        if (null != this.zeroHandler) {
            this.zeroHandler.setDarkSpectrumAvailable(this.storeDarkContext.isDarkStored());
        }        
        updateLabels();
    }
    
    /**
     * This method is called from within the constructor to
     * initialize the form.
     */
    private void initComponents() {//GEN-BEGIN:initComponents
        storeDarkToggleButton = new javax.swing.JToggleButton();
        statusLabel = new javax.swing.JLabel();

        // Lays out two rows in a GridBag: the status label spans two columns in row 0 and the
        // toggle button sits in row 1. Texts and tooltips come from the resource bundle.
        setToolTipText(org.openide.util.NbBundle.getMessage(StoreDarkControl.class, "TT_StoreDarkControl"));
        setMinimumSize(new java.awt.Dimension(260, 30));
        setPreferredSize(new java.awt.Dimension(260, 70));
        setLayout(new java.awt.GridBagLayout());

        storeDarkToggleButton.setText(org.openide.util.NbBundle.getMessage(StoreDarkControl.class, "StoreDarkControl.storeDarkToggleButton.text"));
        storeDarkToggleButton.setToolTipText(org.openide.util.NbBundle.getMessage(StoreDarkControl.class, "TT_StoreNowButton"));
        storeDarkToggleButton.addActionListener(new java.awt.event.ActionListener() {
            public void actionPerformed(java.awt.event.ActionEvent evt) {
                storeDarkToggleButtonActionPerformed(evt);
            }
        });

        java.awt.GridBagConstraints gridBagConstraints1 = new java.awt.GridBagConstraints();
        gridBagConstraints1.gridx = 0;
        gridBagConstraints1.gridy = 1;
        gridBagConstraints1.weightx = 0.1;
        gridBagConstraints1.insets = new java.awt.Insets(5, 0, 0, 0);
        add(storeDarkToggleButton, gridBagConstraints1);

        statusLabel.setText(org.openide.util.NbBundle.getMessage(StoreDarkControl.class, "StoreDarkControl.statusLabel.text"));
        gridBagConstraints1 = new java.awt.GridBagConstraints();
        gridBagConstraints1.gridx = 0;
        gridBagConstraints1.gridy = 0;
        gridBagConstraints1.gridwidth = 2;
        gridBagConstraints1.anchor = java.awt.GridBagConstraints.LINE_START;
        gridBagConstraints1.insets = new java.awt.Insets(0, 10, 0, 0);
        add(statusLabel, gridBagConstraints1);

    }//GEN-END:initComponents

    private void storeDarkToggleButtonActionPerformed(java.awt.event.ActionEvent evt) {//GEN-FIRST:event_storeDarkToggleButtonActionPerformed
        // Writing the button state into the context would call contextChanged and reset the button
        // during its own action, so the flag suppresses it. Listeners are told explicitly
        // afterwards.
        this.ignoreContextEvents = true;

        this.storeDarkContext.setStoringDark(this.storeDarkToggleButton.isSelected());
        
        this.ignoreContextEvents = false;   

        fireChangeEvent();        
    }//GEN-LAST:event_storeDarkToggleButtonActionPerformed
    
    
    // Variables declaration - do not modify//GEN-BEGIN:variables
    private javax.swing.JLabel statusLabel;
    private javax.swing.JToggleButton storeDarkToggleButton;
    // End of variables declaration//GEN-END:variables
    
    private Vector<StoreDarkControlListener> listeners = new Vector<StoreDarkControlListener>();
    /**
     * May be null, in which case storeDarkSpectrum returns without capturing.
     */
    private OOISpectrometerFeature spectrometerFeature;
    private StoreDarkContext storeDarkContext;
    private boolean ignoreContextEvents = false;
    private OOISpectrometerFeature.ZeroBaselineHandler zeroHandler;
}
