/*
 * A childless NetBeans node that stands for the absorbance spectrum type in the spectroscopy
 * wizard. It gives that choice a localized title and tooltip, an italic HTML label in the shadow
 * colour, and a scaled icon.
 */
package com.ralvadex.oceanview.core.wizards.spectroscopy.types;

import com.ralvadex.oceanview.core.ui.ImagePreferences;
import com.ralvadex.oceanview.dataprocessor.spectrum.SpectroData;

import java.awt.Image;

import org.openide.nodes.AbstractNode;
import org.openide.nodes.Children;
import org.openide.util.ImageUtilities;
import org.openide.util.NbBundle;

public class AbsorbanceNode extends AbstractNode {

	public AbsorbanceNode(SpectroData data) {
		super(Children.LEAF);
		// Naming the node after the enum constant lets SpectraEnum.fromString map the node name
		// "Absorbance" back to SpectraEnum.Absorbance.
		setName(SpectraEnum.Absorbance.name());
		setDisplayName(NbBundle.getMessage(AbsorbanceNode.class,
				"TTL_Absorbance"));
		setShortDescription(NbBundle.getMessage(AbsorbanceNode.class,
				"TSD_Absorbance"));
	}

	@Override
	public String getHtmlDisplayName() {
		// The ! prefix makes the NetBeans HTML renderer read controlShadow as a UIManager colour
		// key, so the italic label follows the look and feel.
		return "<font color='!controlShadow'><i>" + NbBundle.getMessage(AbsorbanceNode.class,
				"TTL_Absorbance") + "</i></font>";
	}

	@Override
	public Image getIcon(int type) {
		Image image = ImageUtilities.loadImage(
				"com/ralvadex/oceanview/spectra/resource/icons/spec_absorbance_128px.png", true);
		return image.getScaledInstance(ImagePreferences.getWizardNodeWidth(), ImagePreferences.getWizardNodeHeight(), Image.SCALE_SMOOTH);
	}

	@Override
	public Image getOpenedIcon(int i) {
		return getIcon(0);
	}

	public SpectraEnum getSpecType() {
		return specType;
	}

	private SpectraEnum specType = SpectraEnum.Absorbance;
}
