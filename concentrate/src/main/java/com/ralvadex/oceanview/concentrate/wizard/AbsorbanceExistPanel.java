/*
 * Lists the existing absorbance spectra a concentration can reuse, and records whether to reuse
 * one or build a new one. checkProcessedSpectrum walks the producers of each spectrum view. An
 * absorbance ConversionNode that directly feeds a view becomes a row, and any CaptureNode feeding
 * such a view becomes a row named after that view. The entries go into allList, which the private
 * table model turns into rows of ID, source and axis; getSelection reads the chosen row back. The
 * radio buttons set choice and enable or disable the table, and the wizard step reads both choice
 * and the selection in its storeSettings.
 */
package com.ralvadex.oceanview.concentrate.wizard;

import com.ralvadex.oceanview.core.managers.ClusterManager;
import com.ralvadex.oceanview.core.managers.SourceManager;
import com.ralvadex.oceanview.core.managers.ViewManager;
import com.ralvadex.oceanview.core.misc.LoadLookAndFeel;
import com.ralvadex.oceanview.core.node.acquisition.DeviceAcquisitionNode;
import com.ralvadex.oceanview.core.node.algorithms.constant.CaptureNode;
import com.ralvadex.oceanview.core.node.algorithms.constant.ConversionNode;
import com.ralvadex.oceanview.core.node.connector.ClusterScene;
import com.ralvadex.oceanview.core.node.view.ViewNode;
import com.ralvadex.oceanview.core.node.view.dual.SpectrumTopComponent;
import com.ralvadex.oceanview.core.wizards.spectroscopy.types.SpectraEnum;
import com.ralvadex.oceanview.dataprocessor.node.ProcessorNode;
import com.ralvadex.oceanview.dataprocessor.node.input.Pair;
import com.ralvadex.oceanview.dataprocessor.node.processing.NodeLink;

import java.util.ArrayList;
import java.util.List;
import java.util.Set;

import javax.swing.JTable;
import javax.swing.table.DefaultTableModel;

import org.openide.util.NbBundle;

public class AbsorbanceExistPanel extends javax.swing.JPanel {

    /**
     * Creates new form AbsorbanceExistPanel
     */
    public AbsorbanceExistPanel() {
        // initComponents must run first because it creates dataTable, which the row-height
        // adjustment then receives.
        initComponents();
        LoadLookAndFeel.adjustTableRowHeight(new JTable[] {dataTable});
    }

    /**
     * Fixed English text, unlike the button and column labels, which come from the resource
     * bundle.
     */
    @Override
    public String getName() {
        return "Existing Absorbance";
    }

    /**
     * @return the choice
     */
    public ConcentrateEnum getChoice() {
        // Starts as EXIST_ABSORBANCE, matching the radio button preselected in initComponents, and
        // changes only through the two button handlers or setChoice.
        return choice;
    }

    /**
     * @param choice the choice to set
     */
    public void setChoice(ConcentrateEnum choice) {
        this.choice = choice;
    }

    /**
     * Column 0 holds the node ID and column 2 the axis name, as written by setResultNodes. Returns
     * null when no row is selected, as with an empty table.
     */
    public Pair<Integer, String> getSelection() {
        int row = dataTable.getSelectedRow();
        if (row < 0) {
            return null;
        }
        // The cast holds for rows built by setResultNodes, which stores the ID as an Integer;
        // column 1, the source description, is not returned.
        Integer choice = (Integer) dataTable.getModel().getValueAt(row, 0);
        String process = (String) dataTable.getModel().getValueAt(row, 2);
        return new Pair(choice, process);
    }

