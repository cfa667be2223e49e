/*
 * Persistence modes; ProcessState.runPersistence acts on five and ignores FIND, NORMAL and AUTO.
 */
package com.ralvadex.oceanview.core.persistence;

public enum PersistState {

    SAVE,
    SAVE_AS,
    NEW_SAVE,
    LOAD,
    RESCAN,
    FIND,
    NORMAL,
    AUTO;
}
