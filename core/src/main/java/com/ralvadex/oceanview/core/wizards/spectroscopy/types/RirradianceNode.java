/*
 * A leaf node for the relative irradiance spectrum type, named after
 * SpectraEnum.RelativeIrradiance. It takes its title and tooltip from its own bundle keys, shows
 * an italic shadow-coloured HTML label and a scaled icon, and reports its type through
 * getSpecType.
 */
package com.ralvadex.oceanview.core.wizards.spectroscopy.types;

import com.ralvadex.oceanview.core.ui.ImagePreferences;
import com.ralvadex.oceanview.dataprocessor.spectrum.SpectroData;

import java.awt.Image;

import org.openide.nodes.AbstractNode;
import org.openide.nodes.Children;
import org.openide.util.ImageUtilities;
import org.openide.util.NbBundle;

public class RirradianceNode extends AbstractNode {

    public RirradianceNode(SpectroData data) {
            super(Children.LEAF);
            // fromString on this name returns RelativeIrradiance, so code holding only the node
            // name can recover the type.
            setName(SpectraEnum.RelativeIrradiance.name());
            setDisplayName(NbBundle.getMessage(RirradianceNode.class,
                            "TTL_Relative_Irradiance"));
            setShortDescription(NbBundle.getMessage(RirradianceNode.class,
                            "TSD_Relative_Irradiance"));
    }

    @Override
    public String getHtmlDisplayName() {
            // The ! in the colour value makes the NetBeans HTML renderer resolve controlShadow
            // from UIManager, so the shade follows the look and feel.
            return "<font color='!controlShadow'><i>" + NbBundle.getMessage(RirradianceNode.class,
                            "TTL_Relative_Irradiance") + "</i></font>";
    }

    @Override
    public Image getIcon(int type) {
            Image image = ImageUtilities.loadImage(
                            "com/ralvadex/oceanview/spectra/resource/icons/spec_absolute_irrad_128px.png", true);
            return image.getScaledInstance(ImagePreferences.getWizardNodeWidth(), ImagePreferences.getWizardNodeHeight(), Image.SCALE_SMOOTH);
    }

    @Override
    public Image getOpenedIcon(int i) {
            return getIcon(0);
    }

    public SpectraEnum getSpecType() {
            return specType;
    }

    private SpectraEnum specType = SpectraEnum.RelativeIrradiance;
}
