/*
 * Shows two radio buttons, one to acquire new data and one to reuse an existing spectrum source,
 * and a table of existing sources whose conversion axis is absolute irradiance or absolute radiant
 * flux. checkProcessedSpectrum walks the producer links of every view that shows a
 * SpectrumTopComponent and collects matching conversion nodes into allList. It also collects the
 * capture nodes that feed those views. SourceTableModel then turns allList into rows of ID,
 * description and spectrum type. The table stays disabled until the existing-source button is
 * chosen, and getSelection reads the ID and type back from the selected row. The existing-source
 * handler reads the model that checkProcessedSpectrum builds, so that scan must run before the
 * user can pick the existing option.
 */
package com.ralvadex.oceanview.grandwizard.wizard;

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
import com.ralvadex.oceanview.grandwizard.DataSourceEnum;

import java.util.ArrayList;
import java.util.List;
import java.util.Set;

import javax.swing.JPanel;
import javax.swing.JTable;
import javax.swing.table.DefaultTableModel;

import org.openide.util.NbBundle;

/**
 *Panel of the IP wizard which allows the user to choose whether
 *to use an existing spectrum source or acquire new data.
 */
public class DataSourceChoicePanel extends JPanel {

    /**
     * Built anew on each checkProcessedSpectrum call and null before the first one, which is why
     * the new-data handler checks it for null.
     */
    private SourceTableModel model;

    /** Creates new form DataSourceChoicePanel */
    public DataSourceChoicePanel() {
        initComponents();
        // The new-data button starts selected in initComponents, so the table, its scroll pane and
        // its panel start disabled to match.
        LoadLookAndFeel.adjustTableRowHeight(new JTable[]{dataTable});
        dataTable.setEnabled(false);
        jScrollPane2.setEnabled(false);
        selectPanel.setEnabled(false);
    }

    @Override
    public String getName() {
        // The wizard iterator stores this name as the component's content data property when the
        // page becomes current.
        return "Absolute Irradiance Source Choice";
    }

    public Pair<Integer, String> getSelection() {
        // Requires a selected row; with none, getSelectedRow returns -1. Column 0 holds the
        // Integer node ID and column 2 holds the spectrum enum's name as written by
        // setResultNodes.
        int row = dataTable.getSelectedRow();
        Integer choice = (Integer) dataTable.getModel().getValueAt(row, 0);
        String process = (String) dataTable.getModel().getValueAt(row, 2);
        return new Pair(choice, process);
    }

    public DataSourceEnum getDataSourceChoice() {
        // Both buttons share one button group, so anything other than the new-data button means
        // the existing-source button is selected.
        if (aIrradButton.isSelected()) {
            return DataSourceEnum.NEW_DATA_SOURCE;
        } else {
            return DataSourceEnum.EXISTING_DATA_SOURCE;
        }
    }

    /**
     * readSettings calls this with false on every visit and then with true once a matching
     * conversion node is found, so the option and the table only appear when there is something to
     * choose.
     */
    public void enableExisting(boolean value) {
        existingButton.setEnabled(value);
        selectPanel.setVisible(value);
    }

