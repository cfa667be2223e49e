package com.ralvadex.omnidriver.vendors.ooi.features.shutter;

import com.ralvadex.omnidriver.api.adapters.DeviceInterfaceHelper;
import com.ralvadex.omnidriver.api.adapters.OOIShutterFeatureAdapter;
import com.ralvadex.omnidriver.api.constants.families.FeatureFamilies;
import com.ralvadex.omnidriver.api.constants.families.FeatureFamily;
import com.ralvadex.omnidriver.api.features.FeatureInterface;
import com.ralvadex.omnidriver.api.features.ShutterFeatureInterface;
import com.ralvadex.omnidriver.common.baseclasses.FeatureImpl;
import com.ralvadex.omnidriver.common.exceptions.FeatureException;
import com.ralvadex.omnidriver.common.exceptions.FeatureProtocolNotFoundException;
import com.ralvadex.omnidriver.common.exceptions.ProtocolException;
import com.ralvadex.omnidriver.common.interfaces.Bus;
import com.ralvadex.omnidriver.common.interfaces.Module;
import com.ralvadex.omnidriver.common.interfaces.Protocol;
import com.ralvadex.omnidriver.common.interfaces.ProtocolHelper;
import com.ralvadex.omnidriver.vendors.ooi.protocols.interfaces.ShutterProtocolInterface;
import com.ralvadex.ooiutils.readers.BundleReader;

/**
 * Implements all shutter I/O operations for the spectrometers.
 * <p>
 * This class is also a FeatureInterfaceProvider.  The 
 * <code>getFeatureInterface()</code> method returns 
 * a properly configured adapter.  The device interface provides
 * a unified programming interface regardless of the underlying 
 * implementation.  The device interface is constructed using 
 * adapters to translate method calls to the Features and Protocols.
 * @see com.ralvadex.omnidriver.api.FeatureInterfaceProvider#getFeatureInterface(Protocol, Bus, DeviceInterfaceHelper)
 * @see com.ralvadex.omnidriver.api.features.ShutterFeatureInterface
 * @see com.ralvadex.omnidriver.api.adapters.OOIShutterFeatureAdapter
 */
public class ShutterFeatureImpl extends FeatureImpl implements ShutterFeature {
 
    /**
     * Create the feature using the supplied Module (model) instance.
     * @param moduleDescriptor  model instance.
     * @param synchObject       synchronization object.
     * @param helpers           protocol implementations for this feature.
     */
    public ShutterFeatureImpl(Module moduleDescriptor, Object synchObject, ProtocolHelper[] helpers) {
        // The helpers array holds the protocol implementations this feature can dispatch to.
        super(moduleDescriptor, synchObject, helpers);
	}
 
    /**
     * Get the FeatureFamily enumeration that represents the family
     * type of this Feature.
     * @return A <code>FeatureFamily</code> value.
     * @see com.ralvadex.omnidriver.api.constants.families.FeatureFamilies
     */
    public FeatureFamily getFeatureFamily() {
        // The value is constant, but taking the shared lock makes this call wait for any operation
        // in progress on synchObject.
        synchronized (synchObject) {
            // return the FeatureFamily value to represent the family of this
            // feature -- Shutter Feature
            return FeatureFamilies.OOI_SHUTTER_FEATURE;
        }
    }

    /**
     * Get a description of this Feature. 
     * @return The description.
     */
    public String getFeatureDescription() {
        // The description key is looked up against FeatureFamilies.class.
        synchronized (synchObject) {
            // return the description of this Feature Instance
            return BundleReader.getMessage(FeatureFamilies.class, "TXT_Shutter_Feature_Description");
        }
    }

    /**
     * Not synchronized; every call builds a new adapter bound to this feature and to the given
     * protocol and bus.
     */
    public FeatureInterface getFeatureInterface(Protocol protocol, Bus preferredBus, DeviceInterfaceHelper helper) {
        return new OOIShutterFeatureAdapter(this, protocol, preferredBus, helper);
    }

	/**
	 * Unlike the other operations this takes no lock and never contacts the device, so it cannot
	 * throw despite its signature.
	 */
	public ShutterFeatureInterface.ShutterState getShutterState(Protocol protocol, Bus preferredBus) throws FeatureException {
        // The actual shutter status is not queried; the state is always reported as unknown.
        return ShutterFeatureInterface.ShutterState.UNKNOWN;
	}

	public void setShutterState(Protocol protocol, Bus preferredBus, ShutterFeatureInterface.ShutterState shutterState) throws FeatureException {
        synchronized (synchObject) {
            ShutterProtocolInterface shutterProtocolInterface = null;
            try {
                // The implementation is resolved on every call from the protocol passed in, so
                // callers may pass a different protocol each time.
                shutterProtocolInterface = lookupProtocolImpl(protocol, ShutterProtocolInterface.class);
            } catch (FeatureProtocolNotFoundException e1) {
                // A missing implementation always reaches the caller as
                // FeatureProtocolNotFoundException with this fixed message.
                throw new FeatureProtocolNotFoundException("Could not find matching protocol implementation for shutter feature");
            }
            try {
            	// Runs while holding synchObject, so this command cannot interleave with other
            	// operations that share the lock.
            	shutterProtocolInterface.setShutterState(preferredBus, shutterState);
            } catch (ProtocolException e) {
                // Protocol failures reach callers as the checked FeatureException, carrying only
                // the message text of the protocol exception.
                throw new FeatureException("Caught protocol exception: " + e.getMessage());
            }
        }
	}
	
	public boolean isShutterSupported(Protocol protocol, Bus preferredBus) throws FeatureException {
        boolean result;
        synchronized (synchObject) {
            ShutterProtocolInterface shutterProtocolInterface = null;
            try {
                shutterProtocolInterface = lookupProtocolImpl(protocol, ShutterProtocolInterface.class);
            }
            catch (FeatureProtocolNotFoundException e1) {
                throw new FeatureProtocolNotFoundException("Could not find matching protocol implementation for shutter feature");
            }
            try {
                result = shutterProtocolInterface.isShutterSupported(preferredBus);
            }
            catch (ProtocolException e) {
                throw new FeatureException("Caught protocol exception: " + e.getMessage());
            }
        }
        // result is assigned only on the successful path; every other path throws before reaching
        // this line.
        return result;
	}

}
