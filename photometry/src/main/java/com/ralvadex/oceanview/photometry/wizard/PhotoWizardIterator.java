/*
 * Runs the photometry wizard as a stack of panels: the constructor seeds it with the data source
 * choice panel, nextPanel looks at the top panel's type and the choice or experiment node it holds
 * to push the next page, and previousPanel pops back. When the user picks existing photometry, the
 * wizard goes straight to the Photometry panel. Otherwise it passes through source selection,
 * acquisition, calibration choice, reference and dark storage, and one of three calibration routes
 * before reaching Photometry. Navigation stops when the top panel is finishable and reports itself
 * as the finish panel.
 */
package com.ralvadex.oceanview.photometry.wizard;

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

public final class PhotoWizardIterator implements WizardDescriptor.Iterator<WizardDescriptor> {

    /**
     * The nodes are kept for singleDeviceResults and passed to the first Acquisition or
     * AvailableSources page. The stack starts with one panel, so hasPrevious is false on the first
     * page.
     */
    public PhotoWizardIterator(Node[] nodes) {
        this.nodes = nodes;
        panels.push(new DataSourceChoiceWizardPanel());
    }
    
    @Override
    public WizardDescriptor.Panel<WizardDescriptor> current() {
        WizardDescriptor.Panel<WizardDescriptor> retval = panels.peek();
        
        // Set client property for description html.
        Component c = retval.getComponent();
        // The component name is stored under the wizard's content data key on every call, but only
        // when the component is a Swing JComponent.
        if (c instanceof JComponent) { // assume Swing components
            JComponent jc = (JComponent)c;
            jc.putClientProperty("WizardPanel_contentData", c.getName());
        }
        
        return retval;
    }

    @Override
    public String name() {
        return "";
    }

    @Override
    public boolean hasNext() {
        WizardDescriptor.Panel<WizardDescriptor> wp = panels.peek();
        // Returns false only for a finishable panel that reports finish, such as Photometry. Every
        // other panel reports a next page.
        if (wp instanceof WizardDescriptor.FinishablePanel){
            boolean finishPanel = ((WizardDescriptor.FinishablePanel)wp).isFinishPanel();
            return  false == finishPanel;
        } 
        return true;
    }

    @Override
    public boolean hasPrevious() {
        // The first panel is never popped, so at least two stacked panels are needed to go back.
        return panels.size() > 1;
    }

    @Override
    public void nextPanel() {
        if (! hasNext()) {
            throw new NoSuchElementException();
        }
        WizardDescriptor.Panel<WizardDescriptor> wp = panels.peek();
        if (wp instanceof DataSourceChoiceWizardPanel) {
            if (((DataSourceChoiceWizardPanel) wp).getChoice().equals(PhotoEnum.EXIST_PHOTO)) {
                panels.push(new Photometry());
            } else {
                // With one non-Jaz device, AvailableSources is skipped and acquisition starts with
                // the nodes directly.
                if (singleDeviceResults()) {
                    panels.push(new Acquisition(nodes));
                } else {
                    panels.push(new AvailableSources(nodes));
                }
            }
         } else if (wp instanceof AvailableSources) {
                panels.push(new Acquisition());
        } else if (wp instanceof Acquisition) {
            panels.push(new CalibrateChoice());
        } else if (wp instanceof CalibrateChoice) {
            Node node = ((CalibrateChoice) wp).getExperiment();
            // Irradiance file and device experiments skip StoreReference. Every other experiment
            // stores a reference first and then a dark.
            if (node instanceof AirradFileNode || node instanceof AirradDeviceNode) {
                panels.push(new StoreDark(false, false));
            } else {
                panels.push(new StoreReference());
            }
        } else if (wp instanceof StoreReference) {
            panels.push(new StoreDark(false, false));
        } else if (wp instanceof StoreDark) {
            Node node = ((StoreDark) wp).getExperiment();
            // Picks the calibration route by experiment type: Lamp then CalibrateDerived, a file
            // load, or calibration from the device. Each route ends at Photometry. If the node
            // matches none of these types, nothing is pushed and StoreDark stays on top.
            if (node instanceof AirradianceNode) {
                    panels.push(new Lamp());  
            } else if (node instanceof AirradFileNode) {
                    panels.push(new CalibrateLoad(false));  
            } else if (node instanceof AirradDeviceNode) {
                panels.push(new CalibrateFromDevice(false));
            } 
         } else if (wp instanceof Lamp) {
             panels.push(new CalibrateDerived(false));
         } else if (wp instanceof CalibrateDerived || wp instanceof CalibrateLoad || wp instanceof CalibrateFromDevice) {
            panels.push(new Photometry());
        }
    }

    @Override
    public void previousPanel() {
        if (! hasPrevious()) {
            throw new NoSuchElementException();
        }
        panels.pop();
    }

    /**
     * Assumes nodes[0] is a DeviceNode. For example, one device named "jaz" compares equal
     * ignoring case, so the result is false and the user chooses from AvailableSources.
     */
    private boolean singleDeviceResults(){
        if (nodes.length == 1) {
            DeviceNode dnode = (DeviceNode) nodes[0];
            if (!dnode.getDevice().getName().equalsIgnoreCase("Jaz")) {
                return true;
            }
        }
        return false;
    }

    // Convenience methods: --------------------------------------------------------
    
    @Override
    public final void addChangeListener(ChangeListener l) {
        synchronized (listeners) {
            listeners.add(l);
        }
    }
    @Override
    public final void removeChangeListener(ChangeListener l) {
        synchronized (listeners) {
            listeners.remove(l);
        }
    }
    /**
     * The set is copied under the lock and listeners are called outside it. A listener can then
     * add or remove listeners during stateChanged without disturbing the iteration.
     */
    protected final void fireChangeEvent() {
        Iterator<ChangeListener> it;
        synchronized (listeners) {
            it = new HashSet<ChangeListener>(listeners).iterator();
        }
        ChangeEvent ev = new ChangeEvent(this);
        while (it.hasNext()) {
            it.next().stateChanged(ev);
        }
    }

    // Member Variables: --------------------------------------------------------
    private final ArrayDeque<WizardDescriptor.Panel<WizardDescriptor>> panels =
            new ArrayDeque<WizardDescriptor.Panel<WizardDescriptor>>();
    private Node[] nodes;
    private final Set<ChangeListener> listeners = new HashSet<ChangeListener>(1);
}
