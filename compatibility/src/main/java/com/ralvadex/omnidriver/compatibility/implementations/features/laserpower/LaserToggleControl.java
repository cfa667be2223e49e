package com.ralvadex.omnidriver.compatibility.implementations.features.laserpower;

import com.ralvadex.oceanview.driverlayer.exceptions.CommunicationException;
import com.ralvadex.oceanview.driverlayer.feature.FeatureControlPanel;
import com.ralvadex.omnidriver.compatibility.implementations.features.FeatureChangeEvent;
import com.ralvadex.omnidriver.compatibility.implementations.features.spectrometer.IDRamanSpectrometerFeature;

import java.awt.Dimension;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.util.Iterator;
import java.util.Vector;

import javax.swing.JCheckBox;
import javax.swing.JLabel;

import org.openide.awt.Mnemonics;
import org.openide.util.NbBundle;

/**
 * Checkbox panel for turning the laser on or off. User clicks notify the listeners with a new
 * LaserToggleContext; the feature is kept only for a master control.
 */
public class LaserToggleControl extends FeatureControlPanel
{
	/**
	 * Construct from a given initial state
	 * 
	 * @param feature The feature, kept only when master is set
	 * @param value The initial state
	 * @param master True if this control drives the feature
	 */
	public LaserToggleControl(IDRamanSpectrometerFeature feature
			, boolean value, boolean master)
	{
		
		initComponents();
		if (master) this.feature = feature;
		finishSetup(value);
	}
	
	private void finishSetup(boolean value)
	{
		// Swing fires no action event for setSelected, so this guard is a precaution; listeners
		// are notified only by user clicks.
		ignoreEvents = true;
		boolean rasterEnable = value;		
		toggleCheckBox.setSelected(rasterEnable);
		ignoreEvents = false;
	}
	
	/**
	 * Add a change listener
	 * 
	 * @param listener
	 */
	public void addChangeListener(LaserToggleListener listener)
	{
		listeners.add(listener);
	}

	/**
	 * Apply the context
	 * 
	 * @param context 
	 */
	public void applyContext(LaserToggleContext context)
	throws CommunicationException 
	{
		// Updates only the checkbox. Nothing is written to the device, and no listener is
		// notified, because setSelected fires no action event.
		toggleCheckBox.setSelected(context.isEnabled());
	}
	
	/**
	 * Post a change event, notifying the listeners of the new context
	 */
	private void fireChangeEvent()
	{
		// A new context is built from the checkbox state for every event, so listeners never share
		// one instance.
		LaserToggleContext context = getCurrentContext();
		FeatureChangeEvent<LaserToggleContext> evt = 
			new FeatureChangeEvent<LaserToggleContext>(this, context);
		Iterator<LaserToggleListener> iterator = 
			listeners.iterator();
		while (iterator.hasNext())
		{
			LaserToggleListener listener = iterator.next();
			listener.controlStateChanged(evt);
		}		
	}

	/**
	 * Get the current settings for the control as a context
	 * 
	 * @return The current settings within an LaserToggleContext
	 */
	public LaserToggleContext getCurrentContext()
	{
		return new LaserToggleContext(toggleCheckBox.isSelected());
	}
	
	/**
	 * Initialize the object (netbeans)
	 */
	@SuppressWarnings("unchecked")
	private void initComponents()
	{
		toggleCheckBox = new javax.swing.JCheckBox();
		jLabel1 = new javax.swing.JLabel();

		setLayout(new GridBagLayout());

		org.openide.awt.Mnemonics.setLocalizedText(toggleCheckBox, org.openide.util.NbBundle.getMessage(LaserToggleControl.class, "LaserToggleControl.toggleCheckBox.text"));
		// Action events come only from user clicks, not from setSelected.
		toggleCheckBox.addActionListener(new java.awt.event.ActionListener()
		{
			public void actionPerformed(java.awt.event.ActionEvent evt)
			{
				toggleCheckBoxActionPerformed(evt);
			}
		});

		// The label takes column 0 and the checkbox column 1; weights 0.9 and 0.1 give most spare
		// width to the label.
		GridBagConstraints gridBagConstraints = new GridBagConstraints();
		gridBagConstraints.gridx = 1;
		gridBagConstraints.gridy = 0;
		gridBagConstraints.fill = GridBagConstraints.HORIZONTAL;
		gridBagConstraints.anchor = GridBagConstraints.WEST;
		gridBagConstraints.weightx = 0.1;
		gridBagConstraints.insets = new Insets(0, 0, 0, 20);
		add(toggleCheckBox, gridBagConstraints);

		org.openide.awt.Mnemonics.setLocalizedText(jLabel1, org.openide.util.NbBundle.getMessage(LaserToggleControl.class, "LaserToggleControl.jLabel1.text"));
		// The label is held at exactly 117 by 14 pixels whatever its text.
		jLabel1.setMaximumSize(new Dimension(117, 14));
		jLabel1.setMinimumSize(new Dimension(117, 14));
		jLabel1.setPreferredSize(new Dimension(117, 14));
		gridBagConstraints = new GridBagConstraints();
		gridBagConstraints.gridx = 0;
		gridBagConstraints.gridy = 0;
		gridBagConstraints.fill = GridBagConstraints.HORIZONTAL;
		gridBagConstraints.anchor = GridBagConstraints.WEST;
		gridBagConstraints.weightx = 0.9;
		gridBagConstraints.insets = new Insets(0, 10, 0, 0);
		add(jLabel1, gridBagConstraints);

	}

	private void toggleCheckBoxActionPerformed(ActionEvent evt)
	{
		if (!ignoreEvents) fireChangeEvent();
	}

	private JLabel jLabel1;
	private JCheckBox toggleCheckBox;
	private IDRamanSpectrometerFeature feature = null;        
	// A list of listeners which will be notified when the control changes
	private Vector<LaserToggleListener> listeners = 
		new Vector<LaserToggleListener>();	
	// When set, the control ignores change events
	private boolean ignoreEvents = false;
}
