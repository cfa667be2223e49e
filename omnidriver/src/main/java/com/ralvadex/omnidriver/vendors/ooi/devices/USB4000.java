/*
 * Drives a USB4000-class spectrometer on one USB bus using the OOI protocol, with every feature
 * held in a single main module. The constructor registers the features that do not depend on the
 * attached unit, each with the KEEP policy. initialize(bus) runs under synchObject and does its
 * work only once until finalize clears the flag. It reads FPGA register 4 to choose the 16- or
 * 32-bit strobe and delay variants, and takes a model name from the first word of the Cypress
 * firmware string. From that name it picks the spectrometer feature and sets v_model, which later
 * drives the LED feature, program attach and icon choice.
 */
package com.ralvadex.omnidriver.vendors.ooi.devices;

import com.ralvadex.omnidriver.api.constants.families.BusFamily;
import com.ralvadex.omnidriver.api.constants.families.FeatureFamily;
import com.ralvadex.omnidriver.api.constants.families.ProtocolFamilies;
import com.ralvadex.omnidriver.api.constants.families.ProtocolFamily;
import com.ralvadex.omnidriver.common.baseclasses.CleanupPolicy;
import com.ralvadex.omnidriver.common.baseclasses.ModuleImpl;
import com.ralvadex.omnidriver.common.exceptions.FeatureException;
import com.ralvadex.omnidriver.common.interfaces.Bus;
import com.ralvadex.omnidriver.common.interfaces.Protocol;
import com.ralvadex.omnidriver.common.interfaces.ProtocolHelper;
import com.ralvadex.omnidriver.vendors.ooi.buses.usb.USB4000USB;
import com.ralvadex.omnidriver.vendors.ooi.features.acquisitiondelay.AcquisitionDelayFeatureImpl_FPGA;
import com.ralvadex.omnidriver.vendors.ooi.features.bench.BenchFeature;
import com.ralvadex.omnidriver.vendors.ooi.features.bench.BenchFeatureImpl_EEPROM;
import com.ralvadex.omnidriver.vendors.ooi.features.communication.I2CFeatureImpl_Legacy;
import com.ralvadex.omnidriver.vendors.ooi.features.communication.SPIFeatureImpl_Legacy;
import com.ralvadex.omnidriver.vendors.ooi.features.continuousstrobe.ContinuousStrobeFeatureImpl_FPGA_16bit;
import com.ralvadex.omnidriver.vendors.ooi.features.continuousstrobe.ContinuousStrobeFeatureImpl_FPGA_32bit;
import com.ralvadex.omnidriver.vendors.ooi.features.decouplecorrection.DecoupleCorrectionFeatureImpl;
import com.ralvadex.omnidriver.vendors.ooi.features.eepromslots.AutonullingEEPROMSlotFeature;
import com.ralvadex.omnidriver.vendors.ooi.features.eepromslots.NonLinearityEEPROMSlotFeature;
import com.ralvadex.omnidriver.vendors.ooi.features.eepromslots.SerialNumberEEPROMSlotFeature;
import com.ralvadex.omnidriver.vendors.ooi.features.eepromslots.StrayLightEEPROMSlotFeature;
import com.ralvadex.omnidriver.vendors.ooi.features.eepromslots.WavelengthEEPROMSlotFeature;
import com.ralvadex.omnidriver.vendors.ooi.features.fpga.FPGAFeature;
import com.ralvadex.omnidriver.vendors.ooi.features.fpga.FPGAFeatureImpl;
import com.ralvadex.omnidriver.vendors.ooi.features.gpio.GPIOFeatureImpl_FPGA;
import com.ralvadex.omnidriver.vendors.ooi.features.irradcal.IrradCalFeature;
import com.ralvadex.omnidriver.vendors.ooi.features.irradcal.IrradCalFeatureImpl;
import com.ralvadex.omnidriver.vendors.ooi.features.lightsource.StrobeLampFeatureImpl;
import com.ralvadex.omnidriver.vendors.ooi.features.serialnumber.SerialNumberFeature;
import com.ralvadex.omnidriver.vendors.ooi.features.singlestrobe.SingleStrobeFeatureImpl_FPGA;
import com.ralvadex.omnidriver.vendors.ooi.features.spectrometer.AutonullingConfigurationFeature;
import com.ralvadex.omnidriver.vendors.ooi.features.spectrometer.FlameTSpectrometerFeature;
import com.ralvadex.omnidriver.vendors.ooi.features.spectrometer.SpectrometerFeature;
import com.ralvadex.omnidriver.vendors.ooi.features.spectrometer.USB4000SpectrometerFeature;
import com.ralvadex.omnidriver.vendors.ooi.features.status.LEDStatusFeatureFlame;
import com.ralvadex.omnidriver.vendors.ooi.features.temperature.BoardTemperatureFeatureImpl;
import com.ralvadex.omnidriver.vendors.ooi.features.versions.FirmwareVersionFeature;
import com.ralvadex.omnidriver.vendors.ooi.features.versions.FirmwareVersionFeatureImpl_Cypress_OOIUSB;
import com.ralvadex.omnidriver.vendors.ooi.features.versions.FirmwareVersionFeatureImpl_FPGAFeature;
import com.ralvadex.omnidriver.vendors.ooi.protocols.ooilegacy.impls.OOILedStatusProtocol;
import com.ralvadex.omnidriver.vendors.ooi.protocols.ooilegacy.impls.OOILegacyBoardTemperatureProtocol;
import com.ralvadex.omnidriver.vendors.ooi.protocols.ooilegacy.impls.OOILegacyEEPROMProtocol;
import com.ralvadex.omnidriver.vendors.ooi.protocols.ooilegacy.impls.OOILegacyI2CProtocol;
import com.ralvadex.omnidriver.vendors.ooi.protocols.ooilegacy.impls.OOILegacyIrradCalProtocol;
import com.ralvadex.omnidriver.vendors.ooi.protocols.ooilegacy.impls.OOILegacySPIProtocol;
import com.ralvadex.omnidriver.vendors.ooi.protocols.ooilegacy.impls.OOIProtocol;
import com.ralvadex.omnidriver.vendors.ooi.protocols.ooilegacy.impls.OOIStrobeLampProtocol;
import com.ralvadex.ooiutils.readers.BundleReader;
import com.ralvadex.ooiutils.routines.ByteRoutines;

