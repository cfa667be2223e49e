/*
 * Adapts an oxygen sensor to the driver layer as a feature that produces data, with the reading
 * unit chosen in a Swing panel. A master OxygenFeatureControl, built in the constructor, holds the
 * selected OxygenMode. getData and getDataExample read that selection on each call and switch on
 * its number to choose both the sensor read call and the data class. applyContext takes an
 * OxygenFeatureContext and passes it to the master panel, which changes the selection used by the
 * next read. Panels from getControls are separate instances, so their combo boxes do not affect
 * reads until their context is applied.
 */
package com.ralvadex.omnidriver.compatibility.implementations.features.oxygen;

import com.ralvadex.oceanview.driverlayer.baseclasses.Data;
import com.ralvadex.oceanview.driverlayer.baseclasses.Timestamp;
import com.ralvadex.oceanview.driverlayer.data.OxygenPPMData;
import com.ralvadex.oceanview.driverlayer.data.OxygenPercentData;
import com.ralvadex.oceanview.driverlayer.data.OxygenTorrData;
import com.ralvadex.oceanview.driverlayer.data.Oxygen_umolLData;
import com.ralvadex.oceanview.driverlayer.exceptions.CommunicationException;
import com.ralvadex.oceanview.driverlayer.exceptions.DataAcquisitionException;
import com.ralvadex.oceanview.driverlayer.feature.FeatureControlPanel;
import com.ralvadex.oceanview.driverlayer.interfaces.DataProducer;
import com.ralvadex.oceanview.driverlayer.interfaces.FeatureContext;
import com.ralvadex.oceanview.driverlayer.interfaces.FeatureContextConsumer;
import com.ralvadex.oceanview.driverlayer.interfaces.Module;
import com.ralvadex.oceanview.driverlayer.utility.AcquisitionAccessoryFeatures;
import com.ralvadex.oceanview.driverlayer.utility.AcquisitionExcludedFeatures;
import com.ralvadex.oceanview.driverlayer.utility.AcquisitionReadiness;
import com.ralvadex.omnidriver.api.DeviceInterface;
import com.ralvadex.omnidriver.api.features.OxygenSensorFeatureInterface;
import com.ralvadex.omnidriver.compatibility.OmniDriverDeviceFeature;

import org.openide.util.NbBundle;

