/*
 * Turns one raw 32-bit spectrum read into a formatted spectrum with timing. transfer runs the
 * parent exchange and takes its ByteArray. It reads a 64-bit little-endian tick count from bytes 4
 * to 11 and decodes numberOfPixels 32-bit little-endian pixel values starting at byte 32. It then
 * wraps them with a Time in OBPSpectrumAndMetaData. The constructor rejects a tick rate of zero or
 * below.
 */
package com.ralvadex.omnidriver.vendors.ooi.protocols.oceanbinary.exchanges;

import com.ralvadex.omnidriver.api.OmniDriverLogger;
import com.ralvadex.omnidriver.api.types.Time;
import com.ralvadex.omnidriver.common.data.ByteArray;
import com.ralvadex.omnidriver.common.exceptions.ProtocolException;
import com.ralvadex.omnidriver.common.interfaces.Data;
import com.ralvadex.omnidriver.common.interfaces.TransferHelper;
import com.ralvadex.omnidriver.vendors.ooi.protocols.oceanbinary.data.OBPSpectrumAndMetaData;
import com.ralvadex.ooiutils.routines.ByteRoutines;

import java.util.logging.Logger;

/**
 * Reads a spectrum of 32-bit pixel values with metadata over the oceanbinary
 * protocol and converts it into a formatted spectrum with a timestamp.
 */
public class ReadFormattedSpectrum32AndMetadataExchange
    extends ReadUnformattedSpectrum32AndMetadataExchange
{
    /**
     * Tick rate of the spectrometer timer, in Hz.
     */
    private final long ticksPerSecond;
    
    public ReadFormattedSpectrum32AndMetadataExchange(int nPixels, long tickRateHz)
    {
        super(nPixels);
        this.ticksPerSecond = tickRateHz;
        // The field is assigned before the check, but a throw here means no instance is ever
        // returned, so the order has no effect.
        if(tickRateHz <= 0) {
	    	throw new IllegalArgumentException(
	    		"Invalid tick rate: "+tickRateHz+" <= 0"
	    	);
        }
    }
    
    public Data transfer(TransferHelper helper)
    throws ProtocolException
    {            
        Data xferResult = null;
        xferResult = super.transfer( helper );      	
        
        if(null == xferResult)
        {
            throw new ProtocolException(
                "Expected TransferImpl.transfer() to produce a non-null result "
                +"containing raw spectral data. Without this data, it is not "
                +"possible to produce a formatted spectrum."
            );
        }
        
        // get raw spectrum data from ByteArray (xferResult)
        byte[] rawByteArray = ((ByteArray)xferResult).getByteArray();

        // extract tick count from raw data and build timestamp
        byte[] rawTickCount = new byte[8];
		// Needs at least 12 raw bytes, else ArrayIndexOutOfBoundsException.
		System.arraycopy(rawByteArray, 4, rawTickCount, 0, 8);
		long tickCount = 0;
		// Byte 0 is least significant, and & 0xff stops sign extension. For example, bytes 01 02
		// followed by six zeros give 0x0201 = 513.
		tickCount = (  (rawTickCount[0] & 0xff)	| ((long)(rawTickCount[1] & 0xff) <<  8) |
		              ((long)(rawTickCount[2] & 0xff) << 16) | ((long)(rawTickCount[3] & 0xff) << 24) |
		              ((long)(rawTickCount[4] & 0xff) << 32) | ((long)(rawTickCount[5] & 0xff) << 40) |
		              ((long)(rawTickCount[6] & 0xff) << 48) | ((long)(rawTickCount[7] & 0xff) << 56) );		              
        
        // copy raw spectrum data into double array (pixel data starts at byte 32)
    	double[] formattedSpectrum = new double[numberOfPixels];
    	// Pixel i sits at bytes 32+4i to 35+4i with the lowest byte first, so pixel 1 uses bytes
    	// 36 to 39. The raw array must hold at least 32+4*numberOfPixels bytes.
    	for ( int i = 0; i < formattedSpectrum.length; i++) {
    		formattedSpectrum[i] = ByteRoutines.makeDWord(
                    rawByteArray[4*i+3+32],
                    rawByteArray[4*i+2+32],
                    rawByteArray[4*i+1+32],
                    rawByteArray[4*i+32]);
    	}
    	
        long elapsedSeconds = System.currentTimeMillis();
        int elapsedNanoseconds = (int)((tickCount % 1000) * 1000);
		// The unscaled tick count is passed as the third Time argument.
		OBPSpectrumAndMetaData retval = new OBPSpectrumAndMetaData(formattedSpectrum, 
				new Time(elapsedSeconds, elapsedNanoseconds, tickCount));
        
        return retval;
    }
	
    static final Logger logger = OmniDriverLogger.getLogger( );
}
