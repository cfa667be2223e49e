/*
 * Swing panel that edits the external trigger delay through one spinner whose bounds and step come
 * from the device feature. A master panel keeps its feature and writes every
 * setExternalTriggerDelay call to the device, while a detached panel only changes its spinner.
 * User edits on the spinner become delay contexts sent to registered listeners; programmatic
 * updates through setExternalTriggerDelay stay silent. initComponents must run before finishSetup,
 * since finishSetup replaces the placeholder model and unit text it creates.
 */
package com.ralvadex.omnidriver.compatibility.implementations.features.acquisitiondelay;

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
import javax.swing.JLabel;
import javax.swing.JSpinner;
import javax.swing.SpinnerNumberModel;
import javax.swing.event.ChangeEvent;
import javax.swing.event.ChangeListener;

import org.openide.util.NbBundle;

public class AcquisitionDelayFeatureControl extends FeatureControlPanel {

	public AcquisitionDelayFeatureControl(AcquisitionDelayFeature feature, int delay, boolean master) {
		initComponents();

		// Only master panels store the feature; a null field makes the getter and setter below
		// work on the spinner alone.
		if (master)
			this.feature = feature;

		// finishSetup reads limits through the constructor argument, not the field, so detached
		// panels still get the device's range.
		finishSetup(feature, new Integer(delay));
	}

	@Override
	public AcquisitionDelayFeatureContext getCurrentContext() {
		// Combines the current spinner value with the cached limits; the cast holds because
		// finishSetup installs an integer model.
		return new AcquisitionDelayFeatureContext(((Integer) TriggerDelaySpinner.getValue()).intValue(),
				triggerDelayMinimumMicroseconds, triggerDelayMaximumMicroseconds,
				triggerDelayIncrementMicroseconds);
	}

	public void addChangeListener(AcquisitionDelayFeatureControlListener listener) {
		listeners.add(listener);
	}

	void applyContext(AcquisitionDelayFeatureContext context) throws CommunicationException {
		int delay = context.getDelayMicroseconds();
		setExternalTriggerDelay(delay);
	}

	private void finishSetup(AcquisitionDelayFeature feature, Integer delay) {
		String name = unitDescriptor.getUnitName();
		MicrosecondsLabel.setText(name);

		// Limits are read from the device once and cached, so the getters below and
		// getCurrentContext never query the device again.
		triggerDelayMinimumMicroseconds = feature.getFeature().getExternalTriggerDelayMinimumMicroseconds();
		triggerDelayMaximumMicroseconds = feature.getFeature().getExternalTriggerDelayMaximumMicroseconds();
		triggerDelayIncrementMicroseconds = feature.getFeature().getExternalTriggerDelayIncrementMicroseconds();

		// The model starts at the minimum and is then moved to the requested delay; for example,
		// with limits 10 to 1000, step 10 and delay 50, the spinner shows 50 and steps to 40 or
		// 60.
		SpinnerNumberModel spinnerModel = new SpinnerNumberModel(triggerDelayMinimumMicroseconds,
				triggerDelayMinimumMicroseconds, triggerDelayMaximumMicroseconds,
				triggerDelayIncrementMicroseconds);
		TriggerDelaySpinner.setModel(spinnerModel);
		// This change reaches no listener, since none can be registered before the constructor
		// returns.
		TriggerDelaySpinner.getModel().setValue(delay);
	}

	private void fireChangeEvent() {
		// One context is built per change and the same event goes to every listener in
		// registration order.
		AcquisitionDelayFeatureContext context = getCurrentContext();
		FeatureChangeEvent<AcquisitionDelayFeatureContext> evt = new FeatureChangeEvent<AcquisitionDelayFeatureContext>(
				this, context);

		Iterator<AcquisitionDelayFeatureControlListener> iterator = listeners.iterator();
		while (iterator.hasNext()) {
			AcquisitionDelayFeatureControlListener listener = iterator.next();
			listener.controlStateChanged(evt);
		}
	}

	// externalTriggerDelay commands
	public int getExternalTriggerDelayIncrementMicroseconds() {
		return triggerDelayIncrementMicroseconds;
	}

	public int getExternalTriggerDelayMaximumMicroseconds() {
		return triggerDelayMaximumMicroseconds;
	}

	public int getExternalTriggerDelayMinimumMicroseconds() {
		return triggerDelayMinimumMicroseconds;
	}

	public int getExternalTriggerDelayMicroseconds() {
		// A master panel reports the device's live value, while a detached panel reports its
		// spinner.
		if (null != feature) {
			return feature.getFeature().getExternalTriggerDelayMicroseconds();
		} else {
			return ((Integer) TriggerDelaySpinner.getValue()).intValue();
		}
	}

