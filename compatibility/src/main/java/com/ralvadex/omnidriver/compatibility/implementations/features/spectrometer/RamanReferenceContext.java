/*
 * Holds one on/off setting, exposed as the property laserRefSpectrum, which records whether a
 * laser reference spectrum is enabled. A generic properties handler can read, describe and set it
 * by key. Every keyed method rejects any other key with a FeatureContextPropertyException.
 * Listeners inherited from FeatureContextImpl are notified only when a set actually changes the
 * value.
 */
package com.ralvadex.omnidriver.compatibility.implementations.features.spectrometer;

import com.ralvadex.oceanview.driverlayer.exceptions.FeatureContextPropertyException;
import com.ralvadex.oceanview.driverlayer.feature.DriverAlert;
import com.ralvadex.oceanview.driverlayer.interfaces.ContextPropertyModel;
import com.ralvadex.oceanview.driverlayer.interfaces.FeatureContextPropertiesHandler;
import com.ralvadex.omnidriver.compatibility.implementations.features.FeatureContextImpl;

import java.util.List;
import java.util.Properties;
import java.util.Vector;

public class RamanReferenceContext extends FeatureContextImpl
implements FeatureContextPropertiesHandler
{

	private boolean enable;

	public RamanReferenceContext(boolean enable)
	{
		this.enable = enable;
	}

	public boolean isEnabled()
	{
		return enable;
	}

	// implement FeatureContextPropertiesHandler
	@Override
	public Properties getContextProperties()
	{
		Properties retval = new Properties();
		// A new Properties object is built on each call, holding the flag as "true" or "false".
		retval.setProperty("laserRefSpectrum", Boolean.toString(enable));
		return retval;
	}

	@Override
	public String getDescriptionForKey(String key)
	throws FeatureContextPropertyException
	{
		if("laserRefSpectrum".equals(key))
		{
			return "laserRefSpectrum enabled";
		}
		throw new FeatureContextPropertyException("Unknown key: " + key);
	}

	@Override
	public Class getValueTypeForKey(String key)
	throws FeatureContextPropertyException
	{
		if("laserRefSpectrum".equals(key))
		{
			return Boolean.class;
		}
		throw new FeatureContextPropertyException("Unknown key: " + key);
	}

	@Override
	public void setContextProperty(String key, String value)
	throws FeatureContextPropertyException
	{
		if(false == "laserRefSpectrum".equals(key))
		{
			throw new FeatureContextPropertyException("Unknown key: " + key);
		}
		// Boolean.parseBoolean yields true only for "true" in any letter case, so any other text,
		// or null, turns the setting off.
		boolean enabled = Boolean.parseBoolean(value);
		if(enabled != enable)
		{
			enable = enabled;
			fireFeatureContextChanged();
		}
	}

	@Override
	public ContextPropertyModel getPropertyModel(String key)
	throws FeatureContextPropertyException
	{
		// No model is available for this key either: a boolean provides none, and unknown keys are
		// rejected.
		if("laserRefSpectrum".equals(key))
			throw new FeatureContextPropertyException("Boolean type does not provide a model.");
		throw new FeatureContextPropertyException("Unknown key: " + key);
	}

	@Override
	public List<DriverAlert> getAlerts()
	{
		// There are no alerts for this context, no matter what state it is
		// in, so just return an empty vector.
		return new Vector<>();
	}
}
