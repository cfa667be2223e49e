package com.ralvadex.omnidriver.vendors.ooi.protocols.oceanbinary.exchanges;

import com.ralvadex.omnidriver.api.OmniDriverLogger;
import com.ralvadex.omnidriver.common.data.ByteArray;
import com.ralvadex.omnidriver.common.data.DoubleArray;
import com.ralvadex.omnidriver.common.exceptions.ProtocolException;
import com.ralvadex.omnidriver.common.interfaces.Data;
import com.ralvadex.omnidriver.common.interfaces.TransferHelper;
import com.ralvadex.ooiutils.routines.ByteRoutines;

import java.util.logging.Logger;

/**
 * ReadFormattedSpectrumExchange handles retrieving a spectrum data product.  This is implemented as an
 * extension to ReadUnformattedSpectrumExchange so that the resulting spectral data array can be modified as
 * needed by a specific production configuration.
 * 
 */
public class ReadFormattedSpectrumExchange extends ReadUnformattedSpectrumExchange
{
    static final Logger logger = OmniDriverLogger.getLogger();
    
	/**
	 * Sets the expected raw size at two bytes per pixel.
	 */
	public ReadFormattedSpectrumExchange(int numberOfPixels)
	{
		super(numberOfPixels);
	}

    /* (non-Javadoc)
     * @see com.ralvadex.omnidriver.common.baseclasses.TransferImpl#transfer(com.ralvadex.omnidriver.common.interfaces.TransferHelper)
     */
    @Override
    public Data transfer(TransferHelper helper) throws ProtocolException
    {
        Data xferResult = null;
        xferResult = super.transfer(helper);

        if (null == xferResult)
        {
            throw new ProtocolException(
                    "Expected TransferImpl.transfer() to produce a non-null result containing raw spectral data. " +
                    "Without this data, it is not possible to produce a formatted spectrum."); 
        }
        
        // The contained data buffer contains the raw pixel value data.
        byte[] rawByteArray = ((ByteArray)xferResult).getByteArray();

        // 2L forces long arithmetic so a large pixel count cannot wrap the bound. For example,
        // 2048 pixels need at least 4096 bytes.
        if (null == rawByteArray || rawByteArray.length < 2L * numberOfPixels)
        {
            throw new ProtocolException("Raw spectral data is shorter than the expected pixel count.");
        }
       
        // TBD: For now assume that we are using a 16-bit DAC, 
        // so the first 8 bits is LSB and the second 8 bits is MSB.
        byte lsb = 0;
        byte msb = 0;
        
        final double retvalArray[];   
        
        // Extract a spectrum from the raw data stream
        retvalArray = new double[numberOfPixels];
        
        // Bytes beyond 2 * numberOfPixels are ignored.
        for (int i = 0; i < retvalArray.length; i++)
        {
            lsb = rawByteArray[(2*i)];
            msb = rawByteArray[(2*i)+1];
            // Masking with 0xFFFF gives a value from 0 to 65535 whatever the sign of the combined
            // word.
            retvalArray[i] = (double)(ByteRoutines.makeWord(msb, lsb) & 0xFFFF);            
        }
        
        // Pack the pixel values into a DoubleArray to return.
        return new DoubleArray(retvalArray);
    }
}
