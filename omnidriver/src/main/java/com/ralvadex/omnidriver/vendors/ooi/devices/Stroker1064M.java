/*
 * Describes one spectrometer model as a Wasatch device. The constructor registers its USB bus and
 * the features every unit has on the inherited main module: wavelength coefficients, and a
 * spectrometer feature that wraps an integration-time helper. Thermoelectric cooling and the laser
 * light source are optional. initialize therefore probes each one against the connected bus on a
 * throwaway module, registers a fresh instance only when the probe succeeds, and then hands over
 * to the superclass. Each feature shares the inherited synchObject.
 */
package com.ralvadex.omnidriver.vendors.ooi.devices;

import com.ralvadex.omnidriver.common.baseclasses.CleanupPolicy;
import com.ralvadex.omnidriver.common.baseclasses.ModuleImpl;
import com.ralvadex.omnidriver.common.interfaces.Bus;
import com.ralvadex.omnidriver.common.interfaces.Device;
import com.ralvadex.omnidriver.common.interfaces.Protocol;
import com.ralvadex.omnidriver.common.interfaces.ProtocolHelper;
import com.ralvadex.omnidriver.vendors.ooi.buses.usb.Stroker1064mUSB;
import com.ralvadex.omnidriver.vendors.ooi.features.lightsource.LightSourceFeature;
import com.ralvadex.omnidriver.vendors.ooi.features.lightsource.LightSourceFeatureImpl_Ventana;
import com.ralvadex.omnidriver.vendors.ooi.features.spectrometer.IntegrationTimeFeature;
import com.ralvadex.omnidriver.vendors.ooi.features.spectrometer.SpectrometerFeature;
import com.ralvadex.omnidriver.vendors.ooi.features.spectrometer.Stroker1064mSpectrometerFeature;
import com.ralvadex.omnidriver.vendors.ooi.features.temperature.ThermoElectricFeature;
import com.ralvadex.omnidriver.vendors.ooi.features.temperature.ThermoElectricFeatureImpl_1064M;
import com.ralvadex.omnidriver.vendors.ooi.features.wavelengthcalibration.WavelengthCoefficientFeature;
import com.ralvadex.omnidriver.vendors.ooi.features.wavelengthcalibration.WavelengthCoefficientFeatureImpl;
import com.ralvadex.omnidriver.vendors.ooi.protocols.oceanbinary.impls.OBPIntegrationTimeProtocol;
import com.ralvadex.omnidriver.vendors.ooi.protocols.oceanbinary.impls.OBPLightSourceProtocol_Ventana;
import com.ralvadex.omnidriver.vendors.ooi.protocols.oceanbinary.impls.OBPWavelengthCoefficientProtocol;
import com.ralvadex.ooiutils.readers.BundleReader;

/**
 * Takes moduleDescriptor, synchObject, buses and the initialized flag from Wasatch, and adds only
 * this model's bus and features on top.
 */
public class Stroker1064M extends Wasatch
{
    /**
     * Coefficient count passed to OBPWavelengthCoefficientProtocol.
     */
    protected static final int WAVELENGTH_COEFF_COUNT = 4;


    public Stroker1064M()
    {
		name="w1064m";
        buses.add(new Stroker1064mUSB());

        // Created before the spectrometer because the spectrometer feature takes it as a
        // constructor argument.
        WavelengthCoefficientFeature wlCoeff = new WavelengthCoefficientFeatureImpl(moduleDescriptor,synchObject,new ProtocolHelper[] {new OBPWavelengthCoefficientProtocol(WAVELENGTH_COEFF_COUNT)});
        moduleDescriptor.addFeature(wlCoeff,CleanupPolicy.KEEP);
        // Not added to the module by itself; it reaches the device only through the spectrometer
        // feature below.
        IntegrationTimeFeature intTime = new Stroker1064mSpectrometerFeature.Stroker1064mIntegrationTime(moduleDescriptor,synchObject,
                new ProtocolHelper[] {new OBPIntegrationTimeProtocol()});
        SpectrometerFeature spectrometer = new Stroker1064mSpectrometerFeature(moduleDescriptor,synchObject,true,wlCoeff,intTime);
        moduleDescriptor.addFeature(spectrometer,CleanupPolicy.KEEP);
        // The spectrometer is registered both as a feature and as a property provider under a
        // localized label.
        moduleDescriptor.addPropertyProvider(BundleReader.getMessage(SpectrometerFeature.class, "TXT_SpectrometerProperty"), spectrometer);
	}



    public synchronized boolean  initialize(Bus bus)
    {
        // Repeat calls return at once, so the optional features are never probed or added a second
        // time.
        if(true == initialized){
            return true;
        }

        // Probe the optional features on a throwaway module; only those that
        // initialize successfully are added to the main module.
        ModuleImpl dummyModule = new ModuleImpl(this, -1, "Dummy", "Dummy");
        // Bound to dummyModule only so the probe can talk to the hardware; this instance is
        // discarded afterwards.
        ThermoElectricFeature teFeature = new ThermoElectricFeatureImpl_1064M(dummyModule, synchObject);
        Protocol protocol = getProtocolImplementationForFeatureFamily(teFeature.getFeatureFamily(), bus.getBusFamily());
        boolean teFeatureExists = false;
        // When the bus family offers no protocol for this feature family, the feature counts as
        // absent and is never initialized.
        if(null != protocol){
            teFeatureExists = teFeature.initialize(protocol, bus);
        }
        if(true == teFeatureExists){
            // A new instance bound to the real module is registered instead of the probe. It uses
            // CleanupPolicy.REMOVE, while the constructor features use KEEP.
            teFeature = new ThermoElectricFeatureImpl_1064M(moduleDescriptor, synchObject);
            moduleDescriptor.addFeature(teFeature, CleanupPolicy.REMOVE);
        }
		// Same probe-then-register steps as the thermoelectric feature, reusing dummyModule and
		// the protocol variable.
		LightSourceFeature laser = new LightSourceFeatureImpl_Ventana(dummyModule,synchObject,new ProtocolHelper[] {new OBPLightSourceProtocol_Ventana()});
        protocol = getProtocolImplementationForFeatureFamily(laser.getFeatureFamily(), bus.getBusFamily());
        boolean laserExists = false;
        if(null != protocol){
            laserExists = laser.initialize(protocol, bus);
        }
        if(true == laserExists){
            laser = new LightSourceFeatureImpl_Ventana(moduleDescriptor,synchObject,new ProtocolHelper[] {new OBPLightSourceProtocol_Ventana()});
            moduleDescriptor.addFeature(laser, CleanupPolicy.REMOVE);
        }
        initialized = true;
        // The method's result is whatever the superclass initialization returns.
        return super.initialize(bus);
    }

    public Device createNewInstance()
    {
        // Each call returns a new device whose constructor registers its own bus and features
        // again.
        return new Stroker1064M();
    }

	public String getIconResourcePath(int location){
       	String iconName;
		// The icon path is the bundle's icon directory joined with an icon name. Location 0 and
		// any other location read the same key, so every location gives the same icon.
		String path = BundleReader.getMessage(Stroker1064M.class, "PATH_DEVICE_ICONS");
		if(location==0){
            iconName = BundleReader.getMessage(Stroker1064M.class, "STROKER1064M");
		}else{
			iconName = BundleReader.getMessage(Stroker1064M.class, "STROKER1064M");
        }
		return path + iconName;
    }

}
