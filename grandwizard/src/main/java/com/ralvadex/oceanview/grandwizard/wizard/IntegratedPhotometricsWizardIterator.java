/*
 * Drives the page order of the integrated photometry wizard with a stack of panels whose top is
 * the current page. It starts with the data source choice. nextPanel pushes the next page based on
 * the type of the top page and the answers given there. previousPanel pops the top page, so a page
 * is rebuilt as a new instance when the user moves forward again. hasNext is false only when the
 * top page is finishable and reports itself as the finish panel. Change listeners are kept in a
 * set and notified from a copy.
 */
package com.ralvadex.oceanview.grandwizard.wizard;

import com.ralvadex.oceanview.core.node.source.DeviceNode;
import com.ralvadex.oceanview.core.wizards.spectroscopy.Acquisition;
import com.ralvadex.oceanview.core.wizards.spectroscopy.AvailableSources;
import com.ralvadex.oceanview.core.wizards.spectroscopy.CalibrateChoice;
import com.ralvadex.oceanview.core.wizards.spectroscopy.CalibrateDerived;
import com.ralvadex.oceanview.core.wizards.spectroscopy.CalibrateFromDevice;
import com.ralvadex.oceanview.core.wizards.spectroscopy.CalibrateLoad;
import com.ralvadex.oceanview.core.wizards.spectroscopy.Lamp;
import com.ralvadex.oceanview.core.wizards.spectroscopy.StoreDark;
import com.ralvadex.oceanview.core.wizards.spectroscopy.StoreReference;
import com.ralvadex.oceanview.core.wizards.spectroscopy.types.AirradDeviceNode;
import com.ralvadex.oceanview.core.wizards.spectroscopy.types.AirradFileNode;
import com.ralvadex.oceanview.core.wizards.spectroscopy.types.AirradianceNode;
import com.ralvadex.oceanview.energy.wizard.Energy;
import com.ralvadex.oceanview.grandwizard.DataSourceEnum;
import com.ralvadex.oceanview.photometry.wizard.Photometry;

import java.awt.Component;
import java.util.ArrayDeque;
import java.util.HashSet;
import java.util.Iterator;
import java.util.NoSuchElementException;
import java.util.Set;

import javax.swing.JComponent;
import javax.swing.event.ChangeEvent;
import javax.swing.event.ChangeListener;

import org.openide.WizardDescriptor;
import org.openide.nodes.Node;

/** Maintains the general flow of the Integrated Photometry Wizard.
 */
public final class IntegratedPhotometricsWizardIterator implements WizardDescriptor.Iterator<WizardDescriptor> {
    
    public IntegratedPhotometricsWizardIterator(Node[] nodes) {
        // Kept for singleDeviceResults and handed to Acquisition or AvailableSources.
        this.nodes = nodes;
        panels.push(new DataSourceChoiceWizardPanel());
    }
    
    public WizardDescriptor.Panel<WizardDescriptor> current() {
        // The current page is always the top of the stack.
        WizardDescriptor.Panel<WizardDescriptor>retval = panels.peek();
	Component c = retval.getComponent();
	if (c instanceof JComponent) { // assume Swing components
	    JComponent jc = (JComponent) c;
	    jc.putClientProperty(WizardDescriptor.PROP_CONTENT_DATA, c.getName ());
	}
        return retval;
    }
    
    public String name() {
        return "";
    }
    
    public boolean hasNext() {
        WizardDescriptor.Panel<WizardDescriptor> wp = panels.peek();
        // A page that cannot finish the wizard always allows a next page.
        if(wp instanceof WizardDescriptor.FinishablePanel){
            boolean finishPanel = ((WizardDescriptor.FinishablePanel)wp).isFinishPanel();
            return (false == finishPanel);
        }else{
            return true;
        }
    }
    
    public boolean hasPrevious() {
        // The first page is never popped, so the stack always holds at least one page.
        return panels.size() > 1;
    }
    
