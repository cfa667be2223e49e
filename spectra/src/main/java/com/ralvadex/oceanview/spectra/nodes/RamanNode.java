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
 * A simple node that holds the specifics needed to describe a Raman panel.
 */
public class RamanNode extends AbstractNode{
    
    /**
     * Constructor for the node.
     * @param data is the spectroscopy data to be acquired.
     */
    public RamanNode(SpectroData data) {
        super(Children.LEAF);
        // Field initializers run before this line, so the name is "RamanShift".
        setName(specType.name());
  
        this.setDisplayName(NbBundle.getMessage(SpectraWizardIterator.class, "TTL_Raman"));
        // The description key is looked up in this package's bundle, the title in the wizard
        // package's.
        this.setShortDescription(NbBundle.getMessage(RamanNode.class, "TSD_Raman"));
    }
    
    /**
     * Use HTML to gray out the node.
     * @return is the Raman display name for the Spectrum Table use.
     */
    @Override
    public String getHtmlDisplayName() {
        // This uses the same key as the display name; the '!' marks controlShadow as a UIManager
        // color key for the HTML renderer.
        return "<font color='!controlShadow'><i>" +  NbBundle.getMessage(SpectraWizardIterator.class, "TTL_Raman") + "</i></font>";
    }
    
    /**
     * Return a icon image for the list view to use.
     * @return the icon image.
     */
    @Override
    public Image getIcon(final int type) {
        // The type is ignored; each call returns a new copy scaled to the ImagePreferences wizard
        // node size.
        Image image = ImageUtilities.loadImage("com/ralvadex/oceanview/spectra/resource/icons/raman_128px.png", true);
      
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
     * Return the laser wavelength this node will use.
     * @return the laser wavelength.
     */
    public double getLaserWavelength() {
        return laserWavelength;
    }
    
    /**
     * Set the laser wavelength this node will use.
     */
    public void setLaserWavelength(double laserWavelength) {
        // The value is stored as given, with no range check.
        this.laserWavelength = laserWavelength;
    }
    
    /**
     * Return this node's type.
     * @return the SpectraEnum of the node type.
     */
    public SpectraEnum getSpecType() {
        return specType;
    }
    
    private SpectraEnum specType = SpectraEnum.RamanShift;
    /**
     * This stays 0.0 until setLaserWavelength is called.
     */
    private double laserWavelength;
}
