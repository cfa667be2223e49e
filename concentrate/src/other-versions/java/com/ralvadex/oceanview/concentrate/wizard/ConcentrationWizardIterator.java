/*
 * Steps a NetBeans wizard through a fixed list of panels and skips steps according to earlier
 * answers. getPanels builds the list once, adding an AvailableSources step unless the nodes
 * resolve to a single device. nextPanel reads the choice and the exist flag from the first two
 * panels and jumps the index past panels. previousPanel reverses those jumps and has the
 * Acquisition panel regenerate its panels. hasNext ends the wizard at BeersLaw, and at StoreDark
 * when the choice is ABSORBANCE.
 */
package com.ralvadex.oceanview.concentrate.wizard;

import com.ralvadex.oceanview.core.node.source.DeviceNode;
import com.ralvadex.oceanview.core.wizards.spectroscopy.Acquisition;
import com.ralvadex.oceanview.core.wizards.spectroscopy.AvailableSources;
import com.ralvadex.oceanview.core.wizards.spectroscopy.StoreDark;
import com.ralvadex.oceanview.core.wizards.spectroscopy.StoreReference;

import java.awt.Component;
import java.util.ArrayList;
import java.util.List;
import java.util.NoSuchElementException;

import javax.swing.JComponent;
import javax.swing.event.ChangeListener;

import org.openide.WizardDescriptor;
import org.openide.nodes.Node;

public final class ConcentrationWizardIterator implements WizardDescriptor.Iterator<WizardDescriptor> {

    /**
     * Position in the panel list; only nextPanel and previousPanel change it, and often by more
     * than one.
     */
    private int index;
    
    public ConcentrationWizardIterator(Node[] nodes) {
    	this.nodes = nodes;
    }
    
    private List<WizardDescriptor.Panel<WizardDescriptor>> panels;

    /**
     * Builds the list once. With a single device the order is Choice 0, AbsorbanceExist 1,
     * Acquisition 2, StoreReference 3, StoreDark 4, BeersLaw 5, Wavelength 6, Calibration 7.
     * Otherwise AvailableSources is inserted at 2 and every later panel moves up by one. The index
     * jumps in nextPanel and previousPanel rely on this order.
     */
    private List<WizardDescriptor.Panel<WizardDescriptor>> getPanels() {
        if (panels == null) {
            panels = new ArrayList<WizardDescriptor.Panel<WizardDescriptor>>();
            panels.add(new Choice());
            panels.add(new AbsorbanceExist());
            if(singleDeviceResults()) {
            	// Acquisition moves from index 3 to 2 without AvailableSources; the lazy null
            	// check means this decrement happens only once.
            	acqIndex--;
            	panels.add(new Acquisition(nodes));
            } else {
            	panels.add(new AvailableSources(nodes));
            	panels.add(new Acquisition());
            }
            panels.add(new StoreReference());
            panels.add(new StoreDark(false));
            panels.add(new BeersLaw());
            panels.add(new Wavelength());
            panels.add(new Calibration());
            String[] steps = new String[panels.size()];
            for (int i = 0; i < panels.size(); i++) {
                Component c = panels.get(i).getComponent();
                steps[i] = c.getName();
                if (c instanceof JComponent) { 
                    JComponent jc = (JComponent) c;
                    // These NetBeans wizard properties tag each panel with its position and turn
                    // off the automatic style and the step list.
                    jc.putClientProperty("WizardPanel_contentSelectedIndex", i);
                    jc.putClientProperty("WizardPanel_autoWizardStyle", false);
                    jc.putClientProperty("WizardPanel_contentDisplayed", false);
                }
            }
        }
        return panels;
    }

    @Override
    public WizardDescriptor.Panel<WizardDescriptor> current() {
    	List<WizardDescriptor.Panel<WizardDescriptor>> list = getPanels();
    	WizardDescriptor.Panel<WizardDescriptor> panel = list.get(index);
        Component c = panel.getComponent();
    	// The one-element array is reused on every call and overwritten with the current panel's
    	// name, so the step data only ever holds the current step.
    	stepNames[0] = c.getName();
        if (c instanceof JComponent) {
            JComponent jc = (JComponent) c;
            jc.putClientProperty("WizardPanel_contentData", stepNames);
        }
        return panel;
    }
    
    @Override
    public String name() {
        return " ";
    }

    @Override
    public boolean hasNext() {
    	WizardDescriptor.Panel<WizardDescriptor> wp = getPanels().get(index);
    	if(wp instanceof BeersLaw) {
    		return false;
    	}
    	if(wp instanceof StoreDark) {
    		// A null choice here would throw, but StoreDark is reachable only after Choice has set
    		// the choice.
    		if(choice.equals(ConcentrateEnum.ABSORBANCE)) {
    			return false;
    		}
    	}
    	return index < getPanels().size() - 1;
    }

