package com.ralvadex.spam.utilities;

/**
 * Marker interface implemented by the spam classes.
 */
public interface MathFunctions {
}
