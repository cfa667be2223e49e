package com.ralvadex.omnidriver.api.adapters;

/**
 * Exception thrown when a required protocol implementation cannot be found.
 *
 */
public class MissingProtocolException extends Exception {

    /**
     * ModuleInterfaceImpl throws this when a feature's protocol family has no implementation on
     * the device.
     */
    public MissingProtocolException() {
    }

    public MissingProtocolException(String msg) {
        super(msg);
    }
}
