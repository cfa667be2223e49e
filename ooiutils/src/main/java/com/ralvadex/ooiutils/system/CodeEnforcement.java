package com.ralvadex.ooiutils.system;

import java.awt.EventQueue;

/**
 * Checks of the rules the code relies on. Like Java's assert statement they are enforced only
 * when assertions are enabled (-ea).
 */
public class CodeEnforcement {

    private CodeEnforcement() {
    }

    /** Device I/O can block: it must not run on the Swing event thread. */
    public static void assertNotAWTThread() {
        assert !EventQueue.isDispatchThread() : "Called on the AWT event dispatch thread";
    }
}
