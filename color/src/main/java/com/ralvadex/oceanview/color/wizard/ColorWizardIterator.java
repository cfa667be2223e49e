package com.ralvadex.oceanview.color.wizard;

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
import com.ralvadex.oceanview.core.wizards.spectroscopy.Temperature;
import com.ralvadex.oceanview.core.wizards.spectroscopy.types.AirradDeviceNode;
import com.ralvadex.oceanview.core.wizards.spectroscopy.types.AirradFileNode;
import com.ralvadex.oceanview.core.wizards.spectroscopy.types.AirradianceNode;
import com.ralvadex.oceanview.core.wizards.spectroscopy.types.RadiantFluxNode;
import com.ralvadex.oceanview.core.wizards.spectroscopy.types.ReflectionNode;
import com.ralvadex.oceanview.core.wizards.spectroscopy.types.RirradianceNode;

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

/**
 * WizardDescriptor.Iterator for color wizard.  Display the panels
 * one at a time based on the selection.  If the user selects an existing measurement,
 * the wizard goes directly to the color setup panel.  Otherwise, one
 * panel is used for each step in the color calculation acquisition.
 */
public final class ColorWizardIterator implements WizardDescriptor.Iterator<WizardDescriptor> {

    /**
     * Step data is set on every call because panels are created as the user picks a path, so the
     * step list can't be filled in up front.
     */
    public WizardDescriptor.Panel<WizardDescriptor> current() {

        WizardDescriptor.Panel<WizardDescriptor> retval = panels.peek();

        // set the contents data for the contained component
        Component c = retval.getComponent();
        if (c instanceof JComponent) {
            JComponent jc = (JComponent) c;
            jc.putClientProperty("WizardPanel_contentData", c.getName());
        }

        return retval;
    }

    public String name() {
        return "";
    }

    public boolean hasNext() {

        // Only a panel that reports itself as a finish panel ends the forward path. Every other
        // panel, including one that isn't finishable, allows Next.
        WizardDescriptor.Panel<WizardDescriptor> wp = panels.peek();
        if (wp instanceof WizardDescriptor.FinishablePanel) {
            boolean finishPanel = ((WizardDescriptor.FinishablePanel) wp).isFinishPanel();
            return false == finishPanel;
        }

        return true;
    }

    public boolean hasPrevious() {

        // The first Choice panel is never popped, so the stack always keeps at least one panel.
        return panels.size() > 1;
    }

