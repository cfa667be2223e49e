/*
 * Runs the spectroscopy wizard as a stack of panels. The top of the deque is the current step,
 * nextPanel pushes a new step chosen from the current panel's type and the experiment node it
 * reports, and previousPanel pops. Going Back therefore discards the later panel, and a fresh one
 * is built on the next forward step. The constructor chooses the first step: SpectraAcquire
 * directly for one non-"Jaz" device with at most one spectrometer, otherwise AvailableSources. The
 * path ends when the top panel is a FinishablePanel whose isFinishPanel returns true.
 */
package com.ralvadex.oceanview.spectra.wizard;

import com.ralvadex.oceanview.core.managers.ClusterManager;
import com.ralvadex.oceanview.core.managers.ViewManager;
import com.ralvadex.oceanview.core.node.algorithms.AlgorithmNode;
import com.ralvadex.oceanview.core.node.algorithms.constant.ConversionNode;
import com.ralvadex.oceanview.core.node.connector.ClusterScene;
import com.ralvadex.oceanview.core.node.source.DeviceNode;
import com.ralvadex.oceanview.core.node.view.ViewNode;
import com.ralvadex.oceanview.core.node.view.dual.SpectrumTopComponent;
import com.ralvadex.oceanview.core.wizards.spectroscopy.Acquisition;
import com.ralvadex.oceanview.core.wizards.spectroscopy.AdoptView;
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
import com.ralvadex.oceanview.core.wizards.spectroscopy.types.RirradianceNode;
import com.ralvadex.oceanview.core.wizards.spectroscopy.types.SpectraEnum;
import com.ralvadex.oceanview.dataprocessor.node.ProcessorNode;
import com.ralvadex.oceanview.spectra.nodes.QuickFluorescenceNode;
import com.ralvadex.oceanview.spectra.nodes.RamanNode;
import com.ralvadex.oceanview.spectra.nodes.ScopeDarkNode;

import java.awt.Component;
import java.util.ArrayDeque;
import java.util.ArrayList;
import java.util.HashSet;
import java.util.Iterator;
import java.util.List;
import java.util.NoSuchElementException;
import java.util.Set;

import javax.swing.JComponent;
import javax.swing.event.ChangeEvent;
import javax.swing.event.ChangeListener;

import org.openide.WizardDescriptor;
import org.openide.nodes.Node;

/**
 * Builds the sequence of spectroscopy wizard panels based on the choices made.
 */
public final class SpectraWizardIterator implements WizardDescriptor.Iterator<WizardDescriptor> {

    /**
     * application is the spectrum node that is handed to every SpectraAcquire step.
     */
    public SpectraWizardIterator(Node[] nodes, Node application) {
        this.nodes = nodes;
        app = application;
        // With a single usable device, the source-picking step is skipped and SpectraAcquire uses
        // nodes[0].
        if (singleDeviceResults()) {
            panels.push(new SpectraAcquire(nodes, app));
        } else {
            panels.push(new AvailableSources(nodes));
        }
    }

