package com.ralvadex.omnidriver.api.features;

import com.ralvadex.omnidriver.api.types.FirmwareUpdateListener;

/** To update the firmware like any typical consumer device.
 */
public interface FirmwareUpdateFeatureInterface extends FeatureInterface {

    /**
     * Returns the description of the firmware feature.
     * 
     * @return String The description of firmware.
     */
    public String getFirmwareDescription() ;
    /**
     * Write the raw bytes for this device's firmware.
     *
     * @param firmwareData byte[] The raw bytes for the firmware.
     * @param listener FirmwareUpdateListener Callback Function
     * @return boolean The result of the write.
     */
    public boolean writeFirmware(byte[] firmwareData, FirmwareUpdateListener listener);
}
