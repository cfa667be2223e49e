/*
 * A Swing panel whose combo box picks the spectrometer's trigger mode. On construction it asks the
 * feature for its supported modes, fills the box with them, selects the given mode and caches a
 * TriggerModeContext. getCurrentContext builds a new context from the box's selection on each
 * call. User selections reach registered listeners through the combo box's action events, which
 * are suppressed while ignoreEvents is set during setup. applyContext moves the box to a context's
 * mode and records that mode in the cached context and in tm.
 */
package com.ralvadex.omnidriver.compatibility.implementations.features.spectrometer;

import com.ralvadex.oceanview.driverlayer.exceptions.CommunicationException;
import com.ralvadex.oceanview.driverlayer.feature.FeatureControlPanel;
import com.ralvadex.omnidriver.api.constants.TriggerMode;

import java.util.Set;
import java.util.Vector;

import javax.swing.DefaultComboBoxModel;

/**
 * Graphical control to change the trigger mode.
 */
public class TriggerModeControl extends FeatureControlPanel {
    
    /**
     * The feature is read by finishSetup whether or not master is true, so a null feature throws a
     * NullPointerException there. parentFeature is kept only for a master control.
     */
    public TriggerModeControl(OOISpectrometerFeature feature, TriggerMode value, boolean master) {
        super();
        initComponents();

        if (master) {
            this.parentFeature = feature;
        }
        finishSetup(feature, value);
    }

    public TriggerModeContext getCurrentContext() {
    	// The cast holds because finishSetup replaces the placeholder strings with TriggerMode
    	// objects before any selection can be read.
    	TriggerMode tMode = (TriggerMode) this.TriggerModeComboBox.getModel().getSelectedItem();
        return new TriggerModeContext(this.triggerModes, tMode);
    }
    
    private void finishSetup(OOISpectrometerFeature feature, TriggerMode value) {
        // Set up UI to show the current user state
        this.ignoreEvents = true;
        
        // The supported set becomes both the combo box entries, in the set's iteration order, and
        // the mode list of every context this control builds.
        this.triggerModes = feature.getFeature().getSupportedTriggerModes();
        DefaultComboBoxModel model = new DefaultComboBoxModel(triggerModes.toArray(new TriggerMode[0]));
        this.TriggerModeComboBox.setModel(model);
        // The selection is made through the model while ignoreEvents is true, so any action event
        // it causes is dropped.
        this.TriggerModeComboBox.getModel().setSelectedItem(value);
        this.ctx = new TriggerModeContext(this.triggerModes, (TriggerMode) this.TriggerModeComboBox.getSelectedItem());
        this.ignoreEvents = false;
    }
    
    public void addChangeListener(TriggerModeControlListener listener) {
        this.listeners.add(listener);
    }    
    
    /**
     * Acts when the context's mode differs from the last applied mode or from what the box shows.
     * Because tm starts as UNDEFINED, the first call with any other mode takes this branch. The
     * context must carry a non-null mode, or equals throws.
     */
    public void applyContext(TriggerModeContext context) throws CommunicationException {
        if (false == this.tm.equals(context.getMode())
                || false == context.getMode().equals(this.TriggerModeComboBox.getSelectedItem())) {
            // ignoreEvents is clear here, and JComboBox.setSelectedItem fires an action event, so
            // listeners are notified of the applied mode.
            this.TriggerModeComboBox.setSelectedItem(context.getMode());
            
            // This updates the cached context without a context-change event. tm then records the
            // applied mode for the next comparison.
            this.ctx.setTrigger(context.getMode());
            this.tm = this.ctx.getMode();
        }
    }
    
    private void fireChangeEvent() {
        // Each event carries a fresh context built from the box, not the cached ctx.
        TriggerModeContext context = getCurrentContext();
        TriggerModeChangeEvent evt = new TriggerModeChangeEvent(this, context);
        for (TriggerModeControlListener listener : this.listeners) {
            listener.controlStateChanged(evt);
        }    	    	
    }

