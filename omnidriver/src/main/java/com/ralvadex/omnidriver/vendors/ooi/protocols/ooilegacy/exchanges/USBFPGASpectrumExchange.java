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
 * Base class for reading a spectrum on the USBFPGA devices.  The
 * raw values are scaled by the spectrometer's IntensityGain and
 * clipped to its maximum intensity counts.
 *
 */
public class USBFPGASpectrumExchange extends ReadSpectrumExchange {

    static final Logger logger = OmniDriverLogger.getLogger();

    protected final GainAdjustedSpectrometerFeature spectrometer; 

    public USBFPGASpectrumExchange(int bufferSize,
                                   int numberOfSpectralValues,
                                   GainAdjustedSpectrometerFeature spectrometer) {
        super(bufferSize, numberOfSpectralValues);

        this.spectrometer = spectrometer;
    }


    /**
     * Perform the transfer and convert raw results to a DoubleArray
     * of spectral data.
     */
    @Override
    public Data transfer(TransferHelper helper) throws ProtocolException {

        // The superclass fills buffer with the raw bytes; the decoding below reads only buffer.
        Data xferResult = super.transfer(helper);
        if (null == xferResult) {
            throw new ProtocolException("Expected TransferImpl.transfer() to produce a non-null result containing raw spectral data. Without this data, it is not possible to produce a formatted spectrum.");
        }

        // check last byte for 'i' to make sure we are still in synch
        // with the spectrometer 
        if (buffer[length-1] != 'i') {
            
            // The final buffer byte must be the 'i' marker. Any other value means the pixel
            // offsets cannot be relied on, so no spectrum is returned.
            logger.severe("WARNING: Lost Synchronization with Spectrometer!");
            throw new ProtocolException("Did not find synch byte at end ofspectral data.  Lost synchronization with the device.");
        }

        byte lowword_lowbyte;
        byte lowword_highbyte;
        byte highword_lowbyte = 0;
        // The high word stays zero, so each pixel is two bytes, low byte first. For example, 0x34
        // then 0x12 gives 0x1234 = 4660.
        byte highword_highbyte = 0;

        // Needs at least 3 pixels for the pixel-2 copy below, and at least 2 buffer bytes per
        // pixel.
        double[] spectralData = new double[numberOfPixels];

        // Read once per transfer, so every pixel in this spectrum uses the same gain and limit.
        double intensityGain = this.spectrometer.getIntensityGain();
        double maxIntensityCounts = this.spectrometer.getMaxIntensityCounts();
        
        for (int i = 0; i < spectralData.length; i++) {

            lowword_lowbyte = buffer[2*i];
            lowword_highbyte = buffer[2*i+1];

            double value = ByteRoutines.makeDWord(highword_highbyte,
                                                  highword_lowbyte,
                                                  lowword_highbyte,
                                                  lowword_lowbyte);
            
            // Apply the gain
            value = value * intensityGain;

            // Clip values greater than max intensity counts before
            // returning data to client.
            if (value > maxIntensityCounts) {
                // Only the upper bound is clipped. For example, raw 1000 with gain 1.5 gives 1500,
                // which becomes 1200 if the maximum is 1200.
                value = maxIntensityCounts;
            }
            spectralData[i] = value;
        }

        // Copy the value from pixel 2 into pixels 0 and 1.
        spectralData[0] = spectralData[2];
        spectralData[1] = spectralData[2];

        return new DoubleArray(spectralData);
    }
}
