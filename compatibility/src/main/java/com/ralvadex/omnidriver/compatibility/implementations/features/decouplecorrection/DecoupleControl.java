package com.ralvadex.omnidriver.compatibility.implementations.features.decouplecorrection;

import com.ralvadex.oceanview.driverlayer.exceptions.CommunicationException;
import com.ralvadex.oceanview.driverlayer.feature.FeatureControlPanel;
import com.ralvadex.oceanview.driverlayer.interfaces.FeatureContext;
import com.ralvadex.omnidriver.compatibility.implementations.features.spectrometer.OOISpectrometerFeature;

import java.awt.GridBagConstraints;
import java.util.Iterator;
import java.util.Vector;

/**
 * Panel with one check box. Only the master control keeps the parent feature. Slave controls have
 * a null parentFeature, so applyContext does nothing for them, and a device write through
 * setDecoupleCorrectionEnable needs a master.
 */
public class DecoupleControl extends FeatureControlPanel {

    /**
     * Sets the parentFeature (only for a master control) and zeroHandler,
     * then calls finishSetup with the defaultState.
     *
     * @param feature     The parently Feature.
     * @param defaultState The defaultState of the FeatureControlPanel.
     * @param master      Flag to allow Zero Baseline Handler setting when not
     *                    working with slave controls.
     * @param zero        The ZeroBaselineHandler for synchronizing the
     *                    ZeroBaselineHandler and the Decouple Corerction panel
     *                    controls.
     */
    public DecoupleControl(DecoupleCorrectionFeature feature,
            boolean defaultState, boolean master,
            OOISpectrometerFeature.ZeroBaselineHandler zero) {
        initComponents();
        // Slaves leave parentFeature null.
        if (master) {
            parentFeature = feature;
        }
        zeroHandler = zero;
        if (null != zeroHandler) {
            // The handler is given the default state before the check box is set, because
            // finishSetup suppresses the listener that would otherwise update it.
            zeroHandler.setDecoupleAvailable(defaultState);
        }
        finishSetup(parentFeature, defaultState);
    }

    /**
     * Sets the ignoreEvents flag as true. Sets the default decoupleCheckBox
     * state with the supplied defaultState, then set the ignoreEvents flag
     * false.
     *
     * @param feature    The parent feature - not used, may be null.
     * @param defaultState The default state of the decoupleCheckBox
     */
    private void finishSetup(DecoupleCorrectionFeature feature,
            boolean defaultState) {
        // setSelected notifies the check box listener at once. The flag stops that notification
        // from firing a DecoupleChangeEvent or updating zeroHandler during setup.
        ignoreEvents = true;
        decoupleCheckBox.setSelected(defaultState);
        ignoreEvents = false;
    }

    /**
     * Returns the ZeroBaselineHandler associated with the FeatureControlPanel.
     *
     * @return The ZeroBaselineHandler, or null if no ZeroBaselineHandler is
     * associated with the FeatureControlPanel.
     * @see #setZeroBaseHandler
     */
    public OOISpectrometerFeature.ZeroBaselineHandler getZeroBaseHandler() {
        return this.zeroHandler;
    }

    /**
     * Sets the ZeroBaselineHandler to monitor for changes in the Decouple
     * Correction panel to allow for ZeroBaseline function dependent on
     * DecoupleCorrection state. If the ZeroBaselineHandler is null, no action
     * is taken, otherwise the current state of the Decouple Correction panel is
     * used to set the availability of the ZeroBaseline feature.
     *
     * @param handler The ZeroBaselineHandler to associate with the
     *                FeatureControlPanel.
     * @see #getZeroBaseHandler
     */
    public void setZeroBaseHandler(OOISpectrometerFeature.ZeroBaselineHandler handler) {
        this.zeroHandler = handler;
        if (null != zeroHandler) {
            // A newly set handler is synced right away, because it would otherwise learn the state
            // only on the next user change.
            zeroHandler.setDecoupleAvailable(decoupleCheckBox.isSelected());
        }
    }

    /**
     * Returns the context described by the current state of the FeatureControl
     * UI components.
     *
     * @return
     */
    @Override
    public DecoupleContext getCurrentContext() {
        return new DecoupleContext(decoupleCheckBox.isSelected());
    }

    /**
     * Adds a DecoupleControlListener.
     *
     * @param listener the DecoupleControlListener to add.
     */
    public void addChangeListener(DecoupleControlListener listener) {
        // Duplicates are not checked, so a listener added twice is notified twice.
        listeners.add(listener);
    }

    /**
     * Sets the state of the FeatureControl UI components with the supplied
     * context without firing a change event.
     * 
     * @param <T>
     * @param ctx 
     */
    @Override
    public <T extends FeatureContext> void setContext(T ctx) {
        // Any other context type throws ClassCastException.
        DecoupleContext context = (DecoupleContext) ctx;
        boolean strobeEnable = context.isEnabled();
        // Listeners and zeroHandler are not told about this change.
        ignoreEvents = true;
        decoupleCheckBox.setSelected(strobeEnable);
        ignoreEvents = false;
    }

    /**
     * Sets the decouple correction state of the parent Feature unless uiOnly
     * is set.
     * 
     * @param enable
     * @param uiOnly
     * @throws CommunicationException 
     */
     public void setDecoupleCorrectionEnable(boolean enable, boolean uiOnly)
            throws CommunicationException {
        // With uiOnly set, nothing is sent to the device and the check box is left alone.
        if (!uiOnly) {
            parentFeature.getFeature().setDecoupleCorrection(enable);
            // Any non-zero error code after the write is treated as a failure.
            if (parentFeature.getLastErrorCode() != 0) {
                throw new CommunicationException(parentFeature.getLastErrorDescription());
            }
        }
    }

