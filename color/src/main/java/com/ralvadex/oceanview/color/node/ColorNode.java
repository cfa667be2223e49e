/*
 * Presents a color entry as a childless tree node with a localized title, an italic HTML name, and
 * a scaled icon used for both its open and closed states.
 */
package com.ralvadex.oceanview.color.node;

import com.ralvadex.oceanview.color.wizard.ColorWizardIterator;
import com.ralvadex.oceanview.core.ui.ImagePreferences;
import com.ralvadex.oceanview.dataprocessor.spectrum.SpectroData;

import java.awt.Image;

import org.openide.nodes.AbstractNode;
import org.openide.nodes.Children;
import org.openide.util.ImageUtilities;
import org.openide.util.NbBundle;

/**
 * Wraps the <code>ColorNode</code> for use when adding to Tree.
 *
 *
 */
public class ColorNode extends AbstractNode {

  private SpectroData data;

  public ColorNode(SpectroData data) {
    super(Children.LEAF);
    this.data = data;
    setDisplayName(NbBundle.getMessage(ColorWizardIterator.class, "TTL_ColorNode"));
  }

  public String getHtmlDisplayName() {
    // The leading '!' in the font color makes the HTML renderer take the color from the
    // look-and-feel key controlShadow.
    return "<font color='!controlShadow'><i>"
      + NbBundle.getMessage(ColorWizardIterator.class, "TTL_ColorNode")
      + "</i></font>";
  }

  @Override
  public Image getIcon(int type) {
    Image image = ImageUtilities.loadImage("com/ralvadex/spectrasuite/color/resource/icons/buttons/colorview.png", true);
    // Loads the image and scales it to the wizard node size from ImagePreferences on every call.
    return image.getScaledInstance(ImagePreferences.getWizardNodeWidth(), ImagePreferences.getWizardNodeHeight(), Image.SCALE_SMOOTH);
  }

  @Override
  public Image getOpenedIcon(int i) {
    return getIcon(0);
  }

}
