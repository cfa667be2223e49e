package com.ralvadex.oceanview.core.node.algorithms.dialogs;

import com.ralvadex.oceanview.core.dialogs.MessagePanel;
import com.ralvadex.oceanview.core.node.algorithms.listeners.DataPropertyListener;
import com.ralvadex.oceanview.core.ui.ImagePreferences;
import com.ralvadex.oceanview.driverlayer.baseclasses.DataProperties;

import java.awt.event.WindowAdapter;
import java.awt.event.WindowEvent;

import javax.swing.ListSelectionModel;

import org.openide.util.HelpCtx;
import org.openide.util.NbBundle;
import org.openide.windows.WindowManager;

/**
 * DataPropertyControl is selection dialog, displayed to the user
 * for selecting, or showing the value of a given Data Property.
 * 
 */
public class DataPropertyControl extends javax.swing.JPanel implements HelpCtx.Provider {

    /**
     * Creates new form DataPropertyControl
     * @param listener
     */
    public DataPropertyControl(DataPropertyListener listener) {
        setName(ImagePreferences.getALGORITHM_NAME());
        initComponents();
        this.listener = listener;
        // Replaces the designer's placeholder 4x4 model with the real model. This must follow
        // initComponents, which installs the placeholder.
        dataPropertyTable.setModel(tableModel);
        // With single selection, getSelectedRow is the one selected row, and getKeyForRow maps it
        // to exactly one key.
        dataPropertyTable.getSelectionModel().setSelectionMode(ListSelectionModel.SINGLE_SELECTION);
    }
    
    @Override
    public HelpCtx getHelpCtx() {
        // Help is delegated to the listener's source node, so listener must be non-null.
        return listener.getSourceNode().getHelpCtx();
    }

    /**
     * Set the data properties for user selection
     * @param props
     */
    public void newDataProperties(DataProperties props) {
        String key = null;

        // The selected key is remembered before the model is replaced, because
        // fireTableDataChanged makes the table drop its selection. With nothing selected, the
        // previous targetKey is kept and restored instead.
        if (dataPropertyTable.getSelectedRowCount() != 0)
            targetKey = tableModel.getKeyForRow(dataPropertyTable.getSelectedRow());
     
        tableModel.setDataProperties(props);
        selectTargetKey();
        repaint();
    }
    
    /**
     * Update the rename label
     * @param name
     */
    public void setRenameLabel(String name) {
        renameLabel.setText(name);
    }
    
    /**
     * Get the currently selected property
     * @return the selected property or an empty string if none are selected
     */
    public String getSelectedProperty() {
        if (dataPropertyTable.getSelectedRowCount() > 0) {
            int row = dataPropertyTable.getSelectedRow();
            return tableModel.getKeyForRow(row);
        } else {
            return "";
        }
    }
    
    /**
     * Set the target key value
     * @param nodeName
     * @param key
     */
    public void setTargetKey(String nodeName, String key) {
        this.targetKey = key;
        selectTargetKey();
        // Only an empty key shows the message; a null key does not. msgPanel being non-null means
        // a message is already open, so a second one is never stacked.
        if (null != key ? key.isEmpty() : false) {
            if (msgPanel == null) {
                msgPanel = new MessagePanel();
                // Display is deferred until the window system UI is ready, so this may run later
                // than the call.
                WindowManager.getDefault().invokeWhenUIReady(() -> {
                    msgPanel.displayMe(NbBundle.getMessage(this.getClass(), "DataPropertyControl.title", nodeName),
                            NbBundle.getMessage(this.getClass(), "DataPropertyControl.message"),
                        new WindowAdapter(){
                            @Override
                            public void windowClosed(WindowEvent e) {
                                // Clearing the reference on close allows the next empty key to
                                // show a new message.
                                msgPanel = null;
                            }
                    });
                });
            }
        }
    }
    
    /**
     * Select the row with the current target key.
     */
    private void selectTargetKey() {
        // A key missing from the table (-1) leaves the current selection untouched. Only a null
        // key clears it.
        if (null != targetKey) {
            int newRow = tableModel.getRowForKey(targetKey);
            if (newRow >= 0) 
                dataPropertyTable.getSelectionModel().setSelectionInterval(newRow, newRow);
        }
        else 
            dataPropertyTable.getSelectionModel().clearSelection();
    }
    
    /** This method is called from within the constructor to
     * initialize the form.
     * WARNING: Do NOT modify this code. The content of this method is
     * always regenerated by the Form Editor.
     */
    // <editor-fold defaultstate="collapsed" desc=" Generated Code ">//GEN-BEGIN:initComponents
    private void initComponents() {

        tablePanel = new javax.swing.JPanel();
        jScrollPane1 = new javax.swing.JScrollPane();
        dataPropertyTable = new javax.swing.JTable();
        renamePanel = new javax.swing.JPanel();
        renameLabel = new javax.swing.JLabel();

        setLayout(new java.awt.BorderLayout());

        tablePanel.setLayout(new java.awt.BorderLayout());

        dataPropertyTable.setModel(new javax.swing.table.DefaultTableModel(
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
        dataPropertyTable.setToolTipText(org.openide.util.NbBundle.getMessage(DataPropertyControl.class, "DataPropertyControl.dataPropertyTable.toolTipText")); // NOI18N
        jScrollPane1.setViewportView(dataPropertyTable);

        tablePanel.add(jScrollPane1, java.awt.BorderLayout.CENTER);

        add(tablePanel, java.awt.BorderLayout.CENTER);

        renameLabel.setText(org.openide.util.NbBundle.getMessage(DataPropertyControl.class, "DataPropertyControl.renameLabel.text")); // NOI18N
        renamePanel.add(renameLabel);

        add(renamePanel, java.awt.BorderLayout.PAGE_START);
    }// </editor-fold>//GEN-END:initComponents
    
    
    // Variables declaration - do not modify//GEN-BEGIN:variables
    private javax.swing.JTable dataPropertyTable;
    private javax.swing.JScrollPane jScrollPane1;
    private javax.swing.JLabel renameLabel;
    private javax.swing.JPanel renamePanel;
    private javax.swing.JPanel tablePanel;
    // End of variables declaration//GEN-END:variables
    
    /** Local data */
    private DataPropertyTableModel tableModel = new DataPropertyTableModel();
    private DataPropertyListener listener;
    private String targetKey = null;
    private MessagePanel msgPanel;
    
}
