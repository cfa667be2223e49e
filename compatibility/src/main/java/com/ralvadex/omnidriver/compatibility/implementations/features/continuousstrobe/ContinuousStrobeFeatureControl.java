/*
 * Swing panel that edits a continuous strobe's period, an optional pulse width and an enable flag.
 * The constructor builds the widgets, then finishSetup reads the period limits from the feature
 * and uses them to bound both spinners. When built as master, the setters write to the device
 * through the feature and throw CommunicationException on a nonzero error code; otherwise they
 * only update the widgets. User edits on either spinner or the checkbox notify registered
 * listeners with a context snapshot, while programmatic updates raise ignoreEvents so they do not
 * echo back as events.
 */
package com.ralvadex.omnidriver.compatibility.implementations.features.continuousstrobe;

import com.ralvadex.oceanview.driverlayer.data.named.unit.TimeMicrosecondsUnitDescriptor;
import com.ralvadex.oceanview.driverlayer.exceptions.CommunicationException;
import com.ralvadex.oceanview.driverlayer.feature.FeatureControlPanel;
import com.ralvadex.omnidriver.compatibility.implementations.features.FeatureChangeEvent;

import java.util.Vector;

import javax.swing.SpinnerNumberModel;

/**
 * Control panel for the continuous strobe feature.
 *
 */
public class ContinuousStrobeFeatureControl extends FeatureControlPanel
{
    /** Creates new form ContinuousStrobeFeatureControl */
    public ContinuousStrobeFeatureControl(ContinuousStrobeFeature feature, boolean enable, int periodUS, boolean isMaster)
    {
        // Must run before finishSetup, because it creates the widgets that finishSetup configures.
        initComponents();
        // A non-master keeps the feature field null, so getters read the spinners and setters skip
        // the device. finishSetup still reads limits from the argument, so a feature is needed
        // either way.
        if (isMaster)
        {
            this.feature = feature;
        }
        finishSetup(feature, enable, periodUS);
    }

    public ContinuousStrobeFeatureContext getCurrentContext()
    {
        // The casts hold because both spinners use SpinnerNumberModel built from int values.
        int rate = ((Integer) StrobeRateSpinner.getValue()).intValue();
        int width = ((Integer) StrobeRateSpinner1.getValue()).intValue();
        // The width may not exceed the period: with rate 100 and width 150, rate becomes 150 and
        // the period spinner is updated to match.
        if (width > rate)
        {
            // setValue fires the spinner's ChangeListener, and this method runs inside
            // fireChangeEvent, so the flag stops a recursive second event.
            ignoreEvents = true;
            rate = width;
            StrobeRateSpinner.setValue(rate);
            ignoreEvents = false;
        }
        // The limits come from the fields cached in finishSetup, not from a fresh device read.
        return new ContinuousStrobeFeatureContext(enabledCheckbox.isSelected(), rate, strobeRateMinimumMicroseconds, strobeRateMaximumMicroseconds, strobeRateIncrementMicroseconds, widthAllowed, width);
    }

    /**
     * Public method for add a ContinuousStrobeFeatureControlListener to the
     * list of listeners.  These listeners receive events if any of the
     * properties of the ContinuousStrobeFeatureControl change.
     * @param   listener    The listener to add
     */
    public void addChangeListener(ContinuousStrobeFeatureControlListener listener)
    {
        // Listeners are kept in the order added. A listener added twice is notified twice.
        listeners.add(listener);
    }

    void applyContext(ContinuousStrobeFeatureContext context) throws CommunicationException
    {
        // The rate is set before the width, so the width check compares against the new rate and
        // can still raise it. The enable flag is applied last. If any step throws, the later steps
        // are skipped.
        int value = context.getStrobePeriodMicroseconds();
        setContinuousStrobeRate(value);
        value = context.getStrobeWidth();
        setContinuousStrobeWidth(value);
        setContinuousStrobeEnable(context.isContinuousStrobeEnabled());
    }

