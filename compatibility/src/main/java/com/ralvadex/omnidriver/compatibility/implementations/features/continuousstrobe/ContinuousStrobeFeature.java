/*
 * Wraps a continuous strobe device feature, and every device query here uses index 0. The
 * constructor reads index 0's enable flag and period to build the master control. It also records
 * the device's minimum and maximum period as text in properties. applyContext forwards a
 * ContinuousStrobeFeatureContext to the master control, and getAcquisitionContext copies that
 * control's current context properties into a DataProperties. loadPersistence reads a saved delay
 * and enable flag into fields that getControls uses to seed new non-master panels. savePersistence
 * delegates to WriteFeature.
 */
package com.ralvadex.omnidriver.compatibility.implementations.features.continuousstrobe;

import com.ralvadex.oceanview.driverlayer.baseclasses.DataProperties;
import com.ralvadex.oceanview.driverlayer.exceptions.CommunicationException;
import com.ralvadex.oceanview.driverlayer.feature.FeatureControlPanel;
import com.ralvadex.oceanview.driverlayer.feature.ReadFeature;
import com.ralvadex.oceanview.driverlayer.feature.WriteFeature;
import com.ralvadex.oceanview.driverlayer.interfaces.FeatureContext;
import com.ralvadex.oceanview.driverlayer.interfaces.FeatureContextConsumer;
import com.ralvadex.oceanview.driverlayer.interfaces.FeatureContextPropertiesProvider;
import com.ralvadex.oceanview.driverlayer.interfaces.Module;
import com.ralvadex.oceanview.driverlayer.interfaces.OutputController;
import com.ralvadex.oceanview.driverlayer.interfaces.markers.IlluminationFeature;
import com.ralvadex.omnidriver.api.DeviceInterface;
import com.ralvadex.omnidriver.api.features.ContinuousStrobeFeatureInterface;
import com.ralvadex.omnidriver.compatibility.OmniDriverDeviceFeature;

import java.util.Properties;

import org.openide.util.NbBundle;

public class ContinuousStrobeFeature extends OmniDriverDeviceFeature<ContinuousStrobeFeatureInterface> implements FeatureContextConsumer, OutputController, IlluminationFeature {

    public ContinuousStrobeFeature(DeviceInterface device, ContinuousStrobeFeatureInterface feature, Module mod) {
        super(device, feature, mod);
        if(null == feature){
            throw new NullPointerException("FeatureInterface object cannot be null.");
        }

        this.feature = feature;
        // The master panel starts from the device's current enable flag and period, not from
        // anything saved through persistence.
        control = new ContinuousStrobeFeatureControl( this, this.feature.getContinuousStrobeEnable( 0 ),
                                                      this.feature.getContinuousStrobePeriodMicroseconds( 0 ), true );
        properties = new Properties();
        // Each limit is stored as text, so a minimum of 10 becomes "10 microseconds".
        properties.put("Minimum", feature.getContinuousStrobePeriodMinimumMicroseconds(0) + " microseconds");
        properties.put("Maximum", feature.getContinuousStrobePeriodMaximumMicroseconds(0) + " microseconds");
    }

    @Override
    public void applyContext( FeatureContext context ) throws IllegalArgumentException, CommunicationException {
        if( context instanceof ContinuousStrobeFeatureContext ){
            // Only the master control receives the context; panels returned by getControls are not
            // updated.
            control.applyContext( (ContinuousStrobeFeatureContext)context );
        }
        else{
            throw new IllegalArgumentException( "Unsupported Feature Context." );
        }
    }

    @Override
    protected DataProperties getAcquisitionContext() {
        DataProperties retval = new DataProperties();
        FeatureContext context = control.getCurrentContext();
        // If the current context does not provide properties, an empty DataProperties is returned.
        if( context instanceof FeatureContextPropertiesProvider ){
            retval.addDataProperties((FeatureContextPropertiesProvider)context);
        }

        return retval;
    }

    @Override
    public boolean initialize() {
        return true;
    }

    @Override
    public String getDisplayName() {
        return NbBundle.getMessage(ContinuousStrobeFeature.class, "TTL_Continuous_Strobe");
    }

    @Override
    public String getName() {
        return NbBundle.getMessage( ContinuousStrobeFeature.class, "TNM_Continuous_Strobe" );
    }

    @Override
    public String getDescription() {
        return feature.getFeatureDescription();
    }

    @Override
    public String getComplexDescription() {
        throw new UnsupportedOperationException("Not supported yet.");
    }

    @Override
    public FeatureControlPanel[] getControls() {
        // Seeded from the fields set by loadPersistence; before that call they still hold the Java
        // defaults false and 0.
        return new FeatureControlPanel[]{      new ContinuousStrobeFeatureControl( this, enabled, delay, false )};
    }

    @Override
    public FeatureControlPanel[] getMasterControls() {
        return new FeatureControlPanel[]{ control };
    }

    @Override
    public boolean deinitialize() {
        return true;
    }

    @Override
    public void loadPersistence( int id ) {
        // A null result means nothing was stored for this id, so the delay falls back to the
        // device's current period at index 0.
        Integer i = ReadFeature.getInstance().readInteger( TRIGGER_DELAY_US_KEY, id );
        delay = (i == null ? feature.getContinuousStrobePeriodMicroseconds(0) : i);
        Boolean b = ReadFeature.getInstance().readBoolean( CONTINUOUS_STROBE_ENABLE, id );
        // A missing enable flag defaults to false rather than to the device's current state.
        enabled = (b == null ? false : b);
    }

    @Override
    public void savePersistence( int id ) {
        // What gets written, and under which keys, is decided by WriteFeature from this feature.
        new WriteFeature( this ).savePersistenceFeature( id );
    }

    ContinuousStrobeFeatureInterface getFeature(){
        return feature;
    }



    private ContinuousStrobeFeatureControl control = null;
    /**
     * These names are the same as the property keys used in ContinuousStrobeFeatureContext.
     */
    private static final String TRIGGER_DELAY_US_KEY = "strobeMicrosecondsKey";
    private static final String CONTINUOUS_STROBE_ENABLE = "continuousStrobeEnable";

    private int delay;
    private boolean enabled;
}
