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
 * Class to aggregate code common to various protocols supporting
 * the ability to conduct the following types of data transfers:
 *
 *  1. A request for spectral data with metadata is made.
 *  2. The response data's initial bytes identify the metadata as version Vx.
 *     The initial bytes also identify the total length of the spectrum metadata
 *     and payload bytes.
 *  3. A "rest of packet" transfer is made to receive each of the bytes not
 *     yet received.
 *  4. The converted data is returned to the caller.
 *
 */
public class ReadFormattedSpectrumAndVarMetadataExchange extends ReadVariableLengthResponseExchange {

    static final Logger logger = OmniDriverLogger.getLogger();

    /** Number of ticks expected to occur in one second. */
    private final long ticksPerSecond;

    /** Enumeration of possible pixel formats. */
    private enum PixelFormat {

        U16((byte)0x01),
        S32((byte)0x02),
        FLOAT((byte)0x03);

        /**
         * Only the low four bits select the format, so 0x13 maps to FLOAT just as 0x03 does.
         * Returns null when no format has that low nibble, for example 0x04.
         */
        public static PixelFormat getFormat(byte value) {
            for (PixelFormat pf : PixelFormat.values()) {
                // Only compare the lowest 4 bits of the passed byte value:
                if ((value & 0x0f) == pf.format) {
                    return pf;
                }
            }
            return null;
        }

        private final byte format;

        PixelFormat(byte formatCode) {
            format = formatCode;
        }
    }

    private static interface TickCountProvider {

        /**
         * Returns the tick count associated with this spectrum, if available.
         * 
         * @return Returns the last acquired spectrum's tick count.
         */
        public long getTickCount();
    }

    private static interface SpectrumCountProvider {

        /**
         * Returns the spectrum count associated with this spectrum, if available.
         * 
         * @return Returns the raw spectrum count provided with the last acquired spectrum.
         */
         public long getSpectrumCount();
    }

    private static interface IntegrationTimeProvider {

        /**
         * Returns the actual integration time used to acquire this spectrum, if available.
         * 
         * @return Returns the integration time this provide is associated with.
         */
        public long getIntegrationTimeMicroseconds();
    }

    /** Abstract superclass to implement common metadata interface and factory method. */
    private static abstract class Metadata {

        /**
         * Attempt to parse the given metadata information and return one of the
         * metadata subclasses - depending on what we could gleam from the raw data.
         * 
         * @param buffer The bytes of metadata to be used to create the metadata instance.
         * @return Returns an instance of a Metadata subclass - parsed from the given byte array.
         */
        public static Metadata parseRawMetadata(byte[] buffer) {

            // Returns null for a null or empty buffer, an unknown version byte, or any exception
            // thrown while parsing, such as a buffer too short for the fixed offsets. The caller
            // reports all of these as an unsupported metadata version.
            if ((null == buffer) || (buffer.length < 1)) {
                return null;
            }

            try {
                switch (buffer[0]) {
                case 0x01:
                    return new MetadataV1(buffer);
                case 0x02:
                    return new MetadataV2(buffer);
                default:
                    break;
                }
            }
            catch (Exception ex) {
                return null;
            }

            return null;
        }

        /**
         * lengthBytes is the metadata size in bytes. It is also the offset at which formatData
         * starts reading pixels.
         */
        protected Metadata(int metadataVersion, int lengthBytes) {

            version = metadataVersion;
            metadataLengthBytes = lengthBytes;
        }

        /** Process the given raw bytes of data into formatted spectral output. */
        public abstract double[] formatData(byte[] rawBytes);

        protected int version;
        protected int metadataLengthBytes;
    }

