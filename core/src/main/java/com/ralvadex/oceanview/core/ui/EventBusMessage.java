/*
 * Keeps the fixed event names that components post and match on the application event bus, plus
 * one numeric code, each exposed through a static getter so senders and subscribers share one
 * value. The status bar component compares incoming strings with getCLEAR_STATUSBAR() to
 * deactivate every slot, and compares rename commands with getRENAME_NODE().
 */
package com.ralvadex.oceanview.core.ui;

/**
 *
 * Maintains named event names for registration.
 *
 */
public class EventBusMessage {

    /**
     * Subscribers match these with equals, so changing a value silently changes which handlers
     * react to it.
     */
    private static final String INITIAL_OPENING = "initial-opening";
    private static final String BLOCK_CAPTURES = "block-captures";
    private static final String UNBLOCK_CAPTURES = "unblock-captures";
    private static final String CLEAR_TRENDS = "clear-trends";
    private static final String CLEAR_STATUSBAR = "clear-statusbar";
    private static final String RENAME_NODE = "rename-node";
    private static final String RENAME_STATUSBAR = "rename-statusbar";
    private static final String ACQUIRE_VIEWS = "acquire-views";
    private static final String ACQUIRE_REMOVE = "acquire-remove";
    private static final String ACQUIRE_PLAY_ALL = "acquire-play-all";
    private static final String ACQUIRE_STEP_ALL = "acquire-step-all";
    private static final String ACQUIRE_PAUSE_ALL = "acquire-pause-all";
    /**
     * Unlike the other names this is an int, so it cannot equal any of the String names above.
     */
    private static final int TRANSFER_OVERLAY = 99901;

    public static String getINITIAL_OPENING() {
        return INITIAL_OPENING;
    }

    public static String getBLOCK_CAPTURES() {
        return BLOCK_CAPTURES;
    }

    public static String getUNBLOCK_CAPTURES() {
        return UNBLOCK_CAPTURES;
    }

    public static String getCLEAR_TRENDS() {
        return CLEAR_TRENDS;
    }

    public static String getCLEAR_STATUSBAR() {
        return CLEAR_STATUSBAR;
    }

    public static String getRENAME_STATUSBAR() {
        return RENAME_STATUSBAR;
    }

    public static String getRENAME_NODE() {
        return RENAME_NODE;
    }

    public static String getACQUIRE_PLAYALL() {
        return ACQUIRE_PLAY_ALL;
    }

    public static String getACQUIRE_STEPALL() {
        return ACQUIRE_STEP_ALL;
    }

    public static String getACQUIRE_PAUSEALL() {
        return ACQUIRE_PAUSE_ALL;
    }

    /**
     * Only returns the name string; no view is added or registered here.
     */
    public static String add_ACQUIRE_VIEW() {
        return ACQUIRE_VIEWS;
    }

    /**
     * Returns ACQUIRE_REMOVE and has no side effect.
     */
    public static String remove_AQUIRE_VIEW() {
        return ACQUIRE_REMOVE;
    }

    public static int getTRANSFER_OVERLAY() {
        return TRANSFER_OVERLAY;
    }
}
