/*
 * Restricts the nonlinearity coefficient feature to one channel of a multi-spectrometer device.
 * Each coefficient read or write first selects the stored channel through the shared selection
 * feature and then runs the inherited slot-per-coefficient logic. Both steps happen within one
 * hold of synchObject, so the channel cannot change between selection and access for any call that
 * locks the same object.
 */
package com.ralvadex.omnidriver.vendors.ooi.features.eepromslots;

import com.ralvadex.omnidriver.common.exceptions.FeatureException;
import com.ralvadex.omnidriver.common.interfaces.Bus;
import com.ralvadex.omnidriver.common.interfaces.Module;
import com.ralvadex.omnidriver.common.interfaces.Protocol;
import com.ralvadex.omnidriver.common.interfaces.ProtocolHelper;
import com.ralvadex.omnidriver.vendors.ooi.features.multichannel.MultiSpectrometerSelectionFeature;

public class MultiChannelNonLinearityEEPROMSlotFeature extends NonLinearityEEPROMSlotFeature {
	
	protected int channel = 0;
	protected MultiSpectrometerSelectionFeature multiChannelSelectionFeature = null;

	/**
	 * Uses the parent's default first slot; the other constructor lets the caller choose where the
	 * coefficients start.
	 */
	public MultiChannelNonLinearityEEPROMSlotFeature (Module moduleDescriptor, 
		Object synchObject, ProtocolHelper [] protocolHelpers,
		MultiSpectrometerSelectionFeature multiChannelSelectionFeature, 
		int channel, int numberOfCoefficients) {
		super (moduleDescriptor, synchObject, protocolHelpers, numberOfCoefficients);
		
		synchronized (this.synchObject) {
			this.channel = channel;
			this.multiChannelSelectionFeature = multiChannelSelectionFeature;
		}
	}
	
	/**
	 * beginningSlotNumber is forwarded so the parent reads and writes coefficient i at slot
	 * beginningSlotNumber + i.
	 */
	public MultiChannelNonLinearityEEPROMSlotFeature (Module moduleDescriptor,  
		Object synchObject, ProtocolHelper [] protocolHelpers,
		MultiSpectrometerSelectionFeature multiChannelSelectionFeature, 
		int channel, int numberOfCoefficients, int beginningSlotNumber) {

		super (moduleDescriptor, synchObject, protocolHelpers,
			numberOfCoefficients, beginningSlotNumber);
		
		synchronized (this.synchObject) {
			this.channel = channel;
			this.multiChannelSelectionFeature = multiChannelSelectionFeature;
		}
	}
	
	
	//===========================================================================================
	//
	//  NonLinearityCoefficientFeature Implementation
	//
	//===========================================================================================

	public double [] readNonlinearityCoefficients (Protocol protocol, Bus bus, int calibrationIndex)
		throws FeatureException {
		synchronized (this.synchObject) {
			// A null selection feature fails here with NullPointerException before any slot is
			// touched.
			this.multiChannelSelectionFeature.selectSpectrometerChannel (protocol, bus, this.channel);
			return super.readNonlinearityCoefficients (protocol, bus, calibrationIndex);
		}
	}

	public void writeNonlinearityCoefficients (Protocol protocol, Bus bus, int calibrationIndex, double[] coefficients)
		throws FeatureException {
		synchronized (this.synchObject) {
			// Selecting first matters because the parent writes one slot per coefficient, and all
			// of them must land on this channel.
			this.multiChannelSelectionFeature.selectSpectrometerChannel (protocol, bus, this.channel);
			super.writeNonlinearityCoefficients (protocol, bus, calibrationIndex, coefficients);
		}
	}

}
