package com.ralvadex.omnidriver.vendors.ooi.protocols.ooilegacy.exchanges;

import com.ralvadex.omnidriver.api.OmniDriverLogger;
import com.ralvadex.omnidriver.common.data.DoubleArray;
import com.ralvadex.omnidriver.common.exceptions.ProtocolException;
import com.ralvadex.omnidriver.common.interfaces.Data;
import com.ralvadex.omnidriver.common.interfaces.TransferHelper;
import com.ralvadex.ooiutils.routines.ByteRoutines;

import java.util.logging.Logger;

/**
 * Designed to read a spectrum from the HR Series. This code is very similar to
 * FPGASpectrumExchange with correction to the first two pixels that are invalid.
 * 
 * 
 */
public class HRFPGASpectrumExchange extends ReadSpectrumExchange {

	/**
	 * 
	 * @param readoutLength
	 *            The number of bytes to return to the app. This includes
	 *            checksum/counter bytes that might need stripping off.
	 * @param numberOfPixels
	 *            The number of pixels in the spectrum.
	 */
	public HRFPGASpectrumExchange(int readoutLength, int numberOfPixels) {
		// At least three pixels are needed, because transfer copies pixel 2 over pixels 0 and 1.
		super(readoutLength, numberOfPixels);
	}

	/**
	 * The last byte is a synch byte (0x69), and each data point is split
	 * into 2 bytes, with bit 0x2000 inverted.
	 * 
 	 * HR series: In addition, the first two pixels are invalid and are
	 * replaced by the value of the third pixel.
	 * 
	 * A violation of protocol will throw a ProtocolException - subclasses may
	 * choose to handle this how they see fit (e.g. by disconnecting).
	 * 
	 * @see com.ralvadex.omnidriver.common.baseclasses.TransferImpl#transfer(com.ralvadex.omnidriver.common.interfaces.TransferHelper)
	 */
	@Override
	public Data transfer(TransferHelper helper) throws ProtocolException {
		// read and write the buffer, returning the raw data
		Data xferResult = null;
		xferResult = super.transfer(helper);
		// The result is only checked for null. Pixel values are read from buffer, not from this
		// object.
		if (null == xferResult) {
		    throw new ProtocolException("Expected TransferImpl.transfer() to produce a non-null result containing raw spectral data. Without this data, it is not possible to produce a formatted spectrum.");
		}
		// check synch byte at end of the spectrum
		if (buffer[length - 1] != 0x69) {
			// log a message if spectrum synch broken
			logger.severe("WARNING: Lost Synchronization with Spectrometer!");
			// A frame whose last byte is not 0x69 returns no pixel data. Because 0x69 is below
			// 0x80, the signed byte compares correctly with the int literal.
			throw new ProtocolException("Did not find synch byte at end ofspectral data.  Lost synchronization with the device.");
		}
		
		// process data
		byte lsb = 0x00;
		byte msb = 0x00;
		byte zero = 0x00;
		double[] formattedSpectrum = new double[numberOfPixels];
		// Bit 0x2000 of each 16-bit value is inverted. For example, bytes 0x34, 0x12 give 0x1234,
		// which becomes 0x3234, or 12852.
		for (int i = 0; i < formattedSpectrum.length; i++) {
			// each point is split into 2 bytes (lsb first)
			lsb = buffer[i * 2];
			msb = buffer[i * 2 + 1];
			// format into a double
			formattedSpectrum[i] = ByteRoutines.makeDWord(zero, zero, msb, lsb) ^ 0x2000;
		}
		
		//Correct First Two Indices
		formattedSpectrum[0] = formattedSpectrum[2];
		// This runs after the loop, so pixel 2 already holds its decoded, bit-flipped value. With
		// fewer than three pixels these indices are out of range.
		formattedSpectrum[1] = formattedSpectrum[2];

		// return new data object
		return new DoubleArray(formattedSpectrum);
	}

	// reference to the logger
	static final Logger logger = OmniDriverLogger.getLogger();

}