public class USB4000 extends FlamePlugInSupportingDevice {

	/*
	 * Number of coefficients in wavelength calibration.
	 */
	protected static final int WAVELENGTH_COEFF_COUNT = 4;
	/*
	 * Number of coefficients for stray light correction.
	 */
	protected static final int STRAY_COEFF_COUNT = 2;
	/*
	 * Number of coefficients for the nonlinearity correction. 
	 */
	protected static final int NONLINEARITY_COEFF_COUNT = 8;
	/*
	 * Number of GPIO.
	 */
	protected static final int GPIO_COUNT = 8;
	/*
	 * EEPROM slot where one needs to store a boolean value for autonulling enable feature.
	 */
	protected static final int AUTONULLING_CONFIG_EEPROM_SLOT = 17;

	/**
	 * Kept as a field so initialize can add the bus-dependent features to the same module the
	 * constructor filled.
	 */
	private final ModuleImpl mainModule;

	/**
	 * Created in the constructor but also handed to whichever spectrometer feature initialize
	 * builds, so both read the same wavelength coefficients.
	 */
	private WavelengthEEPROMSlotFeature wavecalCoeffsFeature;
	
	/**
	 * Also a field because initialize must call initialize on it and then read its firmware string
	 * to derive modelName.
	 */
	private final FirmwareVersionFeature cypressVersion;

	/**
	 * Stays null until initialize gets past model detection; the irradiance calibration step later
	 * needs its pixel count.
	 */
	private SpectrometerFeature spectrometer;
	
	/**
	 * Null until initialize or useAlternateName sets it; getModelName falls back to name while it
	 * is null.
	 */
	protected String modelName;
	
	/**
	 * Guards against a second initialize adding duplicate REMOVE-policy features; finalize sets it
	 * back to false.
	 */
	private boolean initialized;

