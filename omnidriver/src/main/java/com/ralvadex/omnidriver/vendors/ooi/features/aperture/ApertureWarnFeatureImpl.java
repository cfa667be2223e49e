/*
 * Implements the aperture-warn feature as a thin wrapper over the shared feature base class. It
 * reports a fixed family constant and a localized description. On request it builds a
 * laser-aperture adapter bound to a given protocol and bus. It holds no state of its own beyond
 * what the base constructor stores.
 */
package com.ralvadex.omnidriver.vendors.ooi.features.aperture;

import com.ralvadex.omnidriver.api.adapters.DeviceInterfaceHelper;
import com.ralvadex.omnidriver.api.adapters.OOILaserApertureFeatureAdapter;
import com.ralvadex.omnidriver.api.constants.families.FeatureFamilies;
import com.ralvadex.omnidriver.api.constants.families.FeatureFamily;
import com.ralvadex.omnidriver.api.features.FeatureInterface;
import com.ralvadex.omnidriver.common.baseclasses.FeatureImpl;
import com.ralvadex.omnidriver.common.interfaces.Bus;
import com.ralvadex.omnidriver.common.interfaces.Module;
import com.ralvadex.omnidriver.common.interfaces.Protocol;
import com.ralvadex.omnidriver.common.interfaces.ProtocolHelper;
import com.ralvadex.ooiutils.readers.BundleReader;

public class ApertureWarnFeatureImpl extends FeatureImpl implements ApertureWarnFeature {
	
	public ApertureWarnFeatureImpl( Module moduleDescriptor, Object synchObject, ProtocolHelper[] protocolArray ) {
		super( moduleDescriptor, synchObject, protocolArray );
	}

	// Override methods
	public FeatureFamily getFeatureFamily() {
		return FeatureFamilies.OOI_APERTURE_WARN_FEATURE;
	}

	public String getFeatureDescription() {
		String description = "";
		// The bundle lookup runs under the shared device lock, so it is serialized with other
		// features built on the same lock object.
		synchronized (synchObject) {
			description = BundleReader.getMessage(ApertureWarnFeatureImpl.class,
					"TXT_ApertureWarnFeatureDescription");
		}
		return description;
	}
	
	public FeatureInterface getFeatureInterface(Protocol protocol,
			Bus bus, DeviceInterfaceHelper deviceInterfaceHelper) {
		// A new adapter is built on every call and wraps this instance, so adapters obtained at
		// different times all share this feature's state and lock.
		return new OOILaserApertureFeatureAdapter(this, protocol, bus, deviceInterfaceHelper);
	}

}