    public void checkProcessedSpectrum() {
        // Cleared first so that revisiting the page does not add the same sources twice.
        allList.clear();
        // ViewNode is added to a ProcessorNode list, so each spectrum view is treated as a
        // processor node whose producers can be walked.
        List<ProcessorNode> vList = new ArrayList();
        for (ViewNode v : ViewManager.getAllNodes()) {
            if (v.getView() instanceof SpectrumTopComponent) {
                vList.add(v);
            }
        }

        List<SelectionView> complyList = new ArrayList();
        // First pass: each producer link of a spectrum view whose producer is a ConversionNode
        // with one of the two absolute axes adds that conversion node to allList. It also records
        // the view with the same axis in complyList. A view fed by two matching conversion nodes
        // is recorded twice.
        for (ProcessorNode pn : vList) {
            int size = pn.getProducers().size();
            for (int index = 0; index < size; index++) {
                NodeLink produce = (NodeLink) pn.getProducers().get(index);
                ProcessorNode parent = (ProcessorNode) produce.getProducer();
                if (parent instanceof ConversionNode) {
                    ConversionNode cn = (ConversionNode) parent;
                    SpectraEnum spectra = cn.getAxis();
                    if (spectra.equals(SpectraEnum.AbsoluteIrradiance) || spectra.equals(SpectraEnum.AbsoluteRadiantFlux)) {
                        allList.add(new SelectionView(parent, spectra));
                        complyList.add(new SelectionView(pn, spectra));
                    }
                }
            }
        }
        // Second pass: any CaptureNode that directly feeds a matching view is also listed, tagged
        // with the view's axis and named after the view's display name. Because of that name, its
        // row shows the view's name instead of a device description.
        for (SelectionView sv : complyList) {
            int size = sv.getNode().getProducers().size();
            for (int index = 0; index < size; index++) {
                NodeLink produce = (NodeLink) sv.getNode().getProducers().get(index);
                ProcessorNode parent = (ProcessorNode) produce.getProducer();
                if (parent instanceof CaptureNode) {
                    SelectionView capture = new SelectionView(parent, sv.getSelection());
                    capture.setName(sv.getNode().getDisplayName());
                    allList.add(capture);
                }
            }
        }
        // A fresh model replaces the old one, so the table never mixes rows from earlier scans.
        model = new SourceTableModel();
        model.setResultNodes();
        dataTable.setModel(model);
        // The ID column is kept narrow, while the description and type columns share the rest of
        // the width.
        dataTable.getColumnModel().getColumn(0).setPreferredWidth(10);
        dataTable.getColumnModel().getColumn(1).setPreferredWidth(100);
        dataTable.getColumnModel().getColumn(2).setPreferredWidth(100);
    }

    /**
     * Table model with the columns ID and two localized headings, starting with zero rows.
     * isCellEditable returns false for every cell, so the table can only be used for selection.
     */
    private class SourceTableModel extends DefaultTableModel {

        public SourceTableModel() {
            super(new String[]{"ID", NbBundle.getMessage(DataSourceChoicePanel.class, "ExistingPanel.column1"),
                        NbBundle.getMessage(DataSourceChoicePanel.class, "ExistingPanel.column2")}, 0);
        }

        /**
         * For each entry, the node's cluster scene is looked up by ID to reach the acquisition
         * nodes feeding it. For example, a conversion node with ID 7, no name and axis
         * AbsoluteIrradiance becomes the row {7, the source's description, "AbsoluteIrradiance"}.
         */
        public void setResultNodes() {
            for (SelectionView sv : allList) {
                ProcessorNode node = sv.getNode();
                ClusterScene sn = ClusterManager.search(node.getID());
                Set set = sn.getAcquisitionIndices();
                // Only the first element of the set is used, and only when the entry has no name,
                // so unnamed entries need at least one acquisition node in their scene.
                DeviceAcquisitionNode[] aNode = (DeviceAcquisitionNode[]) set.toArray(new DeviceAcquisitionNode[set.size()]);
                String deviceInfo;
                if (null == sv.getName()) {
                    deviceInfo = SourceManager.lookupNode(aNode[0].getSourceID()).getDescription();
                } else {
                    deviceInfo = sv.getName();
                }
                // The third column holds the enum constant's name, which getSelection returns as
                // the process string.
                addRow(new Object[]{new Integer(node.getID()), deviceInfo, sv.getSelection().name()});
            }
        }

        @Override
        public boolean isCellEditable(int rowIndex, int columnIndex) {
            return false;
        }
    }

    /**
     * Pairs a listed node with the spectrum axis it was matched on. The name is null for
     * conversion entries and is set to the view's display name for capture entries.
     */
    private class SelectionView {

