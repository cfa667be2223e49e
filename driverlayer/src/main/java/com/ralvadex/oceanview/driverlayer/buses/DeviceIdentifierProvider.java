/*
 * Lets a bus location supply an identifier string for its device.
 */
package com.ralvadex.oceanview.driverlayer.buses;

public interface DeviceIdentifierProvider {

    String getIdentifier();

}
