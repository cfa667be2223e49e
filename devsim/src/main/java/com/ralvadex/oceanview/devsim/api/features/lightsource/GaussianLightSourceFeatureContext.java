/*
 * Holds the four settings of the Gaussian light source (center wavelength, width, normalized
 * intensity and enabled flag) and exposes them both through typed getters and setters and through
 * a string-keyed property interface. setContextProperty parses and checks a text value, stores it
 * only when it differs from the current one, and fires a context-changed notification only in that
 * case. getContextProperties writes the same four keys, so its output can be fed back through
 * setContextProperty. Every key lookup matches by prefix and tests the names in a fixed order. The
 * three numeric keys also have property models created in the constructor.
 */
package com.ralvadex.oceanview.devsim.api.features.lightsource;

import com.ralvadex.oceanview.devsim.baseclasses.FeatureContextImpl;
import com.ralvadex.oceanview.driverlayer.baseclasses.ContextPropertyDoubleModel;
import com.ralvadex.oceanview.driverlayer.exceptions.FeatureContextPropertyException;
import com.ralvadex.oceanview.driverlayer.feature.DriverAlert;
import com.ralvadex.oceanview.driverlayer.interfaces.ContextPropertyModel;
import com.ralvadex.oceanview.driverlayer.interfaces.FeatureContext;

import java.util.List;
import java.util.Properties;
import java.util.Vector;

import org.openide.util.NbBundle;

/**
 * Context holds all variable and dynamic information of a feature.
 */
public class GaussianLightSourceFeatureContext extends FeatureContextImpl
{
	/**
	 * Values are stored without range checks; only the property models carry the numeric limits
	 * given here. FeatureContextPropertyException is not expected for these fixed arguments, so it
	 * surfaces as an AssertionError rather than as a declared exception.
	 */
	public GaussianLightSourceFeatureContext(double centerWavelength,
	                                           double width,
	                                           double intensity,
	                                           boolean enabled)
	{
	    this.centerWavelength = centerWavelength;
	    this.width = width;
	    this.normalizedIntensity = intensity;
	    this.enabled = enabled;
		try
		{
			centerModel = new ContextPropertyDoubleModel(this, "gaussianCenterWavelength", 0, 2500, 1);
			widthModel = new ContextPropertyDoubleModel(this, "gaussianWidth", 1, 1000, 1);
			intensityModel = new ContextPropertyDoubleModel(this, "gaussianIntensity", 0, 1, 0.01);
		}
		catch(FeatureContextPropertyException ex)
		{
			throw new AssertionError("Gaussian light source context is internally inconsistent.");
		}
	}
    
    /**
     * Copies the four values but reuses the source's model objects, which were built with the
     * source context, not with this one.
     */
    public GaussianLightSourceFeatureContext(GaussianLightSourceFeatureContext that)
    {
        centerWavelength = that.centerWavelength;
        width = that.width;
        enabled = that.enabled;
        normalizedIntensity = that.normalizedIntensity;
        centerModel = that.centerModel;
        widthModel = that.widthModel;
        intensityModel = that.intensityModel;
    }

    @Override
    public <T extends FeatureContext> void cloneContext(T ctx) { }

    public boolean isEnabled() { return enabled; }

    public double getCenterWavelength() { return centerWavelength; }

    public double getWidth() { return width; }
    
    public double getNormalizedIntensity() { return normalizedIntensity; }
    
    /**
     * The setters assign directly, without the range checks or the change notification that
     * setContextProperty applies.
     */
    public void setCenterWavelength(double centerWavelength) { this.centerWavelength = centerWavelength; }
    
    public void setEnabled(boolean enabled) { this.enabled = enabled; }

    public void setWidth(double width) { this.width = width; }
    
    public void setNormalizedIntensity(double intensity) { this.normalizedIntensity = intensity; }
    
