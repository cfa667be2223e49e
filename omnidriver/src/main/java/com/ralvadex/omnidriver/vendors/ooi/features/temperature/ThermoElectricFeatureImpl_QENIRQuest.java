package com.ralvadex.omnidriver.vendors.ooi.features.temperature;

import com.ralvadex.omnidriver.common.exceptions.FeatureException;
import com.ralvadex.omnidriver.common.interfaces.Bus;
import com.ralvadex.omnidriver.common.interfaces.Module;
import com.ralvadex.omnidriver.common.interfaces.Protocol;
import com.ralvadex.omnidriver.common.interfaces.ProtocolHelper;
import com.ralvadex.omnidriver.vendors.ooi.features.eepromslots.EEPROMSlotFeature;
import com.ralvadex.omnidriver.vendors.ooi.features.eepromslots.EEPROMSlotFeatureImpl;
import com.ralvadex.omnidriver.vendors.ooi.protocols.ooilegacy.exchanges.QEReadDetectorTemperatureExchange;
import com.ralvadex.omnidriver.vendors.ooi.protocols.ooilegacy.exchanges.QESetTECEnableExchange;
import com.ralvadex.omnidriver.vendors.ooi.protocols.ooilegacy.exchanges.QESetTECSetPointExchange;
import com.ralvadex.omnidriver.vendors.ooi.protocols.ooilegacy.exchanges.SetQEFanEnableExchange;
import com.ralvadex.omnidriver.vendors.ooi.protocols.ooilegacy.impls.OOILegacyEEPROMProtocol;
import com.ralvadex.omnidriver.vendors.ooi.protocols.ooilegacy.impls.OOIThermoElectricProtocol;
import com.ralvadex.ooiutils.routines.ByteRoutines;

import java.util.logging.Level;
import java.util.logging.Logger;

/**
 *  A temperature feature for the Ocean Optics QE and NIRQuest
 *
 */




