/*
 * A Swing panel that shows an algorithm node's output in an embedded view and lets the user
 * rename, snapshot and export it. The constructor builds the form, then `loadControl` wires the
 * source algorithm node through a new `NodeLink` into a `ViewNode`, and puts that node's view
 * panel in `viewerPanel`. The view kind follows the node type: scalar digit, table, or
 * two-dimensional graph. `setDisplay` later tears this chain down and rebuilds it under the same
 * "InnerView" name, and `removeDisplay` drops the view node. The `SourceControlListener` supplies
 * the source node, the input data, the scene and the rename and snapshot actions.
 */
package com.ralvadex.oceanview.core.node.algorithms.dialogs;

import com.ralvadex.oceanview.core.files.TsvFileBrowse;
import com.ralvadex.oceanview.core.files.TsvFileWriter;
import com.ralvadex.oceanview.core.managers.ViewManager;
import com.ralvadex.oceanview.core.node.algorithms.AlgorithmNode;
import com.ralvadex.oceanview.core.node.algorithms.listeners.BlindListener;
import com.ralvadex.oceanview.core.node.algorithms.listeners.ScalarListener;
import com.ralvadex.oceanview.core.node.algorithms.listeners.SourceControlListener;
import com.ralvadex.oceanview.core.node.algorithms.listeners.TableListener;
import com.ralvadex.oceanview.core.node.connector.GraphOrganization;
import com.ralvadex.oceanview.core.node.connector.WidgetNodeSearch;
import com.ralvadex.oceanview.core.node.view.ProcessBottomView;
import com.ralvadex.oceanview.core.node.view.ViewNode;
import com.ralvadex.oceanview.core.node.view.interfaces.GenericDataView;
import com.ralvadex.oceanview.core.node.view.single.ScalarDigitView;
import com.ralvadex.oceanview.core.node.view.table.DataTableTopView;
import com.ralvadex.oceanview.core.ui.ImagePreferences;
import com.ralvadex.oceanview.dataprocessor.listener.DataInputChangeListener;
import com.ralvadex.oceanview.dataprocessor.manager.DataInputManager;
import com.ralvadex.oceanview.dataprocessor.node.processing.DataInput;
import com.ralvadex.oceanview.dataprocessor.node.processing.NodeLink;
import com.ralvadex.oceanview.driverlayer.constants.DisplayMethod;
import com.ralvadex.oceanview.driverlayer.files.DirectoryLists;

import java.awt.EventQueue;
import java.io.File;
import java.io.FileNotFoundException;
import java.io.IOException;

import javax.swing.JFileChooser;
import javax.swing.JOptionPane;
import javax.swing.JPanel;

import org.openide.util.Exceptions;
import org.openide.util.HelpCtx;
import org.openide.util.NbBundle;
import org.openide.windows.WindowManager;

/**
 * Registers for data-input changes but ignores them, and takes its help context from the
 * listener's source node.
 */
public class SourceControl extends javax.swing.JPanel implements DataInputChangeListener, HelpCtx.Provider {

    /**
     * Supplies every node, data and scene lookup; it must be assigned before `loadControl` runs,
     * because `loadControl` reads the source node and `toString` from it.
     */
    private final SourceControlListener listener;
    /**
     * The panel currently shown inside `viewerPanel`; it is cast to `JPanel` when added, so every
     * view kind chosen here must be a `JPanel` or the cast throws `ClassCastException`.
     */
    private GenericDataView viewPanelBelow;
    /**
     * The view node fed by `nl`; `loadControl` sets it, `setDisplay` replaces it, and
     * `removeDisplay` guards against it being null.
     */
    private ViewNode vNode;
    /**
     * The link between the algorithm node and `vNode`; `setDisplay` detaches the old link from the
     * algorithm node before making a new one.
     */
    private NodeLink nl;
    /**
     * Only stored and returned in this class; nothing here reads it to change behaviour.
     */
    private boolean viewToggle;
    /**
     * The last mode applied by `setDisplay`; it starts false, so a first `setDisplay(false)` does
     * nothing, even when `loadControl` built a table or scalar view.
     */
    private boolean savedDisplay;

    /**
     * `initComponents` must run before `loadControl`, because `loadControl` adds the view into
     * `viewerPanel`, which the form creates.
     */
    public SourceControl(SourceControlListener listener) {
        this.setName(ImagePreferences.getALGORITHM_NAME());
        initComponents();
        this.listener = listener;
        DataInputManager.registerListener(this);
        loadControl();
    }

