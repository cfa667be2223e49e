/*
 * Assembles the SPARK device model: the constructor registers one PancakeUSB bus and one
 * OceanBinaryProtocol, then builds a "Main" module at index 0 and a "Detector" module at index 1
 * and fills them with features. Every feature shares synchObject and, where it is given helpers,
 * gets an OBP protocol helper; every module and feature is added with CleanupPolicy.KEEP. Some
 * features must be built before others because later constructors take them as arguments: the
 * spectrometer takes the bad pixel, wavelength coefficient and integration time features, and the
 * IrradCal helper is sized from the spectrometer's pixel count. The overrides supply a fresh
 * instance, an icon path chosen by location, and the single protocol family used for every feature
 * and bus.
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
import com.ralvadex.omnidriver.vendors.ooi.buses.usb.PancakeUSB;
import com.ralvadex.omnidriver.vendors.ooi.features.acquisitiondelay.AcquisitionDelayFeatureImpl_STS;
import com.ralvadex.omnidriver.vendors.ooi.features.badpixelremoval.BadPixelRemovalFeature;
import com.ralvadex.omnidriver.vendors.ooi.features.badpixelremoval.BadPixelRemovalFeatureImpl;
import com.ralvadex.omnidriver.vendors.ooi.features.bench.BenchFeature;
import com.ralvadex.omnidriver.vendors.ooi.features.bench.BenchFeatureImpl;
import com.ralvadex.omnidriver.vendors.ooi.features.decouplecorrection.DecoupleCorrectionFeatureImpl;
import com.ralvadex.omnidriver.vendors.ooi.features.irradcal.IrradCalFeatureImpl;
import com.ralvadex.omnidriver.vendors.ooi.features.nonlinearity.NonlinearityFeatureImpl;
import com.ralvadex.omnidriver.vendors.ooi.features.serialnumber.SerialNumberFeature;
import com.ralvadex.omnidriver.vendors.ooi.features.serialnumber.SerialNumberImpl;
import com.ralvadex.omnidriver.vendors.ooi.features.spectrometer.IntegrationTimeFeature;
import com.ralvadex.omnidriver.vendors.ooi.features.spectrometer.STSSpectrometerFeatureImpl;
import com.ralvadex.omnidriver.vendors.ooi.features.spectrometer.SpectrometerFeature;
import com.ralvadex.omnidriver.vendors.ooi.features.straylight.StrayLightFeatureImpl;
import com.ralvadex.omnidriver.vendors.ooi.features.temperature.BoardTemperatureFeatureImpl_STS;
import com.ralvadex.omnidriver.vendors.ooi.features.temperature.DetectorTemperatureFeatureImpl_STS;
import com.ralvadex.omnidriver.vendors.ooi.features.versions.FirmwareVersionFeature;
import com.ralvadex.omnidriver.vendors.ooi.features.versions.FirmwareVersionFeatureImpl_HostInterface;
import com.ralvadex.omnidriver.vendors.ooi.features.versions.HardwareRevisionFeature;
import com.ralvadex.omnidriver.vendors.ooi.features.versions.HardwareRevisionFeatureImpl;
import com.ralvadex.omnidriver.vendors.ooi.features.wavelengthcalibration.WavelengthCoefficientFeature;
import com.ralvadex.omnidriver.vendors.ooi.features.wavelengthcalibration.WavelengthCoefficientFeatureImpl;
import com.ralvadex.omnidriver.vendors.ooi.protocols.oceanbinary.impls.OBPAcquisitionDelayProtocol;
import com.ralvadex.omnidriver.vendors.ooi.protocols.oceanbinary.impls.OBPBadPixelProtocol;
import com.ralvadex.omnidriver.vendors.ooi.protocols.oceanbinary.impls.OBPBenchPropertiesProtocol;
import com.ralvadex.omnidriver.vendors.ooi.protocols.oceanbinary.impls.OBPHardwareRevisionProtocol;
import com.ralvadex.omnidriver.vendors.ooi.protocols.oceanbinary.impls.OBPHostInterfaceVersionProtocol;
import com.ralvadex.omnidriver.vendors.ooi.protocols.oceanbinary.impls.OBPIntegrationTimeProtocol;
import com.ralvadex.omnidriver.vendors.ooi.protocols.oceanbinary.impls.OBPIrradCalProtocol;
import com.ralvadex.omnidriver.vendors.ooi.protocols.oceanbinary.impls.OBPNonlinearityCoefficientProtocol;
import com.ralvadex.omnidriver.vendors.ooi.protocols.oceanbinary.impls.OBPSerialNumberProtocol;
import com.ralvadex.omnidriver.vendors.ooi.protocols.oceanbinary.impls.OBPStrayLightCoefficientProtocol;
import com.ralvadex.omnidriver.vendors.ooi.protocols.oceanbinary.impls.OBPWavelengthCoefficientProtocol;
import com.ralvadex.omnidriver.vendors.ooi.protocols.oceanbinary.impls.OceanBinaryProtocol;
import com.ralvadex.ooiutils.readers.BundleReader;

public class Spark extends DeviceImpl
{
	/**
	 * Count passed to OBPWavelengthCoefficientProtocol when the wavelength coefficient feature is
	 * built; it is protected, so subclasses can read it.
	 */
	protected static final int WAVELENGTH_COEFF_COUNT = 4;
    /**
     * Byte limit of 16 handed to OBPSerialNumberProtocol when the serial number feature is built.
     */
    private static final int MAXIMUM_SERIAL_NUMBER_BYTES = 16;

	/**
	 * The build order carries through to the end of the constructor. The nonlinearity and stray
	 * light helpers get literal counts 8 and 2. The bad pixel feature, built first for the
	 * spectrometer, is only added to the main module near the end. The IrradCal helper is sized by
	 * spectrometer.getNumberOfPixels(), so it must follow the spectrometer. The decouple
	 * correction feature gets an empty helper array.
	 */
	public Spark() 
	{
        this.name = "SPARK";
        this.buses.add(new PancakeUSB());
        this.protocols.add(new OceanBinaryProtocol());
        
        // Module 0 holds every feature except the detector temperature. It is registered with the
        // device at once, and features are added to it through the rest of the constructor.
        ModuleImpl moduleDescriptor = new ModuleImpl(this, 0, "Main", "Main");
        this.addModule(moduleDescriptor, CleanupPolicy.KEEP);
        
        // badpixel removal feature
        BadPixelRemovalFeature badPixelRemovalFeature = new BadPixelRemovalFeatureImpl(moduleDescriptor, synchObject, new ProtocolHelper[] { new OBPBadPixelProtocol() });

        // wavelength coefficient feature
        WavelengthCoefficientFeature wlCoeff = new WavelengthCoefficientFeatureImpl(moduleDescriptor, synchObject, new ProtocolHelper[] { new OBPWavelengthCoefficientProtocol(WAVELENGTH_COEFF_COUNT) });
        // The same wlCoeff object is both added to the module here and passed to the spectrometer
        // below, so the two hold one reference.
        moduleDescriptor.addFeature(wlCoeff, CleanupPolicy.KEEP);
        
        // integration time feature
        IntegrationTimeFeature intTime = new STSSpectrometerFeatureImpl.STSIntegrationTime(moduleDescriptor, synchObject, new ProtocolHelper[] { new OBPIntegrationTimeProtocol() });

        // spectrometer feature
        SpectrometerFeature spectrometer = new STSSpectrometerFeatureImpl(moduleDescriptor, synchObject, badPixelRemovalFeature, true, 1, wlCoeff, intTime);
        // The spectrometer takes badPixelRemovalFeature, wlCoeff and intTime as constructor
        // arguments, so all three must exist first. intTime is never added to a module in this
        // constructor, and badPixelRemovalFeature is added only near the end.
        moduleDescriptor.addFeature(spectrometer, CleanupPolicy.KEEP);
        // Registers the spectrometer as a property provider under a label read from the
        // SpectrometerFeature resource bundle. The same add-feature-then-add-provider pair repeats
        // for serial number, firmware, hardware revision and bench.
        moduleDescriptor.addPropertyProvider(BundleReader.getMessage(SpectrometerFeature.class, "TXT_SpectrometerProperty"), spectrometer);
        
        // serial number feature       
        SerialNumberFeature serialNumber = new SerialNumberImpl(moduleDescriptor, synchObject, new ProtocolHelper[] { new OBPSerialNumberProtocol(MAXIMUM_SERIAL_NUMBER_BYTES) });
        // The serial number feature becomes both a module feature and a property provider, with
        // its helper bounded by MAXIMUM_SERIAL_NUMBER_BYTES.
        moduleDescriptor.addFeature(serialNumber, CleanupPolicy.KEEP);
        moduleDescriptor.addPropertyProvider(BundleReader.getMessage(SerialNumberFeature.class, "TXT_SerialNumberProperty"), serialNumber);
        
        // version features
        FirmwareVersionFeature firmwareVersion = new FirmwareVersionFeatureImpl_HostInterface(moduleDescriptor, synchObject, new ProtocolHelper[] { new OBPHostInterfaceVersionProtocol() });
        moduleDescriptor.addFeature(firmwareVersion, CleanupPolicy.KEEP);
        moduleDescriptor.addPropertyProvider(BundleReader.getMessage(FirmwareVersionFeature.class, "TXT_FirmwareProperty"), firmwareVersion);
        // Firmware version is built on the host interface version helper and hardware revision on
        // its own OBP helper. Each is added as a feature and a property provider.
        HardwareRevisionFeature hardwareRevision = new HardwareRevisionFeatureImpl(moduleDescriptor, synchObject, new ProtocolHelper[] { new OBPHardwareRevisionProtocol() });
        moduleDescriptor.addFeature(hardwareRevision, CleanupPolicy.KEEP);
        moduleDescriptor.addPropertyProvider(BundleReader.getMessage(HardwareRevisionFeature.class, "TXT_HardwareRevisionProperty"), hardwareRevision);
        
        // bench properties feature
        BenchFeature bench = new BenchFeatureImpl(moduleDescriptor, synchObject, new ProtocolHelper[] { new OBPBenchPropertiesProtocol() });
        moduleDescriptor.addFeature(bench, CleanupPolicy.KEEP);
        moduleDescriptor.addPropertyProvider(BundleReader.getMessage(BenchFeature.class, "TXT_BenchProperty"), bench);

        // temperature feature
        moduleDescriptor.addFeature(new BoardTemperatureFeatureImpl_STS(moduleDescriptor, synchObject), CleanupPolicy.KEEP);
        
        // Module 1 carries only the detector temperature feature. That feature is attached before
        // the module is added to the device, whereas the main module was added first and filled
        // afterwards.
        ModuleImpl detectorModule = new ModuleImpl(this, 1, "Detector", "Detector");
        detectorModule.addFeature(new DetectorTemperatureFeatureImpl_STS(detectorModule, synchObject), CleanupPolicy.KEEP);
        this.addModule(detectorModule, CleanupPolicy.KEEP);
        
        // nonlinearity correction
        moduleDescriptor.addFeature(new NonlinearityFeatureImpl(moduleDescriptor, synchObject, new ProtocolHelper[] { new OBPNonlinearityCoefficientProtocol(8) }), CleanupPolicy.KEEP);
        
        // stray light correction
        moduleDescriptor.addFeature(new StrayLightFeatureImpl(moduleDescriptor, synchObject, new ProtocolHelper[] { new OBPStrayLightCoefficientProtocol(2) }), CleanupPolicy.KEEP);

        // aquisition delay feature
        moduleDescriptor.addFeature(new AcquisitionDelayFeatureImpl_STS(moduleDescriptor, synchObject, new ProtocolHelper[] { new OBPAcquisitionDelayProtocol() }), CleanupPolicy.KEEP);
        
        // bad pixel removal
        moduleDescriptor.addFeature(badPixelRemovalFeature, CleanupPolicy.KEEP);
        
        // irrad cal
        moduleDescriptor.addFeature(new IrradCalFeatureImpl(moduleDescriptor, synchObject, new ProtocolHelper[] { new OBPIrradCalProtocol(spectrometer.getNumberOfPixels()) }), CleanupPolicy.KEEP);

        // decouple correction
        moduleDescriptor.addFeature(new DecoupleCorrectionFeatureImpl(moduleDescriptor, synchObject, new ProtocolHelper[0]), CleanupPolicy.KEEP);
    }
	
	/**
	 * Runs the full constructor again, so the result gets newly created module and feature objects
	 * rather than this instance's.
	 */
	@Override
    public Spark createNewInstance() 
	{
        return new Spark();
    }
	
	/**
	 * Joins the PATH_DEVICE_ICONS text with an icon name, adding no separator. Location 0 picks
	 * the name under key SPARK; every other value, including negative ones, picks SPARKM. For
	 * example, location 2 returns the path text followed directly by the SPARKM text.
	 */
	@Override
    public String getIconResourcePath(int location) 
	{
        String path = BundleReader.getMessage(Spark.class, "PATH_DEVICE_ICONS");
        String iconName;
        if (location == 0)
            iconName = BundleReader.getMessage(Spark.class, "SPARK");
        else
            iconName = BundleReader.getMessage(Spark.class, "SPARKM");
        
        return path + iconName;
    }

	/**
	 * Returns OCEAN_BINARY_PROTOCOL whatever feature family and bus family are passed, null
	 * included, since neither argument is read. This matches the single OceanBinaryProtocol the
	 * constructor registers.
	 */
	@Override
    public ProtocolFamily getSupportedProtocol(FeatureFamily featureFamily, BusFamily busFamily) 
	{
        return ProtocolFamilies.OCEAN_BINARY_PROTOCOL;
    }
}
