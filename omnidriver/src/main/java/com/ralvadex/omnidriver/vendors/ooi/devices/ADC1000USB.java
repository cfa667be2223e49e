/*
 * Models a multi-channel device whose main module receives a fixed set of features at
 * construction, while its channel modules are discovered from EEPROM only when initialize runs on
 * a bus. initialize reads a deep-well flag to choose the channel type, sets the master clock to
 * that channel's ADC rate clamped to the device limits, and adds one spectrometer module per set
 * bit in the channel-enable mask. The initialized flag, guarded by synchObject, stops repeated
 * initialize calls from adding channel modules twice; finalize clears it so the next initialize
 * builds them again.
 */
package com.ralvadex.omnidriver.vendors.ooi.devices;

import com.ralvadex.omnidriver.api.constants.families.BusFamily;
import com.ralvadex.omnidriver.api.constants.families.FeatureFamily;
import com.ralvadex.omnidriver.api.constants.families.ProtocolFamilies;
import com.ralvadex.omnidriver.api.constants.families.ProtocolFamily;
import com.ralvadex.omnidriver.common.baseclasses.CleanupPolicy;
import com.ralvadex.omnidriver.common.baseclasses.DeviceImpl;
import com.ralvadex.omnidriver.common.baseclasses.ModuleImpl;
import com.ralvadex.omnidriver.common.exceptions.FeatureException;
import com.ralvadex.omnidriver.common.interfaces.Bus;
import com.ralvadex.omnidriver.common.interfaces.Protocol;
import com.ralvadex.omnidriver.common.interfaces.ProtocolHelper;
import com.ralvadex.omnidriver.vendors.ooi.buses.usb.ADC1000USBUSB;
import com.ralvadex.omnidriver.vendors.ooi.features.continuousstrobe.ContinuousStrobeFeatureImpl_ADC1000USB;
import com.ralvadex.omnidriver.vendors.ooi.features.decouplecorrection.DecoupleCorrectionFeatureImpl;
import com.ralvadex.omnidriver.vendors.ooi.features.eepromslots.EEPROMSlotFeature;
import com.ralvadex.omnidriver.vendors.ooi.features.eepromslots.EEPROMSlotFeatureImpl;
import com.ralvadex.omnidriver.vendors.ooi.features.eepromslots.SerialNumberEEPROMSlotFeature;
import com.ralvadex.omnidriver.vendors.ooi.features.eepromslots.WavelengthEEPROMSlotFeature;
import com.ralvadex.omnidriver.vendors.ooi.features.eepromslots.WavelengthEEPROMSlotFeature_ADC1000USB;
import com.ralvadex.omnidriver.vendors.ooi.features.lightsource.StrobeLampFeatureImpl;
import com.ralvadex.omnidriver.vendors.ooi.features.masterclock.MasterClockFeature;
import com.ralvadex.omnidriver.vendors.ooi.features.masterclock.MasterClockFeatureImpl;
import com.ralvadex.omnidriver.vendors.ooi.features.multichannel.MultiSpectrometerSelectionFeature;
import com.ralvadex.omnidriver.vendors.ooi.features.multichannel.MultiSpectrometerSelectionFeatureImpl;
import com.ralvadex.omnidriver.vendors.ooi.features.serialnumber.SerialNumberFeature;
import com.ralvadex.omnidriver.vendors.ooi.features.spectrometer.ADC1000USBSpectrometerFeature;
import com.ralvadex.omnidriver.vendors.ooi.features.spectrometer.LegacySlaveSpectrometerChannel;
import com.ralvadex.omnidriver.vendors.ooi.features.spectrometer.S1024DeepWellSpectrometerChannel;
import com.ralvadex.omnidriver.vendors.ooi.features.spectrometer.S2000SpectrometerChannel;
import com.ralvadex.omnidriver.vendors.ooi.features.spectrometer.SpectrometerFeature;
import com.ralvadex.omnidriver.vendors.ooi.features.versions.FirmwareVersionFeature;
import com.ralvadex.omnidriver.vendors.ooi.features.versions.FirmwareVersionFeatureImpl_Cypress_OOIUSB;
import com.ralvadex.omnidriver.vendors.ooi.protocols.ooilegacy.exchanges.SelectChannelExchange_ADC1000USB;
import com.ralvadex.omnidriver.vendors.ooi.protocols.ooilegacy.impls.OOILegacyChannelSelectionProtocol;
import com.ralvadex.omnidriver.vendors.ooi.protocols.ooilegacy.impls.OOILegacyEEPROMProtocol;
import com.ralvadex.omnidriver.vendors.ooi.protocols.ooilegacy.impls.OOILegacyMasterClockProtocol_ADC1000USB;
import com.ralvadex.omnidriver.vendors.ooi.protocols.ooilegacy.impls.OOIProtocol;
import com.ralvadex.omnidriver.vendors.ooi.protocols.ooilegacy.impls.OOIStrobeLampProtocol;
import com.ralvadex.ooiutils.readers.BundleReader;

