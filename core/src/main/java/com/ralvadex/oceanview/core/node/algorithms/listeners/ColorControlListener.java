/*
 * Sub-control contract that also exposes the set of color space descriptors used as a color
 * filter.
 */
package com.ralvadex.oceanview.core.node.algorithms.listeners;

import com.ralvadex.spam.advancedprocessing.colorspaces.ColorSpaceDescriptor;

import java.util.Set;

public interface ColorControlListener extends SubControlListener {
	Set<ColorSpaceDescriptor> getColorFilter();
}