    /**
     * Rebuilds the table from scratch. allList is cleared first so that a repeated call does not
     * keep entries from an earlier pass.
     */
    public void checkProcessedSpectrum() {
        allList.clear();
        List<ProcessorNode> vList = new ArrayList<>();
        // Only views shown in a SpectrumTopComponent are searched; each ViewNode is also a
        // ProcessorNode, which is why it fits in vList.
        for (ViewNode v : ViewManager.getAllNodes()) {
            if (v.getView() instanceof SpectrumTopComponent) {
                vList.add(v);
            }
        }
        List<SelectionView> complyList = new ArrayList<>();
        for (ProcessorNode pn : vList) {
            /**
             * First degree of removal
             */
            int size = pn.getProducers().size();
            for (int index = 0; index < size; index++) {
                // Each producer link is a NodeLink whose producer is the upstream node; the casts
                // assume every link and producer in the list have those types.
                NodeLink produce = (NodeLink) pn.getProducers().get(index);
                ProcessorNode parent = (ProcessorNode) produce.getProducer();
                if (parent instanceof ConversionNode) {
                    ConversionNode cn = (ConversionNode) parent;
                    // Conversions to other axes are ignored. The conversion node itself is listed,
                    // and the view it feeds is kept in complyList with the same axis for the
                    // second pass.
                    if (cn.getAxis() == SpectraEnum.Absorbance) {
                        allList.add(new SelectionView(parent, cn.getAxis()));
                        complyList.add(new SelectionView(pn, cn.getAxis()));
                    }
                }
            }
        }
        /**
         * Second degree of removal; only captures are collected.
         */
        for (SelectionView sv : complyList) {
            // Only views that passed the first pass are examined, so a capture is listed only when
            // an absorbance conversion feeds the same view.
            int size = sv.getNode().getProducers().size();
            for (int index = 0; index < size; index++) {
                NodeLink produce = (NodeLink) sv.getNode().getProducers().get(index);
                ProcessorNode parent = (ProcessorNode) produce.getProducer();
                if (parent instanceof CaptureNode) {
                    SelectionView capture = new SelectionView(parent, sv.getSelection());
                    // Capture rows show the view's display name instead of a device description,
                    // because setResultNodes puts a non-null name in the second column.
                    capture.setName(sv.getNode().getDisplayName());
                    allList.add(capture);
                }
            }
        }
        // A fresh model replaces both the placeholder from initComponents and any earlier result,
        // so rows never accumulate across calls.
        model = new SourceTableModel();
        model.setResultNodes();
        dataTable.setModel(model);
        // Widths are set again after every setModel because the JTable rebuilds its column model
        // from the new model, discarding earlier widths.
        dataTable.getColumnModel().getColumn(0).setPreferredWidth(10);
        dataTable.getColumnModel().getColumn(1).setPreferredWidth(100);
        dataTable.getColumnModel().getColumn(2).setPreferredWidth(100);
        // Row 0, when present, is preselected so getSelection has a row to read even if the user
        // never clicks the table.
        if (dataTable.getRowCount() > 0) {
            dataTable.setRowSelectionInterval(0, 0);
        }
    }

    /**
     * Three read-only columns: the node ID, a source description and the axis name. It starts with
     * zero rows and is filled only by setResultNodes.
     */
    private class SourceTableModel extends DefaultTableModel {

        public SourceTableModel() {
            super(new String[] {"ID", NbBundle.getMessage(AbsorbanceExistPanel.class, "ExistingPanel.column1"),
                NbBundle.getMessage(AbsorbanceExistPanel.class, "ExistingPanel.column2")}, 0);
        }

        /**
         * Appends one row per allList entry in list order, so conversion rows come before capture
         * rows. Each node must belong to a ClusterScene, and an entry without a name needs at
         * least one acquisition node there, since aNode[0] is read then.
         */
        public void setResultNodes() {
            for (SelectionView sv : allList) {
                ProcessorNode node = sv.getNode();

                /**
                 * find acquirable source
                 */
                ClusterScene sn = ClusterManager.search(node.getID());
                Set set = sn.getAcquisitionIndices();
                // The set's iteration order decides which acquisition node comes first, so with
                // several sources the description comes from whichever one the set yields first.
                DeviceAcquisitionNode[] aNode = (DeviceAcquisitionNode[]) set.toArray(new DeviceAcquisitionNode[set.size()]);
                String deviceInfo;

                if (null == sv.getName()) {
                    // Conversion entries carry no name, so the description of the acquisition
                    // node's source fills the second column.
                    deviceInfo = SourceManager.lookupNode(aNode[0].getSourceID()).getDescription();
                } else {
                    deviceInfo = sv.getName();
                }

                // The axis is stored by its enum name, which getSelection later returns as the
                // String half of the pair.
                addRow(new Object[] {new Integer(node.getID()), deviceInfo, sv.getSelection().name()});
            }
        }

        /**
         * Cells are read-only, so the table serves only for choosing a row.
         */
        @Override
        public boolean isCellEditable(int rowIndex, int columnIndex) {
            return false;
        }
    }

    /**
     * Pairs a node with the axis shown for it and an optional display name; the name stays null
     * for conversion entries and is set for capture entries.
     */
    private class SelectionView {

        public SelectionView(ProcessorNode node, SpectraEnum selection) {
            this.node = node;
            this.selection = selection;
        }

        public ProcessorNode getNode() {
            return node;
        }

        public SpectraEnum getSelection() {
            return selection;
        }

        public String getName() {
            return name;
        }

        public void setName(String name) {
            this.name = name;
        }
        private ProcessorNode node;
        private SpectraEnum selection;
        private String name;
    }

