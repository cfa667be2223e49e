/*
 * Channel-bound variant of the serial-number feature: reading or writing the serial number first
 * switches the device to the stored channel through the shared selection feature, then defers to
 * the inherited implementation. Both steps run under one hold of synchObject, so a concurrent call
 * locking the same object cannot redirect the access to another channel.
 */
package com.ralvadex.omnidriver.vendors.ooi.features.eepromslots;

import com.ralvadex.omnidriver.common.exceptions.FeatureException;
import com.ralvadex.omnidriver.common.interfaces.Bus;
import com.ralvadex.omnidriver.common.interfaces.Module;
import com.ralvadex.omnidriver.common.interfaces.Protocol;
import com.ralvadex.omnidriver.common.interfaces.ProtocolHelper;
import com.ralvadex.omnidriver.vendors.ooi.features.multichannel.MultiSpectrometerSelectionFeature;

/**
 * Multi-channel serial number feature
 */

public class MultiChannelSerialNumberEEPROMSlotFeature extends SerialNumberEEPROMSlotFeature {
	
	protected int channel = 0;
	protected MultiSpectrometerSelectionFeature multiChannelSelectionFeature = null;

	public MultiChannelSerialNumberEEPROMSlotFeature (Module moduleDescriptor, 
		Object synchObject, ProtocolHelper [] protocolHelpers,
		MultiSpectrometerSelectionFeature multiChannelSelectionFeature, int channel) {
		super (moduleDescriptor, synchObject, protocolHelpers);
		
		synchronized (this.synchObject) {
			this.channel = channel;
			this.multiChannelSelectionFeature = multiChannelSelectionFeature;
		}
	}
	
	//===========================================================================================
	//
	//  SerialNumberFeature Implementation
	//
	//===========================================================================================

	public String readSerialNumber (Protocol protocol, Bus bus)
		throws FeatureException {
		synchronized (this.synchObject) {
			// Selection comes before the inherited read so that the read operates after the switch
			// to this.channel.
			this.multiChannelSelectionFeature.selectSpectrometerChannel (protocol, bus, this.channel);
			return super.readSerialNumber (protocol, bus);
		}
	}

	public void writeSerialNumber (Protocol protocol, Bus bus, String serialNumber)
		throws FeatureException {
		synchronized (this.synchObject) {
			this.multiChannelSelectionFeature.selectSpectrometerChannel (protocol, bus, this.channel);
			// Same order for writes, so the new serial is written only after this channel has been
			// selected.
			super.writeSerialNumber (protocol, bus, serialNumber);
		}
	}

}
