package com.ralvadex.omnidriver.compatibility.implementations.features.internals;

import com.ralvadex.oceanview.driverlayer.exceptions.CommunicationException;
import com.ralvadex.oceanview.driverlayer.feature.FeatureControlPanel;
import com.ralvadex.oceanview.driverlayer.interfaces.FeatureContext;
import com.ralvadex.oceanview.driverlayer.interfaces.FeatureContextConsumer;
import com.ralvadex.oceanview.driverlayer.interfaces.Module;
import com.ralvadex.oceanview.driverlayer.interfaces.OutputController;
import com.ralvadex.omnidriver.api.DeviceInterface;
import com.ralvadex.omnidriver.api.features.WavelengthCoefficientFeatureInterface;
import com.ralvadex.omnidriver.compatibility.OmniDriverDeviceFeature;

import org.openide.util.NbBundle;

/**
 * Wavelength calibration feature. It owns one master control, the only panel that writes
 * coefficients to the device.
 */
public class WLCalibrationFeature extends OmniDriverDeviceFeature<WavelengthCoefficientFeatureInterface>
        implements FeatureContextConsumer, OutputController {
    /**
     * Constructor for complex case of interaction between feature, inside panel
     * and outside update panel.
     *
     * @param device - device to communicate with.
     * @param feature - feature used to communicate with.
     */
    public WLCalibrationFeature(DeviceInterface device, WavelengthCoefficientFeatureInterface feature, Module mod) {
        // The super call must come first, so it receives the feature before the null check below.
        super(device, feature, mod);
        if (null == feature) {
            throw new NullPointerException("FeatureInterface object cannot be null.");
        }
        this.feature = feature;
        // Read once, here. The array is shared with every control panel, overwritten in place by
        // them, and never reread from the device in this class.
        coeffs = feature.readWavelengthCalibrationCoefficients(0);
        control = new WLCalibrationControl(this, coeffs, true);
    }

    /**
     * Initializes the feature during feature construction. Some features need to
     * do additional complex operations to initialize a non-event driven feature
     * before end-user interaction.
     */
    public boolean initialize() {
        return (true);
    }

    /**
     * Returns alternate description of the feature.
     */
    public String getDescription() {
        return (feature.getFeatureDescription());
    }

    /**
     * Returns simplified name of the feature.
     */
    @Override
    public String getName() {
        return (NbBundle.getMessage(WLCalibrationFeature.class, "TNM_WLCalibration"));
    }

    /**
     * Returns display name of the feature.
     */
    public String getDisplayName() {
        return (NbBundle.getMessage(WLCalibrationFeature.class, "TTL_WLCalibration"));
    }

    /**
     * Returns complicated description of the feature.
     */
    public String getComplexDescription() {
        return (NbBundle.getMessage(WLCalibrationFeature.class, "TCX_WLCalibration"));
    }

    /**
     * Returns array of JPanels for editing feature properties. Each panel
     * should contain the individual feature control.
     */
    public FeatureControlPanel[] getControls() {
        FeatureControlPanel[] controls = new FeatureControlPanel[1];
        // A new non-master panel on each call. It shares the array but holds no feature, so it
        // cannot write by itself.
        controls[0] = (FeatureControlPanel) new WLCalibrationControl(this, coeffs, false);
        return (controls);
    }

    /**
     * Returns array of JPanels for editing feature properties. Each panel
     * should contain the individual feature control.
     *
     * @return FeatureControlPanel[ ] - array of feature control UI.
     */
    @Override
    public FeatureControlPanel[] getMasterControls() {
        FeatureControlPanel[] controls = new FeatureControlPanel[1];
        // Always the panel created in the constructor.
        controls[0] = (FeatureControlPanel) control;
        return (controls);
    }

    /**
     * Cleans up the feature after end-user interaction before unloading.
     */
    public boolean deinitialize() {
        return (true);
    }

    /**
     * Load persistent values for the feature.
     */
    public void loadPersistence(int id) {
    }

    /**
     * Save persistent values for the feature.
     */
    public void savePersistence(int id) {
    }

    // <editor-fold defaultstate="collapsed" desc=" Context Processing "> 
    /**
     * Applies the context returned by the feature context
     */
    public void applyContext(FeatureContext context) throws IllegalArgumentException, CommunicationException {
        if (context instanceof WLCalibrationContext) {
            // Every context, whichever panel produced it, is written through the master control.
            control.applyContext((WLCalibrationContext) context);
        } else {
            throw new IllegalArgumentException("Unsupported Feature Context.");
        }
    }
    // </editor-fold>                   

    /**
     * Accesor method to feature classes under omnidriver
     */
    WavelengthCoefficientFeatureInterface getFeature() {
        // Package-private so the control can reach the device feature when writing.
        return (feature);
    }


    /**
     * The master panel; set in the constructor and required by applyContext.
     */
    private WLCalibrationControl control = null;
    /**
     * Reference to the wavelength calibration coefficients from the feature
     */
    private double[] coeffs;

}
