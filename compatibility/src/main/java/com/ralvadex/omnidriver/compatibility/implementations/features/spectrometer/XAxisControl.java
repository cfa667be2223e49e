/*
 * Shows a labelled combo box of x-axis units and turns the user's choice into XAxisContext objects
 * for registered listeners. finishSetup fills the box with localized labels in a fixed order and
 * selects the given unit, with ignoreEvents raised so the refill notifies no one. A selection
 * change reaches xAxisComboBoxActionPerformed, which builds a context from the selected index and
 * passes one event to every listener in registration order. applyContext moves the selection to a
 * context's unit when it differs from the one last recorded, and that change goes through the same
 * notification path.
 */
package com.ralvadex.omnidriver.compatibility.implementations.features.spectrometer;

import com.ralvadex.oceanview.driverlayer.constants.XAxisUnit;
import com.ralvadex.oceanview.driverlayer.exceptions.CommunicationException;
import com.ralvadex.oceanview.driverlayer.feature.ToggleControlPanel;
import com.ralvadex.oceanview.driverlayer.interfaces.TogglePanelFeature;

import java.util.Arrays;
import java.util.EnumSet;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Vector;

import org.openide.util.NbBundle;

public class XAxisControl extends ToggleControlPanel implements TogglePanelFeature
{

		
		/**
		 *  Creates new form XAxisControl
		 */
		public XAxisControl(OOISpectrometerFeature feature, XAxisUnit value, boolean master)
		{
			// The components must exist before finishSetup fills them. Only a master panel keeps
			// the feature reference; other panels hold null.
			initComponents();
			if(master)
				this.feature = feature;
			finishSetup( value );
		}

		public XAxisContext getCurrentContext()
			{
			// The selected index is matched against each unit's ordinal, so this relies on the box
			// listing units in the same order as their ordinals. With no match, for example index
			// -1 when nothing is selected, the previously recorded unit is kept. The unit field is
			// updated as a side effect, and getUnitMode and applyContext later read it.
			int ordinal = xAxisComboBox.getSelectedIndex();
			if( ordinal == XAxisUnit.Wavelengths.ordinal() )
				unit = XAxisUnit.Wavelengths;
			else if( ordinal == XAxisUnit.Pixels.ordinal() )
				unit = XAxisUnit.Pixels;
			else if( ordinal == XAxisUnit.Microns.ordinal() )
				unit = XAxisUnit.Microns;
			else if( ordinal == XAxisUnit.GigaHertz.ordinal() )
				unit = XAxisUnit.GigaHertz;
			else if( ordinal == XAxisUnit.WaveNumber.ordinal() )
				unit = XAxisUnit.WaveNumber;

			// Every context gets the full set of units as its choices.
			return( new XAxisContext( unitModes, unit ) );
			}
	

		private void finishSetup(XAxisUnit value)
		{
			// Adding, removing and selecting items all make the combo box fire action events, and
			// this flag keeps those events from reaching listeners during setup.
			this.ignoreEvents = true;
			// The unit is recorded directly, because the suppressed events would not update it
			// through getCurrentContext.
			this.unit = value;
			List<XAxisUnit> allUnits = Arrays.asList(XAxisUnit.values());
			// All units are offered, whatever the device.
			this.unitModes = EnumSet.copyOf(allUnits);
			this.translate.clear();
		
			// Each label is the resource-bundle entry named LBL_ plus the unit's enum name.
			this.translate.put( XAxisUnit.Wavelengths, NbBundle.getMessage( XAxisControl.class, "LBL_" + XAxisUnit.Wavelengths.name() ) );
			this.translate.put( XAxisUnit.Pixels, NbBundle.getMessage( XAxisControl.class, "LBL_" + XAxisUnit.Pixels.name() ) );
			this.translate.put( XAxisUnit.Microns, NbBundle.getMessage( XAxisControl.class, "LBL_" + XAxisUnit.Microns.name() ) );
			this.translate.put( XAxisUnit.GigaHertz, NbBundle.getMessage( XAxisControl.class, "LBL_" + XAxisUnit.GigaHertz.name() ) );
			this.translate.put( XAxisUnit.WaveNumber, NbBundle.getMessage( XAxisControl.class, "LBL_" + XAxisUnit.WaveNumber.name() ) );

			// Clears the placeholder items from initComponents, or the previous labels on a later
			// call.
			this.xAxisComboBox.removeAllItems();
			this.xAxisComboBox.addItem( this.translate.get(XAxisUnit.Wavelengths) );
			this.xAxisComboBox.addItem( this.translate.get(XAxisUnit.Pixels) );
			this.xAxisComboBox.addItem( this.translate.get(XAxisUnit.Microns) );
			this.xAxisComboBox.addItem( this.translate.get(XAxisUnit.GigaHertz) );
			this.xAxisComboBox.addItem( this.translate.get(XAxisUnit.WaveNumber) );
			
			// Selection goes by label text, so labels must be distinct for the right entry to be
			// chosen.
			this.xAxisComboBox.getModel().setSelectedItem( this.translate.get(value) );
			this.ignoreEvents = false;
		}

