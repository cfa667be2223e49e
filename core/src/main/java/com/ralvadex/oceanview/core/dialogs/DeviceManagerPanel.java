/*
 * Shows the devices of a DeviceManager in a single-selection table and lets the user act on them.
 * The user can connect or disconnect the selected device, add one through a modal dialog, rescan,
 * remove a closed device with Backspace or Delete, and switch three auto-create and auto-open
 * settings. The constructor builds the generated layout and then swaps in a DeviceTableModel, so
 * finishSetup must run after initComponents. updateControls is the shared refresh, run on setup,
 * on selection changes and after the add dialog closes. It copies the manager's settings into the
 * checkboxes and the selected device into the description, icon and connect-button label.
 */
package com.ralvadex.oceanview.core.dialogs;

import com.ralvadex.oceanview.core.managers.DeviceManager;
import com.ralvadex.oceanview.core.managers.SourceManager;
import com.ralvadex.oceanview.core.node.connector.GraphOrganization;
import com.ralvadex.oceanview.core.node.source.DeviceNode;
import com.ralvadex.oceanview.core.persistence.PersistState;
import com.ralvadex.oceanview.driverlayer.interfaces.Device;

import java.awt.BorderLayout;
import java.awt.Dimension;
import java.awt.FlowLayout;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;
import java.awt.Rectangle;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.KeyAdapter;
import java.awt.event.KeyEvent;

import javax.swing.AbstractAction;
import javax.swing.Action;
import javax.swing.BorderFactory;
import javax.swing.JButton;
import javax.swing.JCheckBox;
import javax.swing.JDialog;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JTable;
import javax.swing.JTextArea;
import javax.swing.ListSelectionModel;
import javax.swing.Timer;
import javax.swing.event.ListSelectionEvent;
import javax.swing.event.ListSelectionListener;
import javax.swing.table.DefaultTableModel;
import javax.swing.table.TableColumnModel;

import org.openide.awt.Mnemonics;
import org.openide.util.NbBundle;
import org.openide.util.Utilities;
import org.openide.windows.WindowManager;

public class DeviceManagerPanel extends JPanel  implements ListSelectionListener {

    /**
     * Creates new form DeviceManagerPanel
     */
    public DeviceManagerPanel(DeviceManager mgr) {
        // manager must be assigned before finishSetup, because the table model and the checkbox
        // states are both read from it.
        manager = mgr;
        initComponents();
        finishSetup();
   }

    /**
     * Replaces the four-column placeholder model set in initComponents. The width calls below need
     * the DeviceTableModel to have at least four columns, since getColumn throws for a missing
     * index. The preferred widths 10, 125, 40 and 225 set the columns' relative share of the table
     * width.
     */
    private void finishSetup() {
        deviceTableModel = new DeviceTableModel(manager);
        deviceTable.setModel(deviceTableModel);
        deviceTable.getSelectionModel().setSelectionMode(ListSelectionModel.SINGLE_SELECTION);
        TableColumnModel columnModel = deviceTable.getColumnModel();
        columnModel.getColumn(0).setPreferredWidth(10);    // narrow col.
        columnModel.getColumn(1).setPreferredWidth(125);    // narrow col.
        columnModel.getColumn(2).setPreferredWidth(40);    // narrow col.

        columnModel.getColumn(3).setPreferredWidth(225);   // wide description col.
        // The listener is added only after the real model is in place, and updateControls runs
        // once at the end so the controls match the manager before any selection event arrives.
        deviceTable.getSelectionModel().addListSelectionListener(this);
        updateControls();
    }

    public void valueChanged(ListSelectionEvent lse) {
        updateControls();
    }

