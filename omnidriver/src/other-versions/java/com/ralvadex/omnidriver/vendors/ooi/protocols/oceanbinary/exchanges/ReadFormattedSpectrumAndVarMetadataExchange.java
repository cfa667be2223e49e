package com.ralvadex.omnidriver.vendors.ooi.protocols.oceanbinary.exchanges;

import com.ralvadex.omnidriver.api.OmniDriverLogger;
import com.ralvadex.omnidriver.api.types.Time;
import com.ralvadex.omnidriver.common.data.ByteArray;
import com.ralvadex.omnidriver.common.data.DoubleArray;
import com.ralvadex.omnidriver.common.exceptions.ProtocolException;
import com.ralvadex.omnidriver.common.interfaces.Data;
import com.ralvadex.omnidriver.common.interfaces.ProtocolHint;
import com.ralvadex.omnidriver.common.interfaces.TransferHelper;
import com.ralvadex.omnidriver.vendors.ooi.protocols.common.ByteConversions;
import com.ralvadex.omnidriver.vendors.ooi.protocols.oceanbinary.data.OBPSpectrumAndMetaData;
import com.ralvadex.omnidriver.vendors.ooi.protocols.oceanbinary.hints.OBPSpectrumHint;

import java.util.logging.Logger;

/**
 * ReadFormattedSpectrumAndVarMetadataExchange handles communication with OBP spectrometer instances that support
 * a variable-length spectrum metadata header and requires pixel data values to be formatted based on metadata
 * content.
 * 
 * 
 */
public class ReadFormattedSpectrumAndVarMetadataExchange extends ReadVariableLengthResponseExchange
{
    static final Logger logger = OmniDriverLogger.getLogger();
    
    /**
     * Divisor that turns device tick counts into seconds and nanoseconds. The constructor keeps it
     * positive.
     */
    private final long ticksPerSecond;
        
	public ReadFormattedSpectrumAndVarMetadataExchange(long tickRateHz)
	{
		// Only OBP responses with this message type are read in full. Any other type makes the
		// base transfer return null.
		super(1051008, new ProtocolHint[] {new OBPSpectrumHint()});
		
        ticksPerSecond = tickRateHz;
        
        // Rejecting a zero or negative rate keeps the division and remainder in transfer() from
        // throwing or producing negative times.
        if (tickRateHz <= 0)
            throw new IllegalArgumentException("Invalid tick rate: " + tickRateHz + " <= 0");
	}

    @Override
    public Data transfer(TransferHelper helper) throws ProtocolException
    {
        // Null means the OBP header could not be parsed or carried another message type. It is
        // passed on as null, not raised as an exception.
        Data xferResult = super.transfer(helper);
        if (null == xferResult)
            return null;
        
        // The contained data buffer contains the entire metadata and pixel data values.
        // The metadata need to be removed from the buffer and parsed.
        byte buffer[] = ((ByteArray)xferResult).getByteArray();
        
        // metadata[0] = metadata version
        // remaining depends on version
        Metadata metadata = Metadata.parseRawMetadata(buffer);
 
        // FAIL if the metadata is not recognized as a known version.
        if (null == metadata)
        {
            throw new ProtocolException("Spectrum metadata version not supported.");
        }

        // Pixel values are read starting at the metadata length offset, so the header bytes at the
        // front of the buffer are skipped.
        double retvalArray[] = metadata.formatData(buffer);
  
        // The result type depends on the metadata: OBPSpectrumAndMetaData when a tick count is
        // available, otherwise a plain DoubleArray. Callers must accept both.
        Data retval;
        
        // The metadata defines a tick count value that can be used to correlate spectra 
        // taken by different spectrometers.
        if (metadata instanceof TickCountProvider)
        {
            long tickCount = ((TickCountProvider)metadata).getTickCount();
            long elapsedSeconds = tickCount / ticksPerSecond;  // ticksPerSecond > 0 is guaranteed by constructor.
            // The leftover ticks are multiplied before dividing to keep sub-second precision. For
            // example, 2,500,000 ticks at 1,000,000 Hz give 2 s and 500,000,000 ns. The remainder
            // is below ticksPerSecond, so the product stays within long range only while the rate
            // is below about 9.2e9 Hz.
            int elapsedNanoseconds = (int)((tickCount % ticksPerSecond) * 1000000000L / ticksPerSecond);
            
            retval = new OBPSpectrumAndMetaData(retvalArray, new Time(elapsedSeconds, elapsedNanoseconds));
        }
        else
        {
            // Pack the pixel values into a DoubleArray to return.
            retval = new DoubleArray(retvalArray);        
        }
        return retval;
    }
    