    /**
     * The set up required after the component is constructed
     */
    private void finishSetup(ContinuousStrobeFeature feature, boolean isEnabled, int currentPeriodUS)
    {
        // Replaces the literal "microseconds" text set in initComponents with the descriptor's
        // unit name.
        String units = unitDescriptor.getUnitName();
        MicrosecondsLabel.setText(units);
        MicrosecondsLabel1.setText(units);

        // Every feature call in this class passes 0 as its first argument.
        int minimum = feature.getFeature().getContinuousStrobePeriodMinimumMicroseconds(0);
        int maximum = feature.getFeature().getContinuousStrobePeriodMaximumMicroseconds(0);
        int increment = feature.getFeature().getContinuousStrobePeriodIncrementMicroseconds(0);
        // An out-of-range requested period is replaced by the device's current one. For example,
        // with a minimum of 10, a maximum of 1000 and a request of 5, the device value is used.
        if ((currentPeriodUS < minimum) || (currentPeriodUS > maximum))
        {
            currentPeriodUS = feature.getFeature().getContinuousStrobePeriodMicroseconds(0);
        }
        // SpinnerNumberModel throws IllegalArgumentException if the value lies outside
        // minimum..maximum.
        SpinnerNumberModel spinnerModel = new SpinnerNumberModel(currentPeriodUS, minimum, maximum, increment);
        StrobeRateSpinner.setModel(spinnerModel);
        strobeRateIncrementMicroseconds = increment;
        strobeRateMaximumMicroseconds = maximum;
        strobeRateMinimumMicroseconds = minimum;

        // The width spinner shares the period's minimum, maximum and increment. Its starting value
        // is read from the device.
        if (feature.getFeature().hasPulseWidth(0))
        {
            widthAllowed = true;
            currentPeriodUS = feature.getFeature().getContinuousStrobeWidth(0);
            SpinnerNumberModel spinnerModel1 = new SpinnerNumberModel(currentPeriodUS, minimum, maximum, increment);
            StrobeRateSpinner1.setModel(spinnerModel1);
        }
        else
        {
            // With the width row hidden, widthAllowed stays false and width setters do nothing.
            // getCurrentContext still reads the hidden spinner, which keeps the 0-valued model
            // from initComponents.
            StrobeDelayLabel1.setVisible(false);
            StrobeRateSpinner1.setVisible(false);
            MicrosecondsLabel1.setVisible(false);
        }
        enabledCheckbox.setSelected(isEnabled);
    }

    private void fireChangeEvent()
    {
        // Building the snapshot may raise the period spinner to the width, silently.
        ContinuousStrobeFeatureContext context = getCurrentContext();
        FeatureChangeEvent<ContinuousStrobeFeatureContext> evt = new FeatureChangeEvent<ContinuousStrobeFeatureContext>(this, context);
        // Listeners run synchronously on the caller's thread. One that throws stops the rest from
        // being notified.
        for (ContinuousStrobeFeatureControlListener listener : listeners)
        {
            listener.controlStateChanged(evt);
        }
    }

    /**
     * Get the continuous strobe delay increment
     * @return  The delay increment (microseconds)
     */
    public int getContinuousStrobeDelayIncrementMicroseconds()
    {
        // Returns the increment cached at setup.
        return (strobeRateIncrementMicroseconds);
    }

    /**
     * Get the maximum supported continuous strobe rate
     * @return  The maximum supported rate (microseconds)
     */
    public int getContinuousStrobeRateMaximumMicroseconds()
    {
        return (strobeRateMaximumMicroseconds);
    }
    /**
     * Get the minimum supported continuous strobe rate
     * @return  The minimum supported rate (microseconds)
     */
    public int getContinuousStrobeRateMinimumMicroseconds()
    {
        return (strobeRateMinimumMicroseconds);
    }

    /**
     * Get the continuous strobe rate
     * @return  The rate (microseconds)
     */
    public int getContinuousStrobeRateMicroseconds()
    {
        // A master reads the live device period. Otherwise the spinner value is the only record of
        // the rate.
        if (null != feature)
        {
            return feature.getFeature().getContinuousStrobePeriodMicroseconds(0);
        }
        else
        {
            return ((Integer) StrobeRateSpinner.getValue()).intValue();
        }
    }

