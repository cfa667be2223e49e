package com.ralvadex.omnidriver.compatibility.implementations.features.oxygen;

import com.ralvadex.oceanview.driverlayer.exceptions.FeatureContextPropertyException;
import com.ralvadex.oceanview.driverlayer.feature.DriverAlert;
import com.ralvadex.oceanview.driverlayer.interfaces.ContextPropertyModel;
import com.ralvadex.oceanview.driverlayer.interfaces.FeatureContextPropertiesHandler;
import com.ralvadex.omnidriver.compatibility.implementations.features.FeatureContextImpl;

import java.util.List;
import java.util.Properties;
import java.util.Vector;

/**
 * Carries a single OxygenMode. Applying it selects that mode on the master control, which changes
 * the units getData reads and returns.
 */
public class OxygenFeatureContext extends FeatureContextImpl implements FeatureContextPropertiesHandler
{
    /**
     * Null when built from a control with nothing selected. No check is made here.
     */
    private OxygenFeature.OxygenMode mode;

    public OxygenFeatureContext( OxygenFeature.OxygenMode mode )
    {
        this.mode = mode;
    }

    public OxygenFeature.OxygenMode getMode()
    {
        return mode;
    }

    /**
     * Set the specified Property for this context.
     */
    public void setContextProperty( String key, String value ) throws FeatureContextPropertyException
    {
        throw new UnsupportedOperationException( "Not supported yet." );
    }

    /**
     * Get the current Properties supported by this context.
     */
    public Properties getContextProperties()
    {
        throw new UnsupportedOperationException( "Not supported yet." );
    }

    /**
     * Get a human readable description for the given Property.
     */
    public String getDescriptionForKey( String key ) throws FeatureContextPropertyException
    {
        throw new UnsupportedOperationException( "Not supported yet." );
    }

    /**
     * Retrieve the type for the provided Property key.
     */
    public Class getValueTypeForKey( String key ) throws FeatureContextPropertyException
    {
        throw new UnsupportedOperationException( "Not supported yet." );
    }

    /**
     * Get the model for a particular context key.
     */
    public ContextPropertyModel getPropertyModel( String key ) throws FeatureContextPropertyException
    {
        throw new UnsupportedOperationException( "Not supported yet." );
    }

    /**
     * Returns all alerts registered for this context object; always empty here.
     */
    public List<DriverAlert> getAlerts()
    {
        // Returns a new empty list on every call, so adding to the result registers nothing.
        return new Vector<>();
    }
}
