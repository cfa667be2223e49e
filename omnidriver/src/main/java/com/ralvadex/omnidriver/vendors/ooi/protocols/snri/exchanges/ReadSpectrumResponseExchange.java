package com.ralvadex.omnidriver.vendors.ooi.protocols.snri.exchanges;

import com.ralvadex.omnidriver.common.baseclasses.TransferDirection;
import com.ralvadex.omnidriver.common.baseclasses.TransferImpl;
import com.ralvadex.omnidriver.common.data.DoubleArray;
import com.ralvadex.omnidriver.common.exceptions.ProtocolException;
import com.ralvadex.omnidriver.common.interfaces.Data;
import com.ralvadex.omnidriver.common.interfaces.TransferHelper;
import com.ralvadex.omnidriver.vendors.ooi.protocols.snri.hints.SnRISpectrumHint;
import com.ralvadex.ooiutils.routines.ByteRoutines;

/**
 * Generic class to handle requests for spectra of various sizes. Each pixel is
 * received as two bytes, most significant byte first.
 */
public class ReadSpectrumResponseExchange extends TransferImpl {

    /**
     * Fixed at construction and always positive; the receive buffer and the decoded spectrum are
     * both sized from it.
     */
    protected int numberOfPixels;

    /**
     * Create a spectrum response exchange for a specific number of pixels.
     *
     * @param pixelCount Number of pixels in the spectrum the constructed
     * exchange will handle.
     * @throws IllegalArgumentException if pixelCount <= 0.
     */
    public ReadSpectrumResponseExchange(int pixelCount) {
        if (pixelCount <= 0) {
            throw new IllegalArgumentException(
                    "Pixel count must be positive.");
        }
        numberOfPixels = pixelCount;

        // Two bytes per pixel plus one more byte, e.g. 1024 pixels gives 2049 bytes; the decode
        // loop never reads that last byte.
        length = numberOfPixels * 2 + 1;
        buffer = new byte[length];

        hints.add(new SnRISpectrumHint());
        direction = TransferDirection.FROM_DEVICE;

        checkBufferSize();
    }

    /**
     * This implementation performs the requested transfer using TransferImpl's
     * implementation, then further formats the response raw data to produce
     * double-precision DoubleArray.
     *
     * @return DoubleArray containing the spectrum specified at construction.
     */
    @Override
    public Data transfer(TransferHelper helper)
            throws ProtocolException {

        Data xferResult = super.transfer(helper);

        if (null == xferResult) {
            throw new ProtocolException("Expected TransferImpl.transfer() "
                    + "to produce a non-null result containing raw spectral "
                    + "data. Without this data, it is not possible "
                    + "to produce a formatted spectrum.");
        }

        // One output value per pixel, regardless of how many bytes were actually received into the
        // buffer.
        double formattedSpectrum[] = new double[numberOfPixels];

        byte msb;
        byte lsb;
        for (int i = 0; i < formattedSpectrum.length; ++i) {
            msb = buffer[2 * i];
            lsb = buffer[2 * i + 1];
            // The two upper bytes are zero, so only the pixel's own pair counts, e.g. msb 0x01 and
            // lsb 0x02 give 258.
            formattedSpectrum[i] = ByteRoutines.makeDWord((byte) 0, (byte) 0, msb, lsb);
        }
        DoubleArray retval = new DoubleArray(formattedSpectrum);

        return retval;
    }
}
