package com.ralvadex.omnidriver.api.features;

/**
 * A feature modeling the laser power controller.
 */
public interface LaserPowerFeatureInterface extends FeatureInterface {

    /**
     * Get the number of power filters.
     *
     * @return int The number of filters.
     * @throws OOIException Thrown if the request cannot be completed.
     */
    public int getNumberOfFilters();

    /**
     * Sets the position for an attenuator filter.
     *
     * @param index int The filter index.
     * @param position int The position to set. 0 is start.
     * @throws OOIException Thrown if the request cannot be completed.
     */
    public void setFilterPosition(int index, int position);

    /**
     * Returns the position for an attenuator filter.
     *
     * @param index int The filter index.
     * @return int The position, 0 is the start.
     * @throws OOIException Thrown if the request cannot be completed.
     */
    public int getFilterPosition(int index);

    /**
     * Returns the minimum position for an attenuator filter.
     *
     * @param index int The filter index.
     * @return int The minimum position.
     * @throws OOIException Thrown if the request cannot be completed.
     */
    public int getMinimumFilterPosition(int index);

    /**
     * Returns the maximum position for an attenuator filter.
     *
     * @param index int The filter index.
     * @return int The maximum position.
     * @throws OOIException Thrown if the request cannot be completed.
     */
    public int getMaximumFilterPosition(int index);

    /**
     * Determines if position markers are available for a filter.
     *
     * @param index int The filter index.
     * @return boolean If true, markers are available.
     * @throws OOIException Thrown if the request cannot be completed.
     */
    public boolean hasPositionMarkers(int index);

    /**
     * Returns the value for a position marker.
     *
     * @param index int The filter index.
     * @param position int The position, must be between minimum and
     * maximum position values.
     * @return String The value for the position marker.
     * @throws OOIException Thrown if the request cannot be completed.
     */
    public String getPositionMarker(int index, int position);

    /**
     * Get the power stage. This is only applicable if the device
     * has more than one stage.
     *
     * @return boolean True for a single stage device or the first stage,
     * false for the second stage.
     * @throws OOIException Thrown if the request cannot be completed.
     */
    public boolean getPowerStage();
}
