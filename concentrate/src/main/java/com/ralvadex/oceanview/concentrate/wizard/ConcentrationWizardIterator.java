/*
 * Drives the concentration wizard's page order over a fixed, lazily built panel list, moving one
 * index and skipping pages based on two answers taken while leaving the first two panels: the
 * chosen ConcentrateEnum mode and the exist flag. The list has one panel fewer when
 * singleDeviceResults() is true, because the source-selection page is dropped, so the skip amounts
 * in nextPanel and previousPanel are shifted by one for that case. Stepping back from the
 * reference, Beer's law or wavelength page makes the Acquisition panel rebuild its pages through
 * regenFeatures.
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

public final class ConcentrationWizardIterator implements WizardDescriptor.Iterator<WizardDescriptor>
{
  

    /**
     * Position of the current panel; nextPanel and previousPanel may move it by several steps at
     * once to skip pages.
     */
    private int                                         index;
    private List<WizardDescriptor.Panel<WizardDescriptor>>     panels;
    private Node[] nodes;
    
    /**
     * The nodes decide singleDeviceResults() and are handed to the source and acquisition panels.
     */
    public ConcentrationWizardIterator( Node[] n ) {

    	nodes = n;
    }

    private List<WizardDescriptor.Panel<WizardDescriptor>> getPanels()
    {
        if( panels == null )
        {
            panels = new ArrayList<WizardDescriptor.Panel<WizardDescriptor>>();

            panels.add( new Choice() );
            panels.add( new AbsorbanceExist() );
            // With one usable spectrometer the AvailableSources page is left out and Acquisition
            // gets the nodes directly, moving it from index 3 to 2; acqIndex is lowered here just
            // once because the list is built once.
            if (singleDeviceResults() ) {
            	acqIndex--;
            	panels.add( new Acquisition(nodes) );
            }else {
            	panels.add( new AvailableSources(nodes) );
            	panels.add( new Acquisition() );
            }
            panels.add( new StoreReference() );
            panels.add( new com.ralvadex.oceanview.core.wizards.spectroscopy.StoreDark(false, false) );
            panels.add( new BeersLaw() );
            panels.add( new Wavelength() );
            panels.add( new Calibration() );
            

            
            String[] steps = new String[panels.size()];
            for( int i = 0; i < panels.size(); i++ )
            {
                Component c = panels.get( i ).getComponent();
                // Default step name to component name of panel. Mainly useful
                // for getting the name of the target chooser to appear in the
                // list of steps.
                steps[i] = c.getName();
                if( c instanceof JComponent )
                { // assume Swing components
                    // Each Swing panel gets its own step position, and automatic wizard styling
                    // and the content list are switched off.
                    JComponent jc = (JComponent) c;
                    // Step #.
                    jc.putClientProperty( "WizardPanel_contentSelectedIndex", i ); //NOI18N
                    jc.putClientProperty( "WizardPanel_autoWizardStyle", false ); //NOI18N
                    jc.putClientProperty( "WizardPanel_contentDisplayed", false ); //NOI18N

                }
            }
        }
        return panels;
    }
    
    public WizardDescriptor.Panel<WizardDescriptor> current()
    {
        List<WizardDescriptor.Panel<WizardDescriptor>> list = getPanels();
        WizardDescriptor.Panel<WizardDescriptor> panel = list.get(index);
        Component c = panel.getComponent();
        // The one-element array is refilled on every call, so the wizard's content data names only
        // the current panel.
        SingleStep[0] = c.getName();
        if( c instanceof JComponent )
        { // assume Swing components
            JComponent jc = (JComponent) c;
            jc.putClientProperty( "WizardPanel_contentData", SingleStep); //NOI18N
        }
        return panel;
    }
    
      @Override
    public String name()
    {
        return " ";
    }

   
    public boolean hasNext()
    {
        WizardDescriptor.Panel<WizardDescriptor> wp = getPanels().get( index );

        // BeersLaw is a final page in every mode and StoreDark is final for ABSORBANCE; otherwise
        // any panel before the last has a successor, so Wavelength leads to Calibration.
        if (wp instanceof BeersLaw) {
            return false;
        }else if (wp instanceof com.ralvadex.oceanview.core.wizards.spectroscopy.StoreDark && choice.equals(ConcentrateEnum.ABSORBANCE)) {
            return false;
        }
        
        return index < getPanels().size() - 1;
    }

 
    public boolean hasPrevious()
    {
        return index > 0;
    }

    public void nextPanel()
    {
        WizardDescriptor.Panel<WizardDescriptor> wp = getPanels().get( index );


        if( !hasNext() )
        {
            throw new NoSuchElementException();
        }
        
        // Leaving Choice records mode and exist; with exist false AbsorbanceExist is skipped, so 0
        // plus 1 plus the final increment lands on index 2.
        if (wp instanceof Choice) {
       	 	ChoicePanel panelView = ((ChoicePanel)((Choice)wp).getComponent());
       	 	choice = panelView.getChoice();
       	 	exist = ((Choice)wp).isExist();
       	 	if (!exist)
       	 		index++;
        }
       
        // With an existing absorbance the acquisition pages are skipped; counting the final
        // increment, BEERS_LAW goes from 1 to 5 (single device) or 6, both BeersLaw, and any other
        // mode to 6 or 7, both Wavelength.
        if (wp instanceof AbsorbanceExist) {
       	 	exist = ((AbsorbanceExist)wp).isExist();
       	 	if (exist) 
       	 		if (choice.equals(ConcentrateEnum.BEERS_LAW)) {
       	 			if (singleDeviceResults())
       	 				index += 3;
       	 			else
       	 				index += 4;
       	 		}else
       	 			if (singleDeviceResults())
       	 				index += 4;
       	 			else
       	 				index+=5;
       	 	
        }

        // The StoreDark panel that follows is the finishing page only for absorbance.
        if (wp instanceof StoreReference) {
            // The panel right after StoreReference is StoreDark in both list layouts, which the
            // cast relies on.
            WizardDescriptor.Panel<WizardDescriptor> wNext = getPanels().get(index+1);
            ((StoreDark)wNext).setFinisher(choice.equals(ConcentrateEnum.ABSORBANCE));
        }

        // CALIBRATE skips BeersLaw: StoreDark's index plus 2 is Wavelength.
        if (wp instanceof com.ralvadex.oceanview.core.wizards.spectroscopy.StoreDark && choice.equals(ConcentrateEnum.CALIBRATE)) {
        	index++;
        }

        
        index++;

    }

    public void previousPanel()
    {
    	WizardDescriptor.Panel<WizardDescriptor> wp = getPanels().get( index );

        if( !hasPrevious() )
        {
            throw new NoSuchElementException();
        }

        // Going back from StoreReference returns to Acquisition, whose pages are regenerated
        // first.
        if( wp instanceof StoreReference )
        {
        	regenFeatures();
        }

        // Choice skipped AbsorbanceExist when exist was false, so going back from index 2 jumps to
        // 0.
        if (wp instanceof AvailableSources)
        {
        	if (!exist)
        		index--;
        }
        
        // Same jump in the single-device list, where Acquisition is at index 2; in the
        // multi-device list it steps back to AvailableSources.
        if (wp instanceof Acquisition)
        {
        	if (!exist && singleDeviceResults())
        		index--;
        }
        
        // The extra increment for one device evens out the shorter list; counting the final
        // decrement, Wavelength at 7 (or 6 plus 1) ends at 2 when exist is false and at 1,
        // AbsorbanceExist, when true.
        if (wp instanceof Wavelength)
        {
        	if (singleDeviceResults())
        		index++;
        	
        	if (!exist)
	        	index -= 4;
        	else
        		index-=5;
        	
        	regenFeatures();
        }

        // BeersLaw sits one before Wavelength, so one less is subtracted; from 6 (or 5 plus 1) it
        // likewise ends at 2 or 1.
        if (wp instanceof BeersLaw)
        {
        	if (singleDeviceResults())
        		index++;
        	
        	if (!exist)
	        	index -= 3;
        	else
        		index-=4;

        	regenFeatures();
        }

        index--;

    }


    /**
     * getPanels() runs before acqIndex is read as the argument, so acqIndex already matches the
     * single-device layout.
     */
    private void regenFeatures() {
        WizardDescriptor.Panel<WizardDescriptor> currentWp = getPanels().get(acqIndex);
        ((Acquisition)currentWp).regeneratePanels();
    }


    /**
     * True only for exactly one node whose device name is not Jaz, ignoring case, with at most one
     * spectrometer node; no nodes, several nodes or Jaz give false. nodes[0] must be a DeviceNode.
     */
    private boolean singleDeviceResults() {

    	if (nodes.length == 1) {
        	DeviceNode dnode = (DeviceNode) nodes[0];
        	
            if (!dnode.getDevice().getName().equalsIgnoreCase("Jaz") ){
            	if (dnode.getSpectrometerNodes().size() > 1) {
            		return false;
            	}
            	return true;
            }
    	}

    	return false;
	}

	/**
	 * No listeners are kept, so this iterator never reports changes to the wizard.
	 */
	@Override
    public void addChangeListener( ChangeListener l )
    {
    }

    @Override
    public void removeChangeListener( ChangeListener l )
    {
    }

    private String[]                                   SingleStep = new String[1];
    /**
     * Acquisition's index in the multi-device list; getPanels lowers it to 2 for a single device.
     */
    private int acqIndex = 3;
    
    /**
     * Set when leaving Choice and again when leaving AbsorbanceExist; drives skipping both ways.
     */
    private boolean exist;
    /**
     * Null until Choice has been left; the later checks read it only on pages reached after that.
     */
    private ConcentrateEnum choice;
}
