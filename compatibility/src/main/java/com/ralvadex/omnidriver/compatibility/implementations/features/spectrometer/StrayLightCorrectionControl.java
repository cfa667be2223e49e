/*
 * A Swing panel with a label and a check box that switches stray-light correction on or off. Its
 * state lives only in the check box: getCurrentContext builds a new StrayLightCorrectionContext
 * from the selection on each call. User toggles reach registered listeners through an ItemListener
 * on the box. Both widgets start disabled, and setZeroBaselineAvailable enables them or, when
 * availability is withdrawn, disables them and clears the selection. The ignoreEvents flag lets
 * the initial selection be set during setup without firing listeners.
 */
package com.ralvadex.omnidriver.compatibility.implementations.features.spectrometer;

import com.ralvadex.oceanview.driverlayer.exceptions.CommunicationException;
import com.ralvadex.oceanview.driverlayer.feature.FeatureControlPanel;

import java.util.Vector;

/**
 * A graphical control for enabling/disabling Stray Light Correction.
 * 
 */
public class StrayLightCorrectionControl extends FeatureControlPanel implements OOISpectrometerFeature.ZeroBaselineListener {
    
    public StrayLightCorrectionControl(OOISpectrometerFeature feature, boolean initialSetting, boolean master) {
        super();
        initComponents();

        // parentFeature stays null unless master is true, and finishSetup receives that field
        // rather than the argument.
        if (master) {
            this.parentFeature = feature;
        }
        finishSetup(this.parentFeature, initialSetting);
    }
    
    private void finishSetup(OOISpectrometerFeature feature, boolean initValue) {
        // The selection is set while ignoreEvents is true, so the resulting item event is dropped
        // and no listener hears about construction.
        this.ignoreEvents = true;
        this.jCheckBoxStrayLightCorrection.setSelected(initValue);
        this.ignoreEvents = false;
    }

    @Override
    public StrayLightCorrectionContext getCurrentContext() {
        // Each call returns a new context object, so changing a returned context does not affect
        // the check box. applyContext is the path back into the control.
        boolean enabled = this.jCheckBoxStrayLightCorrection.isSelected();
        return new StrayLightCorrectionContext(enabled);
    }

    
    public void addChangeListener(StrayLightCorrectionControlListener listener) {
        this.listeners.add(listener);
    }
    
    /**
     * Unlike finishSetup, this does not set ignoreEvents. A context whose value differs from the
     * box therefore fires a change event to listeners, while an equal value fires nothing.
     */
    void applyContext(StrayLightCorrectionContext context) throws CommunicationException {
        this.jCheckBoxStrayLightCorrection.setSelected(context.isEnabled());
    }
    
    private void fireChangeEvent() {
        StrayLightCorrectionContext context = getCurrentContext();
        StrayLightCorrectionChangeEvent evt = new StrayLightCorrectionChangeEvent(this, context);
        for (StrayLightCorrectionControlListener listener : this.listeners) {
            listener.controlStateChanged(evt);
        }                
    }
    
    public void setStrayLightCorrectionEnabled(boolean isStrayLightCorrectionEnabled) {
        // Like applyContext, a real change here reaches listeners through the ItemListener.
        this.jCheckBoxStrayLightCorrection.setSelected(isStrayLightCorrectionEnabled);
    }

    /**
     * Invoked as a ZeroBaselineListener. Withdrawing availability forces the box off, which fires
     * a change event reporting correction disabled if it was on. Granting availability only
     * enables the widgets and leaves the selection as it was.
     */
    public void setZeroBaselineAvailable(boolean avail) {
        this.jCheckBoxStrayLightCorrection.setEnabled(avail);
        this.jLabel1.setEnabled(avail);
        if (false == avail) {
            this.jCheckBoxStrayLightCorrection.setSelected(false);
        }
    }
    
