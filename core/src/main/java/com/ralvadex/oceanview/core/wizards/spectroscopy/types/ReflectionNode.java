/*
 * A leaf node for the reflection spectrum type in the wizard, named after SpectraEnum.Reflection.
 * It has a bundle title and tooltip, an italic HTML label in the shadow colour, and a scaled icon.
 */
package com.ralvadex.oceanview.core.wizards.spectroscopy.types;

import com.ralvadex.oceanview.core.ui.ImagePreferences;
import com.ralvadex.oceanview.dataprocessor.spectrum.SpectroData;

import java.awt.Image;

import org.openide.nodes.AbstractNode;
import org.openide.nodes.Children;
import org.openide.util.ImageUtilities;
import org.openide.util.NbBundle;

public class ReflectionNode  extends AbstractNode {

	public ReflectionNode(SpectroData data) {
		super(Children.LEAF);
		// Keeping the node name equal to the constant name lets fromString map "Reflection" back
		// to SpectraEnum.Reflection.
		setName(SpectraEnum.Reflection.name());
		setDisplayName(NbBundle.getMessage(ReflectionNode.class,
				"TTL_Reflection"));
		setShortDescription(NbBundle.getMessage(ReflectionNode.class,
				"TSD_Reflection"));
	}

	@Override
	public String getHtmlDisplayName() {
		return "<font color='!controlShadow'><i>" + NbBundle.getMessage(ReflectionNode.class,
				"TTL_Reflection") + "</i></font>";
	}

	@Override
	public Image getIcon(int type) {
		Image image = ImageUtilities.loadImage(
				"com/ralvadex/oceanview/spectra/resource/icons/spec_reflect_128px.png", true);
		// SCALE_SMOOTH picks a smoother, slower scaling algorithm, and the scaled image is rebuilt
		// on each call.
		return image.getScaledInstance(ImagePreferences.getWizardNodeWidth(), ImagePreferences.getWizardNodeHeight(), Image.SCALE_SMOOTH);
	}

	@Override
	public Image getOpenedIcon(int i) {
		return getIcon(0);
	}

	public SpectraEnum getSpecType() {
		return specType;
	}

	private SpectraEnum specType = SpectraEnum.Reflection;
}
