package com.ralvadex.omnidriver.vendors.ooi.protocols.ooilegacy.exchanges;

import com.ralvadex.omnidriver.api.OmniDriverLogger;
import com.ralvadex.omnidriver.common.data.DoubleArray;
import com.ralvadex.omnidriver.common.exceptions.ProtocolException;
import com.ralvadex.omnidriver.common.interfaces.Data;
import com.ralvadex.omnidriver.common.interfaces.TransferHelper;
import com.ralvadex.omnidriver.vendors.ooi.features.spectrometer.GainAdjustedSpectrometerFeature;
import com.ralvadex.ooiutils.routines.ByteRoutines;

import java.util.logging.Logger;

/**
 * Designed to read a spectrum from the Flame NIR.
 * 
 * Each pixel is scaled by the spectrometer's intensity gain and limited to
 * the spectrometer's maximum intensity count, so values above the detector's
 * saturation point are reported as the maximum intensity.
 * 
 */
public class FlameNIR128SpectrumExchange extends ReadSpectrumExchange {

	/**
	 * 
	 * @param readoutLength
	 *            The number of bytes to return to the app. This includes
	 *            checksum/counter bytes that might need stripping off.
	 * @param numberOfPixels
	 *            The number of pixels in the spectrum.
	 */
	public FlameNIR128SpectrumExchange(
	        int readoutLength,
	        int numberOfPixels,
	        GainAdjustedSpectrometerFeature spec) {
		// spec supplies the gain and the upper limit applied to every pixel, and it is kept for
		// every later transfer.
		super(readoutLength, numberOfPixels);
		this.spectrometer = spec;
	}

	/**
	 * Each data point is split into 2 bytes.
	 * 
	 * A violation of protocol will throw a ProtocolException - subclasses may
	 * choose to handle this how they see fit (e.g. by disconnecting).
	 * 
	 * @see com.ralvadex.omnidriver.common.baseclasses.TransferImpl#transfer(com.ralvadex.omnidriver.common.interfaces.TransferHelper)
	 */
	@Override
	public Data transfer(TransferHelper helper) throws ProtocolException {
		// read and write the buffer, returning the raw data
		Data xferResult = super.transfer(helper);
		if (null == xferResult) {
		    throw new ProtocolException("Expected TransferImpl.transfer() to produce a non-null result containing raw spectral data. Without this data, it is not possible to produce a formatted spectrum.");
		}
		// process the data
		byte lsb = 0x00;
		byte msb = 0x00;
		byte zero = 0x00;
		// The gain and limit are read once per call, so a change takes effect on the next
		// spectrum, not partway through one.
		double gain = spectrometer.getIntensityGain();
		double maximumIntensity = spectrometer.getMaxIntensityCounts();
		double[] formattedSpectrum = new double[numberOfPixels];
		for (int index = 0; index < formattedSpectrum.length; index++) {
			// each point is split into 2 bytes (lsb first)
			lsb = buffer[index * 2];
			msb = buffer[index * 2 + 1];
			// format into a double, applying gain adjustment
			double pixel = ByteRoutines.makeDWord((byte)0,  (byte)0,  msb,  lsb);
			pixel *= gain;
			// Pixels are clamped only from above. For example, raw 1000 with gain 1.5 gives 1500,
			// which a limit of 1200 cuts to 1200.
			if (pixel > maximumIntensity) {
				pixel = maximumIntensity;
			}
			formattedSpectrum[index] = pixel; 
		}
		
		// return new data object
		return new DoubleArray(formattedSpectrum);
	}


	// reference to the logger
	static final Logger logger = OmniDriverLogger.getLogger();

	protected final GainAdjustedSpectrometerFeature spectrometer;
}
