/*
 * A Swing panel that shows an algorithm node's parameter controls next to a live preview of that
 * node's output. The constructor builds the form, registers with DataInputManager and wires a
 * chain: source AlgorithmNode to NodeLink to ViewNode. The ViewNode's view fills viewerPanel and
 * is a digit view, a table or a 2D graph, picked by the source node's listener type. The apply
 * button reads the added sub-control, writes the values back through the SingleControlListener,
 * then re-lays out and recalculates static clusters. setDisplay rebuilds the chain to switch
 * between digit and graph previews, and removeDisplay takes it down.
 */
package com.ralvadex.oceanview.core.node.algorithms.dialogs;

import com.ralvadex.oceanview.core.managers.ViewManager;
import com.ralvadex.oceanview.core.misc.OceanThemeManager;
import com.ralvadex.oceanview.core.node.algorithms.AlgorithmNode;
import com.ralvadex.oceanview.core.node.algorithms.AlgorithmParameters;
import com.ralvadex.oceanview.core.node.algorithms.dialogs.sub.SubBlankControl;
import com.ralvadex.oceanview.core.node.algorithms.dialogs.sub.SubControl;
import com.ralvadex.oceanview.core.node.algorithms.listeners.BlindListener;
import com.ralvadex.oceanview.core.node.algorithms.listeners.ScalarListener;
import com.ralvadex.oceanview.core.node.algorithms.listeners.SingleControlListener;
import com.ralvadex.oceanview.core.node.algorithms.listeners.SubControlListener;
import com.ralvadex.oceanview.core.node.algorithms.listeners.TableListener;
import com.ralvadex.oceanview.core.node.connector.GraphOrganization;
import com.ralvadex.oceanview.core.node.view.ProcessBottomView;
import com.ralvadex.oceanview.core.node.view.ViewNode;
import com.ralvadex.oceanview.core.node.view.interfaces.GenericDataView;
import com.ralvadex.oceanview.core.node.view.single.ScalarDigitView;
import com.ralvadex.oceanview.core.node.view.table.DataTableTopView;
import com.ralvadex.oceanview.core.ui.ImagePreferences;
import com.ralvadex.oceanview.dataprocessor.listener.DataInputChangeListener;
import com.ralvadex.oceanview.dataprocessor.manager.DataInputManager;
import com.ralvadex.oceanview.dataprocessor.node.processing.NodeLink;
import com.ralvadex.oceanview.driverlayer.constants.DisplayMethod;

import java.awt.BorderLayout;
import java.awt.Color;

import javax.swing.JPanel;

import org.openide.util.HelpCtx;

