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
 * A simple node that holds the specifics needed to describe a Transmission panel.
 */
public class TransmissionNode extends AbstractNode{
    
    /**
     * The constructor for the node.
     * @param data is the spectroscopy data to be acquired
     */
    public TransmissionNode(SpectroData data) {
        super(Children.LEAF);
        // Field initializers have run by now, so the name is "Transmission".
        setName(specType.name());
    
        this.setDisplayName(NbBundle.getMessage(SpectraWizardIterator.class, "TTL_Transmission"));
        // A missing key makes NbBundle throw; the title key lives in the wizard package bundle,
        // this one in the nodes package.
        this.setShortDescription(NbBundle.getMessage(TransmissionNode.class, "TSD_Transmission"));
    }
    
    /**
     * Use HTML to gray out the node.
     * @return is the Transmission display name for the Spectrum Table use.
     */
    @Override
    public String getHtmlDisplayName() {
        // This repeats the display name key inside a font tag; '!controlShadow' is read as a
        // UIManager color key.
        return "<font color='!controlShadow'><i>" + NbBundle.getMessage(SpectraWizardIterator.class, "TTL_Transmission") + "</i></font>";
    }
    
    /**
     * Return a icon image for the list view to use.
     * @return the icon image.
     */
    @Override
    public Image getIcon(final int type) {
        // The type is ignored; each call yields a new copy scaled to the ImagePreferences wizard
        // node size.
        Image image =  ImageUtilities.loadImage("com/ralvadex/oceanview/spectra/resource/icons/spec_transmit_128px.png", true);
        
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
    
    private SpectraEnum specType = SpectraEnum.Transmission;
}
