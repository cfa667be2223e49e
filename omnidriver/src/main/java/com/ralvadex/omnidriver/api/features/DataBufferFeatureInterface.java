package com.ralvadex.omnidriver.api.features;

/**
 * An interface to configure a data buffer.
 */
public interface DataBufferFeatureInterface extends FeatureInterface {

    /**
     * Get the number of buffers.
     *
     * @return int The number.
     * @throws OOIException Thrown if the request cannot be completed.
     */
    public int getNumberOfBuffers();

    /**
     * Clear the buffer.
     *
     * @param index int The buffer index.
     * @throws OOIException Thrown if the request cannot be completed.
     */
    public void clearBuffer(int index);

    /**
     * Get the buffer capacity.
     *
     * @param index int The buffer index.
     * @return int The capacity.
     * @throws OOIException Thrown if the request cannot be completed.
     */
    public int getBufferCapacity(int index);

    /**
     * Get the maximum buffer capacity.
     *
     * @param index int The buffer index.
     * @return int The maximum capacity.
     * @throws OOIException Thrown if the request cannot be completed.
     */
    public int getBufferCapacityMaximum(int index);

    /**
     * Get the minimum buffer capacity.
     *
     * @param index int The buffer index.
     * @return int The minimum capacity.
     * @throws OOIException Thrown if the request cannot be completed.
     */
    public int getBufferCapacityMinimum(int index);

    /**
     * Get the number of elements in a buffer.
     *
     * @param index int The buffer index.
     * @return int The number of elements.
     * @throws OOIException Thrown if the request cannot be completed.
     */
    public int getNumberOfElements(int index);

    /**
     * Set the buffer capacity.
     *
     * @param index int The buffer index.
     * @param capacity int The capacity.
     * @throws OOIException Thrown if the request cannot be completed.
     */
    public void setBufferCapacity(int index, int capacity);
}