    @Override
    public HelpCtx getHelpCtx() {
        return listener.getSourceNode().getHelpCtx();
    }

    public void setRenameLabel(String name) {
        renameLabel.setText(name);
    }

    /**
     * Expects "label:id"; for example, "Sample A:12" shows "Sample A" and makes widget node 12 the
     * origin, while " " only sets the label.
     */
    public void setLabelSelectionB(String name) {
        String[] label = name.split(":");
        sampleLabel.setText(label[0]);
        attachSource(name);
    }

    /**
     * A name other than a single space with no colon makes `find[1]` throw
     * `ArrayIndexOutOfBoundsException`, and a non-numeric id throws `NumberFormatException`.
     */
    private void attachSource(String name) {
        if (!name.equalsIgnoreCase(" ")) {
            String[] find = name.split(":");
            listener.setOriginNode(WidgetNodeSearch.lookup(Integer.parseInt(find[1])));
        }
    }

    private void loadControl() {
        AlgorithmNode aNode = this.listener.getSourceNode();

        //link the algorithm node to an inner view node through a node link
        nl = new NodeLink();
        aNode.addConsumer(nl);
        nl.addProducer(aNode);

        // `ScalarListener` is tested first, so a node that is both a `ScalarListener` and a
        // `TableListener` gets the scalar view.
        if (aNode instanceof ScalarListener) {
            // The view node is named "InnerView" plus `listener.toString()`; `setDisplay` finds it
            // by the same name, so that string must stay stable while this panel lives.
            vNode = ViewManager.createViewNode("InnerView" + listener.toString(), DisplayMethod.SINGLE_VALUE_DISPLAY);  //even scalars use digit view as top level 
            viewPanelBelow = new ScalarDigitView();
        } else if (aNode instanceof TableListener) {
            vNode = ViewManager.createViewNode("InnerView" + listener.toString(), DisplayMethod.TABLE_VALUE_DISPLAY);
            viewPanelBelow = new DataTableTopView();
        } else {
            //all other nodes are shown as a graph
            vNode = ViewManager.createViewNode("InnerView" + listener.toString(), DisplayMethod.TWO_DIMENSIONAL_GRAPH_DISPLAY);
            viewPanelBelow = new ProcessBottomView();
        }

        // Completes the chain: algorithm node to `nl`, to `vNode`, to `viewPanelBelow`.
        nl.addConsumer(vNode);
        vNode.addProducer(nl);
        vNode.setView(viewPanelBelow);
        viewerPanel.add((JPanel) viewPanelBelow, java.awt.BorderLayout.CENTER);
    }

    @Override
    public void notifyChangeInput(Integer id) {
    }

    @Override
    public void updateUI() {
        super.updateUI();
        // Swing calls updateUI from the JPanel constructor before any field is set. viewPanelBelow
        // is null then, so instanceof is false and no graph is scaled.
        if (viewPanelBelow instanceof ProcessBottomView) {
            ((ProcessBottomView) viewPanelBelow).scaleGraph();     //might need to refine this for table
        }
    }

