/*
 * Turns raw readout bytes into a spectrum of doubles. It runs the parent ReadSpectrumExchange
 * transfer and rejects a null result. It then requires the final byte of the buffer to be the sync
 * marker. Finally it rebuilds each pixel from two bytes stored 64 positions apart and flips bit
 * 15. The inherited buffer, length and numberOfPixels fields are only read after super.transfer
 * returns.
 */
package com.ralvadex.omnidriver.vendors.ooi.protocols.ooilegacy.exchanges;

import com.ralvadex.omnidriver.api.OmniDriverLogger;
import com.ralvadex.omnidriver.common.data.DoubleArray;
import com.ralvadex.omnidriver.common.exceptions.ProtocolException;
import com.ralvadex.omnidriver.common.interfaces.Data;
import com.ralvadex.omnidriver.common.interfaces.TransferHelper;
import com.ralvadex.ooiutils.routines.ByteRoutines;

import java.util.logging.Logger;

public class NIRSpectrumExchange
    extends ReadSpectrumExchange
{

	public NIRSpectrumExchange(int readoutLength, int numberOfPixels)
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
            // The error is logged before the exception is thrown, so lost synchronization is
            // recorded even if the caller swallows the exception.
            logger.severe("WARNING: Lost Synchronization with Spectrometer!");
            throw new ProtocolException("Did not find synch byte at end of" +
                                "spectral data.  Lost synchronization with" +
                                " the device.");
        }

        // Converts the single ended bipolar data into unsigned data.

		int lsbPacket = 0;
		int msbPacket = 0;

		byte lsb = 0;
		byte msb = 0;
		byte zero = (byte) 0;

		double[] formatedSpectrum = new double[numberOfPixels];

		for (int i = formatedSpectrum.length - 1; i >= 0; i-- )
		{
			// Bytes come in 128-byte blocks: the first 64 bytes hold low bytes and the next 64
			// hold high bytes. For i = 70, lsbPacket is 1, so lsb is read at 64 + 70 = 134 (= 128
			// + 6) and msb at 128 + 70 = 198 (= 128 + 64 + 6).
			lsbPacket = i >> 6;
			msbPacket = lsbPacket + 1;

			lsb = buffer[(lsbPacket << 6) + i];
			msb = buffer[(msbPacket << 6) + i];

			// XOR with 0x8000 flips bit 15 of the combined value. For example, raw 0x8123 becomes
			// 0x0123 (291) and raw 0x0000 becomes 32768.
			formatedSpectrum[i] = ByteRoutines.makeDWord( zero, zero, msb, lsb ) ^  0x8000;
		}

		return new DoubleArray(formatedSpectrum);
    }

    final static Logger logger = OmniDriverLogger.getLogger();   
}