    /**
     * This method is called from within the constructor to
     * initialize the form.
     */
    private void initComponents() {//GEN-BEGIN:initComponents
        buttonGroup = new javax.swing.ButtonGroup();
        TriggerModeLabel = new javax.swing.JLabel();
        TriggerModeComboBox = new javax.swing.JComboBox();

        setToolTipText(org.openide.util.NbBundle.getMessage(TriggerModeControl.class, "TriggerModeControl.toolTipText"));
        // Shrinks the panel's font by three points relative to the font it inherits.
        setFont(getFont().deriveFont(getFont().getSize()-3f));
        setMinimumSize(new java.awt.Dimension(260, 30));
        setPreferredSize(new java.awt.Dimension(260, 30));
        setLayout(new java.awt.GridBagLayout());

        TriggerModeLabel.setFont(TriggerModeLabel.getFont());
        TriggerModeLabel.setText(org.openide.util.NbBundle.getMessage(TriggerModeControl.class, "TriggerModeControl.JLable.text"));
        java.awt.GridBagConstraints gridBagConstraints1 = new java.awt.GridBagConstraints();
        gridBagConstraints1.gridx = 0;
        gridBagConstraints1.gridy = 0;
        gridBagConstraints1.fill = java.awt.GridBagConstraints.HORIZONTAL;
        gridBagConstraints1.anchor = java.awt.GridBagConstraints.WEST;
        gridBagConstraints1.weightx = 0.5;
        gridBagConstraints1.insets = new java.awt.Insets(0, 10, 0, 0);
        add(TriggerModeLabel, gridBagConstraints1);

        // Placeholder strings that finishSetup replaces with the device's supported TriggerMode
        // objects.
        TriggerModeComboBox.setModel(new javax.swing.DefaultComboBoxModel(new String[] { "Normal", "Software Trigger", "Hardware Trigger" }));
        TriggerModeComboBox.setMinimumSize(new java.awt.Dimension(100, 23));
        TriggerModeComboBox.setPreferredSize(new java.awt.Dimension(100, 23));
        TriggerModeComboBox.addActionListener(new java.awt.event.ActionListener() {
            public void actionPerformed(java.awt.event.ActionEvent evt) {
            	TriggerModeComboBoxActionPerformed(evt);
            }
        });

        gridBagConstraints1 = new java.awt.GridBagConstraints();
        gridBagConstraints1.gridx = 1;
        gridBagConstraints1.gridy = 0;
        gridBagConstraints1.fill = java.awt.GridBagConstraints.HORIZONTAL;
        gridBagConstraints1.anchor = java.awt.GridBagConstraints.WEST;
        gridBagConstraints1.weightx = 0.5;
        gridBagConstraints1.insets = new java.awt.Insets(0, 0, 0, 20);
        add(TriggerModeComboBox, gridBagConstraints1);

    }//GEN-END:initComponents

    private void TriggerModeComboBoxActionPerformed(java.awt.event.ActionEvent evt) {//GEN-FIRST:event_TriggerModeComboBoxActionPerformed
        // Action events come from both user choices and programmatic selections. The flag filters
        // out the ones fired during setup.
        if (false == this.ignoreEvents) {
            fireChangeEvent();
        }
    }//GEN-LAST:event_TriggerModeComboBoxActionPerformed
    
    
    // Variables declaration - do not modify//GEN-BEGIN:variables
    private javax.swing.ButtonGroup buttonGroup;
    private javax.swing.JComboBox TriggerModeComboBox;
    private javax.swing.JLabel TriggerModeLabel;
    // End of variables declaration//GEN-END:variables
	    
    private final Vector<TriggerModeControlListener> listeners = new Vector<TriggerModeControlListener>();
    /**
     * Filled in finishSetup and reused as the mode list for every context this control creates.
     */
    private Set<TriggerMode> triggerModes = null;
    /**
     * Cached context, updated by applyContext through setTrigger and not returned by
     * getCurrentContext.
     */
    private TriggerModeContext ctx = null;
    private boolean ignoreEvents = false;
    /**
     * The last mode applied through applyContext, compared on the next call. It starts as
     * UNDEFINED.
     */
    private TriggerMode tm = TriggerMode.UNDEFINED;
    /**
     * Set only when the control is constructed as master, and null otherwise.
     */
    private OOISpectrometerFeature parentFeature = null;
}
