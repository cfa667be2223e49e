/*
 * Builds a dialog panel with a table of output controls below a play, step and pause bar. The
 * constructor first lets initComponents create the widgets. It then replaces the table's
 * placeholder model with an OutputControlTableModel over the given list and registers the caller's
 * table listener on it. When the table is an OutputControlTable, it is subscribed to the state
 * listener's output control node so the data-input choices follow sources as they are added and
 * removed. The bar receives the node ID and state listener and starts out showing the running
 * status.
 */
package com.ralvadex.oceanview.core.node.output.dialogs;

import com.ralvadex.oceanview.core.dialogs.listeners.OutputControlListener;
import com.ralvadex.oceanview.core.misc.CoreHelpContexts;
import com.ralvadex.oceanview.core.node.output.OutputControlItem;

import java.awt.BorderLayout;
import java.util.List;

import javax.swing.JPanel;
import javax.swing.ListSelectionModel;
import javax.swing.event.TableModelListener;

import org.openide.util.HelpCtx;

public class DeviceOutputControlPanel extends JPanel implements HelpCtx.Provider {
    private OutputControlTableModel model;

    public DeviceOutputControlPanel(List<OutputControlItem> allControls,
            TableModelListener tableListener, OutputControlListener stateListener, int nodeID ) {
        // Must run first because it creates controlsTable and controlPanel; every following line
        // dereferences them and would throw NullPointerException otherwise.
        initComponents();
        // Replaces the four-by-four placeholder DefaultTableModel installed by initComponents.
        model = new OutputControlTableModel(allControls);
        model.addTableModelListener(tableListener);
        controlsTable.setModel(model);
        controlsTable.getSelectionModel().setSelectionMode(ListSelectionModel.SINGLE_SELECTION);
        controlsTable.setRowHeight(30);
        // PROPERTY has ordinal 0, so the first (description) column is given a preferred width of
        // 200 pixels.
        controlsTable.getColumnModel().getColumn(OutputControlTableModel.Columns.PROPERTY.ordinal()).setPreferredWidth(200);
        // The field is typed JTable, so the cast is guarded even though initComponents creates an
        // OutputControlTable.
        if( controlsTable instanceof OutputControlTable )
            stateListener.getOutputControlNode().addSourceListener((OutputControlTable)controlsTable);
        OutputControl outputPlayControl = new OutputControl(nodeID, stateListener);
        controlPanel.add(outputPlayControl, BorderLayout.CENTER);
        // Matches the bar's label to its initial FREE_RUNNING state, which it reports before any
        // button is pressed.
        outputPlayControl.setStatusRunning();
    }
    
    @Override
    public HelpCtx getHelpCtx() {
        // Gives the platform's help system the output-control help topic for this panel.
        return CoreHelpContexts.OUTPUT_CONTROL;
    }

    /**
     * This method is called from within the constructor to initialize the form.
     */
    private void initComponents() {
        jScrollPane1 = new javax.swing.JScrollPane();
        controlsTable = new com.ralvadex.oceanview.core.node.output.dialogs.OutputControlTable();
        controlPanel = new javax.swing.JPanel();

        setPreferredSize(new java.awt.Dimension(400, 200));
        setLayout(new java.awt.BorderLayout());

        // Placeholder model that only shapes the empty table; the constructor replaces it before
        // the panel is shown.
        controlsTable.setModel(new javax.swing.table.DefaultTableModel(
            new Object [][] {
                {null, null, null, null},
                {null, null, null, null},
                {null, null, null, null},
                {null, null, null, null}
            },
            new String [] {
                "Title 1", "Title 2", "Title 3", "Title 4"
            }
        ));
        jScrollPane1.setViewportView(controlsTable);

        add(jScrollPane1, java.awt.BorderLayout.CENTER);

        controlPanel.setLayout(new java.awt.BorderLayout());
        // PAGE_START places the control bar above the scrolling table, which fills the centre.
        add(controlPanel, java.awt.BorderLayout.PAGE_START);
    }
    
    // Variables declaration//GEN-BEGIN:variables
    private javax.swing.JPanel controlPanel;
    private javax.swing.JScrollPane jScrollPane1;
    private javax.swing.JTable controlsTable;
    // End of variables declaration//GEN-END:variables
}
