/*
 * Holds one requested DC output voltage under the property key "analogOutVDC:0" and exposes it to
 * the driver layer's generic property handling. setContextProperty parses a string back into the
 * voltage and fires a context-changed notification only when the number actually differs, while
 * getContextProperties turns it back into a string. A ContextPropertyDoubleModel built in the
 * constructor carries the min, max and step that the control takes from the device.
 */
package com.ralvadex.omnidriver.compatibility.implementations.features.analogout;

import com.ralvadex.oceanview.driverlayer.baseclasses.ContextPropertyDoubleModel;
import com.ralvadex.oceanview.driverlayer.exceptions.FeatureContextPropertyException;
import com.ralvadex.oceanview.driverlayer.feature.DriverAlert;
import com.ralvadex.oceanview.driverlayer.interfaces.ContextPropertyModel;
import com.ralvadex.oceanview.driverlayer.interfaces.FeatureContextPropertiesHandler;
import com.ralvadex.omnidriver.compatibility.implementations.features.FeatureContextImpl;

import java.util.List;
import java.util.Properties;
import java.util.Vector;

import org.openide.util.NbBundle;

public class AnalogOutFeatureContext extends FeatureContextImpl
implements FeatureContextPropertiesHandler
{
	/**
	 * volts is stored as given; it is not checked against min or max here.
	 */
	public AnalogOutFeatureContext(double volts, double min, double max, double step)
	{
		this.volts=volts;
		try
		{
			// Any key starting with "analogOutVDC" receives this same model from getPropertyModel.
			propertyModel = new ContextPropertyDoubleModel(this,"analogOutVDC:0",min,max,step);
		}
		catch (FeatureContextPropertyException ex)
		{
			// This should never throw, if it does, the implementation is broken so assertion error.
			throw new AssertionError("Analog out context is internally inconsistent.");
		}
	}

	public double getVoltage()
	{
		return volts;
	}

	private double volts=0.0;
	
	public void setContextProperty(String key, String value) throws FeatureContextPropertyException
	{
		String strs[]=key.split(":");
		// A key such as "analogOutVDC" with no colon splits into one part and is rejected;
		// "analogOutVDC:0" splits into two parts.
		if(strs.length<2)
		{
			throw new FeatureContextPropertyException("Badly formed key: "+key);
		}
		if(false=="analogOutVDC".equals(strs[0]))
		{
			throw new FeatureContextPropertyException("Unknown key: "+key);
		}
		boolean changed=false;
		double newVolts=0;
		try
		{
			newVolts=Double.parseDouble(value);
			// The index is parsed only to check that it is an integer, and its value is discarded,
			// so any numeric index addresses the same single voltage. A failure here gives the
			// same "Cannot parse value" exception as a bad value.
			Integer.parseInt(strs[1]);
		}
		catch(NumberFormatException nfe)
		{
			throw new FeatureContextPropertyException("Cannot parse value: "+value);
		}

		// Example: with volts at 0.0, the value "2.5" sets volts to 2.5 and fires one event;
		// setting "2.5" again fires nothing.
		if(newVolts!=volts)
		{
			volts=newVolts;
			changed=true;
		}
		if(true==changed)
		{
			fireFeatureContextChanged();
		}
	}

	public Properties getContextProperties()
	{
		Properties retval=new Properties();
		retval.setProperty("analogOutVDC:0",Double.toString(getVoltage()));
		return retval;
	}

	public String getDescriptionForKey(String key) throws FeatureContextPropertyException
	{

		String strs[]=key.split(":");
		if(strs.length<2)
		{
			throw new FeatureContextPropertyException("Badly formed key: "+key);
		}
		if("analogOutVDC".equals(strs[0]))
		{
			// The result is the bundle text followed by the index and a closing parenthesis, so
			// key "analogOutVDC:0" ends in "0)".
			return NbBundle.getMessage(AnalogOutFeatureContext.class, "AnalogOutFeatureContext.Key.1") + strs[1]+")";
		}
		throw new FeatureContextPropertyException("Unknown key: "+key);
	}

	public Class getValueTypeForKey(String key) throws FeatureContextPropertyException
	{
		// Only the prefix is checked here, so "analogOutVDC" without an index is accepted, unlike
		// in setContextProperty.
		if(key.startsWith("analogOutVDC"))
		{
			return Double.class;
		}
		throw new FeatureContextPropertyException("Unknown key: "+key);
	}

	public ContextPropertyModel getPropertyModel(String key) throws FeatureContextPropertyException
	{
		if(key.startsWith("analogOutVDC"))
		{
			return propertyModel;
		}
		throw new FeatureContextPropertyException("Unknown key: "+key);
	}

	public List<DriverAlert> getAlerts()
	{
		// A new empty list is returned on each call.
		return new Vector<DriverAlert>();
	}
	
	private ContextPropertyModel propertyModel;

}
