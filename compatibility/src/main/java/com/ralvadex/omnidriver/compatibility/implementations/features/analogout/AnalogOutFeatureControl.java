/*
 * Swing panel pairing a voltage spinner with a unit label for output channel 0. The master
 * instance holds the feature and writes voltages to the device in setVoltageOut, while non-master
 * instances only mirror values on the spinner. User edits of the spinner become
 * AnalogOutFeatureContext objects sent to the registered listeners. Programmatic updates raise
 * ignoreEvents around the spinner change so they do not echo back as events. The constructor runs
 * initComponents before finishSetup because finishSetup replaces the spinner model and label text
 * created there.
 */
package com.ralvadex.omnidriver.compatibility.implementations.features.analogout;

import com.ralvadex.oceanview.driverlayer.data.named.unit.VoltageUnitDescriptor;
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
import javax.swing.JLabel;
import javax.swing.JSpinner;
import javax.swing.SpinnerNumberModel;
import javax.swing.event.ChangeEvent;
import javax.swing.event.ChangeListener;

import org.openide.util.NbBundle;

public class AnalogOutFeatureControl extends FeatureControlPanel
{
	/**
	 * Step of the device-range spinner model installed in finishSetup, and of each context built
	 * by getCurrentContext.
	 */
	private static final double	VOLTAGE_INCREMENT	= 0.001;

	private JLabel VoltsLabel;
	private JSpinner VoltsSpinner;

	public AnalogOutFeatureControl(AnalogOutFeature feature, boolean master)
	{
		initComponents();
		// Only the master keeps the reference; for other panels the field stays null, which
		// setVoltageOut uses to skip the device write.
		if(master)
		{
			this.feature=feature;
		}
		// Passes the parameter, not the field, so non-master panels also read the range and
		// present value from the device.
		finishSetup(feature);
	}
	
	@Override
	public AnalogOutFeatureContext getCurrentContext()
	{
		// The cast holds because the spinner model is built from double arguments, so its values
		// are Double.
		return new AnalogOutFeatureContext((Double)VoltsSpinner.getValue(),minVoltage,maxVoltage,VOLTAGE_INCREMENT);
	}
	
	public void addChangeListener(AnalogOutFeatureControlListener listener)
	{
		listeners.add(listener);
	}
	
	void applyContext(AnalogOutFeatureContext context) throws CommunicationException
	{
		double volts = context.getVoltage();
		setVoltageOut(volts);
	}
	
	private void finishSetup(AnalogOutFeature feature)
	{
		String name=unitDescriptor.getUnitName();
		VoltsLabel.setText(name);
		
		// Channel 0 is the only channel this panel reads or sets.
		minVoltage = feature.getFeature().getMinimumOutputVoltageDC(0);
		maxVoltage = feature.getFeature().getMaximumOutputVoltageDC(0);
		
		// The flag suppresses any change notification the model swap produces, so setup does not
		// send a context to listeners.
		ignoreEvents=true;
		VoltsSpinner.setModel(new SpinnerNumberModel(feature.getFeature().getVoltageDCOutVolts(0),minVoltage,maxVoltage, VOLTAGE_INCREMENT));
		ignoreEvents=false;
	}
	
	private void fireChangeEvent()
	{
		// Generate a change event with a context containing the 
		// current settings and then notify our change listeners of it.
		AnalogOutFeatureContext context = getCurrentContext();
		FeatureChangeEvent<AnalogOutFeatureContext> evt = 
			new FeatureChangeEvent<AnalogOutFeatureContext>(this,context);
		
		// Listeners are called in the order they were added, and each receives the same event.
		Iterator<AnalogOutFeatureControlListener> iterator = listeners.iterator();
		while(iterator.hasNext())
		{
			AnalogOutFeatureControlListener listener = iterator.next();
			listener.controlStateChanged(evt);
		}
	}
	
	
	/**
	 * Sets the voltage output.
	 */
	public void setVoltageOut(double volts) throws CommunicationException
	{
		if(null!=feature)
		{
			// The device write comes before the spinner update; if the device reports a non-zero
			// error code, the exception leaves the spinner at its previous value.
			feature.getFeature().setVoltageDCOutVolts(0,volts);
			if(feature.getLastErrorCode()!=0)
			{
				throw new CommunicationException(feature.getLastErrorDescription());
			}
		}
		// Without the flag, this setValue would reach VoltsSpinnerStateChanged and send the
		// applied value back to listeners as if a user had changed it.
		ignoreEvents=true;
		VoltsSpinner.setValue(new Double(volts));
		ignoreEvents=false;
	}
	
	private void initComponents() {
	
		VoltsLabel=new JLabel();
		VoltsSpinner=new JSpinner();
	
		setBorder(BorderFactory.createTitledBorder(BundleReader.getMessage(AnalogOutFeatureControl.class, "TTL_Analog_Out")));
		setToolTipText(NbBundle.getMessage(AnalogOutFeatureControl.class, "AnalogOutFeatureControl.toolTipText"));
		setFont(this.getFont());
		setLayout(new GridBagLayout());
		
		// Placeholder text, replaced by the voltage unit name in finishSetup.
		VoltsLabel.setText("Volts");
		GridBagConstraints c = new GridBagConstraints();
		c.gridx=1;
		c.gridy=0;
		
		c.insets=new Insets(3,0,3,3);
		add(VoltsLabel, c);
	
		VoltsSpinner.setFont(VoltsSpinner.getFont());
		// Placeholder model of 0 to 5 V with step 0.01; finishSetup replaces it with the device's
		// range and the 0.001 step.
		VoltsSpinner.setModel(new SpinnerNumberModel(0.0, 0.0, 5.0, 0.01));
		VoltsSpinner.setMinimumSize(new Dimension(100, 28));
		VoltsSpinner.setPreferredSize(new Dimension(100, 28));
		VoltsSpinner.addChangeListener(new ChangeListener()
		{
			@Override
			public void stateChanged(ChangeEvent evt)
			{
				VoltsSpinnerStateChanged(evt);
			}
		});
		
		c = new GridBagConstraints();
		// The spinner goes in column 0, to the left of the label in column 1.
		c.gridx=0;
		c.gridy=0;
		
		c.insets=new Insets(3,3,3,3);
		add(VoltsSpinner, c);
	}
	 
	private void VoltsSpinnerStateChanged(ChangeEvent evt)
	{
		// Only user-driven changes reach listeners, because setup and setVoltageOut hold the flag
		// true while they change the spinner.
		if(false==ignoreEvents)
		{
			fireChangeEvent();
		}
	}

	private AnalogOutFeature					feature						= null;
	private VoltageUnitDescriptor				unitDescriptor				= new VoltageUnitDescriptor();
	
	// Event listening related variables.
	private Vector<AnalogOutFeatureControlListener> listeners					= new Vector<AnalogOutFeatureControlListener>();
	private boolean								ignoreEvents				= false;
	
	// State variables.
	private double								minVoltage;
	private double								maxVoltage;
	private double								voltageIncrement;
}
