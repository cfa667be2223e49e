package com.ralvadex.oceanview.driverlayer.interfaces;

import com.ralvadex.oceanview.driverlayer.exceptions.CommunicationException;
import com.ralvadex.oceanview.driverlayer.special.SpecialDeviceRequest;

/**
 * The interface to control the device with SpecialDeviceRequest objects.
 */
public interface SpecialDeviceRequestExecutor {

    /**
     * Executes a SpecialDeviceRequest
     *
     * @param sdr SpecialDeviceRequest object for making a request to the device.
     * @return Returns true for a successful request, and false if it fails.
     * @throws IllegalArgumentException standard IllegalArgumentException.
     * @throws CommunicationException   CommunicationException where the Error occurs.
     */
    boolean specialDeviceRequest(SpecialDeviceRequest sdr) throws IllegalArgumentException, CommunicationException;
}
