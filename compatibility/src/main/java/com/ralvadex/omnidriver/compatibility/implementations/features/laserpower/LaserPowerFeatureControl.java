package com.ralvadex.omnidriver.compatibility.implementations.features.laserpower;

import com.google.common.eventbus.Subscribe;
import com.ralvadex.oceanview.driverlayer.exceptions.CommunicationException;
import com.ralvadex.oceanview.driverlayer.feature.FeatureControlPanel;
import com.ralvadex.omnidriver.compatibility.implementations.FeatureCoupling;
import com.ralvadex.omnidriver.compatibility.implementations.FeatureSupport;
import com.ralvadex.omnidriver.compatibility.implementations.features.FeatureChangeEvent;
import com.ralvadex.ooiutils.readers.BundleReader;

import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.util.Iterator;
import java.util.Vector;

import javax.swing.BorderFactory;
import javax.swing.BoundedRangeModel;
import javax.swing.JLabel;
import javax.swing.JSlider;
import javax.swing.event.ChangeEvent;
import javax.swing.event.ChangeListener;

import org.openide.util.NbBundle;

/**
 * Slider panel for laser power. Only a master control keeps the feature and writes to the device;
 * every instance listens on the shared event bus for FeatureCoupling events.
 */
public class LaserPowerFeatureControl extends FeatureControlPanel
{
	public LaserPowerFeatureControl(		
		LaserPowerFeature feature		
		, int position
		, boolean master
		, String[] positionDescriptions)
	{
		initComponents();		
		// A non-master control keeps feature null, so receiveEvent and applyContext never write to
		// the device from it.
		if (master) 
		{
			this.feature = feature;
			this.family = feature.getFamily();
		}
		finishSetup(feature, position, positionDescriptions);
	}		
	
	/**
	 * Get the current context
	 * 
	 * @return
	 */
	public LaserPowerFeatureContext getCurrentContext()
	{
		return new LaserPowerFeatureContext(
			powerSlider.getValue()
			, powerSlider.getMinimum()
			, powerSlider.getMaximum());
	}
	/**
	 * Add a change listener
	 * 
	 * @param listener
	 */
	public void addChangeListener(LaserPowerFeatureControlListener listener)
	{
		listeners.add(listener);
	}			

	/**
	 * Set up the display from the feature's filter range
	 * 
	 * @param feature
	 * @param position
	 * @param positionDescriptions
	 */
	private void finishSetup(LaserPowerFeature feature, int position
			, String[] positionDescriptions)
	{
		int minimumPosition = feature.getFeature().getMinimumFilterPosition(0);
		int maximumPosition = feature.getFeature().getMaximumFilterPosition(0);
		// The slider stops four positions short of the device maximum. For example, a device range
		// of 0..18 gives a slider of 0..14.
		this.maxPosition = maximumPosition - 4;
		
		// A requested position outside the device range falls back to the filter position the
		// device reports now.
		if ((position >= minimumPosition) && (position <= maximumPosition))
			position = this.maxPosition; // force it to maximum power
		else position = feature.getFeature().getFilterPosition(0);
		
		// Labels are indexed by slider value, so entry 0 matches slider value 0 whatever the
		// minimum is.
		this.settingLabels = positionDescriptions;
		// Extract text labels for slider
		if ((positionDescriptions != null) 
			&& ((positionDescriptions).length > position))				
			powerLabel.setText(positionDescriptions[position]);		
		else powerLabel.setText("");		
		// Set up the number of positions		
		BoundedRangeModel model = powerSlider.getModel();		
		// Minimum and maximum are set before the value, so the value is clamped into the final
		// range. No listeners are registered yet, so the change events these calls raise notify
		// nobody.
		model.setMinimum(minimumPosition);
		model.setMaximum(this.maxPosition);		
		model.setValue(position);
		powerSlider.setModel(model);	
		
		// Registered last, so coupling events only reach a fully set-up slider.
		FeatureSupport.getInstance().getEventBus().register(this);
	}

	@Override
	public void addNotify()
	{
		super.addNotify();
		FeatureSupport.getInstance().getEventBus().register(this);
	}

	@Override
	public void removeNotify()
	{
		try
		{
			FeatureSupport.getInstance().getEventBus().unregister(this);
		}
		catch (IllegalArgumentException ex)
		{
			// Not registered; nothing to release.
		}
		super.removeNotify();
	}
	