    @Override
    public <T extends FeatureContext> void applyContext(
            T context, boolean uiOnly) throws CommunicationException {
        DecoupleContext ctx = (DecoupleContext) context;
        // Slave controls skip the device write and also the check box update.
        if (parentFeature != null) {
            setDecoupleCorrectionEnable(ctx.isEnabled(), uiOnly);
            // The check box is updated only after a successful write; an exception leaves it
            // unchanged.
            ignoreEvents = true;
            decoupleCheckBox.setSelected(ctx.isEnabled());
            ignoreEvents = false;
        }
    }

    /**
     * Iterates through the list of DecoupleControlListeners and calls the
     * controlStateChanged method of those listeners.
     */
    private void fireChangeEvent() {
        DecoupleContext context = getCurrentContext();
        DecoupleChangeEvent event = new DecoupleChangeEvent(this, context);
        Iterator<DecoupleControlListener> iterator = listeners.iterator();
        while (iterator.hasNext()) {
            DecoupleControlListener listener = iterator.next();
            listener.controlStateChanged(event);
        }
    }

    /**
     * Sets the state of the decouple correction check box with a call to
     * setSelected.
     *
     * @param isDecoupleEnabled enable the decouple correction (true), or not
     *                          (false)
     */
    public void setElectricDarkCorrectionEnabled(boolean isDecoupleEnabled) {
        // Unlike setContext, ignoreEvents is not set here, so listeners and zeroHandler are
        // notified as if the user had clicked.
        decoupleCheckBox.setSelected(isDecoupleEnabled);
    }

    /**
     * Automatically generated GUI controls for the Decouple Correction Feature
     */
    private void initComponents() {

        jLabel1 = new javax.swing.JLabel();
        decoupleCheckBox = new javax.swing.JCheckBox();

        setFont(this.getFont());
        setMinimumSize(new java.awt.Dimension(260, 44));
        setPreferredSize(new java.awt.Dimension(260, 44));
        setLayout(new java.awt.GridBagLayout());

        jLabel1.setFont(jLabel1.getFont());
        org.openide.awt.Mnemonics.setLocalizedText(jLabel1, org.openide.util.NbBundle.getMessage(DecoupleControl.class, "DecoupleControl.jLabel1.text_1")); // NOI18N
        jLabel1.setMaximumSize(new java.awt.Dimension(180, 26));
        jLabel1.setMinimumSize(new java.awt.Dimension(180, 26));
        jLabel1.setPreferredSize(new java.awt.Dimension(180, 26));
        java.awt.GridBagConstraints gridBagConstraints;
        gridBagConstraints = new java.awt.GridBagConstraints();
        gridBagConstraints.anchor = GridBagConstraints.WEST;
        gridBagConstraints.insets = new java.awt.Insets(5, 5, 5, 0);
        add(jLabel1, gridBagConstraints);

        decoupleCheckBox.setFont(decoupleCheckBox.getFont());
        org.openide.awt.Mnemonics.setLocalizedText(decoupleCheckBox, org.openide.util.NbBundle.getMessage(DecoupleControl.class, "DecoupleControl.decoupleCheckBox.text_1")); // NOI18N
        decoupleCheckBox.setMaximumSize(new java.awt.Dimension(25, 26));
        decoupleCheckBox.setMinimumSize(new java.awt.Dimension(25, 26));
        decoupleCheckBox.setPreferredSize(new java.awt.Dimension(25, 26));
        // A ChangeListener is called on every button model change, including press and rollover,
        // not only on selection. Listeners can therefore get repeated events carrying the same
        // context.
        decoupleCheckBox.addChangeListener(new javax.swing.event.ChangeListener() {

            @Override
            public void stateChanged(javax.swing.event.ChangeEvent evt) {
                decoupleCheckBoxStateChanged(evt);
            }
        });
        gridBagConstraints = new java.awt.GridBagConstraints();
        gridBagConstraints.anchor = GridBagConstraints.WEST;
        gridBagConstraints.weightx = 1.0;
        gridBagConstraints.insets = new java.awt.Insets(5, 0, 5, 0);
        add(decoupleCheckBox, gridBagConstraints);
    }

    private void decoupleCheckBoxStateChanged(javax.swing.event.ChangeEvent evt) {
        //GEN-FIRST:event_decoupleCheckBoxStateChanged
        if (!ignoreEvents) {
            // Listeners are notified before zeroHandler is updated.
            fireChangeEvent();
            if (null != zeroHandler) {
                zeroHandler.setDecoupleAvailable(decoupleCheckBox.isSelected());
            }
        }
    }//GEN-LAST:event_decoupleCheckBoxStateChanged
    // Variables declaration - do not modify//GEN-BEGIN:variables
    private boolean ignoreEvents = false;
    private DecoupleCorrectionFeature parentFeature = null;
    private OOISpectrometerFeature.ZeroBaselineHandler zeroHandler = null;
    // not modified after it was set
    private Vector<DecoupleControlListener> listeners = new Vector<>();
    private javax.swing.JCheckBox decoupleCheckBox;
    private javax.swing.JLabel jLabel1;
    // End of variables declaration//GEN-END:variables
}
