package com.ralvadex.omnidriver.vendors.ooi.protocols.ooilegacy.exchanges;

import com.ralvadex.omnidriver.api.OmniDriverLogger;
import com.ralvadex.omnidriver.common.data.DoubleArray;
import com.ralvadex.omnidriver.common.exceptions.ProtocolException;
import com.ralvadex.omnidriver.common.interfaces.Data;
import com.ralvadex.omnidriver.common.interfaces.TransferHelper;
import com.ralvadex.ooiutils.routines.ByteRoutines;

import java.util.logging.Logger;

/**
 * <b>MayaPro2000SpectrumExchange</b> gets the spectrum from a Maya Pro
 * 
 * <p>
 * Each pixel is limited to a value between 0 and 64000; larger values
 * are clamped to 64000.
 * </p>
 * 
 * @see ReadSpectrumExchange
 */
public class MayaPro2000SpectrumExchange extends ReadSpectrumExchange
{
    public MayaPro2000SpectrumExchange(int readoutLength, int numberOfPixels)
    {
        super(readoutLength, numberOfPixels);        
    }
    
    

    public Data transfer(TransferHelper helper) throws ProtocolException 
    {
        Data xferResult = null;
          
        // Layer the transfer
                
        xferResult = super.transfer(helper);

        // Parse the data
        
        // First of all, assume that xferResult is a ByteArray - without
        // raw spectral data, it is not possible to produce a formatted 
        // spectrum.
        
        if (xferResult == null) 
        {
            throw new ProtocolException(
            "Expected TransferImpl.transfer() to produce a non-null result " +
            "containing raw spectral data. Without this data, it is not " + 
            "possible to produce a formatted spectrum.");
        }

        // Check for end of spectral data.
        // If the value at the end is 0x69 (105), this is good.
        
        if (buffer[length - 1] != 105)
        {
            logger.severe("WARNING: Lost Synchronization with Spectrometer!");
            throw new ProtocolException("Did not find synch byte at end of" +
                "spectral data.  Lost synchronization with the device.");
        }
        
        // Perform the byte swapping required
        byte lsb = (byte) 0;
        byte msb = (byte) 0;
        byte zero = (byte) 0;
        
        double formatedSpectrum[] = new double[numberOfPixels];
        
        // Pixel i uses bytes 2i (low) and 2i+1 (high), so buffer must hold at least 2 ×
        // numberOfPixels bytes. Example: 0x10, 0x27 gives 0x2710 = 10000.
        for (int i = 0; i < formatedSpectrum.length; i++){
            lsb = buffer[2 * i];
            msb = buffer[2 * i + 1];
            formatedSpectrum[i] = ByteRoutines.makeDWord(zero, zero, msb, lsb);
            // Values run from 0 to 65535; anything above 64000, such as 65535, becomes 64000.
            if (formatedSpectrum[i] > MayaPro2000SpectrumExchange.MAXIMUM_INTENSITY) {
                formatedSpectrum[i] = MAXIMUM_INTENSITY;
            }
        }
        
        DoubleArray retval = new DoubleArray(formatedSpectrum);
        
        return retval;
    }
    
   static final Logger logger = OmniDriverLogger.getLogger();
   
   /**
    * The maximum value to treat as valid.  Larger values are clamped
    * to this value.
    */
   public static final int MAXIMUM_INTENSITY = 64000;
   
}
