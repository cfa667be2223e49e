/*
 * Binds the generic slot feature to one channel of a multi-spectrometer device: each read or write
 * first asks the shared selection feature to switch to the stored channel, then runs the inherited
 * bounds-checked slot access. Selection and access happen inside one hold of synchObject, so
 * another call locking the same object cannot switch the channel between the two steps.
 */
package com.ralvadex.omnidriver.vendors.ooi.features.eepromslots;

import com.ralvadex.omnidriver.common.exceptions.FeatureException;
import com.ralvadex.omnidriver.common.interfaces.Bus;
import com.ralvadex.omnidriver.common.interfaces.Module;
import com.ralvadex.omnidriver.common.interfaces.Protocol;
import com.ralvadex.omnidriver.vendors.ooi.features.multichannel.MultiSpectrometerSelectionFeature;

//================================================================
// MultiChannelEEPROMSlotFeature  
//
// note that this is a wrapper 
//================================================================	
public class MultiChannelEEPROMSlotFeature extends EEPROMSlotFeatureImpl {
	
	protected int channel = 0;
	protected MultiSpectrometerSelectionFeature multiChannelSelectionFeature = null;
	
	public MultiChannelEEPROMSlotFeature (Module moduleDescriptor, Object synchObject,
		MultiSpectrometerSelectionFeature multiChannelSelectionFeature, 
		int channel, int numberOfSlots) {
		
		// No protocol helpers are passed to the base; the channel and selection feature are
		// assigned only after super returns.
		super (moduleDescriptor, synchObject, null, numberOfSlots);
		
		synchronized (this.synchObject) {
			this.multiChannelSelectionFeature = multiChannelSelectionFeature;
			this.channel = channel;
		}
	}
	
	//===========================================================================================
	//
	//  EEPROMSlotFeature Implementation
	//
	//===========================================================================================

	public byte[][] readAllEEPROMSlots (Protocol protocol, Bus bus) 
		throws FeatureException {
		
		synchronized (this.synchObject) {
			this.multiChannelSelectionFeature.selectSpectrometerChannel (protocol, bus, this.channel);
			// The inherited loop calls this.readEEPROMSlot, which resolves to the override below,
			// so the channel is selected again before each slot; re-entering the same monitor is
			// allowed in Java.
			return super.readAllEEPROMSlots (protocol, bus);
		}
	}
	public byte[] readEEPROMSlot (Protocol protocol, Bus bus, int slotNumber) 
		throws FeatureException {
		synchronized (this.synchObject) {
			this.multiChannelSelectionFeature.selectSpectrometerChannel (protocol, bus, this.channel);
			return super.readEEPROMSlot (protocol, bus, slotNumber);
		}
	}
	public void writeEEPROMSlot (Protocol protocol, Bus bus, int slotNumber, byte[] contents) 
		throws FeatureException {
		
		synchronized (this.synchObject) {
			this.multiChannelSelectionFeature.selectSpectrometerChannel (protocol, bus, this.channel); 
			super.writeEEPROMSlot (protocol, bus, slotNumber, contents);
		}
	}


}
