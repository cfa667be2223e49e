/*
 * Decodes a raw spectrum readout for this device family. It runs the parent transfer, rejects a
 * null result and checks for the sync byte at the end of the buffer. Each pixel is then assembled
 * from a low byte and a high byte 64 positions apart and masked to 12 bits. The buffer, length and
 * numberOfPixels fields are inherited from ReadSpectrumExchange.
 */
package com.ralvadex.omnidriver.vendors.ooi.protocols.ooilegacy.exchanges;

import com.ralvadex.omnidriver.api.OmniDriverLogger;
import com.ralvadex.omnidriver.common.data.DoubleArray;
import com.ralvadex.omnidriver.common.exceptions.ProtocolException;
import com.ralvadex.omnidriver.common.interfaces.Data;
import com.ralvadex.omnidriver.common.interfaces.TransferHelper;
import com.ralvadex.ooiutils.routines.ByteRoutines;

import java.util.logging.Logger;

public class OOI2KSpectrumExchange extends ReadSpectrumExchange {

    public OOI2KSpectrumExchange(int readoutLength, int numberOfPixels)
	{
		super(readoutLength, numberOfPixels);
	}

    public Data transfer(TransferHelper helper)
        throws ProtocolException
    {
        Data xferData = null;
        xferData = super.transfer(helper);
        if (null == xferData) {
            throw new ProtocolException("Expected TransferImpl.transfer() to produce a non-null result containing raw spectral data. Without this data, it is not possible to produce a formatted spectrum.");
        }

        // Check for proper synchronization
        if (buffer[length - 1] != 0x69) {
            // Logging happens before the throw so the loss of sync is visible even if the
            // exception is handled quietly upstream.
            logger.severe("WARNING: Lost Synchronization with Spectrometer!");
            throw new ProtocolException("Did not find synch byte at end of" +
                                "spectral data.  Lost synchronization with" +
                                " the device.");
        }

        // Keep only the low 12 bits of each pixel value.

		int lsbPacket = 0;
		int msbPacket = 0;

		byte lsb = 0;
		byte msb = 0;
		byte zero = (byte) 0;

		double[] formatedSpectrum = new double[numberOfPixels];

		for (int i = formatedSpectrum.length - 1; i >= 0; i-- )
		{
			// Same 128-byte block layout as the other legacy spectra: for i = 5, the low byte is
			// at index 5 and the high byte at 69; for i = 64, they are at 128 and 192.
			lsbPacket = i >> 6;
			msbPacket = lsbPacket + 1;

			lsb = buffer[(lsbPacket << 6) + i];
			msb = buffer[(msbPacket << 6) + i];

			// The mask leaves values in 0..4095 whatever the upper bits held. For example, raw
			// 0xF123 becomes 0x123 (291).
			formatedSpectrum[i] = ByteRoutines.makeDWord( zero, zero, msb, lsb ) & 0x0FFF;
		}

		return new DoubleArray(formatedSpectrum);
    }

    final static Logger logger = OmniDriverLogger.getLogger();
}
