/*
 * Stores nonlinearity correction coefficients one per EEPROM slot, starting at
 * beginningSlotNumber, and serves them through the nonlinearity coefficient feature interface.
 * There is a single calibration, with a coefficient count fixed at construction. Reads always
 * fetch that many consecutive slots, converting each with the inherited readDouble; writes store
 * each supplied value with writeDouble at the matching slot, both under the synchObject lock. The
 * class also names its feature family and description, and wraps itself in an adapter for the
 * generic feature API.
 */
package com.ralvadex.omnidriver.vendors.ooi.features.eepromslots;

import com.ralvadex.omnidriver.api.FeatureInterfaceProvider;
import com.ralvadex.omnidriver.api.adapters.DeviceInterfaceHelper;
import com.ralvadex.omnidriver.api.adapters.OOINonlinearityFeatureAdapter;
import com.ralvadex.omnidriver.api.constants.families.FeatureFamilies;
import com.ralvadex.omnidriver.api.constants.families.FeatureFamily;
import com.ralvadex.omnidriver.api.features.FeatureInterface;
import com.ralvadex.omnidriver.common.exceptions.FeatureException;
import com.ralvadex.omnidriver.common.interfaces.Bus;
import com.ralvadex.omnidriver.common.interfaces.Module;
import com.ralvadex.omnidriver.common.interfaces.Protocol;
import com.ralvadex.omnidriver.common.interfaces.ProtocolHelper;
import com.ralvadex.omnidriver.vendors.ooi.features.nonlinearity.NonlinearityCoefficientFeature;
import com.ralvadex.ooiutils.readers.BundleReader;

public class NonLinearityEEPROMSlotFeature extends EEPROMSlotFeatureBase implements FeatureInterfaceProvider, NonlinearityCoefficientFeature {
	

	/**
	 * Leaves beginningSlotNumber at its default of 6, so with 8 coefficients the data spans slots
	 * 6 through 13.
	 */
	public NonLinearityEEPROMSlotFeature (Module moduleDescriptor, Object synchObject,
		ProtocolHelper [] helpers, int numberOfCoefficients) {
		super (moduleDescriptor, synchObject, helpers);
		
		this.numberOfCoefficients = numberOfCoefficients;
	}
	
	public NonLinearityEEPROMSlotFeature (Module moduleDescriptor, Object synchObject,
		ProtocolHelper [] helpers, int numberOfCoefficients, int beginningSlotNumber) {
		super (moduleDescriptor, synchObject, helpers);
		
		synchronized (this.synchObject) {

			this.numberOfCoefficients = numberOfCoefficients;
			this.beginningSlotNumber = beginningSlotNumber;
		}
		
	}

	//***************************************************************************************
	//
	// NonlinearityCoefficientFeature implementation 
	//
	//***************************************************************************************

	public int getNumberOfNonlinearityCalibrations(Protocol protocoll, Bus bus) 
	throws FeatureException{
		// Reports one calibration, so callers iterating calibrations only ask for index 0.
		return 1;
	}
	public int getNumberOfNonlinearityCoefficients(Protocol protocoll, Bus bus, int calibrationIndex)
	throws FeatureException{
		// Any index other than 0 is refused, matching the single calibration reported above.
		if(0!=calibrationIndex)
			throw new FeatureException ("Invalid calibration index: " + calibrationIndex);
		return this.numberOfCoefficients;
	}
	public void writeNonlinearityCoefficients(Protocol protocol, Bus bus, int calibrationIndex,
		double[] coefficients) throws FeatureException{
		// one coefficient per slot, starting at beginningSlotNumber
		synchronized (this.synchObject) {
			// Fewer values than numberOfCoefficients are accepted; with 8 coefficients starting at
			// slot 6, writing 3 values updates slots 6, 7 and 8 and leaves slots 9 to 13 as they
			// were. A null array fails here with NullPointerException.
			if (coefficients.length > this.numberOfCoefficients)
				throw new FeatureException ("Too many coefficients: " + coefficients.length);
			for (int i = 0; i < coefficients.length; i++)
				this.writeDouble (protocol, bus, i+this.beginningSlotNumber, coefficients [i]);
		}
	}
	public double[] readNonlinearityCoefficients(Protocol protocol, Bus bus, int calibrationIndex)
		throws FeatureException{
		synchronized (this.synchObject) {
			// The length is always numberOfCoefficients, whatever was last written, and does not
			// depend on calibrationIndex.
			double[] retval = new double[this.numberOfCoefficients];
			for (int i = 0; i < this.numberOfCoefficients; i++)
				retval [i] = this.readDouble (protocol, bus, i+this.beginningSlotNumber);
			return retval;
		}
	}
	
	//***************************************************************************************
	//
	// FeatureInterfaceProvider implementation 
	//
	//***************************************************************************************
	
	public FeatureFamily getFeatureFamily() {
		synchronized (this.synchObject) {
			return FeatureFamilies.OOI_NONLINEARITY_COEFFICIENT_FEATURE;
		}
	}

	public String getFeatureDescription() {
		synchronized (this.synchObject) {
			return BundleReader.getMessage (NonLinearityEEPROMSlotFeature.class, "TXT_NonLinearityEEPROMSlotFeature");
		}
	}
	
	public FeatureInterface getFeatureInterface (Protocol protocol, Bus bus, DeviceInterfaceHelper deviceInterface) {
		// Each call builds a new adapter bound to the given protocol, bus and device interface.
		return new OOINonlinearityFeatureAdapter (this, protocol, bus, deviceInterface);
	}

	//**********************************************************************************************
	//
	// attributes
	//
	//**********************************************************************************************

	protected final int numberOfCoefficients ;
	/**
	 * Default start slot, replaced only by the five-argument constructor.
	 */
	protected int beginningSlotNumber = 6;
}
