package com.ralvadex.oceanview.spectra.nodes;

import javax.swing.table.DefaultTableModel;

import org.openide.nodes.Node;
import org.openide.util.NbBundle;

/**
 * Table model with one row per spectrum type node, in array order, and one column holding the
 * node's display name. It cannot be edited.
 */
public class SpectraTableModel extends DefaultTableModel {

    public SpectraTableModel(Node[] nodes) {
        this.nodes = nodes;
    }

    @Override
    public int getRowCount() {
        // DefaultTableModel's constructor asks for the row count before nodes is assigned.
        return (null == nodes) ? 0 : nodes.length;
    }

    @Override
    public int getColumnCount() {
        return 1;
    }

    @Override
    public String getColumnName(int columnIndex) {
        return NbBundle.getMessage(SpectraTableModel.class, "TTL_Spectrum_Type"); //$NON-NLS-1$
    }

    @Override
    public Class<?> getColumnClass(int columnIndex) {
        return String.class;
    }

    @Override
    public boolean isCellEditable(int rowIndex, int columnIndex) {
        return false;
    }

    @Override
    public Object getValueAt(int rowIndex, int columnIndex) {
        return nodes[rowIndex].getDisplayName();
    }

    @Override
    public void setValueAt(Object aValue, int rowIndex, int columnIndex) {
    }

    /**
     * Takes a model row index and returns the node shown in that row.
     */
    public Node getSelectedNode(int i) {
        return nodes[i];
    }

    private Node[] nodes;
}
