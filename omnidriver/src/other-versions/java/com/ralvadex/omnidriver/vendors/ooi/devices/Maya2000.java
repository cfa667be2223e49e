/*
 * Assembles a Maya2000 spectrometer: one USB bus, the OOI protocol and a single "Main" module. The
 * constructor adds calibration, identity, firmware, strobe, I2C, GPIO, timing and irradiance
 * features to that module, all locked on the shared synchObject. Features that read stored data
 * each get their own OOILegacyEEPROMProtocol helper, while the FPGA-based ones take no helper.
 * Construction order matters because the spectrometer feature needs the wavelength feature, and
 * the irradiance feature needs the spectrometer's pixel count. Every feature uses KEEP cleanup,
 * and every feature family is served by the OOI protocol.
 */
package com.ralvadex.omnidriver.vendors.ooi.devices;

import com.ralvadex.omnidriver.api.constants.families.BusFamily;
import com.ralvadex.omnidriver.api.constants.families.FeatureFamily;
import com.ralvadex.omnidriver.api.constants.families.ProtocolFamilies;
import com.ralvadex.omnidriver.api.constants.families.ProtocolFamily;
import com.ralvadex.omnidriver.common.baseclasses.CleanupPolicy;
import com.ralvadex.omnidriver.common.baseclasses.DeviceImpl;
import com.ralvadex.omnidriver.common.baseclasses.ModuleImpl;
import com.ralvadex.omnidriver.common.interfaces.ProtocolHelper;
import com.ralvadex.omnidriver.vendors.ooi.buses.usb.Maya2000USB;
import com.ralvadex.omnidriver.vendors.ooi.features.acquisitiondelay.AcquisitionDelayFeatureImpl_FPGA;
import com.ralvadex.omnidriver.vendors.ooi.features.bench.BenchFeature;
import com.ralvadex.omnidriver.vendors.ooi.features.bench.BenchFeatureImpl_EEPROM;
import com.ralvadex.omnidriver.vendors.ooi.features.communication.I2CFeatureImpl_Legacy;
import com.ralvadex.omnidriver.vendors.ooi.features.continuousstrobe.ContinuousStrobeFeatureImpl_FPGA_16bit;
import com.ralvadex.omnidriver.vendors.ooi.features.eepromslots.NonLinearityEEPROMSlotFeature;
import com.ralvadex.omnidriver.vendors.ooi.features.eepromslots.SerialNumberEEPROMSlotFeature;
import com.ralvadex.omnidriver.vendors.ooi.features.eepromslots.StrayLightEEPROMSlotFeature;
import com.ralvadex.omnidriver.vendors.ooi.features.eepromslots.WavelengthEEPROMSlotFeature;
import com.ralvadex.omnidriver.vendors.ooi.features.gpio.GPIOFeatureImpl_FPGA;
import com.ralvadex.omnidriver.vendors.ooi.features.irradcal.IrradCalFeature;
import com.ralvadex.omnidriver.vendors.ooi.features.irradcal.IrradCalFeatureImpl;
import com.ralvadex.omnidriver.vendors.ooi.features.lightsource.StrobeLampFeatureImpl;
import com.ralvadex.omnidriver.vendors.ooi.features.serialnumber.SerialNumberFeature;
import com.ralvadex.omnidriver.vendors.ooi.features.singlestrobe.SingleStrobeFeatureImpl_FPGA;
import com.ralvadex.omnidriver.vendors.ooi.features.spectrometer.Maya2000SpectrometerFeature;
import com.ralvadex.omnidriver.vendors.ooi.features.spectrometer.SpectrometerFeature;
import com.ralvadex.omnidriver.vendors.ooi.features.versions.FirmwareVersionFeature;
import com.ralvadex.omnidriver.vendors.ooi.features.versions.FirmwareVersionFeatureImpl_Cypress_OOIUSB;
import com.ralvadex.omnidriver.vendors.ooi.features.versions.FirmwareVersionFeatureImpl_FPGAFeature;
import com.ralvadex.omnidriver.vendors.ooi.protocols.ooilegacy.impls.OOILegacyEEPROMProtocol;
import com.ralvadex.omnidriver.vendors.ooi.protocols.ooilegacy.impls.OOILegacyI2CProtocol;
import com.ralvadex.omnidriver.vendors.ooi.protocols.ooilegacy.impls.OOILegacyIrradCalProtocol;
import com.ralvadex.omnidriver.vendors.ooi.protocols.ooilegacy.impls.OOIProtocol;
import com.ralvadex.omnidriver.vendors.ooi.protocols.ooilegacy.impls.OOIStrobeLampProtocol;
import com.ralvadex.ooiutils.readers.BundleReader;

