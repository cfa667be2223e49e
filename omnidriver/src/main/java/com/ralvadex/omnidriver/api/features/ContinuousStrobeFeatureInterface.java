package com.ralvadex.omnidriver.api.features;

/**
 * An interface to control continuous strobe. Spectrometer may have 0 to n outputs.
 * API interface assumes: <br/>
 *  1. Capable of generating "continuous strobe" with a specified frequency with an internal trigger
 *  2. Capable of setting the duration of the "ON" signal in percentage
 *  For example, the strobe output has a frequency of 50HZ, and a "ON" duration of 20%, it would produce the following electrical signal: <br/>
 *
 *  50Hz: the high-low electrical signal within one second. Each period is 20ms <br/>
 *  20%: 20% of the period the signal is "ON", 80% of the period, the signal is "OFF".
 *
 */
public interface ContinuousStrobeFeatureInterface extends FeatureInterface {

    /**
     * Get the number of continuous strobe outputs.
     *
     * @return int The number.
     * @throws OOIException Thrown if the request cannot be completed.
     */
    public int getNumberOfContinuousStrobeOutputs();

    /**
     * Get the strobe period increment for a strobe output.
     *
     * @param index int The strobe output.
     * @return int The strobe period increment, in microseconds.
     * @throws OOIException Thrown if the request cannot be completed.
     */
    public int getContinuousStrobePeriodIncrementMicroseconds(int index);

    /**
     * Get the maximum strobe period for a strobe output.
     *
     * @param index int The strobe output.
     * @return int The maximum strobe period, in microseconds.
     * @throws OOIException Thrown if the request cannot be completed.
     */
    public int getContinuousStrobePeriodMaximumMicroseconds(int index);

    /**
     * Get the minimum strobe period for a strobe output.
     *
     * @param index int The strobe output.
     * @return int The minimum strobe period, in microseconds.
     * @throws OOIException Thrown if the request cannot be completed.
     */
    public int getContinuousStrobePeriodMinimumMicroseconds(int index);

    /**
     * Get the period for a strobe output (microseconds).
     *
     * @param index int The strobe output.
     * @return int the continuous strobe period, in microseconds.
     * @throws OOIException Thrown if the request cannot be completed.
     */
    public int getContinuousStrobePeriodMicroseconds(int index);

    /**
     * Get whether a continuous strobe output is enabled.
     *
     * @param index int The strobe output to enable.
     * @return boolean The state.
     * @throws OOIException Thrown if the request cannot be completed.
     */
    public boolean getContinuousStrobeEnable(int index);

    /**
     * Configure the continuous strobe to be enabled with a specific output
     *
     * @param index  int The strobe output to enable.
     * @param enable boolean The state.
     * @throws OOIException Thrown if the request cannot be completed.
     */
    public void setContinuousStrobeEnable(int index, boolean enable);

    /**
     * Set the period for a strobe output (microseconds).
     *
     * @param index           int The strobe output.
     * @param periodMicroseconds int The period, in microseconds.
     * @throws OOIException Thrown if the request cannot be completed.
     */
    public void setContinuousStrobePeriodMicroseconds(int index, int periodMicroseconds);


    /**
     * Get continuous strobe width
     *
     * @param index int The strobe output
     * @return int The strobe width
     * @throws OOIException Thrown if the request cannot be completed.
     */
    public int getContinuousStrobeWidth(int index);


    /**
     * Set continuous strobe width. In percentage times, percent of time that this signal is "On".
     *
     * @param index  int The strobe output
     * @param period int The strobe width, in percentage.
     * @throws OOIException Thrown if the request cannot be completed.
     */
    public void setContinuousStrobeWidth(int index, int period);


    /**
     * To determine if a strobe output has pulse width, the length of the "ON" signal
     *
     * @param index int The strobe output to enable.
     * @return bool Returns true if the device has pulse width property for the associated port, returns false otherwise
     * @throws OOIException Thrown if the request cannot be completed.
     */
    public boolean hasPulseWidth(int index);
}
