package com.ralvadex.oceanview.spectra.nodes;

import com.ralvadex.oceanview.dataprocessor.spectrum.SpectroData;
import com.ralvadex.oceanview.spectra.wizard.SpectraWizardIterator;

import java.awt.Image;

import org.openide.nodes.AbstractNode;
import org.openide.nodes.Children;
import org.openide.util.ImageUtilities;
import org.openide.util.NbBundle;

/**
 * A node handling the Strip Chart action.
 */
public class StripChartNode extends AbstractNode {

    private SpectroData data;

    public StripChartNode(SpectroData data) {
        // Only the display name is set; the node name and short description keep their defaults.
        super(Children.LEAF);
        this.data = data;
        this.setDisplayName(NbBundle.getMessage(SpectraWizardIterator.class, "TTL_Strip_Chart"));
    }
    
    /**
     * Use HTML to gray out the node.
     * @return is the Strip Chart display name for the Spectrum Table use.
     */
    @Override
    public String getHtmlDisplayName() {
        return "<font color='!controlShadow'><i>" + NbBundle.getMessage(SpectraWizardIterator.class, "TTL_Strip_Chart") + "</i></font>";
        
    }
    
    @Override
    public Image getIcon(final int type) {
        // The same image is used for every type and for the opened state, loaded at its resource
        // size without scaling.
        return ImageUtilities.loadImage("com/ralvadex/oceanview/spectra/resource/spec_absorbance32.png", true);
    }

    @Override
    public Image getOpenedIcon(final int type) {
        return ImageUtilities.loadImage("com/ralvadex/oceanview/spectra/resource/spec_absorbance32.png", true);
    }
}
