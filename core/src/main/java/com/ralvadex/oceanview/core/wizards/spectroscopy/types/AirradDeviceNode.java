/*
 * A childless node for absolute irradiance in the wizard. It sets only a display name, with no
 * node name or tooltip, and draws an italic HTML title in the shadow colour plus a scaled icon.
 */
package com.ralvadex.oceanview.core.wizards.spectroscopy.types;

import com.ralvadex.oceanview.core.ui.ImagePreferences;

import java.awt.Image;

import org.openide.nodes.AbstractNode;
import org.openide.nodes.Children;
import org.openide.util.ImageUtilities;
import org.openide.util.NbBundle;

public class AirradDeviceNode extends AbstractNode {

	public AirradDeviceNode() {
		super(Children.LEAF);
		setDisplayName(NbBundle.getMessage(AirradDeviceNode.class,
				"TTL_Absolute_Irradiance"));
	}

	@Override
	public String getHtmlDisplayName() {
		return "<font color='!controlShadow'><i>" + NbBundle.getMessage(AirradDeviceNode.class,
				"TTL_Absolute_Irradiance") + "</i></font>";
	}

	@Override
	public Image getIcon(int type) {
		// The icon is loaded with localization enabled and rescaled to the ImagePreferences wizard
		// node size on every call; opened and closed states share it.
		Image image = ImageUtilities.loadImage(
				"com/ralvadex/oceanview/spectra/resource/spec_absIrrad.png", true);
		return image.getScaledInstance(ImagePreferences.getWizardNodeWidth(), ImagePreferences.getWizardNodeHeight(), Image.SCALE_SMOOTH);
	}

	@Override
	public Image getOpenedIcon(int i) {
		return getIcon(0);
	}

}
