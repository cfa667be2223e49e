/*
 * Shared base for LED status features. It supplies the feature family, a localized description and
 * the adapter that exposes the feature through the driver's feature-interface layer. Reading and
 * writing the LED state is left to subclasses. The family and description accessors run under the
 * synchObject lock given to the constructor.
 */
package com.ralvadex.omnidriver.vendors.ooi.features.status;

import com.ralvadex.omnidriver.api.adapters.DeviceInterfaceHelper;
import com.ralvadex.omnidriver.api.adapters.OOILedStatusFeatureAdapter;
import com.ralvadex.omnidriver.api.constants.families.FeatureFamilies;
import com.ralvadex.omnidriver.api.constants.families.FeatureFamily;
import com.ralvadex.omnidriver.api.features.FeatureInterface;
import com.ralvadex.omnidriver.common.baseclasses.FeatureImpl;
import com.ralvadex.omnidriver.common.interfaces.Bus;
import com.ralvadex.omnidriver.common.interfaces.Module;
import com.ralvadex.omnidriver.common.interfaces.Protocol;
import com.ralvadex.omnidriver.common.interfaces.ProtocolHelper;
import com.ralvadex.ooiutils.readers.BundleReader;

public abstract class LEDStatusFeatureBase extends FeatureImpl implements LEDStatusFeature {

    public LEDStatusFeatureBase(final Module moduleDescriptor,
                                final Object synchObject,
                                final ProtocolHelper[] protocolHelpers) {

        super(moduleDescriptor,
              synchObject,
              protocolHelpers);
    }

    /**
     * returns feature family.
     * @return
     */
    public FeatureFamily getFeatureFamily() {
        synchronized( synchObject ) {
            return FeatureFamilies.OOI_LED_STATUS_FEATURE;
        }
    }

    /**
     * returns feature description
     * @return
     */
    public String getFeatureDescription() {
            synchronized( synchObject ) {
                return BundleReader.getMessage(LEDStatusFeatureBase.class, "TXT_LEDStatusFeatureDescription");
            }
    }
                
    @Override
    public FeatureInterface getFeatureInterface(Protocol protocol, Bus bus, DeviceInterfaceHelper deviceInterfaceHelper) {
        // Builds a new adapter on each call, bound to the given protocol, bus and helper; this
        // call does not take the lock.
        return new OOILedStatusFeatureAdapter( this, protocol, bus, deviceInterfaceHelper );
    }
}
