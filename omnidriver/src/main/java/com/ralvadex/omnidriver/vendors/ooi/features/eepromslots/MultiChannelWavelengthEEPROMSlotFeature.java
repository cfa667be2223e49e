/*
 * Channel-bound wrapper around the wavelength-calibration slot feature that overrides only the
 * coefficient read: it switches to the stored channel through the shared selection feature, then
 * returns the inherited result, holding synchObject across both steps.
 */
package com.ralvadex.omnidriver.vendors.ooi.features.eepromslots;

import com.ralvadex.omnidriver.common.exceptions.FeatureException;
import com.ralvadex.omnidriver.common.interfaces.Bus;
import com.ralvadex.omnidriver.common.interfaces.Module;
import com.ralvadex.omnidriver.common.interfaces.Protocol;
import com.ralvadex.omnidriver.common.interfaces.ProtocolHelper;
import com.ralvadex.omnidriver.vendors.ooi.features.multichannel.MultiSpectrometerSelectionFeature;

//================================================================
// MultiChannelWavelengthEEPROMSlotFeature  
//
// note that this is a wrapper 
//================================================================	

public class MultiChannelWavelengthEEPROMSlotFeature extends WavelengthEEPROMSlotFeature {

	protected MultiSpectrometerSelectionFeature multiChannelSelectionFeature;
	protected int channel;

	public MultiChannelWavelengthEEPROMSlotFeature (Module moduleDescriptor, 
		Object synchObject, ProtocolHelper [] helpers, MultiSpectrometerSelectionFeature multiSpectrometerSelectionFeature, 
		int channel, int numberOfCoefficients) {
		super (moduleDescriptor, synchObject, helpers, numberOfCoefficients);
		// Assigned after super returns and outside the lock; these fields are only read later
		// inside synchronized blocks.
		this.multiChannelSelectionFeature = multiSpectrometerSelectionFeature;
		this.channel  = channel;
	}
	
	public double [] readWavelengthCalibrationCoefficients (Protocol protocol, Bus bus, int calibrationIndex)
	throws FeatureException {
		synchronized (this.synchObject) {
			// A null selection feature passed to the constructor surfaces here as a
			// NullPointerException.
			this.multiChannelSelectionFeature.selectSpectrometerChannel (protocol, bus, this.channel);
			return super.readWavelengthCalibrationCoefficients (protocol, bus, calibrationIndex);
		}
	}
	
	
}