	public void setExternalTriggerDelay(int microseconds) throws CommunicationException {
		if (null != feature) {
			// The device is written and its error code checked before the spinner moves, so on
			// failure the exception leaves the spinner at its old value.
			feature.getFeature().setExternalTriggerDelay(microseconds);
			if (feature.getLastErrorCode() != 0) {
				throw new CommunicationException(feature.getLastErrorDescription());
			}
		}

		// Raising ignoreEvents around the update keeps the spinner listener from firing, so
		// applying a context is not echoed back to listeners.
		ignoreEvents = true;
		TriggerDelaySpinner.setValue(new Integer(microseconds));
		ignoreEvents = false;
	}

	/** 
	 * This method is called from within the constructor to
	 * initialize the form.
	 */
	private void initComponents()//GEN-BEGIN:initComponents
	{
		MicrosecondsLabel = new JLabel();
		TriggerDelaySpinner = new JSpinner();
		StrobeDelayLabel = new JLabel();

		setBorder(BorderFactory.createTitledBorder(BundleReader
				.getMessage(AcquisitionDelayFeatureControl.class, "TTL_External_Trigger_Delay")));
		setToolTipText(org.openide.util.NbBundle.getMessage(AcquisitionDelayFeatureControl.class,
				"AcquisitionDelayFeatureControl.toolTipText")); // NOI18N
		setFont(getFont());
		setMinimumSize(new Dimension(260, 59));
		setPreferredSize(new Dimension(260, 59));
		setLayout(new GridBagLayout());

		MicrosecondsLabel.setText(NbBundle.getMessage(AcquisitionDelayFeatureControl.class, "LBL_microseconds")); // NOI18N
		// The panel is one row of three columns: caption at column 0, spinner at column 1 and unit
		// label at column 2.
		GridBagConstraints gridBagConstraints = new GridBagConstraints();
		gridBagConstraints.gridx = 2;
		gridBagConstraints.gridy = 0;
		gridBagConstraints.anchor = GridBagConstraints.WEST;
		gridBagConstraints.insets = new Insets(3, 0, 3, 3);
		add(MicrosecondsLabel, gridBagConstraints);

		// Placeholder unbounded model with step 0; finishSetup replaces it with the device's
		// range.
		TriggerDelaySpinner.setModel(new SpinnerNumberModel(new Integer(0), null, null, new Integer(0))); // NOI18N
		TriggerDelaySpinner.setMinimumSize(new Dimension(100, 28));
		TriggerDelaySpinner.setPreferredSize(new Dimension(100, 28));
		TriggerDelaySpinner.addChangeListener(new ChangeListener() {
			@Override
			public void stateChanged(ChangeEvent evt) {
				TriggerDelaySpinnerStateChanged(evt);
			}
		});

		gridBagConstraints = new GridBagConstraints();
		gridBagConstraints.gridx = 1;
		gridBagConstraints.gridy = 0;
		gridBagConstraints.insets = new Insets(3, 3, 3, 3);
		add(TriggerDelaySpinner, gridBagConstraints);

		StrobeDelayLabel.setText(BundleReader.getMessage(AcquisitionDelayFeatureControl.class, "LBL_Acq_Delay")); // NOI18N
		gridBagConstraints = new GridBagConstraints();
		gridBagConstraints.gridx = 0;
		gridBagConstraints.gridy = 0;
		gridBagConstraints.anchor = GridBagConstraints.EAST;
		gridBagConstraints.insets = new Insets(3, 3, 3, 0);
		add(StrobeDelayLabel, gridBagConstraints);
	}//GEN-END:initComponents

	private void TriggerDelaySpinnerStateChanged(ChangeEvent evt)//GEN-FIRST:event_TriggerDelaySpinnerStateChanged
	{
		// Only user-driven changes reach listeners; setExternalTriggerDelay suppresses its own.
		if (false == ignoreEvents)
			fireChangeEvent();
	}//GEN-LAST:event_TriggerDelaySpinnerStateChanged

	// Variables declaration - do not modify//GEN-BEGIN:variables
	private JLabel MicrosecondsLabel;
	private JLabel StrobeDelayLabel;
	private JSpinner TriggerDelaySpinner;
	// End of variables declaration//GEN-END:variables

	private AcquisitionDelayFeature feature = null;
	private TimeMicrosecondsUnitDescriptor unitDescriptor = new TimeMicrosecondsUnitDescriptor();

	private Vector<AcquisitionDelayFeatureControlListener> listeners = new Vector<AcquisitionDelayFeatureControlListener>();

	/**
	 * These stay 0 until finishSetup copies the device limits.
	 */
	private int triggerDelayMinimumMicroseconds = 0, triggerDelayMaximumMicroseconds = 0,
			triggerDelayIncrementMicroseconds = 0;
	private boolean ignoreEvents = false;

}
