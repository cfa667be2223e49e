/*
 * Holds the scan-averaging settings for a Raman spectrometer feature, namely a count of scans to
 * average and a stop-averaging flag, and exposes them as string-keyed properties. The setters and
 * setContextProperty change the two fields and call fireFeatureContextChanged so that registered
 * listeners can resync. The key lookups recognise only the SCANS_TO_AVERAGE key and the literal
 * averagingAbort key. Only the integer count has a ContextPropertyIntegerModel, built once in the
 * constructor from the given bounds.
 */
package com.ralvadex.omnidriver.compatibility.implementations.features.spectrometer;

import com.ralvadex.oceanview.driverlayer.baseclasses.ContextPropertyIntegerModel;
import com.ralvadex.oceanview.driverlayer.constants.FeatureContextPropertyConstants;
import com.ralvadex.oceanview.driverlayer.exceptions.FeatureContextPropertyException;
import com.ralvadex.oceanview.driverlayer.feature.DriverAlert;
import com.ralvadex.oceanview.driverlayer.interfaces.ContextPropertyModel;
import com.ralvadex.oceanview.driverlayer.interfaces.FeatureContextPropertiesHandler;
import com.ralvadex.omnidriver.compatibility.implementations.features.FeatureContextImpl;

import java.util.List;
import java.util.Properties;
import java.util.Vector;

public class RamanScanAveContext extends FeatureContextImpl 
	implements FeatureContextPropertiesHandler {

	/**
	 * The count and flag are stored as given; minAvgs and maxAvgs only shape the property model
	 * (step 1) and are not applied to defaultAverages.
	 */
	public RamanScanAveContext(int defaultAverages, int minAvgs, int maxAvgs, boolean stopAvgs) {
        this.scansToAverage = defaultAverages;
        
        this.stoppingAverages = stopAvgs;
        
        try {
			propertyModel = new ContextPropertyIntegerModel(this, FeatureContextPropertyConstants.SCANS_TO_AVERAGE.getKey(), minAvgs, maxAvgs, 1);
		} catch (FeatureContextPropertyException ex) {
			// A failed model construction becomes an AssertionError, so the constructor declares
			// no checked exception.
			throw new AssertionError("Averages context is internally inconsistent.");
		}
	}

    public int getScansToAverage() {

        return scansToAverage;
    }

    /**
     * Fires a change event on every call, even when the value is unchanged, unlike
     * setContextProperty.
     */
    public void setScansToAverage(int averages) {
        scansToAverage = averages;
        this.fireFeatureContextChanged();
    }
        
    public boolean isStoppingAverages() {

        return stoppingAverages;
    }

    /**
     * Turning stopping on also forces the count to 1 (e.g. 20 becomes 1); turning it off leaves
     * the count as it is. Listeners are notified either way.
     */
    public void setStopAverages(boolean stop) {
        stoppingAverages = stop;
        if ( true == stop) {
            scansToAverage = 1;
        }        
        this.fireFeatureContextChanged();
    }

	@Override
	public Properties getContextProperties() {
        Properties retval = new Properties();

        retval.setProperty(FeatureContextPropertyConstants.SCANS_TO_AVERAGE.getKey(), Integer.toString(scansToAverage));

        retval.setProperty("averagingAbort", Boolean.toString(stoppingAverages));

        return retval;
	}

	@Override
	public String getDescriptionForKey(String theKey) throws FeatureContextPropertyException {
		if(FeatureContextPropertyConstants.SCANS_TO_AVERAGE.getKey().equals(theKey))
			return FeatureContextPropertyConstants.SCANS_TO_AVERAGE.getDescription();
        if("averagingAbort".equals(theKey))
			return "Stop averaging";
		throw new FeatureContextPropertyException("Unknown key: " + theKey);
	}

	@Override
	public Class<?> getValueTypeForKey(String theKey) throws FeatureContextPropertyException {
		if(FeatureContextPropertyConstants.SCANS_TO_AVERAGE.getKey().equals(theKey))
			return FeatureContextPropertyConstants.SCANS_TO_AVERAGE.getValueType();
		// Any key that begins with averagingAbort matches here, while getDescriptionForKey and
		// setContextProperty require an exact match.
		if(theKey.startsWith("averagingAbort"))
			return Boolean.class;
		throw new FeatureContextPropertyException("Unknown key: " + theKey);
	}

	/**
	 * Parses theValue into the field named by theKey and fires one change event only if the stored
	 * value changed; e.g. setting the count to 8 when it is already 8 fires nothing. Unlike
	 * setStopAverages, a true stop flag here does not reset the count to 1.
	 */
	@Override
	public void setContextProperty(String theKey, String theValue) throws FeatureContextPropertyException {
		boolean dirty = false;
		if(FeatureContextPropertyConstants.SCANS_TO_AVERAGE.getKey().equals(theKey)) {
			try {
				int newAverages = Integer.parseInt(theValue);
				if(newAverages != scansToAverage) {
					this.scansToAverage = newAverages;
					dirty = true;
				}
			} catch(NumberFormatException nfe) {
				throw new FeatureContextPropertyException("Cannot parse value: " + theValue);
			}
		}
        else {
			if(!"averagingAbort".equals(theKey))
				throw new FeatureContextPropertyException("Unknown key: " + theKey);
			// Boolean.parseBoolean never throws; any text other than a case-insensitive "true"
			// gives false.
			boolean newStopAveraging = Boolean.parseBoolean(theValue);
			if(newStopAveraging != stoppingAverages) {
				this.stoppingAverages = newStopAveraging;
				dirty = true;
			}
		}
		if(true == dirty) {
            this.fireFeatureContextChanged();
		}
	}

	@Override
	public ContextPropertyModel getPropertyModel(String theKey) throws FeatureContextPropertyException {
		if(FeatureContextPropertyConstants.SCANS_TO_AVERAGE.getKey().equals(theKey))
			return propertyModel;
		// The boolean flag has no range model, so asking for one throws rather than returning
		// null.
		if(theKey.startsWith("averagingAbort"))
			throw new FeatureContextPropertyException("Boolean type does not provide a model.");
		throw new FeatureContextPropertyException("Unknown key: " + theKey);
	}

	@Override
	public List<DriverAlert> getAlerts() {
        // No alerts are reported; each call returns a new empty list.
        return new Vector<DriverAlert>();
	}
    
    private int scansToAverage = 0;
    
	private ContextPropertyModel propertyModel;
	
    private boolean stoppingAverages = false;
}
