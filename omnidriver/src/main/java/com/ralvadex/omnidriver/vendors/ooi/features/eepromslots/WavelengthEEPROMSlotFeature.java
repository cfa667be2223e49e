package com.ralvadex.omnidriver.vendors.ooi.features.eepromslots;

import com.ralvadex.omnidriver.api.adapters.DeviceInterfaceHelper;
import com.ralvadex.omnidriver.api.adapters.OOIWavelengthCoefficientFeatureAdapter;
import com.ralvadex.omnidriver.api.constants.families.FeatureFamilies;
import com.ralvadex.omnidriver.api.constants.families.FeatureFamily;
import com.ralvadex.omnidriver.api.features.FeatureInterface;
import com.ralvadex.omnidriver.common.exceptions.FeatureException;
import com.ralvadex.omnidriver.common.interfaces.Bus;
import com.ralvadex.omnidriver.common.interfaces.Module;
import com.ralvadex.omnidriver.common.interfaces.Protocol;
import com.ralvadex.omnidriver.common.interfaces.ProtocolHelper;
import com.ralvadex.omnidriver.vendors.ooi.features.wavelengthcalibration.WavelengthCoefficientFeature;
import com.ralvadex.ooiutils.readers.BundleReader;

import java.util.logging.Level;
import java.util.logging.Logger;

/**
 * One wavelength calibration (index 0) whose coefficients are stored one per EEPROM slot as text.
 * Coefficient k sits in slot k+1, so slot 0 is left to the serial number.
 */
public class WavelengthEEPROMSlotFeature extends EEPROMSlotFeatureBase implements WavelengthCoefficientFeature {


    /**
     * Provides access to wavelength calibration (pixel to wavelength
     * mapping) coefficients stored for the spectrometer.  This device
     * supports only one wavelength calibration.
     *
     * @param moduleDescriptor the description of the hardware module supporting this feature
     * @param synchObject the object used for synchronizing access to the hardware resources supporting this feature
     * @param helpers the collection of classes capable of helping with communications with this module
     * @param numberOfCoeffs the number of wavelength calibration coefficients supported by this feature
     */
    public WavelengthEEPROMSlotFeature(Module moduleDescriptor,  
        Object synchObject, ProtocolHelper[] helpers, int numberOfCoeffs) {
        super(moduleDescriptor, synchObject, helpers);
        synchronized ( synchObject ) {
            // A count of zero or less is rejected, so the polynomial always has at least one term.
            if ( numberOfCoeffs <= 0 )
                throw new IllegalArgumentException("Number of coefficients must be at least 1.");                       
            this.numberOfCoefficients = numberOfCoeffs;
        }
    }

    
    /**
     *  Retrieves the number of wavelength calibrations stored in the spectrometer.
     */
    public int getNumberOfWavelengthCalibrations( Protocol protocol, Bus bus ) 
        throws FeatureException {
        return 1;
    }

    
    /**
     *  Retrieves the number of coefficients in wavelength calibration polynomial.
     */
    public int getNumberOfWavelengthCoefficients( Protocol protocol, Bus bus, int index ) 
        throws FeatureException {
        
        // Only calibration index 0 exists.
        if ( 0 != index )
            throw new FeatureException("Invalid calibration index "+index);
        
        return numberOfCoefficients;
    }
    
    /**
     *  Retrieves the wavelength calibration coefficients
     *
     *  @return the calibration coefficients
     */
    public double [] readWavelengthCalibrationCoefficients( Protocol protocol, 
        Bus bus, int index ) throws FeatureException {
        
        if ( 0 != index )
            throw new FeatureException("Invalid calibration index "+index);
        
        // There are numberOfCoefficients stored in the EEPROM in
        // seperate slots.  They are found in slots 1 to coefficients
        double [] polynomial = new double[numberOfCoefficients];
        for ( int i = 0 ; i < numberOfCoefficients ; i++ ) {
            try {
                // Coefficient i is read from slot i+1. With 4 coefficients, slots 1 to 4 are read.
                polynomial[i] = readDouble( protocol, bus, i+1 );
            } catch (NumberFormatException ex) {
                Logger logger = Logger.getLogger(WavelengthEEPROMSlotFeature.class.toString());
                logger.log(Level.SEVERE, "Unable to read Wavelength Coefficient in slot {0}", Integer.valueOf(i+1));
                // An unparseable slot is logged and replaced rather than failing the whole read:
                // 1.0 for the linear term (i == 1) and 0.0 otherwise. If every slot fails, the
                // result is the mapping 0 + 1·pixel.
                if (1 == i)
                    polynomial[i] = 1.0;
                else
                    polynomial[i] = 0.0;                    
            }
        }
        return polynomial;
    }

   
    /**
     * Writes the wavelength calibration coefficients to the spectrometer.
     */
    public void writeWavelengthCalibrationCoefficients( Protocol protocol, Bus bus, 
        int index, double [] coeffs ) throws FeatureException {
        
        if ( 0 != index )
            throw new FeatureException("Invalid calibration index "+index);
        
        // Don't write more than the number of expected coefficients.
        for ( int i = 0 ; i < coeffs.length && i < numberOfCoefficients ; i++ ) {
            writeDouble( protocol, bus, i+1, coeffs[i] );
        }
    }
    
    // FeatureInterface Interface
    
    /**
     *   Retrieves the family id associated with this feature.
     *
     *   @return a FeatureFamily descriptor uniquely identifying this
     *   feature.
     */
    public FeatureFamily getFeatureFamily() {
        synchronized ( synchObject ) {
            return FeatureFamilies.OOI_WAVELENGTH_COEFFICIENTS_FEATURE;
        }
    }
    
    
    /**
     *   Retrieves a description of the feature.  This description should
     *   have more details than getModuleName()
     *
     *   @return a human readable description of this feature.
     */
    public String getFeatureDescription() {
        synchronized ( synchObject ) {
            return BundleReader.getMessage(WavelengthEEPROMSlotFeature.class, 
                "TXT_WavelengthEEPROMSlotFeature");
        }
    }
    
    
    public FeatureInterface getFeatureInterface(Protocol protocol, Bus bus, 
        DeviceInterfaceHelper deviceInterface) {
        return new OOIWavelengthCoefficientFeatureAdapter(this, protocol, bus, deviceInterface);
    }
    

    //////////////////////////////////////////////////////
    // Members.
    ///////////////////////////////////////////////////////
    
    // Number of wavelength coefficients.
    protected final int numberOfCoefficients;
   
}
