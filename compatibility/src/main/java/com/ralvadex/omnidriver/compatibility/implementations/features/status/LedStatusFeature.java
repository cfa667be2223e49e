/*
 * Exposes a device's LED status switch as a feature with one long-lived master panel and separate
 * panels made on demand. The constructor builds the master LedStatusFeatureControl, which keeps a
 * reference back to this feature. applyContext hands LedStatusFeatureContext objects to that
 * panel, which drives the device through getFeature and then updates its checkbox. loadPersistence
 * fills the toggle field, which only seeds panels made later by getControls, while saving is
 * delegated to WriteFeature.
 */
package com.ralvadex.omnidriver.compatibility.implementations.features.status;

import com.ralvadex.oceanview.driverlayer.exceptions.CommunicationException;
import com.ralvadex.oceanview.driverlayer.feature.FeatureControlPanel;
import com.ralvadex.oceanview.driverlayer.feature.ReadFeature;
import com.ralvadex.oceanview.driverlayer.feature.WriteFeature;
import com.ralvadex.oceanview.driverlayer.interfaces.FeatureContext;
import com.ralvadex.oceanview.driverlayer.interfaces.FeatureContextConsumer;
import com.ralvadex.oceanview.driverlayer.interfaces.Module;
import com.ralvadex.oceanview.driverlayer.interfaces.OutputController;
import com.ralvadex.omnidriver.api.DeviceInterface;
import com.ralvadex.omnidriver.api.features.LEDStatusFeatureInterface;
import com.ralvadex.omnidriver.compatibility.OmniDriverDeviceFeature;

import org.openide.util.NbBundle;

public class LedStatusFeature extends OmniDriverDeviceFeature<LEDStatusFeatureInterface> implements FeatureContextConsumer, OutputController {

    public LedStatusFeature(DeviceInterface device, LEDStatusFeatureInterface feature, Module mod) {
        super(device, feature, mod);
        // The check only runs once the superclass constructor has returned with the null argument,
        // and it then throws NullPointerException.
        if (null == feature) {
            throw new NullPointerException("FeatureInterface object cannot be null.");
        }
        this.feature = feature;
        // The master panel starts with its checkbox cleared, whatever the persisted toggle value
        // is.
        control = new LedStatusFeatureControl(this, false, true);
    }

    /**
     * Package-private so the control panel in this package can reach the device interface when
     * applying a context.
     */
    LEDStatusFeatureInterface getFeature() {
        return feature;
    }

    public boolean initialize() {
        return true;
    }

    public String getDescription() {
        return feature.getFeatureDescription();
    }

    @Override
    public String getName() {
        return NbBundle.getMessage(LedStatusFeature.class, "TNM_LED_Status");
    }

    public String getDisplayName() {
        return NbBundle.getMessage(LedStatusFeature.class, "TTL_LED_Status");
    }

    public String getComplexDescription() {
        throw new UnsupportedOperationException("Not supported yet.");
    }

    /**
     * Each call builds a new non-master panel seeded from toggle; without the feature reference,
     * its applyContext changes neither the device nor its checkbox.
     */
    public FeatureControlPanel[] getControls() {
        return new FeatureControlPanel[]{new LedStatusFeatureControl(this, toggle, false)};
    }

    @Override
    public FeatureControlPanel[] getMasterControls() {
        return new FeatureControlPanel[]{control};
    }

    public boolean deinitialize() {
        return true;
    }

    public void loadPersistence(int id) {
        // A missing stored value yields false, replacing the field's initial true.
        Boolean b = ReadFeature.getInstance().readBoolean("ledStatusEnableKey", id);  //NOI18N
        if (null == b) {
            toggle = false;
        } else {
            toggle = b;
        }
    }

    public void savePersistence(int id) {
        new WriteFeature(this).savePersistenceFeature(id);
    }

    public void applyContext(FeatureContext context) throws IllegalArgumentException, CommunicationException {
        // Any other context type, null included, is rejected with IllegalArgumentException; the
        // master panel may also throw CommunicationException from the device write.
        if (context instanceof LedStatusFeatureContext) {
            control.applyContext((LedStatusFeatureContext) context);
        } else {
            throw new IllegalArgumentException("Unsupported Feature Context.");
        }
    }

    private LedStatusFeatureControl control = null;
    /**
     * Starts true but only feeds getControls, and loadPersistence overwrites it.
     */
    private boolean toggle = true;
}