		public void addChangeListener( XAxisControlListener listener )
			{
			this.listeners.add( listener );
			}

		public String getUnitMode()
			{
			return( this.unit.name() );
			}

		public void setUnitDisplayMode(XAxisUnit units)
			{
			// Rebuilds the whole list and the selection without notifying listeners.
			this.finishSetup( units );
			}

		public void applyContext( XAxisContext context ) throws CommunicationException
			{
			// Compares against the last recorded unit, not the live selection. A change fires
			// listeners, because ignoreEvents is false at this point.
			if( false == context.getMode().equals( this.unit ))
				this.xAxisComboBox.setSelectedItem( this.translate.get(context.getMode()) );
			}

		private void fireChangeEvent()
			{
			// Building the context also updates the recorded unit.
			XAxisContext context = this.getCurrentContext();
			XAxisChangeEvent evt = new XAxisChangeEvent( this, context );
			Iterator<XAxisControlListener> iterator = this.listeners.iterator();
			while( iterator.hasNext() )
				{
				XAxisControlListener listener = iterator.next();
				listener.controlStateChanged( evt );
				}
			}

		/**
		 * This method is called from within the constructor to
		 * initialize the form.
		 */
		private void initComponents()
			{
			xAxisComboBox = new javax.swing.JComboBox();
			jLabel1 = new javax.swing.JLabel();

			setToolTipText(org.openide.util.NbBundle.getMessage(XAxisControl.class, "XAxisControl.toolTipText"));
			setMinimumSize(new java.awt.Dimension(260, 30));
			setPreferredSize(new java.awt.Dimension(260, 30));
			setLayout(new java.awt.GridBagLayout());

			// Placeholder entries that finishSetup replaces.
			xAxisComboBox.setModel(new javax.swing.DefaultComboBoxModel(new String[] { "Item 1", "Item 2", "Item 3", " " }));
			xAxisComboBox.setMinimumSize(new java.awt.Dimension(100, 23));
			xAxisComboBox.setPreferredSize(new java.awt.Dimension(100, 23));
			xAxisComboBox.addActionListener(new java.awt.event.ActionListener() {
			public void actionPerformed(java.awt.event.ActionEvent evt) {
				xAxisComboBoxActionPerformed(evt);
			}
			});

			java.awt.GridBagConstraints gridBagConstraints = new java.awt.GridBagConstraints();
			gridBagConstraints.gridx = 1;
			gridBagConstraints.gridy = 0;
			gridBagConstraints.fill = java.awt.GridBagConstraints.HORIZONTAL;
			gridBagConstraints.anchor = java.awt.GridBagConstraints.WEST;
			gridBagConstraints.weightx = 0.5;
			gridBagConstraints.insets = new java.awt.Insets(0, 0, 0, 20);
			add(xAxisComboBox, gridBagConstraints);

			org.openide.awt.Mnemonics.setLocalizedText(jLabel1, org.openide.util.NbBundle.getMessage(XAxisControl.class, "XAxisControl.jLabel1.text"));
			gridBagConstraints = new java.awt.GridBagConstraints();
			gridBagConstraints.gridx = 0;
			gridBagConstraints.gridy = 0;
			gridBagConstraints.fill = java.awt.GridBagConstraints.HORIZONTAL;
			gridBagConstraints.anchor = java.awt.GridBagConstraints.WEST;
			gridBagConstraints.weightx = 0.5;
			gridBagConstraints.insets = new java.awt.Insets(0, 10, 0, 0);
			add(jLabel1, gridBagConstraints);

			}

		/**
		 * Runs for programmatic and user selection changes alike; only the ignoreEvents flag sets
		 * setup apart.
		 */
		private void xAxisComboBoxActionPerformed(java.awt.event.ActionEvent evt) {                                              
			// Update the data as necessary
			if (false == this.ignoreEvents)
				fireChangeEvent();
			}                                             


		private javax.swing.JLabel jLabel1;
		private javax.swing.JComboBox xAxisComboBox;

		/**
		 * Set only for a master panel.
		 */
		private OOISpectrometerFeature feature = null;
		/**
		 * Maps each unit to its localized label; finishSetup and applyContext find combo entries
		 * through it.
		 */
		private Map<Enum, String> translate = new HashMap<Enum, String>();
		private Vector<XAxisControlListener> listeners = new Vector<XAxisControlListener>();
		private EnumSet<XAxisUnit> unitModes = null;
		/**
		 * The last unit recorded by finishSetup or getCurrentContext; it starts as Wavelengths.
		 */
		private XAxisUnit unit = XAxisUnit.Wavelengths;
		private boolean ignoreEvents = false;

}
