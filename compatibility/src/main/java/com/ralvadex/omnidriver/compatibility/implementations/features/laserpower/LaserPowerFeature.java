/*
 * Exposes laser power as a driver-layer feature driven by filter position on channel 0 of the
 * device interface. The constructor reads the minimum and maximum positions, builds display labels
 * from position markers when the device has them, seeds the master control with the device's
 * current position and records the range as properties. A separate powerSetting, filled by
 * loadPersistence from the stored "laserPower" value or the device, seeds the extra panels from
 * getControls. applyContext hands LaserPowerFeatureContext instances to the master control only.
 */
package com.ralvadex.omnidriver.compatibility.implementations.features.laserpower;

import com.ralvadex.oceanview.driverlayer.exceptions.CommunicationException;
import com.ralvadex.oceanview.driverlayer.feature.FeatureControlPanel;
import com.ralvadex.oceanview.driverlayer.feature.ReadFeature;
import com.ralvadex.oceanview.driverlayer.feature.WriteFeature;
import com.ralvadex.oceanview.driverlayer.interfaces.FeatureContext;
import com.ralvadex.oceanview.driverlayer.interfaces.FeatureContextConsumer;
import com.ralvadex.oceanview.driverlayer.interfaces.Module;
import com.ralvadex.oceanview.driverlayer.interfaces.OutputController;
import com.ralvadex.oceanview.driverlayer.interfaces.markers.IlluminationFeature;
import com.ralvadex.omnidriver.api.DeviceInterface;
import com.ralvadex.omnidriver.api.features.LaserPowerFeatureInterface;
import com.ralvadex.omnidriver.compatibility.OmniDriverDeviceFeature;

import java.util.Properties;

import org.openide.util.NbBundle;

/**
 * This feature represents laser power control (amplitude). Its state is read
 * from the feature interface; however, its current control setting is managed
 * as a member of the feature object.
 */
public class LaserPowerFeature
    extends OmniDriverDeviceFeature<LaserPowerFeatureInterface>
    implements FeatureContextConsumer, OutputController, IlluminationFeature {
    public LaserPowerFeature(final DeviceInterface device, final LaserPowerFeatureInterface feat, final Module mod) {
        super(device, feat, mod);

        if (null == feat) {
            throw new NullPointerException("FeatureInterface object cannot be null.");
        }
        this.feature = feat;
        this.family = feat.getAggregate();

        // All filter queries use channel 0.
        final int min = feature.getMinimumFilterPosition(0);
        int max = feature.getMaximumFilterPosition(0);

        // Example: min 0 and a reported max of 18 give max 14, 15 labels, powerLabels[0] from
        // marker 14 and powerLabels[14] from marker 0. The lowered max is also what goes into the
        // "Maximum attenuation" property. Without markers powerLabels stays null and the controls
        // receive null.
        if (feature.hasPositionMarkers(0)) {
            // skip the extra markers at the end; labels are listed from the highest position down.
            max -= 4;
            this.powerLabels = new String[max - min + 1];
            for (int i = 0; i < powerLabels.length; i++) {
                powerLabels[i] = feature.getPositionMarker(0, max - i);
            }

            /* replace labels that are replicated with the fixed table */
            if (powerLabels[0].equals(powerLabels[powerLabels.length - 1])) {
                // fix is a field initializer, so it is already filled when the constructor body
                // runs.
                for (int i = 0; i < powerLabels.length; i++) {
                    powerLabels[i] = fix[i];
                }
            }
        }

        // Seeded from the device's live position, not powerSetting, which is still 0 until
        // loadPersistence runs.
        control = new LaserPowerFeatureControl(this, feature.getFilterPosition(0), true, powerLabels);

        // put stores boxed Integers rather than Strings, so Properties.getProperty returns null
        // for these two keys; callers must use get.
        this.properties = new Properties();
        properties.put("Minimum attenuation", min);
        properties.put("Maximum attenuation", max);
    }

    @Override
    public boolean initialize() {
        return true;
    }

    @Override
    public String getDescription() {
        return feature.getFeatureDescription();
    }

    @Override
    public String getName() {
        return NbBundle.getMessage(LaserPowerFeature.class,
                "TNM_Laser_Power");
    }

    @Override
    public String getDisplayName() {
        return NbBundle.getMessage(LaserPowerFeature.class,
                "TTL_Laser_Power");
    }

    @Override
    public String getComplexDescription() {
        throw new UnsupportedOperationException("Not supported yet.");
    }

    @Override
    public FeatureControlPanel[] getControls() {
        // Before loadPersistence has run, powerSetting is 0 and the panel starts at position 0.
        return new FeatureControlPanel[]{
                    new LaserPowerFeatureControl(this, powerSetting, false, powerLabels)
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
    public void loadPersistence(final int id) {
        final Integer i = ReadFeature.getInstance().readInteger("laserPower", id);
        // With no stored value, the setting falls back to the device's current filter position.
        powerSetting = ((i == null) ? feature.getFilterPosition(0) : i);

    }

    @Override
    public void savePersistence(final int id) {
        new WriteFeature(this).savePersistenceFeature(id);
    }

    public void applyContext(final FeatureContext context) throws IllegalArgumentException, CommunicationException {
        // A null context fails this test and is rejected like any other unsupported type.
        if (context instanceof LaserPowerFeatureContext) {
            control.applyContext((LaserPowerFeatureContext) context);
        } else {
            throw new java.lang.IllegalArgumentException("Unsupported Feature Context.");
        }
    }

    public LaserPowerFeatureInterface getFeature() {
        return feature;
    }

    public String getFamily() {
        return family;
    }

    /**
     * Set only by loadPersistence and read only by getControls.
     */
    private int powerSetting = 0;
    private LaserPowerFeatureControl control;
    private String[] powerLabels = null;

    /**
     * The aggregate (family) name of the feature.
     */
    protected String family;
    private String[] fix = {
        "0 mW",
        "0.1 mW",
        "0.2 mW",
        "0.3 mW",
        "0.5 mW",
        "0.7 mW",
        "1.0 mW",
        "1.5 mW",
        "2.0 mW",
        "2.8 mW",
        "4.0 mW",
        "7.0 mW",
        "10.7 mW",
        "15.6 mW",
        "23.4 mW"
    };
}