    /**
     * Resynchronises every control from the manager and the current selection, so any handler can
     * call it after a change. The remote auto-open box is enabled only while device auto-open is
     * on, the same rule autoConnectCheckboxActionPerformed applies.
     */
    private void updateControls() {
        autoCreateCheckbox.setSelected(manager.isAutoCreateSimulatorEnabled());
        autoConnectCheckbox.setSelected(manager.isAutoOpenDevicesEnabled());
        autoConnectRemoteCheckbox.setSelected(manager.isAutoOpenRemoteDevicesEnabled());
        autoConnectRemoteCheckbox.setEnabled(manager.isAutoOpenDevicesEnabled());

        // With exactly one row, that row is selected automatically, so its details show without a
        // click.
        if ( 1 == deviceTableModel.getRowCount())
            deviceTable.getSelectionModel().setSelectionInterval(0,0);
        // With no rows or no selection, the method returns early and the description, icon and
        // button keep their previous contents.
        if ( 0 == deviceTableModel.getRowCount() || 0 == deviceTable.getSelectedRowCount()) {
            deviceTable.getSelectionModel().setSelectionInterval(0,0);
           return;
        }
        int row = deviceTable.getSelectedRow();
        Device dev = deviceTableModel.getDeviceForRow(row);
        String suffix =  NbBundle.getMessage(DataSourceTableModel.class, "TXT_SpectrometerSuffix"); //$NON-NLS-1$        
        deviceDescriptionTextArea.setText(dev.getModelName() + " " + suffix); //$NON-NLS-1$
        // An open device shows icon 0 and the Disconnect label, and a closed one shows icon 1 and
        // the Connect label. connectButtonActionPerformed sets the icon of the state it is moving
        // to using the same indices.
        if ( true == dev.isOpen()) {
            iconLabel.setIcon(dev.getIcon(0));
            Mnemonics.setLocalizedText(connectButton,
                    NbBundle.getMessage(DeviceManagerPanel.class, "DeviceManagerPanel.DisconnectButton.text")); //$NON-NLS-1$
        } else {
            iconLabel.setIcon(dev.getIcon(1));
            Mnemonics.setLocalizedText(connectButton,
                    NbBundle.getMessage(DeviceManagerPanel.class, "DeviceManagerPanel.connectButton.text")); //$NON-NLS-1$
        }
        connectButton.setEnabled(true);
}

    /**
     * Runs the same refresh as a selection change and then stops infoUpdate, so each firing of
     * that timer gives a single refresh.
     */
    Action updateInfoAction = new AbstractAction() {
        public void actionPerformed(ActionEvent e) {
            updateControls();
            infoUpdate.stop();
        }
    };
    // Variables declaration - do not modify//GEN-BEGIN:variables
    private JPanel actionPanel;
    private JButton addNewDeviceButton;
    private JCheckBox autoConnectCheckbox;
    private JCheckBox autoConnectRemoteCheckbox;
    private JCheckBox autoCreateCheckbox;
    private JPanel buttonPanel;
    private JButton connectButton;
    private JTextArea deviceDescriptionTextArea;
    private JTable deviceTable;
    private JLabel iconLabel;
    private JPanel iconPanel;
    private JScrollPane jScrollPane1;
    private JScrollPane jScrollPane2;
    private JPanel previewPanel;
    private JButton rescanButton;
    private JPanel tablePanel;
    // End of variables declaration//GEN-END:variables

    private final DeviceManager manager;
    /**
     * Set in finishSetup; until then deviceTable holds the generated placeholder model.
     */
    DeviceTableModel deviceTableModel;

    /**
     * This method is called from within the constructor to initialize the form.
     * WARNING: Do NOT modify this code. The content of this method is always
     * regenerated by the Form Editor.
     */
    @SuppressWarnings("unchecked")
    // <editor-fold defaultstate="collapsed" desc="Generated Code">//GEN-BEGIN:initComponents
    private void initComponents() {

        tablePanel = new JPanel();
        jScrollPane2 = new JScrollPane();
        deviceTable = new JTable();
        previewPanel = new JPanel();
        iconPanel = new JPanel();
        iconLabel = new JLabel();
        jScrollPane1 = new JScrollPane();
        deviceDescriptionTextArea = new JTextArea();
        actionPanel = new JPanel();
        autoCreateCheckbox = new JCheckBox();
        buttonPanel = new JPanel();
        connectButton = new JButton();
        addNewDeviceButton = new JButton();
        rescanButton = new JButton();
        autoConnectCheckbox = new JCheckBox();
        autoConnectRemoteCheckbox = new JCheckBox();

        setLayout(new BorderLayout());

        tablePanel.setLayout(new BorderLayout());

        jScrollPane2.setPreferredSize(new Dimension(454, 100));

        // Placeholder model from the form editor; finishSetup replaces it with a DeviceTableModel
        // before the panel is used.
        deviceTable.setModel(new DefaultTableModel(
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
        // Typed keys are routed to deviceTableKeyTyped, which handles removal by Backspace or
        // Delete.
        deviceTable.addKeyListener(new KeyAdapter() {
            public void keyTyped(KeyEvent evt) {
                deviceTableKeyTyped(evt);
            }
        });
        jScrollPane2.setViewportView(deviceTable);

        tablePanel.add(jScrollPane2, BorderLayout.CENTER);

        add(tablePanel, BorderLayout.CENTER);

        iconPanel.setMinimumSize(new Dimension(100, 100));
        iconPanel.setPreferredSize(new Dimension(100, 100));
        iconPanel.setRequestFocusEnabled(false);
        iconPanel.setLayout(new BorderLayout());

        iconLabel.setText(NbBundle.getMessage(DeviceManagerPanel.class, "DeviceManagerPanel.iconLabel.text"));
        iconPanel.add(iconLabel, BorderLayout.CENTER);

        previewPanel.add(iconPanel);

        jScrollPane1.setEnabled(false);

        deviceDescriptionTextArea.setEditable(false);
        deviceDescriptionTextArea.setColumns(20);
        deviceDescriptionTextArea.setLineWrap(true);
        deviceDescriptionTextArea.setRows(5);
        deviceDescriptionTextArea.setWrapStyleWord(true);
        deviceDescriptionTextArea.setEnabled(false);
        jScrollPane1.setViewportView(deviceDescriptionTextArea);

        previewPanel.add(jScrollPane1);

        add(previewPanel, BorderLayout.NORTH);

        actionPanel.setBorder(BorderFactory.createTitledBorder(NbBundle.getMessage(DeviceManagerPanel.class, "DeviceManagerPanel.actionPanel.border.title"))); // NOI18N
        actionPanel.setLayout(new GridBagLayout());

        autoCreateCheckbox.setText(NbBundle.getMessage(DeviceManagerPanel.class, "DeviceManagerPanel.autoCreateCheckbox.text")); // NOI18N
        autoCreateCheckbox.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent evt) {
                autoCreateCheckboxActionPerformed(evt);
            }
        });
        // The action panel stacks its rows by gridy: the button row at 0, auto-create at 1,
        // auto-connect at 2 and auto-connect-remote at 3.
        GridBagConstraints gridBagConstraints = new GridBagConstraints();
        gridBagConstraints.gridx = 0;
        gridBagConstraints.gridy = 1;
        gridBagConstraints.anchor = GridBagConstraints.LINE_START;
        gridBagConstraints.insets = new Insets(3, 3, 3, 3);
        actionPanel.add(autoCreateCheckbox, gridBagConstraints);

