package com.ralvadex.oceanview.devsim.api.features.artifact;

import com.ralvadex.oceanview.driverlayer.exceptions.CommunicationException;
import com.ralvadex.oceanview.driverlayer.feature.FeatureControlPanel;
import com.ralvadex.oceanview.driverlayer.interfaces.FeatureContext;
import com.ralvadex.ooiutils.system.UITools;

import java.awt.Dimension;
import java.util.Iterator;
import java.util.List;
import java.util.Vector;

import javax.swing.JSpinner;
import javax.swing.SpinnerNumberModel;

/**
 * Encapsulates controls for desired baseline state
 */
public class BaselineArtifactFeatureControl extends FeatureControlPanel {

    /**
     * Creates new form BaselineArtifactFeatureControl
     */
    public BaselineArtifactFeatureControl(BaselineArtifactFeatureContext context) {
        // The panel holds a percent spinner and an enable checkbox. The context passed in is only
        // read.
        initComponents();

        //
        // Hook up fonts
        //
        UITools.adjustSpinnerFont(new JSpinner[]{offsetSpinner});

        //
        // Set to sane size
        //
        setPreferredSize(new Dimension(260, 100));

        //
        // Initialize
        //
        finishSetup(context);
    }

    /**
     * Setup device parameters
     *
     * @param ctx current context
     */
    private void finishSetup(BaselineArtifactFeatureContext ctx) {
        BaselineArtifactFeatureContext context;
        if (null != ctx) {
            // A copy is read so the caller's context is untouched. A null context falls back to 5
            // percent and enabled.
            context = new BaselineArtifactFeatureContext(ctx);
        } else {
            context = new BaselineArtifactFeatureContext(0.05, true, 0.0, 1.0, 0.01);
        }

        //
        // Setup models
        //
        SpinnerNumberModel model = new SpinnerNumberModel((int) Math.round(context.getBaselineFraction() * 100.0), 0, 100, 1);

        //
        // Setup UI controls
        //
        ignoreEvents = true;
        // ignoreEvents keeps the model swap and the checkbox update from firing change events
        // during setup.
        offsetSpinner.setModel(model);
        enabledCheckbox.setSelected(context.isEnabled());
        ignoreEvents = false;
    }

    public <T extends FeatureContext> void setContext(T ctx) {
    }

    /**
     * Apply the current state of the baseline artifact context to the underlying device hardware wrapped by the FeatureContext interface
     *
     * @param featureContext Encapsulation of desired device state
     * @param uiOnly Limit scope to updating user interface only, do not update underlying driver instance
     * @throws CommunicationException
     */
    public <T extends FeatureContext> void applyContext(T featureContext, boolean uiOnly) throws CommunicationException {

        //
        // Cast to right type
        //
        BaselineArtifactFeatureContext ctx = (BaselineArtifactFeatureContext) featureContext;

        //
        // Apply changes
        //
        boolean changed = false;

        //
        // Load UI first (without generating change events)
        //
        ignoreEvents = true;
        // This is an exact double comparison. 0.05 and 5 / 100.0 compare equal, so an unchanged
        // value fires nothing.
        if (ctx.getBaselineFraction() != getOffsetFraction()) {
            // The value is stored as a Double, so getOffsetFraction reads back fractional percents
            // set here.
            offsetSpinner.setValue(ctx.getBaselineFraction() * 100.0);
            changed = true;
        }
        if (ctx.isEnabled() != enabledCheckbox.isSelected()) {
            enabledCheckbox.setSelected(ctx.isEnabled());
            changed = true;
        }
        // Both UI updates run with events suppressed, then at most one change event covers both
        // fields, and none when only the UI is to change.
        ignoreEvents = false;

        if (true == changed && false == uiOnly) {
            fireChangeEvent();
        }

    }

