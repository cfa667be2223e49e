package com.ralvadex.omnidriver.vendors.ooi.features.spectrometer;

/**
 * This implements spectrometer specifics for an S1024DW
 * spectrometer channel.
 *
 *
 **/
public class S1024DeepWellSpectrometerChannel implements LegacySlaveSpectrometerChannel
{
    
    /**
     * All times are in microseconds. With a base of 1000, the valid range is 31 to 65535 whole
     * milliseconds.
     */
    public static final int INTEGRATION_TIME_MINIMUM         = 31000;    // 31 msec
    public static final int INTEGRATION_TIME_MAXIMUM         = 65535000; // more than 65 sec
    public static final int INTEGRATION_TIME_BASE = 1000;
    public static final int NUMBER_OF_PIXELS = 1024;
    public static final int SAMPLING_RATE_MAXIMUM_KHZ = 90;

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
        // The number of raw pixels for a single channel is 2 times
        //  the number of processed pixels in order to find the
        //  difference between the active and dark pixels to determine
        //  the intensity for a particular pixel.
        return( getNumberOfPixels()*2);
    }
    
    public int[] getElectricDarkPixelIndices()
    {
        // This channel reports no electric dark pixels.
        int[] retval = new int[0];
        return( retval);
    }

    public double[] processRawIntensities( double[] intensities)
    {
        // If we don't have enough counts in the spectrum, just return null
        if ( null == intensities || intensities.length < NUMBER_OF_PIXELS * 2)
            return( null);

        // Turning raw intensities into processed ones involves finding
        //  the difference between the active and dark pixels
        double[] retval = new double[ intensities.length/2];
        for ( int i = 0; i < retval.length; ++i)
            retval[i] = intensities[i*2] - intensities[i*2+1];
        return( retval);
    }

    public int getADCRateMaximumKHz()
    {
        return( SAMPLING_RATE_MAXIMUM_KHZ);
    }

    public String getDescription()
    {
        return( "S1024DW");
    }
    
}
