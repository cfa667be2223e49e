package com.ralvadex.omnidriver.api.adapters;

import com.ralvadex.omnidriver.api.ErrorCodes;
import com.ralvadex.omnidriver.api.FeatureInterfaceProvider;
import com.ralvadex.omnidriver.api.ModuleInterface;
import com.ralvadex.omnidriver.api.ModuleProperties;
import com.ralvadex.omnidriver.api.constants.families.FeatureFamilies;
import com.ralvadex.omnidriver.api.constants.families.FeatureFamily;
import com.ralvadex.omnidriver.api.constants.families.ProtocolFamily;
import com.ralvadex.omnidriver.api.features.FeatureInterface;
import com.ralvadex.omnidriver.common.interfaces.Bus;
import com.ralvadex.omnidriver.common.interfaces.Device;
import com.ralvadex.omnidriver.common.interfaces.Feature;
import com.ralvadex.omnidriver.common.interfaces.Module;
import com.ralvadex.omnidriver.common.interfaces.Protocol;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

/**
 * Implementation of the ModuleInterface that wraps a generic Module and
 * creates FeatureInterface adapters for all features in the module.
 *
 */
public class ModuleInterfaceImpl implements ModuleInterface {
    private final Module module;
    private final Device device;
    private final DeviceInterfaceHelper helper;
    private final Bus bus;

    /**
     * All adapters are built eagerly here. The first feature without a protocol aborts
     * construction, so a module is all-or-nothing. The features list, declared below, is already
     * initialised before this body runs.
     */
    public ModuleInterfaceImpl(Module m, DeviceInterfaceHelper h, Device dev, Bus b) throws MissingProtocolException {
        module = m;
        device = dev;
        helper = h;
        bus = b;
        createFeatureInterfaces();
    }

    /**
     * the list of features for this module.
     *
     * @return a FeatureInterface array containing the module's features
     */
    @Override
    public FeatureInterface[] getFeatures() {
        // Each call returns a fresh array, so callers cannot alter the internal list.
        return features.toArray(new FeatureInterface[0]);
    }

    /**
     * a description of this module.
     *
     * @return the module's description
     */
    @Override
    public String getDescription() {
        return module.getDescription();
    }

    /**
     * the name of this module.
     *
     * @return the module's name
     */
    @Override
    public String getName() {
        return module.getName();
    }

    /**
     * the properties of this module.
     *
     * @return a ModuleProperties array describing the properties
     */
    @Override
    public ModuleProperties[] getProperties() {
        ModuleProperties[] retval = module.getProperties().toArray(new ModuleProperties[0]);
        if (null == retval) {
            retval = new ModuleProperties[0];
        }
        return retval;
    }

    /**
     * the ID of this module.
     *
     * @return the module's ID
     */
    @Override
    public int getID() {
        return module.getID();
    }

    /**
     * get the list of FeatureInterface objects for a given category.
     *
     * @param featureFamily the feature family identifier
     * @return an array of feature interfaces
     */
    @Override
    public FeatureInterface[] getFeaturesOfType(FeatureFamily featureFamily) {
        // Private features are never handed out. The caller gets error code 4 and an empty array.
        if (featureFamily.equals(FeatureFamilies.OOI_PRIVATE_FEATURE)) {
            helper.getLogger().severe("Attempted to look up a private feature; this is not allowed.");
            helper.getLogger().severe("Exiting with an error.");
            helper.setErrorCode(ErrorCodes.ERROR_CODE_FEATURE_NOT_SUPPORTED);
            return new FeatureInterface[0];
        }
        List<FeatureInterface> retval = new ArrayList<>();
        Iterator<FeatureInterface> iter = features.iterator();
        while (iter.hasNext()) {
            FeatureInterface fi = iter.next();
            FeatureFamily family = fi.getFeatureFamily();
            if (family.equals(featureFamily)) {
                retval.add(fi);
            }
        }
        return retval.toArray(new FeatureInterface[0]);
    }

    private void createFeatureInterfaces() throws MissingProtocolException {
        List<Feature> allFeatures = module.getFeatures();
        Iterator<Feature> iter = allFeatures.iterator();
        while (iter.hasNext()) {
            Feature feature = iter.next();
            ProtocolFamily protocolFamily = device.getSupportedProtocol(
                    feature.getFeatureFamily(),
                    bus.getBusFamily());
            Protocol protocolImplementation = null;
            // When the device has several protocols of the family, the first one is used.
            List<Protocol> protos = device.getProtocolsOfFamily(protocolFamily);
            if (protos.size() > 0) {
                protocolImplementation = protos.get(0);
            }
            // The protocol is checked before it is known whether the feature yields an interface.
            // Even features that are later skipped must have a protocol.
            if (protocolImplementation == null) {
                throw new MissingProtocolException("Failed to find protocol implementation for feature: "
                        + feature.getFeatureDescription());
            }
            FeatureInterface iface = getFeatureInterface(feature, protocolImplementation);
            if (null == iface) {
                continue;
            }
            features.add(iface);
        }
    }

    /**
     * Features that are not FeatureInterfaceProvider return null, and the caller drops them
     * without error.
     */
    private synchronized FeatureInterface getFeatureInterface(Feature feature, Protocol protocol) {
        if (feature instanceof FeatureInterfaceProvider) {
            return ((FeatureInterfaceProvider) feature).getFeatureInterface(protocol, bus, helper);
        }
        return null;
    }

    private final List<FeatureInterface> features = new ArrayList<>();
}