public class ADC1000USB extends DeviceImpl {

	/**
	 * EEPROM slot that contains the bitmask of enabled channels
	 */
	protected static final byte EEPROM_SLOT_CHANNEL_ENABLE = 0x01;

	/**
	 * EEPROM slot that contains whether or not a deep-well device is present
	 */
	protected static final byte EEPROM_SLOT_DEEPWELL = 0x2A;

	protected static final byte EEPROM_SLOT_COUNT = 0x2D;
	
	/**
	 * Matches the eight mask bits checked in initialize; bits above bit 7 are ignored.
	 */
	protected static final int MAXIMUM_CHANNELS           = 8;

	/**
	 * With ADC_RATE_KHZ_MINIMUM, bounds the clock rate sent to the device regardless of what the
	 * channel type reports.
	 */
	protected static final int ADC_RATE_KHZ_MAXIMUM = 1000;
	protected static final int ADC_RATE_KHZ_MINIMUM = 8;

	protected static final int WAVELENGTH_COEFF_COUNT_PER_CHANNEL = 4;
	
	/**
	 * Read and set only inside synchronized(synchObject) in initialize; finalize resets it.
	 */
	private boolean initialized = false;

	/**
	 * Created in the constructor but not added to the main module; each channel's spectrometer
	 * feature receives this one shared instance.
	 */
	private MultiSpectrometerSelectionFeature multiChannelFeature = null;
	
	public ADC1000USB()
	{
		name = "ADC1000-USB";

		// The bus and protocol lists each get one entry, and getSupportedProtocol answers
		// OOI_PROTOCOL for every feature and bus family.
		buses.add(new ADC1000USBUSB());
		protocols.add(new OOIProtocol());

		ModuleImpl moduleDescriptor = new ModuleImpl(this, 0x00, "Main", "Main");
		addModule(moduleDescriptor, CleanupPolicy.KEEP);
		
		// The serial number feature is both a module feature and a property provider under a
		// localized label, as is the firmware version feature below.
		SerialNumberFeature serialNumber = new SerialNumberEEPROMSlotFeature(moduleDescriptor, synchObject, new ProtocolHelper []{
				new OOILegacyEEPROMProtocol()
		});
		moduleDescriptor.addFeature(serialNumber, CleanupPolicy.KEEP);
		moduleDescriptor.addPropertyProvider(BundleReader.getMessage(SerialNumberFeature.class, "TXT_SerialNumberProperty"), serialNumber);
		
		FirmwareVersionFeature cypressVersion = new FirmwareVersionFeatureImpl_Cypress_OOIUSB(moduleDescriptor, synchObject);
		moduleDescriptor.addFeature(cypressVersion, CleanupPolicy.KEEP);
		moduleDescriptor.addPropertyProvider(BundleReader.getMessage(FirmwareVersionFeature.class, "TXT_FirmwareProperty"), cypressVersion);

		multiChannelFeature = new MultiSpectrometerSelectionFeatureImpl(moduleDescriptor, synchObject, new ProtocolHelper [] {
				new OOILegacyChannelSelectionProtocol(new SelectChannelExchange_ADC1000USB())
		});
		
		StrobeLampFeatureImpl strobe = new StrobeLampFeatureImpl(moduleDescriptor, synchObject, new ProtocolHelper [] {
			new OOIStrobeLampProtocol()
		});
		
		moduleDescriptor.addFeature(strobe, CleanupPolicy.KEEP);
		
		ContinuousStrobeFeatureImpl_ADC1000USB continuousStrobe = new ContinuousStrobeFeatureImpl_ADC1000USB(moduleDescriptor, synchObject);
		
		moduleDescriptor.addFeature(continuousStrobe, CleanupPolicy.KEEP);
		
		DecoupleCorrectionFeatureImpl decouple = new DecoupleCorrectionFeatureImpl(moduleDescriptor, synchObject, new ProtocolHelper [] {
				
		});
		
		moduleDescriptor.addFeature(decouple, CleanupPolicy.KEEP);

	}
		
