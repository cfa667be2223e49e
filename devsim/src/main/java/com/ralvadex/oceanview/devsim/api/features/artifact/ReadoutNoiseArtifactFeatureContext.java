/*
 * Holds the readout-noise settings, an enabled flag and a dynamic range, and exposes them as
 * string-keyed properties. setContextProperty parses text into either field and calls
 * fireFeatureContextChanged only when a value really changes, while getContextProperties writes
 * both back as text. Keys match by prefix and the dynamic-range key is tested first, so a
 * shortened key such as "readoutNoise" selects the dynamic range. Only the dynamic range has a
 * ContextPropertyModel, bounded 1 to 200000 with step 1.
 */
package com.ralvadex.oceanview.devsim.api.features.artifact;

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

public class
ReadoutNoiseArtifactFeatureContext extends FeatureContextImpl
{
    /**
     * The field initializers run before this body and are overwritten here; the model's checked
     * exception becomes an AssertionError because its bounds are fixed literals.
     */
    public ReadoutNoiseArtifactFeatureContext( double dynamicRng, boolean en )
    {
        dynamicRange = dynamicRng;
        enabled = en;
        try
        {
            propertyModel = new ContextPropertyDoubleModel( this, KEY_DYNAMIC_RANGE, 1, 200000, 1 );
        }
        catch( FeatureContextPropertyException ex )
        {
            throw new AssertionError( "Readout noise context is internally inconsistent." );
        }
    }

    
    /**
     * The copy builds its own propertyModel, bound to the copy.
     */
    public ReadoutNoiseArtifactFeatureContext( ReadoutNoiseArtifactFeatureContext that )
    {
        // Copies just the two values; nothing else is carried over from the source context.
        this.dynamicRange = that.dynamicRange;
        this.enabled = that.enabled;
        try
        {
            this.propertyModel = new ContextPropertyDoubleModel( this, KEY_DYNAMIC_RANGE, 1, 200000, 1 );
        }
        catch( FeatureContextPropertyException ex )
        {
            throw new AssertionError( "Readout noise context is internally inconsistent." );
        }
    }


    //Intentionally left empty.
    public <T extends FeatureContext> void 
    cloneContext( T ctx )
    {
    }

        
    public boolean
    isEnabled()
    {
        return enabled;
    }
    
    
    public double
    getDynamicRange()
    {
        return dynamicRange;
    }
    
    
    public void
    setEnabled( boolean en )
    {
        enabled = en;
    }
    
    
    /**
     * Both setters assign directly, with no check against the model's 1..200000 range and no
     * fireFeatureContextChanged; callers that need listeners told should go through
     * setContextProperty.
     */
    public void
    setDynamicRange( double dr )
    {
        dynamicRange = dr;
    }
    
    
    @Override
    public void
    setContextProperty( String key, String value ) throws FeatureContextPropertyException
    {
        // Tracks whether a field actually changed, so setting a value equal to the current one
        // notifies nobody.
        boolean changed = false;
        
        // Prefix match: any leading part of "readoutNoiseDynamicRange" selects this branch before
        // the enabled key is tried.
        if( KEY_DYNAMIC_RANGE.startsWith( key ) )
        {
            try
            {
                // The parsed number is stored without a range check, so "0" or "500000" are kept
                // as given.
                double temp = Double.parseDouble( value );
                if( temp != dynamicRange )
                {
                    dynamicRange = temp;
                    changed = true;
                }
            }
            catch( NumberFormatException nfe )
            {
                //unparsable values are ignored
            }
        }
        else if( KEY_ENABLED.startsWith( key ) )
        {
            // Boolean.parseBoolean gives true only for "true" in any letter case; "yes", "1" or
            // null all give false and so can switch the artifact off.
            boolean temp = Boolean.parseBoolean( value );
            if( temp != enabled )
            {
                enabled = temp;
                changed = true;
            }
        }
        else
        {
            throw new FeatureContextPropertyException( "Unknown key: " + key );
        }
        
        // Fires after the field is updated, so listeners read the new value.
        if( changed )
        {
            fireFeatureContextChanged();
        }
    }
    
    
    @Override
    public Properties
    getContextProperties()
    {
        Properties retval = new Properties();
        // Double.toString writes 750 as "750.0", which setContextProperty parses back to the same
        // value and so reports no change.
        retval.setProperty( KEY_DYNAMIC_RANGE, Double.toString( getDynamicRange() ) );
        retval.setProperty( KEY_ENABLED, Boolean.toString( isEnabled() ) );
        return retval;
    }
    
    
    @Override
    public String
    getDescriptionForKey( String key ) throws FeatureContextPropertyException
    {
        if( KEY_DYNAMIC_RANGE.startsWith( key ) )
        {
            return NbBundle.getMessage( ReadoutNoiseArtifactFeatureContext.class, "ReadoutNoiseArtifactFeatureContext.Key.1" );
        }
        else if( KEY_ENABLED.startsWith( key ) )
        {
            return NbBundle.getMessage( ReadoutNoiseArtifactFeatureContext.class, "ReadoutNoiseArtifactFeatureContext.Key.2" );
        }
        else
        {
            throw new FeatureContextPropertyException( "Unknown key: " + key );
        }
    }
    
    
    @Override
    public Class
    getValueTypeForKey( String key ) throws FeatureContextPropertyException
    {
        if( KEY_DYNAMIC_RANGE.startsWith( key ) )
        {
            return Double.class;
        }
        else if( KEY_ENABLED.startsWith( key ) )
        {
            return Boolean.class;
        }
        else
        {
            throw new FeatureContextPropertyException( "Unknown key: " + key );
        }
    }
    
    
    @Override
    public ContextPropertyModel
    getPropertyModel( String key ) throws FeatureContextPropertyException
    {
        if( KEY_DYNAMIC_RANGE.startsWith( key ) )
        {
            // The same model instance is returned on every call; it is bound to this context.
            return propertyModel;
        }
        else if( KEY_ENABLED.startsWith( key ) )
        {
            // A key that matches the enabled prefix is rejected here rather than falling through
            // to the unknown-key error.
            throw new FeatureContextPropertyException( "Boolean type does not provide a ContextPropertyModel." );
        }
        else
        {
            throw new FeatureContextPropertyException( "Unknown key: " + key );
        }
    }
    
    
    @Override
    public List<DriverAlert>
    getAlerts()
    {
        // Always a new empty list; this context raises no alerts.
        return new Vector<DriverAlert>();
    }
    
    

    
    /**
     * Package-private so the feature class can use the same keys when reading persisted values.
     */
    static final String KEY_DYNAMIC_RANGE = "readoutNoiseDynamicRange";
    static final String KEY_ENABLED = "readoutNoiseEnabled";
    
    private boolean enabled = true;
    /**
     * Defaults that both constructors overwrite.
     */
    private double dynamicRange = 1500.0;
    /**
     * Created in each constructor and bound to that instance, so a copy never shares its model
     * with the source.
     */
    private ContextPropertyModel propertyModel;

}