    public void nextPanel() {
        if (! hasNext()) {
            throw new NoSuchElementException();
        }
        WizardDescriptor.Panel<WizardDescriptor> wp = panels.peek();
        // An existing source skips acquisition and calibration and goes straight to measurement
        // choice. New data goes to Acquisition with the nodes when singleDeviceResults holds, or
        // to AvailableSources so the user can pick a source.
        if (wp instanceof DataSourceChoiceWizardPanel) {
            if(((DataSourceChoiceWizardPanel)wp).getDataSourceChoice().equals(DataSourceEnum.EXISTING_DATA_SOURCE))
                panels.push(new MeasurementChoiceWizardPanel());
            else{
                if(singleDeviceResults())
                    panels.push(new Acquisition(nodes));
                else
                    panels.push(new AvailableSources(nodes));
            }
        } else if (wp instanceof AvailableSources) {
            // After a source has been picked, Acquisition is built without the nodes.
            panels.push(new Acquisition());
        } else if (wp instanceof Acquisition) {
            panels.push(new CalibrateChoice());
        } else if (wp instanceof CalibrateChoice) {
            Node node = ((CalibrateChoice)wp).getExperiment();
            // Irradiance experiments loaded from a file or read from a device skip the reference
            // step and go to the dark step.
            if (node instanceof AirradFileNode || node instanceof AirradDeviceNode) {
                panels.push(new StoreDark(false, false));
            } else {
                panels.push(new StoreReference());
            }
        } else if (wp instanceof StoreReference) {
            panels.push(new StoreDark(false, false));
        } else if (wp instanceof StoreDark) {
            // The dark step branches on the experiment type: a lamp for AirradianceNode, loading
            // for AirradFileNode and reading from the device for AirradDeviceNode. Any other type
            // pushes nothing.
            Node node = ((StoreDark)wp).getExperiment();
            if (node instanceof AirradianceNode) {
                panels.push(new Lamp());
            } else if (node instanceof AirradFileNode) {
                panels.push(new CalibrateLoad(false));
            } else if (node instanceof AirradDeviceNode) {
                panels.push(new CalibrateFromDevice(false));
            }
        } else if (wp instanceof Lamp) {
            panels.push(new CalibrateDerived(false));
        }else if (wp instanceof CalibrateDerived || wp instanceof CalibrateLoad
                || wp instanceof CalibrateFromDevice) {
            panels.push(new MeasurementChoiceWizardPanel());
        } else if(wp instanceof MeasurementChoiceWizardPanel){
            MeasurementChoiceWizardPanel measurement = (MeasurementChoiceWizardPanel)wp;
            // Energy comes first when selected and is told whether photometry is not selected.
            // With only photometry selected, Photometry is pushed directly. With neither selected,
            // nothing is pushed.
            boolean doPhotometry = measurement.isPhotometrySelected();
            if(measurement.isEnergySelected()){
                panels.push(new Energy(false==doPhotometry));
            }
            else if(measurement.isPhotometrySelected())
                panels.push(new Photometry());
        }else if(wp instanceof Energy){
            // Photometry follows Energy whenever a next page is requested, which hasNext allows
            // only while Energy does not report itself as the finish panel.
            panels.push(new Photometry());
        }
    }
    
    public void previousPanel() {
        if (! hasPrevious()) {
            throw new NoSuchElementException();
        }
        // Discards the top page, along with any answers held only in that instance.
        panels.pop();
    }
    
    /**
     * True only for exactly one node whose device name is not "Jaz" (ignoring case) and which has
     * at most one spectrometer node. For example, one device with two spectrometer nodes gives
     * false, so the user is sent to AvailableSources. The cast assumes the single node is a
     * DeviceNode.
     */
    private boolean singleDeviceResults() {
        if(nodes.length==1){
            DeviceNode dnode = (DeviceNode) nodes[0];
            if(!dnode.getDevice().getName().equalsIgnoreCase("Jaz")){
                if(dnode.getSpectrometerNodes().size()>1)
                    return false;
                return true;
            }
        }
        return false;
    }
    
    public void addChangeListener(ChangeListener l) {
        synchronized (listeners) {
            listeners.add(l);
        }
    }
    public void removeChangeListener(ChangeListener l) {
        synchronized (listeners) {
            listeners.remove(l);
        }
    }
    /**
     * The set is copied under the lock and listeners are notified outside it, so a listener may
     * add or remove listeners during stateChanged.
     */
    protected final void fireChangeEvent() {
        Iterator<ChangeListener> it;
        synchronized (listeners) {
            it = new HashSet <ChangeListener> (listeners).iterator();
        }
        ChangeEvent ev = new ChangeEvent(this);
        while (it.hasNext()) {
            it.next().stateChanged(ev);
        }
    }
    
    /**
     * Used as a stack: push, peek and pop all work on the head.
     */
    private final ArrayDeque<WizardDescriptor.Panel<WizardDescriptor>>  panels = new ArrayDeque<WizardDescriptor.Panel<WizardDescriptor>>();
    private final Node[] nodes;
    private final Set<ChangeListener> listeners = new HashSet<ChangeListener>(1);
}