    /**
     * Set the continuous strobe rate
     * @param   rateMicros  The rate (microseconds)
     * @throws CommunicationException
     */
    public void setContinuousStrobeRate(int rateMicros) throws CommunicationException
    {
        if (null != feature)
        {
            // The device is written first. On error the exception is thrown before the spinner
            // changes, so the widget keeps its old value.
            feature.getFeature().setContinuousStrobePeriodMicroseconds(0, rateMicros);
            if (feature.getLastErrorCode() != 0)
            {
                throw new CommunicationException(feature.getLastErrorDescription());
            }
        }
        // The spinner's ChangeListener would otherwise report this programmatic change to
        // listeners as a user edit.
        ignoreEvents = true;
        StrobeRateSpinner.setValue(rateMicros);
        ignoreEvents = false;
    }
    
    /**
     * Same master/non-master split as getContinuousStrobeRateMicroseconds, for the pulse width.
     */
    public int getContinuousStrobeWidth()
    {
        if (null != feature)
        {
            return feature.getFeature().getContinuousStrobeWidth(0);
        }
        else
        {
            return ((Integer) StrobeRateSpinner1.getValue()).intValue();
        }
    }

    public void setContinuousStrobeWidth(int width) throws CommunicationException
    {
        // When the hardware reports no pulse width, the call is a silent no-op: no device write
        // and no exception.
        if (widthAllowed)
        {
            if (null != feature)
            {
                feature.getFeature().setContinuousStrobeWidth(0, width);
                if (feature.getLastErrorCode() != 0)
                {
                    throw new CommunicationException(feature.getLastErrorDescription());
                }
            }
            ignoreEvents = true;
            // Only the period spinner is raised, not the device period. With rate 100 and width
            // 250, both spinners show 250.
            if (width > ((Integer) StrobeRateSpinner.getValue()).intValue())
            {
                StrobeRateSpinner.setValue(width);
            }
            StrobeRateSpinner1.setValue(width);
            ignoreEvents = false;
        }
    }

    /**
     * Set the continuous strobe enabled/disabled state
     * @param   enable  true (enabled), false (disabled)
     * @throws CommunicationException
     */
    public void setContinuousStrobeEnable(boolean enable) throws CommunicationException
    {
        // Same write, check and throw order as setContinuousStrobeRate.
        if (null != feature)
        {
            feature.getFeature().setContinuousStrobeEnable(0, enable);
            if (feature.getLastErrorCode() != 0)
            {
                throw new CommunicationException(feature.getLastErrorDescription());
            }
        }
        ignoreEvents = true;
        enabledCheckbox.setSelected(enable);
        ignoreEvents = false;
    }

