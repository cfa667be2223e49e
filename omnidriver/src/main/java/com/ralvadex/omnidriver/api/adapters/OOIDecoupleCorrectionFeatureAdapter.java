/*
 * Keeps a decouple-correction on/off flag inside the adapter; the getter and setter only read and
 * write that flag and never call the wrapped feature, protocol or bus.
 */
package com.ralvadex.omnidriver.api.adapters;

import com.ralvadex.omnidriver.api.features.DecoupleCorrectionFeatureInterface;
import com.ralvadex.omnidriver.common.interfaces.Bus;
import com.ralvadex.omnidriver.common.interfaces.Protocol;
import com.ralvadex.omnidriver.vendors.ooi.features.decouplecorrection.DecoupleCorrectionFeature;

public class OOIDecoupleCorrectionFeatureAdapter extends FeatureAdapter<DecoupleCorrectionFeature> 
	implements DecoupleCorrectionFeatureInterface {
	
	/**
	 * Starts false, so getDecoupleCorrection returns false until setDecoupleCorrection(true) is
	 * called; each adapter instance holds its own value.
	 */
	private boolean decoupleCorrection = false;

	public OOIDecoupleCorrectionFeatureAdapter(DecoupleCorrectionFeature feature, Protocol protocol, Bus bus, 
			DeviceInterfaceHelper deviceInterface) {
		super(feature, protocol, bus, deviceInterface);
	}

	/**
	 * A non-null primary descriptor makes isPrimaryFeature return true.
	 */
	public OOIDecoupleCorrectionFeatureAdapter(DecoupleCorrectionFeature feature, Protocol protocol, Bus bus, DeviceInterfaceHelper deviceInterface,
			PrimaryFeatureDescriptor primary) {
		super(feature, protocol, bus, deviceInterface, primary);
	} 
	
	@Override
	public boolean getDecoupleCorrection() {
		return decoupleCorrection;
	}

	@Override
	public void setDecoupleCorrection(boolean enable) {
		decoupleCorrection = enable;
	}
	
}
