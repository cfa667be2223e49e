package com.ralvadex.oceanview.matching.interfaces;

/**
 * For matching the host side library file with the device side library file.
 * How matching is done may differ by architecture
 */
public interface MatchingStrategy {

}
