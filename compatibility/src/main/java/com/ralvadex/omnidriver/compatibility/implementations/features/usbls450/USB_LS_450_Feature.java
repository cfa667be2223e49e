/*
 * Adapts a USB_LS_450_FeatureInterface to the driver layer as an illumination feature whose one
 * setting is pulsed versus non-pulsed LED mode. A master USB_LS_450_FeatureControl, built in the
 * constructor with pulse off, receives every applied USB_LS_450_FeatureContext and also supplies
 * the properties recorded with acquisitions. loadPersistence fills the pulse field, which only
 * seeds the panels that getControls builds later; savePersistence hands the feature to
 * WriteFeature.
 */
package com.ralvadex.omnidriver.compatibility.implementations.features.usbls450;

import com.ralvadex.oceanview.driverlayer.baseclasses.DataProperties;
import com.ralvadex.oceanview.driverlayer.exceptions.CommunicationException;
import com.ralvadex.oceanview.driverlayer.feature.FeatureControlPanel;
import com.ralvadex.oceanview.driverlayer.feature.ReadFeature;
import com.ralvadex.oceanview.driverlayer.feature.WriteFeature;
import com.ralvadex.oceanview.driverlayer.interfaces.FeatureContext;
import com.ralvadex.oceanview.driverlayer.interfaces.FeatureContextConsumer;
import com.ralvadex.oceanview.driverlayer.interfaces.FeatureContextPropertiesProvider;
import com.ralvadex.oceanview.driverlayer.interfaces.Module;
import com.ralvadex.oceanview.driverlayer.interfaces.markers.IlluminationFeature;
import com.ralvadex.omnidriver.api.DeviceInterface;
import com.ralvadex.omnidriver.api.features.USB_LS_450_FeatureInterface;
import com.ralvadex.omnidriver.compatibility.OmniDriverDeviceFeature;

import org.openide.util.NbBundle;

public class USB_LS_450_Feature
    extends OmniDriverDeviceFeature<USB_LS_450_FeatureInterface>
    implements FeatureContextConsumer, IlluminationFeature {
    
    public USB_LS_450_Feature(DeviceInterface device, USB_LS_450_FeatureInterface usb_ls450_feature, Module mod) {
        super(device, usb_ls450_feature, mod);
        if (null == usb_ls450_feature) {
            throw new NullPointerException("FeatureInterface object cannot be null.");
        }
        
        // Assigned before the control is built because the control's setup calls
        // getFeature().setLEDMode, so constructing the control already sends non-pulsed mode to
        // the device.
        this.feature = usb_ls450_feature;
        control = new USB_LS_450_FeatureControl(this, false, true);
    }

    @Override
    public void applyContext(FeatureContext context) throws IllegalArgumentException, CommunicationException {
        if (context instanceof USB_LS_450_FeatureContext) {
            // Forwarded to the master control, which talks to the device only if the mode differs
            // from the last one it applied.
            control.applyContext((USB_LS_450_FeatureContext)context);
        }
        else {
            throw new IllegalArgumentException("Unsupported Feature Context.");
        }
    }

    @Override
    public boolean initialize() {
        return true;
    }

    @Override
    protected DataProperties getAcquisitionContext() {
        DataProperties retval = new DataProperties();
        // The current context is read from the master panel's radio buttons, not from the device.
        // Properties are copied only when that context also provides them; otherwise an empty
        // DataProperties is returned.
        FeatureContext context = control.getCurrentContext();
        if (context instanceof FeatureContextPropertiesProvider) {
            retval.addDataProperties((FeatureContextPropertiesProvider)context);
        }
        return retval;
    }

    @Override
    public String getDisplayName() {
        return NbBundle.getMessage(USB_LS_450_Feature.class, "TTL_USB_LS_450");
    }

    @Override
    public String getName() {
        return NbBundle.getMessage(USB_LS_450_Feature.class, "TNM_USB_LS_450");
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
        // Each call builds a panel seeded with the persisted pulse value, and its setup writes
        // that mode to the device. As a non-master it keeps no feature reference, so its
        // applyContext does nothing.
        return new FeatureControlPanel[] { new USB_LS_450_FeatureControl(this, pulse, false) };
    }

    @Override
    public FeatureControlPanel[] getMasterControls() {
        return new FeatureControlPanel[] { control };
    }

    @Override
    public boolean deinitialize() {
        return true;
    }

    @Override
    public void loadPersistence(int id) {
        // Reads the same key that USB_LS_450_FeatureContext uses as its property name; a missing
        // value yields null and falls back to non-pulsed.
        Boolean b = ReadFeature.getInstance().readBoolean("USBLS450pulsedMode", id);
        if (null == b) {
            pulse = false;
        }
        else {
            pulse = b.booleanValue();
        }
    }

    @Override
    public void savePersistence(int id) {
        WriteFeature wf = new WriteFeature(this);
        wf.savePersistenceFeature(id);
    }

    /* implementation */

    USB_LS_450_FeatureInterface getFeature() {
        return feature;
    }

    private USB_LS_450_FeatureControl control = null;
    private boolean pulse;
}
