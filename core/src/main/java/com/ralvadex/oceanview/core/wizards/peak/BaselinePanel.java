package com.ralvadex.oceanview.core.wizards.peak;

import com.ralvadex.oceanview.core.managers.ViewManager;
import com.ralvadex.oceanview.core.node.algorithms.AlgorithmNode;
import com.ralvadex.oceanview.core.node.algorithms.numeric.BaseLine;
import com.ralvadex.oceanview.core.node.view.ProcessBottomView;
import com.ralvadex.oceanview.core.node.view.ViewNode;
import com.ralvadex.oceanview.core.node.view.interfaces.GenericDataView;
import com.ralvadex.oceanview.dataprocessor.node.processing.NodeLink;
import com.ralvadex.oceanview.driverlayer.constants.DisplayMethod;

import java.awt.BorderLayout;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;

import javax.swing.BorderFactory;
import javax.swing.JPanel;

import org.openide.util.NbBundle;

/**
 * GUI composing the inner layout for the baseline step of the Peak Wizard
 */
public class BaselinePanel extends javax.swing.JPanel {

    /**
     * Creates new form BaselinePanel
     */
    public BaselinePanel() {
        initComponents();
    }

    @Override
    public String getName() {
        return NbBundle.getMessage(BaselinePanel.class, "BaselinePanel.Main.Title");
    }

    /* Adds the Baseline controls and a preview of its output to the panel, only once */
    private void loadControl() {
        // viewLock is only set after the first setBaseline call has run this method. Later calls
        // replace the stored node, but the controls and preview stay wired to the first node.
        if (!viewLock) {
            // The node must be a BaseLine whose getControls returns a JPanel. Any other type fails
            // here with a ClassCastException.
            controlsPanel.add((JPanel) ((BaseLine) baseline).getControls());

            /* Create a link from baseline to the preview view */
            NodeLink baselineLink = new NodeLink();
            // The link is registered at both ends, baseline to link and link to preview. Dropping
            // either half leaves the preview without data.
            baseline.addConsumer(baselineLink);
            baselineLink.addProducer(baseline);

            // The preview view node takes its name from the baseline node's name.
            vNode = ViewManager.createViewNode("InnerView" + baseline.getName(),
                    DisplayMethod.TWO_DIMENSIONAL_GRAPH_DISPLAY);
            viewPanelBelow = new ProcessBottomView();
            baselineLink.addConsumer(vNode);
            vNode.addProducer(baselineLink);
            vNode.setView(viewPanelBelow);
            previewPanel.add((JPanel) viewPanelBelow, BorderLayout.CENTER);
            vNode.updateView();
        }
    }

    /**
     * Returns the Source for this panel
     *
     * @return source Integer which represents the source
     */
    public Integer getSource() {
        return this.source;
    }

    /**
     * Sets the Source for this panel
     *
     * @param source Integer which represents the source
     */
    public void setSource(Integer source) {
        this.source = source;
    }

    /**
     * Returns the Baseline for this panel
     *
     * @return baseline Algorithm Node
     */
    public AlgorithmNode getBaseline() {
        return this.baseline;
    }

    /**
     * Sets the Baseline for this panel
     *
     * @param baseline Algorithm Node
     */
    public void setBaseline(AlgorithmNode baseline) {
        // The node must be non-null on the first call, because loadControl dereferences it
        // straight away.
        this.baseline = baseline;
        loadControl();
        // This is set after loadControl, so the first call builds the controls and every later
        // call skips that.
        viewLock = true;
    }

    private JPanel controlsPanel;
    private JPanel previewPanel;
    private Integer source;
    private GenericDataView viewPanelBelow;
    private ViewNode vNode;
    private boolean viewLock;
    private AlgorithmNode baseline;

    private void initComponents() {

        controlsPanel = new javax.swing.JPanel();
        previewPanel = new javax.swing.JPanel();

        setBorder(javax.swing.BorderFactory.createTitledBorder(null, NbBundle.getMessage(BaselinePanel.class,
                "BaselinePanel.border.title"), javax.swing.border.TitledBorder.CENTER,
                javax.swing.border.TitledBorder.DEFAULT_POSITION));
        setLayout(new GridBagLayout());

        controlsPanel.setLayout(new BorderLayout());
        GridBagConstraints gridBagConstraints = new GridBagConstraints();
        gridBagConstraints.gridx = 0;
        gridBagConstraints.gridy = 0;
        gridBagConstraints.fill = java.awt.GridBagConstraints.BOTH;
        gridBagConstraints.weightx = 1.0;
        // The weights 0.2 and 0.8 split extra height 1:4. For example, 100 spare pixels give 20 to
        // the controls and 80 to the preview.
        gridBagConstraints.weighty = 0.2;
        add(controlsPanel, gridBagConstraints);
 
        previewPanel.setBorder(BorderFactory.createTitledBorder(
                NbBundle.getMessage(BaselinePanel.class, "BaselinePanel.previewPanel.border.title")));
        previewPanel.setLayout(new BorderLayout());
        gridBagConstraints = new java.awt.GridBagConstraints();
        gridBagConstraints.gridx = 0;
        gridBagConstraints.gridy = 1;
        gridBagConstraints.fill = java.awt.GridBagConstraints.BOTH;
        gridBagConstraints.weightx = 1.0;
        gridBagConstraints.weighty = 0.8;
        add(previewPanel, gridBagConstraints);
    }

}
