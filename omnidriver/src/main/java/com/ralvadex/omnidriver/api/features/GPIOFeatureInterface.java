package com.ralvadex.omnidriver.api.features;

/**
 * A feature to configure the GPIO.
 */
public interface GPIOFeatureInterface extends FeatureInterface {

    /**
     * Get the number of GPIO pins.
     *
     * @return int The number.
     * @throws OOIException Thrown if the request cannot be completed.
     */
    public int getNumberOfGPIO();

    /**
     * Determine whether the pin has an alternate function.
     *
     * @param index int The pin.
     * @return If true, the pin has an alternate function.
     * @throws OOIException Thrown if the request cannot be completed.
     */
    public boolean hasAlternateFunction(int index);

    /**
     * Controls whether a pin is an input or an output.
     *
     * @param index int The pin.
     * @param flag boolean If true then the pin is an output, else an input.
     * @throws OOIException Thrown if the request cannot be completed.
     */
    public void setOutputEnable(int index, boolean flag);

    /**
     * Returns true if the pin is an output.
     *
     * @param index int The pin.
     * @return boolean If true then the pin is an output, else an input.
     * @throws OOIException Thrown if the request cannot be completed.
     */
    public boolean getOutputEnable(int index);

    /**
     * Sets the value on an output pin.
     *
     * @param index int The pin.
     * @param flag boolean The new value for the pin.
     * @throws OOIException Thrown if the request cannot be completed.
     */
    public void setValue(int index, boolean flag);

    /**
     * Returns the value on a pin.
     *
     * @param index int The pin.
     * @return boolean The value on the pin, true for high.
     * @throws OOIException Thrown if the request cannot be completed.
     */
    public boolean getValue(int index);

    /**
     * If true, selects the alternate function on the pin.
     *
     * @param index int The pin.
     * @param flag boolean The new state of the alternate function. If true,
     *        will select the alternate function.
     * @throws OOIException Thrown if the request cannot be completed.
     */
    public void setAlternateFunction(int index, boolean flag);

    /**
     * Returns the value of the alternate function on a pin.
     *
     * @param index int The pin.
     * @return boolean The state on the pin. True means the alternate function
     *         is active.
     * @throws OOIException Thrown if the request cannot be completed.
     */
    public boolean getAlternateFunction(int index);

    /**
     * Sets the values on the output pins.
     *
     * @param enables boolean[] For each element, sets the pin's output enable.
     *        true means an output, false means an input.
     * @throws OOIException Thrown if the request cannot be completed.
     */
    public void setOutputEnables(boolean[] enables);

    /**
     * Sets the values on the output pins. A mask defines
     * on which pins to act. If the mask is set, then that
     * pin will be modified.
     *
     * @param enables boolean[] For each element, sets the pin's output enable.
     *        true means an output, false means an input.
     * @param mask boolean[] A mask indicating which pins to modify.
     * @throws OOIException Thrown if the request cannot be completed.
     */
    public void setOutputEnables(boolean[] enables, boolean[] mask);

    /**
     * Returns the values of the configuration for each output pin.
     *
     * @return boolean[] The pin values. True means the reference
     *         is configured as an output, false means an input.
     * @throws OOIException Thrown if the request cannot be completed.
     */
    public boolean[] getOutputEnables();

    /**
     * Sets the values on the pins.
     *
     * @param values boolean[] The output pin values.
     * @throws OOIException Thrown if the request cannot be completed.
     */
    public void setValues(boolean[] values);

    /**
     * Sets the values on the pins. A mask defines
     * on which pins to act. If the mask is set, then that
     * pin will be modified.
     *
     * @param values boolean[] The output pin values.
     * @param mask boolean[] A mask indicating which pins to modify.
     * @throws OOIException Thrown if the request cannot be completed.
     */
    public void setValues(boolean[] values, boolean[] mask);

    /**
     * Returns the values of the pins.
     *
     * @return boolean[] The pin values.
     * @throws OOIException Thrown if the request cannot be completed.
     */
    public boolean[] getValues();

    /**
     * Sets the alternate function enable on the pins.
     *
     * @param flags boolean[] The values of the enables of the alternate functions.
     * @throws OOIException Thrown if the request cannot be completed.
     */
    public void setAlternateFunctions(boolean[] flags);

    /**
     * Sets the alternate function enable on the pins. A mask defines
     * on which pins to act. If the mask is set, then that
     * pin will be modified.
     *
     * @param flags boolean[] The values of the enables of the alternate functions.
     * @param mask boolean[] A mask indicating which pins to modify.
     * @throws OOIException Thrown if the request cannot be completed.
     */
    public void setAlternateFunctions(boolean[] flags, boolean[] mask);

    /**
     * Returns the values of the pins.
     *
     * @return boolean[] The pin values. True means the alternate function is active.
     * @throws OOIException Thrown if the request cannot be completed.
     */
    public boolean[] getAlternateFunctions();
}
