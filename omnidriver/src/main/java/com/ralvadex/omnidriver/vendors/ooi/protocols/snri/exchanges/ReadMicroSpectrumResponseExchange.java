/*
 * Reads a binary spectrum reply into a DoubleArray of one value per pixel, like
 * ReadMicroSpectrumRespExchV2 but starting the pixel data 10 bytes into the buffer. The buffer is
 * two bytes per pixel plus 96, so the skipped leading bytes and any trailing bytes are left
 * unconverted.
 */
package com.ralvadex.omnidriver.vendors.ooi.protocols.snri.exchanges;

import com.ralvadex.omnidriver.common.baseclasses.TransferDirection;
import com.ralvadex.omnidriver.common.baseclasses.TransferImpl;
import com.ralvadex.omnidriver.common.data.DoubleArray;
import com.ralvadex.omnidriver.common.exceptions.ProtocolException;
import com.ralvadex.omnidriver.common.interfaces.Data;
import com.ralvadex.omnidriver.common.interfaces.TransferHelper;
import com.ralvadex.omnidriver.vendors.ooi.protocols.snri.hints.SnRISpectrumHint;
import com.ralvadex.ooiutils.routines.ByteRoutines;

public class ReadMicroSpectrumResponseExchange extends TransferImpl {

    //--------------------------------------------------------------------------
    //
    // Protected data

    protected int numberOfPixels;

    //--------------------------------------------------------------------------
    //
    // Public-access constructor

    public ReadMicroSpectrumResponseExchange(int pixelCount) {

        super();

        if (pixelCount > 0) {
            numberOfPixels = pixelCount;
        } else {
            throw new IllegalArgumentException("Pixel count must be positive.");
        }

		// For 1024 pixels the buffer is 2144 bytes, and the last pixel reads bytes 2056 and 2057,
		// well inside it.
		length = (numberOfPixels * 2)+ 96;

        buffer = new byte[length];

        hints.add(new SnRISpectrumHint());

        direction = TransferDirection.FROM_DEVICE;

        checkBufferSize();

    }

    //--------------------------------------------------------------------------
    //
    // Public-access TransferImpl methods

    public Data transfer(TransferHelper transferHelper) throws ProtocolException {

        Data xferResult = super.transfer(transferHelper);

        // A null result stops conversion with a ProtocolException instead of converting the buffer
        // as it stands.
        if (null == xferResult) {
            String msg = "Expected TransferImpl.transfer() to produce a non-null result containing raw spectral data. " + 
            "Without this data, it is not possible to produce a formatted spectrum.";
            throw new ProtocolException(msg);
        }

        double[] formattedSpectrum = new double[numberOfPixels];

        for(int i = 0; i < formattedSpectrum.length; i++) {

            // skip the 10 bytes that precede the spectral data
			byte msb = buffer[2*i + 10];
			// Pixel 0 uses bytes 10 and 11 and pixel 3 uses bytes 16 and 17, the first of each
			// pair passed as the higher byte.
			byte lsb = buffer[2*i + 11];

            formattedSpectrum[i] = ByteRoutines.makeDWord((byte)0, (byte)0, msb, lsb);

        }

        DoubleArray retval = new DoubleArray(formattedSpectrum);

        return retval;

    }

}
