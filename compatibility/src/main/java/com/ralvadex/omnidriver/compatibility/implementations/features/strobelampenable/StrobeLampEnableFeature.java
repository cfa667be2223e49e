/*
 * Exposes a device module's strobe lamp enable switch as an illumination feature. The constructor
 * creates a master StrobeLampEnableFeatureControl tied to this feature. applyContext forwards
 * StrobeLampEnableFeatureContext objects to that panel, and getAcquisitionContext reads its
 * checkbox back as data properties. loadPersistence stores the saved flag in strobeEnable, which
 * seeds the non-master panels returned by getControls, while WriteFeature handles saving.
 */
package com.ralvadex.omnidriver.compatibility.implementations.features.strobelampenable;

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
import com.ralvadex.omnidriver.api.ModuleInterface;
import com.ralvadex.omnidriver.api.features.StrobeLampEnableFeatureInterface;
import com.ralvadex.omnidriver.compatibility.OmniDriverDeviceFeature;

import org.openide.util.NbBundle;

public class StrobeLampEnableFeature extends OmniDriverDeviceFeature<StrobeLampEnableFeatureInterface>implements FeatureContextConsumer, OutputController, IlluminationFeature {

    public StrobeLampEnableFeature(DeviceInterface device, StrobeLampEnableFeatureInterface feature, Module mod){
        super(device, feature, mod);
        // Only reached once the superclass constructor has returned with the null argument.
        if (null == feature){
            throw new NullPointerException("FeatureInterface object cannot be null.");
        }
        this.feature = feature;
        // The master panel starts unchecked, whatever strobeEnable holds.
        control = new StrobeLampEnableFeatureControl(this, false, true);
    }

    public void  applyContext(FeatureContext context) throws IllegalArgumentException, CommunicationException{
        // Other context types, null included, raise IllegalArgumentException; the master panel may
        // also throw CommunicationException from the device write.
        if (context instanceof StrobeLampEnableFeatureContext){
            control.applyContext((StrobeLampEnableFeatureContext) context);
        }else{
            throw new IllegalArgumentException("Unsupported Feature Context.");
        }
    }

    public boolean initialize(){
        return true;
    }

    protected DataProperties getAcquisitionContext(){
        DataProperties retval = new DataProperties();
        // This is the master checkbox state, which applyContext and user clicks both change, not
        // the persisted strobeEnable value.
        FeatureContext context = control.getCurrentContext();
        // Properties are added only when the context is a FeatureContextPropertiesProvider;
        // otherwise the DataProperties comes back empty.
        if (context instanceof FeatureContextPropertiesProvider){
            retval.addDataProperties((FeatureContextPropertiesProvider) context);
        }
        return retval;
    }

    public String getDisplayName(){
        ModuleInterface[] modules = device.getAllModules();
        String displayName = NbBundle.getMessage(StrobeLampEnableFeature.class, "TTL_Strobe_Lamp");
        // With a null array or a single module the plain title is used; with two or more, a space
        // and the feature's module ID are appended.
        if ((null != modules) && (modules.length > 1)){
            displayName = displayName + " " + feature.getModuleID(); // NOI18N
        }
        return displayName;
    }

    @Override
    public String getName(){
        return NbBundle.getMessage(StrobeLampEnableFeature.class, "TNM_Strobe_Lamp");
    }

    public String getDescription(){
        return feature.getFeatureDescription();
    }

    public String getComplexDescription(){
        throw new UnsupportedOperationException("Not supported yet.");
    }

    public FeatureControlPanel[] getControls(){
        // A new panel on each call, seeded from strobeEnable; it has no feature reference, so
        // contexts applied to it change nothing.
        return new FeatureControlPanel[]{new StrobeLampEnableFeatureControl(this, strobeEnable, false)};
    }

    @Override
    public FeatureControlPanel[] getMasterControls(){
        return new FeatureControlPanel[]{control};
    }

    public boolean deinitialize(){
        return true;
    }

    public void loadPersistence(int id){
        // An absent stored value counts as disabled.
        Boolean b = ReadFeature.getInstance().readBoolean("strobeLampEnable", id); // NOI18N
        if (null == b){
            strobeEnable = false;
        }else{
            strobeEnable = b;
        }
    }

    public void savePersistence(int id){
        new WriteFeature(this).savePersistenceFeature(id);
    }

    /**
     * Lets the control panel in this package reach the device interface.
     */
    StrobeLampEnableFeatureInterface getFeature(){
        return feature;
    }

    private StrobeLampEnableFeatureControl control = null;

    private boolean strobeEnable = false;
}
