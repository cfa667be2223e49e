package com.ralvadex.omnidriver.vendors.ooi.protocols.ooilegacy.exchanges;

import com.ralvadex.omnidriver.api.OmniDriverLogger;
import com.ralvadex.omnidriver.common.data.DoubleArray;
import com.ralvadex.omnidriver.common.exceptions.ProtocolException;
import com.ralvadex.omnidriver.common.interfaces.Data;
import com.ralvadex.omnidriver.common.interfaces.TransferHelper;
import com.ralvadex.ooiutils.routines.ByteRoutines;

import java.util.logging.Logger;

/**
 * Reads a spectrum from an FPGA-based device that ends its data with a synch byte.
 * 
 * 
 */
public class FPGASpectrumExchange extends ReadSpectrumExchange {

	/**
	 * 
	 * @param readoutLength
	 *            The number of bytes to return to the app. This includes
	 *            checksum/counter bytes that might need stripping off.
	 * @param numberOfPixels
	 *            The number of pixels in the spectrum.
	 */
	public FPGASpectrumExchange(int readoutLength, int numberOfPixels) {
		super(readoutLength, numberOfPixels);
	}

	/**
	 * The last byte is a synch byte (0x69), and each data point is split
	 * into 2 bytes.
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
			// 0x80, comparing the signed byte with the int literal works.
			throw new ProtocolException("Did not find synch byte at end ofspectral data.  Lost synchronization with the device.");
		}
		
		// process data
		byte lsb = 0x00;
		byte msb = 0x00;
		byte zero = 0x00;
		double[] formatedSpectrum = new double[numberOfPixels];
		// The loop reads 2 × numberOfPixels bytes from the front of buffer, so buffer must be at
		// least that long. For example, lsb 0x34 and msb 0x12 give 0x1234, or 4660.
		for (int i = 0; i < formatedSpectrum.length; i++) {
			// each point is split into 2 bytes (lsb first)
			lsb = buffer[i * 2];
			msb = buffer[i * 2 + 1];
			// format into a double
			formatedSpectrum[i] = ByteRoutines.makeDWord(zero, zero, msb, lsb);
		}

		// return new data object
		return new DoubleArray(formatedSpectrum);
	}

	// reference to the logger
	static final Logger logger = OmniDriverLogger.getLogger();

}
