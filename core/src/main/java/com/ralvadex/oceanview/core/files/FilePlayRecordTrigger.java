/*
 * Names the playback and recording commands that a PlayRecordWrapper pairs with a processor node.
 */
package com.ralvadex.oceanview.core.files;

public enum FilePlayRecordTrigger {
    RECORD, PLAY, PAUSE, STOP, REWIND, FASTFWD, REVERSE, RESET;
}
