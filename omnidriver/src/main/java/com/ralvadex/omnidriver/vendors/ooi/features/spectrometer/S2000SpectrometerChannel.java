package com.ralvadex.omnidriver.vendors.ooi.features.spectrometer;

/**
 * This implements specifics for an S2000 spectrometer channel.
 *
 *
 **/
public class S2000SpectrometerChannel implements LegacySlaveSpectrometerChannel
{
    
    /**
     * All times are in microseconds. The maximum is 65535 times the 1000-microsecond base.
     */
    public static final int INTEGRATION_TIME_MINIMUM         = 3000;     // 3 msec
    public static final int INTEGRATION_TIME_MAXIMUM         = 65535000; // more than 65 sec, under 66 sec
    public static final int INTEGRATION_TIME_INCREMENT       = 1000;     // 1 msec
    public static final int INTEGRATION_TIME_BASE = 1000;
    public static final int NUMBER_OF_PIXELS = 2048;
    public static final int SAMPLING_RATE_MAXIMUM_KHZ = 2000;

    public long getIntegrationTimeMaximumMicroseconds()
    {
        return( INTEGRATION_TIME_MAXIMUM);
    }

    public long getIntegrationTimeMinimumMicroseconds()
    {
        return( INTEGRATION_TIME_MINIMUM);
    }

    public int getNumberOfPixels()
    {
        return( NUMBER_OF_PIXELS);
    }

    public int getNumberOfRawPixels()
    {
        // The raw number of pixels for a single module is the same as
        //  the processed number of pixels
        return( getNumberOfPixels());
    }
    
    public int[] getElectricDarkPixelIndices()
    {
        // The electric dark pixels are indices 2 through 23.
        int[] retval = new int[ 22];
        for ( int i = 0; i < retval.length; ++i)
            retval[i] = i + 2;
        return( retval);
    }

    public double[] processRawIntensities( double[] intensities)
    {
        // We don't have to do anything with the raw intensities to
        //  arrive at the processed intensities, so return the same
        return( intensities);
    }

    public int getADCRateMaximumKHz()
    {
        return( SAMPLING_RATE_MAXIMUM_KHZ);
    }

    public String getDescription()
    {
        return( "S2000");
    }
    
}
