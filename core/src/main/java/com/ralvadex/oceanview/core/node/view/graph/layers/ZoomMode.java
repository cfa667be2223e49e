package com.ralvadex.oceanview.core.node.view.graph.layers;

/**
 * What a mouse drag or click on a LayeredGraph does. NORMAL moves the cursor and places
 * annotations; the zoom buttons switch to one of the other modes and a second press returns to
 * NORMAL.
 */
public enum ZoomMode {

    /** Clicks move the cursor; no zooming. */
    NORMAL,
    /** A click zooms in. */
    IN,
    /** A click zooms out. */
    OUT,
    /** A drag selects the rectangle to zoom to. */
    MANUAL_SELECTION,
    /** A drag moves the visible range. */
    PAN
}
