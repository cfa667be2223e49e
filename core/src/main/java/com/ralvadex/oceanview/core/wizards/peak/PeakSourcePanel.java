/*
 * Shows a read-only table of the producers that feed the current view node, so a peak wizard step
 * can let the user pick one by producer ID. The constructor stores the layer listener and builds
 * the Swing table with a placeholder model. It then swaps in a TrendTableModel filled from the
 * view node's producers and from the cluster the view belongs to. getChoice reads the ID from
 * column 0 of the selected row.
 */
package com.ralvadex.oceanview.core.wizards.peak;

import com.ralvadex.oceanview.core.managers.ClusterManager;
import com.ralvadex.oceanview.core.managers.SourceManager;
import com.ralvadex.oceanview.core.node.acquisition.DeviceAcquisitionNode;
import com.ralvadex.oceanview.core.node.algorithms.AlgorithmNode;
import com.ralvadex.oceanview.core.node.algorithms.core.PeakMetric;
import com.ralvadex.oceanview.core.node.connector.ClusterScene;
import com.ralvadex.oceanview.core.node.connector.WidgetNodeSearch;
import com.ralvadex.oceanview.core.node.view.ViewNode;
import com.ralvadex.oceanview.core.node.view.dialogs.listeners.LayerListener;
import com.ralvadex.oceanview.dataprocessor.node.ProcessorNode;
import com.ralvadex.oceanview.dataprocessor.node.processing.NodeLink;

import javax.swing.JScrollPane;
import javax.swing.JTable;
import javax.swing.table.DefaultTableModel;

import org.openide.util.NbBundle;

public final class PeakSourcePanel extends javax.swing.JPanel {

    private JScrollPane jScrollPane1;
    private JTable table;
    private TrendTableModel model;
    /**
     * Supplies the view node whose producers fill the table; it must be assigned before
     * completeComponents runs, because setResultNodes reads it.
     */
    private final LayerListener listener;

    public PeakSourcePanel(LayerListener listen) {
        listener=listen;
        // initComponents has to come first, since it creates the table that completeComponents
        // then gives its real model.
        initComponents();
        completeComponents();
	}

    /** This method returns the name of the panel.
     *
     * @return A string containing the name
     */
    @Override
    public String getName() {
        return NbBundle.getMessage(PeakSourcePanel.class, "PeakSourcePanel.Main.Title");
    }

    private void completeComponents() {
        // set up the table model...
        model = new TrendTableModel();
        // fill the table
        model.setResultNodes();
        // Replaces the one-row placeholder model from initComponents, so the columns take the
        // bundle headers instead of the hard-coded ones.
        table.setModel(model);
        // Preferred widths of 10, 100 and 50 give the ID column the least room and the source name
        // the most.
        table.getColumnModel().getColumn(0).setPreferredWidth(10);
        table.getColumnModel().getColumn(1).setPreferredWidth(100);
        table.getColumnModel().getColumn(2).setPreferredWidth(50);
        // Select row 0 only when setResultNodes added at least one row.
        if (model.getRowCount() > 0) {
            table.setRowSelectionInterval(0,0);
        }
    }

    /**
     * Column 0 holds the producer ID. Returns null when no row is selected.
     */
    public Integer getChoice() {
        int row=table.getSelectedRow();
        if (row < 0) {
            return null;
        }
        // The cast relies on setResultNodes putting point.getID() in column 0.
        return (Integer)table.getModel().getValueAt(row,0);
    }

    private void initComponents() {
    	

        jScrollPane1 = new javax.swing.JScrollPane();
        table = new javax.swing.JTable();

        setBorder(javax.swing.BorderFactory.createTitledBorder(null, NbBundle.getMessage(PeakSourcePanel.class, "PeakSourcePanel.border.title"), javax.swing.border.TitledBorder.CENTER, javax.swing.border.TitledBorder.DEFAULT_POSITION));
        setPreferredSize(new java.awt.Dimension(500, 400));
        setLayout(new java.awt.GridBagLayout());

        // Placeholder model with one empty row; completeComponents replaces it in the constructor.
        table.setModel(new javax.swing.table.DefaultTableModel(
        new Object [][] {
            {null, null, null}
        },
        new String [] {
            "#", "Spectrometer", "Spectrum Type"
        }
        ) {
        	boolean[] canEdit = new boolean [] {
        			false, false, false
        	};

            @Override
            public boolean isCellEditable(int rowIndex, int columnIndex) {
                return canEdit [columnIndex];
            }
        });
        jScrollPane1.setViewportView(table);

        java.awt.GridBagConstraints gridBagConstraints = new java.awt.GridBagConstraints();
        gridBagConstraints.fill = java.awt.GridBagConstraints.BOTH;
        gridBagConstraints.weightx = 1.0;
        gridBagConstraints.weighty = 1.0;
        add(jScrollPane1, gridBagConstraints);
    }

    /**
     * This will manage the table data...
     *
     */
    private class TrendTableModel extends DefaultTableModel {

        /**
         * Starts with zero rows and takes its column headers from the resource bundle.
         */
        public TrendTableModel() {
             super( new String[] {
            NbBundle.getMessage(PeakSourcePanel.class, "PeakSourcePanel.table.header1"),
            NbBundle.getMessage(PeakSourcePanel.class, "PeakSourcePanel.table.header2"),
            NbBundle.getMessage(PeakSourcePanel.class, "PeakSourcePanel.table.header3") }, 0);
        }

        /**
         * Adds one row per producer of the listener's view node: producer ID, a source name shared
         * by every row, and the producer's display name.
         */
        public void setResultNodes() {
            ViewNode vn = listener.getViewNode();
            ClusterScene cs=ClusterManager.search(vn.getID());

            // Default source text, which every row shows when the cluster's build indices contain
            // no DeviceAcquisitionNode.
            String result = NbBundle.getMessage(PeakSourcePanel.class, "PeakSourcePanel.table.entry3");
            // When several DeviceAcquisitionNode entries are found, the last one in build order
            // supplies the name shown in all rows.
            for(Integer item : cs.getBuildIndices()) {
                ProcessorNode point = WidgetNodeSearch.lookup(item);
                if (null != point) {
                    if (point instanceof DeviceAcquisitionNode) {
                        DeviceAcquisitionNode aNode = (DeviceAcquisitionNode) point;
                        result = SourceManager.lookupNode(aNode.getSourceID()).getVisualName();
                    }
                }
            }

            // list every producer except peak metric algorithm nodes
            for (int index = 0; index < vn.getProducers().size(); index++) {
                NodeLink produce = (NodeLink) vn.getProducers().get(index);
                ProcessorNode point = (ProcessorNode) produce.getProducer();
                // A producer is skipped only when it is both an AlgorithmNode and a PeakMetric;
                // any other producer, such as an acquisition node, gets a row.
                if (!(point instanceof AlgorithmNode) || !(point instanceof PeakMetric)) {
                    this.addRow(new Object[]{point.getID(), result, point.getDisplayName()});
                }
            }
        }

        @Override
        public boolean isCellEditable(int row, int col){
            // Every cell is read-only, so the table serves only as a chooser.
            return false;
        }
    }

}