        FlowLayout flowLayout1 = new FlowLayout(FlowLayout.LEFT);
        flowLayout1.setAlignOnBaseline(true);
        buttonPanel.setLayout(flowLayout1);

        connectButton.setText(NbBundle.getMessage(DeviceManagerPanel.class, "DeviceManagerPanel.connectButton.text")); // NOI18N
        connectButton.setMaximumSize(new Dimension(113, 23));
        connectButton.setMinimumSize(new Dimension(77, 23));
        connectButton.setPreferredSize(new Dimension(110, 23));
        connectButton.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent evt) {
                connectButtonActionPerformed(evt);
            }
        });
        buttonPanel.add(connectButton);

        addNewDeviceButton.setText(NbBundle.getMessage(DeviceManagerPanel.class, "DeviceManagerPanel.addNewDeviceButton.text")); // NOI18N
        addNewDeviceButton.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent evt) {
                addNewDeviceButtonActionPerformed(evt);
            }
        });
        buttonPanel.add(addNewDeviceButton);

        rescanButton.setText(NbBundle.getMessage(DeviceManagerPanel.class, "DeviceManagerPanel.rescanButton.text")); // NOI18N
        rescanButton.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent evt) {
                rescanButtonActionPerformed(evt);
            }
        });
        buttonPanel.add(rescanButton);

        gridBagConstraints = new GridBagConstraints();
        gridBagConstraints.gridx = 0;
        gridBagConstraints.gridy = 0;
        actionPanel.add(buttonPanel, gridBagConstraints);

        autoConnectCheckbox.setText(NbBundle.getMessage(DeviceManagerPanel.class, "DeviceManagerPanel.autoConnectCheckbox.text")); // NOI18N
        autoConnectCheckbox.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent evt) {
                autoConnectCheckboxActionPerformed(evt);
            }
        });
        gridBagConstraints = new GridBagConstraints();
        gridBagConstraints.gridx = 0;
        gridBagConstraints.gridy = 2;
        gridBagConstraints.anchor = GridBagConstraints.LINE_START;
        gridBagConstraints.insets = new Insets(3, 3, 3, 3);
        actionPanel.add(autoConnectCheckbox, gridBagConstraints);

        autoConnectRemoteCheckbox.setText(NbBundle.getMessage(DeviceManagerPanel.class, "DeviceManagerPanel.autoConnectRemoteCheckbox.text")); // NOI18N
        autoConnectRemoteCheckbox.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent evt) {
                autoConnectRemoteCheckboxActionPerformed(evt);
            }
        });
        gridBagConstraints = new GridBagConstraints();
        gridBagConstraints.gridx = 0;
        gridBagConstraints.gridy = 3;
        gridBagConstraints.anchor = GridBagConstraints.LINE_START;
        // The 22-pixel left inset indents the remote box under the auto-connect box, whose state
        // enables or disables it.
        gridBagConstraints.insets = new Insets(0, 22, 5, 0);
        actionPanel.add(autoConnectRemoteCheckbox, gridBagConstraints);

        add(actionPanel, BorderLayout.PAGE_END);
    }// </editor-fold>//GEN-END:initComponents

    /**
     * Clears the manager's probe state and marks the graph's persist state as RESCAN before
     * updateDevices is called, so the device update starts with both already in place.
     */
    private void rescanButtonActionPerformed(ActionEvent evt) {
        DeviceManager.getInstance().clearProbeState();
        GraphOrganization.getInstance().setPersistState(PersistState.RESCAN);
        DeviceManager.getInstance().updateDevices();
    }

    /**
     * The dialog is modal, so setVisible blocks until it is closed. Only then does updateControls
     * run, so the panel shows the manager's state after any add.
     */
    private void addNewDeviceButtonActionPerformed(ActionEvent evt) {
        final JDialog dialog = new JDialog(WindowManager.getDefault().getMainWindow(), true);
        AddDevicePanel panel = new AddDevicePanel(manager,dialog);
        dialog.getContentPane().setLayout(new BorderLayout());
        dialog.getContentPane().add(panel,BorderLayout.CENTER);
        dialog.pack();
        Rectangle r = Utilities.getUsableScreenBounds();
        // Centres the dialog on the usable screen area. For example, a 1920 by 1080 area and a 400
        // by 300 dialog give the location (760, 390).
        dialog.setLocation((r.width/2) - dialog.getSize().width/2, (r.height/2) - dialog.getSize().height/2);
        dialog.setVisible(true);
        updateControls();
    }

    /**
     * Toggles the selected device between open and closed. The description is rewritten first, and
     * the icon is set to the target state before the open or close finishes.
     */
    private void connectButtonActionPerformed(ActionEvent evt) {
        if ( 0 == deviceTableModel.getRowCount() || 0 == deviceTable.getSelectedRowCount())
           return;

        int row = deviceTable.getSelectedRow();
        Device dev = deviceTableModel.getDeviceForRow(row);
        String suffix =  NbBundle.getMessage(DataSourceTableModel.class, "TXT_SpectrometerSuffix"); //$NON-NLS-1$
        deviceDescriptionTextArea.setText(dev.getModelName() + " " + suffix); //$NON-NLS-1$
        if ( true == dev.isOpen()) {
           // Closing needs the device's DeviceNode to supply its master thread. If SourceManager
           // finds no node, nothing is closed and the icon is left unchanged.
           DeviceNode node = SourceManager.lookupNode(dev);
           if (null != node) {
              iconLabel.setIcon(dev.getIcon(1));
              manager.closeDevice(dev,node.getMasterThread());
           }
        } else {
            iconLabel.setIcon(dev.getIcon(0));
            // Opening runs on a new thread so the Swing event thread is not blocked while the
            // device opens; the button label is not refreshed by this handler.
            new Thread(){
                public void run() {
                    manager.openDevice(dev);
                }
            }.start();
        }
    }

    /**
     * Backspace and Delete remove the selected device from the manager's previously specified
     * devices. An open device or an empty selection is ignored.
     */
    private void deviceTableKeyTyped(KeyEvent evt) {
        if ( evt.getKeyChar() == (char) 8 || evt.getKeyChar() == (char) 127) { //good for delete and backspace actually
            if ( 0 == deviceTableModel.getRowCount() || 0 == deviceTable.getSelectedRowCount())
                return;
            int row = deviceTable.getSelectedRow();
            Device dev = deviceTableModel.getDeviceForRow(row);
            // Only closed devices may be removed here.
            if ( dev.isOpen())
                return;
            manager.removePreviouslySpecifiedDevice(dev);
        }
    }

    /**
     * Each settings checkbox writes straight to the manager, so the change takes effect without a
     * separate apply step.
     */
    private void autoCreateCheckboxActionPerformed(ActionEvent evt) {
        manager.setAutoCreateSimulatorEnabled(autoCreateCheckbox.isSelected());
    }

    /**
     * Also enables the remote box only while auto-open is on, matching the rule in updateControls.
     */
    private void autoConnectCheckboxActionPerformed(ActionEvent evt) {
        boolean enabled = autoConnectCheckbox.isSelected();
        manager.setAutoOpenDevicesEnabled(enabled);
        autoConnectRemoteCheckbox.setEnabled(enabled);
    }

    private void autoConnectRemoteCheckboxActionPerformed(ActionEvent evt) {
        manager.setAutoOpenRemoteDevicesEnabled(autoConnectRemoteCheckbox.isSelected());
    }
    /**
     * Stopped by updateInfoAction after each refresh it triggers.
     */
    private Timer infoUpdate = null;
}
