/*
 * Presents a spectrometer's integration time as a spinner plus a unit selector (µs, ms, s), and
 * keeps it in step with a shared IntegrationTimeContext. The device bounds read in finishSetup
 * drive every conversion. updateSpinner turns the context's microseconds into display units and
 * rebuilds the spinner model. updateContext reads the spinner back, snaps it to the device's
 * increment and range, stores it in the context and notifies registered listeners. Changes made
 * elsewhere arrive through contextChanged and re-pick the unit, while the ignoreEvents and
 * ignoreContextEvents flags stop these paths from triggering each other; only a master control
 * holds the feature and can write to the device.
 */
package com.ralvadex.omnidriver.compatibility.implementations.features.spectrometer;

import com.ralvadex.oceanview.driverlayer.baseclasses.UnitDescriptor;
import com.ralvadex.oceanview.driverlayer.data.named.unit.TimeMicrosecondsUnitDescriptor;
import com.ralvadex.oceanview.driverlayer.data.named.unit.TimeMillisecondsUnitDescriptor;
import com.ralvadex.oceanview.driverlayer.data.named.unit.TimeSecondsUnitDescriptor;
import com.ralvadex.oceanview.driverlayer.exceptions.CommunicationException;
import com.ralvadex.oceanview.driverlayer.feature.FeatureControlPanel;
import com.ralvadex.oceanview.driverlayer.interfaces.FeatureContext;
import com.ralvadex.oceanview.driverlayer.interfaces.FeatureContextListener;
import com.ralvadex.omnidriver.api.constants.TimeUnit;

import java.awt.event.ActionEvent;
import java.util.Iterator;
import java.util.Vector;

import javax.swing.DefaultComboBoxModel;
import javax.swing.JCheckBox;
import javax.swing.SpinnerNumberModel;
import javax.swing.SwingConstants;
import javax.swing.event.ChangeEvent;

import org.openide.util.NbBundle;

