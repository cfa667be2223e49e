/*
 * Interface-index request tagged SAVE_DEFAULTS that carries no other data.
 */
package com.ralvadex.oceanview.driverlayer.special.network.requests;

public class SaveDefaultsRequest extends InterfaceIndexRequest {

    public SaveDefaultsRequest() {
        super(NetworkRequest.SAVE_DEFAULTS);
    }

}
