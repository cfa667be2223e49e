package com.ralvadex.omnidriver.vendors.ooi.features.plugins;

import com.ralvadex.omnidriver.api.FeatureInterfaceProvider;
import com.ralvadex.omnidriver.api.constants.LS450CoefficientTypes;
import com.ralvadex.omnidriver.api.types.LS450Coefficients;
import com.ralvadex.omnidriver.common.exceptions.FeatureException;
import com.ralvadex.omnidriver.common.interfaces.Bus;
import com.ralvadex.omnidriver.common.interfaces.Feature;
import com.ralvadex.omnidriver.common.interfaces.Protocol;

/**
 * Access the functionality of the USB-LS-450 PlugIn device.   There are a variety of calls available 
 * which can be used to set and save the LED mode as well as several equations coefficients.
 * 
 */
public interface USB_LS_450_Feature extends Feature, FeatureInterfaceProvider {

	/**
	 * Set the mode for the USB-LS-450 device.  The two modes are Constant and Pulsed.
	 * @param protocol
	 * @param bus
	 * @param pulsed
	 * @throws FeatureException
	 */
	public void setLEDMode (Protocol protocol, Bus bus, boolean pulsed) throws FeatureException;

	/**
	 * Return all of the calibrated coefficients from the EEPROM
	 * @param protocol
	 * @param bus
	 * @throws FeatureException
	 */
	public LS450Coefficients readCoefficients (Protocol protocol, Bus bus) throws FeatureException;
	
	/**
	 * Return a specific coefficient from the EEPROM
	 * @param protocol
	 * @param bus
	 * @param type
	 * @throws FeatureException
	 */
	public double readCoefficient (Protocol protocol, Bus bus, LS450CoefficientTypes type) throws FeatureException;
	
	/**
	 * Set all of the calibrated coefficients.  These changes are not permanent and are lost on power cycle.
	 * @param protocol
	 * @param bus
	 * @param coefficients
	 * @throws FeatureException
	 */
	public void setCoefficients (Protocol protocol, Bus bus, LS450Coefficients coefficients) throws FeatureException;

	/**
	 * Set a specific coefficient.  These changes are not permanent and are lost on power cycle.
	 * @param protocol
	 * @param bus
	 * @param coefficient
	 * @param value
	 * @throws FeatureException
	 */
	public void setCoefficient (Protocol protocol, Bus bus, LS450CoefficientTypes coefficient, double value) throws FeatureException;

	/** 
	 * Set the given coefficients and store them in the EEPROM
	 * @param protocol
	 * @param bus
	 * @param coefficients
	 * @throws FeatureException
	 */
	public void writeCoefficients (Protocol protocol, Bus bus, LS450Coefficients coefficients) throws FeatureException;
	
}
