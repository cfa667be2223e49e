package com.ralvadex.omnidriver.vendors.ooi.features.temperature;

import com.ralvadex.omnidriver.common.exceptions.FeatureException;
import com.ralvadex.omnidriver.common.interfaces.Bus;
import com.ralvadex.omnidriver.common.interfaces.Module;
import com.ralvadex.omnidriver.common.interfaces.Protocol;
import com.ralvadex.ooiutils.readers.BundleReader;

import java.util.logging.Level;
import java.util.logging.Logger;

/* Abstract thermoelectric feature for the classic OOI spectrometer */


abstract public class ThermoElectricFeatureImpl_Legacy
		extends ThermoElectricFeatureBase {

	/**
	 * which thermoelectric units have had the enable forced to true as part of workaround through thermoelectric.
	 */

	protected boolean[] teEnableOverride;

	/**
	 * These are non-final instance fields so that subclass constructors can change them; the NIR
	 * subclass raises the maximum to 40.0.
	 */
	protected double SETPOINT_MIN_DEGREES_C = -40.0;
	protected double SETPOINT_MAX_DEGREES_C = 25.0;
	protected double SETPOINT_INCREMENT = 0.1;
	/**
	 * Set point scale used for EEPROM storage: 10 counts per degree, so 25.0 °C is stored as 250
	 * counts.
	 */
	protected double COUNTS_PER_DEGREES_C = 10.0; 

	protected double SETPOINT_DEFAULT_DEGREES_C = -10.0;

	/**
	 * Construct ThermoElectricFeatureImpl_Legacy.
	 */
	protected ThermoElectricFeatureImpl_Legacy(Module moduleDescriptor,
			Object synchObject) {
		super(moduleDescriptor, synchObject);

		// This array is allocated here rather than in a field initializer, and it is sized from
		// the same constant count as the base class arrays.
		teEnableOverride = new boolean[getNumberOfThermoElectricControllers()];

	}

	/**
	 * Get the number of indexed thermoelectric units managed by this instance. Returns 1,
	 * since there is only ever one unit with this ThermoElectric Feature.
	 *
	 */

	public int getNumberOfThermoElectricControllers() {

		return 1;

	}

	/**
	 * Returns true if a fan control is available, false otherwise
	 *
	 */

	public boolean hasFanEnable(Protocol protocol, Bus bus, int index)
			throws FeatureException {

		synchronized (synchObject) {
			if ((index < 0) || (index >= this.getNumberOfThermoElectricControllers())) {
				throw new IllegalArgumentException("Invalid themoelectric unit index: " + index);
			}

			return true;
		}

	}

	/**
	 * Get the minimum setpoint temperature, in Celsius, at which the given
	 * (zero-indexed) thermoelectric unit can be set.
	 *
	 * @param index the index of the TE controller
	 */

	public double getSetPointMinimumCelsius(int index) {

		synchronized (synchObject) {
			if ((index < 0) || (index >= this.getNumberOfThermoElectricControllers())) {
				throw new IllegalArgumentException("Invalid themoelectric unit index: " + index);
			}

			return SETPOINT_MIN_DEGREES_C;
		}

	}

	/**
	 * Get the maximum set point temperature, in Celsius, at which the given
	 * (zero-indexed) thermoelectric unit can be set
	 *
	 * @param index the index of the TE controller
	 */

	public double getSetPointMaximumCelsius(int index) {

		synchronized (synchObject) {
			if ((index < 0) || (index >= this.getNumberOfThermoElectricControllers())) {
				throw new IllegalArgumentException("Invalid themoelectric unit index: " + index);
			}

			return SETPOINT_MAX_DEGREES_C;
		}

	}

	/**
	 * Get the set point increment, in Celsius, with which the given
	 * (zero-indexed) thermoelectric unit can be set
	 *
	 * @param index the index of the TE controller
	 */

	public double getSetPointIncrementCelsius(int index) {

		synchronized (synchObject) {
			if ((index < 0) || (index >= this.getNumberOfThermoElectricControllers())) {
				throw new IllegalArgumentException("Invalid themoelectric unit index: " + index);
			}

			return SETPOINT_INCREMENT;
		}

	}

	/**
	 * Get the default set point, in celsius, for the indicated thermoelectric unit
	 *
	 */

	protected double getDefaultThermoElectricSetPointCelsius(int index) {

		// Unlike the min and max getters, this performs no index check.
		return SETPOINT_DEFAULT_DEGREES_C;

	}

	/**
	 * Return a description of this feature.
	 *
	 */

	public String getFeatureDescription() {
		synchronized (synchObject) {
			return BundleReader.getMessage(ThermoElectricFeatureImpl_Legacy.class, "TXT_ThemoElectricFeature");
		}
	}

	/**
	 * Special implementation of fan enable, to work around the themoelectric lock-up bug in
	 * some implementations.
	 */

	@Override
	public void setFanEnable(Protocol protocol, Bus bus, int index,
			boolean fanEnable)
			throws FeatureException {

		synchronized (synchObject) {
			// Verify that the index represents a valid TE unit
			if ((index < 0) || (index >= this.getNumberOfThermoElectricControllers())) {
				throw new IllegalArgumentException("Invalid themoelectric unit index: " + index);
			}

			if (true == fanEnable) {
				// The fan is turned on first, so the TE override below sees fanEnable true and
				// actually writes the enable.
				super.setFanEnable(protocol, bus, index, true);

				// turn TE on if it was overriden
				if (true == this.teEnableOverride[index]) {

					// The enable is sent 10 times with 20 ms pauses, about 200 ms in total. Each
					// pass also re-sends the set point once one has been set.
					for (int i = 0; i < 10; i++) {
						this.setThermoElectricEnable(protocol, bus, index, true);

						try {
							Thread.sleep(20);
						} catch (InterruptedException ex) {
							// An interrupt is logged, the interrupt flag is restored, and the
							// loop stops.
							Logger.getLogger(ThermoElectricFeatureImpl_Legacy.class.getName()).log(Level.SEVERE, null, ex);
							Thread.currentThread().interrupt();
							break;
						}
					}

				}

			} else {
				// The TE is turned off while the fan is still on, and the fan is switched off only
				// afterwards.
				if (true == this.teEnable[index]) {
					// All ten disables still go out, because the fan is switched off below; an
					// interrupt is logged and the flag is restored after the loop.
					boolean interrupted = false;
					for (int i = 0; i < 10; i++) {
						this.setThermoElectricEnable(protocol, bus, index, false);

						try {
							Thread.sleep(20);
						} catch (InterruptedException ex) {
							Logger.getLogger(ThermoElectricFeatureImpl_Legacy.class.getName()).log(Level.SEVERE, null, ex);
							interrupted = true;
						}
					}
					if (interrupted) {
						Thread.currentThread().interrupt();
					}

					// This must come after the disable loop, because each disable call clears the
					// override. Setting it here makes the next fan-on restore the TE.
					this.teEnableOverride[index] = true;
				}

				super.setFanEnable(protocol, bus, index, false);
			}
		}

	}

	/**
	 * This special implementation of the thermoelectric enable is intended as a
	 * workaround for the themoelectric-fan interaction bug found in the
	 * base unit.
	 *
	 */
	@Override
	public void setThermoElectricEnable(Protocol protocol, Bus bus,
			int index, boolean enable)
			throws FeatureException {

		synchronized (synchObject) {
			// Verify that the index represents a valid TE unit
			if ((index < 0) || (index >= this.getNumberOfThermoElectricControllers())) {
				throw new IllegalArgumentException("Invalid themoelectric unit index: " + index);
			}

			// Do not enable the TE while the fan is off; remember the request instead
			if (enable == true && false == this.fanEnable[index])
			{
				// An enable requested while the fan is off is only remembered. The device is not
				// written, teEnable stays unchanged and no exception is thrown. Since fanEnable
				// starts false, this also applies to a fresh instance.
				this.teEnableOverride[index] = true;
			} else {
				// Disables, and enables made while the fan is on, pass through to the base class.
				// The pending request is cleared only if that write succeeds.
				super.setThermoElectricEnable(protocol, bus, index, enable);

				this.teEnableOverride[index] = false;
			}
		}

	}
}
