/*
 * Holds the parts of the data buffer feature that do not touch the device: the buffer count fixed
 * at construction, the feature family, the localized description, and an adapter that binds this
 * feature to one protocol, bus and device helper. The buffer operations declared in
 * DataBufferFeature are left to subclasses.
 */
package com.ralvadex.omnidriver.vendors.ooi.features.buffer;

import com.ralvadex.omnidriver.api.adapters.DeviceInterfaceHelper;
import com.ralvadex.omnidriver.api.adapters.OOIDataBufferFeatureAdapter;
import com.ralvadex.omnidriver.api.constants.families.FeatureFamilies;
import com.ralvadex.omnidriver.api.constants.families.FeatureFamily;
import com.ralvadex.omnidriver.api.features.FeatureInterface;
import com.ralvadex.omnidriver.common.baseclasses.FeatureImpl;
import com.ralvadex.omnidriver.common.interfaces.Bus;
import com.ralvadex.omnidriver.common.interfaces.Module;
import com.ralvadex.omnidriver.common.interfaces.Protocol;
import com.ralvadex.omnidriver.common.interfaces.ProtocolHelper;
import com.ralvadex.ooiutils.readers.BundleReader;

public abstract class DataBufferFeatureBase extends FeatureImpl implements DataBufferFeature {

	/**
	 * Buffer count, which subclasses use as the exclusive upper bound for buffer indices; with 3
	 * buffers the valid indices are 0, 1 and 2.
	 */
	protected int numberOfBuffers = 0;

	public DataBufferFeatureBase (
		Module moduleDescriptor,
		Object synchObject,
		ProtocolHelper[] protocolHelpers,
		int numberOfBuffers) {
		super(moduleDescriptor, synchObject, protocolHelpers);
		this.numberOfBuffers = numberOfBuffers;
	}

	@Override
	public int getNumberOfBuffers() {
		return numberOfBuffers;
	}

	@Override
	public FeatureFamily getFeatureFamily() {
		synchronized (synchObject) {
			return FeatureFamilies.OOI_DATA_BUFFER_FEATURE;
		}
	}

	@Override
	public String getFeatureDescription() {
		synchronized (synchObject) {
			return BundleReader.getMessage(DataBufferFeatureBase.class, "TXT_DataBufferFeatureDescription");
		}
	}

	/**
	 * Builds a new adapter on every call instead of reusing one.
	 */
	@Override
	public FeatureInterface getFeatureInterface(Protocol protocol, Bus bus, DeviceInterfaceHelper deviceHelper) {
		return new OOIDataBufferFeatureAdapter(this, protocol, bus, deviceHelper);
	}

}
