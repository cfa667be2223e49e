/*
 * Process-wide singleton, built lazily by the nested holder class on the first getInstance call,
 * that hands out one shared Guava EventBus named BridgeSupport and carries three string constants.
 */
package com.ralvadex.oceanview.driverlayer;

import com.google.common.eventbus.EventBus;

public class Bridge {

    private Bridge() {
    }

    public static Bridge getInstance() {
        return BridgeHolder.INSTANCE;
    }

    private static class BridgeHolder {

        private static final Bridge INSTANCE = new Bridge();
    }

    public EventBus getEventBus() {
        return eventBus;
    }

    public static boolean isPAID_VERSION() {
        return PAID_VERSION;
    }

    public static void setPAID_VERSION(boolean aPAID_VERSION) {
        PAID_VERSION = aPAID_VERSION;
    }

    /**
     * Static, so it is shared by all callers no matter which instance they hold, and stays false
     * until setPAID_VERSION changes it.
     */
    private static boolean PAID_VERSION = false;
    private EventBus eventBus = new EventBus("BridgeSupport");

    public static final String OOI_controlsUpdate   = "OOI_controlsUpdate";
    public static final String OOI_miniUpdate		= "OOI_miniUpdate";
    public static final String OOI_globalUnlock 	= "OOI_globalUnlock";
}