    /**
     * Retrieve the offset fraction for this control
     *
     * @return offset fraction
     */
    private double getOffsetFraction() {
        // A spinner value that is not a Number falls back to 0.05.
        Object o = offsetSpinner.getValue();
        if (o instanceof Number) {
            Number n = (Number) o;
            return n.doubleValue() / 100.0;
        } else {
            return 0.05;
        }
    }

    /**
     * Retrieve the current settings so that any listeners can create a context
     *
     * @return Baseline artifact feature context
     */
    public BaselineArtifactFeatureContext getCurrentContext() {
        // Each call builds a new context with fixed bounds 0 to 1 and step 0.01.
        return new BaselineArtifactFeatureContext(getOffsetFraction(), enabledCheckbox.isSelected(), 0.0, 1.0, 0.01);
    }

    //-------------------------------------------------------
    // Event handling
    //-------------------------------------------------------
    public void addChangeListener(BaselineArtifactFeatureControlListener l) {
        // The Vector allows duplicates, so a listener added twice gets every event twice.
        listeners.add(l);
    }

    public void removeChangeListener(BaselineArtifactFeatureControlListener l) {
        listeners.remove(l);
    }

    /**
     * Generate a state change event to listeners
     */
    private void fireChangeEvent() {
        //
        // Assemble controls context
        //
        BaselineArtifactFeatureContext context = getCurrentContext();

        //
        // Pack and send
        //
        BaselineArtifactFeatureChangeEvent evt = new BaselineArtifactFeatureChangeEvent(this, context);
        // Vector iterators are fail-fast. A listener that adds or removes listeners during
        // dispatch causes a ConcurrentModificationException.
        Iterator<BaselineArtifactFeatureControlListener> iter = listeners.iterator();
        while (iter.hasNext()) {
            BaselineArtifactFeatureControlListener listener = iter.next();
            listener.controlStateChanged(evt);
        }
    }

    /**
     * While true, the spinner and checkbox handlers fire nothing. applyContext and finishSetup set
     * it around programmatic updates.
     */
    private boolean ignoreEvents = false;

    private List<BaselineArtifactFeatureControlListener> listeners = new Vector<BaselineArtifactFeatureControlListener>();



