/*
 * Swing panel with holdoff and pulse-width spinners and an enable checkbox for the single-strobe
 * settings. At construction it reads minimum, maximum and step for channel 0 from the feature's
 * device interface, installs spinner models with those bounds and clamps the starting values into
 * them. Only a panel created with master set keeps the feature reference; that panel writes
 * settings to the device in setSingleStrobeParameters, while other panels only update their
 * spinners. getCurrentContext turns the spinner and checkbox state plus the stored limits into a
 * new context, which is also what change listeners receive.
 */
package com.ralvadex.omnidriver.compatibility.implementations.features.singlestrobe;

import com.ralvadex.oceanview.driverlayer.data.named.unit.TimeMicrosecondsUnitDescriptor;
import com.ralvadex.oceanview.driverlayer.exceptions.CommunicationException;
import com.ralvadex.oceanview.driverlayer.feature.FeatureControlPanel;
import com.ralvadex.omnidriver.compatibility.implementations.features.FeatureChangeEvent;
import com.ralvadex.ooiutils.readers.BundleReader;

import java.awt.Dimension;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;
import java.util.Iterator;
import java.util.Vector;

import javax.swing.BorderFactory;
import javax.swing.JCheckBox;
import javax.swing.JLabel;
import javax.swing.JSpinner;
import javax.swing.SpinnerNumberModel;

import org.openide.util.NbBundle;

/**
 * OmniDriver compatible implementation of the SingleStrobeFeatureControl.
 */
public class SingleStrobeFeatureControl extends FeatureControlPanel {

    /**
     * Creates new form SingleStrobeFeatureControl
     */
    public SingleStrobeFeatureControl(SingleStrobeFeature feature, boolean enabled, int pulse, int holdOff, boolean master) {
        // The components must exist before finishSetup installs their models and values.
        initComponents();
        // Non-master panels keep feature null, which setSingleStrobeParameters uses to skip device
        // writes; finishSetup still reads limits through the argument, so it must not be null in
        // either case.
        if (master) {
            this.feature = feature;
        }
        finishSetup(feature, enabled, pulse, holdOff);
    }
    
    @Override
    public SingleStrobeFeatureContext getCurrentContext() {
        // A new context is built on each call. The Integer casts rely on the spinner models
        // holding Integer values, which the int-based models from finishSetup and the Integer
        // values set later provide.
        return new SingleStrobeFeatureContext(
                enabledCheckbox.isSelected(), (Integer)PulseWidthSpinner.getValue(), (Integer)HoldoffWidthSpinner.getValue(),
                pulseWidthLimits.getMinimum(), pulseWidthLimits.getMaximum(), pulseWidthLimits.getIncrement(),
                holdoffLimits.getMinimum(), holdoffLimits.getMaximum(), holdoffLimits.getIncrement());
    }
    
    public void addChangeListener(SingleStrobeFeatureControlListener listener) {
        this.listeners.add(listener);
    }
    
    void applyContext(SingleStrobeFeatureContext context) throws CommunicationException {
        int pulseWidth = context.getPulseWidthMicroseconds();
        int holdoff = context.getHoldoffWidthMicroseconds();
        boolean enable = context.isSingleStrobeEnabled();
        // setSingleStrobeParameters takes holdoff before pulse width, the reverse of how the two
        // values are read here.
        setSingleStrobeParameters(enable, holdoff, pulseWidth);
    }
    
