/*
 * Shows a read-only table of the trend lines that feed a view, so the user can pick one as the
 * visible-spectrum source. The constructor builds a placeholder table, stores the IoListener, and
 * then replaces the placeholder with a CaptureTableModel. That model builds its rows by matching
 * the view's producer nodes against the listener's trend lines. Outside code registers for row
 * selection through addListSelectionListener and reads the picked ID with getChoice. The colour
 * column is drawn as a bordered swatch.
 */
package com.ralvadex.oceanview.core.options;

import com.ralvadex.oceanview.core.managers.AcquisitionManager;
import com.ralvadex.oceanview.core.managers.SourceManager;
import com.ralvadex.oceanview.core.misc.LoadLookAndFeel;
import com.ralvadex.oceanview.core.node.view.ViewNode;
import com.ralvadex.oceanview.core.node.view.dialogs.listeners.IoListener;
import com.ralvadex.oceanview.core.node.view.graph.layers.TrendlineLayer;
import com.ralvadex.oceanview.dataprocessor.node.ProcessorNode;
import com.ralvadex.oceanview.dataprocessor.node.processing.NodeLink;

import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.Component;
import java.awt.Dimension;
import java.util.Vector;

import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JTable;
import javax.swing.border.LineBorder;
import javax.swing.event.ListSelectionEvent;
import javax.swing.event.ListSelectionListener;
import javax.swing.table.DefaultTableModel;
import javax.swing.table.TableCellRenderer;

import org.openide.util.NbBundle;

public class VisibleSpectrumTrend extends JPanel implements ListSelectionListener {

    private JScrollPane SelectCaptureScrollPane;
    private JTable SelectCaptureTable;
    private CaptureTableModel model;

    /**
     * Creates the trend source selection panel.
     * @param listener the data view supplying the trend lines
     */
    public VisibleSpectrumTrend(IoListener listener) {
        initComponents();
        LoadLookAndFeel.adjustTableRowHeight(SelectCaptureTable);
        // The listener must be set before completeComponents, because the model's setResultNodes
        // reads it.
        this.listener = listener;
        completeComponents();

    }

    /**
     * Installs the real model. Column renderers, widths and the default selection are applied only
     * when the model has rows.
     */
    private void completeComponents() {
        
        model = new CaptureTableModel();
        model.setResultNodes();
        SelectCaptureTable.setModel(model);
        // With no rows, the table shows the empty model and no row is selected.
        if (model.getRowCount() == 0) {
            return;
        }

        // Column 3 holds each trend line's Color, drawn as a swatch.
        SelectCaptureTable.getColumnModel().getColumn(3).setCellRenderer(new ColorColumnRenderer());

        SelectCaptureTable.getColumnModel().getColumn(0).setPreferredWidth(10);
        SelectCaptureTable.getColumnModel().getColumn(1).setPreferredWidth(50);
        SelectCaptureTable.getColumnModel().getColumn(2).setPreferredWidth(50);
        SelectCaptureTable.getColumnModel().getColumn(3).setPreferredWidth(50);

        // Selects the first row so getChoice has a row from the start. Because this runs inside
        // the constructor, it happens before any outside listener can be registered.
        SelectCaptureTable.setRowSelectionInterval(0, 0);

    }

    public Integer getChoice() {
        // Precondition: a row must be selected. With an empty table getSelectedRow returns -1,
        // which getValueAt cannot look up.
        int row = SelectCaptureTable.getSelectedRow();
        return (Integer) SelectCaptureTable.getModel().getValueAt(row, 0);
    }

    
    public void addListSelectionListener(ListSelectionListener listener) {
        // Listeners go onto the table's selection model, so they hear row changes directly; this
        // panel's own valueChanged is not involved.
        SelectCaptureTable.getSelectionModel().addListSelectionListener(listener);
    }

    public void removeListSelectionListener(ListSelectionListener listener) {
        SelectCaptureTable.getSelectionModel().removeListSelectionListener(listener);
    }

