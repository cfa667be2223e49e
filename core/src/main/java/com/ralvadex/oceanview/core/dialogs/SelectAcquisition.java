/*
 * Presents every acquisition as a read-only, single-selection table row of ID, device label and
 * acquisition name, and lets the caller read back the ID of the chosen row. The constructor builds
 * a placeholder table, then swaps in a model filled from the acquisition and source managers and
 * selects the first row.
 */
package com.ralvadex.oceanview.core.dialogs;

import com.ralvadex.oceanview.core.managers.AcquisitionManager;
import com.ralvadex.oceanview.core.managers.SourceManager;
import com.ralvadex.oceanview.core.node.acquisition.DeviceAcquisitionNode;
import com.ralvadex.oceanview.core.node.source.DeviceNode;

import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JTable;
import javax.swing.ListSelectionModel;
import javax.swing.table.DefaultTableModel;

import org.openide.util.NbBundle;

public final class SelectAcquisition extends JPanel   {
    public SelectAcquisition()  {
        initComponents();
        completeComponents();
    }
    private void completeComponents()   {
        // This replaces the designer's one-row placeholder model. The column widths must be set
        // after setModel because a new model makes JTable rebuild its column model.
        model = new SourceTableModel();
        model.setResultNodes();
        AcquireSelectTable.setModel(model);
        AcquireSelectTable.getColumnModel().getColumn(0).setPreferredWidth(10);
        AcquireSelectTable.getColumnModel().getColumn(1).setPreferredWidth(100);
        AcquireSelectTable.getColumnModel().getColumn(2).setPreferredWidth(100);
        
        // Preselecting the first row means getChoice has a row to read even if the user never
        // clicks.
        AcquireSelectTable.setRowSelectionInterval(0,0);
        
    }
    /**
     * Reads column 0 of the selected row, which holds the acquisition ID as an Integer; for a row
     * whose ID cell is 7 it returns 7.
     */
    public Integer getChoice()  {
        int row = AcquireSelectTable.getSelectedRow();
        return (Integer)AcquireSelectTable.getModel().getValueAt(row,0);
    }
    public JTable getSelectTable() {
        return AcquireSelectTable;
    }
    private void initComponents() { //GEN-BEGIN:initComponents
        AcquireSelectScrollPane = new JScrollPane();
        AcquireSelectTable = new JTable();

        setPreferredSize(new java.awt.Dimension(454, 100));
        setLayout(new java.awt.BorderLayout());

        AcquireSelectTable.setModel(new DefaultTableModel(
            new Object [][] {
                {null, null, null}
            },
            new String [] {
                "#", "Device", "Acquisition"
            }
        ) {
            boolean[] canEdit = { false, false, false};

            @Override
            public boolean isCellEditable(int rowIndex, int columnIndex) {
                return canEdit [columnIndex];
            }
        });
        AcquireSelectTable.setSelectionMode(ListSelectionModel.SINGLE_SELECTION);
        AcquireSelectScrollPane.setViewportView(AcquireSelectTable);

        add(AcquireSelectScrollPane, java.awt.BorderLayout.CENTER);

    }//GEN-END:initComponents

// Variables declaration - do not modify//GEN-BEGIN:variables
    private JScrollPane AcquireSelectScrollPane;
    private JTable AcquireSelectTable;
// End of variables declaration//GEN-END:variables
    private SourceTableModel model;

    @SuppressWarnings("serial")
    private class SourceTableModel extends DefaultTableModel { 
        public SourceTableModel()   {
            super(
                new String[] {
                    "ID", NbBundle.getMessage(SelectAcquisition.class,"SelectAcquisition.sourceName"),NbBundle.getMessage(SelectAcquisition.class,"SelectAcquisition.acquireName")
                }, 0);
        }
        /**
         * Adds one row per acquisition node, in the order the manager returns them, and resolves
         * each node's device through its source ID.
         */
        public void setResultNodes() {
            for (DeviceAcquisitionNode node : AcquisitionManager.getAllNodes()) {
                DeviceNode dNode = SourceManager.lookupNode (node.getSourceID());
                // The device cell joins the visual name and the description, so a device named A
                // with description B shows as "A (B)".
                addRow(new Object[]{new Integer(node.getID()),dNode.getVisualName() + " (" + dNode.getDescription() + ")",node.getVisualName()});
            }
        }
        @Override
        public boolean isCellEditable(int rowIndex, int columnIndex) {
            return false;
        }
    }
}
