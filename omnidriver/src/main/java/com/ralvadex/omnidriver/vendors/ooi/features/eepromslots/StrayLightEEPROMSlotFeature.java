package com.ralvadex.omnidriver.vendors.ooi.features.eepromslots;

import com.ralvadex.omnidriver.api.FeatureInterfaceProvider;
import com.ralvadex.omnidriver.api.adapters.DeviceInterfaceHelper;
import com.ralvadex.omnidriver.api.adapters.OOIStrayLightFeatureAdapter;
import com.ralvadex.omnidriver.api.constants.families.FeatureFamilies;
import com.ralvadex.omnidriver.api.constants.families.FeatureFamily;
import com.ralvadex.omnidriver.api.features.FeatureInterface;
import com.ralvadex.omnidriver.common.exceptions.FeatureException;
import com.ralvadex.omnidriver.common.interfaces.Bus;
import com.ralvadex.omnidriver.common.interfaces.Module;
import com.ralvadex.omnidriver.common.interfaces.Protocol;
import com.ralvadex.omnidriver.common.interfaces.ProtocolHelper;
import com.ralvadex.omnidriver.vendors.ooi.features.straylight.StrayLightCoefficientFeature;
import com.ralvadex.ooiutils.readers.BundleReader;

import java.text.DecimalFormat;

/**
 * Stray light terms are held as text in a single EEPROM slot, at most two terms, with one
 * calibration at index 0. Reading is inherited; writing is encoded by writeDoubleArray below.
 */
public class StrayLightEEPROMSlotFeature extends EEPROMSlotFeatureBase 
    implements FeatureInterfaceProvider, StrayLightCoefficientFeature {
    
    public StrayLightEEPROMSlotFeature(Module moduleDescriptor, 
        Object synchObject, ProtocolHelper[] helpers, int numberOfCoeffs)  {
        super(moduleDescriptor, synchObject, helpers);
        this.numberOfCoefficients = numberOfCoeffs;
        // Slot 5 holds the stray light terms. Both readStrayLightCoefficients and
        // writeStrayLightCoefficients go through slotNumber.
        slotNumber = 5;
    }
    
    /**
     * Retrieves the number of stray light calibrations supported by
     * this feature.  
     *
     * @param protocol the connection to the spectrometer
     * @param bus the specific bus to access on the spectrometer
     * @exception FeatureException if errors occur
     */
    public int getNumberOfStrayLightCalibrations( Protocol protocol, Bus bus )
            throws FeatureException {
        // Always one calibration, so index 0 is the only index the other methods accept.
        return 1;
    }
    

    /**
     * Retrieves the number of stray light coefficients stored in the
     * calibration with a specified index.
     *
     * @param protocol the connection to the spectrometer
     * @param bus the specific bus to access on the spectrometer
     * @param index the specific calibration to access
     * @exception FeatureException if errors occur
     */
    public int getNumberOfStrayLightCoefficients( Protocol protocol, 
            Bus bus, int index ) throws FeatureException {

        if ( 0 != index )
            throw new FeatureException("Invalid calibration index: "+index);
        
        // This is the count given at construction. It is not read from the device, so it can
        // differ from what the slot actually holds.
        return numberOfCoefficients;
    }
    
    
    /**
     * Reads the stray light coefficients from the device
     *
     *   @param index index of the specific calibration to access
     *
     *   @return the stray light coefficients
     *
     *   @exception FeatureException if the calibration index is greater 
     *                  than the total number of calibrations
     */
    public double [] readStrayLightCoefficients( Protocol protocol, 
            Bus bus, int index ) throws FeatureException {
        synchronized ( synchObject ) {
            
            if ( 0 != index )          
                throw new FeatureException(
                        "Invalid stray light calibration index: " + index);
               
            // The inherited readDoubleArray must be able to parse every format writeDoubleArray
            // produces: one value, or two values separated by a null character.
            return readDoubleArray(protocol, bus, slotNumber);
        }
    }
    
    
    /**
     * Writes the stray light calibration coeffieicients into the 
     * device's memory. Only two terms (the intercept and the slope) can
     * fit into the 16 bytes allocated for the stray light calibration
     * information.
     *
     * @param protocol the connection to the spectrometer
     * @param bus the specific bus to access on the spectrometer
     * @param index the specific calibration to access
     * @param coeffs the stray light calibration coefficients
     * @exception FeatureException if errors occur, including 
     *                  if coeffs contains more than two elements.
     */
    public void writeStrayLightCoefficients( Protocol protocol, Bus bus, 
            int index, double [] coeffs ) throws FeatureException {
        
        synchronized ( synchObject ) {
            if ( 0 != index )
                throw new FeatureException("Invalid stray light calibration index: "+index);
        
            writeDoubleArray( protocol, bus, slotNumber, coeffs );
        }
    }
    
    
    // FeatureInterface methods.
    
    /**
     * Returns a description of the family of features which supports 
     * stray light coefficients
     */
    public FeatureFamily getFeatureFamily() {
        synchronized ( synchObject ) {
            return FeatureFamilies.OOI_STRAY_LIGHT_COEFFICIENT_FEATURE;
        }
    }
    
    
    /**
     * Returns a description of this feature
     */
    public String getFeatureDescription() {
        synchronized ( synchObject ) {
            return BundleReader.getMessage(StrayLightEEPROMSlotFeature.class, 
                "TXT_StrayLightEEPROMSlotFeature");
        }
    }
    
    
    public FeatureInterface getFeatureInterface(Protocol protocol, Bus bus, 
            DeviceInterfaceHelper deviceInterface) {
        return new OOIStrayLightFeatureAdapter(this, protocol, bus, deviceInterface);
    }
    
    
    protected void writeDoubleArray( Protocol protocol, Bus bus, 
            int slot, double [] values ) throws FeatureException {
        
        // A null or empty array clears the slot by writing an empty string.
        if ( null == values || 0 == values.length ) {
            writeEEPROMSlot(protocol, bus, slot, "");
            return;
        }
        else if ( values.length > 2 ) {
            // More than two terms is rejected before anything is written, so the slot keeps its
            // old contents.
            String msg = "This feature can only store up to two stray light terms.";
            throw new FeatureException(msg);
        }
        else if ( values.length == 1 ) {
            // One term is written in scientific notation with up to 10 significant digits. For
            // example, 1234.5 becomes "1.2345E03" and 0.00125 becomes "1.25E-03".
            DecimalFormat format = new DecimalFormat("0.0########E00");
            writeEEPROMSlot(protocol, bus, slot, format.format( values[0] ));
        }
        else {
            // Intercept and slope are stored as two null-separated strings.
            String seperator = "\0";
            // Two terms are written with up to 4 significant digits each to save space. For
            // example, 12345.678 becomes "1.235E4".
            DecimalFormat format = new DecimalFormat("0.0##E0");  
            String intercept = format.format( values[0] );
            String slope = format.format( values[1] );
            String str = intercept + seperator + slope;
            // The limit of 16 is the slot size given in the method comment, and it counts the
            // one-character separator. "-1.234E-10", the separator and "-1.234E-10" together make
            // 21 characters, which triggers the fallback.
            if (str.length() > 16) {
                // revert to truncating the decimal places on the intercept
                format = new DecimalFormat("####0");
                intercept = format.format( values[0] );
                str = intercept + seperator + slope;
            }
            writeEEPROMSlot(protocol, bus, slot, str);
        }
    }   
    
    // Members.
    protected int numberOfCoefficients;
    /**
     * This is the default before the constructor runs; the constructor sets the same value.
     */
    protected int slotNumber = 5;
}