    /**
     * Sets the label and the node name together, so both show the same text.
     */
    private void completeRemote(String change) {
        renameLabel.setText(change);
        listener.renameNode(change);
    }
    /**
     * This method is called from within the constructor to
     * initialize the form.
     * WARNING: Do NOT modify this code. The content of this method is
     * always regenerated by the Form Editor.
     */
    @SuppressWarnings("unchecked")
    // <editor-fold defaultstate="collapsed" desc="Generated Code">//GEN-BEGIN:initComponents
    private void initComponents() {

        outerPanel = new javax.swing.JPanel();
        namePanel = new javax.swing.JPanel();
        renameLabel = new javax.swing.JLabel();
        jLabel1 = new javax.swing.JLabel();
        sampleLabel = new javax.swing.JLabel();
        viewerPanel = new javax.swing.JPanel();
        buttonPanel = new javax.swing.JPanel();
        snapshotButton = new javax.swing.JButton();
        exportButton = new javax.swing.JButton();

        setMaximumSize(new java.awt.Dimension(65535, 65535));
        setMinimumSize(new java.awt.Dimension(190, 144));
        setPreferredSize(new java.awt.Dimension(512, 245));
        // Resizing forwards to `formComponentResized`, which also refreshes the listener's scene
        // view.
        addComponentListener(new java.awt.event.ComponentAdapter() {
            public void componentResized(java.awt.event.ComponentEvent evt) {
                formComponentResized(evt);
            }
        });
        setLayout(new java.awt.BorderLayout());

        outerPanel.setBorder(javax.swing.BorderFactory.createEtchedBorder());
        outerPanel.setMaximumSize(new java.awt.Dimension(65535, 65535));
        outerPanel.setMinimumSize(new java.awt.Dimension(411, 144));
        outerPanel.setPreferredSize(new java.awt.Dimension(512, 245));
        outerPanel.setLayout(new java.awt.GridBagLayout());

        namePanel.setPreferredSize(new java.awt.Dimension(136, 51));
        namePanel.setLayout(new java.awt.GridBagLayout());

        renameLabel.setFont(new java.awt.Font("Lucida Grande", 1, 13));
        renameLabel.setText(org.openide.util.NbBundle.getMessage(SourceControl.class, "SourceControl.renameLabel.text")); // NOI18N
        java.awt.GridBagConstraints gridBagConstraints = new java.awt.GridBagConstraints();
        gridBagConstraints.gridx = 0;
        gridBagConstraints.gridy = 0;
        gridBagConstraints.anchor = java.awt.GridBagConstraints.WEST;
        gridBagConstraints.insets = new java.awt.Insets(6, 6, 0, 0);
        namePanel.add(renameLabel, gridBagConstraints);

        jLabel1.setFont(new java.awt.Font("Lucida Grande", 0, 10));
        jLabel1.setText(org.openide.util.NbBundle.getMessage(SourceControl.class, "SourceControl.jLabel1.text")); // NOI18N
        gridBagConstraints = new java.awt.GridBagConstraints();
        gridBagConstraints.gridx = 0;
        gridBagConstraints.gridy = 1;
        gridBagConstraints.anchor = java.awt.GridBagConstraints.WEST;
        gridBagConstraints.insets = new java.awt.Insets(6, 6, 0, 0);
        namePanel.add(jLabel1, gridBagConstraints);

        sampleLabel.setFont(new java.awt.Font("Lucida Grande", 0, 10));
        sampleLabel.setForeground(new java.awt.Color(51, 51, 255));
        sampleLabel.setText(org.openide.util.NbBundle.getMessage(SourceControl.class, "SourceControl.sampleLabel.text")); // NOI18N
        gridBagConstraints = new java.awt.GridBagConstraints();
        gridBagConstraints.gridx = 1;
        gridBagConstraints.gridy = 1;
        gridBagConstraints.anchor = java.awt.GridBagConstraints.WEST;
        gridBagConstraints.insets = new java.awt.Insets(6, 6, 0, 0);
        namePanel.add(sampleLabel, gridBagConstraints);

        gridBagConstraints = new java.awt.GridBagConstraints();
        gridBagConstraints.gridx = 0;
        gridBagConstraints.gridy = 0;
        gridBagConstraints.fill = java.awt.GridBagConstraints.BOTH;
        gridBagConstraints.weightx = 0.5;
        gridBagConstraints.insets = new java.awt.Insets(5, 5, 5, 5);
        outerPanel.add(namePanel, gridBagConstraints);

        // `BorderLayout` lets the view added at CENTER fill this panel, and the constraints below
        // give it four rows and all spare space.
        viewerPanel.setBackground(new java.awt.Color(153, 255, 0));
        viewerPanel.setMaximumSize(new java.awt.Dimension(65535, 65535));
        viewerPanel.setPreferredSize(new java.awt.Dimension(280, 140));
        viewerPanel.setLayout(new java.awt.BorderLayout());
        gridBagConstraints = new java.awt.GridBagConstraints();
        gridBagConstraints.gridx = 2;
        gridBagConstraints.gridy = 0;
        gridBagConstraints.gridheight = 4;
        gridBagConstraints.fill = java.awt.GridBagConstraints.BOTH;
        gridBagConstraints.weightx = 1.0;
        gridBagConstraints.weighty = 1.0;
        gridBagConstraints.insets = new java.awt.Insets(10, 10, 10, 10);
        outerPanel.add(viewerPanel, gridBagConstraints);

        buttonPanel.setPreferredSize(new java.awt.Dimension(136, 51));
        buttonPanel.setLayout(new java.awt.GridBagLayout());

        snapshotButton.setText(org.openide.util.NbBundle.getMessage(SourceControl.class, "SourceControl.snapshotButton.text")); // NOI18N
        snapshotButton.setToolTipText(org.openide.util.NbBundle.getMessage(SourceControl.class, "SourceControl.snapshotButton.toolTipText")); // NOI18N
        snapshotButton.addActionListener(new java.awt.event.ActionListener() {
            public void actionPerformed(java.awt.event.ActionEvent evt) {
                snapshotButtonActionPerformed(evt);
            }
        });
        gridBagConstraints = new java.awt.GridBagConstraints();
        gridBagConstraints.gridx = 0;
        gridBagConstraints.gridy = 1;
        buttonPanel.add(snapshotButton, gridBagConstraints);

        exportButton.setText(org.openide.util.NbBundle.getMessage(SourceControl.class, "SourceControl.exportButton.text")); // NOI18N
        exportButton.setToolTipText(org.openide.util.NbBundle.getMessage(SourceControl.class, "SourceControl.exportButton.toolTipText")); // NOI18N
        exportButton.addActionListener(new java.awt.event.ActionListener() {
            public void actionPerformed(java.awt.event.ActionEvent evt) {
                exportButtonActionPerformed(evt);
            }
        });
        gridBagConstraints = new java.awt.GridBagConstraints();
        gridBagConstraints.gridx = 0;
        gridBagConstraints.gridy = 2;
        buttonPanel.add(exportButton, gridBagConstraints);

        gridBagConstraints = new java.awt.GridBagConstraints();
        gridBagConstraints.gridx = 0;
        gridBagConstraints.gridy = 1;
        gridBagConstraints.fill = java.awt.GridBagConstraints.BOTH;
        gridBagConstraints.weightx = 0.5;
        outerPanel.add(buttonPanel, gridBagConstraints);

        add(outerPanel, java.awt.BorderLayout.CENTER);
    }// </editor-fold>//GEN-END:initComponents

