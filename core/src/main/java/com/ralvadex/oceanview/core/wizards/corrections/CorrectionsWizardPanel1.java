/*
 * Wraps the overlay capture page as a wizard step. readSettings clears the overlay's previous
 * input and trend lines and records its description as the line name. It then finds the
 * acquisition node through the overlay's first producer link, builds the page preview and starts
 * live refresh. storeSettings stops that refresh. The step always reports itself valid and keeps
 * no change listeners.
 */
package com.ralvadex.oceanview.core.wizards.corrections;

import com.ralvadex.oceanview.core.managers.AlgorithmManager;
import com.ralvadex.oceanview.core.node.acquisition.DeviceAcquisitionNode;
import com.ralvadex.oceanview.core.node.algorithms.AlgorithmNode;
import com.ralvadex.oceanview.core.node.algorithms.constant.Overlay;
import com.ralvadex.oceanview.dataprocessor.node.ProcessorNode;
import com.ralvadex.oceanview.dataprocessor.node.processing.NodeLink;
import com.ralvadex.oceanview.driverlayer.utility.DataPair;

import javax.swing.event.ChangeListener;

import org.openide.WizardDescriptor;
import org.openide.util.HelpCtx;

public class CorrectionsWizardPanel1 implements WizardDescriptor.Panel<WizardDescriptor> {

    private CorrectionsVisualPanel1 component;
    private DataPair<String, Integer> pair;
    private DeviceAcquisitionNode acquisitionNode;
    private String lineName;

    public CorrectionsWizardPanel1(DataPair<String, Integer> pair) {
        this.pair = pair;
    }

    // Get the visual component for the panel, creating it on first use.
    @Override
    public CorrectionsVisualPanel1 getComponent() {
        // The visual panel is created once, on first request, and reused on every later visit.
        if (component == null) {
            component = new CorrectionsVisualPanel1(pair);
        }
        return component;
    }

    @Override
    public HelpCtx getHelp() {
        // Show no Help button for this panel:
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

    /**
     * Get the acquisition node so it can be replaced in corresponding view.
     *
     */
    @Override
    public void readSettings(WizardDescriptor wiz) {
        // If the node is not an Overlay, its inputs are left alone and lineName keeps its previous
        // value.
        AlgorithmNode aNode = AlgorithmManager.lookupNode(pair.getSecond());
        if (aNode instanceof Overlay) {
            Overlay ov = (Overlay) aNode;
            // On a revisit, the earlier captured line is removed by its display description before
            // the inputs are cleared.
            if (ov.getInput() != null) {
                ov.removeTrend(ov.getInput().getData().getDisplayDescription());
            }
            ov.removeTrend(ov.getDescription());
            ov.removeInputs();
            setLineName(ov.getDescription());
        }
        // The node's first producer is assumed to be a NodeLink. If that link's producer is not a
        // device acquisition node, acquisitionNode keeps its previous value, which is null on the
        // first visit.
        NodeLink link = (NodeLink) aNode.getProducers().get(0);
        ProcessorNode p = (ProcessorNode) link.getProducer();

        if (p instanceof DeviceAcquisitionNode) {
            acquisitionNode = (DeviceAcquisitionNode) p;
        }
        // getComponent guarantees the panel exists before component is used directly on the next
        // line.
        getComponent().generatePreview(this,getAcquisitionNode());
        component.useTimer(true);
    }

    @Override
    public void storeSettings(WizardDescriptor wiz) {
        // This relies on readSettings having created the component and started its timer.
        component.useTimer(false);
    }

    public DeviceAcquisitionNode getAcquisitionNode() {
        return acquisitionNode;
    }

    public String getLineName() {
        return lineName;
    }

    public void setLineName(String lineName) {
        this.lineName = lineName;
    }
}
