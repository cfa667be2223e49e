/*
 * Builds the peak-finding step of the wizard, with a controls area on top and a preview area
 * below. The caller must call setBaseline before setPeakline, because setPeakline immediately runs
 * loadControl. loadControl wires the stored baseline node through a new NodeLink into a preview
 * ViewNode, so the preview shows the baseline's output while the controls come from the peak node.
 * A viewLock flag, raised after the first setPeakline, keeps later calls from adding a second set
 * of controls or a second preview.
 */
package com.ralvadex.oceanview.core.wizards.peak;

import com.ralvadex.oceanview.core.managers.ViewManager;
import com.ralvadex.oceanview.core.node.algorithms.AlgorithmNode;
import com.ralvadex.oceanview.core.node.algorithms.listeners.ScalarListener;
import com.ralvadex.oceanview.core.node.algorithms.listeners.TableListener;
import com.ralvadex.oceanview.core.node.algorithms.numeric.Peaks;
import com.ralvadex.oceanview.core.node.view.ProcessBottomView;
import com.ralvadex.oceanview.core.node.view.ViewNode;
import com.ralvadex.oceanview.core.node.view.interfaces.GenericDataView;
import com.ralvadex.oceanview.core.node.view.single.ScalarDigitView;
import com.ralvadex.oceanview.core.node.view.table.DataTableTopView;
import com.ralvadex.oceanview.dataprocessor.node.processing.NodeLink;
import com.ralvadex.oceanview.driverlayer.constants.DisplayMethod;

import java.awt.BorderLayout;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;

import javax.swing.BorderFactory;
import javax.swing.JPanel;

import org.openide.util.NbBundle;

/**
 * GUI composing the inner layout for the peak finding step of the Peak Wizard
 */
public class FindPanel extends javax.swing.JPanel {

    /**
     * Creates new form FindPanel
     */
    public FindPanel() {
        initComponents();
    }

    @Override
    public String getName() {
        return NbBundle.getMessage(FindPanel.class, "FindPanel.Main.Title");
    }

    /* Adds the Peaks controls and a preview of the baseline output to the panel, only once */
    private void loadControl() {
        // viewLock is still false on the first setPeakline call, so this block runs at most once
        // per panel; later calls only replace the stored peakline field.
        if (!viewLock) {
            // peakline must be a Peaks whose getControls result is a JPanel, otherwise these casts
            // throw ClassCastException.
            controlsPanel.add((JPanel) ((Peaks) peakline).getControls());

            /* Create a link from baseline to the preview view */
            nl = new NodeLink();
            // The link is registered on both ends, as a consumer of the baseline and with the
            // baseline as its producer; baseline must already be set here or this call throws
            // NullPointerException.
            baseline.addConsumer(nl);
            nl.addProducer(baseline);

            /* Pick the preview view matching the kind of data the baseline produces */
            if (baseline instanceof ScalarListener) {
                // Each branch names the view node from the baseline's ID and pairs a display
                // method with the matching view class; a baseline that is neither a ScalarListener
                // nor a TableListener falls through to a two-dimensional graph.
                vNode = ViewManager.createViewNode("InnerView" + baseline.getID(),
                        DisplayMethod.SINGLE_VALUE_DISPLAY);
                viewPanelBelow = new ScalarDigitView();
            } else if (baseline instanceof TableListener) {
                vNode = ViewManager.createViewNode("InnerView" + baseline.getID(),
                        DisplayMethod.TABLE_VALUE_DISPLAY);
                viewPanelBelow = new DataTableTopView();
            } else {
                vNode = ViewManager.createViewNode("InnerView" + baseline.getID(),
                        DisplayMethod.TWO_DIMENSIONAL_GRAPH_DISPLAY);
                viewPanelBelow = new ProcessBottomView();
            }
            // Both directions are recorded again, so the chain runs baseline, then link, then view
            // node.
            nl.addConsumer(vNode);
            vNode.addProducer(nl);
            // The view is attached to the node before updateView is called, and it is placed in
            // the center of previewPanel's BorderLayout so it fills the preview area.
            vNode.setView(viewPanelBelow);
            previewPanel.add((JPanel) viewPanelBelow, BorderLayout.CENTER);
            vNode.updateView();
        }
    }

    /**
     * Returns the Baseline selected
     *
     * @return Peak Baseline Algorithm Node
     */
    public AlgorithmNode getBaseline() {
        return this.baseline;
    }

    /**
     * Sets the Baseline for this node panel
     *
     * @param baseline PeakBaseline AlgorithmNode
     */
    public void setBaseline(AlgorithmNode baseline) {
        // Only stores the node; nothing is wired until setPeakline runs.
        this.baseline = baseline;
    }

    /**
     * Returns the Peakfinding selected
     *
     * @return AlgorithmNode Peaks
     */
    public AlgorithmNode getPeakline() {
        return this.peakline;
    }

    /**
     * Sets the Peakline metric for this node panel
     *
     * @param peakline AlgorithmNode Peaks
     */
    public void setPeakline(AlgorithmNode peakline) {
        this.peakline = peakline;
        // loadControl runs before viewLock is raised, so the first call builds the controls and
        // preview and every later call skips them.
        loadControl();
        viewLock = true;
    }

    private JPanel controlsPanel;
    private JPanel previewPanel;
    private GenericDataView viewPanelBelow;
    private NodeLink nl;
    private ViewNode vNode;
    private boolean viewLock;
    private AlgorithmNode baseline;
    private AlgorithmNode peakline;

    private void initComponents() {

        controlsPanel = new javax.swing.JPanel();
        previewPanel = new javax.swing.JPanel();

        setBorder(javax.swing.BorderFactory.createTitledBorder(null, NbBundle.getMessage(FindPanel.class,
                "FindPanel.border.title"), javax.swing.border.TitledBorder.CENTER,
                javax.swing.border.TitledBorder.DEFAULT_POSITION));
        setLayout(new GridBagLayout());

        controlsPanel.setLayout(new BorderLayout());
        GridBagConstraints gridBagConstraints = new GridBagConstraints();
        gridBagConstraints.gridx = 0;
        gridBagConstraints.gridy = 0;
        gridBagConstraints.fill = java.awt.GridBagConstraints.BOTH;
        gridBagConstraints.weightx = 1.0;
        gridBagConstraints.weighty = 0.2;
        // With weighty 0.2 here and 0.8 on the preview row, spare vertical space splits one to
        // four; for example, 100 spare pixels give the controls 20 and the preview 80.
        add(controlsPanel, gridBagConstraints);
 
        previewPanel.setBorder(BorderFactory.createTitledBorder(
                NbBundle.getMessage(FindPanel.class, "FindPanel.previewPanel.border.title")));
        previewPanel.setLayout(new BorderLayout());

        // A fresh constraints object is used for the second child so no setting from the controls
        // row carries over.
        gridBagConstraints = new java.awt.GridBagConstraints();
        gridBagConstraints.gridx = 0;
        gridBagConstraints.gridy = 1;
        gridBagConstraints.fill = java.awt.GridBagConstraints.BOTH;
        gridBagConstraints.weightx = 1.0;
        gridBagConstraints.weighty = 0.8;
        add(previewPanel, gridBagConstraints);
    }
}
