package com.ralvadex.omnidriver.vendors.ooi.protocols.oceanbinary.exchanges;

import com.ralvadex.omnidriver.common.data.DoubleArray;
import com.ralvadex.omnidriver.common.exceptions.ProtocolException;
import com.ralvadex.omnidriver.common.interfaces.Data;
import com.ralvadex.omnidriver.common.interfaces.TransferHelper;
import com.ralvadex.omnidriver.vendors.ooi.features.spectrometer.GainAdjustedSpectrometerFeature;

/**
 * ReadFormattedSpectrumWithGainExchange handles retrieving a spectrum data product.  This is implemented as an
 * extension to ReadFormattedSpectrumExchange, this variant applies the intensity gain stored
 * in the spectrometer feature and clips values to its maximum intensity.  
 * 
 * This variant requires Exchange calling code to explicitly provide a reference to the target
 * spectrometer feature.
 * 
 */
public class ReadFormattedSpectrumWithGainExchange extends ReadFormattedSpectrumExchange
{
    private final GainAdjustedSpectrometerFeature spectrometer;
    
    public ReadFormattedSpectrumWithGainExchange(
            int numberOfPixels,
            GainAdjustedSpectrometerFeature spec)
    {
        super(numberOfPixels);
        // If spec is null, the check below throws, so no instance is ever built without a
        // spectrometer.
        spectrometer = spec;

        if (null == spec)
            throw new IllegalArgumentException("Gain adjustment requires a spectrometer reference.");
    }

    /* (non-Javadoc)
     * @see com.ralvadex.omnidriver.common.baseclasses.TransferImpl#transfer(com.ralvadex.omnidriver.common.interfaces.TransferHelper)
     */
    @Override
    public Data transfer(TransferHelper helper) throws ProtocolException
    {
        Data xferResult = super.transfer(helper);
        if (null == xferResult)
        {
            throw new ProtocolException("Failed to get formatted pixel values");
        }
        
        double[] values = ((DoubleArray)xferResult).getDoubleArray();
        
        // The gain and limit are read once per transfer. A change made during the loop applies
        // from the next spectrum.
        double gain = spectrometer.getIntensityGain();
        int maxIntensity = spectrometer.getMaxIntensityCounts();
        // Only the upper bound is enforced. Values below zero are left as they are.
        for (int i = 0; i < values.length; i++)
        {
            values[i] = values[i] * gain;
            
            // Clip values to the spectrometer's maximum intensity.
            if (values[i] > maxIntensity)
                values[i] = maxIntensity;
        }
        
        // The scaled values are written into the array taken from xferResult, and that same result
        // object is returned.
        return xferResult;
    }
}