    //-------------------------------------------------------------------
    //
    //  Supporting classes for parsing different versions of spectrum metadata.
    //
    //-------------------------------------------------------------------
    
	private interface TickCountProvider
	{
		long getTickCount();
	}
	
	private interface SpectrumCountProvider
	{
		long getSpectrumCount();
	}
	
	private interface IntegrationTimeProvider
	{
	    long getIntegrationTimeMicroseconds();
	}
	
	/**
	 * Base for the versioned metadata headers. metadataLengthBytes is also the offset where pixel
	 * data begins in the received buffer.
	 */
	private abstract static class Metadata
	{
	    protected int version;
	    protected int metadataLengthBytes;
	    
        /** Implemented by subclasses to extract a spectrum with pixel data values
         * calculated according to metadata information and the applied data format.
         * @param data The <B>data</B> parameter is the entire set of data
         * received from the spectrometer - first the metadata header and then
         * the byte array of pixel data values. The metadata parameters are parsed
         * and applied to produce a properly-formatted spectrum.
         * @return formatted spectrum based on the data received from the spectrometer
         * as modified via the metadata header.
         */
        public abstract double[] formatData(byte[] data);
        
	    /** Factory method that describes the specific subclass that should be used.
	     * 
	     * @param buffer source file buffer to parse
	     * @return one of the implementations of Metadata, or null if buffer is null, empty,
	     * of an unknown version or cannot be parsed
	     */
        public static Metadata parseRawMetadata(byte[]buffer)
        {
            // The minimum metadata header chunk size is the first byte, the metadata format version.
            if (null == buffer || buffer.length < 1)
                return null;
            
            // Any exception while reading header fields, including a failed length check, is
            // turned into null. transfer() then reports an unsupported version.
            try
            {
                Metadata newObj; 
                
                // The first byte selects the header layout. Values other than 1 and 2 give null.
                switch (buffer[0])
                {
                    case 1:
                        newObj = new MetadataV1(buffer);
                        break;
                    case 2:
                        newObj = new MetadataV2(buffer);
                        break;
                    default:
                        return null;
                }
                return newObj;
            }
            catch (Exception ex)
            {
                // TBD: Where does this exception come from? Is it common to have bad metadata from 
                // the device?
                return null;
            }              
        }
        
        protected Metadata(int metadataVersion, int lengthBytes)
        {
            version = metadataVersion;
            metadataLengthBytes = lengthBytes;
        }
	}
	
	//-------------------------------------------------------------------
	//
	//	Supporting classes for parsing different versions of metadata.
	//
	//-------------------------------------------------------------------
	
	private enum PixelFormat 
	{
	    /**
	     * Each code is compared with the low four bits of the pixel-format byte only, so the high
	     * bits may carry other flags.
	     */
	    U16     ((byte)1),
	    S32     ((byte)2),
	    FLOAT   ((byte)3);
	    
	    private final byte format;
	    
	    PixelFormat(byte f)
	    {
	        format = f;
	    }
	    