    /**
     * This method is called from within the constructor to
     * initialize the form.
     */
    private void initComponents() {//GEN-BEGIN:initComponents
        jLabel1 = new javax.swing.JLabel();
        jCheckBoxStrayLightCorrection = new javax.swing.JCheckBox();

        setToolTipText(org.openide.util.NbBundle.getMessage(StrayLightCorrectionControl.class, "StrayLightCorrectionControl.toolTipText"));
        setMinimumSize(new java.awt.Dimension(260, 25));
        setPreferredSize(new java.awt.Dimension(260, 25));
        setLayout(new java.awt.GridBagLayout());

        jLabel1.setText(org.openide.util.NbBundle.getMessage(StrayLightCorrectionControl.class, "StrayLightCorrectionControl.jLabel1.text"));
        jLabel1.setEnabled(false);
        jLabel1.setMaximumSize(new java.awt.Dimension(63, 14));
        jLabel1.setMinimumSize(new java.awt.Dimension(63, 14));
        jLabel1.setPreferredSize(new java.awt.Dimension(63, 14));
        java.awt.GridBagConstraints gridBagConstraints1 = new java.awt.GridBagConstraints();
        gridBagConstraints1.gridx = 0;
        gridBagConstraints1.gridy = 0;
        gridBagConstraints1.fill = java.awt.GridBagConstraints.HORIZONTAL;
        gridBagConstraints1.anchor = java.awt.GridBagConstraints.WEST;
        gridBagConstraints1.weightx = 0.9;
        gridBagConstraints1.insets = new java.awt.Insets(0, 10, 0, 0);
        add(jLabel1, gridBagConstraints1);

        jCheckBoxStrayLightCorrection.setText(org.openide.util.NbBundle.getMessage(StrayLightCorrectionControl.class, "StrayLightCorrectionControl.jCheckBoxStrayLightCorrection.text"));
        // Stays disabled until setZeroBaselineAvailable(true) is called.
        jCheckBoxStrayLightCorrection.setEnabled(false);
        // An ItemListener fires only when the selection changes, not on rollover, press or arm
        // changes, so listeners receive one event per change of the enabled value.
        jCheckBoxStrayLightCorrection.addItemListener(new java.awt.event.ItemListener() {
            public void itemStateChanged(java.awt.event.ItemEvent evt) {
                // The item event is wrapped in a ChangeEvent only to fit the handler's signature,
                // and the handler does not read it.
                jCheckBoxStrayLightCorrectionStateChanged(new javax.swing.event.ChangeEvent(evt.getSource()));
            }
        });

        gridBagConstraints1 = new java.awt.GridBagConstraints();
        gridBagConstraints1.gridx = 1;
        gridBagConstraints1.gridy = 0;
        gridBagConstraints1.fill = java.awt.GridBagConstraints.HORIZONTAL;
        gridBagConstraints1.anchor = java.awt.GridBagConstraints.WEST;
        gridBagConstraints1.weightx = 0.1;
        gridBagConstraints1.insets = new java.awt.Insets(0, 0, 0, 20);
        add(jCheckBoxStrayLightCorrection, gridBagConstraints1);

    }//GEN-END:initComponents

    private void jCheckBoxStrayLightCorrectionStateChanged(javax.swing.event.ChangeEvent evt) {//GEN-FIRST:event_jCheckBoxStrayLightCorrectionStateChanged
        // Events are dropped while ignoreEvents is set, which happens only during finishSetup.
        if (false == this.ignoreEvents) {
            fireChangeEvent();
        }
    }//GEN-LAST:event_jCheckBoxStrayLightCorrectionStateChanged
    
    
    // Variables declaration - do not modify//GEN-BEGIN:variables
    private javax.swing.JCheckBox jCheckBoxStrayLightCorrection;
    private javax.swing.JLabel jLabel1;
    // End of variables declaration//GEN-END:variables

    private boolean ignoreEvents = false;
    private Vector<StrayLightCorrectionControlListener> listeners = new Vector<StrayLightCorrectionControlListener>();
    private OOISpectrometerFeature parentFeature = null;
}
