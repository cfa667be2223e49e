/*
 * On/off request for an indexed interface, tagged SET_GIGABIT_ENABLE.
 */
package com.ralvadex.oceanview.driverlayer.special.network.requests;

public class GigabitEnableRequest extends EnableByInterfaceIndexRequest {

    public GigabitEnableRequest() {
        super(NetworkRequest.SET_GIGABIT_ENABLE);
    }

}
