package com.ralvadex.omnidriver.api.features;

/**
 * All delays are whole microseconds. The minimum, maximum and increment getters describe the
 * values setExternalTriggerDelay accepts. For example, with minimum 0, increment 500 and maximum
 * 10000, the valid delays are 0, 500, 1000 ... 10000. Check against these getters before setting,
 * because what the device does with other values is left to each implementation.
 */
public interface AcquisitionDelayFeatureInterface extends FeatureInterface {

    /**
     * Get the current external trigger delay.
     *
     * @return int The delay between external trigger and integration, in
     *         microseconds.
     * @throws com.ralvadex.omnidriver.api.wrapper.OOIException Thrown if the
     *                                                             request cannot be completed.
     */
    public int getExternalTriggerDelayMicroseconds();

    /**
     * Get the increment for external trigger delay.
     *
     * @return int The incremental resolution, in microseconds, for the external
     *         trigger delay.
     * @throws com.ralvadex.omnidriver.api.wrapper.OOIException Thrown if the
     *                                                             request cannot be completed.
     */
    public int getExternalTriggerDelayIncrementMicroseconds();

    /**
     * Get the maximum external trigger delay.
     *
     * @return int The maximum supported external trigger delay, in microseconds.
     * @throws com.ralvadex.omnidriver.api.wrapper.OOIException Thrown if the
     *                                                             request cannot be completed.
     */
    public int getExternalTriggerDelayMaximumMicroseconds();

    /**
     * Get the minimum external trigger delay.
     *
     * @return int The minimum supported external trigger delay, in microseconds.
     * @throws com.ralvadex.omnidriver.api.wrapper.OOIException Thrown if the
     *                                                             request cannot be completed.
     */
    public int getExternalTriggerDelayMinimumMicroseconds();

    /**
     * Set the delay between external trigger and integration.
     *
     * @param delayMicroseconds
     *            The delay, in microseconds.
     * @throws com.ralvadex.omnidriver.api.wrapper.OOIException Thrown if the
     *                                                             request cannot be completed.
     */
    public void setExternalTriggerDelay(int delayMicroseconds);
}
