/*
 * Holds a single on/off flag for library matching and exposes it through string-keyed properties.
 * Keys take the form "libMatchingEnableKey:<index>". setContextProperty parses a value into the
 * flag and notifies listeners only when the flag changes. getContextProperties reports the flag
 * under index 0, and the lookup methods accept or reject keys by their leading name.
 */
package com.ralvadex.omnidriver.compatibility.implementations.features.library;

import com.ralvadex.oceanview.driverlayer.exceptions.FeatureContextPropertyException;
import com.ralvadex.oceanview.driverlayer.feature.DriverAlert;
import com.ralvadex.oceanview.driverlayer.interfaces.ContextPropertyModel;
import com.ralvadex.oceanview.driverlayer.interfaces.FeatureContextPropertiesHandler;
import com.ralvadex.omnidriver.compatibility.implementations.features.FeatureContextImpl;

import java.util.List;
import java.util.Properties;
import java.util.Vector;

public class MatchingContext extends FeatureContextImpl implements FeatureContextPropertiesHandler {
	private ContextPropertyModel propertyModel ;
	private boolean matching ;

    /**
     * Creates an instance of the MatchingContext class
     */
    public MatchingContext(boolean enable) {
        super() ;
        this.matching = enable ;
    }

    /**
     * Returns whether library matching is enabled.
     */
    public boolean isMatching() {
        return matching ;
    }
    /**
     * Sets whether library matching is enabled.
     */
    public void setMatching(boolean matching) {
        this.matching = matching ;
    }

    //
    // Implementation of the FeatureContextPropertiesHandler interface
    //

	public void setContextProperty(String key, String value) throws FeatureContextPropertyException {
		// "libMatchingEnableKey:0" splits into two parts and passes; a key without a colon gives
		// one part and is rejected. Only the first part is checked, so any index is accepted.
		String[] strs = key.split(":") ;
	    if(strs.length < 2) {
	    	throw new FeatureContextPropertyException("Badly formed key: " + key) ;
	    }
	    if("libMatchingEnableKey".equals(strs[0]) == false) {
		    throw new FeatureContextPropertyException("Unknown key: " + key) ;
	    }
	    boolean changed = false ;
	    boolean en = false ;
	    try {
	    	// parseBoolean yields true only for "true" in any letter case; any other text,
	    	// including null, sets the flag to false.
	    	en = Boolean.parseBoolean(value) ;
	    } catch(NumberFormatException nfe) {
	    	throw new FeatureContextPropertyException("Cannot parse value: " + value) ;
	    }
	    if(en != this.matching) {
            this.matching = en ;
	    	changed = true ;
	    }
	    // Firing only on a real change keeps listeners from reacting to repeated identical writes.
	    if(changed == true) {
	    	fireFeatureContextChanged() ;
	    }
	}
	
	public ContextPropertyModel getPropertyModel(String key)
	throws FeatureContextPropertyException {
		// Only the prefix is checked here, so a key without a colon is still accepted, unlike in
		// setContextProperty.
		if(key.startsWith("libMatchingEnableKey")) {
			return propertyModel ;
		}
	    throw new FeatureContextPropertyException("Unknown key: " + key) ;
	}
	
	public Properties getContextProperties() {
		Properties retval = new Properties() ;
		// Index 0 is used because the context holds one flag; this key passes setContextProperty's
		// checks on a round trip.
		retval.setProperty("libMatchingEnableKey:0",
	                       Boolean.toString(this.isMatching())) ;
		return retval ;
	}
	
	public String getDescriptionForKey(String key) throws FeatureContextPropertyException {
	    String[] strs = key.split(":") ;
	    if(strs.length < 2) {
	    	throw new FeatureContextPropertyException("Badly formed key: " + key) ;
	    }
	    if("libMatchingEnableKey".equals(strs[0])) {
		    // strs[1] is the index part, so "libMatchingEnableKey:0" gives "Laser (0) enable".
		    return "Laser (" + strs[1] + ") enable" ;
	    }
	    throw new FeatureContextPropertyException("Unknown key: " + key) ;
	}
	
	public Class<Boolean> getValueTypeForKey(String key) throws FeatureContextPropertyException {
	    if(key.startsWith("libMatchingEnableKey")) {
	        return Boolean.class ;
	      }
	      throw new FeatureContextPropertyException("Unknown key: " + key) ;
	}
	
	//
	//  Implementation of the FeatureContext interface
	//
	
	public List<DriverAlert> getAlerts() {
	    // A new empty list is returned on each call, so this context never reports alerts.
	    return new Vector<DriverAlert>() ;
	}
	

}
