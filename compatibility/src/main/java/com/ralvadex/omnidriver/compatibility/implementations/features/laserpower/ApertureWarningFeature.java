/*
 * Wraps a device's aperture-warning feature interface as a driver-layer illumination feature. The
 * constructor requires a non-null interface, records its aggregate name as the family and builds
 * one master ApertureWarningControl. applyContext hands only ApertureWarningContext instances to
 * that master control, so a context never reaches the panels built by getControls. Name and
 * display name come from the resource bundle.
 */
package com.ralvadex.omnidriver.compatibility.implementations.features.laserpower;

import com.ralvadex.oceanview.driverlayer.exceptions.CommunicationException;
import com.ralvadex.oceanview.driverlayer.feature.FeatureControlPanel;
import com.ralvadex.oceanview.driverlayer.interfaces.FeatureContext;
import com.ralvadex.oceanview.driverlayer.interfaces.FeatureContextConsumer;
import com.ralvadex.oceanview.driverlayer.interfaces.Module;
import com.ralvadex.oceanview.driverlayer.interfaces.markers.IlluminationFeature;
import com.ralvadex.omnidriver.api.DeviceInterface;
import com.ralvadex.omnidriver.api.features.ApertureWarnFeatureInterface;
import com.ralvadex.omnidriver.compatibility.OmniDriverDeviceFeature;

import org.openide.util.NbBundle;

/**
 * This feature shows an icon indicating whether the laser is enabled,
 * indicating that the laser will fire.
 */

public class ApertureWarningFeature extends OmniDriverDeviceFeature<ApertureWarnFeatureInterface> 
        implements FeatureContextConsumer, IlluminationFeature {
    public ApertureWarningFeature(DeviceInterface device, ApertureWarnFeatureInterface feat, Module mod) {
        super(device, feat, mod);

        // Java requires the super call first, so this check runs only after the base constructor
        // has already been given feat.
        if (null == feat) {
            throw new NullPointerException("FeatureInterface object cannot be null.");
        }
        feature = feat;
        family = feat.getAggregate();
        // The master control differs from the ones built in getControls only in its last argument,
        // true here and false there.
        control = new ApertureWarningControl(this, false, true);
    }

    @Override
    public void applyContext(FeatureContext context) throws IllegalArgumentException, CommunicationException {
        // A null context fails this test as well, since null instanceof anything is false, so it
        // ends in the IllegalArgumentException below.
        if (context instanceof ApertureWarningContext) {
            control.applyContext((ApertureWarningContext) context);
        } else {
            throw new java.lang.IllegalArgumentException("Unsupported Feature Context.");
        }
    }

    @Override
    public boolean initialize() {
        // No device setup is done, so initialization always reports success; deinitialize likewise
        // always returns true.
        return true;
    }

    @Override
    public String getDescription() {
        return feature.getFeatureDescription();
    }

    @Override
    public String getName() {
        return NbBundle.getMessage(ApertureWarningFeature.class,
                "TNM_Aperture_Warning");
    }

    @Override
    public String getDisplayName() {
        return NbBundle.getMessage(ApertureWarningFeature.class,
                "TTL_Aperture_Warning");
    }

    @Override
    public String getComplexDescription() {
        throw new UnsupportedOperationException("Not supported yet.");
    }

    /**
     * A new panel is built on every call and no reference to it is kept, so applyContext cannot
     * update it.
     */
    @Override
    public FeatureControlPanel[] getControls() {
        return new FeatureControlPanel[]{
                    new ApertureWarningControl(this, false, false)
                };
    }

    @Override
    public FeatureControlPanel[] getMasterControls() {
        return new FeatureControlPanel[]{control};
    }

    @Override
    public boolean deinitialize() {
        return true;
    }

    @Override
    public void loadPersistence(int id) {
    }

    @Override
    public void savePersistence(int id) {
    }

    /**
     * Read once from feat.getAggregate() in the constructor and never refreshed.
     */
    public String getFamily() {
        return family;
    }

    /**
     * The aggregate (family) name of the feature.
     */
    protected String family;
    private ApertureWarningControl control = null;
}
