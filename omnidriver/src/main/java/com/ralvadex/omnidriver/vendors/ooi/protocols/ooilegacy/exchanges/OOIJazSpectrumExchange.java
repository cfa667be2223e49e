/*
 * Decodes a spectrum read by the parent exchange into gain-adjusted doubles. Each pixel is a
 * little-endian byte pair, scaled by the feature's intensity gain and capped at its maximum count.
 * The feature passed to the constructor is stored and consulted on every transfer. Unlike the
 * other legacy decoders, no sync byte is checked.
 */
package com.ralvadex.omnidriver.vendors.ooi.protocols.ooilegacy.exchanges;

import com.ralvadex.omnidriver.api.OmniDriverLogger;
import com.ralvadex.omnidriver.common.data.DoubleArray;
import com.ralvadex.omnidriver.common.exceptions.ProtocolException;
import com.ralvadex.omnidriver.common.interfaces.Data;
import com.ralvadex.omnidriver.common.interfaces.TransferHelper;
import com.ralvadex.omnidriver.vendors.ooi.features.spectrometer.GainAdjustedSpectrometerFeature;
import com.ralvadex.ooiutils.routines.ByteRoutines;

import java.util.logging.Logger;

public class OOIJazSpectrumExchange
    extends ReadSpectrumExchange
{

    public OOIJazSpectrumExchange(int readoutLength, int numberOfPixels, GainAdjustedSpectrometerFeature spec)
	{
		super(readoutLength, numberOfPixels);
        // The spectrometer must be non-null, since transfer calls it before decoding any pixel.
        spectrometer = spec;
	}

    public Data transfer(TransferHelper helper)
        throws ProtocolException
    {
        Data xferData = super.transfer(helper);
        if (null == xferData) {
            throw new ProtocolException("Expected TransferImpl.transfer() to produce a non-null result containing raw spectral data. Without this data, it is not possible to produce a formatted spectrum.");
        }

        byte zero = 0;
        byte msb;
        byte lsb;
        double pixel;
        double[] formattedSpectrum = new double[numberOfPixels];
        // Gain and the ceiling are fetched once per transfer, so a change made mid-decode does not
        // affect the current spectrum.
        double gain = spectrometer.getIntensityGain();
        double maxIntensity = spectrometer.getMaxIntensityCounts();

        for (int i = 0; i < formattedSpectrum.length; i++) {
            // Pairs are packed low byte first, so pixel i uses bytes 2i and 2i+1; the buffer must
            // hold at least 2 * numberOfPixels bytes.
            lsb = buffer[2*i];
            msb = buffer[2*i+1];
            pixel = (double) ByteRoutines.makeDWord((byte) 0x00,(byte) 0x00,msb,lsb);
            
            pixel *= gain;

            // The clamp is applied after scaling. For example, with gain 1.5, raw 50000 becomes
            // 75000, and a ceiling of 65535 caps it at 65535.
            if (pixel > maxIntensity) {
                pixel = maxIntensity;
            }
            formattedSpectrum[i] = pixel;
        }
        /* Fill out the first two pixels with the third pixel's intensity
         */
        formattedSpectrum[0] = formattedSpectrum[2];
        // This needs numberOfPixels of at least 3, or index 2 is out of bounds.
        formattedSpectrum[1] = formattedSpectrum[2];


		return new DoubleArray(formattedSpectrum);
    }

    protected GainAdjustedSpectrometerFeature spectrometer;
    final static protected Logger logger = OmniDriverLogger.getLogger();
}
