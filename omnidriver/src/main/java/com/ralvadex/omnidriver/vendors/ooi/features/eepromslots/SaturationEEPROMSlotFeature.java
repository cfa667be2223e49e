/*
 * Keeps a device's saturation level in four bytes of one EEPROM slot and caches it. initialize, or
 * a successful setSaturation, must precede getSaturation: initialize reads the slot, extracts
 * bytes 4 to 7 and marks the cache valid, or marks it invalid if the slot is null, short or
 * unreadable. setSaturation does a read-modify-write of the whole slot so the other bytes are
 * preserved, then updates the cache. getSaturation never touches the device; it only returns the
 * cached value or throws.
 */
package com.ralvadex.omnidriver.vendors.ooi.features.eepromslots;

import com.ralvadex.omnidriver.api.adapters.DeviceInterfaceHelper;
import com.ralvadex.omnidriver.api.adapters.OOISaturationConfigurationFeatureAdapter;
import com.ralvadex.omnidriver.api.constants.families.FeatureFamilies;
import com.ralvadex.omnidriver.api.constants.families.FeatureFamily;
import com.ralvadex.omnidriver.api.features.FeatureInterface;
import com.ralvadex.omnidriver.common.exceptions.FeatureException;
import com.ralvadex.omnidriver.common.interfaces.Bus;
import com.ralvadex.omnidriver.common.interfaces.Module;
import com.ralvadex.omnidriver.common.interfaces.Protocol;
import com.ralvadex.omnidriver.common.interfaces.ProtocolHelper;
import com.ralvadex.omnidriver.vendors.ooi.features.spectrometer.SaturationConfigurationFeature;
import com.ralvadex.ooiutils.readers.BundleReader;
import com.ralvadex.ooiutils.routines.ByteRoutines;

public class SaturationEEPROMSlotFeature extends EEPROMSlotFeatureBase implements SaturationConfigurationFeature { 

	/**
	 * Slot index holding the value, fixed at construction.
	 */
	protected final int saturationSlot;
	protected int saturation = 0;
	private boolean valid = false; // signals a valid saturation value

	public SaturationEEPROMSlotFeature (Module moduleDescriptor, Object synchObject,
		ProtocolHelper [] helpers, int saturationSlot) {
		super (moduleDescriptor, synchObject, helpers);
		
		this.saturationSlot = saturationSlot;
	}
	
	//==========================================================================
	//
	//   Must be invoked explicitly to initialize saturation
	//
	//==========================================================================

	public boolean initialize (Protocol protocol, Bus bus)
	{
		synchronized (this.synchObject) {
			try {
				// saturation is stored little-endian in bytes 4..7 of the slot
				byte[] data = readEEPROMSlot (protocol, bus, saturationSlot);
				// Fewer than 8 bytes cannot hold bytes 4 to 7, so the cache is marked invalid
				// instead of indexing past the end.
				if(null != data && data.length >= 8) {
					this.saturation = ByteRoutines.makeDWord (data[7], data[6], data[5], data[4]);
					valid = true;
				}
				else
					valid = false;
			} catch (FeatureException ex) {
				// A failed read is swallowed here; callers learn of it only when getSaturation
				// throws.
				valid = false;
			}
		}
		// always reports success; validity is tracked separately
		return true;
	}
	
	//==========================================================================
	//
	//   SaturationConfigurationFeature implementation
	//
	//==========================================================================

	public int getSaturation ()
	throws FeatureException {
		// Covers both cases: initialize never called, or it could not decode the slot.
		if (false == this.valid) {
			throw new FeatureException ("Saturation was not initialized or the configuration is invalid");
		}
		return this.saturation;
	}

	public void setSaturation (Protocol protocol, Bus bus, int saturation)
	throws FeatureException {
		synchronized (this.synchObject) {
		// The full slot is read first so bytes outside 4 to 7 are written back unchanged.
		byte[] data = readEEPROMSlot (protocol, bus, saturationSlot);
		if(null != data && data.length >= 8) {
			// Least significant byte goes to index 4: 4000 (0x0FA0) becomes 0xA0, 0x0F, 0x00, 0x00
			// in bytes 4 to 7.
			data[4] = (byte) (saturation & 0xFF);
			data[5] = (byte)((saturation >> 8) & 0xFF);
			data[6] = (byte)((saturation >> 16) & 0xFF);
			data[7] = (byte)((saturation >> 24) & 0xFF);
			writeEEPROMSlot (protocol, bus, saturationSlot, data);
			// Cache and flag change only after writeEEPROMSlot returns; if the write throws, the
			// old cached value and validity stay.
			this.saturation = saturation;
			valid = true;
		} else {
			throw new FeatureException ("Could not read saturation EEPROM slot.");
		}
		}
	}

	//===========================================================================================
	//
	//   FeatureInterfaceProvider implementation
	//
	//===========================================================================================

	public FeatureFamily getFeatureFamily() {
		return FeatureFamilies.OOI_SATURATION_CONFIGURATION_FEATURE;
	}

	public String getFeatureDescription() {
		synchronized (this.synchObject) {
			return BundleReader.getMessage (SaturationConfigurationFeature.class, "TXT_ProgrammableSaturationFeature");
		}
	}

	public FeatureInterface getFeatureInterface (Protocol protocol, Bus bus, DeviceInterfaceHelper deviceInterface) {
		return new OOISaturationConfigurationFeatureAdapter (this, protocol, bus, deviceInterface);
	}
}
