package com.ralvadex.omnidriver.api.features;

/**
 * A feature defining a voltage input.
 */
public interface AnalogVDCInFeatureInterface extends FeatureInterface {

    /**
     * Get the number of voltage inputs.
     *
     * @return int The number.
     * @throws com.ralvadex.omnidriver.api.wrapper.OOIException Thrown if the request cannot be completed.
     */
    public int getNumberOfVoltageDCInputs();

    /**
     * Get the maximum input voltage for an input.
     *
     * @param index int The input index.
     * @return double The maximum, in Volts.
     * @throws com.ralvadex.omnidriver.api.wrapper.OOIException Thrown if the request cannot be completed.
     */
    public double getMaximumInputVoltageDC(int index);

    /**
     * Get the minimum input voltage for an input.
     *
     * @param index int The input index.
     * @return double The minimum, in Volts.
     * @throws com.ralvadex.omnidriver.api.wrapper.OOIException Thrown if the request cannot be completed.
     */
    public double getMinimumInputVoltageDC(int index);

    /**
     * Get the input voltage for a single input.
     *
     * @param index int The input index.
     * @return double The input voltage, in Volts.
     * @throws com.ralvadex.omnidriver.api.wrapper.OOIException Thrown if the request cannot be completed.
     */
    public double getVoltageDCInputVolts(int index);

    /**
     * Get the input voltages for all of the inputs.
     *
     * @return double[] The input voltages, in Volts.
     * @throws com.ralvadex.omnidriver.api.wrapper.OOIException Thrown if the request cannot be completed.
     */
    public double[] getVoltageDCInputVolts();
}