	/**
	 * Set to true in initialize when the model name starts with either bundle prefix; read by
	 * getIconResourcePath and passed to setProgramAttach.
	 */
	protected boolean v_model;
	
	/**
	 * Builds only the hardware-independent features; the strobe, delay, autonulling, spectrometer,
	 * LED and irradiance features wait for initialize because they depend on what the device
	 * reports.
	 */
	public USB4000() {
		super();

		name = "USB4000";

		// initialize reads protocols.get(0), so OOIProtocol must stay the first protocol in the
		// list.
		buses.add(new USB4000USB());
		protocols.add(new OOIProtocol());

		// main module
		mainModule = new ModuleImpl(this, 0, "Main", "Main");
		// Features added here use KEEP, unlike the REMOVE policy used for everything initialize
		// adds.
		addModule(mainModule, CleanupPolicy.KEEP);

		// Each EEPROM-backed feature gets its own OOILegacyEEPROMProtocol helper instance rather
		// than a shared one.
		wavecalCoeffsFeature =
			new WavelengthEEPROMSlotFeature(
				mainModule,
				synchObject,
				new ProtocolHelper[] { new OOILegacyEEPROMProtocol()},
				WAVELENGTH_COEFF_COUNT);
		mainModule.addFeature(wavecalCoeffsFeature, CleanupPolicy.KEEP);
		
		SerialNumberFeature serialNumber =
			new SerialNumberEEPROMSlotFeature(
				mainModule,
				synchObject,
				new ProtocolHelper[] { new OOILegacyEEPROMProtocol()});
		mainModule.addFeature(serialNumber, CleanupPolicy.KEEP);
		mainModule.addPropertyProvider(
				BundleReader.getMessage(SerialNumberFeature.class, "TXT_SerialNumberProperty"),
				serialNumber);

		BenchFeature bench =
			new BenchFeatureImpl_EEPROM(
				mainModule,
				synchObject,
				new ProtocolHelper[] {
					new OOILegacyEEPROMProtocol() });
		mainModule.addFeature(bench, CleanupPolicy.KEEP);
		mainModule.addPropertyProvider(
				BundleReader.getMessage(BenchFeature.class, "TXT_BenchProperty"),
				bench);

		mainModule.addFeature(
			new NonLinearityEEPROMSlotFeature(
				mainModule,
				synchObject,
				new ProtocolHelper[] { new OOILegacyEEPROMProtocol()},
				NONLINEARITY_COEFF_COUNT),
			CleanupPolicy.KEEP);

		mainModule.addFeature(
			new StrayLightEEPROMSlotFeature(
					mainModule,
				synchObject,
				new ProtocolHelper[] { new OOILegacyEEPROMProtocol()},
				STRAY_COEFF_COUNT),
			CleanupPolicy.KEEP);

		cypressVersion =
			new FirmwareVersionFeatureImpl_Cypress_OOIUSB(mainModule, synchObject);
		mainModule.addFeature(cypressVersion, CleanupPolicy.KEEP);
		mainModule.addPropertyProvider(
				BundleReader.getMessage(FirmwareVersionFeature.class, "TXT_FirmwareProperty"),
				cypressVersion);

		// Registered under the same firmware property text as the Cypress version, so two
		// providers share that label.
		FirmwareVersionFeature fpgaVersion =
			new FirmwareVersionFeatureImpl_FPGAFeature(mainModule, synchObject);
		mainModule.addFeature(fpgaVersion, CleanupPolicy.KEEP);
		mainModule.addPropertyProvider(
				BundleReader.getMessage(FirmwareVersionFeature.class, "TXT_FirmwareProperty"),
				fpgaVersion);

		mainModule.addFeature(
			new StrobeLampFeatureImpl(mainModule, synchObject,
				new ProtocolHelper[] { new OOIStrobeLampProtocol()}),
			CleanupPolicy.KEEP);
		
		mainModule.addFeature(
			new I2CFeatureImpl_Legacy(
				mainModule,
				synchObject,
				new ProtocolHelper[] { new OOILegacyI2CProtocol()}),
			CleanupPolicy.KEEP);

		mainModule.addFeature(
			new SPIFeatureImpl_Legacy(
				mainModule,
				synchObject,
				new ProtocolHelper[] { new OOILegacySPIProtocol()}),
			CleanupPolicy.KEEP);

		mainModule.addFeature(
				new GPIOFeatureImpl_FPGA(mainModule, synchObject, GPIO_COUNT),
				CleanupPolicy.KEEP);

		mainModule.addFeature(
				new BoardTemperatureFeatureImpl(
					mainModule,
						synchObject,
						new ProtocolHelper[] { new OOILegacyBoardTemperatureProtocol(1)}),
				CleanupPolicy.KEEP);
		
		mainModule.addFeature(
				new SingleStrobeFeatureImpl_FPGA(mainModule,synchObject),
				CleanupPolicy.KEEP);
		
		// Given an empty helper array, so this feature receives no protocol helpers from the
		// device.
		mainModule.addFeature(
				new DecoupleCorrectionFeatureImpl(
					mainModule, synchObject, new ProtocolHelper[] { }),
					CleanupPolicy.KEEP);
	}

