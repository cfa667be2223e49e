/*
 * Holds a chosen x-axis unit as a feature context and exposes it through a single property keyed
 * "xAxisChange". The constructor records the starting unit and builds a list property model from
 * the toString form of each unit in the given set. setContextProperty parses a new value, swaps
 * the stored unit and calls fireFeatureContextChanged only when the unit differs.
 * getContextProperties reports the unit by its enum name, and the other key-based lookups reject
 * any key but "xAxisChange".
 */
package com.ralvadex.omnidriver.compatibility.implementations.features.spectrometer;

import com.ralvadex.oceanview.driverlayer.baseclasses.ContextPropertyListModel;
import com.ralvadex.oceanview.driverlayer.constants.XAxisUnit;
import com.ralvadex.oceanview.driverlayer.exceptions.FeatureContextPropertyException;
import com.ralvadex.oceanview.driverlayer.feature.DriverAlert;
import com.ralvadex.oceanview.driverlayer.interfaces.ContextPropertyModel;
import com.ralvadex.oceanview.driverlayer.interfaces.FeatureContextPropertiesHandler;
import com.ralvadex.omnidriver.compatibility.implementations.features.FeatureContextImpl;

import java.util.Iterator;
import java.util.List;
import java.util.Properties;
import java.util.Set;
import java.util.Vector;

import org.openide.util.NbBundle;

public class XAxisContext extends FeatureContextImpl implements FeatureContextPropertiesHandler
{


		/**
		 *  Creates a new XAxisContext with the given unit mode.
		 *
		 * @param mode
		 *
		 */
		public XAxisContext(Set<XAxisUnit> allModes, XAxisUnit mode)
		{
		this.mode = mode;
		// Choice strings come from toString() of each unit, in the iteration order of allModes.
		List<String> modeStrings = new Vector<String>();
		
		Iterator<XAxisUnit> iter = allModes.iterator();
		while (iter.hasNext()) {
			modeStrings.add(iter.next().toString());
		}
		
		try {
			// The model is built with this context as its owner and with the same key that the
			// handler methods accept.
			this.propertyModel = new ContextPropertyListModel(this, "xAxisChange", modeStrings);
		}
		catch (FeatureContextPropertyException ex) {
			// Unlikely to happen - only if there's an inconsistency in the code
			throw new AssertionError("XAxis mode context is internally inconsistent.");
		}
		

		}

		/**
		 *  Returns the current unit mode associated with this context.
		 *
		 * @return
		 *
		 */
		public XAxisUnit getMode()
			{ return mode; }
	
		public void setContextProperty(String key, String value) throws FeatureContextPropertyException {

			// The key check runs before parsing, so an unknown key fails even when the value is
			// valid.
			if (false == "xAxisChange".equals(key))
				throw new FeatureContextPropertyException("Unknown key: " + key);
			try {
				XAxisUnit unit = XAxisUnit.fromString(value);
				// Identity comparison is enough for enum constants, and an unchanged value fires
				// no event.
				if (unit != this.mode) {
					this.mode = unit;
					fireFeatureContextChanged();
				}

			} catch (NumberFormatException nfe) {
				// A NumberFormatException from fromString is reported as a property error that
				// carries the raw value.
				throw new FeatureContextPropertyException("Cannot parse value: " + value);				
			}
		}

		public ContextPropertyModel getPropertyModel(String key) throws FeatureContextPropertyException
			{
			if ("xAxisChange".equals(key))
				return this.propertyModel;
			throw new FeatureContextPropertyException("Unknown key: " + key);
			}
		
		public Properties getContextProperties()
			{
			Properties retval = new Properties();
			// Stores name(), not the toString() form used for the model's choices.
			retval.setProperty("xAxisChange", this.mode.name());
			return(retval);
			}


		public String getDescriptionForKey(String key) throws FeatureContextPropertyException
			{

			if ("xAxisChange".equals(key))
				return(NbBundle.getMessage(XAxisContext.class, "XAxisContext.Desc"));
			throw new FeatureContextPropertyException("Unknown key: " + key);
			}

		public Class getValueTypeForKey(String key) throws FeatureContextPropertyException
			{

			if ("xAxisChange".equals(key))
				return String.class;
			throw new FeatureContextPropertyException("Unknown key: " + key);
			}

		public List<DriverAlert> getAlerts()
			{
				// Never reports alerts; each call returns a new empty list.
				return new Vector<DriverAlert>();
			}
	
	
		/**
		 * The constructor still sets the unit, because field initializers run before the
		 * constructor body.
		 */
		private XAxisUnit mode = null;
		private ContextPropertyModel propertyModel;
}