    /** This method is called from within the constructor to
     * initialize the form.
     * WARNING: Do NOT modify this code. The content of this method is
     * always regenerated by the Form Editor.
     */
    // <editor-fold defaultstate="collapsed" desc="Generated Code">
    private void initComponents() {//GEN-BEGIN:initComponents
        java.awt.GridBagConstraints gridBagConstraints;

            mainPanel = new javax.swing.JPanel();
            enabledCheckbox = new javax.swing.JCheckBox();
            offsetSpinner = new javax.swing.JSpinner();
            offsetLabel = new javax.swing.JLabel();
            percentLabel = new javax.swing.JLabel();

            setPreferredSize(new java.awt.Dimension(260, 79));
            setLayout(new java.awt.BorderLayout());

            mainPanel.setBorder(javax.swing.BorderFactory.createTitledBorder(org.openide.util.NbBundle.getMessage(BaselineArtifactFeatureControl.class, "TXT_Baseline"))); // NOI18N
            mainPanel.setMinimumSize(new java.awt.Dimension(260, 80));
            mainPanel.setPreferredSize(new java.awt.Dimension(260, 80));
            mainPanel.setLayout(new java.awt.GridBagLayout());

            enabledCheckbox.setSelected(true);
            enabledCheckbox.setText(org.openide.util.NbBundle.getMessage(BaselineArtifactFeatureControl.class, "BaselineArtifactFeatureControl.enabledCheckbox.text")); // NOI18N
            enabledCheckbox.addChangeListener(new javax.swing.event.ChangeListener() {
                public void stateChanged(javax.swing.event.ChangeEvent evt) {
                    enabledCheckboxStateChanged(evt);
                }
            });
            enabledCheckbox.addActionListener(new java.awt.event.ActionListener() {
                public void actionPerformed(java.awt.event.ActionEvent evt) {
                    enabledCheckboxActionPerformed(evt);
                }
            });
            gridBagConstraints = new java.awt.GridBagConstraints();
            gridBagConstraints.gridwidth = 2;
            mainPanel.add(enabledCheckbox, gridBagConstraints);

            offsetSpinner.setFont(offsetSpinner.getFont());
            offsetSpinner.setModel(new javax.swing.SpinnerNumberModel(5, 0, 100, 1));
            offsetSpinner.setMaximumSize(new java.awt.Dimension(110, 26));
            offsetSpinner.setMinimumSize(new java.awt.Dimension(110, 26));
            offsetSpinner.setPreferredSize(new java.awt.Dimension(110, 26));
            offsetSpinner.addChangeListener(new javax.swing.event.ChangeListener() {
                public void stateChanged(javax.swing.event.ChangeEvent evt) {
                    offsetSpinnerStateChanged(evt);
                }
            });
            gridBagConstraints = new java.awt.GridBagConstraints();
            gridBagConstraints.gridx = 1;
            gridBagConstraints.gridy = 1;
            mainPanel.add(offsetSpinner, gridBagConstraints);

            offsetLabel.setText(org.openide.util.NbBundle.getMessage(BaselineArtifactFeatureControl.class, "BaselineArtifactFeatureControl.offsetLabel.text")); // NOI18N
            gridBagConstraints = new java.awt.GridBagConstraints();
            gridBagConstraints.gridx = 0;
            gridBagConstraints.gridy = 1;
            gridBagConstraints.fill = java.awt.GridBagConstraints.HORIZONTAL;
            gridBagConstraints.anchor = java.awt.GridBagConstraints.WEST;
            gridBagConstraints.insets = new java.awt.Insets(0, 0, 0, 3);
            mainPanel.add(offsetLabel, gridBagConstraints);

            percentLabel.setText(org.openide.util.NbBundle.getMessage(BaselineArtifactFeatureControl.class, "BaselineArtifactFeatureControl.percentLabel.text")); // NOI18N
            gridBagConstraints = new java.awt.GridBagConstraints();
            gridBagConstraints.gridx = 2;
            gridBagConstraints.gridy = 1;
            gridBagConstraints.insets = new java.awt.Insets(0, 3, 0, 0);
            mainPanel.add(percentLabel, gridBagConstraints);

            add(mainPanel, java.awt.BorderLayout.CENTER);

        }//GEN-END:initComponents

    private void enabledCheckboxActionPerformed(java.awt.event.ActionEvent evt) {//GEN-FIRST:event_enabledCheckboxActionPerformed
        if (false == ignoreEvents) {
            fireChangeEvent();
        }
    }//GEN-LAST:event_enabledCheckboxActionPerformed

    private void offsetSpinnerStateChanged(javax.swing.event.ChangeEvent evt) {//GEN-FIRST:event_offsetSpinnerStateChanged
        if (false == ignoreEvents) {
            fireChangeEvent();
        }
    }//GEN-LAST:event_offsetSpinnerStateChanged

    /**
     * This handler and the action handler both fire, and toggle-button change events also occur on
     * press and rollover. Listeners can therefore get several events with the same state.
     */
    private void enabledCheckboxStateChanged(javax.swing.event.ChangeEvent evt) {//GEN-FIRST:event_enabledCheckboxStateChanged
        if (false == ignoreEvents) {
            fireChangeEvent();
        }

    }//GEN-LAST:event_enabledCheckboxStateChanged


        // Variables declaration - do not modify//GEN-BEGIN:variables
        private javax.swing.JCheckBox enabledCheckbox;
        private javax.swing.JPanel mainPanel;
        private javax.swing.JLabel offsetLabel;
        private javax.swing.JSpinner offsetSpinner;
        private javax.swing.JLabel percentLabel;
        // End of variables declaration//GEN-END:variables
    // </editor-fold>
}
