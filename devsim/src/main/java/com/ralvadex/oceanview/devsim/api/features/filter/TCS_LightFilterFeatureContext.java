/*
 * Holds the filter's enabled flag and 1-based test color sample index, and exposes them as
 * string-keyed properties "tcsIndex" and "tcsEnabled". setContextProperty parses strings, updates
 * only on a real change and then notifies context listeners, while the plain setters assign
 * without any notification. getContextProperties writes the same two full keys that the feature's
 * persistence loading reads.
 */
package com.ralvadex.oceanview.devsim.api.features.filter;

import com.ralvadex.oceanview.devsim.baseclasses.FeatureContextImpl;
import com.ralvadex.oceanview.driverlayer.baseclasses.ContextPropertyIntegerModel;
import com.ralvadex.oceanview.driverlayer.exceptions.FeatureContextPropertyException;
import com.ralvadex.oceanview.driverlayer.feature.DriverAlert;
import com.ralvadex.oceanview.driverlayer.interfaces.ContextPropertyModel;
import com.ralvadex.oceanview.driverlayer.interfaces.FeatureContext;

import java.util.List;
import java.util.Properties;
import java.util.Vector;

import org.openide.util.NbBundle;

public class TCS_LightFilterFeatureContext extends FeatureContextImpl {

	public TCS_LightFilterFeatureContext(int index, boolean en) {
		tcsIndex = index;
		enabled = en;

		try {
			// The model is built against this instance; a failure here is treated as impossible
			// and raised as an AssertionError instead of a checked exception.
			propertyModel = new ContextPropertyIntegerModel(this, "tcsIndex", 1, 14, 1);
		} catch (FeatureContextPropertyException ex) {
			throw new AssertionError("TCS filter context is internally inconsistent.");
		}
	}

	public TCS_LightFilterFeatureContext(TCS_LightFilterFeatureContext that) {
		tcsIndex = that.tcsIndex;
		enabled = that.enabled;
		// Shares the model object created for the original context instead of building a new one,
		// so that model remains bound to the original.
		this.propertyModel = that.propertyModel;
	}

	@Override
	public <T extends FeatureContext> void cloneContext(T ctx) {
	}

	public boolean isEnabled() {
		return enabled;
	}

	public int getTestColorSampleIndex() {
		return tcsIndex;
	}

	public void setEnabled(boolean en) {
		enabled = en;
	}

	/**
	 * No range check: any int is stored, and filterSpectrum simply skips filtering when it falls
	 * outside the samples.
	 */
	public void setTestColorSampleIndex(int index) {
		tcsIndex = index;
	}

	@Override
	public void setContextProperty(String key, String value) throws FeatureContextPropertyException {
		boolean changed = false;

		// Keys match by prefix, so "tcs" selects the index; because this test comes first, only
		// prefixes such as "tcsE" reach the enabled branch.
		if (("tcsIndex").startsWith(key)) {
			try {
				// A value that is not an integer leaves tcsIndex unchanged and fires no event.
				int temp = Integer.parseInt(value);
				if (temp != tcsIndex) {
					tcsIndex = temp;
					changed = true;
				}
			} catch (NumberFormatException nfe) {
				// change silently ignored
			}
		} else if (("tcsEnabled").startsWith(key)) {
			// Any text other than "true", ignoring case, disables the filter.
			boolean temp = Boolean.parseBoolean(value);
			if (temp != enabled) {
				enabled = temp;
				changed = true;
			}
		} else {
			throw new FeatureContextPropertyException("Unknown key: " + key);
		}

		// Listeners hear only real changes; setting the same value twice notifies once.
		if (changed) {
			fireFeatureContextChanged();
		}
	}

	@Override
	public Properties getContextProperties() {
		Properties retval = new Properties();
		retval.setProperty("tcsIndex", Integer.toString(getTestColorSampleIndex()));
		retval.setProperty("tcsEnabled", Boolean.toString(isEnabled()));
		return retval;
	}

	@Override
	public String getDescriptionForKey(String key) throws FeatureContextPropertyException {
		if (("tcsIndex").startsWith(key)) {
			return NbBundle.getMessage(TCS_LightFilterFeatureContext.class, "TCS_LightFilterFeatureContext.Key.1");
		} else if (("tcsEnabled").startsWith(key)) {
			return NbBundle.getMessage(TCS_LightFilterFeatureContext.class, "TCS_LightFilterFeatureContext.Key.2");
		} else {
			throw new FeatureContextPropertyException("Unknown key: " + key);
		}
	}

	@Override
	public Class getValueTypeForKey(String key) throws FeatureContextPropertyException {
		if (("tcsIndex").startsWith(key)) {
			return Integer.class;
		} else if (("tcsEnabled").startsWith(key)) {
			return Boolean.class;
		} else {
			throw new FeatureContextPropertyException("Unknown key: " + key);
		}
	}

	@Override
	public ContextPropertyModel getPropertyModel(String key) throws FeatureContextPropertyException {
		// Only the index has a model; asking for the flag's model is an error even though the key
		// is known.
		if (("tcsIndex").startsWith(key)) {
			return propertyModel;
		} else if (("tcsEnabled").startsWith(key)) {
			throw new FeatureContextPropertyException("Boolean type does not provide a ContextPropertyModel");
		} else {
			throw new FeatureContextPropertyException("Unknown key: " + key);
		}
	}

	@Override
	public List<DriverAlert> getAlerts() {
		return new Vector();
	}

	private boolean enabled = false;
	private int tcsIndex = 1;
	private ContextPropertyModel propertyModel;
}
