/*
 * Links a device identification feature to a spectrometer feature, so that applying a CdsContext
 * changes the spectrometer's detector type. At construction it reads the device's detector state
 * once, stores it as masterValue and builds one master CdsControl. applyContext accepts only a
 * CdsContext: it mirrors the state in the master panel, then sets detector type 4 when the context
 * is enabled and restores masterValue when it is disabled. Initialization, deinitialization and
 * persistence do nothing.
 */
package com.ralvadex.omnidriver.compatibility.implementations.features.cds;

import com.ralvadex.oceanview.driverlayer.exceptions.CommunicationException;
import com.ralvadex.oceanview.driverlayer.feature.FeatureControlPanel;
import com.ralvadex.oceanview.driverlayer.interfaces.FeatureContext;
import com.ralvadex.oceanview.driverlayer.interfaces.FeatureContextConsumer;
import com.ralvadex.oceanview.driverlayer.interfaces.Module;
import com.ralvadex.oceanview.driverlayer.interfaces.OutputController;
import com.ralvadex.omnidriver.api.DeviceInterface;
import com.ralvadex.omnidriver.api.features.DeviceIdentificationFeatureInterface;
import com.ralvadex.omnidriver.compatibility.OmniDriverDeviceFeature;
import com.ralvadex.omnidriver.compatibility.implementations.features.spectrometer.OOISpectrometerFeature;

import org.openide.util.NbBundle;

public class CdsFeature extends OmniDriverDeviceFeature<DeviceIdentificationFeatureInterface> implements FeatureContextConsumer, OutputController {

    
    public CdsFeature(DeviceInterface device, DeviceIdentificationFeatureInterface feature, Module mod, OOISpectrometerFeature spec) {
        super(device, feature, mod);
        // A null feature is rejected because getDescription, getFeature and masterValue all read
        // from it.
        if(null == feature){
            throw new NullPointerException("FeatureInterface object cannot be null.");
        }

        this.feature = feature;
        this.spectrometer = spec;
        // Read only here, so later changes on the device are not seen; this is the value restored
        // when CDS is disabled.
        masterValue = feature.getDetectorState();
        // The master panel starts unchecked whatever masterValue is.
        control = new CdsControl(this, false, true);

    }

    @Override
    public boolean initialize() {
        return true;
    }

    @Override
    public String getDisplayName() {
        return NbBundle.getMessage(CdsFeature.class, "TTL_Cds");
    }

    @Override
    public String getName() {
        return NbBundle.getMessage(CdsFeature.class, "TNM_Cds");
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
        // Each call builds a new unchecked non-master panel; applyContext updates only the master
        // panel, not these.
        return new FeatureControlPanel[]{new CdsControl(this, false, false)};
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

    @Override
    public void applyContext(FeatureContext context) throws IllegalArgumentException, CommunicationException {
        if(context instanceof CdsContext){
            boolean enabled = ((CdsContext)context).isEnabled();
            // The panel is updated under its event guard, so this does not echo a change event
            // back to listeners.
            control.applyContext((CdsContext)context);

            if(enabled){
                // When enabled, the detector type is set to the fixed value 4 regardless of
                // masterValue; when disabled, the value read at construction is restored.
                spectrometer.setDetectorType(4);
            }
            else{
                spectrometer.setDetectorType(masterValue);
            }
        }
        else{
            // Any other context type, and also null since instanceof is false for null, ends up
            // here.
            throw new IllegalArgumentException("Unsupported Feature Context.");
        }
    }

    public int getMasterValue(){
        return masterValue;
    }

    DeviceIdentificationFeatureInterface getFeature(){
        return feature;
    }

    private CdsControl control = null;
    private OOISpectrometerFeature spectrometer;

    private int masterValue = 0;
}