public class Maya2000 extends DeviceImpl
{
	/**
	 * Number of wavelength calibration coefficients passed to the wavelength slot feature;
	 * protected so subclasses can use it.
	 */
	protected static final int WAVELENGTH_COEFF_COUNT 	= 4;

	/**
	 * Coefficient count given to the stray-light slot feature.
	 */
	protected static final int STRAY_COEFF_COUNT = 2;

	/**
	 * Coefficient count given to the nonlinearity slot feature.
	 */
	protected static final int NONLINEARITY_COEFF_COUNT 	= 8;

	/**
	 * Number of GPIO lines given to the FPGA GPIO feature.
	 */
	protected static final int GPIO_COUNT = 10;

	public Maya2000()
	{
		super();

		name = "Maya2000";
		buses.add( new Maya2000USB() );
		protocols.add( new OOIProtocol() );

		ModuleImpl moduleDescriptor = new ModuleImpl( this, 0, "Main", "Main" );
		addModule( moduleDescriptor, CleanupPolicy.KEEP );

		// Created before the spectrometer feature because the spectrometer constructor takes it as
		// an argument.
		WavelengthEEPROMSlotFeature wlCoeffsFeature = new WavelengthEEPROMSlotFeature( moduleDescriptor, synchObject, new ProtocolHelper[]{new OOILegacyEEPROMProtocol()}, WAVELENGTH_COEFF_COUNT );
		moduleDescriptor.addFeature( wlCoeffsFeature, CleanupPolicy.KEEP );

		// The spectrometer feature is listed as a property provider.
		SpectrometerFeature spectrometer = new Maya2000SpectrometerFeature( moduleDescriptor, synchObject, true, wlCoeffsFeature );
		moduleDescriptor.addFeature( spectrometer, CleanupPolicy.KEEP );
		moduleDescriptor.addPropertyProvider( BundleReader.getMessage( SpectrometerFeature.class ,"TXT_SpectrometerProperty"), spectrometer );

		// Serial number and bench data are read through their own EEPROM protocol helpers and
		// listed as properties.
		SerialNumberFeature serialNumber = new SerialNumberEEPROMSlotFeature( moduleDescriptor, synchObject, new ProtocolHelper[]{new OOILegacyEEPROMProtocol()} );
		moduleDescriptor.addFeature( serialNumber, CleanupPolicy.KEEP );
		moduleDescriptor.addPropertyProvider( BundleReader.getMessage( SerialNumberFeature.class, "TXT_SerialNumberProperty" ), serialNumber );

		BenchFeature bench = new BenchFeatureImpl_EEPROM( moduleDescriptor, synchObject, new ProtocolHelper[]{new OOILegacyEEPROMProtocol()} );
		moduleDescriptor.addFeature( bench, CleanupPolicy.KEEP );
		moduleDescriptor.addPropertyProvider( BundleReader.getMessage( BenchFeature.class ,"TXT_BenchProperty"), bench );

		// The nonlinearity and stray-light features are added without property labels.
		moduleDescriptor.addFeature( new NonLinearityEEPROMSlotFeature( moduleDescriptor, synchObject, new ProtocolHelper[]{new OOILegacyEEPROMProtocol()}, NONLINEARITY_COEFF_COUNT ), CleanupPolicy.KEEP );

		moduleDescriptor.addFeature( new StrayLightEEPROMSlotFeature( moduleDescriptor, synchObject, new ProtocolHelper[]{new OOILegacyEEPROMProtocol()}, STRAY_COEFF_COUNT ), CleanupPolicy.KEEP );

		// Two firmware version features, one for the Cypress USB part and one for the FPGA, are
		// both registered under the same "TXT_FirmwareProperty" label.
		FirmwareVersionFeature cypressVersion = new FirmwareVersionFeatureImpl_Cypress_OOIUSB( moduleDescriptor, synchObject );
		moduleDescriptor.addFeature( cypressVersion, CleanupPolicy.KEEP );
		moduleDescriptor.addPropertyProvider( BundleReader.getMessage( FirmwareVersionFeature.class, "TXT_FirmwareProperty" ), cypressVersion );

		FirmwareVersionFeature fpgaVersion = new FirmwareVersionFeatureImpl_FPGAFeature( moduleDescriptor, synchObject );
		moduleDescriptor.addFeature( fpgaVersion, CleanupPolicy.KEEP );
		moduleDescriptor.addPropertyProvider( BundleReader.getMessage( FirmwareVersionFeature.class, "TXT_FirmwareProperty" ), fpgaVersion );

		// The strobe-lamp and I2C features use legacy OOI protocol helpers. The GPIO,
		// single-strobe, acquisition-delay and 16-bit continuous-strobe features that follow take
		// only the module and lock.
		moduleDescriptor.addFeature( new StrobeLampFeatureImpl( moduleDescriptor, synchObject, new ProtocolHelper[]{new OOIStrobeLampProtocol()} ), CleanupPolicy.KEEP );

		moduleDescriptor.addFeature( new I2CFeatureImpl_Legacy( moduleDescriptor, synchObject, new ProtocolHelper[]{new OOILegacyI2CProtocol()} ), CleanupPolicy.KEEP );

		moduleDescriptor.addFeature( new GPIOFeatureImpl_FPGA( moduleDescriptor, synchObject, GPIO_COUNT ), CleanupPolicy.KEEP );

		moduleDescriptor.addFeature( new SingleStrobeFeatureImpl_FPGA( moduleDescriptor, synchObject ), CleanupPolicy.KEEP );

		moduleDescriptor.addFeature( new AcquisitionDelayFeatureImpl_FPGA( moduleDescriptor, synchObject ), CleanupPolicy.KEEP );

		moduleDescriptor.addFeature( new ContinuousStrobeFeatureImpl_FPGA_16bit( moduleDescriptor, synchObject ), CleanupPolicy.KEEP );

		// The irradiance protocol is sized from the spectrometer's pixel count, so it must be
		// built after the spectrometer feature.
		IrradCalFeature irradCal = new IrradCalFeatureImpl( moduleDescriptor, synchObject, new ProtocolHelper[]{new OOILegacyIrradCalProtocol(spectrometer.getNumberOfPixels())} );
		moduleDescriptor.addFeature( irradCal, CleanupPolicy.KEEP );

	}

	/**
	 * Covariant return type, so callers get a Maya2000 without a cast.
	 */
	public Maya2000 createNewInstance()
	{
		return new Maya2000();
	}

	public ProtocolFamily getSupportedProtocol( FeatureFamily featureFamily, BusFamily busFamily )
	{
		// Returns the OOI protocol family whatever feature or bus family is asked for.
		return ProtocolFamilies.OOI_PROTOCOL;
	}

	@Override
	public String getIconResourcePath( int location )
	{
		// A location of 0 picks MAYA2000 and any other value picks MAYA2000M, both appended to the
		// icon directory from the bundle.
		String path = BundleReader.getMessage( Maya2000.class, "PATH_DEVICE_ICONS" );
		if (location ==0)
		{
			path += BundleReader.getMessage( Maya2000.class, "MAYA2000" );
		}
		else
		{
			path += BundleReader.getMessage( Maya2000.class, "MAYA2000M" );        	
		}
		return path;
	}
}