    public void nextPanel() {
        if (!hasNext()) {
            throw new NoSuchElementException();
        }

        // Every branch pushes a new panel instance. Going Back pops and discards a panel, so its
        // entries are lost if the user moves forward again. A panel type or experiment not listed
        // here pushes nothing, and the current panel stays on top.
        WizardDescriptor.Panel<WizardDescriptor> wp = panels.peek();

        //  next step depends on the user input
        if (wp instanceof Choice) {

            //  check user choice
            if (((Choice) wp).getChoice().equals(ColorEnum.EXIST_COLOR)) {
                //  if user selects earlier measurements, go directly to the final panel for processing results
                panels.push(new ColorSetup(true));

            } else if (singleDeviceResults()) {

                //  single device wizard start with acquisition
                panels.push(new Acquisition(nodes));

            } else {
                //  multi-device wizard simply looks up available spectrometers
                panels.push(new AvailableSources(nodes));
            }

        } else if (wp instanceof AvailableSources) {

            // always proceed from available spectrometers to acquisition
            panels.push(new Acquisition());

        } else if (wp instanceof Acquisition) {

            // check what experiment was selected to determine next page
            Node node = ((Acquisition) wp).getExperiment();
            // Reflection and this irradiance type go straight to storing a reference and skip the
            // calibration choice.
            if (node instanceof ReflectionNode) {
                panels.push(new StoreReference());

            } else if (node instanceof RirradianceNode) {
                //  proceed directly to standard reference
                panels.push(new StoreReference());

            } else {

                //  other experiments choose a calibration first
                panels.push(new CalibrateChoice());
            }

        } else if (wp instanceof CalibrateChoice) {

            // check what experiment was selected to determine next page
            Node node = ((CalibrateChoice) wp).getExperiment();
            // A calibration read from a file or from the device needs no reference spectrum, so it
            // goes directly to the dark spectrum.
            if ((node instanceof AirradFileNode) || (node instanceof AirradDeviceNode)) {
                panels.push(new StoreDark(false, false));

            } else {
                panels.push(new StoreReference());
            }

        } else if (wp instanceof StoreReference) {

            panels.push(new StoreDark(false, false));

        } else if (wp instanceof StoreDark) {

            Node node = ((StoreDark) wp).getExperiment();
            // The experiment chosen earlier sets the calibration source that follows the dark
            // spectrum.
            if (node instanceof ReflectionNode) {
                //  go to the final window for processing
                panels.push(new ColorSetup(true));

            } else if ((node instanceof AirradianceNode) || (node instanceof RadiantFluxNode)) {
                //  calibrate with a lamp
                panels.push(new Lamp());

            } else if (node instanceof AirradFileNode) {
                //  measured lamp is available as a file
                panels.push(new CalibrateLoad(false));

            } else if (node instanceof AirradDeviceNode) {
                //  measured lamp is available from the device
                panels.push(new CalibrateFromDevice(false));

            } else if (node instanceof RirradianceNode) {
                //  CIE or black body standards are calculated
                panels.push(new Temperature(false));
            }


        } else if (wp instanceof Lamp) {

            panels.push(new CalibrateDerived(false));

        } else if (wp instanceof Temperature) {

            //  we're done, go to the process wizard
            panels.push(new ColorSetup(true));

        } else if ((wp instanceof CalibrateDerived) ||
                   (wp instanceof CalibrateLoad) ||
                   (wp instanceof CalibrateFromDevice)) {

            //  we're done, go to the process wizard
            panels.push(new ColorSetup(true));


        }
    }

    public void previousPanel() {
        if (!hasPrevious()) {
            throw new NoSuchElementException();
        }
        // The popped panel is dropped. The one beneath becomes current with its earlier state.
        panels.pop();
    }

    /**
     * stack of visited panels; the top is the current panel
     */
    private final ArrayDeque<WizardDescriptor.Panel<WizardDescriptor>> panels;

    private Node[] nodes;

    public ColorWizardIterator(Node[] nodes) {
        this.nodes = nodes;
        panels = new ArrayDeque<WizardDescriptor.Panel<WizardDescriptor>>();

        // create the first panel
        panels.push(new Choice());
    }

    /**
     * check if the wizard has template for a single device
     * @return true, if single template
     */
    private boolean singleDeviceResults() {
        // Returns true only for exactly one node whose device name isn't "Jaz" (in any case) and
        // which has at most one spectrometer node; zero also counts as single. A lone node must be
        // a DeviceNode or the cast fails.
        if (nodes.length == 1) {
            DeviceNode dnode = (DeviceNode) nodes[0];
            if (!dnode.getDevice().getName().equalsIgnoreCase("Jaz")) {
                if (dnode.getSpectrometerNodes().size() > 1) {
                    return false;
                } else {
                    return true;
                }
            }
        }
        return false;
    }

    /**
     * List of change listeners.
     */
    private final Set<ChangeListener> listeners = new HashSet<ChangeListener>(1);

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

    protected final void fireChangeEvent() {
        Iterator<ChangeListener> it;
        synchronized (listeners) {
            // Listeners run on a copy taken under the lock, so callbacks execute outside the lock
            // and may add or remove listeners while the event is being delivered.
            it = new HashSet<ChangeListener>(listeners).iterator();
        }
        ChangeEvent ev = new ChangeEvent(this);
        while (it.hasNext()) {
            it.next().stateChanged(ev);
        }
    }
}
