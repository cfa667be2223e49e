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
 * Reflects the state of the color temperature simulated by the
 * DaylightSourceFeature.
 */
public class DaylightSourceFeatureContext
	extends FeatureContextImpl
{
	/**
	 * @param temperature the color temperature to simulate.
	 */
	public DaylightSourceFeatureContext(
		double temperature,
		double intens,
		boolean en
	)
	{
		// Values are stored as given. They are not checked against the model ranges below (4000 to
		// 25000 K in steps of 100, and 0 to 1 in steps of 0.01).
		temperatureKelvins = temperature;
		normalizedIntensity = intens;
		enabled = en;
		try {
			temperatureModel =
				new ContextPropertyDoubleModel(this, "daylightTemperature", 4000.0, 25000.0, 100.0);
			intensityModel =
				new ContextPropertyDoubleModel(this, "daylightIntensity", 0.0, 1.0, 0.01);
		}
		catch (FeatureContextPropertyException ex) {
			// Every argument is a constant, so a failure here is unrecoverable and surfaces as an
			// error rather than a checked exception.
			throw new AssertionError("Blackbody context is internally inconsistent.");
		}
	}

	/**
	 * Copies another context; the property models are shared.
	 * @param that
	 */
	public DaylightSourceFeatureContext(DaylightSourceFeatureContext that) {
		// The shared models were built with the source context as their owner, not this copy.
		this.temperatureKelvins = that.temperatureKelvins;
		this.enabled = that.enabled;
		this.normalizedIntensity = that.normalizedIntensity;
		this.temperatureModel = that.temperatureModel;
		this.intensityModel = that.intensityModel;
	}

	public <T extends FeatureContext> void cloneContext(T ctx) {
	}

	/**
	 * @return Whether the color temperature simulation is enabled.
	 */
	public boolean isEnabled() {
		return enabled;
	}

	/**
	 * @return The color temperature simulated by this context.
	 */
	public double getTemperatureKelvins() {
		return temperatureKelvins;
	}

	/**
	 * @see DaylightSourceFeature
	 * @return
	 */
	public double getNormalizedIntensity() {
		return normalizedIntensity;
	}


	/**
	 * @param enabled Whether the color temperature simulation is enabled.
	 */
	public void setEnabled(boolean enabled) {
		// The direct setters neither check ranges nor fire a change event, unlike
		// setContextProperty.
		this.enabled = enabled;

	}

	/**
	 * @param temperature The color temperature being simulated by this
	 * context.  This value is used only when the context is enabled.
	 */
	public void setTemperatureKelvins(double temperature) {
		temperatureKelvins = temperature;
	}

	/**
	 * @param intensity
	 * @see DaylightSourceFeature // Uses this.
	 */
	public void setNormalizedIntensity(double intensity) {
		normalizedIntensity = intensity;
	}


	/**
	 * Takes a key and value pair and modifies internal state to correspond
	 * to the key.
	 *
	 * @param key A string which indicates the value being changed.  Contexts
	 * are free to choose whatever keys are appropriate for clients.
	 * @param value A string representing the object the context will set.
	 * Values that cannot be parsed are ignored.
	 *
	 * @throws FeatureContextPropertyException Thrown if an unknown key is
	 * specified.
	 */
	public void setContextProperty(String key, String value) throws FeatureContextPropertyException {
		boolean changed = false;
		// Any prefix of a key name matches, and branch order resolves overlaps. For example,
		// "daylight" selects temperature because that test runs first.
		if (  "daylightTemperature".startsWith(key)) { //XXX RESOURCEIZE
			try {
				double temp = Double.parseDouble(value);
				// A temperature is accepted at any parsed value, with no range check. A change
				// counts only when the value differs.
				if (  temp != temperatureKelvins) {
					temperatureKelvins = temp;
					changed = true;
				}
			}
			catch (NumberFormatException nfe) {
				//do nothing...
			}
		}
		else if (  "daylightEnabled".startsWith(key)) { //XXX RESOURCEIZE
			// Boolean.parseBoolean yields false for anything other than "true" in any case.
			// Unparsable input therefore disables the source instead of being ignored.
			boolean temp = Boolean.parseBoolean(value);
			if (  temp != enabled) {
				enabled = temp;
				changed = true;
			}
		}
		else if (  "daylightIntensity".startsWith(key)) { //XXX RESOURCEIZE
			try {
				double intensity = Double.parseDouble(value);

				if (  intensity != normalizedIntensity) {
					// Values outside 0 to 1 are dropped silently, with no exception.
					if (  intensity >= 0.0 &&  intensity <= 1.0) {
						normalizedIntensity = intensity;
						changed = true;
					}
				}
			}
			catch (NumberFormatException nfe) {
				//do nothing...
			}
		}
		else
			throw new FeatureContextPropertyException("Unknown key: " + key);
		// Listeners are notified at most once per call, and only when a stored value actually
		// changed.
		if (changed)
			fireFeatureContextChanged();
	}

	/**
	 * @return a properties object containing all of the settings this context
	 * is using.  Useful for serializing to disk.
	 */
	public Properties getContextProperties() {
		// These key names are the ones setContextProperty accepts and loadPersistence reads.
		Properties retval = new Properties();
		retval.setProperty("daylightTemperature", Double.toString(getTemperatureKelvins()));
		retval.setProperty("daylightEnabled", Boolean.toString(isEnabled()));
		retval.setProperty("daylightIntensity", Double.toString(getNormalizedIntensity()));
		return retval;
	}

	/**
	 * @return An internationalized description for key.
	 */
	public String getDescriptionForKey(String key) throws FeatureContextPropertyException {
		if (  "daylightTemperature".startsWith(key)) { //XXX RESOURCEIZE
			return NbBundle.getMessage(DaylightSourceFeatureContext.class, "DaylightSourceFeatureContext.Key.1");
		}
		else if (  "daylightEnabled".startsWith(key)) { //XXX RESOURCEIZE
			return NbBundle.getMessage(DaylightSourceFeatureContext.class, "DaylightSourceFeatureContext.Key.2");
		}
		else if (  "daylightIntensity".startsWith(key)) { //XXX RESOURCEIZE
			return NbBundle.getMessage(DaylightSourceFeatureContext.class, "DaylightSourceFeatureContext.Key.3");
		}
		else
			throw new FeatureContextPropertyException("Unknown key: " + key);
	}


    /**
     * @param key A string representing a keying symbol in this Context.
     * @return The class internally stored by that key/symbol.
     */
	public Class getValueTypeForKey(String key) throws FeatureContextPropertyException {
		if (  "daylightTemperature".startsWith(key)) { //XXX RESOURCEIZE
			return Double.class;
		}
		else if (  "daylightEnabled".startsWith(key)) { //XXX RESOURCEIZE
			return Boolean.class;
		}
		else if (  "daylightIntensity".startsWith(key)) { //XXX RESOURCEIZE
			return Double.class;
		}
		else
			throw new FeatureContextPropertyException("Unknown key: " + key);
	}

	/**
	 * Only the numeric keys have models. The enabled key always throws.
	 */
	public ContextPropertyModel getPropertyModel(String key) throws FeatureContextPropertyException {
	    if (  "daylightTemperature".startsWith(key)) // XXX RESOURCEIZE
	        return temperatureModel;
		if (  "daylightEnabled".startsWith(key))  // XXX RESOURCEIZE
		    throw new FeatureContextPropertyException("Boolean types do not provide models");
		if (  "daylightIntensity".startsWith(key))  // XXX RESOURCEIZE
	        return intensityModel;
		throw new FeatureContextPropertyException("Unknown key: " + key);
	}

	public List<DriverAlert> getAlerts() {
		return new Vector<DriverAlert>();
	}

	private double temperatureKelvins;
	private boolean enabled;
	private double normalizedIntensity;
	private ContextPropertyModel temperatureModel;
	private ContextPropertyModel intensityModel;
}
