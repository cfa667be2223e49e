/*
 * Collects the concentration parameters entered on BeersLawPanel, together with the node published
 * as SCALAR_OUTPUT. readSettings finds that node in one of two ways. For an existing absorbance it
 * looks up the ID chosen on the previous step; for a new one it asks SpectraBoard to build the
 * absorbance, and notifyViewComplete later delivers the result. readSettings also bounds the
 * panel's wavelength entry by the acquisition's first and last wavelengths, and pauses all
 * acquisitions. storeSettings packs the panel values into a ConcentrateParameters.
 */
package com.ralvadex.oceanview.concentrate.wizard;

import com.ralvadex.oceanview.concentrate.dialog.ConcentrateParameters;
import com.ralvadex.oceanview.core.managers.ClusterManager;
import com.ralvadex.oceanview.core.node.acquisition.DeviceAcquisitionNode;
import com.ralvadex.oceanview.core.node.algorithms.AlgorithmNode;
import com.ralvadex.oceanview.core.node.algorithms.constant.CaptureNode;
import com.ralvadex.oceanview.core.node.algorithms.constant.ConversionNode;
import com.ralvadex.oceanview.core.node.connector.ClusterScene;
import com.ralvadex.oceanview.core.node.connector.GraphOrganization;
import com.ralvadex.oceanview.core.node.connector.WidgetNodeSearch;
import com.ralvadex.oceanview.core.node.view.dialogs.listeners.SpectraViewListener;
import com.ralvadex.oceanview.core.wizards.spectroscopy.build.SpectraBoard;
import com.ralvadex.oceanview.dataprocessor.node.ProcessorNode;
import com.ralvadex.oceanview.dataprocessor.node.input.Pair;
import com.ralvadex.oceanview.driverlayer.baseclasses.Data;

import java.awt.EventQueue;

import javax.swing.event.ChangeListener;

import org.openide.WizardDescriptor;
import org.openide.util.HelpCtx;

public class BeersLaw implements WizardDescriptor.FinishablePanel<WizardDescriptor>, SpectraViewListener {

    /**
     * Get the visual component for the panel. The component is created
     * lazily, so panels that are never displayed are never built.
     *
     * @return component the UI component of this wizard panel
     */
    @Override
    public BeersLawPanel getComponent() {
        if (component == null) {
            component = new BeersLawPanel();
        }
        return component;
    }

    @Override
    public HelpCtx getHelp() {
        return HelpCtx.DEFAULT_HELP;
    }

    @Override
    public boolean isValid() {
        // It is always OK to press Next or Finish.
        return true;
    }

    @Override
    public void addChangeListener(ChangeListener l) {
    }

    @Override
    public void removeChangeListener(ChangeListener l) {
    }

    @Override
    public void readSettings(WizardDescriptor wiz) {
        // Both properties are written by the previous step's storeSettings; ce must be non-null
        // for the equals call.
        ConcentrateEnum ce = (ConcentrateEnum) wiz.getProperty("CREATE_CHOICE");
        acquire = (DeviceAcquisitionNode) wiz.getProperty("ACQUIRE_SETTING");
        if (ce.equals(ConcentrateEnum.NEW_ABSORBANCE)) {
            // This flag stops a second creation if readSettings runs again on the same panel. It
            // is never cleared, so one instance requests at most one new absorbance.
            if (!builder) {
                /**
                 * request builder to generate new absorbance trigger
                 */
                SpectraBoard.registerListener(this);
                // The listener is registered before the build request, so it is already in place
                // whenever completion is reported.
                builder = true;
                SpectraBoard.getInstance().createAbsorbance(acquire.getID());
            }
        } else {
            Pair<Integer, String> spectrum = (Pair<Integer, String>) wiz.getProperty("SPECTRUM_TYPE");
            target = WidgetNodeSearch.lookup(spectrum.getElement0());
        }
        ProcessorNode aNode = WidgetNodeSearch.lookup(acquire.getID());
        Data dd = aNode.getData();
        // Quantity 0 is read as the wavelength array, and its first and last elements are taken as
        // minimum and maximum, so it must be ascending; for example [200.0, …, 1100.0] gives
        // limits 200.0 and 1100.0.
        double[] wLengths = (double[]) dd.getNamedQuantity(0).getElements();
        double minWavelength = wLengths[0];
        double maxWavelength = wLengths[wLengths.length - 1];
        component.setMinWaveLengthExtremes(minWavelength, maxWavelength);
        // Pauses every acquisition, not only the one chosen for this concentration.
        GraphOrganization.getInstance().pauseAllAcquisitions();
    }

    @Override
    public void storeSettings(WizardDescriptor wiz) {
        // For a new absorbance, target is still null here until notifyViewComplete has run, and it
        // is published as it stands.
        ConcentrateParameters cp = new ConcentrateParameters();
        cp.setId(0);
        cp.setName(component.getConName());
        cp.setUnit(component.getConUnits());
        cp.setWaveLen(component.getWaveLen());
        cp.setMolarExtinction(component.getExtinct());
        cp.setPathLength(component.getPathLength());
        wiz.putProperty("CONCENTRATE_PARAMETERS", cp);
        wiz.putProperty("SCALAR_OUTPUT", target);
    }

    @Override
    public boolean isFinishPanel() {
        return true;
    }

    @Override
    public void notifyViewComplete(ProcessorNode processorNode) {
        // The update runs later on the event dispatch thread, so target is assigned there rather
        // than on the notifying thread.
        EventQueue.invokeLater(new Runnable() {
            @Override
            public void run() {
                if (processorNode instanceof CaptureNode) {
                    target = processorNode;
                } else {
                    ClusterScene scene = ClusterManager.search(processorNode.getID());
                    // If the scene holds several ConversionNodes, the last one in iteration order
                    // wins, because each match overwrites target.
                    for (AlgorithmNode node : scene.getAlgorithmIndices()) {
                        if (node instanceof ConversionNode) {
                            target = node;
                        }
                    }
                }
                // Unregistering after the first notification means later builds reported by
                // SpectraBoard do not change target.
                SpectraBoard.removeListener(BeersLaw.this);
            }
        });
    }
    private BeersLawPanel component;
    private DeviceAcquisitionNode acquire = null;
    /**
     * Set by readSettings for an existing spectrum, or by notifyViewComplete for a new one.
     */
    private ProcessorNode target = null;
    private boolean builder = false;
}
