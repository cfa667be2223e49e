/*
 * A leaf node representing the absolute irradiance spectrum type in the wizard. Its name is the
 * AbsoluteIrradiance constant name, its title and tooltip come from the bundle, and getSpecType
 * reports the matching SpectraEnum value.
 */
package com.ralvadex.oceanview.core.wizards.spectroscopy.types;

import com.ralvadex.oceanview.core.ui.ImagePreferences;
import com.ralvadex.oceanview.dataprocessor.spectrum.SpectroData;

import java.awt.Image;

import org.openide.nodes.AbstractNode;
import org.openide.nodes.Children;
import org.openide.util.ImageUtilities;
import org.openide.util.NbBundle;

public class AirradianceNode extends AbstractNode {

	public AirradianceNode(SpectroData data) {
		super(Children.LEAF);
		// SpectraEnum.fromString on this name returns AbsoluteIrradiance, which ties the node back
		// to its spectrum type.
		setName(SpectraEnum.AbsoluteIrradiance.name());
		setDisplayName(NbBundle.getMessage(AirradianceNode.class,
				"TTL_Absolute_Irradiance"));
		setShortDescription(NbBundle.getMessage(AirradianceNode.class,
				"TSD_Absolute_Irradiance"));
	}

	@Override
	public String getHtmlDisplayName() {
		return "<font color='!controlShadow'><i>" + NbBundle.getMessage(AirradianceNode.class,
				"TTL_Absolute_Irradiance") + "</i></font>";
	}

	@Override
	public Image getIcon(int type) {
		// Every call goes through ImageUtilities, which caches by resource path, and then scales a
		// new instance to the configured wizard node width and height.
		Image image = ImageUtilities.loadImage(
				"com/ralvadex/oceanview/spectra/resource/icons/spec_relative_irrad_128px.png", true);
		    return image.getScaledInstance(ImagePreferences.getWizardNodeWidth(), ImagePreferences.getWizardNodeHeight(), Image.SCALE_SMOOTH);
	}

	@Override
	public Image getOpenedIcon(int i) {
		return getIcon(0);
	}

	public SpectraEnum getSpecType() {
		return specType;
	}

	private SpectraEnum specType = SpectraEnum.AbsoluteIrradiance;
}