	@Override
	public void setContextProperty(String key, String value) throws FeatureContextPropertyException
	{
		// Tracks whether a stored value actually changed, so setting the current value again fires
		// nothing.
		boolean changed = false;
		// A key matches when it is a prefix of the full name, so a shortened key such as gaussianW
		// selects width. Because the branches are tried in order, a key that prefixes several
		// names goes to the first one listed.
		if("gaussianCenterWavelength".startsWith(key))
		{
            try
            {
                // A value that does not parse as a number is ignored silently and leaves the
                // setting unchanged; the center wavelength has no range check here.
                double temp = Double.parseDouble(value);
                if(temp != centerWavelength)
                {
                    centerWavelength = temp;
                    changed = true;
                }
            }
            catch (NumberFormatException nfe)	{ }
		}
        else if("gaussianWidth".startsWith(key))
        {
            try
            {
                double temp = Double.parseDouble(value);
                // Width must be positive, so "0" or "-5" is ignored without error.
                if( (temp != width) &&
                    (temp > 0.0) )             
                {
                    width = temp;
                    changed = true;
                }
            }
            catch (NumberFormatException nfe)	{ }
        }
        else if("gaussianEnabled".startsWith(key))
        {
            // Boolean.parseBoolean returns true only for "true" in any letter case; any other
            // text, such as "yes", sets the flag to false.
            boolean temp = Boolean.parseBoolean(value);
            if(temp != enabled)
            {
                enabled = temp;
                changed = true;
            }
        }
        else if("gaussianIntensity".startsWith(key))
        {
            try
            {
                double intensity = Double.parseDouble(value);
                // Intensity is accepted only in the range 0 to 1 inclusive; "1.5" is ignored and
                // the old value stays.
                if( (intensity != normalizedIntensity) &&
                    (intensity >= 0.0) &&
                    (intensity <= 1.0))
                {
                    normalizedIntensity = intensity;
                    changed = true;
                }
            }
            catch (NumberFormatException nfe)	{ }
        }
		else
		{
			// Only a key matching none of the four names raises an error; a bad value for a known
			// key never does.
			throw new FeatureContextPropertyException("Unknown key: " + key);
		}
		// Listeners are notified only when a value was actually stored.
		if(changed)
		{
			fireFeatureContextChanged();
		}
	}

	@Override
	public Properties getContextProperties()
	{
		Properties retval = new Properties();
		// Double.toString gives forms such as "580.0", which Double.parseDouble in
		// setContextProperty reads back unchanged.
		retval.setProperty("gaussianCenterWavelength", Double.toString(getCenterWavelength()));
		retval.setProperty("gaussianWidth", Double.toString(getWidth()));
        retval.setProperty("gaussianEnabled", Boolean.toString(isEnabled()));
        retval.setProperty("gaussianIntensity", Double.toString(getNormalizedIntensity()));
		return retval;
	}

	@Override
	public String getDescriptionForKey(String key) throws FeatureContextPropertyException
	{
		// Uses the same prefix routing as setContextProperty, with each key mapped to its own
		// bundle message.
		if("gaussianCenterWavelength".startsWith(key))
		{
			return NbBundle.getMessage(GaussianLightSourceFeatureContext.class, "GaussianLightSourceFeatureContext.Key.1");
		}
        else if("gaussianWidth".startsWith(key))
        {
            return NbBundle.getMessage(GaussianLightSourceFeatureContext.class, "GaussianLightSourceFeatureContext.Key.2");
        }
        else if("gaussianEnabled".startsWith(key))
        {
            return NbBundle.getMessage(GaussianLightSourceFeatureContext.class, "GaussianLightSourceFeatureContext.Key.3");
        }
        else if("gaussianIntensity".startsWith(key))
        {
            return NbBundle.getMessage(GaussianLightSourceFeatureContext.class, "GaussianLightSourceFeatureContext.Key.4");
        }
		else
		{
			throw new FeatureContextPropertyException("Unknown key: " + key);
		}
	}

	@Override
	public Class getValueTypeForKey(String key) throws FeatureContextPropertyException
	{
		// Enabled is the only Boolean key; the other three are Double.
		if("gaussianCenterWavelength".startsWith(key))
		{
			return Double.class;
		}
        else if("gaussianWidth".startsWith(key))
        {
            return Double.class;
        }
        else if("gaussianEnabled".startsWith(key))
        {
            return Boolean.class;
        }
        else if("gaussianIntensity".startsWith(key))
        {
            return Double.class;
        }
		else
		{
			throw new FeatureContextPropertyException("Unknown key: " + key);
		}
	}

	@Override
	public ContextPropertyModel getPropertyModel(String key) throws FeatureContextPropertyException
	{
		if("gaussianCenterWavelength".startsWith(key))
		{
			return centerModel;
		}
		else if("gaussianWidth".startsWith(key))
		{
			return widthModel;
		}
        else if("gaussianEnabled".startsWith(key))
        {
			// The enabled flag has no numeric model, so asking for one is an error, just as for an
			// unknown key.
			throw new FeatureContextPropertyException("Boolean property does not provide a model");
        }
        else if("gaussianIntensity".startsWith(key))
        {
			return intensityModel;
        }
		else
		{
			throw new FeatureContextPropertyException("Unknown key: " + key);
		}    	
	}

	@Override
	public List<DriverAlert> getAlerts()
	{
		// This context never raises alerts; each call returns a new empty list.
		return new Vector<DriverAlert>();
	}

    private double centerWavelength;
    private double width;
    private boolean enabled;
    private double normalizedIntensity;
    /**
     * Models for the three numeric keys, handed out by getPropertyModel.
     */
    private ContextPropertyModel centerModel;
    private ContextPropertyModel widthModel;
    private ContextPropertyModel intensityModel;
}
