package com.ralvadex.omnidriver.compatibility.implementations.features.shutter;

import com.ralvadex.oceanview.driverlayer.exceptions.CommunicationException;
import com.ralvadex.oceanview.driverlayer.feature.FeatureControlPanel;
import com.ralvadex.oceanview.driverlayer.feature.ReadFeature;
import com.ralvadex.oceanview.driverlayer.feature.WriteFeature;
import com.ralvadex.oceanview.driverlayer.interfaces.FeatureContext;
import com.ralvadex.oceanview.driverlayer.interfaces.FeatureContextConsumer;
import com.ralvadex.oceanview.driverlayer.interfaces.Module;
import com.ralvadex.oceanview.driverlayer.interfaces.markers.IlluminationFeature;
import com.ralvadex.omnidriver.api.DeviceInterface;
import com.ralvadex.omnidriver.api.features.ShutterFeatureInterface;
import com.ralvadex.omnidriver.api.features.ShutterFeatureInterface.ShutterState;
import com.ralvadex.omnidriver.compatibility.OmniDriverDeviceFeature;

import java.util.Properties;

import org.openide.util.NbBundle;

/**
 * Drives a device shutter. The master control sends state changes to the device, and persistence
 * keeps the last open or closed state.
 */
public class ShutterFeature extends OmniDriverDeviceFeature<ShutterFeatureInterface> implements FeatureContextConsumer, IlluminationFeature
{

    public ShutterFeature( DeviceInterface device, ShutterFeatureInterface feature, Module mod )
    {
        super( device, feature, mod );

        if (null == feature)
        {
            throw new NullPointerException("FeatureInterface object cannot be null.");
        }

        this.feature = feature;

        // The master control starts showing open, independent of the device state read just below.
        control = new ShutterFeatureControl( this, ShutterState.OPEN, true);



        // Records the device state at construction. Any state other than OPEN or CLOSED, including
        // null, is stored as "unknown".
        properties = new Properties();

        if (feature.getShutterState() == ShutterState.OPEN) {
            properties.put("state", "open");
        }
        else if (feature.getShutterState() == ShutterState.CLOSED) {
            properties.put("state", "closed");
        }
        else {
            properties.put("state", "unknown");
        }
    }


    /**
     * Apply the context specified. This will take the correct action to set the
     * state of the feature per the specification of the supplied
     * {@link FeatureContext}.
     *
     * @param context new context for Feature
     * @throws CommunicationException communication exception
     * @throws IllegalArgumentException illegal argument exception
     */
    @Override
    public void applyContext( FeatureContext context )
        throws IllegalArgumentException, CommunicationException
    {
        if (context instanceof ShutterFeatureContext)
        {
            // The master control sets the device first and updates its checkbox only if the device
            // reports no error.
            control.applyContext( (ShutterFeatureContext) context );
        }
        else
        {
            throw new IllegalArgumentException( "Unsupported Feature Context." );
        }
    }

    /**
     * Initialize the feature based on its internal settings.
     *
     * @return boolean True is success.
     */
    @Override
    public boolean initialize()
    {
        return true;
    }

    /**
     * Get the display name of this feature.
     *
     * @return String Human readable display description.
     */
    @Override
    public String getDisplayName()
    {
        return "Shutter";
    }

    /**
     * Get the system name of this feature.
     *
     * @return String Human readable name.
     */
    @Override
    public String getName()
    {
        return NbBundle.getMessage( ShutterFeature.class, "TXT_Shutter" );
    }

    /**
     * Get the description of this feature.
     *
     * @return String Human readable description.
     */
    @Override
    public String getDescription()
    {
        return feature.getFeatureDescription();
    }

    /**
     * Get the more complex description of this feature for help. Typically multi paragraph and expansive.
     *
     * @return String Human readable description.
     */
    @Override
    public String getComplexDescription()
    {
        throw new UnsupportedOperationException( "Not supported yet." );
    }


    /**
     * Non-master panels show shutterState, which loadPersistence sets. They hold no feature
     * reference, so toggling them never reaches the device.
     */
    @Override
    public FeatureControlPanel[] getControls()
    {
        return new FeatureControlPanel[]{new ShutterFeatureControl( this, shutterState,false )} ;
    }

    /**
     * Gets the master controls representing this feature.
     */

    @Override
    public FeatureControlPanel[] getMasterControls()
    {
        return new FeatureControlPanel[]{control};
    }

    /**
     * Cleanup any resources created by this feature.
     *
     * @return boolean True is success.
     */
    @Override
    public boolean deinitialize()
    {
        return true;
    }

    /**
     * Loads the persisted shutter state; a missing value means closed.
     *
     * @param spectrometerIndex index for related to the device persistence data
     */
   @Override
    public void loadPersistence( int spectrometerIndex )
    {
        // This only updates shutterState. Neither the device nor the master control's checkbox
        // changes here.
        Boolean b = ReadFeature.getInstance().readBoolean( "shutterState", spectrometerIndex );
        boolean isShutterOpen = (b == null) ? false : b;
        shutterState = (isShutterOpen ? ShutterState.OPEN : ShutterState.CLOSED );
    }

    @Override
    public void savePersistence( int spectrometerIndex )
    {
        new WriteFeature(this).savePersistenceFeature(spectrometerIndex);
    }

    /**
     * Package-private so ShutterFeatureControl can send the state to the device interface.
     */
    ShutterFeatureInterface getFeature() {
        return feature;
    }


    private ShutterFeatureControl control = null;
    /**
     * Stays open until loadPersistence runs.
     */
    private ShutterState shutterState = ShutterState.OPEN;
}
