package com.ralvadex.omnidriver.vendors.ooi.protocols.ooilegacy.exchanges;

import com.ralvadex.omnidriver.api.OmniDriverLogger;
import com.ralvadex.omnidriver.common.data.DoubleArray;
import com.ralvadex.omnidriver.common.exceptions.ProtocolException;
import com.ralvadex.omnidriver.common.interfaces.Data;
import com.ralvadex.omnidriver.common.interfaces.TransferHelper;
import com.ralvadex.omnidriver.vendors.ooi.features.spectrometer.GainAdjustedSpectrometerFeature;
import com.ralvadex.ooiutils.routines.ByteRoutines;

import java.util.logging.Logger;

/**
 * The <b>NIRQuestSpectrumExchange</b> returns a spectrum scaled by the intensity gain
 * of the spectrometer and clamped to its maximum intensity.
 * 
 * @see ReadSpectrumExchange
 */
public class NIRQuestSpectrumExchange extends ReadSpectrumExchange
{
    public NIRQuestSpectrumExchange(int readoutLength, int numberOfPixels, GainAdjustedSpectrometerFeature spectrometer)
    {
        super(readoutLength, numberOfPixels);
        this.spectrometer = spectrometer;
    }

    /**
     * Reformats the received spectral data and returns it as a <code>DoubleArray</code>.
     * @see ProtocolExchangeImpl#transfer(TransferHelper helper)
     */
    public Data transfer(TransferHelper helper) throws ProtocolException 
    {
        Data xferResult = null;
          
        // Layer the transfer
                
        xferResult = super.transfer(helper);

        // Parse the data
        
        // First, assume that xferResult is a ByteArray - without
        // raw spectral data, it is not possible to produce a formatted 
        // spectrum.
        
        if (xferResult == null) 
        {
            throw new ProtocolException(
            "Expected TransferImpl.transfer() to produce a non-null result " +
            "containing raw spectral data. Without this data, it is not " + 
            "possible to produce a formatted spectrum.");
        }

        // Check for end of spectral data
        // If the value at the end is 0x69 (105), this is good
        
        if (buffer[length - 1] != 105)
        {
            logger.severe("WARNING: Lost Synchronization with Spectrometer!");
            throw new ProtocolException("Did not find synch byte at end of" +
                "spectral data.  Lost synchronization with the device.");
        }
        
        // Perform the byte swapping required
        
        byte zero = (byte) 0;
        // Read once per spectrum, so every pixel in this call uses the same gain and limit.
        double maximumIntensity = spectrometer.getMaxIntensityCounts();
        double gain = spectrometer.getIntensityGain();
        double formattedSpectrum[] = new double[numberOfPixels];
        double pixel;
        
        for (int i = 0; i < formattedSpectrum.length; i++)
        {
            // Byte order is switched
            byte lsb = buffer[2 * i];
            byte msb = buffer[2 * i + 1];
            // Flip the top bit of the 16-bit sample
            pixel = (double) (ByteRoutines.makeDWord(zero, zero, msb, lsb) ^ 32768);
            pixel *= gain;
            
            // The clamp applies after scaling, so it limits the gain-adjusted value.
            if (pixel > maximumIntensity)
                pixel = maximumIntensity;

            formattedSpectrum[i] = pixel;
        }
        
        DoubleArray retval = new DoubleArray(formattedSpectrum);
        
        return retval;
        
    }
    
   protected final GainAdjustedSpectrometerFeature spectrometer;
   
   static final Logger logger = OmniDriverLogger.getLogger();
   

   
}
