/*
 * Request tagged SET_WIFI_PASSPHRASE; the passphrase array is kept as passed, not copied, so later
 * changes by the caller show through.
 */
package com.ralvadex.oceanview.driverlayer.special.network.requests;

public class SetWiFiPassphraseRequest extends InterfaceIndexRequest {

    private final byte[] passphrase;

    public SetWiFiPassphraseRequest(byte[] phrase) {
        super(NetworkRequest.SET_WIFI_PASSPHRASE);
        this.passphrase = phrase;
    }

    public byte[] getPassphrase() { return passphrase; }

}
