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
 * A simple node that holds the specifics needed to describe a Scope Dark panel.
 */
public class ScopeDarkNode extends AbstractNode{
    
    /**
     * Constructor for the node.
     * @param data is the spectroscopy data to be acquired.
     */
    public ScopeDarkNode(SpectroData data) {
        super(Children.LEAF);
        // Field initializers have already run, so the name is "Intensity", the same as
        // QuickFluorescenceNode's.
        setName(specType.name());
  
        this.setDisplayName(NbBundle.getMessage(SpectraWizardIterator.class, "TTL_ScopeDark"));
        // Each key must exist in its bundle, the title in the wizard package and this description
        // here, or NbBundle throws.
        this.setShortDescription(NbBundle.getMessage(ScopeDarkNode.class, "TSD_ScopeDark"));
    }
    
    /**
     * Use HTML to gray out the node.
     * @return is the Scope Dark display name for the Spectrum Table use.
     */
    @Override
    public String getHtmlDisplayName() {
        // The '!' prefix tells the HTML renderer to read controlShadow as a UIManager color key.
        return "<font color='!controlShadow'><i>" + NbBundle.getMessage(SpectraWizardIterator.class, "TTL_ScopeDark") + "</i></font>";
    }
    
    /**
     * Return a icon image for the list view to use.
     * @return the icon image.
     */
    @Override
    public Image getIcon(final int type) {
        // Every icon type gets a new copy of the same image scaled to the wizard node size.
        Image image =  ImageUtilities.loadImage("com/ralvadex/oceanview/spectra/resource/icons/gray_light_bulb_128px.png", true);
        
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
