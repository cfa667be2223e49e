/*
 * A Swing panel that serves as the control and preview for one algorithm node that takes two
 * operands. It holds the node's parameter editor, the operand and identifier labels, a swap toggle
 * and an embedded live view of the node's output. The constructor builds the widgets and then,
 * through loadControl, links the source node from the listener to a NodeLink, which feeds a new
 * ViewNode drawn in viewerPanel. The Apply button, or a matching MathFactory event, reads the
 * editor's parameters back into the listener and reruns cluster layout. setDisplay tears down and
 * rebuilds the same chain for a different display kind.
 */
package com.ralvadex.oceanview.core.node.algorithms.dialogs;

import com.google.common.eventbus.Subscribe;
import com.ralvadex.oceanview.core.managers.ViewManager;
import com.ralvadex.oceanview.core.node.algorithms.AlgorithmNode;
import com.ralvadex.oceanview.core.node.algorithms.AlgorithmParameters;
import com.ralvadex.oceanview.core.node.algorithms.dialogs.sub.SubBlankControl;
import com.ralvadex.oceanview.core.node.algorithms.dialogs.sub.SubControl;
import com.ralvadex.oceanview.core.node.algorithms.factory.MathFactory;
import com.ralvadex.oceanview.core.node.algorithms.listeners.DualControlListener;
import com.ralvadex.oceanview.core.node.algorithms.listeners.ScalarListener;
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

import javax.swing.JPanel;

import org.openide.util.HelpCtx;

public class DualControl2 extends javax.swing.JPanel implements DataInputChangeListener, HelpCtx.Provider {
    /**
     * Stays null until addParameterControls receives a control that is not a SubBlankControl;
     * apply paths and updateUI test or depend on this.
     */
    private SubControl subControl;
    /**
     * False until a view node has been wired, so updateUI calls made before then skip the view
     * refresh.
     */
    private boolean viewToggle;
    private GenericDataView viewPanelBelow;
    private ViewNode vNode;
    private NodeLink nl;
    private DualControlListener listener;
    /**
     * Current swap state, flipped on each swap press and passed to the listener; it starts false,
     * so the first press sends true.
     */
    private boolean changeOperands;

    /**
     * The order is required: initComponents creates the panels that loadControl fills, and
     * listener must be set before loadControl, because loadControl asks it for the source node.
     */
    public DualControl2(DualControlListener co, boolean isVisible) {
        this.setName(ImagePreferences.getALGORITHM_NAME());
        initComponents();
        listener = co;
        DataInputManager.registerListener(this);
        loadControl(isVisible);
    }
    
    @Override
    public HelpCtx getHelpCtx() {
        // Help is delegated to the algorithm node the listener wraps, so this panel shows that
        // node's help topic.
        return listener.getSourceNode().getHelpCtx();
    }

    public void addParameterControls(SubControlListener controls) {
        // A blank control only hides Apply and leaves subControl and controlsPanel unchanged; any
        // other argument must be a SubControl, or the cast throws ClassCastException.
        if (controls instanceof SubBlankControl) {
            this.applyButton.setVisible(false);
        } else {
            this.subControl = (SubControl) controls;
            // BorderLayout with no constraint puts the editor in CENTER, so it fills
            // controlsPanel.
            this.controlsPanel.add(subControl);
            this.applyButton.setVisible(true);
        }
    }

    public void loadPersistData(AlgorithmParameters values) {
        // Persisted values go straight to the listener without touching the editor widgets.
        listener.writeParameters(values);
    }

    public void setOrderChange(String orderChange) {
        swapLabel.setText(orderChange);
        // Only the graph view is refreshed here, since swapping operand order changes what is
        // plotted; scalar and table views are left as they are.
        if (viewPanelBelow instanceof ProcessBottomView) {
            vNode.updateView();
        }
    }

    public void setLabelSelectionA(String index) {
        if (null == index) {
            return;
        }
        // Only the text before the first colon is shown, so "3:depth" gives "3" and ":depth" gives
        // an empty label; text with no colon is shown unchanged. A null index leaves the label as
        // it was.
        if (index.contains(":")) {
            String[] label = index.split(":");

            operandA.setText(label[0]);
        } else {

            operandA.setText(index);
        }
    }

    public void setLabelSelectionB(String index) {
        if (null == index) {
            return;
        }
        // Same parsing as setLabelSelectionA, applied to the second operand's label.
        if (index.contains(":")) {
            String[] label = index.split(":");
            operandB.setText(label[0]);
        } else {

            operandB.setText(index);
        }
    }

