/*
 * Defines a spectrometer device built directly on DeviceImpl. The constructor registers a USB bus,
 * the Ocean Binary Protocol and two modules: a main module with id 0 carrying the spectrometer,
 * calibration and identification features, and a detector module with id 1 carrying detector
 * temperature. Every feature is created with the shared synchObject and added with
 * CleanupPolicy.KEEP, and several are also exposed as property providers under localized labels.
 * Some features are built before they are registered because others depend on them. The bad-pixel
 * and wavelength-coefficient features feed the spectrometer, and the spectrometer's pixel count
 * sizes the IrradCal protocol. getSupportedProtocol routes every feature to the single binary
 * protocol.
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

/**
 * Builds its own module list in the constructor instead of inheriting a ready-made main module.
 */
public class Spark extends DeviceImpl {

    protected static final int WAVELENGTH_COEFF_COUNT = 4;
    /**
     * Byte count handed to OBPSerialNumberProtocol for the serial number.
     */
    private static final int MAXIMUM_SERIAL_NUMBER_BYTES = 16;


    public Spark() {
        name = "SPARK";

        buses.add(new PancakeUSB());

        // The only protocol registered; getSupportedProtocol below maps every request to its
        // family.
        protocols.add(new OceanBinaryProtocol());

        // Main module with id 0. It is added to the device at once, and features keep being
        // attached to it afterwards.
        ModuleImpl moduleDescriptor = new ModuleImpl(this,0,"Main","Main");
        addModule(moduleDescriptor,CleanupPolicy.KEEP);

        // Created first but registered near the end of the constructor, because the spectrometer
        // needs the reference now.
        BadPixelRemovalFeature badPixelRemovalFeature = new BadPixelRemovalFeatureImpl(moduleDescriptor, synchObject, new ProtocolHelper[]{new OBPBadPixelProtocol()});
        WavelengthCoefficientFeature wlCoeff = new WavelengthCoefficientFeatureImpl(moduleDescriptor,synchObject,new ProtocolHelper[] {new OBPWavelengthCoefficientProtocol(WAVELENGTH_COEFF_COUNT)});
        moduleDescriptor.addFeature(wlCoeff,CleanupPolicy.KEEP);
        // Only handed to the spectrometer; it is not registered as a separate feature.
        IntegrationTimeFeature intTime = new STSSpectrometerFeatureImpl.STSIntegrationTime(moduleDescriptor,synchObject,new ProtocolHelper[] {new OBPIntegrationTimeProtocol()});
        // Built after wlCoeff, intTime and badPixelRemovalFeature, since all three are constructor
        // arguments.
        SpectrometerFeature spectrometer = new STSSpectrometerFeatureImpl(moduleDescriptor,synchObject,badPixelRemovalFeature,true,1,wlCoeff,intTime);
        moduleDescriptor.addFeature(spectrometer,CleanupPolicy.KEEP);
        moduleDescriptor.addPropertyProvider(BundleReader.getMessage(SpectrometerFeature.class, "TXT_SpectrometerProperty"), spectrometer);

        // The serial number, firmware version, hardware revision and bench features each take the
        // same three steps: build with one protocol helper, add as a feature, expose as a property
        // provider.
        SerialNumberFeature serialNumber = new SerialNumberImpl(moduleDescriptor,synchObject,new ProtocolHelper[] {new OBPSerialNumberProtocol(MAXIMUM_SERIAL_NUMBER_BYTES)});
        moduleDescriptor.addFeature(serialNumber,CleanupPolicy.KEEP);
        moduleDescriptor.addPropertyProvider(BundleReader.getMessage(SerialNumberFeature.class, "TXT_SerialNumberProperty"), serialNumber);

        FirmwareVersionFeature firmwareVersion = new FirmwareVersionFeatureImpl_HostInterface(moduleDescriptor,synchObject,new ProtocolHelper[] {new OBPHostInterfaceVersionProtocol()});
        moduleDescriptor.addFeature(firmwareVersion,CleanupPolicy.KEEP);
        moduleDescriptor.addPropertyProvider(BundleReader.getMessage(FirmwareVersionFeature.class, "TXT_FirmwareProperty"), firmwareVersion);

        HardwareRevisionFeature hardwareRevision = new HardwareRevisionFeatureImpl(moduleDescriptor,synchObject,new ProtocolHelper[] {new OBPHardwareRevisionProtocol()});
        moduleDescriptor.addFeature(hardwareRevision,CleanupPolicy.KEEP);
        moduleDescriptor.addPropertyProvider(BundleReader.getMessage(HardwareRevisionFeature.class, "TXT_HardwareRevisionProperty"), hardwareRevision);

        BenchFeature bench = new BenchFeatureImpl(moduleDescriptor,synchObject,new ProtocolHelper[] {new OBPBenchPropertiesProtocol()});
        moduleDescriptor.addFeature(bench,CleanupPolicy.KEEP);
        moduleDescriptor.addPropertyProvider(BundleReader.getMessage(BenchFeature.class, "TXT_BenchProperty"), bench);

        // Board temperature stays on the main module, while detector temperature gets its own
        // module below.
        moduleDescriptor.addFeature(new BoardTemperatureFeatureImpl_STS(moduleDescriptor, synchObject),CleanupPolicy.KEEP);

        // Second module, id 1. Its feature is attached before addModule, the reverse of the main
        // module's order.
        ModuleImpl detectorModule = new ModuleImpl(this,1,"Detector","Detector");
        detectorModule.addFeature(new DetectorTemperatureFeatureImpl_STS(detectorModule, synchObject),CleanupPolicy.KEEP);
        addModule(detectorModule,CleanupPolicy.KEEP);

        // These features, like the two after them, are added only as features and not as property
        // providers.
        moduleDescriptor.addFeature(new NonlinearityFeatureImpl(moduleDescriptor,synchObject,new ProtocolHelper[] {new OBPNonlinearityCoefficientProtocol(8)}),CleanupPolicy.KEEP);
        moduleDescriptor.addFeature(new StrayLightFeatureImpl(moduleDescriptor,synchObject,new ProtocolHelper[] {new OBPStrayLightCoefficientProtocol(2)}),CleanupPolicy.KEEP);
        moduleDescriptor.addFeature(new AcquisitionDelayFeatureImpl_STS(moduleDescriptor,synchObject,new ProtocolHelper[] {new OBPAcquisitionDelayProtocol()}),CleanupPolicy.KEEP);
        // Registered only now, after the spectrometer that already holds this same instance, so
        // both refer to one shared object.
        moduleDescriptor.addFeature(badPixelRemovalFeature, CleanupPolicy.KEEP);
        // getNumberOfPixels is called during construction, so the pixel count given to the
        // protocol is fixed when the device is built. This line must stay after the spectrometer
        // is created.
        moduleDescriptor.addFeature(new IrradCalFeatureImpl(moduleDescriptor, synchObject, new ProtocolHelper[] {new OBPIrradCalProtocol(spectrometer.getNumberOfPixels())}), CleanupPolicy.KEEP);
    }

    /**
     * The return type narrows to Spark, and each call rebuilds buses, protocols, modules and
     * features from scratch.
     */
    public Spark createNewInstance() {
        return new Spark();
    }

	public String getIconResourcePath(int location) {
        String iconName;
        // Location 0 selects the SPARK icon key and any other value the SPARKM key; either name is
        // appended to the icon directory path.
        String path = BundleReader.getMessage(Spark.class, "PATH_DEVICE_ICONS");
        if(location==0){
            iconName= BundleReader.getMessage(Spark.class, "SPARK");
        }else{
            iconName = BundleReader.getMessage(Spark.class, "SPARKM");
        }

        return path + iconName;

	}


    /**
     * Returns the OBP(OBPImpl) protocol
     */
    public ProtocolFamily getSupportedProtocol( FeatureFamily featureFamily,
                                                BusFamily busFamily ) {
        // Both parameters are ignored, so every feature family on every bus family resolves to the
        // binary protocol registered in the constructor.
        return ProtocolFamilies.OCEAN_BINARY_PROTOCOL;
    }


}
