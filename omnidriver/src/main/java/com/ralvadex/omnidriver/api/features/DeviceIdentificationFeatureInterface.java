package com.ralvadex.omnidriver.api.features;

/**
 * A feature to read and change the USB identification of the device.
 */
public interface DeviceIdentificationFeatureInterface extends FeatureInterface {

    /**
     * Get the original ID of the vendor.
     *
     * @return the original vendor ID
     * @throws OOIException If the request cannot be completed.
     */
    public short getOriginalVID();

    /**
     * Get the original PID
     *
     * @return the original PID.
     * @throws OOIException If the request cannot be completed.
     */
    public short getOriginalPID();

    /**
     * Get the original manufacturer string.
     *
     * @return String The original manufacturer string.
     * @throws OOIException If the request cannot be completed.
     */
    public String getOriginalManufacturerString();

    /**
     * Get the original device string.
     *
     * @return String The original device string.
     * @throws OOIException If the request cannot be completed.
     */
    public String getOriginalDeviceString();

    /**
     * Get the vendor ID.
     *
     * @return the vendor ID
     * @throws OOIException If the request cannot be completed.
     */
    public short getVID();

    /**
     * Get the PID
     *
     * @return the current PID.
     * @throws OOIException If the request cannot be completed.
     */
    public short getPID();

    /**
     * Set the current vendor ID,
     *
     * @param VID short The vendor ID
     * @throws OOIException If the request cannot be completed.
     */
    public void setVID(short VID);

    /**
     * Set the current PID,
     *
     * @param PID short the current PID,
     * @throws OOIException If the request cannot be completed.
     */
    public void setPID(short PID);

    /**
     * Get name of the company of the manufacture.
     *
     * @return String The name.
     * @throws OOIException If the request cannot be completed.
     */
    public String getManufacturerString();

    /**
     * Get the name of the USB device.
     *
     * @return String The device string.
     * @throws OOIException If the request cannot be completed.
     */
    public String getDeviceString();

    /**
     * Set name of the company of the manufacture.
     *
     * @param manufacturerString String The name.
     * @throws OOIException If the request cannot be completed.
     */
    public void setManufacturerString(String manufacturerString);

    /**
     * Set the name of the USB device.
     *
     * @param deviceString String The device string.
     * @throws OOIException If the request cannot be completed.
     */
    public void setDeviceString(String deviceString);

    /**
     * Get the detector state
     *
     * @return int the detector state
     * @throws OOIException If the request cannot be completed.
     */
    public int getDetectorState();

    /**
     * Set the detector state.
     *
     * @param detectorState int the detector state
     * @throws OOIException If the request cannot be completed.
     */
    public void setDetectorState(int detectorState );
}
