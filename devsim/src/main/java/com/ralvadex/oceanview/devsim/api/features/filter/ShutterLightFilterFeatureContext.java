/*
 * Holds the shutter's open flag, defaulting to open, and exposes it as the single string property
 * shutterOpened. Each key lookup matches when the key is a prefix of shutterOpened, so shutter or
 * shutterOpen resolve to it. Any other key throws FeatureContextPropertyException, and a null key
 * throws NullPointerException from startsWith.
 */
package com.ralvadex.oceanview.devsim.api.features.filter;

import com.ralvadex.oceanview.devsim.baseclasses.FeatureContextImpl;
import com.ralvadex.oceanview.driverlayer.exceptions.FeatureContextPropertyException;
import com.ralvadex.oceanview.driverlayer.feature.DriverAlert;
import com.ralvadex.oceanview.driverlayer.interfaces.ContextPropertyModel;
import com.ralvadex.oceanview.driverlayer.interfaces.FeatureContext;

import java.util.List;
import java.util.Properties;
import java.util.Vector;

import org.openide.util.NbBundle;

public class ShutterLightFilterFeatureContext extends FeatureContextImpl
{
    /**
     * Specific constructor.
     */
    public ShutterLightFilterFeatureContext( boolean opened )
    {
        this.open = opened;
    }

    /** Copy constructor. */
    public ShutterLightFilterFeatureContext( ShutterLightFilterFeatureContext that )
    {
        // Throws NullPointerException when given null.
        this.open = that.open;
    }
    
    public <T extends FeatureContext> void cloneContext(T ctx) {
        
    }

    public boolean isOpen()
    {
        return this.open;
    }

    public void setOpen( boolean opened )
    {
        // Unlike setContextProperty, this does not notify context listeners.
        this.open = opened;
    }


    //--------------------------------------------------------------------------
    // FeatureContext interface implementation(s)...
    //--------------------------------------------------------------------------
    /**
     *
     * @param key
     * @param value
     * @throws com.ralvadex.oceanview.driverlayer.exceptions.FeatureContextPropertyException
     */
    public void setContextProperty( String key, String value )
        throws FeatureContextPropertyException
    {
        boolean changed = false;
        // Boolean.parseBoolean yields true only for true in any letter case; yes, 1 or null give
        // false. Example: with open true, the value TRUE changes nothing and fires nothing, while
        // yes sets open false and fires one change notification.
        if ( "shutterOpened".startsWith( key ) )
        {
            boolean temp = Boolean.parseBoolean( value );
            if ( temp != this.open )
            {
                this.open = temp;
                changed = true;
            }
            if ( changed )
            {
                fireFeatureContextChanged();
            }
            return;
        }
        else
        {
            throw new FeatureContextPropertyException( "Unknown key: " + key );
        }
    }

    public Properties getContextProperties()
    {
        Properties retval = new Properties();
        // The only key written; ShutterLightFilterFeature.loadPersistence reads the same key.
        retval.setProperty( "shutterOpened", Boolean.toString( this.isOpen() ) );
        return retval;
    }

    public String getDescriptionForKey( String key )
        throws FeatureContextPropertyException
    {
        if ( "shutterOpened".startsWith( key ) )
        {
            return NbBundle.getMessage( ShutterLightFilterFeatureContext.class, "ShutterLightFilterFeatureContext.Key.1" );
        }
        throw new FeatureContextPropertyException( "Unknown key: " + key );
    }

    public Class getValueTypeForKey( String key )
        throws FeatureContextPropertyException
    {
        if ( "shutterOpened".startsWith( key ) )
        {
            return Boolean.class;
        }
        throw new FeatureContextPropertyException( "Unknown key: " + key );
    }

    public ContextPropertyModel getPropertyModel( String key )
        throws FeatureContextPropertyException
    {
        if ( "shutterOpened".startsWith( key ) )
        {
            // A matching key still throws, only with a different message from the unknown-key
            // case.
            throw new FeatureContextPropertyException( "Boolean types do not provide contexts." );
        }
        throw new FeatureContextPropertyException( "Unknown key: " + key );
    }

    public List<DriverAlert> getAlerts()
    {
        // A new empty list on each call; this context raises no alerts.
        return new Vector<DriverAlert>();
    }

    private boolean open = true;
}
