/*
 * Connects a device's decouple-correction interface to a master DecoupleControl created in the
 * constructor. Only that master control can write the setting to the device. getControls builds a
 * new non-master panel on each call, starting from the persisted toggle and sharing the master's
 * ZeroBaselineHandler. applyContext sends a DecoupleContext through the master control, and
 * loadPersistence reads the saved flag into toggle.
 */
package com.ralvadex.omnidriver.compatibility.implementations.features.decouplecorrection;

import com.ralvadex.oceanview.driverlayer.exceptions.CommunicationException;
import com.ralvadex.oceanview.driverlayer.feature.FeatureControlPanel;
import com.ralvadex.oceanview.driverlayer.feature.ReadFeature;
import com.ralvadex.oceanview.driverlayer.feature.WriteFeature;
import com.ralvadex.oceanview.driverlayer.interfaces.FeatureContext;
import com.ralvadex.oceanview.driverlayer.interfaces.FeatureContextConsumer;
import com.ralvadex.oceanview.driverlayer.interfaces.Module;
import com.ralvadex.oceanview.driverlayer.interfaces.OutputController;
import com.ralvadex.omnidriver.api.DeviceInterface;
import com.ralvadex.omnidriver.api.features.DecoupleCorrectionFeatureInterface;
import com.ralvadex.omnidriver.compatibility.OmniDriverDeviceFeature;
import com.ralvadex.omnidriver.compatibility.implementations.features.spectrometer.OOISpectrometerFeature;

import org.openide.util.NbBundle;

public class DecoupleCorrectionFeature extends OmniDriverDeviceFeature<DecoupleCorrectionFeatureInterface>
        implements FeatureContextConsumer, OutputController {

    public DecoupleCorrectionFeature(DeviceInterface device, DecoupleCorrectionFeatureInterface feature, Module mod) {
        super(device, feature, mod);
        // This check runs after the superclass constructor, so super still receives the null
        // interface before the exception is thrown.
        if (null == feature) {
            throw new NullPointerException("FeatureInterface object cannot be null.");
        }
        this.feature = feature;
        // master=true stores this feature as the control's parent so it can reach the device; the
        // control starts unchecked and has no handler until setZeroBaseHandler is called.
        control = new DecoupleControl(this, false, true, null);
    }

    /**
     * Gets the FeatureInterface being extended with this sub-class.
     *
     * @return Returns the FeatureInterface being extended with this sub-class.
     */
    DecoupleCorrectionFeatureInterface getFeature() {
        // Package-private so DecoupleControl.setDecoupleCorrectionEnable can call
        // setDecoupleCorrection on the device.
        return this.feature;
    }

    /**
     * Associates the ZeroBaselineHandler with the master control, which sets
     * the availability of the ZeroBaseline feature.
     *
     * @param handler The ZeroBaselineHandler to associate with the control
     *                object.
     */
    public void setZeroBaseHandler(OOISpectrometerFeature.ZeroBaselineHandler handler) {
        // The master control at once reports its current checkbox state to the handler, and every
        // later getControls panel reuses this handler.
        control.setZeroBaseHandler(handler);
    }

    @Override
    public boolean initialize() {
        return true;
    }

    @Override
    public String getDescription() {
        return feature.getFeatureDescription();
    }

    /**
     * Returns the FeatureInterface name.
     *
     * @return the FeatureInterface name.
     */
    @Override
    public String getName() {
        return NbBundle.getMessage(DecoupleCorrectionFeature.class, "TNM_Decouple_Correction");
    }

    /**
     * Returns the FeatureInterface display name.
     *
     * @return the FeatureInterface display name.
     */
    @Override
    public String getDisplayName() {
        return NbBundle.getMessage(DecoupleCorrectionFeature.class, "TTL_Decouple_Correction");
    }

    @Override
    public String getComplexDescription() {
        throw new UnsupportedOperationException("Not supported yet.");
    }

    @Override
    public FeatureControlPanel[] getControls() {
        // master=false leaves the panel without a parent feature, so its applyContext changes
        // nothing; its checkbox starts at toggle, for example checked when the field is still at
        // its default of true.
        DecoupleControl newControl = new DecoupleControl(this, toggle,
                false, control.getZeroBaseHandler());
        return new FeatureControlPanel[]{newControl};
    }

    @Override
    public FeatureControlPanel[] getMasterControls() {
        // The same instance is returned on every call, so all callers share one master panel.
        return new FeatureControlPanel[]{control};
    }

    @Override
    public boolean deinitialize() {
        return true;
    }

    @Override
    public void loadPersistence(int id) {
        Boolean b = ReadFeature.getInstance().readBoolean(DecoupleContext.DECOUPLE_EDC_NLC_KEY, id);
        // A missing stored value comes back as null and is treated as false.
        if (null == b) {
            toggle = false;
        } else {
            toggle = b;
        }
    }

    @Override
    public void savePersistence(int id) {
        // Writing the persisted values is delegated to WriteFeature for this feature.
        new WriteFeature(this).savePersistenceFeature(id);
    }

    //
    // FeatureContextConsumer methods
    //
    @Override
    public void applyContext(FeatureContext context) throws IllegalArgumentException, CommunicationException {
        if (context instanceof DecoupleContext) {
            // uiOnly is false, so the device is written first and the checkbox is then updated
            // without notifying listeners.
            control.applyContext(((DecoupleContext) context), false);
        } else {
            // A null context also lands here, because instanceof is false for null.
            throw new IllegalArgumentException("Unsupported Feature Context.");
        }
    }
    private DecoupleControl control = null;
    /**
     * Stays true until loadPersistence runs, which then sets it from storage or to false.
     */
    private boolean toggle = true;
}
