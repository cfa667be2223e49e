/*
 * Swing panel that shows and edits an internal trigger source and period, and for the master
 * instance also writes them to the device. Construction lays out the widgets, then finishSetup
 * reads the period range from the device, clamps the starting period into it and fills the source
 * combo box. User edits in the spinner or combo box become a fresh InternalTriggerFeatureContext
 * sent to every registered listener. Programmatic setters and applyContext update the device first
 * (master only) and then the widgets with ignoreEvents set, so those updates raise no listener
 * events. The spinner is enabled only while the selected source is INTERNAL.
 */
package com.ralvadex.omnidriver.compatibility.implementations.features.internaltrigger;

import com.ralvadex.oceanview.driverlayer.data.named.unit.TimeMicrosecondsUnitDescriptor;
import com.ralvadex.oceanview.driverlayer.exceptions.CommunicationException;
import com.ralvadex.oceanview.driverlayer.feature.FeatureControlPanel;
import com.ralvadex.omnidriver.api.constants.TriggerSource;
import com.ralvadex.omnidriver.compatibility.implementations.features.FeatureChangeEvent;

import java.util.Iterator;
import java.util.List;
import java.util.Set;
import java.util.Vector;

import javax.swing.SpinnerNumberModel;

/**
 * Control panel for the internal trigger control.
 */

public class InternalTriggerFeatureControl extends FeatureControlPanel {
    /** Creates new form InternalTriggerFeatureControl */
    public InternalTriggerFeatureControl(InternalTriggerFeature feature,
            Set<TriggerSource> sources,
            TriggerSource startMode,
            int triggerPeriod,
            boolean master) {
        // Widgets must exist before finishSetup sets their models and items. Only a master panel
        // keeps the feature reference; non-master panels use it once inside finishSetup to read
        // the range but never store it.
        initComponents();
        if (true == master) {
            this.feature = feature;
        }
        finishSetup(feature, sources, startMode, triggerPeriod);
    } // end of public InternalTriggerFeatureControl(.....)

    @Override
    public InternalTriggerFeatureContext getCurrentContext() {
        // A new context is built on each call from the widgets, not the device; the spinner holds
        // an Integer model set in finishSetup, hence the cast.
        return new InternalTriggerFeatureContext(allSources,
                                                getDisplayedTriggerSource(),
                                                ((Integer) TriggerPeriodSpinner.getValue()).intValue(),
                                                triggerPeriodMinimumMicroseconds,
                                                triggerPeriodMaximumMicroseconds,
                                                triggerPeriodIncrementMicroseconds);
    } // end of public InternalTriggerFeatureContext getCurrentContext()

    /**
     * Listeners are kept in registration order and called synchronously from the event handlers.
     */
    public void addChangeListener(InternalTriggerFeatureControlListener listener) {
        listeners.add(listener);
    } // end of public void addChangeListener(InternalTriggerFeatureControlListener listener)


    void applyContext(InternalTriggerFeatureContext context) throws CommunicationException {
        TriggerSource source = context.getTriggerSource();
        // The period is applied only when the context's source is INTERNAL, and before the source
        // change, so the device has the period in place when switching to internal triggering; for
        // other sources the context's period is ignored.
        if (source.equals(TriggerSource.INTERNAL)) {
            int period = context.getTriggerPeriodMicroseconds();
            setTriggerPeriodMicroseconds(period);
        }
        // Skipping an unchanged source avoids a redundant device write.
        if (false == source.equals(getDisplayedTriggerSource())) {
            setTriggerSource(source);
        }
    } // end of void applyContext(InternalTriggerFeatureContext context)

    private TriggerSource getDisplayedTriggerSource() {
        // The combo box holds TriggerSource objects, not strings, so the cast holds.
        return (TriggerSource) triggerSourceComboBox.getSelectedItem();
    } // end of private TriggerSource getDisplayedTriggerSource()