	/**
	 * Returns true at once when already initialized; returns false if any FeatureException is
	 * thrown while probing the hardware; otherwise returns the base class result.
	 */
	@Override
	public boolean initialize(Bus bus) {
		synchronized (synchObject) {
			if (true == initialized) {
				return true;
			}

			try {
				Protocol			proto;
				FPGAFeature			fpga;
				int					version;
				int					majorVersion;

				// handle FPGA version specific code
				proto = protocols.get(0);
				// A throwaway FPGA feature that is never added to the module; it exists only to
				// read the version register.
				fpga = new FPGAFeatureImpl(mainModule, synchObject);
				version = fpga.readFPGARegister(proto, bus, (byte) 4);
				// For a register value of 0x3105, the low word is 0x3105, its high byte 0x31, and
				// shifting right by four gives 3, which selects the 32-bit branch; 0x2105 would
				// give 2 and the 16-bit branch.
				majorVersion = ByteRoutines.getHighByte(ByteRoutines.getLowWord(version))  >> 4;

				if (majorVersion < 3) {
					// Continuous Strobe - 16 bit
					mainModule.addFeature(new ContinuousStrobeFeatureImpl_FPGA_16bit(mainModule,
							synchObject), CleanupPolicy.REMOVE);

					// AcquisitionDelayFeatureImplFPGA
					mainModule.addFeature(
						new AcquisitionDelayFeatureImpl_FPGA(mainModule, synchObject),
						CleanupPolicy.REMOVE);

				} else {
					// Continuous Strobe - 32 bit
					mainModule.addFeature(new ContinuousStrobeFeatureImpl_FPGA_32bit(mainModule,
							synchObject), CleanupPolicy.REMOVE);

					// AcquisitionDelayFeatureImplFPGA with 2 counts per microsecond
					mainModule.addFeature(
						new AcquisitionDelayFeatureImpl_FPGA(mainModule, synchObject) {
							@Override
							protected void initializeLimits() {
								countsPerMicroseconds = 2;
							}
						},
						CleanupPolicy.REMOVE);



				}

				// Must run before getFirmwareVersionString so the version string has been read
				// from the bus.
				cypressVersion.initialize(proto, bus);
				
				modelName = cypressVersion.getFirmwareVersionString();
				// Splitting on a single space keeps only the text before the first space, so "ABC
				// 1.2" gives "ABC"; a string with no space is kept whole.
				String[] tokens = modelName.split(" ");
				modelName = tokens[0];

				// ----------------------------------------------
				// Add feature for autonulling config here.
				// ----------------------------------------------
				
				AutonullingConfigurationFeature autonulling =
					new AutonullingEEPROMSlotFeature(
						mainModule,
						synchObject,
						new ProtocolHelper[] { new OOILegacyEEPROMProtocol()},
						AUTONULLING_CONFIG_EEPROM_SLOT);
				// Must be created before either spectrometer feature because both constructors
				// take it.
				mainModule.addFeature(autonulling, CleanupPolicy.REMOVE);
				
				// Add Spectrometer feature here.
				if	(modelName.equals(BundleReader.getMessage(USB4000.class, "TXT_USB4K_ALT_T"))) {
					spectrometer =
						new FlameTSpectrometerFeature(mainModule, synchObject, true, 
							wavecalCoeffsFeature,
							autonulling);
	
					mainModule.addFeature(spectrometer, CleanupPolicy.REMOVE);
					mainModule.addPropertyProvider(
							BundleReader.getMessage(SpectrometerFeature.class, "TXT_SpectrometerProperty"),
							spectrometer);
				} else {
					spectrometer =
						new USB4000SpectrometerFeature(mainModule, synchObject, true, 
							wavecalCoeffsFeature,
							autonulling);
	
					mainModule.addFeature(spectrometer, CleanupPolicy.REMOVE);
					mainModule.addPropertyProvider(
							BundleReader.getMessage(SpectrometerFeature.class, "TXT_SpectrometerProperty"),
							spectrometer);
				}
				
				// A prefix match on either bundle string, upper or mixed case, marks the unit as
				// v_model and adds the LED status feature.
				if	(true == modelName.startsWith(BundleReader.getMessage(USB4000.class, "FLAME_1_UPPER")) ||
					true == modelName.startsWith(BundleReader.getMessage(USB4000.class, "FLAME_1_MIXED"))) {

					v_model = true;
					mainModule.addFeature(
						new LEDStatusFeatureFlame(mainModule, synchObject, new ProtocolHelper[] { new OOILedStatusProtocol() }),
							CleanupPolicy.REMOVE);
				}

			} catch (FeatureException fe) {
				// initialized stays false here, so a later call runs the whole sequence again.
				return false;
			}

			// Reached only when the try block finished, so spectrometer has been set by one of its
			// two branches.
			IrradCalFeature irradCal = null;
			// Add irrad cal feature here.
			irradCal =
				new IrradCalFeatureImpl(
					mainModule,
					synchObject,
					new ProtocolHelper[] { new OOILegacyIrradCalProtocol(spectrometer.getNumberOfPixels())});

				mainModule.addFeature(irradCal, CleanupPolicy.REMOVE);

			// setProgramAttach receives the v_model value decided above before the base class
			// initialization runs.
			initialized = true;
			setProgramAttach(v_model);
			return super.initialize(bus);
		} // synchronized
	}

