package com.ralvadex.omnidriver.api.features;

import com.ralvadex.omnidriver.api.constants.TriggerSource;

import java.util.Set;

/**
 * Describes the feature of internal trigger inside a spectrometer.
 */
public interface InternalTriggerFeatureInterface extends FeatureInterface {

    /**
     * To query the number of trigger selectors.
     *
     * @return number of triggers.
     * @throws OOIException Thrown if the request cannot be completed.
     */
    public int getNumberOfTriggerSourceSelectors();

    /**
     * Get all the trigger sources.
     *
     * @param index int The index.
     * @return Set The available sources.
     * @throws OOIException Thrown if the request cannot be completed.
     */
    public Set<TriggerSource> getAllTriggerSources(int index);

    /**
     * Get the trigger source.
     *
     * @param index int The index.
     * @return TriggerSource The source.
     * @throws OOIException Thrown if the request cannot be completed.
     */
    public TriggerSource getTriggerSource(int index);

    /**
     * Set the trigger source.
     *
     * @param index int The index.
     * @param source TriggerSource The source.
     * @throws OOIException Thrown if the request cannot be completed.
     */
    public void setTriggerSource(int index, TriggerSource source);

    /**
     * Set the period on the pulse generator.
     *
     * @param index int The index.
     * @param periodMicroseconds int The pulse period, in microseconds.
     * @throws OOIException Thrown if the request cannot be completed.
     */
    public void setInternalTriggerPeriodMicroseconds(int index, int periodMicroseconds);

    /**
     * Get the period on the pulse generator.
     *
     * @param index int The index.
     * @return int The pulse period, in microseconds.
     * @throws OOIException Thrown if the request cannot be completed.
     */
    public int getInternalTriggerPeriodMicroseconds(int index);

    /**
     * Get the minimum internal trigger pulse period.
     *
     * @param index int The index.
     * @return int The period, in microseconds.
     * @throws OOIException Thrown if the request cannot be completed.
     */
    public int getInternalTriggerPeriodMinimumMicroseconds(int index);

    /**
     * Get the maximum internal trigger pulse period.
     *
     * @param index int The index.
     * @return int The period, in microseconds.
     * @throws OOIException Thrown if the request cannot be completed.
     */
    public int getInternalTriggerPeriodMaximumMicroseconds(int index);

    /**
     * Get the internal trigger pulse period increment.
     *
     * @param index int The index.
     * @return int The period increment, in microseconds.
     * @throws OOIException Thrown if the request cannot be completed.
     */
    public int getInternalTriggerPeriodIncrementMicroseconds(int index);
}