    /**
     * This method is called from within the constructor to initialize the form.
     */
    @SuppressWarnings("unchecked")
    // <editor-fold defaultstate="collapsed" desc="Generated Code">//GEN-BEGIN:initComponents
    private void initComponents() {

        // The group makes the two radio buttons mutually exclusive.
        buttonGroup1 = new javax.swing.ButtonGroup();
        choosePanel = new javax.swing.JPanel();
        newButton = new javax.swing.JRadioButton();
        existButton = new javax.swing.JRadioButton();
        selectPanel = new javax.swing.JPanel();
        jScrollPane2 = new javax.swing.JScrollPane();
        dataTable = new javax.swing.JTable();

        setLayout(new java.awt.BorderLayout());

        choosePanel.setLayout(new java.awt.BorderLayout());

        buttonGroup1.add(newButton);
        newButton.setText(org.openide.util.NbBundle.getMessage(AbsorbanceExistPanel.class, "AbsorbanceExistPanel.newButton.text")); // NOI18N
        newButton.addActionListener(new java.awt.event.ActionListener() {
            public void actionPerformed(java.awt.event.ActionEvent evt) {
                newButtonActionPerformed(evt);
            }
        });
        choosePanel.add(newButton, java.awt.BorderLayout.PAGE_START);

        buttonGroup1.add(existButton);
        // Preselected to agree with the initial value of choice, so the shown button and the
        // stored choice match before any click.
        existButton.setSelected(true);
        existButton.setText(org.openide.util.NbBundle.getMessage(AbsorbanceExistPanel.class, "AbsorbanceExistPanel.existButton.text")); // NOI18N
        existButton.addActionListener(new java.awt.event.ActionListener() {
            public void actionPerformed(java.awt.event.ActionEvent evt) {
                existButtonActionPerformed(evt);
            }
        });
        choosePanel.add(existButton, java.awt.BorderLayout.CENTER);

        add(choosePanel, java.awt.BorderLayout.PAGE_START);

        selectPanel.setPreferredSize(new java.awt.Dimension(300, 120));
        selectPanel.setLayout(new java.awt.BorderLayout());

        jScrollPane2.setPreferredSize(new java.awt.Dimension(200, 60));

        // Placeholder model with one empty row and no selection, so getSelection returns null
        // until checkProcessedSpectrum installs the real model or a row is selected.
        dataTable.setModel(new javax.swing.table.DefaultTableModel(
            new Object [][] {
                {null, null, null}
            },
            new String [] {
                "Title 1", "Title 2", "Title 3"
            }
        ));
        dataTable.setPreferredScrollableViewportSize(new java.awt.Dimension(225, 55));
        jScrollPane2.setViewportView(dataTable);

        selectPanel.add(jScrollPane2, java.awt.BorderLayout.CENTER);

        add(selectPanel, java.awt.BorderLayout.CENTER);
    }// </editor-fold>//GEN-END:initComponents

    /**
     * Disabling the table leaves its selection as it is, and the wizard step still reads
     * getSelection after this choice.
     */
    private void newButtonActionPerformed(java.awt.event.ActionEvent evt) {//GEN-FIRST:event_newButtonActionPerformed
        dataTable.setEnabled(false);
        setChoice(ConcentrateEnum.NEW_ABSORBANCE);
    }//GEN-LAST:event_newButtonActionPerformed

    /**
     * Re-enables the table so that a row can be picked for reuse.
     */
    private void existButtonActionPerformed(java.awt.event.ActionEvent evt) {//GEN-FIRST:event_existButtonActionPerformed
        dataTable.setEnabled(true);
        setChoice(ConcentrateEnum.EXIST_ABSORBANCE);
    }//GEN-LAST:event_existButtonActionPerformed
    // Variables declaration - do not modify//GEN-BEGIN:variables
    private javax.swing.ButtonGroup buttonGroup1;
    private javax.swing.JPanel choosePanel;
    private javax.swing.JTable dataTable;
    private javax.swing.JRadioButton existButton;
    private javax.swing.JScrollPane jScrollPane2;
    private javax.swing.JRadioButton newButton;
    private javax.swing.JPanel selectPanel;
    // End of variables declaration//GEN-END:variables
    private ConcentrateEnum choice = ConcentrateEnum.EXIST_ABSORBANCE;
    /**
     * Holds the model from the last checkProcessedSpectrum call; it is null until then.
     */
    private SourceTableModel model;
    /**
     * Filled by checkProcessedSpectrum and read by setResultNodes; row i matches entry i because
     * rows are added in list order.
     */
    private List<SelectionView> allList = new ArrayList<>();
}
