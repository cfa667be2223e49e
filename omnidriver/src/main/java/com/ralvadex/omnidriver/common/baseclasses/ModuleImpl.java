/*
 * Represents one module of a device as a list of features plus a store of property providers, and
 * drives their setup and teardown over a given bus. For each feature, initialize and finalize ask
 * the device which protocol family serves that feature's family on the bus's family, then try that
 * family's implementations in order until one reports success. After the features, initialize
 * gathers properties from each registered provider that is also a feature, and getProperties
 * merges them by category. Each feature carries a cleanup policy that decides whether finalize
 * drops it from the module.
 */
package com.ralvadex.omnidriver.common.baseclasses;

import com.ralvadex.omnidriver.api.ModuleProperties;
import com.ralvadex.omnidriver.api.OmniDriverLogger;
import com.ralvadex.omnidriver.api.constants.families.ProtocolFamily;
import com.ralvadex.omnidriver.common.interfaces.Bus;
import com.ralvadex.omnidriver.common.interfaces.Device;
import com.ralvadex.omnidriver.common.interfaces.Feature;
import com.ralvadex.omnidriver.common.interfaces.Module;
import com.ralvadex.omnidriver.common.interfaces.ModulePropertiesProvider;
import com.ralvadex.omnidriver.common.interfaces.Protocol;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Properties;
import java.util.Set;

public class ModuleImpl implements Module  {

    /**
     * The ID, description and name given here replace the field defaults, and the device is what
     * getProtocolsForBus queries for protocol families and implementations.
     */
    public ModuleImpl(Device device, int ID, String description, String name) {
        this.device = device;
        this.ID = ID;
        this.description = description;
        this.name = name;
    }

    @Override
    public int getID() {
        return this.ID;
    }

    @Override
    public String getDescription() {
        return this.description;
    }

    @Override
    public String getName() {
        return this.name;
    }

    @Override
    public List<Feature> getFeatures() {
        // Builds a fresh list on each call, so changing the returned list does not add or remove
        // features on the module.
        List<Feature> retval = new ArrayList<>();
        for (FeatureWrapper fw : features) {
            retval.add(fw.getFeature());
        }
        return retval;
    }

    @Override
    public boolean initialize(Bus bus) {
        // Stays true only if every feature found a protocol whose initialize returned true; a
        // module with no features returns true.
        boolean retval = true;
        for (FeatureWrapper wrapper : this.features) {
            boolean foundProtocol = false;
            Feature feature = wrapper.getFeature();
            // Candidates come in the device's order with nulls dropped, so the first
            // implementation that accepts the feature is the one used; an empty list counts as a
            // failure for this feature.
            List<Protocol> protocols = this.getProtocolsForBus(feature, bus);
            for (java.util.Iterator<Protocol> protoIter = protocols.iterator(); protoIter.hasNext();) {
                Protocol proto = protoIter.next();
                boolean initialized = feature.initialize(proto, bus);
                if (true == initialized) {
                    foundProtocol = true;
                    break;
                }
            }
            // A failure is logged and recorded, but the loop goes on, so the remaining features
            // are still initialized.
            if (false == foundProtocol) {
                OmniDriverLogger.getLogger().severe("Could not find protocol implementation for a specified feature.  This should not happen.");
                OmniDriverLogger.getLogger().severe("Some features will not be initialized.");
                retval = false;
            }
        }
        
        // On to properties
        this.initializeProperties(bus);
        // Properties have been gathered even if some features failed, and that step has no effect
        // on the returned flag.
        return retval;
    }

