/*
 * Wizard page that shows PhotoVisualPanel and collects new photometry parameters. readSettings
 * takes the choice and the feature node from the descriptor, and for existing photometry it
 * preloads the selected spectrum type into the view. storeSettings writes the parameters,
 * steradians included, back under PHOTO_PARAMETERS. The page is always valid and ignores
 * listeners.
 */
package com.ralvadex.oceanview.photometry.wizard;

import com.ralvadex.oceanview.dataprocessor.node.input.Pair;
import com.ralvadex.oceanview.photometry.node.NewPhotoParameters;

import java.awt.Component;

import javax.swing.event.ChangeListener;

import org.openide.WizardDescriptor;
import org.openide.nodes.Node;
import org.openide.util.HelpCtx;

public class PhotoWizardPanel implements WizardDescriptor.Panel<WizardDescriptor> {
     private PhotoVisualPanel component;
     private Node experiment;
     private PhotoEnum choice;

     // Get the visual component for the panel.
     @Override
     public Component getComponent() {
         // Created once on first request and reused for later calls.
         if (component == null) {
             component = new PhotoVisualPanel();
         }
         return component;
     }

     @Override
     public HelpCtx getHelp() {
         return HelpCtx.DEFAULT_HELP;
     }

     @Override
     public boolean isValid() {
         return true;
     }

     @Override
     public final void addChangeListener(ChangeListener l) {}

     @Override
     public final void removeChangeListener(ChangeListener l) {}

     @Override
     public void readSettings(WizardDescriptor data) {
         // getComponent must have run before this, because the view is used directly. PHOTO_CHOICE
         // must be set, or the equals check throws.
         choice = (PhotoEnum) data.getProperty("PHOTO_CHOICE");
         Node node = (Node) data.getProperty("SPECTRUM_FEATURE");
         if (choice.equals(PhotoEnum.EXIST_PHOTO)) {
             Pair<Integer, String> ss = (Pair<Integer, String>) data.getProperty("SPECTRUM_TYPE");
             component.setExisting(ss);
         } 
         setExperiment(node);
     }

     @Override
     public void storeSettings(WizardDescriptor data) {
         NewPhotoParameters npp = component.getParameters();
         // The steradian value is read from the view separately and set on the parameters object
         // before it is stored.
         npp.setSteradian(component.getSteradians());
         data.putProperty("PHOTO_PARAMETERS", npp);
     }

     public PhotoEnum getChoice() {
         return choice;
     }

          /**
     * @return the experiment
     */
    public Node getExperiment() {
        return experiment;
    }

    /**
     * @param experiment the experiment to set
     */
    public void setExperiment(Node experiment) {
        this.experiment = experiment;
    }
}
