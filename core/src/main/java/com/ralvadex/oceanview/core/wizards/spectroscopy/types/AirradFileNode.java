/*
 * Gives the same display as AirradDeviceNode but is built with a SpectroData argument. It is a
 * leaf node titled absolute irradiance, with an italic shadow-coloured HTML label and a scaled
 * icon.
 */
package com.ralvadex.oceanview.core.wizards.spectroscopy.types;

import com.ralvadex.oceanview.core.ui.ImagePreferences;
import com.ralvadex.oceanview.dataprocessor.spectrum.SpectroData;

import java.awt.Image;

import org.openide.nodes.AbstractNode;
import org.openide.nodes.Children;
import org.openide.util.ImageUtilities;
import org.openide.util.NbBundle;

public class AirradFileNode extends AbstractNode {

	public AirradFileNode(SpectroData data) {
		// Children.LEAF gives the node no children, so the wizard tree shows no expand handle for
		// it.
		super(Children.LEAF);
		setDisplayName(NbBundle.getMessage(AirradFileNode.class,
				"TTL_Absolute_Irradiance"));
	}

	@Override
	public String getHtmlDisplayName() {
		return "<font color='!controlShadow'><i>" + NbBundle.getMessage(AirradFileNode.class,
				"TTL_Absolute_Irradiance") + "</i></font>";
	}

	@Override
	public Image getIcon(int type) {
		Image image = ImageUtilities.loadImage(
				"com/ralvadex/oceanview/spectra/resource/spec_absIrrad.png", true);
		return image.getScaledInstance(ImagePreferences.getWizardNodeWidth(), ImagePreferences.getWizardNodeHeight(), Image.SCALE_SMOOTH);
	}

	@Override
	public Image getOpenedIcon(int i) {
		// The type argument is ignored, so the opened icon is always the same scaled image as the
		// closed one.
		return getIcon(0);
	}

}