    private void finishSetup(SingleStrobeFeature feature, boolean enabled, Integer pulse, Integer holdOff) {
        // Both unit labels replace their placeholder "microseconds" text with the name from the
        // microseconds unit descriptor.
        String name = unitDescriptor.getUnitName();
        MicrosecondsLabel.setText(name);
        MicrosecondsLabel1.setText(name);
        
        // Both limits use the device's cycle maximum as their upper bound; only minimum and step
        // differ between holdoff and pulse width.
        this.holdoffLimits = new StrobeLimits(feature.getFeature().getSingleStrobeDelayMinimumMicroseconds(0),
                feature.getFeature().getSingleStrobeCycleMaximumMicroseconds(0),
                feature.getFeature().getSingleStrobeDelayIncrementMicroseconds(0));
        this.pulseWidthLimits = new StrobeLimits(feature.getFeature().getSingleStrobeWidthMinimumMicroseconds(0),
                feature.getFeature().getSingleStrobeCycleMaximumMicroseconds(0),
                feature.getFeature().getSingleStrobeWidthIncrementMicroseconds(0));

        // The initial value equals the minimum, so SpinnerNumberModel's minimum <= value <=
        // maximum check passes as long as the device's maximum is not below its minimum; the real
        // starting value is set just after.
        SpinnerNumberModel spinnerModel = new SpinnerNumberModel(
                feature.getFeature().getSingleStrobeWidthMinimumMicroseconds(0),
                this.pulseWidthLimits.getMinimum(), this.pulseWidthLimits.getMaximum(), this.pulseWidthLimits.getIncrement());
        PulseWidthSpinner.setModel(spinnerModel);
        // SpinnerNumberModel.setValue does not check bounds, so clamping here is what keeps the
        // shown value in range; with range 10..1000, a persisted 0 shows as 10 and 5000 as 1000.
        pulse = adjustForAllowedRange(PulseWidthSpinner, pulse);
        PulseWidthSpinner.getModel().setValue(pulse);
        spinnerModel = new SpinnerNumberModel(
                feature.getFeature().getSingleStrobeDelayMinimumMicroseconds(0),
                this.holdoffLimits.getMinimum(), this.holdoffLimits.getMaximum(), this.holdoffLimits.getIncrement());
        HoldoffWidthSpinner.setModel(spinnerModel);
        holdOff = adjustForAllowedRange(HoldoffWidthSpinner, holdOff);
        HoldoffWidthSpinner.getModel().setValue(holdOff);
        enabledCheckbox.setSelected(enabled);
    }
    
    // Ensure that the values in the spinner control are within the range set forth by the spectrometer.
    protected int adjustForAllowedRange(JSpinner mySpinner, int inputValue)
    {
        // The casts assume Integer bounds; the placeholder models from initComponents have null
        // bounds, so this must run only after finishSetup installs the real models.
        Comparable min = ((SpinnerNumberModel)mySpinner.getModel()).getMinimum();
        int minimumAllowedValue = ((Integer)min).intValue();
        int newValue = inputValue;
        if(newValue < minimumAllowedValue)
        {
            newValue = minimumAllowedValue;
        }
        Comparable max = ((SpinnerNumberModel)mySpinner.getModel()).getMaximum();
        int maximumAllowedValue = ((Integer)max).intValue();
        // With minimum 10 and maximum 1000: 5 gives 10, 1500 gives 1000 and 500 stays 500.
        if(inputValue > maximumAllowedValue)
        {
            newValue = maximumAllowedValue;
        }
        return newValue;
    }
    
    private void fireChangeEvent() {
        // Every event carries a freshly built context, and listeners are called in the order they
        // were added, on the calling thread.
        SingleStrobeFeatureContext context = this.getCurrentContext();
        FeatureChangeEvent<SingleStrobeFeatureContext> evt = new FeatureChangeEvent<SingleStrobeFeatureContext>(this, context);
        Iterator<SingleStrobeFeatureControlListener> iterator = listeners.iterator();
        
        while (iterator.hasNext()) {
            SingleStrobeFeatureControlListener listener = iterator.next();
            listener.controlStateChanged(evt);
        }
    }

    /**
     * Provides the considered value of the single strobe delay in microseconds.
     */
    public int getSingleStrobePulseHoldoffMicroseconds()
    {
        // Reads the spinner, so it reflects edits not yet sent to the device.
        return ((Integer)HoldoffWidthSpinner.getValue()).intValue();
    }

    /**
     * Provides the considered value of the single strobe pulse width in microseconds.
     */
    public int getSingleStrobePulseWidthMicroseconds()
    {
        return ((Integer)PulseWidthSpinner.getValue()).intValue();
    }


