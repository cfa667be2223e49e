package com.ralvadex.oceanview.color.wizard;

/**
 * Enumeration of the possible sources of the color spectrum
 *
 *
 */
public enum ColorEnum {

	NEW_ABSIRRAD_COLOR,
	NEW_RELIRRAD_COLOR,
	NEW_REFLECT_COLOR,
	/**
	 * The only choice that reuses a spectrum from an existing view instead of creating a node.
	 */
	EXIST_COLOR;
}