    @Override
    public WizardDescriptor.Panel<WizardDescriptor> current() {
        // peek never returns null here, because the constructor pushes one panel and previousPanel
        // refuses to pop the last one.
        WizardDescriptor.Panel<WizardDescriptor> retval = panels.peek();
        Component c = retval.getComponent();
        if (c instanceof JComponent) {
            JComponent jc = (JComponent) c;
            // Step name.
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
        if (wp instanceof WizardDescriptor.FinishablePanel) {
            // Only finishable panels can end the path. Any other panel is always followed by
            // another step.
            boolean finishPanel = ((WizardDescriptor.FinishablePanel) wp).isFinishPanel();
            return false == finishPanel;
        }
        return true;
    }

    @Override
    public boolean hasPrevious() {
        // The first panel is never popped, so Back is disabled on the first step.
        return panels.size() > 1;
    }

    @Override
    public void nextPanel() {

        if (!hasNext()) {
            // Iterator contract: advancing past a finish panel is an error.
            throw new NoSuchElementException();
        }
        WizardDescriptor.Panel<WizardDescriptor> wp = panels.peek();
        // This SpectraAcquire has no source nodes, so it reads the device that AvailableSources
        // stored under "SELECTED_SOURCE".
        if (wp instanceof AvailableSources) {
            panels.push(new SpectraAcquire(app));
        } else if (wp instanceof SpectraAcquire) {
            // determineView returns false when an open spectrum view already converts to this
            // spectrum type, and then AdoptView is inserted before Acquisition.
            if (determineView(((SpectraAcquire) wp).getSpectrum())) {
                panels.push(new Acquisition());
            } else {
                panels.push(new AdoptView());
            }
        } else if (wp instanceof AdoptView) {
            panels.push(new Acquisition());
        } else if (wp instanceof Acquisition) {
            // The experiment type chooses the calibration path. Absolute irradiance variants and
            // radiant flux go to CalibrateChoice. Scope dark and quick fluorescence go straight to
            // StoreDark, which is given a different second argument for each. Raman goes to
            // StoreBackground. Every other type goes to StoreReference.
            Node node = ((Acquisition) wp).getExperiment();
            if (node instanceof AirradianceNode || node instanceof AirradFileNode || node instanceof AirradDeviceNode
                    || node instanceof RadiantFluxNode) {
                panels.push(new CalibrateChoice());
            } else if (node instanceof ScopeDarkNode || node instanceof QuickFluorescenceNode) {
                if (node instanceof ScopeDarkNode) {
                    panels.push(new StoreDark(true, false));
                } else {
                    panels.push(new StoreDark(true, true));
                }
            } else if (node instanceof RamanNode) {
                panels.push(new StoreBackground());
            } else {
                panels.push(new StoreReference());
            }
        } else if (wp instanceof CalibrateChoice) {
            Node node = ((CalibrateChoice) wp).getExperiment();
            // File- and device-calibrated absolute irradiance skip the reference step and go
            // straight to a dark step that does not finish.
            if (node instanceof AirradFileNode || node instanceof AirradDeviceNode) {
                panels.push(new StoreDark(false, false));
            } else {
                panels.push(new StoreReference());
            }
        } else if (wp instanceof StoreReference) {
            Node node = ((StoreReference) wp).getExperiment();
            boolean finish = true;
            // Relative and absolute irradiance pass false, and after StoreDark they continue to
            // Temperature or Lamp.
            if (node instanceof RirradianceNode || node instanceof AirradianceNode) {
                finish = false;
            }
            // Example: a RirradianceNode gets StoreDark(false, false), and the next step is
            // Temperature. Any type other than the two irradiance types gets StoreDark(true,
            // false).
            panels.push(new StoreDark(finish, false));
        } else if (wp instanceof StoreDark) {
            // If the experiment matches none of the four types below, nothing is pushed and the
            // StoreDark panel stays on top.
            Node node = ((StoreDark) wp).getExperiment();
            if (node instanceof AirradianceNode) {
                panels.push(new Lamp());
            } else if (node instanceof AirradFileNode) {
                panels.push(new CalibrateLoad(true));
            } else if (node instanceof AirradDeviceNode) {
                panels.push(new CalibrateFromDevice(true));
            } else if (node instanceof RirradianceNode) {
                panels.push(new Temperature(true));
            }
        } else if (wp instanceof Lamp) {
            // Any panel type not handled above pushes nothing.
            panels.push(new CalibrateDerived(true));
        }
    }

    @Override
    public void previousPanel() {
        if (!hasPrevious()) {
            throw new NoSuchElementException();
        }
        panels.pop();
    }

    private boolean singleDeviceResults() {
        // Examples: two nodes gives false. One device named "jaz" in any letter case gives false.
        // One other device with two spectrometer nodes gives false. One other device with at most
        // one spectrometer node gives true. nodes[0] must be a DeviceNode.
        if (nodes.length == 1) {
            DeviceNode dnode = (DeviceNode) nodes[0];
            if (!(dnode.getDevice().getName().equalsIgnoreCase("Jaz"))) {
                if (dnode.getSpectrometerNodes().size() > 1) {
                    return false;
                } else {
                    return true;
                }
            }
        }
        return false;
    }

    private boolean determineView(Node node) {
        // Only views whose window is a SpectrumTopComponent are checked, because only they can
        // already show a converted spectrum.
        List<ProcessorNode> vList = new ArrayList<>();
        for (ViewNode v : ViewManager.getAllNodes()) {
            if (v.getView() instanceof SpectrumTopComponent) {
                vList.add(v);
            }
        }
        // return false if a spectrum view already converts to this spectrum type
        for (ProcessorNode pn : vList) {
            // find scene for processor
            ClusterScene scene = ClusterManager.search(pn.getID());
            // A view with no cluster scene has no conversion to compare, so it is skipped.
            if (null == scene) {
                continue;
            }
            for (AlgorithmNode anode : scene.getAlgorithmIndices()) {
                if (anode instanceof ConversionNode) {
                    SpectraEnum specType = ((ConversionNode) anode).getAxis();
                    String name1 = specType.name();
                    String name2 = node.getDisplayName();
                    // The axis constant's name is compared case-insensitively with the spectrum
                    // node's display name. For example, a constant named FOO matches a display
                    // name of "Foo".
                    if (name1.equalsIgnoreCase(name2)) {
                        return false;
                    }
                }
            }
        }
        return true;
    }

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

    protected final void fireChangeEvent() {
        Iterator<ChangeListener> it;
        synchronized (listeners) {
            it = new HashSet<>(listeners).iterator();
        }
        ChangeEvent ev = new ChangeEvent(this);
        while (it.hasNext()) {
            it.next().stateChanged(ev);
        }
    }
    /**
     * Used as a stack: push, peek and pop all act on the head, so the head is always the current
     * step.
     */
    private final ArrayDeque<WizardDescriptor.Panel<WizardDescriptor>> panels = new ArrayDeque<>();
    private Node[] nodes;
    private Node app;

    /**
     * Guarded by synchronizing on the set itself. fireChangeEvent notifies a copy of it.
     */
    private final Set<ChangeListener> listeners = new HashSet<ChangeListener>(1);
}
