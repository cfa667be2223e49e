package com.ralvadex.oceanview.spectra.nodes;

import com.ralvadex.oceanview.core.ui.ImagePreferences;
import com.ralvadex.oceanview.core.wizards.spectroscopy.types.SpectraEnum;
import com.ralvadex.oceanview.dataprocessor.spectrum.SpectroData;
import com.ralvadex.oceanview.spectra.wizard.SpectraWizardIterator;

import java.awt.Image;

import org.openide.nodes.AbstractNode;
import org.openide.nodes.Children;
import org.openide.util.ImageUtilities;
import org.openide.util.NbBundle;

/**
 * A simple node that holds the specifics needed to describe a Fluorescence 
 * panel that uses the Intensity panel for its measurements.
 */
public class QuickFluorescenceNode extends AbstractNode{
    
    /**
     * Constructor for the node.
     * @param data is the spectroscopy data to be acquired.
     */
    public QuickFluorescenceNode(SpectroData data) {
        super(Children.LEAF);
        // Field initializers have already run, so the name is the constant name "Intensity", the
        // same as ScopeDarkNode's.
        setName(specType.name());

        // A missing bundle key makes NbBundle throw, so keep both keys in their package bundles.
        this.setDisplayName(NbBundle.getMessage(SpectraWizardIterator.class, "TTL_QuickFluor"));
        this.setShortDescription(NbBundle.getMessage(QuickFluorescenceNode.class, "TSD_QuickFluor"));
    }
    
    /**
     * Use HTML to gray out the node.
     * @return is the Fluorescence display name for the Spectrum Table use.
     */
    @Override
    public String getHtmlDisplayName() {
        // The '!' prefix makes the NetBeans HTML renderer treat controlShadow as a UIManager color
        // key.
        return "<font color='!controlShadow'><i>" +NbBundle.getMessage(SpectraWizardIterator.class, "TTL_QuickFluor") + "</i></font>";
    }
    
    /**
     * Return a icon image for the list view to use.
     * @return the icon image.
     */
    @Override
    public Image getIcon(final int type) {
        // The type argument is ignored; every call scales a new copy to the ImagePreferences
        // wizard node size.
        Image image =  ImageUtilities.loadImage("com/ralvadex/oceanview/spectra/resource/icons/fluorescence_128px.png", true);
        
        return image.getScaledInstance(ImagePreferences.getWizardNodeWidth(), 
                                       ImagePreferences.getWizardNodeHeight(),
                                       java.awt.Image.SCALE_SMOOTH);
    }
    
    /**
     * Return a opened icon image for the list view to use.
     * @return the icon image.
     */
    @Override
    public Image getOpenedIcon(final int type) {
        return getIcon(0);
    }
    
    /**
     * Return this node's type.
     * @return the SpectraEnum of the node type.
     */
    public SpectraEnum getSpecType() {
        return specType;
    }
    
    private SpectraEnum specType = SpectraEnum.Intensity;
}
