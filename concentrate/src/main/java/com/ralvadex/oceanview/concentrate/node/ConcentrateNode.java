/*
 * Defines a NetBeans leaf node that stands for the concentration wizard entry. Its plain display
 * name comes from the resource bundle, and its HTML name shows the same text in italics in the
 * controlShadow colour. The icon is a 48-pixel image scaled smoothly to the wizard node size from
 * ImagePreferences.
 */
package com.ralvadex.oceanview.concentrate.node;

import com.ralvadex.oceanview.concentrate.dialog.NewConcentration;
import com.ralvadex.oceanview.core.ui.ImagePreferences;
import com.ralvadex.oceanview.dataprocessor.spectrum.SpectroData;

import java.awt.Image;

import org.openide.nodes.AbstractNode;
import org.openide.nodes.Children;
import org.openide.util.ImageUtilities;
import org.openide.util.NbBundle;

public class ConcentrateNode extends AbstractNode {
    
    private SpectroData data;
    
    public ConcentrateNode(SpectroData data) {
        super(Children.LEAF);
        this.data = data;
        setDisplayName(NbBundle.getMessage(NewConcentration.class, "TTL_ConcentrateNode"));
    }

    @Override
    public String getHtmlDisplayName() {
        return "<font color='!controlShadow'><i>"+NbBundle.getMessage(NewConcentration.class, "TTL_ConcentrateNode")+"</i></font>";
    }

    @Override
    public Image getIcon(int type) {

        Image image = ImageUtilities.loadImage(
                "com/ralvadex/oceanview/concentrate/resource/concentration48.png", true);
        return image.getScaledInstance(ImagePreferences.getWizardNodeWidth(),
                ImagePreferences.getWizardNodeHeight(), Image.SCALE_SMOOTH);
    }

    @Override
    public Image getOpenedIcon(int type) {
        return getIcon(0);
    }
}