	/**
	 * Synchronized on this instance, not on synchObject; clearing the flag lets the next
	 * initialize rebuild the bus-dependent features.
	 */
	@Override
	public synchronized boolean finalize(Bus bus) {
		initialized = false;
		return super.finalize(bus);
	}

	@Override
	public USB4000 createNewInstance() {
		return new USB4000();
	}

	@Override
	public ProtocolFamily getSupportedProtocol(
			FeatureFamily featureFamily,
			BusFamily busFamily) {
		// Always OOI_PROTOCOL, whatever feature or bus family is asked for.
		return ProtocolFamilies.OOI_PROTOCOL;
	}

	@Override
	public String getIconResourcePath(int location) {
		String path = BundleReader.getMessage(USB4000.class, "PATH_DEVICE_ICONS");
		String iconName = null;
		if (location == 0) {
			if	(true == v_model) {
				iconName = BundleReader.getMessage(USB4000.class, "FLAME_1");
			} else {
				iconName = BundleReader.getMessage(USB4000.class, "USB4000");
			}
		} else {
			if	(true == v_model) {
				iconName = BundleReader.getMessage(USB4000.class, "FLAME_1M");
			} else {
				iconName = BundleReader.getMessage(USB4000.class, "USB4000M");
			}
		}
		return path + iconName;
	}

	@Override
	public String getModelName() {
		if	(null == modelName) {
			return name;
		}
		String target;
		
		target = BundleReader.getMessage(USB2000Plus.class, "TXT_USB4K_ALT_T");
		if	(true == modelName.equals(target)) {
			return target;
		}
		return name;
	}

	/*
	 * This is provided to allow re-names to occur.
	 */
	@Override
	public void useAlternateName(String deviceName) {
		// A later initialize call that is not short-circuited overwrites this value with the
		// firmware-derived name.
		modelName = deviceName;
	}

}