    private static class MetadataV1 extends Metadata implements TickCountProvider,
            SpectrumCountProvider, IntegrationTimeProvider {

        /**
         * V1 layout: byte 0 is the version, byte 1 the metadata length, bytes 2-3 the data length,
         * 4-11 the tick count, 12-15 the integration time, 16 the pixel format and 20-23 the
         * spectrum count. The buffer must hold at least 24 bytes.
         */
        public MetadataV1(byte[] buffer) {

            // buffer[1] is a signed Java byte, so a V1 metadata length above 127 arrives negative
            // and formatData rejects it.
            super(buffer[0], buffer[1]);

            dataLengthBytes = ByteConversions.bytesToInteger(buffer, 2, 2);
            tickCount = ByteConversions.bytesToLongV2(buffer, 4);
            integrationTime_usec = ByteConversions.bytesToInteger(buffer, 12, 4);
            pixelFormat = PixelFormat.getFormat(buffer[16]);
            spectrumCount = ByteConversions.bytesToInteger(buffer, 20, 4);
            // ... bytes at offset 24 through 31 are reserved so don't care...
        }

        @Override
        public long getTickCount() {
            return tickCount;
        }

        @Override
        public long getSpectrumCount() {
            return spectrumCount;
        }

        @Override
        public long getIntegrationTimeMicroseconds() {
            return integrationTime_usec;
        }

        /**
         * Pixels begin right after the metadata, and dataLengthBytes of them are read. Gain stays
         * 1.0, so the raw counts pass through unscaled.
         */
        @Override
        public double[] formatData(byte[] data) {

            double gain = 1.0;

            int dataStart = metadataLengthBytes;

            // The sum is written as a subtraction so that a large dataStart plus dataLengthBytes
            // cannot overflow int. For example, 32 bytes of metadata with 1024 data bytes needs
            // data.length of at least 1056.
            if (dataStart < 0 || dataLengthBytes < 0 || dataLengthBytes > data.length - dataStart) {
                throw new IllegalArgumentException("Spectrum data length " + dataLengthBytes
                        + " exceeds the " + (data.length - dataStart) + " bytes available.");
            }

            double[] retval;

            if (null == pixelFormat) {
                return new double[0];
            }
            switch (pixelFormat) {
            case U16:
                // U16 pixels are little-endian, low byte first, so bytes 0x34, 0x12 give 0x1234,
                // which is 4660. An odd trailing byte is dropped by the integer division.
                retval = new double[dataLengthBytes / 2];
                for (int pixel = 0; pixel < retval.length; ++pixel) {
                    retval[pixel] = (data[dataStart + pixel * 2] & 0xff)
                            | (data[dataStart + pixel * 2 + 1] & 0xff) << 8;
                    retval[pixel] *= gain;
                }
                break;
            case S32:
                // Each S32 pixel takes four bytes, and any leftover bytes beyond a multiple of
                // four are ignored.
                retval = new double[dataLengthBytes / 4];
                for (int pixel = 0; pixel < retval.length; ++pixel) {
                    retval[pixel] = ByteConversions.bytesToInteger(data, dataStart + pixel * 4);
                    retval[pixel] *= gain;
                }
                break;
            case FLOAT:
                retval = new double[dataLengthBytes / 4];
                for (int pixel = 0; pixel < retval.length; ++pixel) {
                    retval[pixel] = ByteConversions.bytesToFloat(data, dataStart + pixel * 4);
                    retval[pixel] *= gain;
                }
                break;
            // The default branch yields an empty spectrum rather than an error.
            default:
                retval = new double[0];
            }

            return retval;
        }
        
        protected int dataLengthBytes;
        protected long tickCount;
        protected long integrationTime_usec;
        protected PixelFormat pixelFormat;
        protected int spectrumCount;
    }