    /** This method is called from within the constructor to
     * initialize the form.
     * WARNING: Do NOT modify this code. The content of this method is
     * always regenerated by the Form Editor.
     */
    // <editor-fold defaultstate="collapsed" desc=" Generated Code ">//GEN-BEGIN:initComponents
    private void initComponents() {
        MicrosecondsLabel = new javax.swing.JLabel();
        StrobeRateSpinner = new javax.swing.JSpinner();
        StrobeDelayLabel = new javax.swing.JLabel();
        enabledCheckbox = new javax.swing.JCheckBox();
        StrobeDelayLabel1 = new javax.swing.JLabel();
        StrobeRateSpinner1 = new javax.swing.JSpinner();
        MicrosecondsLabel1 = new javax.swing.JLabel();

        // The title comes from BundleReader while the tooltip comes from NbBundle. Both are looked
        // up by keys relative to this class.
        setBorder(javax.swing.BorderFactory.createTitledBorder(com.ralvadex.ooiutils.readers.BundleReader.getMessage(ContinuousStrobeFeatureControl.class, "TTL_Continuous_Strobe"))); // NOI18N
        setToolTipText(org.openide.util.NbBundle.getMessage(ContinuousStrobeFeatureControl.class, "ContinuousStrobeFeatureControl.toolTipText")); // NOI18N
        setFont(getFont());
        setLayout(new java.awt.GridBagLayout());

        MicrosecondsLabel.setText("microseconds");
        java.awt.GridBagConstraints gridBagConstraints = new java.awt.GridBagConstraints();
        gridBagConstraints.gridx = 2;
        gridBagConstraints.gridy = 0;
        gridBagConstraints.anchor = java.awt.GridBagConstraints.WEST;
        gridBagConstraints.insets = new java.awt.Insets(3, 0, 3, 3);
        add(MicrosecondsLabel, gridBagConstraints);

        StrobeRateSpinner.setFont(StrobeRateSpinner.getFont().deriveFont(StrobeRateSpinner.getFont().getSize()-2f));
        // This unbounded model with step 0 is replaced in finishSetup. The width spinner keeps its
        // own such model when width is unsupported.
        StrobeRateSpinner.setModel(new javax.swing.SpinnerNumberModel(0, null, null, 0));
        StrobeRateSpinner.setMinimumSize(new java.awt.Dimension(100, 28));
        StrobeRateSpinner.setPreferredSize(new java.awt.Dimension(100, 28));
        StrobeRateSpinner.addChangeListener(new javax.swing.event.ChangeListener() {
            public void stateChanged(javax.swing.event.ChangeEvent evt) {
                StrobeRateSpinnerStateChanged(evt);
            }
        });
        gridBagConstraints = new java.awt.GridBagConstraints();
        gridBagConstraints.gridx = 1;
        gridBagConstraints.gridy = 0;
        gridBagConstraints.insets = new java.awt.Insets(3, 3, 3, 3);
        add(StrobeRateSpinner, gridBagConstraints);

        StrobeDelayLabel.setText(com.ralvadex.ooiutils.readers.BundleReader.getMessage(ContinuousStrobeFeatureControl.class, "LBL_Strobe_Delay"));
        gridBagConstraints = new java.awt.GridBagConstraints();
        gridBagConstraints.gridx = 0;
        gridBagConstraints.gridy = 0;
        gridBagConstraints.insets = new java.awt.Insets(3, 3, 3, 0);
        add(StrobeDelayLabel, gridBagConstraints);

        enabledCheckbox.setText(org.openide.util.NbBundle.getMessage(ContinuousStrobeFeatureControl.class, "ContinuousStrobeFeatureControl.enabledCheckbox.text")); // NOI18N
        // An ActionListener fires on user clicks but not on setSelected, unlike the spinners'
        // ChangeListeners, which also fire on setValue.
        enabledCheckbox.addActionListener(new java.awt.event.ActionListener() {
            public void actionPerformed(java.awt.event.ActionEvent evt) {
                enabledCheckboxActionPerformed(evt);
            }
        });
        gridBagConstraints = new java.awt.GridBagConstraints();
        gridBagConstraints.gridx = 0;
        // Layout rows are period in row 0, width in row 1 and this checkbox in row 2, spanning all
        // three columns.
        gridBagConstraints.gridy = 2;
        gridBagConstraints.gridwidth = 3;
        gridBagConstraints.insets = new java.awt.Insets(3, 3, 3, 3);
        add(enabledCheckbox, gridBagConstraints);

        StrobeDelayLabel1.setText(com.ralvadex.ooiutils.readers.BundleReader.getMessage(ContinuousStrobeFeatureControl.class, "ContinuousStrobeFeatureControl.StrobeDelayLabel1.text")); // NOI18N
        StrobeDelayLabel1.setToolTipText(org.openide.util.NbBundle.getMessage(ContinuousStrobeFeatureControl.class, "ContinuousStrobeFeatureControl.StrobeDelayLabel1.toolTipText")); // NOI18N
        gridBagConstraints = new java.awt.GridBagConstraints();
        gridBagConstraints.gridx = 0;
        gridBagConstraints.gridy = 1;
        gridBagConstraints.insets = new java.awt.Insets(3, 3, 3, 0);
        add(StrobeDelayLabel1, gridBagConstraints);

        StrobeRateSpinner1.setFont(StrobeRateSpinner1.getFont().deriveFont(StrobeRateSpinner1.getFont().getSize()-2f));
        StrobeRateSpinner1.setModel(new javax.swing.SpinnerNumberModel(0, null, null, 0));
        StrobeRateSpinner1.setMinimumSize(new java.awt.Dimension(100, 28));
        StrobeRateSpinner1.setPreferredSize(new java.awt.Dimension(100, 28));
        StrobeRateSpinner1.addChangeListener(new javax.swing.event.ChangeListener() {
            public void stateChanged(javax.swing.event.ChangeEvent evt) {
                StrobeRateSpinner1StateChanged(evt);
            }
        });
        gridBagConstraints = new java.awt.GridBagConstraints();
        gridBagConstraints.gridx = 1;
        gridBagConstraints.gridy = 1;
        gridBagConstraints.insets = new java.awt.Insets(3, 3, 3, 3);
        add(StrobeRateSpinner1, gridBagConstraints);

        MicrosecondsLabel1.setText("microseconds");
        gridBagConstraints = new java.awt.GridBagConstraints();
        gridBagConstraints.gridx = 2;
        gridBagConstraints.gridy = 1;
        gridBagConstraints.anchor = java.awt.GridBagConstraints.WEST;
        gridBagConstraints.insets = new java.awt.Insets(3, 0, 3, 3);
        add(MicrosecondsLabel1, gridBagConstraints);

    }// </editor-fold>//GEN-END:initComponents