    private void finishSetup(InternalTriggerFeature feature,
            Set<TriggerSource> sources,
            TriggerSource currentMode,
            int triggerPeriod) {
        // The unit label's bundle text from initComponents is replaced here by the unit
        // descriptor's name.
        String name = unitDescriptor.getUnitName();
        MicrosecondsLabel.setText(name);
        triggerPeriodIncrementMicroseconds = feature.getFeature().getInternalTriggerPeriodIncrementMicroseconds(0);
        triggerPeriodMaximumMicroseconds = feature.getFeature().getInternalTriggerPeriodMaximumMicroseconds(0);
        triggerPeriodMinimumMicroseconds = feature.getFeature().getInternalTriggerPeriodMinimumMicroseconds(0);
        // Clamps into the device range: with minimum 10 and maximum 1000, a start of 1 becomes 10
        // and 5000 becomes 1000, since SpinnerNumberModel rejects a start value outside its
        // bounds.
        triggerPeriod = Math.max(triggerPeriod, triggerPeriodMinimumMicroseconds);
        triggerPeriod = Math.min(triggerPeriod, triggerPeriodMaximumMicroseconds);
        SpinnerNumberModel spinnerModel = new SpinnerNumberModel(triggerPeriod,
                                                                triggerPeriodMinimumMicroseconds,
                                                                triggerPeriodMaximumMicroseconds,
                                                                triggerPeriodIncrementMicroseconds);
        TriggerPeriodSpinner.setModel(spinnerModel);
        // Suppression while adding items, so populating the combo box, which can change its
        // selection, does not notify listeners; the action handler still updates spinner
        // enablement.
        ignoreEvents = true;
        Iterator<TriggerSource> iter = sources.iterator();
        while (iter.hasNext()) {
            TriggerSource source = iter.next();
            triggerSourceComboBox.addItem(source);
            // allSources keeps the same order as the combo box and is passed to every context
            // built by getCurrentContext.
            allSources.add(source);
        }
        ignoreEvents = false;
        // Selected with events enabled, so the action handler sets spinner enablement for the
        // starting source; listeners added later are not told of this.
        triggerSourceComboBox.setSelectedItem(currentMode);
    } // end of private void finishSetup(....)

    private void fireChangeEvent() {
        // The snapshot is built once and the same event object goes to every listener.
        InternalTriggerFeatureContext context = getCurrentContext();
        FeatureChangeEvent<InternalTriggerFeatureContext> evt = new FeatureChangeEvent<InternalTriggerFeatureContext>(this, context);
        Iterator<InternalTriggerFeatureControlListener> iterator = listeners.iterator();
        while (iterator.hasNext()) {
            InternalTriggerFeatureControlListener listener = iterator.next();
            listener.controlStateChanged(evt);
        }
    } // end of private void fireChangeEvent()

    /**
     * Returns the increment cached in finishSetup, not a fresh device value; the two getters below
     * likewise return the cached maximum and minimum period.
     */
    public int getInternalTriggerDelayIncrementMicroseconds() {
        return triggerPeriodIncrementMicroseconds;
    } // end of public int getInternalTriggerDelayIncrementMicroseconds()

    public int getInternalTriggerStrobeRateMaximumMicroseconds() {
        return triggerPeriodMaximumMicroseconds;
    } // end of public int getInternalTriggerStrobeRateMaximumMicroseconds()

    public int getInternalTriggerStrobeRateMinimumMicroseconds() {
        return triggerPeriodMinimumMicroseconds;
    } // end of public int getInternalTriggerStrobeRateMinimumMicroseconds()


    public int getTriggerPeriodMicroseconds() {
        // A master panel reports the device's current period; a non-master panel reports its
        // spinner.
        if (null != feature) {
            return feature.getFeature().getInternalTriggerPeriodMicroseconds(0);
        } else {
            return ((Integer) TriggerPeriodSpinner.getValue()).intValue();
        }
    } // end of public int getTriggerPeriodMicroseconds()

