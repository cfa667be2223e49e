package com.ralvadex.oceanview.driverlayer.interfaces.markers;

/**
 * Marker interface indicating the device can be connected to via Bluetooth.
 */
public interface BluetoothMarkerInterface
{
}
