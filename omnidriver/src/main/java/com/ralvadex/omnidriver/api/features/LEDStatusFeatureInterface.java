package com.ralvadex.omnidriver.api.features;

/**
 * Allows control of LED state.
 */
public interface LEDStatusFeatureInterface extends FeatureInterface {

    /**
     * Retrieves the LED state.
     *
     * @return boolean true if the LED is on.
     * @throws OOIException Thrown if the request cannot be completed.
     */
    public boolean getLEDStatus();

    /**
     * Turns LED on or off.
     *
     * @param enable Turns the LED on if true is passed.
     * @throws OOIException Thrown if the request cannot be completed.
     */
    public void setLEDStatus(boolean enable);
}
