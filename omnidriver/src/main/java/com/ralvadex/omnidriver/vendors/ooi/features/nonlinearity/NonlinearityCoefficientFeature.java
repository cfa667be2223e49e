package com.ralvadex.omnidriver.vendors.ooi.features.nonlinearity;

import com.ralvadex.omnidriver.api.FeatureInterfaceProvider;
import com.ralvadex.omnidriver.common.exceptions.FeatureException;
import com.ralvadex.omnidriver.common.interfaces.Bus;
import com.ralvadex.omnidriver.common.interfaces.Feature;
import com.ralvadex.omnidriver.common.interfaces.Protocol;

/**
 * Nonlinearity calibrations stored in a spectrometer. Each calibration is addressed by a
 * zero-based index, which callers should keep in the range 0 to
 * getNumberOfNonlinearityCalibrations() - 1. Every call sends commands over the given protocol and
 * bus, and a protocol failure is reported as FeatureException. The coefficient count per
 * calibration may differ between calibrations, so query it for each index.
 */
public interface NonlinearityCoefficientFeature extends Feature, FeatureInterfaceProvider
{
	/**
	 * Returns the number of calibrations that can be stored in this spectrometer.
	 * @param protocol	the Protocol object to use to send the command 
	 * (see {@link com.ralvadex.omnidriver.enums.Protocols Protocols})
	 * @param bus		the Bus object to use to send the command 
	 * (see {@link com.ralvadex.omnidriver.enums.Buses Buses})
	 * @return  number of nonlinearity calibrations stored in the spectrometer
	 * @throws FeatureException if there is a protocol exception 
	 */
	public int getNumberOfNonlinearityCalibrations(Protocol protocol, Bus bus) throws FeatureException;
	
	/**
	 * Returns the number of coefficients that are stored in each calibration contained in the spectrometer.
	 * @param protocol	the Protocol object to use to send the command 
	 * (see {@link com.ralvadex.omnidriver.enums.Protocols Protocols})
	 * @param bus		the Bus object to use to send the command 
	 * (see {@link com.ralvadex.omnidriver.enums.Buses Buses})
	 * @param index the calibration number (structure number), beginning with zero
	 * @return  number of nonlinearity coefficients stored in the specified calibration
	 * @throws FeatureException if there is a protocol exception 
	 */
	public int getNumberOfNonlinearityCoefficients(Protocol protocol, Bus bus, int index) throws FeatureException;
	
	/**
	 * Reads the nonlinearity coefficients from the _index_ calibration in the 
	 * spectrometer.
	 * @param protocol	the Protocol object to use to send the command 
	 * (see {@link com.ralvadex.omnidriver.enums.Protocols Protocols}) 
	 * @param bus		the Bus object to use to send the command 
	 * (see {@link com.ralvadex.omnidriver.enums.Buses Buses})
	 * @param index	the calibration number (structure number), beginning with zero
	 * @return  the nonlinearity coefficients stored in the specified calibration
	 * @throws FeatureException if there is a protocol exception 
	 */
	public double[] readNonlinearityCoefficients(Protocol protocol, Bus bus, int index) throws FeatureException;
	
	/**
	 * Writes the nonlinearity coefficients to the _index_ calibration in the
	 * spectrometer.
	 * @param protocol	the Protocol object to use to send the command 
	 * (see {@link com.ralvadex.omnidriver.enums.Protocols Protocols})
	 * @param bus		the Bus object to use to send the command 
	 * (see {@link com.ralvadex.omnidriver.enums.Buses Buses})
	 * @param index		the calibration number (structure number), beginning with zero
	 * @param coeffs	the nonlinearity coefficients to write
	 * @throws FeatureException if there is a protocol exception 
	 */
	public void writeNonlinearityCoefficients(Protocol protocol, Bus bus, int index, double[] coeffs)
		throws FeatureException;
}
