/*
 * Channel-bound wrapper around the stray-light coefficient feature. Reading and writing
 * coefficients for a calibration index both first switch the device to the stored channel via the
 * shared selection feature, then call the inherited implementation. The monitor on synchObject is
 * kept across both steps so another call using that lock cannot change channel in between;
 * numberOfCoefficients is passed straight to the parent.
 */
package com.ralvadex.omnidriver.vendors.ooi.features.eepromslots;

import com.ralvadex.omnidriver.common.exceptions.FeatureException;
import com.ralvadex.omnidriver.common.interfaces.Bus;
import com.ralvadex.omnidriver.common.interfaces.Module;
import com.ralvadex.omnidriver.common.interfaces.Protocol;
import com.ralvadex.omnidriver.common.interfaces.ProtocolHelper;
import com.ralvadex.omnidriver.vendors.ooi.features.multichannel.MultiSpectrometerSelectionFeature;

public class MultiChannelStrayLightEEPROMSlotFeature extends StrayLightEEPROMSlotFeature {
	
	protected int channel = 0;
	protected MultiSpectrometerSelectionFeature multiChannelSelectionFeature = null;

	public MultiChannelStrayLightEEPROMSlotFeature (Module moduleDescriptor, 
		Object synchObject, ProtocolHelper [] protocolHelpers,
		MultiSpectrometerSelectionFeature multiChannelSelectionFeature, 
		int channel, int numberOfCoefficients) {
		super (moduleDescriptor, synchObject, protocolHelpers, numberOfCoefficients);
		
		synchronized (this.synchObject) {
			this.channel = channel;
			this.multiChannelSelectionFeature = multiChannelSelectionFeature;
		}
	}
	
	
	//===========================================================================================
	//
	//  StrayLightCorrectionFeature Implementation
	//
	//===========================================================================================


	public double [] readStrayLightCoefficients (Protocol protocol, Bus bus, int calibrationIndex)
		throws FeatureException {
		synchronized (this.synchObject) {
			// Channel switch precedes the inherited read; calibrationIndex and the returned array
			// pass through unchanged.
			this.multiChannelSelectionFeature.selectSpectrometerChannel (protocol, bus, this.channel);
			return super.readStrayLightCoefficients (protocol, bus, calibrationIndex);
		}
	}

	public void writeStrayLightCoefficients (Protocol protocol, Bus bus, int calibrationIndex, double[] coefficients)
		throws FeatureException {
		synchronized (this.synchObject) {
			// Same select-then-delegate order as the read, so coefficients are written after the
			// switch.
			this.multiChannelSelectionFeature.selectSpectrometerChannel (protocol, bus, this.channel);
			super.writeStrayLightCoefficients (protocol, bus, calibrationIndex, coefficients);
		}
	}

}