	/**
	 * Post a change event, notifying the listeners of the new context
	 */
	private void fireChangeEvent()
	{
		LaserPowerFeatureContext context = getCurrentContext();
		FeatureChangeEvent<LaserPowerFeatureContext> evt = 
			new FeatureChangeEvent<LaserPowerFeatureContext>(this, context);
		Iterator<LaserPowerFeatureControlListener> iterator = 
			listeners.iterator();
		while (iterator.hasNext())
		{
			LaserPowerFeatureControlListener listener = iterator.next();
			listener.controlStateChanged(evt);
		}		
	}
	/**
	 * Listener for FeatureCoupling events posted on the event bus
	 * 
	 * @param pair The coupling event
	 */
	@Subscribe
	public void receiveEvent(FeatureCoupling pair) 
	throws CommunicationException
	{
		// Note the change in family for future use		
		family = pair.getFamily();
		couple = pair;
		// A master re-sends the current slider value whenever a coupling event arrives; a
		// non-master only records the family and coupling.
		if (null != feature)
		{
			// Set power
			setFilterPosition(powerSlider.getValue());
		}
	}	
	/**
	 * Apply the context
	 * 
	 * @param context
	 */
	void applyContext(LaserPowerFeatureContext context)
	throws CommunicationException 
	{
		int power = context.getFilterPosition();
		if (null != feature)
		{
			// Set power
			setFilterPosition(power);
			// Suppresses powerSliderStateChanged while the slider follows the applied context, so
			// listeners are not notified of a change they caused.
			ignoreEvents = true;
			powerSlider.setValue(new Integer(power));			
			ignoreEvents = false;
		}	
	}
	
	/**
	 * Set the IDRaman filter position
	 */
	private void setFilterPosition(int filterPosition)
	throws CommunicationException
	{
		// Serialises device writes coming from receiveEvent and from applyContext.
		synchronized (this)
		{
			// Check the family is correct
			if (feature.getFamily().equals(family))
			{
				if (couple.getMessage().equals("IDRAMAN_refreshSutter"))
				{
					// Without setting labels (no position markers), or with labels whose last entry
					// starts with "23.4", the slider value is sent as is; the others count down from
					// the top. For example, with maxPosition 14, slider 14 sends 3 and slider 0
					// sends 17.
					if ((null == settingLabels)
						|| settingLabels[settingLabels.length - 1].startsWith("23.4"))
					{
						// Use the position directly
						feature.getFeature().setFilterPosition(0, filterPosition);
					}
					else
					{		
						// Set the filter positions (need to offset from inverted min/max)
						feature.getFeature().setFilterPosition(0, this.maxPosition - filterPosition + 3 );
					}
					// Check for any errors result from the request
					if (feature.getLastErrorCode() != 0)
						throw new CommunicationException(
							feature.getLastErrorDescription());
				}						
				// Clear the family to finish
				family = "";
			}
		}
	}

    private void initComponents()
	{//GEN-BEGIN:initComponents
		powerSlider = new JSlider();
		powerLabel = new JLabel();
		
		setBorder(BorderFactory.createTitledBorder(BundleReader.getMessage(LaserPowerFeatureControl.class,"TTL_LaserPower")));	
		setToolTipText(org.openide.util.NbBundle.getMessage(LaserPowerFeatureControl.class, "LaserPowerFeatureControl.toolTipText")); // NOI18N
		this.setFont(this.getFont());
		setLayout(new GridBagLayout());
		
		// These tick and range values are placeholders; finishSetup replaces the range, and
		// snapping keeps the slider on whole positions.
		powerSlider.setMajorTickSpacing(7);
		powerSlider.setMaximum(14);
		powerSlider.setMinorTickSpacing(1);
		powerSlider.setPaintTicks(true);
		powerSlider.setSnapToTicks(true);
		powerSlider.addChangeListener(new javax.swing.event.ChangeListener()
		{
			public void stateChanged(ChangeEvent evt)
			{
				powerSliderStateChanged(evt);
			}
		});
		
		GridBagConstraints gridBagConstraints;
		gridBagConstraints = new java.awt.GridBagConstraints();
		gridBagConstraints.gridx = 0;
		gridBagConstraints.gridy = 1;
		add(powerSlider, gridBagConstraints);
		
		powerLabel.setText(org.openide.util.NbBundle.getMessage(LaserPowerFeatureControl.class, "LaserPowerFeatureControl.powerLabel.text")); // NOI18N
		add(powerLabel, new java.awt.GridBagConstraints());		
	}//GEN-END:initComponents
	
	private void powerSliderStateChanged(ChangeEvent evt)
	{//GEN-FIRST:event_powerSliderStateChanged		
		// A slider value with no matching label leaves the previous label text showing.
		if (!ignoreEvents) 
		{	
			// Get the slider setting
			int setting = powerSlider.getValue();			
			//Set the text to the matching value			
			if ((null != settingLabels) && (setting < settingLabels.length)) 
			{
				powerLabel.setText(settingLabels[setting]);
			}
			// Post a state change
			fireChangeEvent();
			
		}		
	}//GEN-LAST:event_powerSliderStateChanged
	
	// Variables declaration - do not modify//GEN-BEGIN:variables
	protected FeatureCoupling couple = new FeatureCoupling();	
    private LaserPowerFeature feature = null;    
    // A list of listeners which will be notified when the control changes
	private Vector<LaserPowerFeatureControlListener> listeners = 
		new Vector<LaserPowerFeatureControlListener>();        
	private int maxPosition = 0;
	private boolean ignoreEvents = false;
	private String[] settingLabels = null;	
    private JLabel powerLabel;
    private JSlider powerSlider;
    // End of variables declaration//GEN-END:variables
}
