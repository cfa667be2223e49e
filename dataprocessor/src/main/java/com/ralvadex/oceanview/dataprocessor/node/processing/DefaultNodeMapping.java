package com.ralvadex.oceanview.dataprocessor.node.processing;

import java.awt.Image;

import org.openide.util.ImageUtilities;
import org.openide.util.NbBundle;

/**
 * This indicates the types of nodes that exist with an Enumeration 
 * The type of node is indicated by a name and a graphical image
 * 
 */
public enum DefaultNodeMapping {

	/* Support for custom made Acquisition Nodes */
	ACQUIRE(NbBundle.getMessage(DefaultNodeMapping.class, "NODE_Acquisition"), ImageUtilities.loadImage("com/ralvadex/oceanview/core/resources/icons/homemade/hexagon_green.png", true)), // do not translate

	/* Support for Math Nodes */
	MATH(NbBundle.getMessage(DefaultNodeMapping.class, "NODE_Math"), ImageUtilities.loadImage("com/ralvadex/oceanview/core/resources/icons/node.png", true)), // do not translate

	/* Support for Spectrum Nodes */
	SPECTRUM(NbBundle.getMessage(DefaultNodeMapping.class, "NODE_Spectrum"), ImageUtilities.loadImage("com/ralvadex/oceanview/core/resources/icons/procSpectrumFile.png", true)), // do not translate

	/* Support for Device Nodes */
	DEVICE(NbBundle.getMessage(DefaultNodeMapping.class, "NODE_Device"), null),

	/* Support for View Nodes */
	VIEW(NbBundle.getMessage(DefaultNodeMapping.class, "NODE_View"), ImageUtilities.loadImage("com/ralvadex/oceanview/core/resources/icons/homemade/graph_icon.png", true));

	/**
	 * Names come from the message bundle once, when the enum class initializes, and do not follow
	 * later locale changes.
	 */
	public String getName() {
		return name;
	}

	/**
	 * Returns null for DEVICE, which has no icon, so callers must handle null.
	 */
	public Image getImage() {
		return image;
	}

	/*** Default Node Mapping Data Members ***/

	// Name
	private String name;

	// Image
	private Image image;

	private DefaultNodeMapping(String name, Image image) {
		this.name = name;
		this.image = image;
	}

}