    private void StrobeRateSpinnerStateChanged(javax.swing.event.ChangeEvent evt)//GEN-FIRST:event_StrobeRateSpinnerStateChanged
    {//GEN-HEADEREND:event_StrobeRateSpinnerStateChanged
        // All three handlers share this guard, so programmatic updates wrapped in ignoreEvents
        // produce no events.
        if (!ignoreEvents)
        {
            fireChangeEvent();
        }
    }//GEN-LAST:event_StrobeRateSpinnerStateChanged

    private void enabledCheckboxActionPerformed(java.awt.event.ActionEvent evt)//GEN-FIRST:event_enabledCheckboxActionPerformed
    {//GEN-HEADEREND:event_enabledCheckboxActionPerformed
        if (!ignoreEvents)
        {
            fireChangeEvent();
        }
    }//GEN-LAST:event_enabledCheckboxActionPerformed

    private void StrobeRateSpinner1StateChanged(javax.swing.event.ChangeEvent evt)//GEN-FIRST:event_StrobeRateSpinner1StateChanged
    {//GEN-HEADEREND:event_StrobeRateSpinner1StateChanged
        if (!ignoreEvents)
        {
            fireChangeEvent();
        }
    }//GEN-LAST:event_StrobeRateSpinner1StateChanged

    // Variables declaration - do not modify//GEN-BEGIN:variables
    private javax.swing.JLabel MicrosecondsLabel;
    private javax.swing.JLabel MicrosecondsLabel1;
    private javax.swing.JLabel StrobeDelayLabel;
    private javax.swing.JLabel StrobeDelayLabel1;
    private javax.swing.JSpinner StrobeRateSpinner;
    private javax.swing.JSpinner StrobeRateSpinner1;
    private javax.swing.JCheckBox enabledCheckbox;
    // End of variables declaration//GEN-END:variables
    private ContinuousStrobeFeature feature = null;

    private final TimeMicrosecondsUnitDescriptor unitDescriptor = new TimeMicrosecondsUnitDescriptor();

    /**
     * Vector synchronises add and iteration steps individually.
     */
    private Vector<ContinuousStrobeFeatureControlListener> listeners = new Vector<ContinuousStrobeFeatureControlListener>();

    /**
     * Set once in finishSetup and passed into every context built by getCurrentContext.
     */
    private int strobeRateMinimumMicroseconds = 0;
    private int strobeRateMaximumMicroseconds = 0;
    private int strobeRateIncrementMicroseconds = 0;
    /**
     * A single flag rather than a counter: each setter sets it true and then false around one
     * widget update.
     */
    private boolean ignoreEvents = false;
    /**
     * True only if the feature reported pulse-width support during finishSetup.
     */
    private boolean widthAllowed = false;
}