    /**
     * This method is called from within the constructor to initialize the form.
     */
    private void initComponents() {

        SelectCaptureScrollPane = new JScrollPane();
        SelectCaptureTable = new JTable();

        setLayout(new BorderLayout());

        // Placeholder model, replaced in completeComponents.
        SelectCaptureTable.setModel(new DefaultTableModel(
                new Object[][]{
                    {null, null,null,null},
                    {null, null,null,null},
                    {null, null,null,null},
                    {null, null,null,null},
                },
                new String[]{
                    "Title 1", "Title 2", "Title 3", "Title 4"
                }));

        SelectCaptureScrollPane.setViewportView(SelectCaptureTable);
        add(SelectCaptureScrollPane, BorderLayout.CENTER);
    }

    @Override
    public void valueChanged(ListSelectionEvent lse) {
    }

/**
 * Four columns: producer ID, source name, capture name and trend colour. It starts with zero rows.
 */
private class CaptureTableModel extends DefaultTableModel {

        public CaptureTableModel() {
            super(new String[]{"ID", " Source", NbBundle.getMessage(
                    VisibleSpectrumTrend.class, "VisibleSpectrumTrend.captureName"),
                        NbBundle.getMessage(
                    VisibleSpectrumTrend.class, "VisibleSpectrumTrend.trendColor")}, 0);
        }

        /**
         * Walks the view's producers in order and, for each one, the trend lines whose id equals
         * the producer's ID, adding one row per match. For example, producers with IDs 7 and 9 and
         * trend lines with ids 9 and 7 give rows 7 then 9. A producer that matches two trend lines
         * gives two rows.
         */
        public void setResultNodes() {
            Vector<TrendlineLayer> colors = listener.getTrendlineList();
            ViewNode vn = listener.getViewNode();
            for (int index = 0; index < vn.getProducers().size(); index++) {
                NodeLink produce = (NodeLink) vn.getProducers().get(index);
                ProcessorNode parent = (ProcessorNode) produce.getProducer();
                for (TrendlineLayer layer : colors) {
                    if (parent.getID() == layer.getId()) {
                        String source = findSourceName(layer);
                        // A trend line whose source name comes back null gets no row.
                        if ( null == source) continue;
                        addRow(new Object[]{parent.getID(), source, parent.getVisualName(), layer.getTrendlineColor()});
                    }
                }
            }
        }

        @Override
        public boolean isCellEditable(int rowIndex, int columnIndex) {
            // Every cell is read-only, so the table is used for selection only.
            return false;
        }

        /**
         * Acquisition id 100 yields "Static Data", while 101 or above is resolved through the
         * acquisition's source ID to that source's display name.
         */
        private String findSourceName(TrendlineLayer layer) {
            int acqId = layer.getData().getAcquisitionId();
            // Acquisition ids below 101 belong to static data rather than a live device
            if ( acqId < 101) {
                return "Static Data";
            }
            int sourceId = AcquisitionManager.lookupNode( acqId ).getSourceID();
            return SourceManager.lookupNode( sourceId ).getDisplayName();
        }

    }

/**
 * Builds a fresh 20x15 panel with a black border on every call, and sets its background only when
 * the cell value is a Color. The isSelected and hasFocus flags are ignored, so this column shows
 * no selection highlight.
 */
private class ColorColumnRenderer implements TableCellRenderer {

    public ColorColumnRenderer() {
        super();
    }

    @Override
    public Component getTableCellRendererComponent(JTable jTable, Object obj, boolean isSelected, boolean hasFocus, int row, int column) {
        JPanel colorPanel = new JPanel();
        colorPanel.setPreferredSize(new Dimension(20, 15));
        colorPanel.setMinimumSize(new Dimension(20, 15));
        colorPanel.setMaximumSize(new Dimension(20, 15));
        colorPanel.setBorder(new LineBorder(Color.BLACK, 1));
        if (obj instanceof Color) {
            colorPanel.setBackground((Color) obj);
        }

        JPanel outerPanel = new JPanel(new BorderLayout());
        outerPanel.add(colorPanel, BorderLayout.CENTER);
        return outerPanel;
    }
}
/**
 * Assigned once in the constructor and read by CaptureTableModel when it builds the rows.
 */
private IoListener listener = null;


}
