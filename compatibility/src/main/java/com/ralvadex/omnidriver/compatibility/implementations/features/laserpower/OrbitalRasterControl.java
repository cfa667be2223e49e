package com.ralvadex.omnidriver.compatibility.implementations.features.laserpower;

import com.ralvadex.oceanview.driverlayer.exceptions.CommunicationException;
import com.ralvadex.oceanview.driverlayer.feature.FeatureControlPanel;
import com.ralvadex.omnidriver.compatibility.implementations.features.spectrometer.IDRamanSpectrometerFeature;
import com.ralvadex.ooiutils.readers.BundleReader;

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
import javax.swing.SwingConstants;

import org.openide.awt.Mnemonics;
import org.openide.util.NbBundle;

/**
 *  Control for on-off state for orbital raster
 */
public class OrbitalRasterControl extends FeatureControlPanel
{
	/**
	 * Construct from a given initial state
	 * 
	 * @param feature The feature, kept only when master is set
	 * @param value The initial state
	 * @param master True if this control drives the feature
	 */
	public OrbitalRasterControl(IDRamanSpectrometerFeature feature
			, boolean value, boolean master)
	{
		
		// Components must exist before finishSetup sets the checkbox state.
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
		rasterEnableCheckbox.setSelected(rasterEnable);
		ignoreEvents = false;
	}
	
	/**
	 * Add a change listener
	 * 
	 * @param listener
	 */
	public void addChangeListener(OrbitalRasterListener listener)
	{
		listeners.add(listener);
	}

	/**
	 * Apply the context
	 * 
	 * @param context 
	 */
	public void applyContext(OrbitalRasterContext context)
	throws CommunicationException 
	{
		// Updates only the checkbox. Nothing is written to the device, and no listener is
		// notified, because setSelected fires no action event.
		rasterEnableCheckbox.setSelected(context.isEnabled());
	}
	
	/**
	 * Post a change event, notifying the listeners of the new context
	 */
	private void fireChangeEvent()
	{
		// This control sends an OrbitalRasterChangeEvent, not the FeatureChangeEvent the other
		// controls send; listeners get a fresh context each time.
		OrbitalRasterContext context = getCurrentContext();
		OrbitalRasterChangeEvent event = 
			new OrbitalRasterChangeEvent(this, context);
		Iterator<OrbitalRasterListener> iterator = 
			listeners.iterator();
		while (iterator.hasNext())
		{
			OrbitalRasterListener listener = iterator.next();
			listener.controlStateChanged(event);
		}		
	}

	/**
	 * Get the current settings for the control as a context
	 * 
	 * @return The current settings within an OrbitalRasterContext
	 */
	public OrbitalRasterContext getCurrentContext()
	{
		return new OrbitalRasterContext(rasterEnableCheckbox.isSelected());
	}
	
	/**
	 * Initialize the object (netbeans)
	 */
	@SuppressWarnings("unchecked")
	private void initComponents()
	{
		rasterEnableCheckbox = new JCheckBox();
		jLabel1 = new JLabel();

		// Minimum and preferred size are both fixed at 188 by 27 pixels, so the panel keeps one
		// row in the layout.
		setMinimumSize(new Dimension(188, 27));
		setPreferredSize(new Dimension(188, 27));
		setLayout(new GridBagLayout());

		rasterEnableCheckbox.setFont(rasterEnableCheckbox.getFont());
		org.openide.awt.Mnemonics.setLocalizedText(rasterEnableCheckbox, BundleReader.getMessage(OrbitalRasterControl.class,"OrbitalRasterControl.rasterEnableCheckbox.text")); // NOI18N
		rasterEnableCheckbox.setToolTipText(BundleReader.getMessage(OrbitalRasterControl.class,"OrbitalRasterControl.rasterEnableCheckbox.toolTipText")); // NOI18N
		// Places the checkbox text to the leading side of the box.
		rasterEnableCheckbox.setHorizontalTextPosition(SwingConstants.LEADING);
		rasterEnableCheckbox.addActionListener(new ActionListener()
		{
			public void actionPerformed(ActionEvent evt)
			{
				rasterEnableCheckboxActionPerformed(evt);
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
		add(rasterEnableCheckbox, gridBagConstraints);

		org.openide.awt.Mnemonics.setLocalizedText(jLabel1, NbBundle.getMessage(OrbitalRasterControl.class, "OrbitalRasterControl.jLabel1.text")); // NOI18N
		gridBagConstraints = new GridBagConstraints();
		gridBagConstraints.gridx = 0;
		gridBagConstraints.gridy = 0;
		gridBagConstraints.fill = GridBagConstraints.HORIZONTAL;
		gridBagConstraints.anchor = GridBagConstraints.WEST;
		gridBagConstraints.weightx = 0.9;
		gridBagConstraints.insets = new Insets(0, 10, 0, 0);
		add(jLabel1, gridBagConstraints);
	}

	private void rasterEnableCheckboxActionPerformed(ActionEvent evt)
	{
		if (!ignoreEvents) fireChangeEvent();
	}

	private JLabel jLabel1;
	private JCheckBox rasterEnableCheckbox;
	private IDRamanSpectrometerFeature feature = null;        
	// A list of listeners which will be notified when the control changes
	private Vector<OrbitalRasterListener> listeners = 
		new Vector<OrbitalRasterListener>();	
	// When set, the control ignores change events
	private boolean ignoreEvents = false;
}
