/*
 * Wizard step wrapping a ChoicePanel. readSettings first disables the existing option, then
 * searches the cluster scene of each open spectrum view for a ConversionNode on an absolute
 * irradiance or radiant flux axis. Any match enables the option, and only then is the panel's
 * table filled. storeSettings writes PHOTO_CHOICE and sets SPECTRUM_ACQUIRE to true. For the
 * existing choice it also writes the selected (node ID, spectrum name) pair as SPECTRUM_TYPE,
 * which PhotometryCommand reads after finish.
 */
package com.ralvadex.oceanview.photometry.wizard;

import com.ralvadex.oceanview.core.managers.ClusterManager;
import com.ralvadex.oceanview.core.managers.ViewManager;
import com.ralvadex.oceanview.core.node.algorithms.AlgorithmNode;
import com.ralvadex.oceanview.core.node.algorithms.constant.ConversionNode;
import com.ralvadex.oceanview.core.node.connector.ClusterScene;
import com.ralvadex.oceanview.core.node.view.ViewNode;
import com.ralvadex.oceanview.core.node.view.dual.SpectrumTopComponent;
import com.ralvadex.oceanview.core.wizards.spectroscopy.types.SpectraEnum;
import com.ralvadex.oceanview.dataprocessor.node.ProcessorNode;
import com.ralvadex.oceanview.dataprocessor.node.input.Pair;

import java.awt.Component;
import java.util.ArrayList;
import java.util.List;

import javax.swing.event.ChangeListener;

import org.openide.WizardDescriptor;
import org.openide.util.HelpCtx;

public class DataSourceChoiceWizardPanel  implements WizardDescriptor.Panel<WizardDescriptor>{


    // The visual component that displays this panel.
    private ChoicePanel component;
    /**
     * True once the last readSettings found at least one qualifying conversion.
     */
    private boolean exist;
    
    
    // Get the visual component for the panel, created on first use.
    public Component getComponent() {
        // readSettings and storeSettings use the field directly, so getComponent must have run
        // first.
        if (component == null) {
            component = new ChoicePanel();
        }
        return component;
    }

    public HelpCtx getHelp() {
        return HelpCtx.DEFAULT_HELP;
    }

    public boolean isValid() {
    	return true;
    }


    public void readSettings(WizardDescriptor data) {

        // Reset on every entry so a graph removed since the last visit no longer enables the
        // option.
        setExist(false);
        component.enableExisting(false);
		
		List<ProcessorNode> vList = new ArrayList<ProcessorNode>();
        
        // scan for any ABS Irradiance graph - has valid connections.
		for (ViewNode v : ViewManager.getAllNodes()) {
			if (v.getView() instanceof SpectrumTopComponent) {
				vList.add(v);
			}
		}
		
		for (ProcessorNode pn : vList) {
			ClusterScene scene = ClusterManager.search(pn.getID());
			// Views that have no cluster scene are skipped.
			if (null == scene) {
				continue;
			}
			for (AlgorithmNode node : scene.getAlgorithmIndices()) {
				if (node instanceof ConversionNode) {
					SpectraEnum spectra = ((ConversionNode) node).getAxis();
					if (spectra.equals(SpectraEnum.AbsoluteIrradiance)
							|| spectra
									.equals(SpectraEnum.AbsoluteRadiantFlux)) {
						setExist(true);
						component.enableExisting(true);
					}
				}
			}
		}

		// The table is filled only when something qualifies; otherwise the scan and its lookups
		// are skipped.
		if (isExist()) {
			component.checkProcessedSpectrum();
		}

    }

    public void storeSettings(WizardDescriptor data) {
        data.putProperty("PHOTO_CHOICE", component.getChoice());  
        // Set to true whatever the choice, replacing the false that PhotometryCommand seeds.
        data.putProperty("SPECTRUM_ACQUIRE", true);  
        if (component.getChoice().equals(PhotoEnum.EXIST_PHOTO)) {
            Pair<Integer, String> spectrum = component.getSelection();
            data.putProperty("SPECTRUM_TYPE", spectrum);  
        } 
    }

    /**
     * No listeners are kept; since isValid is always true, there is no validity change to
     * announce.
     */
    public void addChangeListener(ChangeListener cl) {}
    public void removeChangeListener(ChangeListener cl) {}
    
    
    public PhotoEnum getChoice() { return component.getChoice(); }
    
    
    public boolean isExist() { return exist; }
    public void setExist(boolean exist) { this.exist = exist; }
 
   

}