    /**
     * The snapshot is taken before static clusters are recalculated, so the clustering sees the
     * new snapshot.
     */
    private void snapshotButtonActionPerformed(java.awt.event.ActionEvent evt) {//GEN-FIRST:event_snapshotButtonActionPerformed
        listener.snapShot();
        GraphOrganization.getInstance().calculateStaticClusters();
    }//GEN-LAST:event_snapshotButtonActionPerformed

    /**
     * The scene view is revalidated first, then this panel, so both lay out again after a size
     * change.
     */
    private void formComponentResized(java.awt.event.ComponentEvent evt) {//GEN-FIRST:event_formComponentResized
        listener.getScene().getView().revalidate();
        listener.getScene().getView().repaint();
        this.revalidate();
        this.repaint();
    }//GEN-LAST:event_formComponentResized

    /**
     * Export goes ahead only when the input has data and its acquisition id is above 99; otherwise
     * a warning is shown.
     */
    private void exportButtonActionPerformed(java.awt.event.ActionEvent evt) {//GEN-FIRST:event_exportButtonActionPerformed
        //this is locked out if no algorithm has been calculated  
        //needs at least one spectrum to write to a file
        boolean found = false;

        if (null != listener.getInput().getData()) {
            int acquireId = listener.getInput().getData().getAcquisitionId();
            // Example: id 100 sets `found` and allows export, while id 99 leads to the warning.
            if (acquireId > 99) {
                found = true;
            }
        }

        if (null == listener.getInput().getData() || !found) {
            // The warning is queued with `invokeLater` and is parented on the main window.
            EventQueue.invokeLater(new Runnable() {
                @Override
                public void run() {
                    JOptionPane.showMessageDialog(WindowManager.getDefault().getMainWindow(),
                            NbBundle.getMessage(SourceControl.class, "Warning.NoData.text"),
                            NbBundle.getMessage(SourceControl.class, "Warning.NoData.title"),
                            JOptionPane.WARNING_MESSAGE);
                }
            });
        } else {
            TsvFileBrowse browse = new TsvFileBrowse();
            // The dialog opens in the remembered CSV directory; after a successful write, `setCsv`
            // stores this file's path.
            browse.getFileChooser().setCurrentDirectory(DirectoryLists.getInstance().getCsv());

            int retVal = browse.getFileChooser().showSaveDialog(this);
            if (retVal == JFileChooser.APPROVE_OPTION) {
                File file = browse.getFileChooser().getSelectedFile();

                TsvFileWriter csv = new TsvFileWriter();
                // The inner `finally` closes the writer even when `writeOutput` throws; `setCsv`
                // is reached only if both writing and closing succeed.
                try {
                    csv.openFile(file);
                    try {
                        csv.writeOutput(listener.getInput());
                    } finally {
                        csv.close();
                    }
                    DirectoryLists.getInstance().setCsv(file.getPath());
                } catch (FileNotFoundException ex) {
                    Exceptions.printStackTrace(ex);
                } catch (IOException ex) {
                    Exceptions.printStackTrace(ex);
                }
            }
        }
    }//GEN-LAST:event_exportButtonActionPerformed
    // Variables declaration - do not modify//GEN-BEGIN:variables
    private javax.swing.JPanel buttonPanel;
    private javax.swing.JButton exportButton;
    private javax.swing.JLabel jLabel1;
    private javax.swing.JPanel namePanel;
    private javax.swing.JPanel outerPanel;
    private javax.swing.JLabel renameLabel;
    private javax.swing.JLabel sampleLabel;
    private javax.swing.JButton snapshotButton;
    private javax.swing.JPanel viewerPanel;
    // End of variables declaration//GEN-END:variables

