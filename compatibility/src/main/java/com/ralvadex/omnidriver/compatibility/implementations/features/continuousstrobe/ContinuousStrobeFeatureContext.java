/*
 * Holds continuous strobe settings: an enable flag and a period in microseconds, which can be
 * edited, plus width fields fixed at construction. Properties are addressed by "name:index" keys,
 * and getContextProperties lists only the period and enable keys, at index 0. The constructor
 * builds an integer range model from the minimum, maximum and increment, and getPropertyModel
 * returns it for any key that starts with the period name. setContextProperty validates the key
 * shape, updates the matching field, and notifies context listeners once, only when a value
 * actually changed.
 */
package com.ralvadex.omnidriver.compatibility.implementations.features.continuousstrobe;

import com.ralvadex.oceanview.driverlayer.baseclasses.ContextPropertyIntegerModel;
import com.ralvadex.oceanview.driverlayer.exceptions.FeatureContextPropertyException;
import com.ralvadex.oceanview.driverlayer.feature.DriverAlert;
import com.ralvadex.oceanview.driverlayer.interfaces.ContextPropertyModel;
import com.ralvadex.oceanview.driverlayer.interfaces.FeatureContextPropertiesHandler;
import com.ralvadex.omnidriver.compatibility.implementations.features.FeatureContextImpl;

import java.util.List;
import java.util.Properties;
import java.util.Vector;

import org.openide.util.NbBundle;

public class ContinuousStrobeFeatureContext extends FeatureContextImpl implements FeatureContextPropertiesHandler {

    /** Creates a new instance of ContinuousStrobeFeatureContext */
    public ContinuousStrobeFeatureContext( boolean enabled, int strobeDelayMicroseconds, int minDelay, int maxDelay, int delayIncrement, boolean isWidth, int width ) {
        continuousStrobeEnabled = enabled;
        strobePeriodMicroseconds = strobeDelayMicroseconds;
        widthEnabled = isWidth;
        strobeWidthMicroseconds = width;
        try {
            // The model's key is "strobeMicrosecondsKey:0", the same key that getContextProperties
            // publishes.
            propertyModel = new ContextPropertyIntegerModel( this, TRIGGER_DELAY_US_KEY + ":0", minDelay, maxDelay, delayIncrement );
        }
        catch( FeatureContextPropertyException ex ) {
            // A checked exception from the model constructor is turned into an AssertionError, so
            // the context constructor declares no exception.
            throw new AssertionError( "Continuous strobe context is internally inconsistent." );
        }

    }

    public int getStrobePeriodMicroseconds() {
        return strobePeriodMicroseconds;
    }

    public boolean isContinuousStrobeEnabled() {
        return continuousStrobeEnabled;
    }

    public int getStrobeWidth() {
        return strobeWidthMicroseconds;
    }

    public boolean isWidthEnabled() {
        return widthEnabled;
    }

    @Override
    public void setContextProperty( String key, String value ) throws FeatureContextPropertyException {
        // For example, "strobeMicrosecondsKey:0" splits into the name and "0", while a bare
        // "strobeMicrosecondsKey" gives one part and is rejected; extra parts such as "a:1:2" are
        // ignored.
        String[] strs = key.split( ":" );
        if( strs.length < 2 ) {
            throw new FeatureContextPropertyException( "Badly formed key: " + key );
        }

        // the key must carry a numeric index
        try {
            // The index is parsed only to check that it is numeric and is then discarded, so
            // "strobeMicrosecondsKey:3" changes the same single period as index 0.
            Integer.parseInt( strs[1] );
        }
        catch( NumberFormatException nfe ) {
            throw new FeatureContextPropertyException( "Cannot parse value: " + value );
        }

        boolean changed = false;
        if( TRIGGER_DELAY_US_KEY.equals( strs[0] ) ) {
            int period = 0;
            try {
                // The value must be a decimal int; "250" sets the period to 250, and "2.5" is
                // rejected.
                period = Integer.parseInt( value );
            }
            catch( NumberFormatException nfe ) {
                throw new FeatureContextPropertyException( "Cannot parse value: " + value );
            }

            if( period != strobePeriodMicroseconds ) {
                strobePeriodMicroseconds = period;
                changed = true;
            }
        }
        else if( CONTINUOUS_STROBE_ENABLE.equals( strs[0] ) ) {
            // Any text other than "true" in any letter case disables the strobe instead of raising
            // an error.
            boolean b = Boolean.parseBoolean( value );
            if( b != continuousStrobeEnabled ) {
                continuousStrobeEnabled = b;
                changed = true;
            }
        }
        else {
            throw new FeatureContextPropertyException( "Unknown key: " + key );
        }

        // Both branches share this one notification, which is sent only when the stored value
        // really changed.
        if( true == changed ) {
            fireFeatureContextChanged();
        }
    }

