/*
 * Abstract base that turns an OmniDriver light source interface into a driver-layer feature whose
 * state is a context of per-bulb settings. The constructor reads every light source the device
 * reports into a LightSourceFeatureContext. Applying a context, showing master controls and
 * loading persistence all go through the protected control field, which a subclass must set before
 * those calls. Persistence reads keys built from each bulb index and hands the rebuilt context to
 * the control.
 */
package com.ralvadex.omnidriver.compatibility.implementations.features.lightsource;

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
import com.ralvadex.omnidriver.api.ModuleInterface;
import com.ralvadex.omnidriver.api.features.LightSourceFeatureInterface;
import com.ralvadex.omnidriver.compatibility.OmniDriverDeviceFeature;
import com.ralvadex.ooiutils.readers.BundleReader;

import java.util.Vector;

/**
 * Base for light source features backed by an OmniDriver light source interface.
 */
public abstract class LightSourceFeatureBase
        extends OmniDriverDeviceFeature<LightSourceFeatureInterface>
        implements FeatureContextConsumer,
                   OutputController,
                   IlluminationFeature {

    public LightSourceFeatureBase(DeviceInterface device,
                                  LightSourceFeatureInterface lamp,
                                  Module mod) {
        super(device, lamp, mod);
        // super has already received lamp before this check, so a null lamp is rejected only after
        // the superclass constructor has run.
        if(null == lamp) {
            throw new NullPointerException("FeatureInterface object cannot be null.");
        }
        this.feature = lamp;
        // family holds the value from getAggregate, and getFamily returns it unchanged.
        this.family = lamp.getAggregate();
        int bulbCount = feature.getLightSourceCount();
        Vector<LightSourceFeatureContext.LightSource> bulbs =
                new Vector<LightSourceFeatureContext.LightSource>();
        // There is one entry per reported index, holding its current device state. For example, a
        // count of 2 gives bulbs 0 and 1, and a count of 0 gives an empty context.
        for(int i=0; i < bulbCount; i++) {
            String desc = feature.getLightSourceDescription(i);
            boolean enabled = feature.isLightSourceEnabled(i);
            double intensity =  feature.getIntensity(i);
            LightSourceFeatureContext.LightSource source = new LightSourceFeatureContext.LightSource(i, desc,
                feature.hasLightSourceEnable(i), enabled, feature.hasVariableIntensity(i), intensity);
            bulbs.add(source);
        }
        this.context = new LightSourceFeatureContext(bulbs);
    }

    public void applyContext(FeatureContext context) throws IllegalArgumentException, CommunicationException {
        // Only a LightSourceFeatureContext is accepted, and it goes straight to the control;
        // this.context is not updated here.
        if(context instanceof LightSourceFeatureContext) {
            this.control.applyContext((LightSourceFeatureContext)context);
        }
        else {
            throw new IllegalArgumentException("Unsupported Feature Context.");
        }
    }

    public boolean initialize() {
        return true;
    }

    public String getDescription() {
        return feature.getFeatureDescription();
    }

    @Override
    public String getName() {
        return BundleReader.getMessage(LightSourceFeature.class, "TNM_Lamp");
    }

    public String getDisplayName() {
        ModuleInterface[] modules = device.getAllModules();
        String featureName;
        // With more than one module, e.g. two, the module description is shown. With null or a
        // single module, the generic bundle text is shown.
        if(null != modules && modules.length > 1) {
            featureName = feature.getModuleDescription();
        }
        else {
            featureName = BundleReader.getMessage(LightSourceFeature.class, "TXT_Lamp");
        }
        return featureName;
    }
    public String getComplexDescription() {
        throw new UnsupportedOperationException("Not supported yet.");
    }

    @Override
    public FeatureControlPanel[] getMasterControls() {
        return new FeatureControlPanel[] { control };
    }

    public boolean deinitialize() {
        return true;
    }

    /**
     * Restores one bulb per index the device reports. A bulb is rebuilt only when its intensity was
     * stored. Its enable value is then unboxed, so it must have been stored too.
     */
    public void loadPersistence(int id) {

        Vector<LightSourceFeatureContext.LightSource> bulbs = new Vector<LightSourceFeatureContext.LightSource>();
        LightSourceFeatureContext.LightSource source = null;

        // Indexes 0 and 1 are always tried, the others up to the count the device reports.
        for(int i = 0; i < Math.max(2, feature.getLightSourceCount()); i++) {
            // Keys are built from the index, e.g. bulbIntensity:1 for the second bulb. A bulb
            // missing its intensity is skipped, so the restored indexes can have gaps such as 0
            // and 2.
            Boolean enable = ReadFeature.getInstance().readBoolean("bulbEnable:" + i, id);
            Double point = ReadFeature.getInstance().readDouble("bulbIntensity:" + i, id);
            String desc = ReadFeature.getInstance().readString("bulbDescription:" + i, id);
            if(null != point) {
                // Restored bulbs report enable and variable intensity as the device offers them.
                source = new LightSourceFeatureContext.LightSource(i, desc,
                    feature.hasLightSourceEnable(i), enable.booleanValue(), feature.hasVariableIntensity(i), point.doubleValue());
                bulbs.add(source);
            }
        }
        // The rebuilt context replaces both this feature's context and the control's, even when no
        // bulb was restored.
        this.context = new LightSourceFeatureContext(bulbs);
        this.control.setContext(this.context);
    }

    public void savePersistence(int id) {
      // Writing is delegated to WriteFeature, given this feature and the id.
      new WriteFeature(this).savePersistenceFeature(id);
    }

    public LightSourceFeatureInterface getFeature() {
        return this.feature;
    }
    public String getFamily() {
        return this.family;
    }

    protected String family;
    /**
     * Subclasses set this. applyContext, getMasterControls and loadPersistence use it without a
     * null check.
     */
    protected LightSourceFeatureBaseControl control;
    protected LightSourceFeatureContext context;
}
