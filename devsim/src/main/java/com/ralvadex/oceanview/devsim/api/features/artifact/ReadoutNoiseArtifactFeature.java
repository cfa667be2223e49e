package com.ralvadex.oceanview.devsim.api.features.artifact;

import com.ralvadex.oceanview.devsim.api.features.SimulationFeatureIdentifier;
import com.ralvadex.oceanview.devsim.interfaces.SpectrumMeasurementArtifact;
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
import com.ralvadex.ooiutils.readers.BundleReader;

import java.util.Properties;
import java.util.Random;

/**
 * A readout noise spectrum measurement artifact feature which implements the
 * SpectrumMeasurementArtifact interface.
 *
 */
public class
    ReadoutNoiseArtifactFeature
    implements Feature, FeatureContextConsumer, OutputController, SpectrumMeasurementArtifact, ReadoutNoiseArtifactFeatureControlListener
{
    /**
     * Constructor taking a reference to the simulator module which will use it.
     * @param mod - the simulator module which will use this feature.
     */
    public
    ReadoutNoiseArtifactFeature( Module mod )
    {
        // Instance index 0 for this feature class's identifier.
        featureIdentifier = new SimulationFeatureIdentifier( getClass(), 0 );
        module = mod;
    }
    
    
    public Module
    getModule()
    {
        return module;
    }
    
    //--------------------------------------------------------------
    //implementation of SpectrumMeasurementArtifact interface
    
    /** Add artifacts to the energy reading based on wavelengths and return a new energy array.  
     * Overwrite this method to add one or more artifacts.
     * @param wavelengths - the wavelength array.
     * @param energy - the energy array.
     * @return - the new energy array containing the measurement artifact.
     */
    public double []
    addMeasurementArtifacts( double [] wavelengths, double [] energy )
    {
        // When disabled, the caller's own array comes back rather than a copy. When enabled, a new
        // array is returned and energy is left untouched.
        if( true == isArtifactEnabled() )
        {
            double [] retval = new double[ energy.length ];
            // The noise standard deviation is the reciprocal of the dynamic range. At the default
            // of 750 it is about 0.00133 energy units.
            double noise = 1.0 / context.getDynamicRange();
            // An unseeded Random is created on every call, so the noise pattern differs between
            // calls and cannot be reproduced.
            Random random = new Random();
            
            for( int i = 0; i < energy.length; i++ )
            {
                retval[i] = energy[i] + random.nextGaussian() * noise;
            }
            
            return retval;
        }
        else
        {
            return energy;
        }
    }
    
    /** Override this method to return a name to be used for displaying and identifying the artifact.
     * @return - always returns the string "Readout Noise"
     */
    public String
    getArtifactName()
    {
        return "Readout Noise";
    }
    
    /** Returns whether or not this measurement artifact will be applied.
     */
    public boolean
    isArtifactEnabled()
    {
        return context.isEnabled();
    }

    
    /** Override this method to allow the measurement artifact to be enabled or not.
     */
    public void
    setArtifactEnabled( boolean en )
    {
        this.context.setEnabled( en );
    }
    
    //--------------------------------------------------------------
    //implementation of Feature interface

    public FeatureIdentifier
    getIdentifier()
    {
        return featureIdentifier;
    }

    public String
    getComplexDescription()
    {
        throw new UnsupportedOperationException("Not supported yet.");
    }
    
    
    public boolean
    initialize()
    {
        // Subscribes to the single master control, and deinitialize undoes this. Calling
        // initialize twice without deinitialize registers twice.
        control.addChangeListener( this );
        return true;
    }

    
    public FeatureControlPanel []
    getControls()
    {
        // Each call creates a new panel around this feature's context. In contrast,
        // getMasterControls always returns the one control instance this feature listens to.
        return new FeatureControlPanel [] {
            new ReadoutNoiseArtifactFeatureControl( context )
        };
    }
    
    public FeatureControlPanel []
    getMasterControls()
    {
        return new FeatureControlPanel [] {
            control,
        };
    }
        
    
    public String
    getDescription()
    {
        return BundleReader.getMessage( ReadoutNoiseArtifactFeature.class, "TXT_ReadoutNoiseArtifactFeatureDescription" );
    }
    
    
    public String
    getName()
    {
        return BundleReader.getMessage( ReadoutNoiseArtifactFeature.class, "TXT_ReadoutNoiseArtifactFeatureName" );
    }
    
    public String
    getDisplayName()
    {
        return BundleReader.getMessage( ReadoutNoiseArtifactFeature.class, "TXT_ReadoutNoiseArtifactFeatureDisplayName" );
    }

    
    public boolean
    deinitialize()
    {
        control.removeChangeListener( this );
        return true;
    }
    
    
    public Properties
    getProperties()
    {
        return new Properties();
    }
        
    public boolean
    isPrimaryFeature()
    {
        return false;
    }

    public boolean
    isAutoAcquireRecommended()
    {
        return false;
    }

    
    public void
    loadPersistence( int id )
    {
        // A setting missing from storage (null) leaves the current value unchanged. These keys are
        // the same ones the context exposes as properties.
        Boolean b = ReadFeature.getInstance().readBoolean( ReadoutNoiseArtifactFeatureContext.KEY_ENABLED, id );
        if( null != b )
        {
            this.context.setEnabled( b );
        }
        Double d = ReadFeature.getInstance().readDouble( ReadoutNoiseArtifactFeatureContext.KEY_DYNAMIC_RANGE, id );
        if( null != d )
        {
            this.context.setDynamicRange( d );
        }
    }
        
    
    public void
    savePersistence( int id )
    {
        new WriteFeature( this ).savePersistenceFeature( id );
    }
    
    //--------------------------------------------------------------
    
    public DataProperties
    getDataProperties()
    {
        return new DataProperties( this.context );
    }
    
    //--------------------------------------------------------------
    //implementation of FeatureContextConsumer interface
    
    public void
    applyContext( FeatureContext context ) throws IllegalArgumentException, CommunicationException
    {
        // This only pushes values into the master control. this.context changes only if that
        // control notifies this feature through controlStateChanged. A null context fails
        // instanceof and leads to IllegalArgumentException.
        if( context instanceof ReadoutNoiseArtifactFeatureContext )
        {
            control.applyContext( (ReadoutNoiseArtifactFeatureContext)context, false );
        }
        else
        {
            throw new IllegalArgumentException( "Unsupported Feature Context." );
        }
    }
    
    //--------------------------------------------------------------
    //implementation of ReadoutNoiseArtifactFeatureControlListener interface
    
    public void
    controlStateChanged( ReadoutNoiseArtifactFeatureChangeEvent evt )
    {
        // Values are copied into this feature's own context; the event's context object is not
        // kept.
        ReadoutNoiseArtifactFeatureContext ctx = evt.getContext();
        context.setDynamicRange( ctx.getDynamicRange() );
        context.setEnabled( ctx.isEnabled() );
    }
    
    
    private SimulationFeatureIdentifier     featureIdentifier;
    /**
     * Starts enabled with a dynamic range of 750. The constructor overrides the 1500 field default
     * in the context class.
     */
    private ReadoutNoiseArtifactFeatureContext           context = new ReadoutNoiseArtifactFeatureContext( 750, true );
    /**
     * The master control is created with no context. Values reach it through applyContext.
     */
    private ReadoutNoiseArtifactFeatureControl           control = new ReadoutNoiseArtifactFeatureControl( null );
    private Module                          module;
}
