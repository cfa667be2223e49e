/*
 * Names the two view kinds, spectrum and trend.
 */
package com.ralvadex.oceanview.core.node.view;

public enum ViewType {
	SPECTRUM,
	TREND	
}