public class SingleControl2 extends JPanel implements DataInputChangeListener,
        HelpCtx.Provider {

    @Override
    public HelpCtx getHelpCtx() {
        // Help is delegated to the source node, so this relies on the listener passed to the
        // constructor.
        return listener.getSourceNode().getHelpCtx();
    }

    /**
     * Shows only the text before the first colon, so "3:Depth" displays "3" and "Depth" displays
     * "Depth". A null index leaves the label unchanged.
     */
    public void setLabelSelectionA(String index) {
        if (null == index) {
            return;
        }
        if (index.contains(":")) {
            String[] label = index.split(":");
            operandA.setText(label[0]);
        } else {
            operandA.setText(index);
        }
    }
    /**
     * Supplies the source AlgorithmNode and receives written parameters. It is set once in the
     * constructor.
     */
    private SingleControlListener listener;
    /**
     * The preview component inside viewerPanel. It stays null when the source node is a
     * BlindListener.
     */
    private GenericDataView viewPanelBelow;
    /**
     * Stays null until a non-blank control is added, and the apply handler reads parameters from
     * it.
     */
    private SubControl subControl;
    /**
     * Both stay null for a BlindListener source, which is why removeDisplay checks them.
     */
    private ViewNode vNode;
    private NodeLink nl;
    /**
     * Starts false and records the last mode applied by setDisplay, where true means the digit
     * view.
     */
    private boolean savedDisplay;

    /** Creates new form SingleControl2 */
    public SingleControl2(SingleControlListener listener) {
        // The name is set before the components are built.
        setName(ImagePreferences.getALGORITHM_NAME());
        initComponents();
        operandA.setForeground(OceanThemeManager.getInstance().getOceanColor(
                "Ocean Light Blue", Color.BLUE));
        this.listener = listener;
        // Registration makes this panel a DataInputChangeListener, but notifyChangeInput ignores
        // the events.
        DataInputManager.registerListener(this);

        // Must run after the listener field is assigned, because loadControl asks it for the
        // source node.
        loadControl();
    }

    private void loadControl() {
        AlgorithmNode aNode = listener.getSourceNode();
        // A BlindListener source gets no preview, so the viewer area is removed from the layout
        // and no link or view node is created.
        if (aNode instanceof BlindListener) {
            outerPanel.remove(viewerPanel);
            return;
        }
        // The link is registered on both sides so data flows from the source node into it.
        nl = new NodeLink();
        aNode.addConsumer(nl);
        nl.addProducer(aNode);

        if (aNode instanceof ScalarListener) {
            // The view node's name is built from the listener's string form, and setDisplay finds
            // it again under the same name.
            vNode = ViewManager.createViewNode("InnerView" + listener.toString(),
                    DisplayMethod.SINGLE_VALUE_DISPLAY);
            viewPanelBelow = new ScalarDigitView();
        } else if (aNode instanceof TableListener) {
            vNode = ViewManager.createViewNode("InnerView" + listener.toString(),
                    DisplayMethod.TABLE_VALUE_DISPLAY);
            viewPanelBelow = new DataTableTopView();
        } else {
            vNode = ViewManager.createViewNode("InnerView" + listener.toString(),
                    DisplayMethod.TWO_DIMENSIONAL_GRAPH_DISPLAY);
            viewPanelBelow = new ProcessBottomView();
        }
        nl.addConsumer(vNode);
        vNode.addProducer(nl);
        vNode.setView(viewPanelBelow);
        // The cast needs every preview view used here to be a JPanel.
        viewerPanel.add((JPanel) viewPanelBelow, BorderLayout.CENTER);
    }

    public void setRenameLabel(String name) {
        renameLabel.setText(name);
    }

    @Override
    public void updateUI() {
        // Swing also calls updateUI from the JPanel constructor, before the fields exist, so every
        // step after this tolerates null fields.
        super.updateUI();
        if (null != controlsPanel) {
            int len = controlsPanel.getComponents().length;
            // Puts the stored sub-control back if the controls panel has been emptied.
            if (len == 0 && null != subControl) {
                controlsPanel.add(subControl);
            }
        }
        // Only the graph preview needs rescaling after a UI refresh.
        if (viewPanelBelow instanceof ProcessBottomView) {
            ((ProcessBottomView) viewPanelBelow).scaleGraph();
        }
    }

    public void updateView() {
        if (null != subControl) {
            subControl.updateControlView();
        }
    }

    public void notifyChangeInput(Integer id) {}

    public void addParameterControls(SubControlListener controls) {
        // A blank control hides the apply button, and the previous subControl, if any, is kept.
        // Any other listener must be a SubControl, or the cast fails.
        if (controls instanceof SubBlankControl) {
            applyButton.setVisible(false);
        } else {
            subControl = (SubControl) controls;
            controlsPanel.add(subControl);
            applyButton.setVisible(true);
        }
    }

    public void removeDisplay() {
        if (null != vNode) {
            // Removes the preview from the manager and detaches the link from the source node, so
            // the node stops feeding it.
            ViewManager.remove(vNode.getID());
        }
        if (null != nl) {
            listener.getSourceNode().removeConsumer(nl);
        }
    }

    public void loadPersistData(AlgorithmParameters values) {
        // Restored parameters go straight to the listener, and the sub-control is not refreshed
        // here.
        listener.writeParameters(values);
    }

    public void setDisplay(Boolean set) {
        // Since savedDisplay starts false, a first call with false returns without changing the
        // view, even when the table view was loaded.
        if (savedDisplay == set.booleanValue()) {
            return;
        }
        AlgorithmNode aNode = listener.getSourceNode();
        if (aNode instanceof BlindListener) {
            return;
        }

        // The lookup is by name rather than by the vNode field, so whatever is registered under
        // this panel's name gets cleared.
        ViewNode clear = ViewManager.findByName("InnerView" + listener.toString());
        if (null != clear) {
            ViewManager.remove(clear.getID());
        }
        viewerPanel.removeAll();
        // The old link is detached before the new one is added, so the source never feeds a stale
        // link.
        aNode.removeConsumer(nl);
        nl = new NodeLink();
        aNode.addConsumer(nl);
        nl.addProducer(aNode);
        if (set) {
            vNode = ViewManager.createViewNode("InnerView" + listener.toString(),
                    DisplayMethod.SINGLE_VALUE_DISPLAY);
            viewPanelBelow = new ScalarDigitView();
        } else {
            vNode = ViewManager.createViewNode("InnerView" + listener.toString(),
                    DisplayMethod.TWO_DIMENSIONAL_GRAPH_DISPLAY);
            viewPanelBelow = new ProcessBottomView();
        }
        nl.addConsumer(vNode);
        vNode.addProducer(nl);
        vNode.setView(viewPanelBelow);
        viewerPanel.add((JPanel) viewPanelBelow, BorderLayout.CENTER);
        // The components change while the panel may already be on screen, so layout and painting
        // must be redone.
        viewerPanel.revalidate();
        viewerPanel.repaint();
        // The mode is recorded only after the rebuild has finished.
        savedDisplay = set;
    }

    public void activateApply() {
        // Runs the apply logic from code. It passes no event, which the handler does not use, and
        // needs a non-blank sub-control to have been added first.
        applyButtonActionPerformed(null);
    }

    /** This method is called from within the constructor to
     * initialize the form.
     */
    @SuppressWarnings("unchecked")
    // <editor-fold defaultstate="collapsed" desc="Generated Code">//GEN-BEGIN:initComponents
    private void initComponents() {

        outerPanel = new javax.swing.JPanel();
        viewerPanel = new javax.swing.JPanel();
        applyButton = new javax.swing.JButton();
        controlsPanel = new javax.swing.JPanel();
        namePanel = new javax.swing.JPanel();
        renameLabel = new javax.swing.JLabel();
        jLabel1 = new javax.swing.JLabel();
        operandA = new javax.swing.JLabel();

        setLayout(new java.awt.BorderLayout());

        // Layout grid: the name panel sits at (0,0), the controls at (0,1) and the apply button at
        // (0,2). The viewer is in column 1 and spans all three rows.
        outerPanel.setLayout(new java.awt.GridBagLayout());

        viewerPanel.setMaximumSize(new java.awt.Dimension(300, 300));
        viewerPanel.setMinimumSize(new java.awt.Dimension(23, 23));
        viewerPanel.setPreferredSize(new java.awt.Dimension(280, 140));
        viewerPanel.setLayout(new java.awt.BorderLayout());
        java.awt.GridBagConstraints gridBagConstraints = new java.awt.GridBagConstraints();
        gridBagConstraints.gridx = 1;
        gridBagConstraints.gridy = 0;
        // Spanning three rows lets the preview stretch beside the name, controls and button.
        gridBagConstraints.gridheight = 3;
        gridBagConstraints.fill = java.awt.GridBagConstraints.BOTH;
        gridBagConstraints.weightx = 1.0;
        gridBagConstraints.insets = new java.awt.Insets(10, 10, 10, 10);
        outerPanel.add(viewerPanel, gridBagConstraints);

        applyButton.setFont(applyButton.getFont());
        applyButton.setLabel(org.openide.util.NbBundle.getMessage(SingleControl2.class, "SingleControl2.applyButton.label")); // NOI18N
        applyButton.setMaximumSize(new java.awt.Dimension(110, 28));
        applyButton.setMinimumSize(new java.awt.Dimension(110, 28));
        applyButton.setPreferredSize(new java.awt.Dimension(110, 28));
        applyButton.addActionListener(new java.awt.event.ActionListener() {
            public void actionPerformed(java.awt.event.ActionEvent evt) {
                applyButtonActionPerformed(evt);
            }
        });
        gridBagConstraints = new java.awt.GridBagConstraints();
        gridBagConstraints.gridx = 0;
        gridBagConstraints.gridy = 2;
        gridBagConstraints.insets = new java.awt.Insets(10, 0, 0, 5);
        outerPanel.add(applyButton, gridBagConstraints);

        controlsPanel.setMaximumSize(new java.awt.Dimension(300, 300));
        controlsPanel.setMinimumSize(new java.awt.Dimension(100, 250));
        controlsPanel.setLayout(new java.awt.BorderLayout());
        gridBagConstraints = new java.awt.GridBagConstraints();
        gridBagConstraints.gridx = 0;
        gridBagConstraints.gridy = 1;
        gridBagConstraints.fill = java.awt.GridBagConstraints.BOTH;
        gridBagConstraints.weightx = 1.0;
        gridBagConstraints.weighty = 1.0;
        gridBagConstraints.insets = new java.awt.Insets(0, 5, 0, 5);
        outerPanel.add(controlsPanel, gridBagConstraints);

        namePanel.setMinimumSize(new java.awt.Dimension(23, 23));
        namePanel.setLayout(new java.awt.GridBagLayout());

        // Style 1 is Font.BOLD, at size 13.
        renameLabel.setFont(new java.awt.Font("Lucida Grande", 1, 13));
        renameLabel.setText(org.openide.util.NbBundle.getMessage(SingleControl2.class, "SingleControl2.renameLabel.text")); // NOI18N
        gridBagConstraints = new java.awt.GridBagConstraints();
        gridBagConstraints.gridx = 0;
        gridBagConstraints.gridy = 0;
        gridBagConstraints.gridwidth = 2;
        gridBagConstraints.fill = java.awt.GridBagConstraints.HORIZONTAL;
        gridBagConstraints.anchor = java.awt.GridBagConstraints.WEST;
        gridBagConstraints.weightx = 1.0;
        gridBagConstraints.insets = new java.awt.Insets(7, 4, 7, 0);
        namePanel.add(renameLabel, gridBagConstraints);

        jLabel1.setText(org.openide.util.NbBundle.getMessage(SingleControl2.class, "SingleControl2.jLabel1.text")); // NOI18N
        gridBagConstraints = new java.awt.GridBagConstraints();
        gridBagConstraints.gridx = 0;
        gridBagConstraints.gridy = 1;
        gridBagConstraints.insets = new java.awt.Insets(0, 4, 36, 0);
        namePanel.add(jLabel1, gridBagConstraints);

        // Replaced at run time by setLabelSelectionA.
        operandA.setText(org.openide.util.NbBundle.getMessage(SingleControl2.class, "SingleControl2.operandA.text")); // NOI18N
        gridBagConstraints = new java.awt.GridBagConstraints();
        gridBagConstraints.gridx = 1;
        gridBagConstraints.gridy = 1;
        gridBagConstraints.fill = java.awt.GridBagConstraints.HORIZONTAL;
        gridBagConstraints.anchor = java.awt.GridBagConstraints.WEST;
        gridBagConstraints.weightx = 1.0;
        gridBagConstraints.insets = new java.awt.Insets(0, 4, 36, 0);
        namePanel.add(operandA, gridBagConstraints);

        gridBagConstraints = new java.awt.GridBagConstraints();
        gridBagConstraints.gridx = 0;
        gridBagConstraints.gridy = 0;
        gridBagConstraints.fill = java.awt.GridBagConstraints.HORIZONTAL;
        gridBagConstraints.anchor = java.awt.GridBagConstraints.WEST;
        gridBagConstraints.insets = new java.awt.Insets(5, 5, 0, 5);
        outerPanel.add(namePanel, gridBagConstraints);

        add(outerPanel, java.awt.BorderLayout.CENTER);
    }// </editor-fold>//GEN-END:initComponents

    private void applyButtonActionPerformed(java.awt.event.ActionEvent evt) {//GEN-FIRST:event_applyButtonActionPerformed
        // The parameters are read from the sub-control and written to the source node. updateUI
        // then restores the controls and rescales any graph, and finally the graph's static
        // clusters are recalculated to reflect the new parameters.
        AlgorithmParameters values = subControl.readParameters(true);
        listener.writeParameters(values);
        updateUI();
        GraphOrganization.getInstance().calculateStaticClusters();
    }//GEN-LAST:event_applyButtonActionPerformed
    // Variables declaration - do not modify//GEN-BEGIN:variables
    private javax.swing.JButton applyButton;
    private javax.swing.JPanel controlsPanel;
    private javax.swing.JLabel jLabel1;
    private javax.swing.JPanel namePanel;
    private javax.swing.JLabel operandA;
    private javax.swing.JPanel outerPanel;
    private javax.swing.JLabel renameLabel;
    private javax.swing.JPanel viewerPanel;
    // End of variables declaration//GEN-END:variables
}
