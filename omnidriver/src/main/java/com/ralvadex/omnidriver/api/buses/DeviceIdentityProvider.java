package com.ralvadex.omnidriver.api.buses;

/**
 * Devices can be uniquely identified, and this class defines the
 * no-arg method for obtaining the device identifier string.
 */
public interface DeviceIdentityProvider
{
    /**
     * Obtain the unique identifier string for this device.  These may be
     * arbitrary strings.
     *
     * @return String unique identifier of this device.
     */
    public String getIdentifier();
}
