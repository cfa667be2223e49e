/*
 * Reads a binary spectrum reply and turns it into a DoubleArray of one value per pixel, built from
 * byte pairs starting at buffer offset 0. The buffer holds two bytes per pixel plus 96 more, so
 * only the first 2 × pixels bytes are converted.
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

public class ReadMicroSpectrumRespExchV2 extends TransferImpl {

	//--------------------------------------------------------------------------
	//
	// Protected data

	protected int numberOfPixels;

	//--------------------------------------------------------------------------
	//
	// Public-access constructor

	public ReadMicroSpectrumRespExchV2(int pixelCount) {

		super();

		if (pixelCount > 0) {
			numberOfPixels = pixelCount;
		} else {
			throw new IllegalArgumentException("Pixel count must be positive.");
		}

		// For 1024 pixels this is 1024 × 2 + 96 = 2144 bytes.
		length = (numberOfPixels * 2) + 96;

		buffer = new byte[length];

		hints.add(new SnRISpectrumHint());

		direction = TransferDirection.FROM_DEVICE;

		checkBufferSize();

	}

	//--------------------------------------------------------------------------
	//
	// Public-access TransferImpl methods

	public Data transfer(TransferHelper transferHelper) throws ProtocolException {

		// A null result stops conversion with a ProtocolException instead of converting the buffer
		// as it stands.
		Data xferResult = super.transfer(transferHelper);

		if (null == xferResult) {
			String msg = "Expected TransferImpl.transfer() to produce a non-null result containing raw spectral data. " + 
			"Without this data, it is not possible to produce a formatted spectrum.";
			throw new ProtocolException(msg);
		}

		double[] formattedSpectrum = new double[numberOfPixels];

		for(int i = 0; i < formattedSpectrum.length; i++) {

			// Pixel i takes bytes 2i and 2i+1, the first passed as the higher byte after two zero
			// bytes; pixel 3 uses bytes 6 and 7.
			byte msb = buffer[2*i];
			byte lsb = buffer[2*i+1];

			formattedSpectrum[i] = ByteRoutines.makeDWord((byte)0, (byte)0, msb, lsb);

		}

		DoubleArray retval = new DoubleArray(formattedSpectrum);

		return retval;

	}

}