    @Override
    public ContextPropertyModel getPropertyModel( String key ) throws FeatureContextPropertyException {
        // Matching here is by prefix only, so a bare "strobeMicrosecondsKey", which
        // setContextProperty would reject, still returns the model.
        if( key.startsWith( TRIGGER_DELAY_US_KEY ) ) {
            return propertyModel;
        }
        else if( key.startsWith( CONTINUOUS_STROBE_ENABLE ) ) {
            throw new FeatureContextPropertyException( "Boolean type does not provide a model" );
        }

        throw new FeatureContextPropertyException( "Unknown key: " + key );
    }

    @Override
    public Properties getContextProperties() {
        Properties retval = new Properties();
        // Always published at index 0, whatever index was used when the value was set.
        retval.setProperty( TRIGGER_DELAY_US_KEY + ":0", Integer.toString( getStrobePeriodMicroseconds() ) );
        retval.setProperty( CONTINUOUS_STROBE_ENABLE + ":0", Boolean.toString( isContinuousStrobeEnabled() ) );

        return retval;
    }

    @Override
    public String getDescriptionForKey( String key ) throws FeatureContextPropertyException {
        String[] strs = key.split( ":" );
        if( strs.length < 2 ) {
            throw new FeatureContextPropertyException( "Badly formed key: " + key );
        }

        if( TRIGGER_DELAY_US_KEY.equals( strs[0] ) ) {
            // The description is built as the Key.1 text, then the index from the key, then the
            // Key.2 text; the enable key uses Key.3 in place of Key.2.
            return NbBundle.getMessage( ContinuousStrobeFeatureContext.class, "ContinuousStrobeFeatureContext.Key.1" ) + strs[1] +
                   NbBundle.getMessage( ContinuousStrobeFeatureContext.class, "ContinuousStrobeFeatureContext.Key.2" );
        }
        else if( CONTINUOUS_STROBE_ENABLE.equals( strs[0] ) ) {
            return NbBundle.getMessage( ContinuousStrobeFeatureContext.class, "ContinuousStrobeFeatureContext.Key.1" ) + strs[1] +
                   NbBundle.getMessage( ContinuousStrobeFeatureContext.class, "ContinuousStrobeFeatureContext.Key.3" );
        }

        throw new FeatureContextPropertyException( "Unknown key: " + key );
    }

    @Override
    public Class getValueTypeForKey( String key ) throws FeatureContextPropertyException {
        // Uses prefix matching like getPropertyModel, so the index part is not checked here.
        if( key.startsWith( TRIGGER_DELAY_US_KEY ) ) {
            return Integer.class;
        }
        else if( key.startsWith( CONTINUOUS_STROBE_ENABLE ) ) {
            return Boolean.class;
        }

        throw new FeatureContextPropertyException( "Unknown key: " + key );
    }

    @Override
    public List<DriverAlert> getAlerts() {
        // Returns a new empty list on each call, since this context raises no alerts.
        return new Vector<DriverAlert>();
    }
    private static final String TRIGGER_DELAY_US_KEY = "strobeMicrosecondsKey";
    private static final String CONTINUOUS_STROBE_ENABLE = "continuousStrobeEnable";

    private int strobePeriodMicroseconds = 0;
    private boolean continuousStrobeEnabled;

    /**
     * The width fields are set only by the constructor and are neither published nor editable as
     * properties.
     */
    private int strobeWidthMicroseconds = 0;
    private boolean widthEnabled;

    private ContextPropertyModel propertyModel;
}