public class OxygenFeature
    extends OmniDriverDeviceFeature<OxygenSensorFeatureInterface>
    implements FeatureContextConsumer, DataProducer
{
    /**
     * Mode numbers shared by getOxygenModes and both switch statements. A number missing from a
     * switch makes getData throw and getDataExample return null.
     */
    private static final int _OXYGEN_MODE_PERCENT = 0x0;
    private static final int _OXYGEN_MODE_DO = 0x1;
    private static final int _OXYGEN_MODE_TORR = 0x2;
    private static final int _OXYGEN_MODE_UMOL_L = 0x3;

    /**
     * Master panel whose combo-box selection decides which unit getData reads. It is created once
     * and is the same instance getMasterControls returns.
     */
    private OxygenFeatureControl control;

    public OxygenFeature( DeviceInterface device, OxygenSensorFeatureInterface feature, Module mod )
    {
        super( device, feature, mod );

        // The null check runs only after the superclass constructor has already received the
        // argument.
        if( null == feature )
        {
            throw new NullPointerException( "FeatureInterface object cannot be null." );
        }

        this.feature = feature;
        // Created last. The panel's constructor calls getOxygenModes on this object to fill its
        // list, then selects the first entry, percent (0).
        control = new OxygenFeatureControl( this, true );
    }

    public OxygenMode[] getOxygenModes()
    {
        // Builds fresh instances on every call. They still match earlier ones because OxygenMode
        // equality compares only the mode number.
        return new OxygenMode[]
            {
                new OxygenMode( _OXYGEN_MODE_PERCENT, "Percent" ),
                new OxygenMode( _OXYGEN_MODE_DO, "DO" ),
                new OxygenMode( _OXYGEN_MODE_TORR, "Torr" ),
                new OxygenMode( _OXYGEN_MODE_UMOL_L, "umol/L" )
            };
    }

    @Override
    public void applyContext( FeatureContext context ) throws IllegalArgumentException, CommunicationException
    {
        // Any other context type, including null, is rejected before the panel is touched.
        if( context instanceof OxygenFeatureContext )
        {
            control.applyContext( (OxygenFeatureContext) context );
        }
        else
        {
            throw new IllegalArgumentException( "Unsupported Feature Context." );
        }
    }

    @Override
    public Data getData() throws DataAcquisitionException
    {
        Data retval = null;
        // The mode is looked up from the master panel on every call, so a context applied between
        // calls changes the unit of the next reading.
        int mode = getOxygenMode();

        switch( mode )
        {
            case _OXYGEN_MODE_PERCENT:
                double oxy = feature.readOxygenConcentrationPercent( 0 );
                retval = new OxygenPercentData( oxy, new Timestamp() );
                break;
            case _OXYGEN_MODE_DO:
                oxy = feature.readOxygenConcentrationDissolvedPPM( 0 );
                retval = new OxygenPPMData( oxy, new Timestamp() );
                break;
            case _OXYGEN_MODE_TORR:
                oxy = feature.readOxygenPressureTorr( 0 );
                retval = new OxygenTorrData( oxy, new Timestamp() );
                break;
            case _OXYGEN_MODE_UMOL_L:
                oxy = feature.readOxygenConcentration_umol_L( 0 );
                retval = new Oxygen_umolLData( oxy, new Timestamp() );
                break;
            default:
                throw new DataAcquisitionException( "Invalid oxygen mode selected: " + mode );
        }

        // The device error code is checked after the read. A non-zero code discards the value
        // already wrapped and throws with the device's error text instead.
        if( device.getLastErrorCode() != 0 )
        {
            throw new DataAcquisitionException( device.getLastErrorDescription() );
        }

        return retval;
    }

    @Override
    public Data getDataExample()
    {
        // Returns a zero-valued sample of the same data class that getData would produce in the
        // current mode, without reading the sensor.
        int mode = getOxygenMode();
        switch( mode )
        {
            case _OXYGEN_MODE_PERCENT:
                return new OxygenPercentData( 0.0, new Timestamp() );
            case _OXYGEN_MODE_DO:
                return new OxygenPPMData( 0.0, new Timestamp() );
            case _OXYGEN_MODE_TORR:
                return new OxygenTorrData( 0.0, new Timestamp() );
            case _OXYGEN_MODE_UMOL_L:
                return new Oxygen_umolLData( 0.0, new Timestamp() );
            default:
                // An unknown mode yields null here, while getData throws for the same case.
                return null;
        }
    }

    @Override
    public boolean initialize()
    {
        return true;
    }

    @Override
    public String getDisplayName()
    {
        return NbBundle.getMessage( OxygenFeature.class, "TTL_Oxygen_Feature" );
    }

    @Override
    public String getName()
    {
        return NbBundle.getMessage( OxygenFeature.class, "TNM_Oxygen_Feature" );
    }

    @Override
    public String getDescription()
    {
        return feature.getFeatureDescription();
    }

    @Override
    public String getComplexDescription()
    {
        return "Recorded oxygen concentration or partial pressure from sensor.";
    }

    @Override
    public FeatureControlPanel[] getControls()
    {
        // Each call makes a new non-master panel. Its selection starts at percent and affects
        // reads only once its context is passed to applyContext.
        return new FeatureControlPanel[]
            {
                new OxygenFeatureControl( this, false )
            };
    }

    @Override
    public FeatureControlPanel[] getMasterControls()
    {
        return new FeatureControlPanel[] { control };
    }

    @Override
    public boolean deinitialize()
    {
        return true;
    }

    @Override
    public void loadPersistence( int spectrometerIndex )
    {
    }

    @Override
    public void savePersistence( int spectrometerIndex )
    {
    }

    private int getOxygenMode()
    {
        return control.getSelectedMode().getOxygenMode();
    }

    /**
     * Pairs a mode number with the label shown in the combo box; toString supplies that label.
     */
    public class OxygenMode
    {
        private int oxygenMode;
        private String description;

        public OxygenMode( int mode, String desc )
        {
            oxygenMode = mode;
            description = desc;
        }

        @Override
        public String toString()
        {
            return description;
        }

        public int getOxygenMode()
        {
            return oxygenMode;
        }

        @Override
        public boolean equals( Object o )
        {
            if( o instanceof OxygenMode )
            {
                // Equality ignores the description, so two modes with the same number are equal.
                // JComboBox.setSelectedItem relies on this to find the matching entry for a mode
                // from a context.
                return oxygenMode == ((OxygenMode) o).oxygenMode;
            }
            return false;
        }

        @Override
        public int hashCode()
        {
            // Consistent with equals because it depends only on the number. For example, Torr (2)
            // hashes to 100002.
            return oxygenMode + 100000;
        }
    }

    @Override
    public AcquisitionAccessoryFeatures getAcquisitionAccessoryFeatureTypes()
    {
        return new AcquisitionAccessoryFeatures();
    }

    @Override
    public AcquisitionExcludedFeatures getAcquisitionExcludedFeatureTypes()
    {
        return new AcquisitionExcludedFeatures();
    }

    @Override
    public AcquisitionReadiness getAcquisitionReadiness()
    {
        return new AcquisitionReadiness( true, 0.4, null );
    }

    @Override
    public Integer getDefaultDelayAcquisition()
    {
        return new Integer( 1000 );
    }
}