    private void loadControl(boolean isVisible) {
        // The swap button and its label are shown only when the caller asks for them, and the
        // button is disabled while hidden.
        swapButton.setEnabled(isVisible);
        swapButton.setVisible(isVisible);
        swapLabel.setVisible(isVisible);
        // Builds the chain source node -> NodeLink -> ViewNode; each link is registered in both
        // directions (consumer on the upstream side, producer on the downstream side).
        nl = new NodeLink();
        AlgorithmNode aNode = listener.getSourceNode();
        aNode.addConsumer(nl);
        nl.addProducer(aNode);
        // The view type follows the interfaces the source node implements. ScalarListener is
        // tested first, so a node that implements both gets the single value view, and a node with
        // neither gets the 2D graph.
        if (aNode instanceof ScalarListener) {
            // The view node's name is built from "InnerView" and the listener's toString, so two
            // panels whose listeners print the same text request the same name.
            vNode = ViewManager.createViewNode("InnerView" + listener.toString(), DisplayMethod.SINGLE_VALUE_DISPLAY);
            viewPanelBelow = new ScalarDigitView();
        } else if (aNode instanceof TableListener) {
            vNode = ViewManager.createViewNode("InnerView" + listener.toString(), DisplayMethod.TABLE_VALUE_DISPLAY);
            viewPanelBelow = new DataTableTopView();
        } else {
            vNode = ViewManager.createViewNode("InnerView" + listener.toString(), DisplayMethod.TWO_DIMENSIONAL_GRAPH_DISPLAY);
            viewPanelBelow = new ProcessBottomView();
        }
        nl.addConsumer(vNode);
        vNode.addProducer(nl);
        vNode.setView(viewPanelBelow);
        // The cast assumes every GenericDataView chosen above is also a JPanel, which holds for
        // the three types created here.
        viewerPanel.add((JPanel) viewPanelBelow, BorderLayout.CENTER);
        viewToggle = true;
    }

    @Override
    public void updateUI() {
        super.updateUI();
        // JPanel's constructor calls updateUI before initComponents runs, so controlsPanel can
        // still be null here and must be checked.
        if (null != controlsPanel) {
            int len = controlsPanel.getComponents().length;
            // If the look-and-feel refresh left controlsPanel empty, the stored editor is added
            // back so the parameters stay visible.
            if (len == 0 && null != subControl) {
                controlsPanel.add(subControl);
            }
        }
        if (viewToggle && viewPanelBelow instanceof ProcessBottomView) {
            vNode.updateView();
        }
    }

    public void updateView() {
        // Forwards the refresh to the parameter editor only; the embedded data view is refreshed
        // through updateUI or setOrderChange.
        if (null != subControl) {
            subControl.updateControlView();
        }
    }

    public void notifyChangeInput(Integer id) {
    }

    public void setRenameLabel(String name) {
        renameLabel.setText(name);
    }

    public void setIdentifierLabel(String name) {
        idLabel.setText(name);
    }

    public void removeDisplay() {
        // Only the ViewNode is unregistered from ViewManager; the NodeLink stays a consumer of the
        // source node until setDisplay detaches it.
        if (null != vNode) {
            ViewManager.remove(vNode.getID());
        }
    }
    /**
     * Last display kind chosen through setDisplay, where true means single value. It starts false
     * whatever view loadControl built, so a first call with false returns at once and keeps the
     * original view.
     */
    private boolean savedDisplay;

    /**
     * Rebuilds the inner view as a single value display or as a graph.
     *
     * @param felts true for a single value display
     */
    public void setDisplay(Boolean felts) {
        // The Boolean is unboxed for this comparison, so a null argument throws
        // NullPointerException.
        if(savedDisplay == felts){
            return; // No change in display method needed
        }
        // The old view node is unregistered and the panel cleared before the new chain is built,
        // and the old link is detached from the source so the node no longer feeds a view that is
        // gone.
        removeDisplay();
        viewerPanel.removeAll();
        AlgorithmNode aNode = listener.getSourceNode();
        aNode.removeConsumer(nl);
        nl = new NodeLink();
        aNode.addConsumer(nl);
        nl.addProducer(aNode);
        // Unlike loadControl, only the scalar and graph views can be chosen here; no table view is
        // built.
        if (felts) {
            vNode = ViewManager.createViewNode("InnerView" + listener.toString(), DisplayMethod.SINGLE_VALUE_DISPLAY);
            viewPanelBelow = new ScalarDigitView();
        } else {
            vNode = ViewManager.createViewNode("InnerView" + listener.toString(), DisplayMethod.TWO_DIMENSIONAL_GRAPH_DISPLAY);
            viewPanelBelow = new ProcessBottomView();
        }

        nl.addConsumer(vNode);
        vNode.addProducer(nl);
        vNode.setView(viewPanelBelow);
        viewerPanel.add((JPanel) viewPanelBelow, BorderLayout.CENTER);
        viewToggle = true;
        // Recorded last, so an exception during the rebuild leaves the old value and a later call
        // tries again.
        savedDisplay = felts;
    }