    @Override
    public boolean finalize(Bus bus) {
        // Same protocol search as initialize, with feature.finalize in place of
        // feature.initialize; false if any feature found no protocol that finalized it.
        boolean retval = true;
        Feature feature;
        for (java.util.Iterator<FeatureWrapper> iter = this.features.iterator(); iter.hasNext();) {
            FeatureWrapper wrapper = iter.next();
            feature = wrapper.getFeature();
            List<Protocol> protocols = this.getProtocolsForBus(feature, bus);
            boolean foundProtocol = false;
            for (java.util.Iterator<Protocol> protoIter = protocols.iterator(); protoIter.hasNext();) {
                Protocol proto = protoIter.next();
                boolean finalized = feature.finalize(proto, bus);
                if (true == finalized) {
                    foundProtocol = true;
                    break;
                }
            }
            if (false == foundProtocol) {
                OmniDriverLogger.getLogger().severe("Could not find protocol implementation for a specified feature.  This should not happen.");
                OmniDriverLogger.getLogger().severe("Some features will not be finalized.");
                retval = false;
            }
            // The policy is applied whether or not a protocol finalized the feature; removal goes
            // through the iterator so the list can shrink while it is walked, and kept features
            // are finalized again on the next call.
            if (wrapper.getCleanupPolicy().removeAfterFinalize()) {
                iter.remove();
            }
        }
        return retval;
    }

    /**
     * The wrapper rejects a null feature or policy with IllegalArgumentException, so nothing is
     * added then; adding the same feature twice keeps two entries, each initialized and finalized
     * separately.
     */
    public void addFeature(Feature f, CleanupPolicy cleanup) {
        this.features.add(new FeatureWrapper(f, cleanup));
    }

    /**
     * Matches by equals and removes every matching entry, not just the first; a feature that is
     * not present is ignored.
     */
    public void removeFeature(Feature f) {
        for (java.util.Iterator<FeatureWrapper> iter = this.features.iterator(); iter.hasNext();) {
            FeatureWrapper wrapper = iter.next();
            if (wrapper.getFeature().equals(f)) {
                iter.remove();
            }
        }
    }

    /**
     * Pairs a feature with its cleanup policy; both are null-checked at construction and final, so
     * the getters never return null.
     */
    private class FeatureWrapper {

        public FeatureWrapper(Feature feat, CleanupPolicy policy) {
            this.feature = feat;
            this.cleanupPolicy = policy;
            if (null == this.feature || null == this.cleanupPolicy) {
                throw new IllegalArgumentException("Feature and cleanup policy cannot be null.");
            }
        }

        public CleanupPolicy getCleanupPolicy() {
            return this.cleanupPolicy;
        }

        public Feature getFeature() {
            return this.feature;
        }
        private final Feature feature;
        private final CleanupPolicy cleanupPolicy;
    }

    private void initializeProperties(Bus bus) {
        Set<ModulePropertiesProvider> providers = propertiesManager.getPropertyProviders();
        for (java.util.Iterator<ModulePropertiesProvider> providerIter = providers.iterator(); providerIter.hasNext();) {
            ModulePropertiesProvider provider = providerIter.next();
            // Providers that are not features are skipped, so their properties are never stored
            // and they never appear in getProperties.
            if (provider instanceof Feature) {
                Feature feature = (Feature)provider;
                List<Protocol> protocols = this.getProtocolsForBus(feature, bus);
                // The body runs at most once: properties are read with the first protocol found
                // for the bus, and a feature with no protocol gets no properties entry.
                for (Iterator<Protocol> protoIter = protocols.iterator(); protoIter.hasNext();) {
                    Protocol protocolImplementation = protoIter.next();
                    Properties props = provider.getModuleProperties(protocolImplementation, bus);
                    // Calling initialize again replaces this provider's stored properties rather
                    // than adding to them.
                    propertiesManager.setModuleProperties(provider, props);
                    break;
                }
            }
        }
    }

    /**
     * Example: the device maps the feature family and bus family to one ProtocolFamily and lists
     * its implementations as [P1, null, P2]; the result is [P1, P2], and that order decides which
     * protocol initialize tries first.
     */
    protected List<Protocol> getProtocolsForBus(Feature feature, Bus bus) {
        List<Protocol> retval = new ArrayList<>();
        ProtocolFamily supportedProtocol = device.getSupportedProtocol(feature.getFeatureFamily(), bus.getBusFamily());
        List<Protocol> protocolImplementations = this.device.getProtocolsOfFamily(supportedProtocol);
        for (int i = 0; i < protocolImplementations.size(); ++i) {
            Protocol protocolImplementation = this.device.getProtocolsOfFamily(supportedProtocol).get(i);
            if (null == protocolImplementation){
                // Have to do the null check explicitly since the (device) object could return null
                continue;
            }
            retval.add(protocolImplementation);
        }
        return retval;
    }
        