    /**
     * Causes drivers to write out the desired values for the Single Strobe parameters.
     *
     * Upon failure to command the device this method throws a CommunicationException and leaves the spinner
     * values unchanged.
     */
    public void setSingleStrobeParameters(boolean enable, int holdoffTimeMicroseconds, int pulseWidthMicroseconds) throws CommunicationException
    {
        // Throw an exception for a failed communication attempt with the device.
        // Note: the feature may be null if this feature control panel is only used for changing parameters.
        if (null != feature) {
            // The three writes go to channel 0 in this order, and the error code is checked once,
            // after all three, so a failure yields a single exception carrying the last error
            // description.
            feature.getFeature().setSingleStrobeEnable(0, enable);
            feature.getFeature().setSingleStrobeDelayMicroseconds(0, holdoffTimeMicroseconds);
            feature.getFeature().setSingleStrobeWidthMicroseconds(0, pulseWidthMicroseconds);
            if (feature.getLastErrorCode() != 0) {
                // Throwing here skips the spinner updates below, so the panel keeps its previous
                // values when the device reports an error.
                throw new CommunicationException(feature.getLastErrorDescription());
            }
        }

        // Clamp the values to the spinner ranges before displaying them.
        pulseWidthMicroseconds = adjustForAllowedRange(PulseWidthSpinner, pulseWidthMicroseconds);
        // Clamping affects only the display; the device writes above used the arguments as passed.
        PulseWidthSpinner.setValue(new Integer(pulseWidthMicroseconds));
        holdoffTimeMicroseconds = adjustForAllowedRange(HoldoffWidthSpinner, holdoffTimeMicroseconds);
        HoldoffWidthSpinner.setValue(new Integer(holdoffTimeMicroseconds));
    }
    
    /**
     * This method is called from within the constructor to initialize the form.
     * WARNING: Do NOT modify this code. The content of this method is always
     * regenerated by the Form Editor.
     */
    @SuppressWarnings("unchecked")
    // <editor-fold defaultstate="collapsed" desc="Generated Code">//GEN-BEGIN:initComponents
    private void initComponents() {

        MicrosecondsLabel = new JLabel();
        HoldoffWidthSpinner = new JSpinner();
        PulseWidthSpinner = new JSpinner();
        MicrosecondsLabel1 = new JLabel();
        PulseWidthLabel = new JLabel();
        HoldoffWidthLabel = new JLabel();
        enabledCheckbox = new JCheckBox();

        setBorder(BorderFactory.createTitledBorder(BundleReader.getMessage(SingleStrobeFeatureControl.class, "TTL_Single_Strobe")));
        setToolTipText(NbBundle.getMessage(SingleStrobeFeatureControl.class, "SingleStrobeFeatureControl.toolTipText")); // NOI18N
        setLayout(new GridBagLayout());

        // Placeholder text; finishSetup replaces it with the unit name.
        MicrosecondsLabel.setText("microseconds");
        GridBagConstraints gridBagConstraints = new GridBagConstraints();
        // Column 2 of row 1 places this label beside the pulse width spinner; MicrosecondsLabel1
        // sits beside the holdoff spinner in row 0.
        gridBagConstraints.gridx = 2;
        gridBagConstraints.gridy = 1;
        gridBagConstraints.insets = new Insets(3, 0, 3, 3);
        add(MicrosecondsLabel, gridBagConstraints);

        // Placeholder model with no bounds and step 0; finishSetup replaces it with one built from
        // the device limits.
        HoldoffWidthSpinner.setModel(new SpinnerNumberModel(Integer.valueOf(0), null, null, Integer.valueOf(0)));
        HoldoffWidthSpinner.setMinimumSize(new Dimension(100, 28));
        HoldoffWidthSpinner.setPreferredSize(new Dimension(100, 28));
        gridBagConstraints = new GridBagConstraints();
        gridBagConstraints.gridx = 1;
        gridBagConstraints.gridy = 0;
        gridBagConstraints.insets = new Insets(3, 3, 3, 3);
        add(HoldoffWidthSpinner, gridBagConstraints);

        // Same placeholder as the holdoff spinner, likewise replaced in finishSetup.
        PulseWidthSpinner.setModel(new SpinnerNumberModel(Integer.valueOf(0), null, null, Integer.valueOf(0)));
        PulseWidthSpinner.setMinimumSize(new Dimension(100, 28));
        PulseWidthSpinner.setPreferredSize(new Dimension(100, 28));
        gridBagConstraints = new GridBagConstraints();
        gridBagConstraints.gridx = 1;
        gridBagConstraints.gridy = 1;
        gridBagConstraints.insets = new Insets(3, 3, 3, 3);
        add(PulseWidthSpinner, gridBagConstraints);

        MicrosecondsLabel1.setText("microseconds");
        gridBagConstraints = new GridBagConstraints();
        gridBagConstraints.gridx = 2;
        gridBagConstraints.gridy = 0;
        gridBagConstraints.insets = new Insets(3, 0, 3, 3);
        add(MicrosecondsLabel1, gridBagConstraints);

        PulseWidthLabel.setFont(PulseWidthLabel.getFont());
        PulseWidthLabel.setText(BundleReader.getMessage(SingleStrobeFeatureControl.class, "LBL_Pulse_Width"));
        gridBagConstraints = new GridBagConstraints();
        gridBagConstraints.gridx = 0;
        gridBagConstraints.gridy = 1;
        gridBagConstraints.anchor = GridBagConstraints.EAST;
        gridBagConstraints.insets = new Insets(3, 3, 3, 0);
        add(PulseWidthLabel, gridBagConstraints);

        HoldoffWidthLabel.setText(BundleReader.getMessage(SingleStrobeFeatureControl.class, "LBL_Holdoff_Time"));
        gridBagConstraints = new GridBagConstraints();
        gridBagConstraints.gridx = 0;
        gridBagConstraints.gridy = 0;
        gridBagConstraints.anchor = GridBagConstraints.EAST;
        gridBagConstraints.insets = new Insets(3, 3, 3, 0);
        add(HoldoffWidthLabel, gridBagConstraints);

        enabledCheckbox.setText(NbBundle.getMessage(SingleStrobeFeatureControl.class, "SingleStrobeFeatureControl.enabledCheckbox.text")); // NOI18N
        gridBagConstraints = new GridBagConstraints();
        gridBagConstraints.gridx = 0;
        gridBagConstraints.gridy = 2;
        // The checkbox spans all three columns, below the holdoff row (0) and the pulse width row
        // (1).
        gridBagConstraints.gridwidth = 3;
        gridBagConstraints.insets = new Insets(3, 3, 3, 3);
        add(enabledCheckbox, gridBagConstraints);
    }// </editor-fold>//GEN-END:initComponents