	    public static PixelFormat getFormat(byte value)
	    {
	        for (PixelFormat pf : PixelFormat.values())
	        {
	            // Look only at the FORMAT bits, the low 4 bits of the byte.
	            if ((value & 0x0F) == pf.format)
	                return pf;
	        }
	        // Returns null when the low four bits match none of the codes above.
	        return null;
	    }
	}
				
	// 0 VER  1 LENGTH  2 DLENGTH (2B)
	// 4 TICKCOUNT (8B)
	// 12 Integration time (4B)
	// 16 PIXELFORMAT 
	// 20  spectrum count (4B)
    
    private static class MetadataV1 extends Metadata implements TickCountProvider, SpectrumCountProvider, IntegrationTimeProvider
    {
        protected int  dataLengthBytes;
        protected long tickCount;        
        protected long integrationTime_usec;
        protected PixelFormat pixelFormat;
        protected int  spectrumCount;

        /**
         * V1 layout follows the table above. The header length is one byte at offset 1 and the
         * data length is two bytes at offset 2.
         */
        public MetadataV1(byte[] buffer)
        {
            // buffer[1] is a signed byte, so a header length above 127 becomes negative and is
            // rejected by the check below.
            super(buffer[0], buffer[1]);
         
            dataLengthBytes = ByteConversions.bytesToInteger(buffer, 2, 2); // dlength (16b)
            tickCount = ByteConversions.bytesToLongV2(buffer, 4);           // tickcount (8B)
            integrationTime_usec = ByteConversions.bytesToInteger(buffer, 12, 4);   // integration time (4B)
            pixelFormat = PixelFormat.getFormat(buffer[16]);             // pixelFormat
            spectrumCount = ByteConversions.bytesToInteger(buffer, 20, 4);          // spectrum count (4B)

            // The long casts keep the sum from wrapping before the comparison. The resulting
            // exception is turned into null by parseRawMetadata.
            if (metadataLengthBytes < 0 || dataLengthBytes < 0
                    || (long)metadataLengthBytes + (long)dataLengthBytes > buffer.length)
                throw new IllegalArgumentException("Spectrum metadata lengths exceed received data.");
        }
        
        @Override
        public double[] formatData(byte[] data)
        {
            // The gain is fixed at 1.0, so the multiplications below leave values unchanged.
            double gain = 1.0;
            // Pixel bytes begin right after the metadata header.
            int dataStart = metadataLengthBytes;
            double retval[];

            if (null == pixelFormat)
            {
                return new double[0];
            }
            switch (pixelFormat)
            {
                case U16:
                    // Two bytes per pixel, and an odd trailing byte is ignored. For example, 4096
                    // data bytes give 2048 pixels.
                    retval = new double[dataLengthBytes/2];
                    // The low byte comes first: bytes 0x34, 0x12 give 0x1234 = 4660.
                    for (int pixel = 0 ; pixel < retval.length; pixel++) 
                    {
                        // Calculate the Java-unsigned value of the 16-bit data pixel.
                        retval [pixel] = (data[dataStart + 2*pixel]   & 0x00FF) 
                                       | ((data[dataStart + 2*pixel + 1] & 0x00FF) << 8);
                        retval [pixel] *= gain;
                    }
                    break;
                case S32:
                    // Four bytes per pixel. For example, 8192 data bytes give 2048 pixels.
                    retval = new double[dataLengthBytes/4];
                    for (int pixel = 0 ; pixel < retval.length; pixel++) 
                    {
                        retval [pixel] = ByteConversions.bytesToInteger(data, dataStart + pixel*4);
                        retval [pixel] *= gain;
                    }
                    break;
                case FLOAT:
                    retval = new double[dataLengthBytes/4];
                    for (int pixel = 0 ; pixel < retval.length; pixel++) 
                    {
                        retval [pixel] = ByteConversions.bytesToFloat(data, dataStart + pixel*4);
                        retval [pixel] *= gain;
                    }
                    break;
                default:
                    // Any format constant not handled above yields an empty spectrum.
                    retval = new double[0];
            }  
            return retval;
        }