    @Override
    public List<ModuleProperties> getProperties() {
        return this.propertiesManager.getProperties();
    }
    
    /**
     * Registering a provider again replaces its category, since the provider is the map key.
     */
    public void addPropertyProvider(String category,
            ModulePropertiesProvider provider) {
        propertiesManager.addPropertyProvider(category, provider);
    }
    
    /**
     * Only the category entry is removed; properties already gathered stay stored but are skipped
     * by getProperties because the provider has no category.
     */
    public void removePropertyProvider(ModulePropertiesProvider provider) {
        propertiesManager.removePropertyProvider(provider);
    }

    /**
     * Unlike removePropertyProvider, this also drops all gathered properties.
     */
    public void clearPropertyProviders() {
        propertiesManager.clearPropertyProviders();
    }

    /**
     * Keeps two maps keyed by provider, one with the category it was registered under and one with
     * the Properties it last reported; getProperties joins them.
     */
    private class PropertiesManager {
        
        public Set<ModulePropertiesProvider> getPropertyProviders() {
            return this.providerMap.keySet();
        }
        
        public void addPropertyProvider(String category,
                ModulePropertiesProvider provider) {
            this.providerMap.put(provider, category);
        }
        
        public void removePropertyProvider(ModulePropertiesProvider provider) {
            this.providerMap.remove(provider);
        }
        
        public void clearPropertyProviders() {
            this.providerMap.clear();
            this.propertiesMap.clear();
        }
        
        public void setModuleProperties(ModulePropertiesProvider provider,
                Properties props) {
            this.propertiesMap.put(provider, props);
        }
        
        public void removeModuleProperties(ModulePropertiesProvider provider) {
            this.propertiesMap.remove(provider);
        }
        
        public List<ModuleProperties> getProperties() {
            // Groups by category: providers A and B both registered as "spectrometer" with {x=1}
            // and {x=2, y=3} yield one ModuleProperties for "spectrometer" holding y=3 and one of
            // the two values of x.
            Map<String, List<Properties>> reverseMap = new HashMap<>();
            Set<ModulePropertiesProvider> providers = this.propertiesMap.keySet();
            for (Iterator<ModulePropertiesProvider> iter =
                    providers.iterator();
                    iter.hasNext();) {
                ModulePropertiesProvider p = iter.next();
                // Providers with stored properties but no category are left out.
                if (false == this.providerMap.containsKey(p)) {
                    continue;
                }
                String category = this.providerMap.get(p);
                Properties props = this.propertiesMap.get(p);
                if (!reverseMap.containsKey(category)) {
                    reverseMap.put(category, new ArrayList<>());
                }
                List<Properties> catVec = reverseMap.get(category);
                catVec.add(props);
            }
            
            List<ModuleProperties> retval = new ArrayList<>();
            for (Iterator<Map.Entry<String, List<Properties>>> it =
                    reverseMap.entrySet().iterator();
                    it.hasNext();) {
                Map.Entry<String, List<Properties>> e = it.next();
                String category = e.getKey();
                List<Properties> propVec = e.getValue();
                Properties properties = new Properties();
                for (Iterator<Properties> propIter = propVec.iterator();
                        propIter.hasNext();) {
                    // Later sets overwrite earlier ones on a shared key, and the order comes from
                    // HashMap iteration, so which value wins on a duplicate key is not fixed; the
                    // order of categories in the result is likewise unspecified.
                    properties.putAll(propIter.next());
                }
                retval.add(new ModuleProperties(category, properties));
            }
            return retval;
        }
        private final Map<ModulePropertiesProvider, String> providerMap = new HashMap<>();
        private final Map<ModulePropertiesProvider, Properties> propertiesMap = new HashMap<>();
    }
    private int ID = 0;
    private String description = "Main module";
    private String name = "Main";
    /**
     * The order of this list is the order in which features are initialized and finalized.
     */
    private final List<FeatureWrapper> features = new ArrayList<>();
    private final PropertiesManager propertiesManager = new PropertiesManager();
    private final Device device;
}
