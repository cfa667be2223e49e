/*
 * Decodes a QE spectrum from the parent readout. It checks the trailing sync byte, then fills 1044
 * pixels from three fixed regions of little-endian byte pairs, flipping bit 15 of each. Bytes
 * 20..2067 become pixels 0..1023, bytes 0..19 become pixels 1024..1033, and bytes 2068..2087
 * become pixels 1034..1043. The loop bounds are fixed, so numberOfPixels must be at least 1044 and
 * the buffer at least 2088 bytes; any further pixels stay 0.
 */
package com.ralvadex.omnidriver.vendors.ooi.protocols.ooilegacy.exchanges;

import com.ralvadex.omnidriver.api.OmniDriverLogger;
import com.ralvadex.omnidriver.common.data.DoubleArray;
import com.ralvadex.omnidriver.common.exceptions.ProtocolException;
import com.ralvadex.omnidriver.common.interfaces.Data;
import com.ralvadex.omnidriver.common.interfaces.TransferHelper;
import com.ralvadex.ooiutils.routines.ByteRoutines;

import java.util.logging.Logger;

public class QESpectrumExchange
    extends ReadSpectrumExchange
{

    public QESpectrumExchange( int readoutLength, int numberOfPixels )
    {
        super( readoutLength, numberOfPixels );
    }

    public Data transfer( TransferHelper helper )
        throws ProtocolException
    {
        Data xferData = null;
        xferData = super.transfer( helper );
        if ( null == xferData )
        {
            throw new ProtocolException( "Expected TransferImpl.transfer() to produce a non-null result containing raw spectral data. Without this data, it is not possible to produce a formatted spectrum." );
        }

        // Check for proper synchronization
        if ( buffer[ length - 1 ] != 0x69 )
        {
            logger.severe( "WARNING: Lost Synchronization with Spectrometer!" );
            throw new ProtocolException( "Did not find synch byte at end ofspectral data.  Lost synchronization with the device." );
        }

        // Converts the single ended bipolar data into unsigned data.
        double[] formatedSpectrum = new double[ numberOfPixels ];

        byte lsb;
        byte msb;
        byte zero = (byte) 0;
        // spectrum is the same array as formatedSpectrum, not a copy, so writes through it end up
        // in the returned data.
        double[] spectrum = formatedSpectrum;

        // i = 0 reads bytes 20 and 21 into pixel 0; i = 1023 reads bytes 2066 and 2067.
        for ( int i = 0; i < 1024; i++ )
        {
            lsb = buffer[ i * 2 + 20 ];
            msb = buffer[ i * 2 + 21 ];
            spectrum[ i ] = ByteRoutines.makeDWord( zero, zero, msb, lsb ) ^ 0x8000;
        }

        // The 20 leading bytes go after the main block: i = 9 reads bytes 18 and 19 into pixel
        // 1033.
        for ( int i = 0; i < 10; i++ )
        {
            lsb = buffer[ i * 2 ];
            msb = buffer[ i * 2 + 1 ];
            spectrum[ i + 1024 ] = ByteRoutines.makeDWord( zero, zero, msb, lsb ) ^ 0x8000;
        }

        // i = 0 reads bytes 2068 and 2069 into pixel 1034; i = 9 reads bytes 2086 and 2087 into
        // pixel 1043.
        for ( int i = 0; i < 10; i++ )
        {
            lsb = buffer[ i * 2 + 2068 ];
            msb = buffer[ i * 2 + 2069 ];
            spectrum[ i + 1034 ] = ByteRoutines.makeDWord( zero, zero, msb, lsb ) ^ 0x8000;
        }
        return new DoubleArray( formatedSpectrum );
    }
    final static Logger logger = OmniDriverLogger.getLogger();
}