        @Override
        public long getTickCount()
        {
            return tickCount;
        }

        @Override
        public long getSpectrumCount()
        {
            return spectrumCount;
        }
        
        @Override
        public long getIntegrationTimeMicroseconds()
        {
            return integrationTime_usec;
        }
    }

    private static class MetadataV2 extends Metadata implements TickCountProvider, SpectrumCountProvider, IntegrationTimeProvider
    {
        protected int  dataLengthBytes;
        protected long tickCount;        
        protected long integrationTime_usec;
        protected PixelFormat pixelFormat;
        protected int  spectrumCount;

        /**
         * The V2 layout has metadata length at 2 (16-bit), data length at 4 (32-bit), tick count
         * at 8, integration time at 16, pixel format at 20 and spectrum count at 24.
         */
        public MetadataV2(byte[] buffer)
        {
            super(buffer[0], buffer[1]);

            // This replaces the length taken from buffer[1] in the super call. V2 offsets use this
            // 16-bit field.
            metadataLengthBytes = ByteConversions.bytesToInteger(buffer, 2, 2); // Metadata Length (16b)
            dataLengthBytes = ByteConversions.bytesToInteger(buffer, 4, 4); // dlength (32b)
            tickCount = ByteConversions.bytesToLong(buffer, 8, 8);          // tickcount (8B)
            integrationTime_usec = ByteConversions.bytesToInteger(buffer, 16, 4);   // integration time (4B)
            pixelFormat = PixelFormat.getFormat(buffer[20]);             // pixelFormat
            spectrumCount = ByteConversions.bytesToInteger(buffer, 24, 4);          // spectrum count (4B)

            // The data length is 32 bits here, so an int sum could wrap. The long casts keep the
            // bound comparison correct.
            if (metadataLengthBytes < 0 || dataLengthBytes < 0
                    || (long)metadataLengthBytes + (long)dataLengthBytes > buffer.length)
                throw new IllegalArgumentException("Spectrum metadata lengths exceed received data.");
        }
        
        /**
         * Decodes exactly as MetadataV1.formatData, using the V2 lengths.
         */
        @Override
        public double[] formatData(byte[] data)
        {
            double gain = 1.0;
            int dataStart = metadataLengthBytes;
            double retval[];

            if (null == pixelFormat)
            {
                return new double[0];
            }
            switch (pixelFormat)
            {
                case U16:
                    retval = new double[dataLengthBytes/2];
                    for (int pixel = 0 ; pixel < retval.length; pixel++) 
                    {
                        // Calculate the Java-unsigned value of the 16-bit data pixel.
                        retval [pixel] = (data[dataStart + 2*pixel]   & 0x00FF) 
                                       | ((data[dataStart + 2*pixel + 1] & 0x00FF) << 8);
                        retval [pixel] *= gain;
                    }
                    break;
                case S32:
                    retval = new double[dataLengthBytes/4];
                    for (int pixel = 0 ; pixel < retval.length; pixel++) 
                    {
                        retval [pixel] = ByteConversions.bytesToInteger(data, dataStart + pixel*4);
                        retval [pixel] *= gain;
                    }
                    break;
                case FLOAT:
                    retval = new double[dataLengthBytes/4];
                    for (int pixel = 0 ; pixel < retval.length; pixel++) 
                    {
                        retval [pixel] = ByteConversions.bytesToFloat(data, dataStart + pixel*4);
                        retval [pixel] *= gain;
                    }
                    break;
                default:
                    retval = new double[0];
            }  
            return retval;
        }

        @Override
        public long getTickCount()
        {
            return tickCount;
        }

        @Override
        public long getSpectrumCount()
        {
            return spectrumCount;
        }

        @Override
        public long getIntegrationTimeMicroseconds()
        {
            return integrationTime_usec;
        }
    }
}
