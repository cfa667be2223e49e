package com.ralvadex.omnidriver.api.features;

/**
 * A feature to allow enabling high gains.
 */
public interface HighGainModeFeatureInterface extends FeatureInterface {

    /**
     * Get the number of high gain mode enables.
     *
     * @return int The number.
     * @throws OOIException Thrown if the request cannot be completed.
     */
    public int getNumberOfHighGainModeEnables();

    /**
     * Determine if a high gain mode enable has a configurable default.
     *
     * @param index int The index.
     * @return boolean If true, the enable has a default.
     * @throws OOIException Thrown if the request cannot be completed.
     */
    public boolean hasConfigurableDefaultHighGainEnable(int index);

    /**
     * Get the state of the enable.
     *
     * @param index int The index.
     * @return boolean If true, then the state is enabled.
     * @throws OOIException Thrown if the request cannot be completed.
     */
    public boolean getHighGainModeEnable(int index);

    /**
     * Set the high gain mode enable.
     *
     * @param index int The index.
     * @param enable boolean The enable. If true, then will enable high gain.
     * @throws OOIException Thrown if the request cannot be completed.
     */
    public void setHighGainModeEnable(int index, boolean enable);

    /**
     * Set the default for the high gain mode enable.
     *
     * @param index int The index.
     * @param flag boolean The enable. If true, then will enable high gain as default.
     * @throws OOIException Thrown if the request cannot be completed.
     */
    public void setHighGainModeEnableDefault(int index, boolean flag);
}
