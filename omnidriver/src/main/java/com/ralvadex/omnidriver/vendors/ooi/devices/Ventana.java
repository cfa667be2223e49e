/*
 * Configures a device whose main module comes from the Wasatch base constructor, which runs first;
 * this constructor then adds a USB bus, a four-coefficient wavelength feature and a spectrometer
 * feature built on that feature and an integration-time feature. initialize probes the bus for an
 * optional thermoelectric feature and an optional light source feature, using throwaway instances
 * bound to a placeholder module. Only when a probe succeeds is a fresh instance registered on the
 * real module, with REMOVE cleanup. It then sets the shared initialized flag and delegates to the
 * superclass; Wasatch.finalize clears that flag so the next initialize probes again.
 */
package com.ralvadex.omnidriver.vendors.ooi.devices;

import com.ralvadex.omnidriver.common.baseclasses.CleanupPolicy;
import com.ralvadex.omnidriver.common.baseclasses.ModuleImpl;
import com.ralvadex.omnidriver.common.interfaces.Bus;
import com.ralvadex.omnidriver.common.interfaces.Device;
import com.ralvadex.omnidriver.common.interfaces.Protocol;
import com.ralvadex.omnidriver.common.interfaces.ProtocolHelper;
import com.ralvadex.omnidriver.vendors.ooi.buses.usb.VentanaUSB;
import com.ralvadex.omnidriver.vendors.ooi.features.lightsource.LightSourceFeature;
import com.ralvadex.omnidriver.vendors.ooi.features.lightsource.LightSourceFeatureImpl_Ventana;
import com.ralvadex.omnidriver.vendors.ooi.features.spectrometer.IntegrationTimeFeature;
import com.ralvadex.omnidriver.vendors.ooi.features.spectrometer.SpectrometerFeature;
import com.ralvadex.omnidriver.vendors.ooi.features.spectrometer.VentanaSpectrometerFeature;
import com.ralvadex.omnidriver.vendors.ooi.features.temperature.ThermoElectricFeature;
import com.ralvadex.omnidriver.vendors.ooi.features.temperature.ThermoElectricFeatureImpl_Ventana;
import com.ralvadex.omnidriver.vendors.ooi.features.wavelengthcalibration.WavelengthCoefficientFeature;
import com.ralvadex.omnidriver.vendors.ooi.features.wavelengthcalibration.WavelengthCoefficientFeatureImpl;
import com.ralvadex.omnidriver.vendors.ooi.protocols.oceanbinary.impls.OBPIntegrationTimeProtocol;
import com.ralvadex.omnidriver.vendors.ooi.protocols.oceanbinary.impls.OBPLightSourceProtocol_Ventana;
import com.ralvadex.omnidriver.vendors.ooi.protocols.oceanbinary.impls.OBPWavelengthCoefficientProtocol;
import com.ralvadex.ooiutils.readers.BundleReader;

public class Ventana extends Wasatch {

	 protected static final int WAVELENGTH_COEFF_COUNT = 4;

  public Ventana(){
    name="Ventana";
    buses.add(new VentanaUSB());
    
    // The wavelength feature is registered on the module and also handed to the spectrometer
    // below, so both share one instance.
    WavelengthCoefficientFeature wlCoeff=new WavelengthCoefficientFeatureImpl(moduleDescriptor,synchObject,
        new ProtocolHelper[]{new OBPWavelengthCoefficientProtocol(WAVELENGTH_COEFF_COUNT)});
    moduleDescriptor.addFeature(wlCoeff, CleanupPolicy.KEEP);
    // The integration-time feature is never added to the module itself; it is reachable only
    // through the spectrometer that receives it.
    IntegrationTimeFeature intTime = new VentanaSpectrometerFeature.VentanaIntegrationTime(moduleDescriptor, synchObject,
        new ProtocolHelper[]{new OBPIntegrationTimeProtocol()});
    SpectrometerFeature spectrometer=new VentanaSpectrometerFeature(moduleDescriptor, synchObject,
            true, wlCoeff, intTime);
    moduleDescriptor.addFeature(spectrometer, CleanupPolicy.KEEP);
    // The property key is a localized string from the resource bundle, not a fixed literal.
    moduleDescriptor.addPropertyProvider(BundleReader.getMessage(SpectrometerFeature.class, "TXT_SpectrometerProperty"), spectrometer);
  
  }

    /**
     * Probes the bus in order to determine whether or not the optional
     * features are installed.
     * @return true if the initialization was successful
     */
    public synchronized boolean initialize(Bus bus){
        // Once initialized, later calls return true without touching the bus or calling the
        // superclass again until finalize resets the flag.
        if (true == initialized) {
            return true;
        }
        boolean result;

        // Instantiate a ModuleImpl here in order to be able to initialize the feature so that
        // the existence of an optional feature can be checked.
        ModuleImpl dummyModule=new ModuleImpl(this, -1, "Dummy", "Dummy");

        // Probe instance only: it is bound to the placeholder module, so it can be initialized
        // without registering anything on the real device.
        ThermoElectricFeature teFeature = new ThermoElectricFeatureImpl_Ventana(dummyModule, synchObject);
        // A null protocol leaves result false, so the feature is skipped rather than initialized.
        Protocol protocol=getProtocolImplementationForFeatureFamily(teFeature.getFeatureFamily(), bus.getBusFamily());
        result = false;
        if(null!=protocol)
        {
            result = teFeature.initialize(protocol, bus);
        }
        if (true == result) {
            // A new instance is created because the probe belongs to the placeholder module; the
            // registered one must be bound to moduleDescriptor.
            teFeature = new ThermoElectricFeatureImpl_Ventana(moduleDescriptor, synchObject);
            moduleDescriptor.addFeature(teFeature, CleanupPolicy.REMOVE);
        }

        LightSourceFeature laser = new LightSourceFeatureImpl_Ventana(dummyModule, synchObject,
                new ProtocolHelper[]{new OBPLightSourceProtocol_Ventana()});
        // Same probe-then-register sequence as the thermoelectric feature; result is reset first
        // so the earlier outcome cannot leak in.
        protocol=getProtocolImplementationForFeatureFamily(laser.getFeatureFamily(), bus.getBusFamily());
        result = false;
        if(null!=protocol)
        {
            result = laser.initialize(protocol, bus);
        }
        if (true == result) {
            laser = new LightSourceFeatureImpl_Ventana(moduleDescriptor, synchObject,
                new ProtocolHelper[]{new OBPLightSourceProtocol_Ventana()});
            moduleDescriptor.addFeature(laser, CleanupPolicy.REMOVE);
        }
        // The flag is set before the superclass call, whatever that call returns.
        initialized = true;
        return super.initialize(bus);
    }

  public Device createNewInstance()
  {
    return new Ventana();
  }

    public String getIconResourcePath(int dipSwitch) {
        // The file name is appended by plain concatenation, so any separator must already be part
        // of the bundle's path value.
        String resourcePath = BundleReader.getMessage(Ventana.class, "PATH_DEVICE_ICONS");
        String iconFileName = null;
        // A dipSwitch of 0 selects the VENTANA icon key; any other value, negative included,
        // selects VENTANAM.
        if (dipSwitch == 0)
            iconFileName = BundleReader.getMessage(Ventana.class, "VENTANA");
        else
            iconFileName = BundleReader.getMessage(Ventana.class, "VENTANAM");
        resourcePath += iconFileName;
        return resourcePath;
    }

}