    private static class MetadataV2 extends Metadata implements TickCountProvider,
            SpectrumCountProvider, IntegrationTimeProvider {

        /**
         * V2 layout: a 16-bit metadata length at bytes 2-3 replaces the single byte 1. The data
         * length takes 4 bytes at 4-7, the tick count 8-15, the integration time 16-19, the pixel
         * format byte 20 and the spectrum count 24-27.
         */
        public MetadataV2(byte[] buffer) {

            super(buffer[0], buffer[1]);

            // This overrides the value that super() took from byte 1, so V2 metadata may be longer
            // than 127 bytes.
            metadataLengthBytes = ByteConversions.bytesToInteger(buffer, 2, 2);
            dataLengthBytes = ByteConversions.bytesToInteger(buffer, 4, 4);
            tickCount = ByteConversions.bytesToLong(buffer, 8, 8);
            integrationTime_usec = ByteConversions.bytesToInteger(buffer, 16, 4);
            pixelFormat = PixelFormat.getFormat(buffer[20]);
            spectrumCount = ByteConversions.bytesToInteger(buffer, 24, 4);
            // ... bytes at offset 28 through 31 are reserved so don't care...
        }

        @Override
        public long getTickCount() {
            return tickCount;
        }

        @Override
        public long getSpectrumCount() {
            return spectrumCount;
        }

        @Override
        public long getIntegrationTimeMicroseconds() {
            return integrationTime_usec;
        }

        /**
         * Applies the same pixel decoding and bounds rule as MetadataV1, using the 16-bit metadata
         * length as the start offset.
         */
        @Override
        public double[] formatData(byte[] data) {

            double gain = 1.0;

            int dataStart = metadataLengthBytes;

            if (dataStart < 0 || dataLengthBytes < 0 || dataLengthBytes > data.length - dataStart) {
                throw new IllegalArgumentException("Spectrum data length " + dataLengthBytes
                        + " exceeds the " + (data.length - dataStart) + " bytes available.");
            }

            double[] retval;

            if (null == pixelFormat) {
                return new double[0];
            }
            switch (pixelFormat) {
            case U16:
                retval = new double[dataLengthBytes / 2];
                for (int pixel = 0; pixel < retval.length; ++pixel) {
                    retval[pixel] = (data[dataStart + pixel * 2] & 0xff)
                            | (data[dataStart + pixel * 2 + 1] & 0xff) << 8;
                    retval[pixel] *= gain;
                }
                break;
            case S32:
                retval = new double[dataLengthBytes / 4];
                for (int pixel = 0; pixel < retval.length; ++pixel) {
                    retval[pixel] = ByteConversions.bytesToInteger(data, dataStart + pixel * 4);
                    retval[pixel] *= gain;
                }
                break;
            case FLOAT:
                retval = new double[dataLengthBytes / 4];
                for (int pixel = 0; pixel < retval.length; ++pixel) {
                    retval[pixel] = ByteConversions.bytesToFloat(data, dataStart + pixel * 4);
                    retval[pixel] *= gain;
                }
                break;
            default:
                retval = new double[0];
            }

            return retval;
        }

        protected int dataLengthBytes;
        protected long tickCount;
        protected long integrationTime_usec;
        protected PixelFormat pixelFormat;
        protected int spectrumCount;
    }
    
    /**
     * Constructor to tell the number of ticks per second associated
     * with spectral data acquisition done with this version of metadata.
     * 
     * @param tickRateHz The number of expected spectral data ticks per second.
     */
    public ReadFormattedSpectrumAndVarMetadataExchange(long tickRateHz) {

        // The base transfer accepts only responses whose header carries this message type. Any
        // other type makes it return null.
        super(0x100980, new ProtocolHint[] { new OBPSpectrumHint() });

        ticksPerSecond = tickRateHz;
        // A positive rate is required because transfer divides the tick count by it.
        if (tickRateHz <= 0) {
            throw new IllegalArgumentException("Invalid tick rate: " + tickRateHz + " <= 0");
        }
    }

    /** Conducts a two-part variable length protocol transfer. */
    public Data transfer(TransferHelper helper) throws ProtocolException {

        // Receive the whole response message payload:
        Data xferResult = super.transfer(helper);
        // A null result means the header was missing, unparseable or of another message type.
        if (null == xferResult) {
            // Spectrum response messages not in queue for us - give up...
            return null;
        }

        // The base transfer always returns a ByteArray that holds only the message payload, so
        // this cast holds.
        byte[] rawByteArray = ((ByteArray)xferResult).getByteArray();

        // Parse meta data bytes and see if we recognize the format:
        Metadata metadata = Metadata.parseRawMetadata(rawByteArray);
        if(null == metadata) {
            // TODO: determine if we should still read remaining bytes in the response...
            throw new ProtocolException("Spectrum metadata version not supported.");
        }

        double[] formattedSpectrum;
        try {
            // An out-of-range data length is rethrown as a ProtocolException so that callers see a
            // single exception type.
            formattedSpectrum = metadata.formatData(rawByteArray);
        }
        catch (IllegalArgumentException ex) {
            throw new ProtocolException("Failed to format spectrum data: " + ex.getMessage());
        }
        
        Data retval;

        // If the metadata instance touches the right interface, we can supply a tick count...
        if (metadata instanceof TickCountProvider) {
            long tickCount = ((TickCountProvider) metadata).getTickCount();
            
            long elapsedSeconds = tickCount / ticksPerSecond;
            // The remainder is below ticksPerSecond, so the nanoseconds stay under one billion and
            // fit in an int. At 1,000,000 ticks per second, a count of 2,500,000 gives 2 s and
            // 500,000,000 ns.
            int elapsedNanoseconds = (int)((tickCount % ticksPerSecond) * 1000000000L / ticksPerSecond);
            
            Time time = new Time(elapsedSeconds, elapsedNanoseconds, tickCount);

            retval = new OBPSpectrumAndMetaData(formattedSpectrum, time);
        }
        else {
            retval = new DoubleArray(formattedSpectrum);
        }
        
        return retval;
    }
        
}