    public void removeDisplay() {
        if (null != vNode) {
            ViewManager.remove(vNode.getID());
        }
    }

    /**
     * Returns the listener's input directly; the export button writes the same object.
     */
    public DataInput getDataResource() {
        return listener.getInput();
    }

    /**
     * Refreshes the view only when the argument is false; true does nothing.
     */
    public void loadViewData(boolean value) {
        if (!value) {
            vNode.updateView();
        }
    }

    /**
     * A null argument throws `NullPointerException` when it is unboxed for the comparison with
     * `savedDisplay`.
     */
    public void setDisplay(Boolean set) {
        if (savedDisplay != set) {

            AlgorithmNode aNode = this.listener.getSourceNode();
            // Blind nodes keep their view; `savedDisplay` is not updated, so later calls check
            // again and return again.
            if (aNode instanceof BlindListener) {
                return;
            }

            // The old view node is found by name rather than through `vNode`, so it is removed
            // even if the field has changed.
            ViewNode clear = ViewManager.findByName("InnerView" + listener.toString());
            if (null != clear) {
                ViewManager.remove(clear.getID());
            }

            // Clearing the panel and detaching the old link stops the algorithm node feeding a
            // view that is no longer shown.
            viewerPanel.removeAll();
            aNode.removeConsumer(nl);

            nl = new NodeLink();
            aNode.addConsumer(nl);
            nl.addProducer(aNode);

            // True gives the scalar digit view and false gives the graph; there is no table
            // option, so a table node switched here loses its table view.
            if (set) {
                vNode = ViewManager.createViewNode("InnerView" + listener.toString(), DisplayMethod.SINGLE_VALUE_DISPLAY);  //even scalars use digit view as top level 
                viewPanelBelow = new ScalarDigitView();
            } else {
                vNode = ViewManager.createViewNode("InnerView" + listener.toString(), DisplayMethod.TWO_DIMENSIONAL_GRAPH_DISPLAY);
                viewPanelBelow = new ProcessBottomView();
            }

            nl.addConsumer(vNode);
            vNode.addProducer(nl);
            vNode.setView(viewPanelBelow);
            viewerPanel.add((JPanel) viewPanelBelow, java.awt.BorderLayout.CENTER);
            // The components changed after the panel was shown, so layout and painting must be
            // redone.
            viewerPanel.revalidate();
            viewerPanel.repaint();

            // Recorded last, and only after a rebuild, so a repeated call with the same value
            // skips all the work.
            savedDisplay = set;

        }
    }

    /**
     * Returns the current view node; `setDisplay` replaces it, so callers should not keep an old
     * reference.
     */
    public ViewNode getView() {
        return vNode;
    }

    public boolean isViewToggle() {
        return viewToggle;
    }

    /**
     * Stores the flag without touching the display.
     */
    public void setViewToggle(boolean viewToggle) {
        this.viewToggle = viewToggle;
    }

}
