package com.ralvadex.omnidriver.vendors.ooi.features.temperature;

import com.ralvadex.omnidriver.api.adapters.DeviceInterfaceHelper;
import com.ralvadex.omnidriver.api.adapters.OOIThermoElectricFeatureAdapter;
import com.ralvadex.omnidriver.api.constants.families.FeatureFamilies;
import com.ralvadex.omnidriver.api.constants.families.FeatureFamily;
import com.ralvadex.omnidriver.api.features.FeatureInterface;
import com.ralvadex.omnidriver.common.baseclasses.FeatureImpl;
import com.ralvadex.omnidriver.common.exceptions.FeatureException;
import com.ralvadex.omnidriver.common.exceptions.FeatureProtocolNotFoundException;
import com.ralvadex.omnidriver.common.exceptions.ProtocolException;
import com.ralvadex.omnidriver.common.interfaces.Bus;
import com.ralvadex.omnidriver.common.interfaces.Module;
import com.ralvadex.omnidriver.common.interfaces.Protocol;
import com.ralvadex.omnidriver.vendors.ooi.protocols.interfaces.ThermoElectricProtocolInterface;

/**
 *  An abstract thermoelectric feature that implements the basic version of many of the thermoelectric functions.
 *
 */


abstract public class ThermoElectricFeatureBase
		extends FeatureImpl
		implements ThermoElectricFeature {

	/**
	 * The user initialized has been completed. This prevents any calls to
	 * writeThermoElectricEnable prior to an explicitly written set point value.
	 */
	protected boolean[] userInitialized = new boolean[getNumberOfThermoElectricControllers()];
	/**
	 * Enable state of each thermoelectric unit
	 */

	protected boolean[] teEnable = new boolean[getNumberOfThermoElectricControllers()];
	/**
	 * These arrays are sized by calling getNumberOfThermoElectricControllers() from field
	 * initializers, which run before any subclass constructor body. That method must therefore not
	 * depend on subclass fields; every subclass here returns a constant 1. Entries start as false
	 * or 0.0.
	 */
	protected boolean[] fanEnable = new boolean[getNumberOfThermoElectricControllers()];
	protected double[] setPointCelsius = new double[getNumberOfThermoElectricControllers()];

	/**
	 * Get the default set point for the given (zero-indexed) thermoelectric unit.
	 *
	 */

	abstract protected double getDefaultThermoElectricSetPointCelsius(int index);

	/**
	 * Construct a ThermoElectricFeatureBase instance, given a Module descriptor and
	 * a synchobject
	 *
	 */

	public ThermoElectricFeatureBase(Module moduleDescriptor,
			Object synchObject) {

		super(moduleDescriptor, synchObject, null);

	}

	/**
	 * Enable or disable the indicated thermoelectric unit
	 *
	 */

	public void setThermoElectricEnable(Protocol protocol, Bus bus, int index,
			boolean enable)
			throws FeatureException {

		// Every read and write of the per-unit state arrays happens while holding synchObject, so
		// the cached state and the device writes stay in step.
		synchronized (synchObject) {

			// Verify that the index represents a valid TE unit
			if ((index < 0) || (index >= this.getNumberOfThermoElectricControllers())) {
				throw new FeatureException("Invalid TE unit index: " + index);
			}

			// First, try and find a ThermoElectricProtocol implementation
			ThermoElectricProtocolInterface teProtocolInterface = null;
			try {

				teProtocolInterface = lookupProtocolImpl(protocol,
						ThermoElectricProtocolInterface.class);

			} catch (FeatureProtocolNotFoundException ex) {
				// The lookup failure is rethrown with a fixed message, and the original exception
				// is not chained.
				throw new FeatureProtocolNotFoundException("Could not find matching protocol implementation to control TE");
			}

			// Allow the protocolInterface to catch any protocol exceptions

			try {
				teProtocolInterface.writeThermoElectricEnable(bus, index, enable);
				// The cached enable state changes only after the device write succeeds, so it
				// always mirrors the last successful write.
				this.teEnable[index] = enable;
			} catch (ProtocolException ex) {
				throw new FeatureException("Caught protocol exception: " + ex.getMessage());
			}

			// If the TE has been initialized and enabled, set the appropriate setpoint
			if (this.userInitialized[index] && this.teEnable[index]) {
				// The stored set point is re-sent only after one was explicitly set, so enabling
				// never pushes the subclass default to the device. The nested call takes
				// synchObject again, which is allowed because Java monitors are reentrant.
				setThermoElectricSetPointCelsius(protocol, bus, index,
						this.setPointCelsius[index]);
			}

		}

	}

	/**
	 * Get the current state (enabled / disabled) of the indicated thermoelectric unit.
	 *
	 */

	public boolean getThermoElectricEnable(Protocol protocol, Bus bus,
			int index)
			throws FeatureException {

		synchronized (synchObject) {

			// Verify that the index represents a valid TE unit
			if ((index < 0) || (index >= this.getNumberOfThermoElectricControllers())) {
				throw new FeatureException("Invalid TE unit index: " + index);
			}

			// This returns the cached state without querying the device. It reads false until the
			// unit has been enabled through this instance.
			return this.teEnable[index];
		}

	}

	/**
	 * Enable or disable the fans attached to the TE.
	 *
	 */

	public void setFanEnable(Protocol protocol, Bus bus, int index,
			boolean enable)
			throws FeatureException {

		synchronized (synchObject) {

			// Verify that the index represents a valid TE unit
			if ((index < 0) || (index >= this.getNumberOfThermoElectricControllers())) {
				throw new FeatureException("Invalid TE unit index: " + index);
			}

			// First, try and find a ThermoElectricProtocol implementation
			ThermoElectricProtocolInterface teProtocolInterface = null;
			try {
				teProtocolInterface = lookupProtocolImpl(protocol,
						ThermoElectricProtocolInterface.class);
			} catch (FeatureProtocolNotFoundException ex) {
				throw new FeatureProtocolNotFoundException("Could not find matching protocol implementation to control TE");
			}

			// Allow the protocolInterface to catch any protocol exceptions
			try {
				teProtocolInterface.writeFanEnable(bus, index, enable);
				this.fanEnable[index] = enable;
			} catch (ProtocolException ex) {
				throw new FeatureException("Caught protocol exception: " + ex.getMessage());
			}

		}
	}

	/**
	 * Return the current state of the fan attached to the themoelectric.
	 *
	 */

	public boolean getFanEnable(Protocol protocol, Bus bus, int index)
			throws FeatureException {

		synchronized (synchObject) {

			// Verify that the index represents a valid TE unit
			if ((index < 0) || (index >= this.getNumberOfThermoElectricControllers())) {
				throw new FeatureException("Invalid TE unit index: " + index);
			}

			return this.fanEnable[index];
		}

	}

	/**
	 * Set set point of the themoelectric in Celsius. The set point is checked
	 * against the minimum and maximum set point of the unit.
	 *
	 */

	public void setThermoElectricSetPointCelsius(Protocol protocol, Bus bus,
			int index, double setPointCelsius)
			throws FeatureException {

		synchronized (synchObject) {

			// Verify that the index represents a valid TE unit
			if ((index < 0) || (index >= this.getNumberOfThermoElectricControllers())) {
				throw new FeatureException("Invalid TE unit index: " + index);
			}

			ThermoElectricProtocolInterface teProtocolInterface = null;

			// Verify that the set point is within range
			if ((setPointCelsius > getSetPointMaximumCelsius(index))
					|| (setPointCelsius < getSetPointMinimumCelsius(index))) {

				// Both bounds are inclusive, and the check runs before any device access. With the
				// 1064M limits of -10.0 to 6.0, a value of 6.0 is accepted and 6.1 is rejected.
				throw new FeatureException("Desired set point out of range.");
			}

			// First, try and find a ThermoElectricProtocol implementation
			try {
				teProtocolInterface = lookupProtocolImpl(protocol,
						ThermoElectricProtocolInterface.class);
			} catch (FeatureProtocolNotFoundException ex) {
				throw new FeatureProtocolNotFoundException("Could not find matching protocol implementation to control TE");
			}

			// Allow the protocolInterface to catch any protocol exceptions
			try {
				teProtocolInterface.writeThermoElectricSetPointCelsius(bus, index,
						setPointCelsius);
				// The set point is cached only on a successful write. userInitialized is set after
				// the try block, so a protocol failure leaves both unchanged.
				this.setPointCelsius[index] = setPointCelsius;
			} catch (ProtocolException ex) {
				throw new FeatureException("Caught protocol exception: " + ex.getMessage());
			}

			// Record that the device has been initialized by explicitly setting
			// the set point
			this.userInitialized[index] = true;

		}

	}

	/**
	 * Get the set point in Celsius of the themoelectric.
	 *
	 */

	public double getThermoElectricSetPointCelsius(Protocol protocol,
			Bus bus, int index)
			throws FeatureException {

		synchronized (synchObject) {

			// Verify that the index represents a valid TE unit
			if ((index < 0) || (index >= this.getNumberOfThermoElectricControllers())) {
				throw new FeatureException("Invalid TE unit index: " + index);
			}

			// Return the set-point as set by the user if it has been set
			// Otherwise, return the default
			if (this.userInitialized[index]) {
				return setPointCelsius[index];
			} else {
				// Until a set point has been written, this reports the subclass default, while the
				// cached array still holds 0.0.
				return this.getDefaultThermoElectricSetPointCelsius(index);
			}

		}

	}

	/**
	 * Get the actual temperature in Celsius of the themoelectric.
	 *
	 */

	public double getThermoElectricTemperatureCelsius(Protocol protocol,
			Bus bus, int index)
			throws FeatureException {

		synchronized (synchObject) {

			// Verify that the index represents a valid TE unit
			if ((index < 0) || (index >= this.getNumberOfThermoElectricControllers())) {
				throw new FeatureException("Invalid TE unit index: " + index);
			}

			// Call the protocol interface to read the temperature as expected
			ThermoElectricProtocolInterface teProtocolInterface = null;
			try {
				teProtocolInterface = lookupProtocolImpl(protocol,
						ThermoElectricProtocolInterface.class);
			} catch (FeatureProtocolNotFoundException ex) {
				throw new FeatureProtocolNotFoundException("Could not find matching protocol implementation to control TE");
			}

			// Allow the protocolInterface to catch any protocol exceptions
			try {
				// Unlike the other getters, this one always queries the device.
				return teProtocolInterface.readThermoElectricTemperatureCelsius(bus, index);
			} catch (ProtocolException ex) {
				throw new FeatureException("Caught protocol exception: " + ex.getMessage());
			}

		}

	}

	/**
	 * Finalize.
	 *
	 */

	public boolean finalize(Protocol protocol, Bus bus) {

		// Cycle through all of this feature's
		// TE units and turn them off
		int unitCount = this.getNumberOfThermoElectricControllers();

		// Each unit is turned off in turn. A failure is swallowed so that the remaining units are
		// still tried and super.finalize always runs.
		for (int i = 0; i < unitCount; i++) {

			try {
				// This goes through the overridable setter, so subclass workarounds also apply
				// during shutdown.
				this.setThermoElectricEnable(protocol, bus, i, false);
			} catch (FeatureException fe) {
				// Failure to turn a unit off is ignored
			}

		}

		return super.finalize(protocol, bus);

	}

	@Override
	public FeatureFamily getFeatureFamily() {

		synchronized (synchObject) {
			return FeatureFamilies.OOI_THERMOELECTRIC_FEATURE;
		}
		
	};

	/**
	 *  Return an instance of adapter class that implements FeatureInterface using this instance.
	 *
	 */

	public FeatureInterface getFeatureInterface(Protocol protocol,
			Bus bus,
			DeviceInterfaceHelper deviceInterface) {

		// A new adapter is built on every call; it wraps this instance together with the given
		// protocol and bus.
		return new OOIThermoElectricFeatureAdapter(this,
				protocol,
				bus,
				deviceInterface);

	}

}
