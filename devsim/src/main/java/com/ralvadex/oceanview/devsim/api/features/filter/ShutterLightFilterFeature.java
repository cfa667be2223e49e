/*
 * Simulates a shutter as a spectral light filter: while the shutter is closed, filterSpectrum
 * replaces the energy with zeros. The open state lives in a ShutterLightFilterFeatureContext. A
 * master ShutterLightFilterFeatureControl feeds that context once initialize has registered this
 * feature as its listener, and controlStateChanged copies the control's state into the context.
 * applyContext reaches the context only through that master control, and deinitialize unregisters
 * the listener; context and control both start open.
 */
package com.ralvadex.oceanview.devsim.api.features.filter;

import com.ralvadex.oceanview.devsim.api.features.SimulationFeatureIdentifier;
import com.ralvadex.oceanview.devsim.interfaces.SpectralLightFilter;
import com.ralvadex.oceanview.driverlayer.baseclasses.DataProperties;
import com.ralvadex.oceanview.driverlayer.exceptions.CommunicationException;
import com.ralvadex.oceanview.driverlayer.feature.FeatureControlPanel;
import com.ralvadex.oceanview.driverlayer.feature.FeatureIdentifier;
import com.ralvadex.oceanview.driverlayer.feature.ReadFeature;
import com.ralvadex.oceanview.driverlayer.feature.WriteFeature;
import com.ralvadex.oceanview.driverlayer.interfaces.Feature;
import com.ralvadex.oceanview.driverlayer.interfaces.FeatureContext;
import com.ralvadex.oceanview.driverlayer.interfaces.FeatureContextConsumer;
import com.ralvadex.oceanview.driverlayer.interfaces.Module;
import com.ralvadex.oceanview.driverlayer.interfaces.OutputController;
import com.ralvadex.oceanview.driverlayer.interfaces.markers.IlluminationFeature;
import com.ralvadex.ooiutils.readers.BundleReader;

import java.util.Properties;

public class ShutterLightFilterFeature implements
    Feature,
    FeatureContextConsumer,
    OutputController,
    SpectralLightFilter,
    IlluminationFeature,
    ShutterLightFilterFeatureControlListener
{
    //--------------------------------------------------------------------------
    // Feature interface implementation(s)...
    //--------------------------------------------------------------------------
    // Standard constructor...
    public ShutterLightFilterFeature( Module mod )
    {
        this.featureIdentifier = new SimulationFeatureIdentifier( this.getClass(), 0 );
        this.module = mod;
    }

    public Module getModule()
    {
        return this.module;
    }

    /**
     * Returns an all-zero spectrum while the shutter is closed,
     * otherwise the energy unchanged.
     *
     * @param wavelengthsNm (ignored)
     * @param energy
     * @return
     */
    @Override
    public double[] filterSpectrum( double[] wavelengthsNm, double[] energy )
    {
        // The filter counts as enabled when the shutter is closed. Example: energy {3.0, 5.0} with
        // the shutter closed returns a new {0.0, 0.0}. With the shutter open the same array object
        // comes back, so a caller that changes the result changes its input.
        if ( isFilterEnabled() )
        {
            return new double[ energy.length ];
        }
        return energy;
    }

    @Override
    public boolean isFilterEnabled()
    {
        // Inverted open flag: enabled means closed.
        return !this.context.isOpen();
    }

    @Override
    public void setFilterEnabled( boolean en )
    {
        // Writes the context only; the master control's checkbox is left as it is.
        this.context.setOpen( !en );
    }

    @Override
    public String getFilterName()
    {
        return "Shutter";
    }
	
    @Override
    public boolean initialize()
    {
        // Until this runs, edits on the master control do not reach the context, and neither does
        // applyContext, which works through that control.
        this.control.addChangeListener( this );
        return true;
    }


    public String getDescription()
    {
        return BundleReader.getMessage( ShutterLightFilterFeature.class, "TXT_ShutterFilterFeatureDescription" );
    }

    public String getName()
    {
        return BundleReader.getMessage( ShutterLightFilterFeature.class, "TXT_ShutterFilterFeatureName" );
    }

    public String getDisplayName()
    {
        return BundleReader.getMessage( ShutterLightFilterFeature.class, "TXT_ShutterFilterFeatureDisplayName" );
    }

    public String getComplexDescription()
    {
        throw new UnsupportedOperationException( "Not supported yet." );
    }

    public FeatureControlPanel[] getControls()
    {
        return new FeatureControlPanel[]
                {
                    new ShutterLightFilterFeatureControl( this.context.isOpen() )
                };
    }

    /**
     * Return the list of master controls for this feature.
     */
    public FeatureControlPanel[] getMasterControls()
    {
        return new FeatureControlPanel[]
                {
                    this.control
                };
    }

    public boolean deinitialize()
    {
        this.control.removeChangeListener( this );
        return true;
    }

    public Properties getProperties()
    {
        return new Properties();
    }

    public boolean isPrimaryFeature()
    {
        return true;
    }

    public boolean isAutoAcquireRecommended()
    {
        return false;
    }

    public void loadPersistence( int id )
    {
        // A null result keeps the current state; a found value sets the context but not the master
        // control.
        Boolean b = ReadFeature.getInstance().readBoolean( "shutterOpened", id );
        if ( null != b )
        {
            this.context.setOpen( b.booleanValue() );
        }
    }

    public void savePersistence( int id )
    {
        new WriteFeature( this ).savePersistenceFeature( id );
    }

    @Override
    public DataProperties getDataProperties()
    {
        return new DataProperties( this.context );
    }

    //--------------------------------------------------------------------------
    // FeatureContextConsumer implementation(s)...
    //--------------------------------------------------------------------------
    public void applyContext( FeatureContext context )
        throws IllegalArgumentException, CommunicationException
    {
        if ( context instanceof ShutterLightFilterFeatureContext )
        {
            // The control's applyContext toggles its checkbox, and the resulting event comes back
            // through controlStateChanged to update this.context. Nothing changes when the
            // checkbox already matches.
            this.control.applyContext(
                (ShutterLightFilterFeatureContext)context,
                false );
        }
        else
        {
            // Null also lands here, since instanceof is false for null.
            throw new IllegalArgumentException( "Unsupported Feature Context." );
        }
    }


    //--------------------------------------------------------------------------
    // Listener interface implementation
    //--------------------------------------------------------------------------
    @Override
    public void controlStateChanged( ShutterLightFilterFeatureChangeEvent evt )
    {
        // update the context with whatever was changed in the control
        ShutterLightFilterFeatureContext ctx = evt.getContext();
        // Copies only the open flag, so this.context stays the same object that getDataProperties
        // wraps.
        this.context.setOpen( ctx.isOpen() );
    }

    public FeatureIdentifier getIdentifier()
    {
        return this.featureIdentifier;
    }

    // private data...
    private SimulationFeatureIdentifier featureIdentifier;
    /**
     * Created before the constructor body runs; context and master control both default to open.
     */
    private ShutterLightFilterFeatureContext context =
        new ShutterLightFilterFeatureContext( true );
    private ShutterLightFilterFeatureControl control =
        new ShutterLightFilterFeatureControl( true );
    private Module module;
}
