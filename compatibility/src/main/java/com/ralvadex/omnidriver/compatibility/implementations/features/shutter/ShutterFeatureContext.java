/*
 * Holds a single open-or-closed flag for a shutter and exposes it through the generic
 * context-property interface under keys of the form shutterState:N. getContextProperties writes
 * the one key shutterState:0 with the flag as true or false. setContextProperty parses such a key
 * back, updates the flag and fires a context-changed notification only when the value really
 * changes. getShutterState and isShutterOpen return the same flag.
 */
package com.ralvadex.omnidriver.compatibility.implementations.features.shutter;

import com.ralvadex.oceanview.driverlayer.exceptions.FeatureContextPropertyException;
import com.ralvadex.oceanview.driverlayer.feature.DriverAlert;
import com.ralvadex.oceanview.driverlayer.interfaces.ContextPropertyModel;
import com.ralvadex.oceanview.driverlayer.interfaces.FeatureContextPropertiesHandler;
import com.ralvadex.omnidriver.compatibility.implementations.features.FeatureContextImpl;

import java.util.List;
import java.util.Properties;
import java.util.Vector;

import org.openide.util.NbBundle;

public class ShutterFeatureContext extends FeatureContextImpl implements FeatureContextPropertiesHandler
{
    private boolean shutterOpen;

    public ShutterFeatureContext( boolean shutterState )
    {
        shutterOpen = shutterState;
    }

    public boolean getShutterState()
    {
        return shutterOpen;
    }

    public boolean isShutterOpen()
    {
        return shutterOpen;
    }

    public void setShutterOpen( boolean shutterOpen )
    {
        this.shutterOpen = shutterOpen;
    }

    @Override
    public void setContextProperty( String key, String value ) throws FeatureContextPropertyException
    {
        // A key needs a colon, and only the part before the first colon is checked, so
        // shutterState:0 and shutterState:7 are both accepted. shutterState: with nothing after it
        // is rejected as badly formed, because split drops the trailing empty part.
        final String strs[] = key.split( ":" );
        if (strs.length < 2)
        {
            throw new FeatureContextPropertyException( "Badly formed key: " + key );
        }

        if(!"shutterState".equals( strs[0] ))
        {
            throw new FeatureContextPropertyException( "Unknown key: " + key );
        }

        boolean en = false;
        try
        {
            // parseBoolean gives true only for "true" in any letter case. Any other text,
            // including null, gives false and so marks the shutter closed rather than raising an
            // error.
            en = Boolean.parseBoolean( value );
        }
        catch (NumberFormatException nfe)
        {
            throw new FeatureContextPropertyException( "Cannot parse value: " + value );
        }

        // Listeners are told only when the parsed value differs, so writing the current value
        // again fires nothing.
        if( en != shutterOpen)
        {
            shutterOpen = en;
            fireFeatureContextChanged();
        }
    }

    @Override
    public Properties getContextProperties()
    {
        final Properties retval = new Properties();
        retval.setProperty( "shutterState" + ":0", Boolean.toString( isShutterOpen() ) );
        return retval;
    }

    @Override
    public String getDescriptionForKey( String key ) throws FeatureContextPropertyException
    {
        final String strs[] = key.split( ":" );
        if (strs.length < 2)
        {
            throw new FeatureContextPropertyException( "Badly formed key: " + key );
        }

        if( "shutterState".equals( strs[0] ))
        {
            // The localized text is followed by the key's index and a closing parenthesis; for
            // shutterState:7 the appended part is "7)".
            return NbBundle.getMessage( ShutterFeatureContext.class, "ShutterFeatureContext.Key.1" ) + strs[1] + ")";
        }

        throw new FeatureContextPropertyException( "Unknown key: " + key );
    }

    @Override
    public Class<Boolean> getValueTypeForKey( String key ) throws FeatureContextPropertyException
    {
        // This method checks only the prefix, so shutterState with no colon, or shutterStateX,
        // also maps to Boolean, while the methods above reject the first of these.
        if(key.startsWith( "shutterState" )) return Boolean.class;
        throw new FeatureContextPropertyException( "Unknown key: " + key );
    }

    @Override
    public ContextPropertyModel getPropertyModel( String key ) throws FeatureContextPropertyException
    {
        if(key.startsWith( "shutterState" ))
        {
            // Even a recognized key throws here, because the value is a plain Boolean that has no
            // model.
            throw new FeatureContextPropertyException( "Boolean type does not provide a model." );
        }
        throw new FeatureContextPropertyException( "Unknown key: " + key );
    }

    @Override
    public List<DriverAlert> getAlerts()
    {
        return new Vector<>();
    }
}
