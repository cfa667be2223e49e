package com.ralvadex.omnidriver.api.features;

/**
 * A feature defining a voltage output.
 */
public interface AnalogVDCOutFeatureInterface extends FeatureInterface {

    /**
     * Get the number of voltage outputs.
     *
     * @return int The number.
     * @throws com.ralvadex.omnidriver.api.wrapper.OOIException Thrown if the request cannot be completed.
     */
    public int getNumberOfVoltageDCOutputs();

    /**
     * Get the maximum output voltage for an output.
     *
     * @param index int The output index.
     * @return double The maximum, in Volts.
     * @throws com.ralvadex.omnidriver.api.wrapper.OOIException Thrown if the request cannot be completed.
     */
    public double getMaximumOutputVoltageDC(int index);

    /**
     * Get the minimum output voltage for an output.
     *
     * @param index int The output index.
     * @return double The minimum, in Volts.
     * @throws com.ralvadex.omnidriver.api.wrapper.OOIException Thrown if the request cannot be completed.
     */
    public double getMinimumOutputVoltageDC(int index);

    /**
     * Get the output voltage for a single output.
     *
     * @param index int The output index.
     * @return double The output voltage, in Volts.
     * @throws com.ralvadex.omnidriver.api.wrapper.OOIException Thrown if the request cannot be completed.
     */
    public double getVoltageDCOutVolts(int index);

    /**
     * Get the output voltages for all of the outputs.
     *
     * @return double[] The output voltages, in Volts.
     * @throws com.ralvadex.omnidriver.api.wrapper.OOIException Thrown if the request cannot be completed.
     */
    public double[] getVoltageDCOutVolts();

    /**
     * Set the output voltage for a single output.
     *
     * @param index int The output index.
     * @param voltage double The output voltage, in Volts.
     * @throws com.ralvadex.omnidriver.api.wrapper.OOIException Thrown if the request cannot be completed.
     */
    public void setVoltageDCOutVolts(int index, double voltage);

    /**
     * Set the output voltage for all of the outputs.
     *
     * @param voltages double[] The output voltages, in Volts.
     * @throws com.ralvadex.omnidriver.api.wrapper.OOIException Thrown if the request cannot be completed.
     */
    public void setVoltageDCOutVolts(double[] voltages);
}