    @Override
    public boolean hasPrevious() {
        return index > 0;
    }

    @Override
    public void nextPanel() {
    	WizardDescriptor.Panel<WizardDescriptor> wp = getPanels().get(index);
    	if (!hasNext()) {
            throw new NoSuchElementException();
    	}
    	// If exist is false, the extra increment skips AbsorbanceExist: 0 plus 2 lands on index 2.
    	if(wp instanceof Choice) {
    		ChoicePanel panelView = (ChoicePanel) ((Choice) wp).getComponent();
    		choice = panelView.getChoice();
    		exist = ((Choice) wp).isExist();
    		if(!exist) index++;
    	}
		if(wp instanceof AbsorbanceExist) {
			exist = ((AbsorbanceExist) wp).isExist();
    		if(exist) {
    			// Lands past the setup steps. For BEERS_LAW with a single device it goes 1+3+1=5
    			// (BeersLaw); otherwise 1+4+1=6 (BeersLaw). For other choices it goes 1+4+1=6
    			// (Wavelength, single device) or 1+5+1=7 (Wavelength).
    			if(choice.equals(ConcentrateEnum.BEERS_LAW)) {
    				if(singleDeviceResults()) index += 3;
            		else index += 4;
    			} else {
    				if(singleDeviceResults()) index += 4;
            		else index += 5;
    			}
    		}
		}
		if(wp instanceof StoreReference) {
			// The panel after StoreReference is always StoreDark, so the cast holds. Marking
			// it a finisher only for ABSORBANCE matches hasNext ending the wizard there.
			WizardDescriptor.Panel<WizardDescriptor> wNext = getPanels().get(index + 1);
			((StoreDark) wNext).setFinisher(choice.equals(ConcentrateEnum.ABSORBANCE));
		}
		if(wp instanceof StoreDark) {
			// CALIBRATE skips BeersLaw: with a single device 4 becomes 6, which is Wavelength.
			if (choice.equals(ConcentrateEnum.CALIBRATE)) {
    			index++;
    		} 
		}
        index++;
    }

    @Override
    public void previousPanel() {
    	WizardDescriptor.Panel<WizardDescriptor> wp = getPanels().get(index);
    	if (!hasPrevious()) {
            throw new NoSuchElementException();
    	}
    	
		// Going back from StoreReference lands on Acquisition, which regenerates its panels first.
		if(wp instanceof StoreReference) regenFeatures();
		if(wp instanceof AvailableSources) {
			if(!exist) index--;
		}
		if(wp instanceof Acquisition) {
			if(!exist) {
				if(singleDeviceResults()) index--;
			}
		}
		// With a single device the index is first raised by 1 to match the longer list, so both
		// layouts reduce the same way. With exist it goes 6+1-5-1=1 (AbsorbanceExist); without
		// exist it goes 6+1-4-1=2 (Acquisition), or to AvailableSources in the longer list.
		if(wp instanceof Wavelength) {
			if(singleDeviceResults()) index++;
			if(!exist) {
				index -= 4;
			} else {
				index -= 5;
			}
			regenFeatures();
		}
		if(wp instanceof BeersLaw) {
			if(singleDeviceResults()) index++;
			if(!exist) {
				index -= 3;
			} else {
				index -= 4;
			}
			regenFeatures();
		}
    	
        index--;
    }

    @SuppressWarnings({ "unchecked", "rawtypes" })
	private void regenFeatures() {
    	// acqIndex was set by getPanels to match where Acquisition sits, so this cast holds.
    	WizardDescriptor.Panel currentWp = getPanels().get(acqIndex);
		((Acquisition) currentWp).regeneratePanels();
    }
    
    /**
     * Returns true only when there is exactly one node, its device name does not match "Jaz"
     * ignoring case, and it has at most one spectrometer node. The value is recomputed on each
     * call from the nodes and their devices.
     */
    private boolean singleDeviceResults() {
		if(nodes.length == 1) {
    		DeviceNode dnode = (DeviceNode) nodes[0];
    		if(!dnode.getDevice().getName().equalsIgnoreCase("Jaz")) {
    			if(dnode.getSpectrometerNodes().size() > 1) {
    				return false;
    			}
    			return true;
    		}
    	}
		return false;
    }
    
    @Override
    public void addChangeListener(ChangeListener l) {}
    @Override
    public void removeChangeListener(ChangeListener l) {}

    private String[] stepNames = new String[1];
    private Node[] nodes;
    private int acqIndex = 3;
    private boolean exist;
    private ConcentrateEnum choice;
}
