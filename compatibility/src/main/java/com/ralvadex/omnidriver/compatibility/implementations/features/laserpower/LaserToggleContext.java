package com.ralvadex.omnidriver.compatibility.implementations.features.laserpower;

import com.ralvadex.oceanview.driverlayer.exceptions.FeatureContextPropertyException;
import com.ralvadex.oceanview.driverlayer.feature.DriverAlert;
import com.ralvadex.oceanview.driverlayer.interfaces.ContextPropertyModel;
import com.ralvadex.oceanview.driverlayer.interfaces.FeatureContextPropertiesHandler;
import com.ralvadex.omnidriver.compatibility.implementations.features.FeatureContextImpl;

import java.util.List;
import java.util.Properties;
import java.util.Vector;

/**
 * Context holding the laser on/off state as one property, "laserPower:n".
 */
public class LaserToggleContext extends FeatureContextImpl
	implements FeatureContextPropertiesHandler
{
	/**
	 * Construct a context 
	 * 
	 */
	public LaserToggleContext(boolean enable)
	{
		this.laserEnabled = enable;
	}
	
	/**
	 * Determine if the laser is enabled
	 * 
	 * @return True if laser is enabled else false
	 */
	public boolean isEnabled()
	{
		return laserEnabled;
	}

	/**
	 * Set the context property
	 * 
	 * @param key The name of the property
	 * @param value The value of the property (as a string)
	 */
	public void setContextProperty(String key, String value)
		throws FeatureContextPropertyException
	{
		// Keys are laserPower:n (where n is zero for first detector)
		String strs[] = key.split(":");
		// The key needs a colon and index; a bare "laserPower" is rejected. The index itself is
		// not checked.
		if (strs.length < 2)
			throw new FeatureContextPropertyException("Badly formed key: "+key);
				
		// Find out which property is being set
		boolean changed = false;		
		if ("laserPower".equals(strs[0]))
		{
			boolean en = false;
			// parseBoolean gives true only for "true" in any letter case; any other value, null
			// included, gives false.
			try
			{
				en = Boolean.parseBoolean(value);
			}
			catch (NumberFormatException nfe)
			{
				throw new FeatureContextPropertyException("Cannot parse value: "+value);
			}			
			// Listeners are notified only when the state actually flips.
			if (en != laserEnabled) 
			{
				laserEnabled = en;
				changed = true;
			}
		}
		else throw new FeatureContextPropertyException("Unknown key: "+key);		
		if (true == changed) fireFeatureContextChanged();
	}
	
	/**
	 * Get a model of the named property
	 * 
	 * @param key The name of the property
	 * return A ContextPropertyModel object
	 */
	public ContextPropertyModel getPropertyModel(String key)
		throws FeatureContextPropertyException
	{
		// A prefix match, so "laserPower" without an index is accepted here although
		// setContextProperty rejects it.
		if (key.startsWith("laserPower"))		
			return propertyModel;		
		else throw new FeatureContextPropertyException("Unknown key: "+key);
	}
	
	/**
	 * Get a list of all properties
	 * 
	 * @return A list of properties
	 */
	public Properties getContextProperties()
	{
		Properties retval = new Properties();
		// Always reported under index 0.
		retval.setProperty("laserPower:0", Boolean.toString(isEnabled()));		
		return retval;
	}	

	/**
	 * Get a description for the key
	 * 
	 * @param key The key for which the description is needed
	 * @return A string giving the description
	 */
	public String getDescriptionForKey(String key)
		throws FeatureContextPropertyException
	{
		// Keys are laserPower:n, where n i the detector number
		String strs[] = key.split(":");
		if (strs.length < 2)
			throw new FeatureContextPropertyException("Badly formed key: "+key);
		// For example, "laserPower:1" is described as "Laser (1) enable".
		if ("laserPower".equals(strs[0]))
			return "Laser ("+strs[1]+") enable";		
		throw new FeatureContextPropertyException("Unknown key: "+key);
	} 
	
	/**
	 * Get a value type for the key
	 * 
	 * @param key The key for which the value type is needed
	 * @return A Class object that identifies the type of object in use 
	 * for the property
	 */ 	
	public Class<Boolean> getValueTypeForKey(String key)
		throws FeatureContextPropertyException
	{
		if (key.startsWith("laserPower"))		
			return Boolean.class;				
		throw new FeatureContextPropertyException("Unknown key: "+key);
	}
	
	/**
	 * Get any alerts
	 * 
	 * @return A list of alerts
	 */
	public List<DriverAlert> getAlerts()
	{
		return new Vector<DriverAlert>();
	}
	
	// The property model
	private ContextPropertyModel propertyModel;
	//  Indicates if the laser output is enabled
	private boolean laserEnabled;
}
