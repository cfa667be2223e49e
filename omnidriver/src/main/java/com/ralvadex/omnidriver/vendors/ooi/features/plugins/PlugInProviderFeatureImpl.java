/*
 * Asks the device's plug-in provider protocol for an array of plug-in identifier bytes and derives
 * a plug-in count from it. initializePlugIns resolves the PlugInProviderProtocolInterface
 * implementation for the given protocol and requests the array over the bus. getNumberOfPlugIns
 * calls initializePlugIns and counts the recognised identifiers. Both methods lock the shared
 * synchObject, so the nested call re-enters the same monitor, and both report a missing protocol
 * or a protocol error as a FeatureException.
 */
package com.ralvadex.omnidriver.vendors.ooi.features.plugins;

import com.ralvadex.omnidriver.api.constants.families.FeatureFamilies;
import com.ralvadex.omnidriver.api.constants.families.FeatureFamily;
import com.ralvadex.omnidriver.common.baseclasses.FeatureImpl;
import com.ralvadex.omnidriver.common.exceptions.FeatureException;
import com.ralvadex.omnidriver.common.exceptions.FeatureProtocolNotFoundException;
import com.ralvadex.omnidriver.common.exceptions.ProtocolException;
import com.ralvadex.omnidriver.common.interfaces.Bus;
import com.ralvadex.omnidriver.common.interfaces.Module;
import com.ralvadex.omnidriver.common.interfaces.Protocol;
import com.ralvadex.omnidriver.common.interfaces.ProtocolHelper;
import com.ralvadex.omnidriver.vendors.ooi.protocols.interfaces.PlugInProviderProtocolInterface;
import com.ralvadex.ooiutils.readers.BundleReader;

/**
 * A simple class which is used to retrieve the number of PlugIns operating on a
 * particular device. Alternatively, this feature will enable access to
 * device-specific PlugIn data.
 * 
 */
public class PlugInProviderFeatureImpl extends FeatureImpl
        implements PlugInProviderFeature {

    /**
     * Construct the implementation
     * 
     * @param moduleDescriptor
     * @param synchObject
     * @param helpers
     */
    public PlugInProviderFeatureImpl(Module moduleDescriptor, Object synchObject,
            ProtocolHelper[] helpers) {

        super(moduleDescriptor, synchObject, helpers);
    }

    /*
     * (non-Javadoc)
     * @see
     * com.ralvadex.omnidriver.vendors.ooi.features.plugins.PlugInProviderFeature#getNumberOfPlugIns
     */
    public int getNumberOfPlugIns(Protocol protocol, Bus bus)
            throws FeatureException {
        // Each count calls initializePlugIns again, so every call initializes the device afresh
        // rather than reading a cached result.
        synchronized (synchObject) {
            byte[] data = initializePlugIns(protocol, bus);
            int retval = 0;

            // Count the populated components; identifier 1 is not counted,
            // identifiers 2 (USB-LS-450) and 3 are
            for (int i = 0; i < data.length; i++) {
                // Example: data {1, 2, 3, 0} yields 2. Zero, and any value other than 2 or 3, is
                // also left uncounted.
                if (data[i] != 1) {
                    if (data[i] == 2) {
                        retval++;
                    } else if (data[i] == 3) {
                        retval++;
                    }
                }
            }

            return retval;
        }
    }

    /*
     * (non-Javadoc)
     * @see
     * com.ralvadex.omnidriver.vendors.ooi.features.plugins.PlugInProviderFeature
     * #initializePlugIns
     */
    public byte[] initializePlugIns(Protocol protocol, Bus bus)
            throws FeatureException {
        synchronized (synchObject) {

            PlugInProviderProtocolInterface plugInProviderProtocolInterface = null;
            try {
                // A lookup failure is rethrown as a plain FeatureException, so callers catch one
                // exception type for both lookup and protocol errors.
                plugInProviderProtocolInterface = lookupProtocolImpl(
                        protocol,
                        PlugInProviderProtocolInterface.class);
            } catch (FeatureProtocolNotFoundException ex) {
                throw new FeatureException(
                        "Could not find matching protocol implementation to query plug-ins");
            }

            byte[] retval = null;
            try {
                retval = plugInProviderProtocolInterface.initializePlugIns(bus);
            } catch (ProtocolException ex) {
                // Only the ProtocolException's message text is carried into the new exception.
                throw new FeatureException("Caught Protocol Exception: "
                        + ex.getMessage());
            }

            // The array is returned exactly as the protocol layer produced it; its length and
            // contents come from that implementation.
            return retval;
        }
    }

    /**
     * Tags this feature with the private family constant rather than a public feature family.
     */
    public FeatureFamily getFeatureFamily() {

        // Define the family as a ooi private feature ...
        return FeatureFamilies.OOI_PRIVATE_FEATURE;
    }

    /**
     * The description is looked up by key in the resource bundle associated with this class.
     */
    public String getFeatureDescription() {
        return BundleReader.getMessage(PlugInProviderFeatureImpl.class, "TXT_PlugInProviderFeatureDescription"); //$NON-NLS-1$
    }
}
