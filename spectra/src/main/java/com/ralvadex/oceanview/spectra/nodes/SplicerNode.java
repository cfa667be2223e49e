package com.ralvadex.oceanview.spectra.nodes;

import com.ralvadex.oceanview.dataprocessor.spectrum.SpectroData;
import com.ralvadex.oceanview.spectra.wizard.SpectraWizardIterator;

import java.awt.Image;

import org.openide.nodes.AbstractNode;
import org.openide.nodes.Children;
import org.openide.util.ImageUtilities;
import org.openide.util.NbBundle;

/**
 * A node handling the Spectra Splicer action.
 */
public class SplicerNode extends AbstractNode {

    private SpectroData data;

    public SplicerNode(SpectroData data) {
        // Unlike the typed nodes, no name or short description is set, so only the display name
        // identifies it.
        super(Children.LEAF);
        this.data = data;
        this.setDisplayName(NbBundle.getMessage(SpectraWizardIterator.class, "TTL_Splice"));
    }
    
    /**
     * Use HTML to gray out the node.
     * @return is the Splice display name for the Spectrum Table use.
     */
    @Override
    public String getHtmlDisplayName() {
        return "<font color='!controlShadow'><i>" +  NbBundle.getMessage(SpectraWizardIterator.class, "TTL_Splice") + "</i></font>";
        
    }
    
    @Override
    public Image getIcon(final int type) {
        // The icon is returned at its resource size, not scaled to ImagePreferences like the
        // wizard table icons.
        return ImageUtilities.loadImage("com/ralvadex/oceanview/spectra/resource/splicing32.png", true);
    }

    @Override
    public Image getOpenedIcon(final int type) {
        return ImageUtilities.loadImage("com/ralvadex/oceanview/spectra/resource/splicing32.png", true);
    }
}
