package com.ralvadex.omnidriver.api.features;

/**
 * Times are milliseconds since the Unix epoch in UTC, the same scale as
 * System.currentTimeMillis().
 */
public interface ClockFeatureInterface extends FeatureInterface {

    /**
     * Get time in millisecond since epoch
     * @return long Time in millisecond since epoch (January 1, 1970 UTC)
     * @throws OOIException Thrown if the request cannot be completed.
     */
    public long getTime();


    /**
     * Set time to the specified time in millisecond since epoch
     * @param time long Time in millisecond since epoch (January 1, 1970 UTC)
     * @throws OOIException Thrown if the request cannot be completed.
     */
    public void setTime(long time);
}
