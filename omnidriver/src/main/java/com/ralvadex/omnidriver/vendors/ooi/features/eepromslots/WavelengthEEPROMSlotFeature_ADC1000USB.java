package com.ralvadex.omnidriver.vendors.ooi.features.eepromslots;

import com.ralvadex.omnidriver.common.exceptions.FeatureException;
import com.ralvadex.omnidriver.common.interfaces.Bus;
import com.ralvadex.omnidriver.common.interfaces.Module;
import com.ralvadex.omnidriver.common.interfaces.Protocol;
import com.ralvadex.omnidriver.common.interfaces.ProtocolHelper;

import java.util.logging.Level;
import java.util.logging.Logger;

/**
 * Provides access to the wavelength calibration coefficients for multichannel
 * spectrometers.
 */
public class WavelengthEEPROMSlotFeature_ADC1000USB extends WavelengthEEPROMSlotFeature   {
    
    /**
     * @param moduleDescriptor the description of the hardware module supporting this feature
     * @param synchObject the object used for synchronizing access to the hardware resources supporting this feature
     * @param helpers the collection of classes capable of helping with communications with this module
     * @param slaveChannelIndex the slave module channel index from which this spectrometer communications
     */
    public WavelengthEEPROMSlotFeature_ADC1000USB( Module moduleDescriptor, 
        Object synchObject, ProtocolHelper[] helpers, int slaveChannelIndex ) {
        
        // Every channel has exactly 4 coefficients, whatever the parent would otherwise allow.
        super(moduleDescriptor, synchObject, helpers, WAVELENGTH_COEFFS_PER_SPECTROMETER );
        
        synchronized ( synchObject ) {
            
            // Valid channels are 0 to 7. Checking here keeps the slot arithmetic in
            // readWavelengthCalibrationCoefficients inside the known range.
            if ( slaveChannelIndex < 0 || slaveChannelIndex >= MAXIMUM_SPECTROMETER_CHANNELS )
                throw new IllegalArgumentException("Illegal channel index: "+slaveChannelIndex);
            
            this.channelIndex = slaveChannelIndex;            
        }
    }
    
    
    /**
     *  Retrieves the number of wavelength calibrations supported by this class.
     */
    public int getNumberOfWavelengthCalibrations( Protocol protocol, Bus bus )
        throws FeatureException {
        
        return 1;
    }
    
    
    /**
     *  Retrieves the wavelength calibration coefficients
     *
     *  @return the calibration coefficients
     */
    public double[] readWavelengthCalibrationCoefficients( Protocol protocol, 
        Bus bus, int index ) throws FeatureException {
        
        // getNumberOfWavelengthCalibrations returns 1, so only index 0 passes.
        if ( index < 0 || index >= getNumberOfWavelengthCalibrations(protocol, bus) )
            throw new FeatureException("Invalid index "+index);
        
        // Grab the coefficients for the specified spectrometer.
        double [] polynomial = new double[WAVELENGTH_COEFFS_PER_SPECTROMETER];
        // Each channel owns a block of 4 consecutive slots starting at slot 2. Channel 0 uses
        // slots 2 to 5, channel 3 uses 4*3+2 = 14 to 17, and channel 7 uses 30 to 33.
        int start = WAVELENGTH_COEFFS_PER_SPECTROMETER * channelIndex + WAVELENGTH_SLOT_BASE;
        for ( int i = 0 ; i < polynomial.length ; i++ ) {
            try {
                polynomial[i] = readDouble( protocol, bus, start+i );
            } catch (NumberFormatException nfe) {
                // The logger is named after the parent class, so these messages appear under the
                // same logger as the single-channel feature. The logged slot is the absolute slot
                // number, not the coefficient index.
                Logger logger = Logger.getLogger(WavelengthEEPROMSlotFeature.class.toString());
                logger.log(Level.SEVERE, "Unable to read Wavelength Coefficient in slot {0}", Integer.valueOf(i+start));
                // These are the same fallback values as the parent: 1.0 for the linear term and
                // 0.0 for the others.
                if (1 == i)
                    polynomial[i] = 1.0;
                else
                    polynomial[i] = 0.0;    
            }
        }
        
        return polynomial;
    }
    
    
    /**
     *  Writes the wavelength calibration coefficients into this channel's
     *  block of slots, the same slots readWavelengthCalibrationCoefficients reads.
     */
    public void writeWavelengthCalibrationCoefficients( Protocol protocol, Bus bus, 
        int index, double [] coeffs ) throws FeatureException {
        
        if ( index < 0 || index >= getNumberOfWavelengthCalibrations(protocol, bus) )
            throw new FeatureException("Invalid index "+index);
        
        int start = WAVELENGTH_COEFFS_PER_SPECTROMETER * channelIndex + WAVELENGTH_SLOT_BASE;
        for ( int i = 0 ; i < coeffs.length && i < WAVELENGTH_COEFFS_PER_SPECTROMETER ; i++ ) {
            writeDouble( protocol, bus, start+i, coeffs[i] );
        }
    }
    
    

    //////////////////////////////////////////////////////
    /// Class Constants    
    //////////////////////////////////////////////////////
    
    // Wavelength coefs are stored starting at slot 2 of the EEPROM
    protected static final int WAVELENGTH_SLOT_BASE = 2;    
    
    // Each spectrometer has 4 wavelength coefs.
    protected static final int WAVELENGTH_COEFFS_PER_SPECTROMETER = 4;
    
    // This is the maximum number of channels supported by this device.
    protected static final int MAXIMUM_SPECTROMETER_CHANNELS = 8;
       
    //////////////////////////////////////////////////////
    // Members
    //////////////////////////////////////////////////////
    
    // In a multichannel system with one master control module
    // multiple slave spectrometer modules, the spectrometer
    // index identifies the channel which this object connects to.
    protected int channelIndex;
}