    public void setTriggerPeriodMicroseconds(int rateMicros) throws CommunicationException {
        if (null != feature) {
            // The device is written first and its last error code checked; on a non-zero code the
            // exception is thrown before the spinner is touched, so the display keeps its old
            // value.
            feature.getFeature().setInternalTriggerPeriodMicroseconds(0, rateMicros);
            if (feature.getLastErrorCode() != 0) {
                throw new CommunicationException(feature.getLastErrorDescription());
            }
        }
        // Suppression keeps this programmatic update from firing a change event back to listeners.
        ignoreEvents = true;
        TriggerPeriodSpinner.setValue(new Integer(rateMicros));
        ignoreEvents = false;
    } // end of public void setTriggerPeriodMicroseconds(int rateMicros)

    public void setTriggerSource(TriggerSource source) throws CommunicationException {
        if (null != feature) {
            // Same order as for the period: device write, error check, then a silent widget
            // update; the combo box action handler still updates spinner enablement.
            feature.getFeature().setTriggerSource(0, source);
            if (feature.getLastErrorCode() != 0) {
                throw new CommunicationException(feature.getLastErrorDescription());
            }
        }
        ignoreEvents = true;
        triggerSourceComboBox.setSelectedItem(source);
        ignoreEvents = false;
    } // end of public void setTriggerSource(TriggerSource source)

    /** This method is called from within the constructor to
     * initialize the form.
     */
    @SuppressWarnings("unchecked")
    private void initComponents() {

        MicrosecondsLabel = new javax.swing.JLabel();
        TriggerPeriodSpinner = new javax.swing.JSpinner();
        StrobeDelayLabel = new javax.swing.JLabel();
        triggerSourceLabel = new javax.swing.JLabel();
        triggerSourceComboBox = new javax.swing.JComboBox();

        setBorder(javax.swing.BorderFactory.createTitledBorder(null, com.ralvadex.ooiutils.readers.BundleReader.getMessage(InternalTriggerFeatureControl.class, "TTL_TriggerSource"), javax.swing.border.TitledBorder.DEFAULT_JUSTIFICATION, javax.swing.border.TitledBorder.DEFAULT_POSITION, new java.awt.Font("Lucida Grande", 0, 10))); // NOI18N
        setToolTipText(org.openide.util.NbBundle.getMessage(InternalTriggerFeatureControl.class, "InternalTriggerFeatureControl.toolTipText")); // NOI18N
        setFont(getFont());
        setLayout(new java.awt.GridBagLayout());

        MicrosecondsLabel.setFont(new java.awt.Font("Lucida Grande", 0, 10));
        MicrosecondsLabel.setText(org.openide.util.NbBundle.getMessage(InternalTriggerFeatureControl.class, "LBL_microseconds")); // NOI18N
        java.awt.GridBagConstraints gridBagConstraints = new java.awt.GridBagConstraints();
        // Row 1 holds the period label, spinner and unit label in columns 0 to 2.
        gridBagConstraints.gridx = 2;
        gridBagConstraints.gridy = 1;
        gridBagConstraints.anchor = java.awt.GridBagConstraints.WEST;
        gridBagConstraints.insets = new java.awt.Insets(3, 0, 3, 3);
        add(MicrosecondsLabel, gridBagConstraints);

        TriggerPeriodSpinner.setFont(TriggerPeriodSpinner.getFont().deriveFont(TriggerPeriodSpinner.getFont().getSize()-2f));
        // This unbounded model is a placeholder; finishSetup replaces it with one bounded by the
        // device range.
        TriggerPeriodSpinner.setModel(new javax.swing.SpinnerNumberModel(Integer.valueOf(0), null, null, Integer.valueOf(0)));
        TriggerPeriodSpinner.setMinimumSize(new java.awt.Dimension(100, 28));
        TriggerPeriodSpinner.setPreferredSize(new java.awt.Dimension(100, 28));
        TriggerPeriodSpinner.addChangeListener(new javax.swing.event.ChangeListener() {
            public void stateChanged(javax.swing.event.ChangeEvent evt) {
                TriggerPeriodSpinnerStateChanged(evt);
            }
        });
        gridBagConstraints = new java.awt.GridBagConstraints();
        gridBagConstraints.gridx = 1;
        gridBagConstraints.gridy = 1;
        gridBagConstraints.insets = new java.awt.Insets(3, 3, 3, 3);
        add(TriggerPeriodSpinner, gridBagConstraints);

        StrobeDelayLabel.setFont(StrobeDelayLabel.getFont().deriveFont(StrobeDelayLabel.getFont().getSize()-3f));
        StrobeDelayLabel.setText(com.ralvadex.ooiutils.readers.BundleReader.getMessage(InternalTriggerFeatureControl.class, "LBL_Trigger_Period")); // NOI18N
        gridBagConstraints = new java.awt.GridBagConstraints();
        gridBagConstraints.gridx = 0;
        gridBagConstraints.gridy = 1;
        gridBagConstraints.insets = new java.awt.Insets(3, 3, 3, 0);
        add(StrobeDelayLabel, gridBagConstraints);

        triggerSourceLabel.setFont(new java.awt.Font("Lucida Grande", 0, 10));
        triggerSourceLabel.setText(org.openide.util.NbBundle.getMessage(InternalTriggerFeatureControl.class, "InternalTriggerFeatureControl.triggerSourceLabel.text")); // NOI18N
        gridBagConstraints = new java.awt.GridBagConstraints();
        gridBagConstraints.anchor = java.awt.GridBagConstraints.EAST;
        gridBagConstraints.insets = new java.awt.Insets(0, 0, 0, 3);
        add(triggerSourceLabel, gridBagConstraints);

        triggerSourceComboBox.setPreferredSize(new java.awt.Dimension(120, 27));
        triggerSourceComboBox.addActionListener(new java.awt.event.ActionListener() {
            public void actionPerformed(java.awt.event.ActionEvent evt) {
                triggerSourceComboBoxActionPerformed(evt);
            }
        });
        gridBagConstraints = new java.awt.GridBagConstraints();
        gridBagConstraints.gridwidth = 2;
        gridBagConstraints.anchor = java.awt.GridBagConstraints.LINE_START;
        add(triggerSourceComboBox, gridBagConstraints);
    }

