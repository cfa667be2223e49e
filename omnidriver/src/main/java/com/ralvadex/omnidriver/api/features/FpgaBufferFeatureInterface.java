package com.ralvadex.omnidriver.api.features;

/**
 * An interface to configure the FPGA buffer.
 */
public interface FpgaBufferFeatureInterface extends FeatureInterface {

    /**
     * Clear the buffer.
     *
     * @param index int The buffer index.
     * @throws OOIException Thrown if the request cannot be completed.
     */
    public void clearBuffer(int index);

    /**
     * Get the number of elements in a buffer.
     *
     * @param index int The buffer index.
     * @return int The number of elements.
     * @throws OOIException Thrown if the request cannot be completed.
     */
    public int getNumberOfElements(int index);

    /**
     * Enables the buffer hardware.
     *
     * @param enableBuffer boolean The enable.
     * @throws OOIException Thrown if the request cannot be completed.
     */
    public void setBufferEnable(boolean enableBuffer);

    /**
     * Get the state of the buffer.
     *
     * @return boolean The state.
     * @throws OOIException Thrown if the request cannot be completed.
     */
    public boolean getBufferEnable();

    /**
     * Enables the spectrum id feature.
    * @param enableIDs boolean The enable.
    * @throws OOIException Thrown if the request cannot be completed.
    */
    void setSpectrumIDEnable(boolean enableIDs);
}
