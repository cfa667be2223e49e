package com.ralvadex.oceanview.preview.threads;

/**
 * Playback states: play, single step and pause.
 */
public enum PlayBack {
    /**
     * Play advances the playbar every cycle; step advances it once and then falls back to pause.
     */
    PLAYBK,
    STEPBK,
    PAUSEBK

}