        private ProcessorNode node;
        private SpectraEnum selection;
        private String name;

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
    }
    /** This method is called from within the constructor to
     * initialize the form.
     * WARNING: Do NOT modify this code. The content of this method is
     * always regenerated by the Form Editor.
     */
    // <editor-fold defaultstate="collapsed" desc="Generated Code">//GEN-BEGIN:initComponents
    private void initComponents() {

        buttonGroup1 = new javax.swing.ButtonGroup();
        aIrradButton = new javax.swing.JRadioButton();
        existingButton = new javax.swing.JRadioButton();
        selectPanel = new javax.swing.JPanel();
        jScrollPane2 = new javax.swing.JScrollPane();
        dataTable = new javax.swing.JTable();

        setBorder(javax.swing.BorderFactory.createTitledBorder(null, org.openide.util.NbBundle.getMessage(DataSourceChoicePanel.class, "DataSourceChoicePanel.border.title"), javax.swing.border.TitledBorder.CENTER, javax.swing.border.TitledBorder.DEFAULT_POSITION));
        setMaximumSize(new java.awt.Dimension(780, 500));
        setMinimumSize(new java.awt.Dimension(779, 500));
        setPreferredSize(new java.awt.Dimension(780, 400));
        setLayout(new java.awt.GridBagLayout());

        buttonGroup1.add(aIrradButton);
        // Preselected, so getDataSourceChoice reports a new data source until the user picks the
        // other button.
        aIrradButton.setSelected(true);
        aIrradButton.setText(org.openide.util.NbBundle.getMessage(DataSourceChoicePanel.class, "DataSourceChoicePanel.aIrradButton.text"));
        aIrradButton.addActionListener(new java.awt.event.ActionListener() {
            public void actionPerformed(java.awt.event.ActionEvent evt) {
                aIrradButtonActionPerformed(evt);
            }
        });
        java.awt.GridBagConstraints gridBagConstraints = new java.awt.GridBagConstraints();
        gridBagConstraints.anchor = java.awt.GridBagConstraints.WEST;
        gridBagConstraints.insets = new java.awt.Insets(9, 0, 0, 0);
        add(aIrradButton, gridBagConstraints);

        buttonGroup1.add(existingButton);
        existingButton.setText(org.openide.util.NbBundle.getMessage(DataSourceChoicePanel.class, "DataSourceChoicePanel.existingButton.text"));
        existingButton.addActionListener(new java.awt.event.ActionListener() {
            public void actionPerformed(java.awt.event.ActionEvent evt) {
                existingButtonActionPerformed(evt);
            }
        });
        gridBagConstraints = new java.awt.GridBagConstraints();
        gridBagConstraints.gridy = 1;
        gridBagConstraints.anchor = java.awt.GridBagConstraints.WEST;
        gridBagConstraints.insets = new java.awt.Insets(0, 0, 14, 0);
        add(existingButton, gridBagConstraints);

        selectPanel.setPreferredSize(new java.awt.Dimension(300, 120));
        selectPanel.setLayout(new java.awt.BorderLayout());

        jScrollPane2.setPreferredSize(new java.awt.Dimension(200, 60));

        // This initial one-row model is replaced once checkProcessedSpectrum installs a
        // SourceTableModel.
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

        gridBagConstraints = new java.awt.GridBagConstraints();
        gridBagConstraints.gridx = 0;
        gridBagConstraints.gridy = 2;
        gridBagConstraints.fill = java.awt.GridBagConstraints.BOTH;
        gridBagConstraints.weightx = 1.0;
        gridBagConstraints.weighty = 0.7;
        add(selectPanel, gridBagConstraints);

    }// </editor-fold>//GEN-END:initComponents

    /**
     * Returns the table to its disabled state and drops the first-row selection that the
     * existing-source handler makes. The null check covers a click before any scan has built a
     * model.
     */
    private void aIrradButtonActionPerformed(java.awt.event.ActionEvent evt) {//GEN-FIRST:event_aIrradButtonActionPerformed
        dataTable.setEnabled(false);
        jScrollPane2.setEnabled(false);
        selectPanel.setEnabled(false);
        if (model != null && model.getRowCount() > 0) {
            dataTable.removeRowSelectionInterval(0, 0);
        }

    }//GEN-LAST:event_aIrradButtonActionPerformed

    /**
     * Enables the table and preselects its first row when there are rows, so getSelection has a
     * row to read without further clicks.
     */
    private void existingButtonActionPerformed(java.awt.event.ActionEvent evt) {//GEN-FIRST:event_existingButtonActionPerformed
        dataTable.setEnabled(true);
        jScrollPane2.setEnabled(true);
        selectPanel.setEnabled(true);
        if (model.getRowCount() > 0) {
            dataTable.setRowSelectionInterval(0, 0);
        }

    }//GEN-LAST:event_existingButtonActionPerformed

    // Variables declaration - do not modify//GEN-BEGIN:variables
    private javax.swing.JRadioButton aIrradButton;
    private javax.swing.ButtonGroup buttonGroup1;
    private javax.swing.JTable dataTable;
    private javax.swing.JRadioButton existingButton;
    private javax.swing.JScrollPane jScrollPane2;
    private javax.swing.JPanel selectPanel;
    // End of variables declaration//GEN-END:variables
    private List<SelectionView> allList = new ArrayList();
}
