package com.ralvadex.omnidriver.vendors.ooi.features.temperature;

import com.ralvadex.omnidriver.common.exceptions.FeatureException;
import com.ralvadex.omnidriver.common.interfaces.Bus;
import com.ralvadex.omnidriver.common.interfaces.Module;
import com.ralvadex.omnidriver.common.interfaces.Protocol;
import com.ralvadex.omnidriver.vendors.ooi.protocols.oceanbinary.impls.OBPThermoElectricProtocol;
import com.ralvadex.ooiutils.readers.BundleReader;

/**
 *  A temperature feature for the 1064M (Stroker)
 *
 */

public class ThermoElectricFeatureImpl_1064M
		extends ThermoElectricFeatureBase {

	/**
	 * Allowed set point range is -10.0 to 6.0. The default is the top of the range, so it always
	 * passes the range check.
	 */
	protected final static double STROKER_TE_MIN_SETPOINT_C = -10.0;
	protected final static double STROKER_TE_MAX_SETPOINT_C = 6.0;
	protected final static double STROKER_TE_DEFAULT_SETPOINT_C = 6.0;

	/**
	 * Construct ThermoElectricFeatureImpl_1064M.
	 *
	 */

	public ThermoElectricFeatureImpl_1064M(Module moduleDescriptor,
			Object synchObject) {

		super(moduleDescriptor, synchObject);

		// Registering this helper is what lets lookupProtocolImpl in the base class find a
		// ThermoElectricProtocolInterface.
		protocolHelperCollection.add(new OBPThermoElectricProtocol());

	}

	/**
	 * Initialize ThermoElectricFeatureImpl_1064M.  Fails if the temperature
	 * of the thermoelectric unit cannot be read.
	 *
	 */

	public boolean initialize(Protocol protocol,
			Bus bus) {

		boolean retval = super.initialize(protocol, bus);

		if (false != retval) {
			try {
				// The temperature of unit 0 is read only as a probe and the value is discarded.
				// Any read failure makes initialization return false.
				this.getThermoElectricTemperatureCelsius(protocol, bus, 0);
			} catch (FeatureException fe) {
				return false;
			}
		}

		return retval;
	}

	/**
	 * Return a description of this feature.
	 *
	 */

	public String getFeatureDescription() {
		synchronized (synchObject) {
			return BundleReader.getMessage(ThermoElectricFeature.class, "TXT_TEFeature");
		}
	}

	/**
	 * Get the number of indexed thermoelectric units managed by this instance.
	 *
	 */

	public int getNumberOfThermoElectricControllers() {

		// This must stay a constant, because the base class field initializers call it before this
		// constructor runs.
		return 1;

	}

	/**
	 * Get the default set point for the given (zero-indexed) thermoelectric unit.
	 *
	 */

	protected double getDefaultThermoElectricSetPointCelsius(int index) {

		if ((index >= 0) && (index < getNumberOfThermoElectricControllers())) {

			return STROKER_TE_DEFAULT_SETPOINT_C;

		} else {
			// This throws an unchecked IllegalArgumentException, whereas the base class setters
			// report a bad index as FeatureException.
			throw new IllegalArgumentException("Invalid TEC unit index: " + index);
		}

	}

	/**
	 * Returns true if a fan control is available, false otherwise
	 *
	 */

	public boolean hasFanEnable(Protocol protocol, Bus bus, int index)
			throws FeatureException {

		return false;

	}

	/**
	 * Tell if the given TE is capable of having its current state made
	 * persistant, by writing to EEPROM or some other mechanism.  Under
	 * Stroker, this feature is not implemented
	 *
	 */

	public boolean canSaveThermoElectricState(int index) {

		return false;

	}

	/**
	 * Save the state of the given TE to nonvolatile memory.  This feature is
	 * not offered by the ThermoElectricFeatureImpl_1064M
	 *
	 */

	public void saveThermoElectricState(Protocol protocol, Bus bus,
			int index) throws FeatureException {

		// This device cannot save its TE state
		throw new FeatureException("Device does not support saving TE state.");

	}

	/**
	 * Get the minimum setpoint temperature, in Celsius, at which the given
	 * (zero-indexed) thermoelectric unit can be set. Under Stroker, this is
	 * constant
	 *
	 */

	public double getSetPointMinimumCelsius(int index) {

		if ((index >= 0) && (index < getNumberOfThermoElectricControllers())) {

			return STROKER_TE_MIN_SETPOINT_C;

		} else {
			throw new IllegalArgumentException("Invalid TEC unit index: " + index);
		}

	}

	/**
	 * Get the maximum set point temperature, in Celsius, at which the given
	 * (zero-indexed) thermoelectric unit can be set
	 *
	 */

	public double getSetPointMaximumCelsius(int index) {

		if ((index >= 0) && (index < getNumberOfThermoElectricControllers())) {

			return STROKER_TE_MAX_SETPOINT_C;

		} else {
			throw new IllegalArgumentException("Invalid TEC unit index: " + index);
		}

	}

	/**
	 * Get the set point increment, in Celsius, with which the given
	 * (zero-indexed) thermoelectric unit can be set
	 *
	 */

	public double getSetPointIncrementCelsius(int index) {

		if ((index >= 0) && (index < getNumberOfThermoElectricControllers())) {

			return 1.0;

		} else {
			throw new IllegalArgumentException("Invalid TEC unit index: " + index);
		}

	}
}
