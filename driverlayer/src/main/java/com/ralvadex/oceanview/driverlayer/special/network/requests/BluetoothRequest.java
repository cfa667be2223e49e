/*
 * Tags that Bluetooth requests pass to their base class to name their action.
 */
package com.ralvadex.oceanview.driverlayer.special.network.requests;

public enum BluetoothRequest {

    READ,
    ENABLE,
    DISCOVER,
    REMOVE_PAIR,
    SAVE_ALL,
    SET_INTERFACE_ENABLE

}