public class ThermoElectricFeatureImpl_QENIRQuest
		extends ThermoElectricFeatureImpl_Legacy {

	/**
	 * This is the EEPROM slot holding the saved TE state. Bytes 0 and 1 hold the enable and fan
	 * flags, and bytes 2 and 3 hold the set point in counts.
	 */
	protected static final int /* byte */ TEC_STATE_SLOT = 17;


	/**
	 * Construct ThermoElectricFeatureImpl_QENIRQuest.
	 *
	 */

	public ThermoElectricFeatureImpl_QENIRQuest(Module moduleDescriptor,
			Object synchObject) {

		super(moduleDescriptor, synchObject);

		synchronized (synchObject) {

			// Set QE / NIRQuest values for each protocol implementation
			QESetTECEnableExchange setTECEnableExchange =
					new QESetTECEnableExchange();

			SetQEFanEnableExchange setFanEnableExchange =
					new SetQEFanEnableExchange();

			QEReadDetectorTemperatureExchange readDetectorTemperatureExchange =
					new QEReadDetectorTemperatureExchange();

			QESetTECSetPointExchange setTECSetPointExchange =
					new QESetTECSetPointExchange();

			OOIThermoElectricProtocol tecProtocol =
					new OOIThermoElectricProtocol(setTECEnableExchange,
					setFanEnableExchange,
					setTECSetPointExchange,
					readDetectorTemperatureExchange);

			protocolHelperCollection.add(tecProtocol);

		}

	}

	/**
	 * Initialize ThermoElectricFeatureImpl_QENIRQuest.  Restores the TE state
	 * saved in the EEPROM, if the slot holds a valid state.
	 *
	 */

	public boolean initialize(Protocol protocol, Bus bus) {

		synchronized (synchObject) {

			try {

				EEPROMSlotFeature eeprom = new EEPROMSlotFeatureImpl(moduleDescriptor,
						synchObject,
						new ProtocolHelper[] { new OOILegacyEEPROMProtocol() },
						18);

				// The slot must return at least 15 bytes. A shorter array makes the arraycopy
				// below throw an unchecked exception that the FeatureException handler does not
				// catch.
				byte[] retval = eeprom.readEEPROMSlot(protocol, bus, TEC_STATE_SLOT);

				// Leave the device as it is if the slot holds no valid TEC state
				if (((retval[0] != 0x00) && (retval[0] != 0x01)) // TEC enable state
						|| ((retval[1] != 0x00) && (retval[1] != 0x01))) // Fan enable status
				{
					// A slot whose flag bytes are not exactly 0 or 1 is treated as holding no
					// saved state. Initialization then reports success without touching the device
					// or calling super.initialize.
					return true;
				}

				byte[] tecState = new byte[15];
				System.arraycopy(retval, 0, tecState, 0, tecState.length);

				// Get update values
				teEnable[0] = (tecState[0] & 0x01) != 0;
				// The cached state is loaded directly, and the setters below then push it to the
				// device.
				fanEnable[0] = (tecState[1] & 0x01) != 0;
				// Byte 3 is passed first, mirroring saveThermoElectricState, which stores the low
				// byte in byte 2 and the high byte in byte 3. For example, 250 counts divided by
				// 10 gives 25.0 °C.
				double sp = ByteRoutines.makeWord(tecState[3],
						tecState[2]);
				if (sp != 0.0) sp /= COUNTS_PER_DEGREES_C;
				setPointCelsius[0] = sp;

				// Set the values
				setThermoElectricEnable(protocol, bus, 0, this.teEnable[0]);
				// This runs after the TE call, so the Legacy fan logic sees the restored teEnable.
				// With TE on and fan off, it sends the TE-off sequence and leaves the enable
				// pending.
				setFanEnable(protocol, bus, 0, this.fanEnable[0]);
				// A saved set point outside -40.0 to 25.0 throws here, so initialization returns
				// false. On success, userInitialized is set and the set point is re-sent on later
				// enables.
				setThermoElectricSetPointCelsius(protocol, bus, 0, this.setPointCelsius[0]);

				// The result of super.initialize is ignored, so true is returned either way.
				super.initialize(protocol, bus);
				return true;

			} catch (FeatureException ex) {
				Logger.getAnonymousLogger().log(Level.SEVERE, "WARNING: Caught Exception During Initialization: {0}", ex.getMessage());
			}


			return false;

		}

	}

	/**
	 * Tell if the given TE is capable of having its current state made
	 * persistant, by writing to EEPROM or some other mechanism.  For the current
	 * platform, all thermoelectric units can be saved to their EEPROM slots
	 *
	 */
	public boolean canSaveThermoElectricState(int index) {

		synchronized (synchObject) {

			// Verify that the index represents a valid TE unit
			if ((index < 0) || (index >= this.getNumberOfThermoElectricControllers())) {
				throw new IllegalArgumentException("Invalid TEC unit index: " + index);
			}

		}


		return true;
	}

	/**
	 * Save the state of the given TE to nonvolatile memory.
	 *
	 */

	public void saveThermoElectricState(Protocol protocol, Bus bus, int index)
			throws FeatureException {

		synchronized (synchObject) {

			// Verify that the index represents a valid TE unit
			if (index != 0) {
				// A bad index here throws FeatureException, while the other checks in this class
				// throw IllegalArgumentException.
				throw new FeatureException("Invalid TEC unit index: " + index);
			}

			EEPROMSlotFeature eeprom = new EEPROMSlotFeatureImpl(moduleDescriptor,
					synchObject,
					new ProtocolHelper[] { new OOILegacyEEPROMProtocol() },
					18);

			// This is a read-modify-write: bytes 4 to 14 of the slot are written back unchanged.
			byte[] existingData = eeprom.readEEPROMSlot(protocol, bus, TEC_STATE_SLOT);
			byte[] data = new byte[15];
			System.arraycopy(existingData, 0, data, 0, data.length);
			// The cast truncates toward zero, so 12.37 °C becomes 123 counts and reloads as 12.3.
			// The cached value is saved, which is 0.0 until a set point has been written or
			// loaded, not the default.
			short temperature = ((short) (this.setPointCelsius[index] * this.COUNTS_PER_DEGREES_C));

			// The flags are written as exactly 0 or 1, which is what initialize requires before
			// restoring a slot.
			data[0] = (byte) ((this.teEnable[index]) ? 1 : 0); // TE enable
			data[1] = (byte) ((this.fanEnable[index]) ? 1 : 0); // Fan enable
			data[2] = ByteRoutines.getLowByte(temperature);
			data[3] = ByteRoutines.getHighByte(temperature);
			eeprom.writeEEPROMSlot(protocol, bus, TEC_STATE_SLOT, data);

		}

	}
}