    private void TriggerPeriodSpinnerStateChanged(javax.swing.event.ChangeEvent evt) {
        // Only user edits reach listeners; programmatic updates set ignoreEvents first.
        if (!ignoreEvents) {
            fireChangeEvent();
        }
    }

private void triggerSourceComboBoxActionPerformed(java.awt.event.ActionEvent evt) {
    if (!ignoreEvents) {
        fireChangeEvent();
    }
    // Runs even while events are suppressed, so enablement always follows the selected source.
    TriggerSource source = (TriggerSource) triggerSourceComboBox.getSelectedItem();
    TriggerPeriodSpinner.setEnabled(source.equals(TriggerSource.INTERNAL));
}

    private javax.swing.JLabel MicrosecondsLabel;
    private javax.swing.JLabel StrobeDelayLabel;
    private javax.swing.JSpinner TriggerPeriodSpinner;
    private javax.swing.JComboBox triggerSourceComboBox;
    private javax.swing.JLabel triggerSourceLabel;

    /**
     * Null for non-master panels, which makes the setters update only the widgets and
     * getTriggerPeriodMicroseconds read the spinner.
     */
    private InternalTriggerFeature feature = null;
    private TimeMicrosecondsUnitDescriptor unitDescriptor = new TimeMicrosecondsUnitDescriptor();
    private List<InternalTriggerFeatureControlListener> listeners = new Vector<InternalTriggerFeatureControlListener>();
    private int triggerPeriodMinimumMicroseconds = 0;
    private int triggerPeriodMaximumMicroseconds = 0;
    private int triggerPeriodIncrementMicroseconds = 0;
    /**
     * Set around programmatic widget updates so their Swing events are not forwarded to listeners.
     */
    private boolean ignoreEvents = false;
    private List<TriggerSource> allSources = new Vector<TriggerSource>();
}