    /**
     * Guava EventBus handler: a posted MathFactory whose string form equals the source node's name
     * triggers the same path as pressing Apply. It is skipped when no editor has been added,
     * because the apply handler reads from subControl.
     */
    @Subscribe
    public void applyRemote(MathFactory nameType) {
        String factoryName = nameType.toString();
        String processorName = this.listener.getSourceNode().getName();
        if (factoryName.equals(processorName) && null != subControl) {
            this.applyButtonActionPerformed(null);
        }
    }

    /**
     * This method is called from within the constructor to initialize the form. WARNING: Do NOT
     * modify this code. The content of this method is always regenerated by the Form Editor.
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
        swapButton = new javax.swing.JButton();
        swapLabel = new javax.swing.JLabel();
        panelA = new javax.swing.JPanel();
        jLabel2 = new javax.swing.JLabel();
        operandA = new javax.swing.JLabel();
        panelB = new javax.swing.JPanel();
        jLabel3 = new javax.swing.JLabel();
        operandB = new javax.swing.JLabel();
        panelID = new javax.swing.JPanel();
        jLabel1 = new javax.swing.JLabel();
        idLabel = new javax.swing.JLabel();

        setLayout(new java.awt.BorderLayout());

        outerPanel.setLayout(new java.awt.GridBagLayout());

        // viewerPanel sits in column 1 and spans rows 0 to 2 beside the name, controls and Apply
        // rows, taking all spare width and height through its weights.
        viewerPanel.setBackground(new java.awt.Color(153, 255, 0));
        viewerPanel.setMaximumSize(new java.awt.Dimension(300, 300));
        viewerPanel.setMinimumSize(new java.awt.Dimension(23, 23));
        viewerPanel.setPreferredSize(new java.awt.Dimension(280, 140));
        viewerPanel.setLayout(new java.awt.BorderLayout());
        java.awt.GridBagConstraints gridBagConstraints = new java.awt.GridBagConstraints();
        gridBagConstraints.gridx = 1;
        gridBagConstraints.gridy = 0;
        gridBagConstraints.gridheight = 3;
        gridBagConstraints.fill = java.awt.GridBagConstraints.BOTH;
        gridBagConstraints.weightx = 1.0;
        gridBagConstraints.weighty = 1.0;
        gridBagConstraints.insets = new java.awt.Insets(5, 10, 0, 5);
        outerPanel.add(viewerPanel, gridBagConstraints);

        // Widget texts are loaded from the NetBeans resource bundle under keys named after the
        // class and field.
        applyButton.setText(org.openide.util.NbBundle.getMessage(DualControl2.class, "DualControl2.applyButton.text")); // NOI18N
        applyButton.addActionListener(new java.awt.event.ActionListener() {
            public void actionPerformed(java.awt.event.ActionEvent evt) {
                applyButtonActionPerformed(evt);
            }
        });
        // Column 0 is stacked top to bottom: name panel in row 0, parameter editor in row 1 and
        // Apply in row 2.
        gridBagConstraints = new java.awt.GridBagConstraints();
        gridBagConstraints.gridx = 0;
        gridBagConstraints.gridy = 2;
        gridBagConstraints.insets = new java.awt.Insets(10, 0, 0, 0);
        outerPanel.add(applyButton, gridBagConstraints);

        controlsPanel.setMaximumSize(new java.awt.Dimension(300, 300));
        controlsPanel.setMinimumSize(new java.awt.Dimension(23, 23));
        controlsPanel.setLayout(new java.awt.BorderLayout());
        gridBagConstraints = new java.awt.GridBagConstraints();
        gridBagConstraints.gridx = 0;
        gridBagConstraints.gridy = 1;
        gridBagConstraints.fill = java.awt.GridBagConstraints.BOTH;
        gridBagConstraints.weightx = 1.0;
        gridBagConstraints.weighty = 1.0;
        gridBagConstraints.insets = new java.awt.Insets(0, 5, 0, 0);
        outerPanel.add(controlsPanel, gridBagConstraints);

        // Inside namePanel, row 0 holds the title, row 1 the swap button and its label, and rows 2
        // to 4 the operand A, operand B and identifier lines.
        namePanel.setMinimumSize(new java.awt.Dimension(23, 23));
        namePanel.setLayout(new java.awt.GridBagLayout());

        renameLabel.setFont(new java.awt.Font("Lucida Grande", 1, 13)); // NOI18N
        renameLabel.setText(org.openide.util.NbBundle.getMessage(DualControl2.class, "DualControl2.renameLabel.text")); // NOI18N
        gridBagConstraints = new java.awt.GridBagConstraints();
        gridBagConstraints.gridx = 0;
        gridBagConstraints.gridy = 0;
        gridBagConstraints.gridwidth = 2;
        gridBagConstraints.fill = java.awt.GridBagConstraints.HORIZONTAL;
        gridBagConstraints.anchor = java.awt.GridBagConstraints.WEST;
        gridBagConstraints.weightx = 1.0;
        gridBagConstraints.insets = new java.awt.Insets(7, 4, 7, 0);
        namePanel.add(renameLabel, gridBagConstraints);

        swapButton.setFont(new java.awt.Font("Lucida Grande", 0, 10)); // NOI18N
        swapButton.setText(org.openide.util.NbBundle.getMessage(DualControl2.class, "DualControl2.swapButton.text")); // NOI18N
        swapButton.addActionListener(new java.awt.event.ActionListener() {
            public void actionPerformed(java.awt.event.ActionEvent evt) {
                swapButtonActionPerformed(evt);
            }
        });
        gridBagConstraints = new java.awt.GridBagConstraints();
        gridBagConstraints.gridx = 0;
        gridBagConstraints.gridy = 1;
        gridBagConstraints.insets = new java.awt.Insets(0, 0, 8, 0);
        namePanel.add(swapButton, gridBagConstraints);

        swapLabel.setFont(new java.awt.Font("Lucida Grande", 0, 10)); // NOI18N
        swapLabel.setForeground(new java.awt.Color(51, 51, 255));
        swapLabel.setText(org.openide.util.NbBundle.getMessage(DualControl2.class, "DualControl2.swapLabel.text")); // NOI18N
        gridBagConstraints = new java.awt.GridBagConstraints();
        gridBagConstraints.gridx = 1;
        gridBagConstraints.gridy = 1;
        gridBagConstraints.anchor = java.awt.GridBagConstraints.WEST;
        gridBagConstraints.insets = new java.awt.Insets(0, 0, 8, 0);
        namePanel.add(swapLabel, gridBagConstraints);

        jLabel2.setFont(new java.awt.Font("Lucida Grande", 0, 10)); // NOI18N
        jLabel2.setText(org.openide.util.NbBundle.getMessage(DualControl2.class, "DualControl2.jLabel2.text")); // NOI18N
        panelA.add(jLabel2);

        operandA.setFont(new java.awt.Font("Lucida Grande", 0, 10)); // NOI18N
        operandA.setForeground(new java.awt.Color(51, 51, 255));
        operandA.setText(org.openide.util.NbBundle.getMessage(DualControl2.class, "DualControl2.operandA.text")); // NOI18N
        panelA.add(operandA);

        gridBagConstraints = new java.awt.GridBagConstraints();
        gridBagConstraints.gridx = 0;
        gridBagConstraints.gridy = 2;
        gridBagConstraints.gridwidth = 2;
        gridBagConstraints.anchor = java.awt.GridBagConstraints.WEST;
        namePanel.add(panelA, gridBagConstraints);

        jLabel3.setFont(new java.awt.Font("Lucida Grande", 0, 10)); // NOI18N
        jLabel3.setText(org.openide.util.NbBundle.getMessage(DualControl2.class, "DualControl2.jLabel3.text")); // NOI18N
        panelB.add(jLabel3);

        operandB.setFont(new java.awt.Font("Lucida Grande", 0, 10)); // NOI18N
        operandB.setForeground(new java.awt.Color(51, 51, 255));
        operandB.setText(org.openide.util.NbBundle.getMessage(DualControl2.class, "DualControl2.operandB.text")); // NOI18N
        panelB.add(operandB);

        gridBagConstraints = new java.awt.GridBagConstraints();
        gridBagConstraints.gridx = 0;
        gridBagConstraints.gridy = 3;
        gridBagConstraints.gridwidth = 2;
        gridBagConstraints.anchor = java.awt.GridBagConstraints.WEST;
        namePanel.add(panelB, gridBagConstraints);

        jLabel1.setFont(new java.awt.Font("Lucida Grande", 0, 10)); // NOI18N
        jLabel1.setText(org.openide.util.NbBundle.getMessage(DualControl2.class, "DualControl2.jLabel1.text")); // NOI18N
        panelID.add(jLabel1);

        idLabel.setFont(new java.awt.Font("Lucida Grande", 0, 10)); // NOI18N
        idLabel.setForeground(new java.awt.Color(51, 51, 51));
        idLabel.setText(org.openide.util.NbBundle.getMessage(DualControl2.class, "DualControl2.idLabel.text")); // NOI18N
        panelID.add(idLabel);

        gridBagConstraints = new java.awt.GridBagConstraints();
        gridBagConstraints.gridx = 0;
        gridBagConstraints.gridy = 4;
        gridBagConstraints.gridwidth = 2;
        gridBagConstraints.anchor = java.awt.GridBagConstraints.WEST;
        gridBagConstraints.insets = new java.awt.Insets(0, 0, 2, 0);
        namePanel.add(panelID, gridBagConstraints);

        // namePanel is fixed to row 0 of column 0 with no vertical weight, so extra height goes to
        // the controls and viewer.
        gridBagConstraints = new java.awt.GridBagConstraints();
        gridBagConstraints.gridx = 0;
        gridBagConstraints.gridy = 0;
        gridBagConstraints.fill = java.awt.GridBagConstraints.HORIZONTAL;
        gridBagConstraints.anchor = java.awt.GridBagConstraints.WEST;
        gridBagConstraints.insets = new java.awt.Insets(5, 5, 0, 0);
        outerPanel.add(namePanel, gridBagConstraints);

        add(outerPanel, java.awt.BorderLayout.CENTER);
    }// </editor-fold>//GEN-END:initComponents

    private void applyButtonActionPerformed(java.awt.event.ActionEvent evt) {//GEN-FIRST:event_applyButtonActionPerformed
        // Requires subControl to be set; Apply is hidden for blank controls and applyRemote checks
        // for null, so those paths never reach this with no editor. The event argument is not
        // read, which lets applyRemote pass null.
        AlgorithmParameters values = subControl.readParameters(true);
        listener.writeParameters(values);
        // Refreshes the panel after new parameters are written, which re-adds the editor if needed
        // and redraws a graph view.
        this.updateUI();
        // Static cluster layout is recalculated after every apply, because new parameters can
        // change the node graph.
        GraphOrganization.getInstance().calculateStaticClusters();
    }//GEN-LAST:event_applyButtonActionPerformed

    private void swapButtonActionPerformed(java.awt.event.ActionEvent evt) {//GEN-FIRST:event_swapButtonActionPerformed
        changeOperands = !changeOperands;
        // The listener gets the new state, not a toggle request, so panel and listener stay in
        // step only while every swap goes through this handler.
        listener.applySwap(changeOperands);
    }//GEN-LAST:event_swapButtonActionPerformed
    // Variables declaration - do not modify//GEN-BEGIN:variables
    private javax.swing.JButton applyButton;
    /**
     * Holds at most the one parameter editor given to addParameterControls, laid out by
     * BorderLayout.
     */
    private javax.swing.JPanel controlsPanel;
    private javax.swing.JLabel idLabel;
    private javax.swing.JLabel jLabel1;
    private javax.swing.JLabel jLabel2;
    private javax.swing.JLabel jLabel3;
    private javax.swing.JPanel namePanel;
    private javax.swing.JLabel operandA;
    private javax.swing.JLabel operandB;
    private javax.swing.JPanel outerPanel;
    private javax.swing.JPanel panelA;
    private javax.swing.JPanel panelB;
    private javax.swing.JPanel panelID;
    private javax.swing.JLabel renameLabel;
    private javax.swing.JButton swapButton;
    private javax.swing.JLabel swapLabel;
    /**
     * Host for the embedded data view, replaced as a whole by setDisplay.
     */
    private javax.swing.JPanel viewerPanel;
    // End of variables declaration//GEN-END:variables

}
