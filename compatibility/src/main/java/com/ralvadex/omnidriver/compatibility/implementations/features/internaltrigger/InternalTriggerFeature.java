/*
 * Wraps a device's internal-trigger interface as a driver-layer feature, reading the trigger
 * sources, current source and period from device slot 0 when built. One master
 * InternalTriggerFeatureControl, created in the constructor, is the path by which contexts are
 * applied to the device and from which acquisition contexts are snapshotted. getControls instead
 * hands out fresh non-master panels built from the cached source and period. loadPersistence
 * updates those cached values, so it affects panels created afterwards but not the master control
 * already built.
 */
package com.ralvadex.omnidriver.compatibility.implementations.features.internaltrigger;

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
import com.ralvadex.omnidriver.api.DeviceInterface;
import com.ralvadex.omnidriver.api.constants.TriggerSource;
import com.ralvadex.omnidriver.api.features.InternalTriggerFeatureInterface;
import com.ralvadex.omnidriver.compatibility.OmniDriverDeviceFeature;

import java.util.Properties;
import java.util.Set;

import org.openide.util.NbBundle;

/**
 * internal trigger feature class
 */


public class InternalTriggerFeature extends OmniDriverDeviceFeature<InternalTriggerFeatureInterface> implements FeatureContextConsumer, OutputController {

    /**
     * Fails fast on a null interface, because every later read and the master control depend on
     * it; the device is queried for slot 0 only.
     */
    public InternalTriggerFeature(DeviceInterface device, InternalTriggerFeatureInterface feature, Module mod) {
        super(device, feature, mod);
        if (null == feature) {
            throw new NullPointerException("FeatureInterface object cannot be null.");
        }
        this.feature = feature;
        triggerSources = this.feature.getAllTriggerSources(0);
        triggerSource = this.feature.getTriggerSource(0);
        triggerPeriod = this.feature.getInternalTriggerPeriodMicroseconds(0);
        // The master flag true lets this panel write source and period changes to the device; it
        // takes values read afresh from the device rather than the fields just set.
        control = new InternalTriggerFeatureControl(this,
                                                    this.feature.getAllTriggerSources(0),
                                                    this.feature.getTriggerSource(0),
                                                    this.feature.getInternalTriggerPeriodMicroseconds(0),
                                                    true);
        // Range hints are stored as text with the unit appended, so a minimum of 10 becomes "10
        // microseconds".
        properties = new Properties();
        properties.put("Minimum", feature.getInternalTriggerPeriodMinimumMicroseconds(0) + " microseconds");
        properties.put("Maximum", feature.getInternalTriggerPeriodMaximumMicroseconds(0) + " microseconds");
    } // end of public InternalTriggerFeature(...)

    @Override
    public void applyContext(FeatureContext context) throws IllegalArgumentException, CommunicationException {
        // Only contexts of this feature's own type are accepted; the master control then pushes
        // them to the device and raises CommunicationException if the device reports an error.
        if (context instanceof InternalTriggerFeatureContext) {
            control.applyContext((InternalTriggerFeatureContext) context);
        } else {
            throw new IllegalArgumentException("Unsupported Feature Context.");
        }
    }

    @Override
    protected DataProperties getAcquisitionContext() {
        DataProperties retval = new DataProperties();
        // This is a snapshot of what the master panel currently shows, not a read back from the
        // device; its properties are added only when the context is a provider, otherwise the
        // result is empty.
        FeatureContext context = control.getCurrentContext();
        if (context instanceof FeatureContextPropertiesProvider) {
            retval.addDataProperties((FeatureContextPropertiesProvider)context);
        }
        return retval;
    }

    public boolean initialize() {
        return true;
    } // end of public boolean initialize()

    /**
     * Returns bundle name.
     * @return bundle name.
     */
    public String getDisplayName() {
        return NbBundle.getMessage(InternalTriggerFeature.class, "TTL_TriggerSource");
    } // end of getDisplayName()

    @Override
    public String getName() {
        return NbBundle.getMessage(InternalTriggerFeature.class, "TNM_TriggerSource");
    } // end of getName

    public String getDescription() {
        return feature.getFeatureDescription();
    } // end of public String getDescription()

    public String getComplexDescription() {
        throw new UnsupportedOperationException("Not supported yet.");
    } // end of getComplexDescription()

    /**
     * Each call builds a new panel with master false, so edits in it change only its own widgets
     * and raise listener events, never device writes; it starts from the cached source and period.
     */
    public FeatureControlPanel [] getControls() {
        return new FeatureControlPanel[] {
            new InternalTriggerFeatureControl(this, triggerSources, triggerSource, triggerPeriod, false)
        };
    } // end of public FeatureControlPanel [] getControls()

    @Override
    public FeatureControlPanel[] getMasterControls() {
        // Always the same instance created in the constructor.
        return new FeatureControlPanel[] { control };
    } // end of public FeatureControlPanel[] getMasterControls()

    public boolean deinitialize() {
        return true;
    } // end of public boolean deinitialize()

    public void loadPersistence(int id) {
        // Reads values under the context's key names without the ":0" suffix; a missing period
        // falls back to 1, which the panel later clamps up to the device minimum when a control is
        // built from it.
        Integer i = ReadFeature.getInstance().readInteger("internalTriggerPeriod", id);
        triggerPeriod = ((null == i) ? 1 : i);
        String source = ReadFeature.getInstance().readString("triggerSource", id);
        if (null == source) {
            // Without a stored source, the device's current source for slot 0 is used.
            triggerSource = feature.getTriggerSource(0);
        } else {
            triggerSource = TriggerSource.getMode(source);
        }
    } // end of public void loadPersistence(int id)

    public void savePersistence(int id) {
        new WriteFeature(this).savePersistenceFeature(id);
    } // end of public void savePersistence(int id)

    /**
     * Package-private access for the control panel, which reads the period range and writes
     * settings through it.
     */
    InternalTriggerFeatureInterface getFeature() {
        return feature;
    } // end of getFeature()

    /**
     * The master panel is held here; the fields below only seed non-master panels created by
     * getControls.
     */
    private InternalTriggerFeatureControl control = null;
    private int triggerPeriod;
    private Set<TriggerSource> triggerSources = null;
    private TriggerSource triggerSource = null;
}