	@Override
	public synchronized boolean initialize(Bus bus) 
	{
		// Holds both this object's monitor and synchObject, the lock also handed to every feature,
		// so EEPROM and clock access here does not interleave with feature calls.
		synchronized(synchObject)
		{
			// A repeat call returns true at once without rereading EEPROM or adding modules again.
			if(true == initialized)
			{
				return true;
			}

			// This module is never passed to addModule, so the EEPROM and clock features built on
			// it serve only this method and do not appear in the device tree.
			ModuleImpl dummyModule = new ModuleImpl(this, -1, "Dummy", "Dummy");

			EEPROMSlotFeature eeprom = new EEPROMSlotFeatureImpl(dummyModule, synchObject, new ProtocolHelper [] {
					new OOILegacyEEPROMProtocol()
			}, EEPROM_SLOT_COUNT);

			Protocol eepromProtocol = this.getProtocolImplementationForFeatureFamily(eeprom.getFeatureFamily(), bus.getBusFamily());

			boolean deepwell = false;

			try 
			{
				// Any positive value selects deep-well channels; zero, a negative value or a
				// NumberFormatException selects S2000. A FeatureException aborts with false and
				// leaves initialized false, so a later call tries again.
				long flag = eeprom.readLong(eepromProtocol, bus, EEPROM_SLOT_DEEPWELL);
				
				if(flag > 0)
				{
					deepwell = true;
				}
			} 
			catch (NumberFormatException ex) 
			{
				deepwell = false;
			} 
			catch (FeatureException ex) 
			{
				return false;	
			}
						
			// Used only to obtain the maximum ADC rate; each channel module later gets its own new
			// instance.
			LegacySlaveSpectrometerChannel channelExemplar;
			
			if(true == deepwell)
			{
				channelExemplar = new S1024DeepWellSpectrometerChannel();
			}
			else
			{
				channelExemplar = new S2000SpectrometerChannel();
			}
						
			MasterClockFeature masterClock = new MasterClockFeatureImpl(dummyModule, synchObject, new ProtocolHelper [] {
					new OOILegacyMasterClockProtocol_ADC1000USB()
			});

			Protocol clockProtocol = this.getProtocolImplementationForFeatureFamily(masterClock.getFeatureFamily(), bus.getBusFamily());
			
			try 
			{
				// Clamped into [8, 1000] kHz: a channel limit of 2000 gives 1000, 500 stays 500,
				// and 4 is raised to 8.
				int maxRateKHz = Math.min(
						ADC_RATE_KHZ_MAXIMUM, 
						channelExemplar.getADCRateMaximumKHz()
						);
				
				maxRateKHz = Math.max(
						ADC_RATE_KHZ_MINIMUM,
						maxRateKHz
						);
												
				masterClock.setMasterClockRateKHz(clockProtocol, bus, maxRateKHz);
			} 
			catch (FeatureException ex) 
			{
				return false;	
			}		
						
			// Stays 0 if the slot value cannot be parsed, which gives no channel modules while
			// initialization still succeeds.
			long enabledChannels = 0;
			
			try 
			{
				enabledChannels = eeprom.readLong(eepromProtocol, bus, EEPROM_SLOT_CHANNEL_ENABLE);
			} 
			catch (NumberFormatException ex)
			{

			}
			catch (FeatureException ex) 
			{
				return false;	
			}	
			
			for(int i = 0; i < MAXIMUM_CHANNELS; ++i)
			{
				// For example, a mask of 5 (binary 101) enables channels 0 and 2, giving modules
				// with IDs 1 and 3 named "Spectrometer 0" and "Spectrometer 2".
				if((enabledChannels & (1 << i)) != 0) // active channel
				{
					// IDs start at i+1 because ID 0 belongs to the main module.
					ModuleImpl channelNode = new ModuleImpl(this, i+1, "Spectrometer module " + i, "Spectrometer " + i);
					
					LegacySlaveSpectrometerChannel channel = null;
					
					if(true == deepwell)
					{
						channel = new S1024DeepWellSpectrometerChannel();
					}
					else
					{
						channel = new S2000SpectrometerChannel();					
					}	
					
					// The channel index i is passed so each module's wavelength coefficients come
					// from its own channel's EEPROM data.
					WavelengthEEPROMSlotFeature wlCoeff = new WavelengthEEPROMSlotFeature_ADC1000USB(
							channelNode, synchObject, new ProtocolHelper[] {new OOILegacyEEPROMProtocol()}, i
							);	
						
					// Channel modules and their features use CleanupPolicy.REMOVE, while the main
					// module's features use KEEP.
					channelNode.addFeature(wlCoeff, CleanupPolicy.REMOVE);
					
					// Receives the shared channel-selection feature and index i along with the
					// channel model and its wavelength feature.
					SpectrometerFeature spectrometer = new ADC1000USBSpectrometerFeature(
							channelNode,
							synchObject,	
							true,
							multiChannelFeature,
							i,	
							channel,
							wlCoeff
						);
						
					channelNode.addFeature(spectrometer, CleanupPolicy.REMOVE);
										
					channelNode.addPropertyProvider(
							BundleReader.getMessage(SpectrometerFeature.class, "TXT_SpectrometerProperty"), 
							spectrometer);					
		
					this.addModule(channelNode, CleanupPolicy.REMOVE);
				}
			}
							
			// Set only after every EEPROM read and the clock write have succeeded, just before the
			// superclass initialization runs.
			this.initialized = true;

			return super.initialize(bus);
		}
	}

	@Override
	public synchronized boolean finalize(Bus bus) 
	{
		// Clearing the flag lets the next initialize reread EEPROM and build channel modules
		// again.
		this.initialized = false;

		return super.finalize(bus);
	}

	@Override
	public ADC1000USB createNewInstance() 
	{
		// Returns a fresh device with its own modules and an uninitialized state.
		return new ADC1000USB();
	}

	@Override
	public ProtocolFamily getSupportedProtocol(FeatureFamily featureFamily, BusFamily busFamily) 
	{
		return ProtocolFamilies.OOI_PROTOCOL;
	}



	@Override
	public String getIconResourcePath(int location) 
	{
		String path = BundleReader.getMessage(ADC1000USB.class, "PATH_DEVICE_ICONS");
	
		String iconName;
		
		// Location 0 selects the "ADC1000USB" icon key and any other value selects "ADC1000USBM";
		// the result is the icon directory string with the name appended directly.
		if(location == 0)
		{
			iconName = BundleReader.getMessage(ADC1000USB.class, "ADC1000USB");
		}
		else
		{
			iconName = BundleReader.getMessage(ADC1000USB.class, "ADC1000USBM");
		}
		
		return path + iconName;
	}
}
