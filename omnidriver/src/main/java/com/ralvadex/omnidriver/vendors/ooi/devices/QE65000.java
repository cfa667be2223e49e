/*
 * Describes one spectrometer device model to the driver framework by building its whole feature
 * set inside the constructor. The constructor registers one USB bus and one protocol, then creates
 * a single "Main" module and attaches every feature to it. Each feature receives the module and
 * the device's shared synchObject, and most also receive the protocol helpers they use to reach
 * the hardware. Some features depend on earlier ones, so construction order matters: the
 * spectrometer needs the wavelength feature, and irradiance calibration needs the spectrometer's
 * pixel count. The remaining overrides answer framework queries for a fresh instance, the protocol
 * family and an icon path.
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
import com.ralvadex.omnidriver.vendors.ooi.buses.usb.QE65000USB;
import com.ralvadex.omnidriver.vendors.ooi.features.acquisitiondelay.AcquisitionDelayFeatureImpl_FPGA;
import com.ralvadex.omnidriver.vendors.ooi.features.bench.BenchFeature;
import com.ralvadex.omnidriver.vendors.ooi.features.bench.BenchFeatureImpl_EEPROM;
import com.ralvadex.omnidriver.vendors.ooi.features.communication.I2CFeatureImpl_Legacy;
import com.ralvadex.omnidriver.vendors.ooi.features.communication.SPIFeatureImpl_Legacy;
import com.ralvadex.omnidriver.vendors.ooi.features.continuousstrobe.ContinuousStrobeFeatureImpl_FPGA_16bit;
import com.ralvadex.omnidriver.vendors.ooi.features.decouplecorrection.DecoupleCorrectionFeatureImpl;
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
import com.ralvadex.omnidriver.vendors.ooi.features.spectrometer.QE65000SpectrometerFeature;
import com.ralvadex.omnidriver.vendors.ooi.features.spectrometer.SpectrometerFeature;
import com.ralvadex.omnidriver.vendors.ooi.features.temperature.BoardTemperatureFeatureImpl;
import com.ralvadex.omnidriver.vendors.ooi.features.temperature.ThermoElectricFeatureImpl_QENIRQuest;
import com.ralvadex.omnidriver.vendors.ooi.features.versions.FirmwareVersionFeature;
import com.ralvadex.omnidriver.vendors.ooi.features.versions.FirmwareVersionFeatureImpl_Cypress_OOIUSB;
import com.ralvadex.omnidriver.vendors.ooi.features.versions.FirmwareVersionFeatureImpl_FPGAFeature;
import com.ralvadex.omnidriver.vendors.ooi.protocols.ooilegacy.impls.OOILegacyBoardTemperatureProtocol;
import com.ralvadex.omnidriver.vendors.ooi.protocols.ooilegacy.impls.OOILegacyEEPROMProtocol;
import com.ralvadex.omnidriver.vendors.ooi.protocols.ooilegacy.impls.OOILegacyI2CProtocol;
import com.ralvadex.omnidriver.vendors.ooi.protocols.ooilegacy.impls.OOILegacyIrradCalProtocol;
import com.ralvadex.omnidriver.vendors.ooi.protocols.ooilegacy.impls.OOILegacySPIProtocol;
import com.ralvadex.omnidriver.vendors.ooi.protocols.ooilegacy.impls.OOIProtocol;
import com.ralvadex.omnidriver.vendors.ooi.protocols.ooilegacy.impls.OOIStrobeLampProtocol;
import com.ralvadex.ooiutils.readers.BundleReader;

public class QE65000 extends DeviceImpl {
	
	/**
	 * Coefficient counts are passed to the matching EEPROM slot features below; each slot feature
	 * is built with its own count.
	 */
	protected static final int WAVELENGTH_COEFF_COUNT = 4;
	protected static final int STRAY_COEFF_COUNT = 2;
	protected static final int NONLINEARITY_COEFF_COUNT = 8;
	
	/**
	 * Passed to the FPGA GPIO feature as the number of pins it exposes.
	 */
	protected static final int GPIO_COUNT = 10;

	/**
	 * Everything is wired here, in order. Moving a feature above one it takes as an argument, or
	 * above one whose value it reads, would break construction.
	 */
	public QE65000(){

		this.name = "QE65000";

		// Only one bus and one protocol are registered for this device.
		buses.add(new QE65000USB());

		protocols.add(new OOIProtocol());

		/**
		 * Main Module
		 */

		ModuleImpl moduleDescriptor = new ModuleImpl(this,0,"Main","Main");

		// The module is registered before any feature is added to it. Every registration in this
		// constructor uses CleanupPolicy.KEEP.
		this.addModule(moduleDescriptor, CleanupPolicy.KEEP);

		// wavelength coefficients

		WavelengthEEPROMSlotFeature wlCoeffsFeature = new WavelengthEEPROMSlotFeature(moduleDescriptor,this.synchObject, new ProtocolHelper []{new OOILegacyEEPROMProtocol()},WAVELENGTH_COEFF_COUNT);

		// This feature is created before the spectrometer because the spectrometer constructor
		// takes it as an argument.
		moduleDescriptor.addFeature(wlCoeffsFeature, CleanupPolicy.KEEP);

		// The boolean argument is passed as true; its meaning is defined inside
		// QE65000SpectrometerFeature.
		SpectrometerFeature spectrometer = new QE65000SpectrometerFeature(moduleDescriptor,this.synchObject,true,wlCoeffsFeature);

		moduleDescriptor.addFeature(spectrometer, CleanupPolicy.KEEP);

		// The property label is a localized bundle string looked up by key, so the displayed name
		// comes from the resource bundle rather than from code.
		moduleDescriptor.addPropertyProvider(
				BundleReader.getMessage(SpectrometerFeature.class, "TXT_SpectrometerProperty"),
				spectrometer
		);

		// serial number

		SerialNumberFeature serialNumber = new SerialNumberEEPROMSlotFeature(moduleDescriptor,this.synchObject,new ProtocolHelper []{new OOILegacyEEPROMProtocol()});

		// The serial number and bench features each build their own OOILegacyEEPROMProtocol
		// instance rather than sharing one.
		moduleDescriptor.addFeature(serialNumber, CleanupPolicy.KEEP);

		moduleDescriptor.addPropertyProvider(
				BundleReader.getMessage(SerialNumberFeature.class, "TXT_SerialNumberProperty"),
				serialNumber
		);

		// bench feature

		BenchFeature bench = new BenchFeatureImpl_EEPROM(moduleDescriptor,synchObject,new ProtocolHelper []{new OOILegacyEEPROMProtocol()});

		// Registered both as a feature and as a property provider, like the spectrometer and
		// serial number.
		moduleDescriptor.addFeature(bench, CleanupPolicy.KEEP);

		moduleDescriptor.addPropertyProvider(
				BundleReader.getMessage(BenchFeature.class, "TXT_BenchProperty"),
				bench
		);

		// Non-linearity Coefficients

		moduleDescriptor.addFeature(new NonLinearityEEPROMSlotFeature(moduleDescriptor,this.synchObject, new ProtocolHelper []{new OOILegacyEEPROMProtocol()},NONLINEARITY_COEFF_COUNT), CleanupPolicy.KEEP);

		// Stray Light Coefficients

		moduleDescriptor.addFeature(new StrayLightEEPROMSlotFeature(moduleDescriptor,this.synchObject, new ProtocolHelper []{new OOILegacyEEPROMProtocol()},STRAY_COEFF_COUNT), CleanupPolicy.KEEP);

		// Firmware Versions

		FirmwareVersionFeature cypressVersion = new FirmwareVersionFeatureImpl_Cypress_OOIUSB(moduleDescriptor,this.synchObject);

		// Two firmware version features are added: one for the USB controller and one for the
		// FPGA.
		moduleDescriptor.addFeature(cypressVersion, CleanupPolicy.KEEP);

		// Both firmware providers are registered under the same bundle key,
		// "TXT_FirmwareProperty", so they receive the same label text.
		moduleDescriptor.addPropertyProvider(
				BundleReader.getMessage(FirmwareVersionFeature.class, "TXT_FirmwareProperty"),
				cypressVersion
		);

		// Built only from the module and synchObject; no protocol helper array is passed.
		FirmwareVersionFeature fpgaFirmware = new FirmwareVersionFeatureImpl_FPGAFeature(moduleDescriptor,this.synchObject);

		moduleDescriptor.addFeature(fpgaFirmware, CleanupPolicy.KEEP);

		moduleDescriptor.addPropertyProvider(
				BundleReader.getMessage(FirmwareVersionFeature.class, "TXT_FirmwareProperty"),
				fpgaFirmware
		);

		// Light sources

		moduleDescriptor.addFeature(new StrobeLampFeatureImpl(moduleDescriptor, this.synchObject, new ProtocolHelper []{new OOIStrobeLampProtocol()}), CleanupPolicy.KEEP);

		// I2C

		moduleDescriptor.addFeature(new I2CFeatureImpl_Legacy(moduleDescriptor, this.synchObject, new ProtocolHelper []{new OOILegacyI2CProtocol()}), CleanupPolicy.KEEP);

		// SPI

		moduleDescriptor.addFeature(new SPIFeatureImpl_Legacy(moduleDescriptor, this.synchObject, new ProtocolHelper []{new OOILegacySPIProtocol()}), CleanupPolicy.KEEP);

		// Temperature Features

		moduleDescriptor.addFeature(new ThermoElectricFeatureImpl_QENIRQuest(moduleDescriptor, this.synchObject), CleanupPolicy.KEEP);

		// The anonymous subclass overrides the sensor count to 2, matching the 2 passed to
		// OOILegacyBoardTemperatureProtocol, so the count reported and the count read agree.
		moduleDescriptor.addFeature(new BoardTemperatureFeatureImpl(moduleDescriptor, this.synchObject, new ProtocolHelper []{new OOILegacyBoardTemperatureProtocol(2)}) {

			@Override
			public int getNumberOfTemperatureSensors() { return 2; }
		}, CleanupPolicy.KEEP);

		// Strobe Features

		moduleDescriptor.addFeature(new SingleStrobeFeatureImpl_FPGA(moduleDescriptor, this.synchObject), CleanupPolicy.KEEP);

		// Delay

		moduleDescriptor.addFeature(new AcquisitionDelayFeatureImpl_FPGA(moduleDescriptor, this.synchObject), CleanupPolicy.KEEP);

		// Continuous Strobe Features

		moduleDescriptor.addFeature(new ContinuousStrobeFeatureImpl_FPGA_16bit(moduleDescriptor, this.synchObject), CleanupPolicy.KEEP);

		// GPIO

		moduleDescriptor.addFeature(new GPIOFeatureImpl_FPGA(moduleDescriptor,this.synchObject,GPIO_COUNT),CleanupPolicy.KEEP);

		// Irradiance Calibration

		IrradCalFeature irradCal = new IrradCalFeatureImpl(moduleDescriptor,this.synchObject,new ProtocolHelper[] {new OOILegacyIrradCalProtocol(spectrometer.getNumberOfPixels())});

		// The irradiance calibration protocol is sized from spectrometer.getNumberOfPixels(). The
		// spectrometer must therefore already exist when this feature is built.
		moduleDescriptor.addFeature(irradCal,CleanupPolicy.KEEP);

		// Decouple Correction

		moduleDescriptor.addFeature(new DecoupleCorrectionFeatureImpl(moduleDescriptor,synchObject,new ProtocolHelper[]{}),CleanupPolicy.KEEP);
		
	}

	/**
	 * Builds a completely new device by running the constructor again, so the copy gets its own
	 * module, features and protocol objects.
	 */
	@Override
	public QE65000 createNewInstance() {

		return new QE65000();
	}

	/**
	 * Returns the OOI protocol family for every feature and bus family; both arguments are
	 * ignored.
	 */
	@Override
	public ProtocolFamily getSupportedProtocol(FeatureFamily featureFamily, BusFamily busFamily){

		return ProtocolFamilies.OOI_PROTOCOL;
	}

	/**
	 * The path is the "PATH_DEVICE_ICONS" bundle prefix followed by a second bundle string chosen
	 * by location.
	 */
	@Override
	public String getIconResourcePath(int location) {

		StringBuilder builder = new StringBuilder().append(BundleReader.getMessage(QE65000.class, "PATH_DEVICE_ICONS"));

		// Only location 0 selects the "QE65000" key; any other value, such as 1 or -1, falls
		// through to the "QE65000M" key.
		if (location == 0)
			builder.append(BundleReader.getMessage(QE65000.class, "QE65000"));
		else
			builder.append(BundleReader.getMessage(QE65000.class, "QE65000M"));

		return builder.toString();
	}
}
