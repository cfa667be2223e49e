/*
 * The four activity modes carried by activity state change events.
 */
package com.ralvadex.oceanview.core.dialogs.events;

public enum ActivityState {
    FREE_RUNNING, PAUSED, SINGLE_UPDATE, BURST
}
