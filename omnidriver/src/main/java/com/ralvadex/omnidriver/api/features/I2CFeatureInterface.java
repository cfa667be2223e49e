package com.ralvadex.omnidriver.api.features;

/**
 * An interface associated with all I2C interface of the device
 */
public interface I2CFeatureInterface extends FeatureInterface {

    /**
     * Query I2C bus for given number of bytes.
     * 
     * @param bus
     *            int The bus.
     * @param address
     *            byte The address to query.
     * @param numberOfBytes
     *            int The number of bytes to read.
     * @return byte[] The data received from the addressed device.
     * @throws OOIException
     *             If the request cannot be completed.
     */
    public byte[] readI2CBytes(int bus, byte address, int numberOfBytes);

    /**
     * Write given bytes from buffer to I2C addressed device.
     * 
     * @param bus
     *            int The bus.
     * @param address
     *            byte The address to write.
     * @param buffer
     *            byte[] The data to write to the addressed device.
     * @throws OOIException
     *             If the request cannot be completed.
     */
    public void writeI2CBytes(int bus, byte address, byte[] buffer);

    /**
     * Returns the number of available I2C buses.
     *
     * @return The number of I2C buses.
     * @throws OOIException
     *             If the request cannot be completed.
     */
    public int getNumberOfI2CBuses();
}