public class RamanIntegrationTimeControl extends FeatureControlPanel
	implements FeatureContextListener
{

	/** Creates new form RamanIntegrationTimeControl */
	public RamanIntegrationTimeControl(IDRamanSpectrometerFeature feature, boolean master, boolean aIntegrate, long integrationTimeMicros)
	{
		// The generated layout must exist before finishSetup runs, because finishSetup replaces
		// the combo model and selects a unit.
		initComponents();
		// Only the master control keeps a reference to the feature.
		if(master)
			this.feature = feature;
		// The bounds always come from the passed feature, so a non-master control still scales and
		// clamps values; it just never writes to the device.
		finishSetup(feature, aIntegrate, integrationTimeMicros);
	}

	public boolean isAutoScaleIntegrationTime() {
		return context.isAutoscaleIntegrationTime();
	}
	public void setAutoScaleIntegrationTime(boolean autoScaleIntegrationTime) {
		// Raising ignoreContextEvents around the write keeps contextChanged from acting on any
		// notification that this write produces.
		ignoreContextEvents = true;
		context.setAutoscaleIntegrationTime(autoScaleIntegrationTime);
		ignoreContextEvents = false;
	}

	// Base class methods we override.
	@Override
	public IntegrationTimeContext getCurrentContext()
	{
		return context;
	}

	// Implement FeatureContextListener
	@Override
	public void contextChanged(FeatureContext ctx) 
	{
		// Notifications are dropped while this control is writing to the context itself. The flag
		// is also held during the refresh so that its nested writes do not loop back here.
		if (false == ignoreContextEvents) 
		{
			ignoreContextEvents = true;
			integrationTimeChangedExternally();
			ignoreContextEvents = false;
		}
	}

	private void finishSetup(IDRamanSpectrometerFeature feature, boolean aIntegrate, long intTimeMicros)
	{
		if ( aIntegrate ) {
			addAutoIntegratePanel();
		}

		// The bounds must be set before the context and spinner are built, because TimeScale
		// conversions and getActualTime read these fields, which stay 0 until now.
		integrationTimeIncrementMicroseconds = feature.getFeature().getIntegrationTimeIncrementMicroseconds();
		integrationTimeMaximumMicroseconds = feature.getFeature().getIntegrationTimeMaximumMicroseconds();
		integrationTimeMinimumMicroseconds = feature.getFeature().getIntegrationTimeMinimumMicroseconds();

		context = new IntegrationTimeContext(intTimeMicros, this.integrationTimeMinimumMicroseconds, 
				this.integrationTimeMaximumMicroseconds, this.integrationTimeIncrementMicroseconds);
		context.addFeatureContextListener(this);

		// Replaces the generated string entries with TimeScale objects. The combo shows their unit
		// names, and the casts of getSelectedItem rely on this model.
		DefaultComboBoxModel model =
			new DefaultComboBoxModel(new Object[] {
				TIMESCALE_USEC, TIMESCALE_MSEC, TIMESCALE_SEC });
		UnitsComboBox.setModel(model);

		// Choosing a unit here also runs the combo's action listener, so the spinner model is
		// rebuilt with int values before anything reads it back.
		setDisplayedIntegrationTime(intTimeMicros);
	}
	
	private void addAutoIntegratePanel()
	{
		autoIntegrateCheckBox = new JCheckBox();
		autoIntegrateCheckBox.setText(NbBundle.getMessage(RamanIntegrationTimeControl.class, "LBL_AutoIntegrate"));
		autoIntegrateCheckBox.setHorizontalTextPosition(SwingConstants.LEADING);

		autoIntegrateCheckBox.addActionListener (new java.awt.event.ActionListener() {
			public void actionPerformed(java.awt.event.ActionEvent evt) {
				autoIntegrateCheckBoxActionPerformed(evt);
			}
		});

		// Places the check box at column 1 of the first row, beside the label and above the units
		// combo.
		java.awt.GridBagConstraints gridBagConstraints = new java.awt.GridBagConstraints();
        gridBagConstraints.gridx = 1;
        gridBagConstraints.gridy = 0;

        add(autoIntegrateCheckBox, gridBagConstraints);
	}
	
	private void autoIntegrateCheckBoxActionPerformed(java.awt.event.ActionEvent evt)
	{
		// While auto-integrate is on, manual entry is blocked by disabling both the spinner and
		// the unit selector.
		if ( autoIntegrateCheckBox.isSelected() ) {
			this.isAutoIntegrate = true;
			IntegrationTimeSpinner.setEnabled(false);
			UnitsComboBox.setEnabled(false);
		} else {
			this.isAutoIntegrate = false;
			UnitsComboBox.setEnabled(true);
			IntegrationTimeSpinner.setEnabled(true);
		}
		// The context is written only on a real change, but listeners are notified on every click.
		if (context.getAutoIntegrateEnable() != this.isAutoIntegrate)
			context.setAutoIntegrateEnable(this.isAutoIntegrate);
        
        fireChangeEvent();
	}
	
	public void setFeatureAutoIntegration(boolean enable) throws CommunicationException
	{
		// Uses the feature field, which only a master control has. The driver reports failure
		// through its last error code rather than by throwing, so a nonzero code becomes a
		// CommunicationException carrying the driver's description.
		this.feature.getFeature().setDeviceAutoIntegrate(enable);
		if ( feature.getLastErrorCode() != 0 )
		{
			throw new CommunicationException(feature.getLastErrorDescription());
		}
	}
	
	public void addChangeListener(IntegrationTimeControlListener listener)
	{
		listeners.add(listener);
	}

	void applyContext(IntegrationTimeContext newContext)
		throws CommunicationException
	{
		// Non-master controls skip the device write and only update their context. On the master,
		// the auto-integrate flag is sent only together with a changed time, and the flag is sent
		// first.
		if ( null != feature )
		{
			// Need to do the set operation.
			if(context.getIntegrationTimeMicroseconds() != newContext.getIntegrationTimeMicroseconds()){
				setFeatureAutoIntegration(newContext.getAutoIntegrateEnable());
			  setFeatureIntegrationTime(newContext.getIntegrationTimeMicroseconds());
			}
		}
		// Compared again here because the device branch does not touch the context; a failed
		// device write throws before this point, leaving the context unchanged.
		if (context.getIntegrationTimeMicroseconds() != newContext.getIntegrationTimeMicroseconds()) {
			context.setIntegrationTimeMicroseconds(newContext.getIntegrationTimeMicroseconds());
			// firing the change event assumes that the spinner models are updated 
			// by the integrationTimeChangedExternally() method
			fireChangeEvent();
		}
	}
	
	void setIntegrationTimeMicroseconds(long iTime)
	throws CommunicationException
	{
		// The device is written before the context, so if the write throws, the context keeps its
		// old value; unlike applyContext, no change event is fired here.
		setFeatureIntegrationTime(iTime);
		if (context.getIntegrationTimeMicroseconds() != iTime) {
			context.setIntegrationTimeMicroseconds(iTime);
		}
	}

	private void fireChangeEvent()
	{
		// Every listener gets the same event, which holds the live context object, in registration
		// order.
		IntegrationTimeChangeEvent evt =
			new IntegrationTimeChangeEvent(this, context);
		Iterator iterator = listeners.iterator();
		while(iterator.hasNext())
		{
			IntegrationTimeControlListener listener =
				(IntegrationTimeControlListener)iterator.next();
			listener.controlStateChanged(evt);
		}
	}
	
	public void setFeatureIntegrationTime(long usec)
  	throws CommunicationException
	{
    	this.feature.getFeature().setIntegrationTime(usec);

    	if ( feature.getLastErrorCode() != 0 )
    	{
    		throw new CommunicationException(feature.getLastErrorDescription());
    	}
	}
	
	public void setIntegrationTimeUnits(String unit)
	{
		// Matches the string form of a TimeUnit constant; any other string leaves the selected
		// unit unchanged. A selection fires the combo's action listener, which rescales the
		// spinner and updates the context.
		if ( unit.equals(TimeUnit.MICROSECONDS.toString()) )
		{
			UnitsComboBox.setSelectedItem(TIMESCALE_USEC);
		}
		else if ( unit.equals(TimeUnit.MILLISECONDS.toString()) )
		{
			UnitsComboBox.setSelectedItem(TIMESCALE_MSEC);
		}
		else if ( unit.equals(TimeUnit.SECONDS.toString()) )
		{
			UnitsComboBox.setSelectedItem(TIMESCALE_SEC);
		}

	}
	
	protected void setDisplayedIntegrationTime(long iTime)
	{
		// Picks the largest unit that shows the time as a whole number. For example, 2500 µs stays
		// in µs, 15000 µs shows as 15 ms and 2000000 µs shows as 2 s; zero also falls through to
		// seconds.
		if (iTime%1000 != 0) {
			UnitsComboBox.setSelectedItem(TIMESCALE_USEC);
		} else if (iTime%1000000 != 0) {
			UnitsComboBox.setSelectedItem(TIMESCALE_MSEC);
		} else {
			UnitsComboBox.setSelectedItem(TIMESCALE_SEC);
		}
		updateSpinner();
		updateContext();
	}
	
	protected void integrationTimeChangedExternally()
	{
		long iTime = context.getIntegrationTimeMicroseconds();
		// Unit selection is done with ignoreEvents raised so the combo listener does not run its
		// own rescale and context update; the spinner is then rebuilt once from the context value.
		ignoreEvents = true;
		if (iTime%1000 != 0) {
			UnitsComboBox.setSelectedItem(TIMESCALE_USEC);
		} else if (iTime%1000000 != 0) {
			UnitsComboBox.setSelectedItem(TIMESCALE_MSEC);
		} else {
			UnitsComboBox.setSelectedItem(TIMESCALE_SEC);
		}
		ignoreEvents = false;
		updateSpinner();
	}
	
	protected long getDisplayedIntegrationTimeMicros()
	{
		// The Integer cast holds once updateSpinner has installed an int-based model. Example on
		// the ms scale with increment 10 and minimum 8000: a displayed 7 gives 7000 µs, stays 7000
		// after the increment step, then is raised to the 8000 minimum.
		int displayedTime = (Integer)IntegrationTimeSpinner.getValue(); 
		TimeScale scale = (TimeScale)UnitsComboBox.getSelectedItem();
		long iTime = scale.convertFromDisplayTime(displayedTime);
		iTime = scale.getActualTime(iTime);
		return iTime;
	}
	
	public long getIntegrationTimeMaximumMicroseconds()
	{
		return this.integrationTimeMaximumMicroseconds;
	}
	public long getIntegrationTimeMinimumMicroseconds()
	{
		return this.integrationTimeMinimumMicroseconds;
	}
	public long getIntegrationTimeIncrementMicroseconds()
	{
		return this.integrationTimeIncrementMicroseconds;
	}
	
	protected void updateSpinner()
	{
		long iTime = context.getIntegrationTimeMicroseconds();
		TimeScale scale = (TimeScale)UnitsComboBox.getSelectedItem();
		// The current value and both bounds are converted with device-bound checking and the
		// increment without it, so the step is at least 1 display unit. Example with a 1500 µs
		// minimum on the ms scale: the minimum becomes 2, the first whole ms at or above it.
		int displayed = (int)scale.convertToDisplayTime(iTime,true); 
		int increment = (int)scale.convertToDisplayTime(integrationTimeIncrementMicroseconds,false);
		int min = (int)scale.convertToDisplayTime(integrationTimeMinimumMicroseconds,true);
		int max = (int)scale.convertToDisplayTime(integrationTimeMaximumMicroseconds,true);
		// Installing a new model fires a spinner change, and ignoreEvents keeps that change from
		// calling updateContext in the middle of the rebuild.
		ignoreEvents = true;
		IntegrationTimeSpinner.setModel(
				new SpinnerNumberModel(displayed, min, max, increment));
		ignoreEvents = false;
		// Any resulting update goes through updateContext, which writes and notifies only when the
		// spinner's snapped value differs from the context.
		if (context.getIntegrationTimeMicroseconds() != displayed) {
			updateContext();
		}
	}

	private void updateContext() 
	{
		// Reads back the snapped microseconds, so a spinner value outside the device range or off
		// the increment is corrected before it is stored.
		long iTime = getDisplayedIntegrationTimeMicros();
		if (iTime != context.getIntegrationTimeMicroseconds()) {
			// Both context writes happen with ignoreContextEvents raised so this control does not
			// react to its own change; listeners registered with addChangeListener are told
			// afterwards.
			ignoreContextEvents = true;
			context.setIntegrationTimeMicroseconds(iTime);
			context.setAutoIntegrateEnable(this.isAutoIntegrate);
			ignoreContextEvents = false;
			fireChangeEvent();
		}
	}

	/** This method is called from within the constructor to
	 * initialize the form.
	 * WARNING: Do NOT modify this code. The content of this method is
	 * always regenerated by the Form Editor.
	 */
    // <editor-fold defaultstate="collapsed" desc="Generated Code">//GEN-BEGIN:initComponents
    private void initComponents() {
        java.awt.GridBagConstraints gridBagConstraints;

        buttonGroup = new javax.swing.ButtonGroup();
        IntegrationTimeLabel = new javax.swing.JLabel();
        IntegrationTimeSpinner = new javax.swing.JSpinner();
        UnitsComboBox = new javax.swing.JComboBox<>();

        setToolTipText(org.openide.util.NbBundle.getMessage(RamanIntegrationTimeControl.class, "RamanIntegrationTimeControl.toolTipText")); // NOI18N
        setFont(getFont());
        setMinimumSize(new java.awt.Dimension(260, 70));
        setPreferredSize(new java.awt.Dimension(260, 70));
        setLayout(new java.awt.GridBagLayout());

        IntegrationTimeLabel.setFont(IntegrationTimeLabel.getFont());
        IntegrationTimeLabel.setText(org.openide.util.NbBundle.getMessage(RamanIntegrationTimeControl.class, "LBL_Integration_Time")); // NOI18N
        gridBagConstraints = new java.awt.GridBagConstraints();
        gridBagConstraints.gridx = 0;
        gridBagConstraints.gridy = 0;
        gridBagConstraints.insets = new java.awt.Insets(0, 10, 0, 0);
        add(IntegrationTimeLabel, gridBagConstraints);

        IntegrationTimeSpinner.setFont(IntegrationTimeSpinner.getFont());
        // Placeholder model; updateSpinner replaces it with an int model holding the device's
        // range and step.
        IntegrationTimeSpinner.setModel(new javax.swing.SpinnerNumberModel(Long.valueOf(0L), null, null, Long.valueOf(1L)));
        IntegrationTimeSpinner.setDoubleBuffered(true);
        IntegrationTimeSpinner.setPreferredSize(new java.awt.Dimension(79, 28));
        IntegrationTimeSpinner.addChangeListener(new javax.swing.event.ChangeListener() {
            public void stateChanged(javax.swing.event.ChangeEvent evt) {
                IntegrationTimeSpinnerStateChanged(evt);
            }
        });
        gridBagConstraints = new java.awt.GridBagConstraints();
        gridBagConstraints.gridx = 0;
        gridBagConstraints.gridy = 1;
        gridBagConstraints.fill = java.awt.GridBagConstraints.HORIZONTAL;
        gridBagConstraints.anchor = java.awt.GridBagConstraints.NORTHWEST;
        gridBagConstraints.insets = new java.awt.Insets(5, 10, 0, 0);
        add(IntegrationTimeSpinner, gridBagConstraints);

        UnitsComboBox.setFont(UnitsComboBox.getFont().deriveFont(11f));
        // These strings are replaced by TimeScale entries in finishSetup.
        UnitsComboBox.setModel(new javax.swing.DefaultComboBoxModel<>(new String[] { "m s", "<html>&micro s</html>", "s" }));
        UnitsComboBox.setMinimumSize(new java.awt.Dimension(90, 27));
        UnitsComboBox.setPreferredSize(new java.awt.Dimension(66, 27));
        UnitsComboBox.addActionListener(new java.awt.event.ActionListener() {
            public void actionPerformed(java.awt.event.ActionEvent evt) {
                UnitsComboBoxActionPerformed(evt);
            }
        });
        gridBagConstraints = new java.awt.GridBagConstraints();
        gridBagConstraints.gridx = 1;
        gridBagConstraints.gridy = 1;
        gridBagConstraints.anchor = java.awt.GridBagConstraints.SOUTHWEST;
        gridBagConstraints.insets = new java.awt.Insets(5, 5, 0, 0);
        add(UnitsComboBox, gridBagConstraints);

    }// </editor-fold>//GEN-END:initComponents
	private void IntegrationTimeSpinnerStateChanged(ChangeEvent evt)//GEN-FIRST:event_IntegrationTimeSpinnerStateChanged
	{//GEN-HEADEREND:event_IntegrationTimeSpinnerStateChanged
		// Skipped while the spinner model is being rebuilt in code.
		if(ignoreEvents == false)
		{
			updateContext();
		}
	}//GEN-LAST:event_IntegrationTimeSpinnerStateChanged

	private void UnitsComboBoxActionPerformed(ActionEvent evt)//GEN-FIRST:event_UnitsComboBoxActionPerformed
	{//GEN-HEADEREND:event_UnitsComboBoxActionPerformed
		// A unit change made by the user rescales the spinner first, then stores the snapped
		// value.
		if(ignoreEvents == false)
		{
			updateSpinner();
			updateContext();
		}
	}//GEN-LAST:event_UnitsComboBoxActionPerformed
	// Variables declaration - do not modify//GEN-BEGIN:variables

	private IDRamanSpectrometerFeature feature = null;
	/**
	 * Told by fireChangeEvent about each integration-time or auto-integrate change.
	 */
	private Vector<IntegrationTimeControlListener> listeners = new Vector<>();
	private long integrationTimeMaximumMicroseconds = 0;
	private long integrationTimeMinimumMicroseconds = 0;
	private long integrationTimeIncrementMicroseconds = 0;
	/**
	 * Raised while the spinner or combo is changed in code, so that their listeners do nothing.
	 */
	private boolean ignoreEvents = false;
	private IntegrationTimeContext context;
	/**
	 * Raised while this control writes to the context, so that contextChanged ignores the
	 * resulting notification.
	 */
	private boolean ignoreContextEvents = false;
	/**
	 * Mirrors the check box and is written into the context with each time update from
	 * updateContext.
	 */
	private boolean isAutoIntegrate = false;

	// variables for auto-integrate UI
	private JCheckBox autoIntegrateCheckBox;

    private javax.swing.JLabel IntegrationTimeLabel;
    private javax.swing.JSpinner IntegrationTimeSpinner;
    private javax.swing.JComboBox UnitsComboBox;
    private javax.swing.ButtonGroup buttonGroup;
    // End of variables declaration//GEN-END:variables
	// The time displayed in the spinner is the real time divided by the base.
	// Hence, the numeric time in milliseconds to be displayed is just 1/1000
	// of the time in microseconds returned from the integration time methods.
	private class TimeScale {

		/**
		 * Its unit name is what the combo displays for this scale.
		 */
		private UnitDescriptor units;
		private long base;

		public TimeScale(UnitDescriptor unitDescriptor, long timeBase) {
			this.units = unitDescriptor;
			this.base = timeBase;
		}

		public long convertToDisplayTime(long microseconds, boolean checkDeviceBounds) {
			// Integer division floors, so 2500 µs is 2 on the ms scale. With bound checking, a
			// value whose floor falls below the device minimum is raised to that minimum rounded
			// up to whole units; otherwise, as for the increment, the result is at least 1.
			long itime = microseconds / base;
			if (checkDeviceBounds) {
				long truncated = itime * base;
				if (truncated < integrationTimeMinimumMicroseconds) {
					itime = (int) Math.ceil(integrationTimeMinimumMicroseconds / ((double) base));
				}
			} else {
				if (itime < 1) {
					itime = 1;
				}
			}
			return itime;
		}

		/**
		 * The parameter is a count of display units despite its name, so 7 on the ms scale becomes
		 * 7000 µs.
		 */
		public long convertFromDisplayTime(long microseconds) {
			return microseconds * base;
		}

		public long getActualTime(long microseconds) {
			long itime = microseconds / base; // truncate to a whole number of base units
			itime *= base;
			// A time under one unit becomes one whole unit; for example, 400 µs on the ms scale
			// becomes 1000.
			if (0 == itime) {
				itime = base;
			}
			// remove any amount less than incrementMicroseconds
			itime = itime - (itime % integrationTimeIncrementMicroseconds);
			// Clamping comes last, so the device range takes precedence over increment alignment.
			if (itime < integrationTimeMinimumMicroseconds) {
				itime = integrationTimeMinimumMicroseconds;
			} else if (itime > integrationTimeMaximumMicroseconds) {
				itime = integrationTimeMaximumMicroseconds;
			}
			return itime;
		}

		@Override
		public String toString() {
			return this.units.getUnitName();
		}
	}

	/**
	 * Bases are in microseconds per display unit, and finishSetup puts these three scales into the
	 * combo in this order.
	 */
	private final TimeScale TIMESCALE_USEC =
			new TimeScale( new TimeMicrosecondsUnitDescriptor(), 1);
	private final TimeScale TIMESCALE_MSEC =
			new TimeScale( new TimeMillisecondsUnitDescriptor(), 1000);
	private final TimeScale TIMESCALE_SEC =
			new TimeScale( new TimeSecondsUnitDescriptor(), 1000000);
}
