/*
 * Gives callers raw access to a fixed count of EEPROM slots as byte arrays, wrapping the
 * single-slot read and write inherited from EEPROMSlotFeatureBase with a check of the slot number
 * against that count. Every operation except the slot-count getter runs while holding synchObject,
 * the lock object handed in at construction, so calls sharing that object never overlap. The bulk
 * read goes through the overridable single-slot read, so a subclass that overrides it changes both
 * paths.
 */
package com.ralvadex.omnidriver.vendors.ooi.features.eepromslots;

import com.ralvadex.omnidriver.api.constants.families.FeatureFamilies;
import com.ralvadex.omnidriver.api.constants.families.FeatureFamily;
import com.ralvadex.omnidriver.common.exceptions.FeatureException;
import com.ralvadex.omnidriver.common.interfaces.Bus;
import com.ralvadex.omnidriver.common.interfaces.Module;
import com.ralvadex.omnidriver.common.interfaces.Protocol;
import com.ralvadex.omnidriver.common.interfaces.ProtocolHelper;
import com.ralvadex.ooiutils.readers.BundleReader;

public class EEPROMSlotFeatureImpl extends EEPROMSlotFeatureBase implements EEPROMSlotFeature {

	public EEPROMSlotFeatureImpl (Module moduleDescriptor, Object synchObject,
		ProtocolHelper [] helpers, int numberOfSlots) {
		super (moduleDescriptor, synchObject, helpers);
		
		// The negative count is rejected before it is stored; the field initializer of 0 has
		// already run by this point, so this assignment is the value that stays.
		synchronized (this.synchObject) {
			if (numberOfSlots < 0) {
				throw new IllegalArgumentException ("Number of Slots must be positive");
			}
			this.numberOfSlots = numberOfSlots;
		}   
	}

	//***************************************************************************************
	//
	// EEPROMSlotFeature implementation 
	//
	//***************************************************************************************

	public byte[][] readAllEEPROMSlots (Protocol protocol, Bus bus)
		throws FeatureException {
		synchronized (this.synchObject) {
			// One entry per slot; with zero slots the result is an empty array and no device
			// access happens, and with 3 slots, slots 0, 1 and 2 are read in that order.
			byte[][] retval = new byte[this.numberOfSlots][];
			for (int i = 0; i < this.numberOfSlots; i++) {
				// Dispatches through this, so a subclass override of readEEPROMSlot, such as a
				// channel-selecting wrapper, runs for every slot.
				retval[i] = this.readEEPROMSlot (protocol, bus, i);
			}
			return retval;
		}
	}

	public byte[] readEEPROMSlot (Protocol protocol, Bus bus, int slotNumber)
		throws FeatureException {
		synchronized (this.synchObject) {
			if (slotNumber < 0) {
				throw new IllegalArgumentException ("Slot number must be positive.");
			} else if (slotNumber > this.numberOfSlots) {
				throw new IllegalArgumentException ("EEPROM Slot out of bounds.");
			}
			// Only reached once the slot number has passed both range checks.
			return super.readEEPROMSlot (protocol, bus, slotNumber);
		}
	}

	public void writeEEPROMSlot (Protocol protocol, Bus bus, int slotNumber, 
		byte[] contents) throws FeatureException {
		
		synchronized (this.synchObject) {
			if (slotNumber < 0) {
				throw new IllegalArgumentException ("Slot number must be positive.");
			} else if (slotNumber > this.numberOfSlots) {
				throw new IllegalArgumentException ("EEPROM Slot out of bounds.");
			}
			super.writeEEPROMSlot (protocol, bus, slotNumber, contents);
		}
	}

	public int getNumberOfEEPROMSlots ()
		{return this.numberOfSlots;
	}
	

	//***************************************************************************************
	//
	// FeatureInterfaceProvider implementation 
	//
	//***************************************************************************************
	
	public FeatureFamily getFeatureFamily() {
		synchronized (this.synchObject) {
			return FeatureFamilies.OOI_EEPROM_FEATURE;
		}
	}

	public String getFeatureDescription() {
		synchronized (this.synchObject) {
			return BundleReader.getMessage (EEPROMSlotFeatureImpl.class, "TXT_EEPROMSlotFeature_Description");
		}

	}

	// attribute
	protected int numberOfSlots = 0;


}