    // Variables declaration - do not modify//GEN-BEGIN:variables
    private JLabel HoldoffWidthLabel;
    private JSpinner HoldoffWidthSpinner;
    private JLabel MicrosecondsLabel;
    private JLabel MicrosecondsLabel1;
    private JLabel PulseWidthLabel;
    private JSpinner PulseWidthSpinner;
    private JCheckBox enabledCheckbox;
    // End of variables declaration//GEN-END:variables

    private SingleStrobeFeature feature = null;
    /**
     * Supplies the unit name shown by both unit labels.
     */
    private TimeMicrosecondsUnitDescriptor unitDescriptor = new TimeMicrosecondsUnitDescriptor();
    /**
     * Listeners stay registered for the panel's lifetime; this class offers no way to remove them.
     */
    private Vector<SingleStrobeFeatureControlListener> listeners = new Vector<SingleStrobeFeatureControlListener>();
    /**
     * Kept apart from the spinner models so getCurrentContext can hand the same minimum, maximum
     * and step to each new context.
     */
    private StrobeLimits holdoffLimits;
    private StrobeLimits pulseWidthLimits;
    
    /**
     * Plain holder of one range and step, filled in the constructor and never changed afterwards.
     */
    private class StrobeLimits {
        private int minimum;
        private int maximum;
        private int increment;
        
        public StrobeLimits(int min, int max, int step) {
            minimum = min;
            maximum = max;
            increment = step;
        }
        
        public int getMinimum() {
            return minimum;
        }
        
        public int getMaximum() {
            return maximum;
        }
        
        public int getIncrement() {
            return increment;
        }
        
    }
}
