/*
 * Builds a fixed-size Swing panel where the user picks one device for a given meta device and
 * serial. The constructor lays out the form, then finishSetup swaps in a table model filled from
 * DeviceList and registers the panel as the table's selection listener. Each selection change runs
 * updateControls, which fills the lower preview (icon by open state, model name, identification
 * string) and the upper section (meta device icon, description, serial) from the selected row. The
 * rescan button re-runs the DeviceManager probe and rebuilds the model, and callers read the
 * chosen identification string through getChoice.
 */
package com.ralvadex.oceanview.core.dialogs;

import com.ralvadex.oceanview.core.managers.DeviceManager;
import com.ralvadex.oceanview.core.misc.LoadLookAndFeel;
import com.ralvadex.oceanview.core.persistence.DeviceList;
import com.ralvadex.oceanview.driverlayer.interfaces.Device;
import com.ralvadex.oceanview.driverlayer.interfaces.MetaDevice;

import java.awt.Image;
import java.util.Vector;

import javax.swing.ImageIcon;
import javax.swing.ListSelectionModel;
import javax.swing.event.ListSelectionEvent;
import javax.swing.event.ListSelectionListener;
import javax.swing.table.DefaultTableModel;
import javax.swing.table.TableColumnModel;

import org.openide.util.ImageUtilities;
import org.openide.util.NbBundle;

/**
 * The panel is its own ListSelectionListener, so every selection change on deviceTable, including
 * those made by updateControls itself, arrives at valueChanged.
 */
public class DeviceSelectorPanel extends javax.swing.JPanel implements ListSelectionListener {

    /**
     * Serial text shown below the meta device description in the upper text area.
     */
    private String serial;
    /**
     * Meta device whose name, description and icon fill the upper section; its name also decides
     * whether the Flame mask image replaces its icon.
     */
    private MetaDevice mDevice;
    /**
     * Package-private and reassigned on every finishSetup call, which sets the same object on
     * deviceTable, so the two stay in step.
     */
    SourceTableModel deviceTableModel;

    /** Creates new form*/
    public DeviceSelectorPanel( MetaDevice mDev, String serial) {
        super();

        mDevice = mDev;
        this.serial = serial;
        
        // The form components must exist before the row-height adjustment and finishSetup touch
        // deviceTable.
        initComponents();
        
        // tell the table to adjust row heights.
        LoadLookAndFeel.adjustTableRowHeight(deviceTable);
        
        finishSetup();
    }

    private void finishSetup() {
        // Constructing the model re-collects the device list, so each call reflects the devices
        // known at that moment.
        deviceTableModel = new SourceTableModel();
        deviceTable.setModel(deviceTableModel);

        // With single selection, getSelectedRow identifies the one chosen row that updateControls
        // and getChoice read.
        deviceTable.getSelectionModel().setSelectionMode(ListSelectionModel.SINGLE_SELECTION);

        TableColumnModel columnModel = deviceTable.getColumnModel();
        // Preferred widths are set only for the index, name and serial columns; the location
        // column keeps its default width.
        columnModel.getColumn(0).setPreferredWidth(10);
        columnModel.getColumn(1).setPreferredWidth(125);
        columnModel.getColumn(2).setPreferredWidth(225);

        // Registered before updateControls runs, so the selection updateControls sets triggers
        // valueChanged; the rescan handler removes it first so it is never registered twice.
        deviceTable.getSelectionModel().addListSelectionListener(this);

        updateControls();        
    }

    private void updateControls() {
        
        // The localized label text takes the meta device name as its argument; it is applied at
        // the end of this method, after any nested updates.
        String deviceName = NbBundle.getMessage(DeviceSelectorPanel.class, "DeviceSelectorPanel.jLabel2.text", mDevice.getName());

        // A lone device is selected automatically; because the listener is already registered, a
        // change here runs updateControls again before this call continues.
        if(1 == deviceTableModel.getRowCount()) {
            deviceTable.getSelectionModel().setSelectionInterval(0, 0);
        }

        // Details are filled only when rows exist and one is selected, so row is at least 0 here.
        if( 0 != deviceTableModel.getRowCount() && 0 != deviceTable.getSelectedRowCount()) {
            int row = deviceTable.getSelectedRow();
            Device dev = deviceTableModel.getDeviceForRow(row);
            updateDescriptions(dev);
            // An open device shows icon 0 and a closed one icon 1.
            if(true == dev.isOpen()) {
                iconLabel.setIcon(dev.getIcon(0));
            } else {
                iconLabel.setIcon(dev.getIcon(1));
            }
            // A meta device whose name begins with "Flame" shows the mask image from
            // getSpecialIcon instead of its own icon 1.
            if(mDevice.getName().startsWith("Flame")){
                iconLabel1.setIcon(new ImageIcon(getSpecialIcon()));
            }else{
                iconLabel1.setIcon(mDevice.getIcon(1));
            }
        } else {
            // When rows exist but none is selected, selecting row 0 fires valueChanged, which
            // re-enters and takes the branch above.
            deviceTable.getSelectionModel().setSelectionInterval(0, 0);
        }

        // Runs after any nested call, so this outer call sets the label last.
        jLabel2.setText(deviceName);
    }
    
    private void updateDescriptions( Device dev ) {
        // The suffix follows the model name after one space, e.g. model "X" and suffix "Y" give "X
        // Y", then a blank line and the identification string; setText clears any earlier text
        // before the appends.
        String suffix = NbBundle.getMessage(DeviceSelectorPanel.class, "TXT_SpectrometerSuffix" );
        deviceDescriptionTextArea.setText(dev.getModelName() +" "+suffix);
        deviceDescriptionTextArea.append("\n\n");
        deviceDescriptionTextArea.append(  dev.getIdentificationString());
        // The upper area is rebuilt the same way from the meta device description and the serial
        // given to the constructor.
        deviceDescriptionTextArea1.setText(mDevice.getDescription());
        deviceDescriptionTextArea1.append("\n\n");
        deviceDescriptionTextArea1.append(  serial);
    }
    
    public String getChoice() {
        // Precondition: a row is selected; with none, getSelectedRow returns -1 and the row lookup
        // throws.
        int row = deviceTable.getSelectedRow();
        // In SourceTableModel column 2 holds the device's identification string, shown under the
        // Serial No. header.
        return (String)deviceTable.getModel().getValueAt(row,2);
    }

    public javax.swing.JTable getSelectTable(){
        // Returns the live table itself, so callers share its model and selection with this panel.
        return deviceTable;
    }

    /**
     *  Return the mask icon shown for Flame devices.
     */
    public Image getSpecialIcon() {
        // The path is resolved as a classpath resource; passing true lets ImageUtilities pick a
        // locale-specific variant when one exists.
        return ImageUtilities.loadImage("com/ralvadex/oceanview/core/resources/icons/flamez_mask.png", true);
    }
    
    /** This method is called from within the constructor to
     * initialize the form.
     * WARNING: Do NOT modify this code. The content of this method is
     * always regenerated by the Form Editor.
     */
    // <editor-fold defaultstate="collapsed" desc="Generated Code">//GEN-BEGIN:initComponents
    private void initComponents() {

        projectPanel = new javax.swing.JPanel();
        replacementPanel = new javax.swing.JPanel();
        iconPanel1 = new javax.swing.JPanel();
        iconLabel1 = new javax.swing.JLabel();
        jScrollPane3 = new javax.swing.JScrollPane();
        deviceDescriptionTextArea1 = new javax.swing.JTextArea();
        missingHint = new javax.swing.JPanel();
        jLabel2 = new javax.swing.JLabel();
        devicePanel = new javax.swing.JPanel();
        previewPanel = new javax.swing.JPanel();
        iconPanel = new javax.swing.JPanel();
        iconLabel = new javax.swing.JLabel();
        jScrollPane1 = new javax.swing.JScrollPane();
        deviceDescriptionTextArea = new javax.swing.JTextArea();
        tablePanel = new javax.swing.JPanel();
        jScrollPane2 = new javax.swing.JScrollPane();
        deviceTable = new javax.swing.JTable();
        rescanPanel = new javax.swing.JPanel();
        rescanButton = new javax.swing.JButton();
        jLabel3 = new javax.swing.JLabel();
        infoPanel = new javax.swing.JPanel();
        jLabel1 = new javax.swing.JLabel();

        setFont(getFont());
        // Minimum, maximum and preferred size are all 540 by 580, pinning the panel to one size
        // under layouts that respect these limits.
        setMaximumSize(new java.awt.Dimension(540, 580));
        setMinimumSize(new java.awt.Dimension(540, 580));
        setPreferredSize(new java.awt.Dimension(540, 580));
        setLayout(new java.awt.GridBagLayout());

        // Upper section: the meta device icon and description in replacementPanel, then the label
        // in missingHint below it.
        projectPanel.setBorder(javax.swing.BorderFactory.createTitledBorder(org.openide.util.NbBundle.getMessage(DeviceSelectorPanel.class, "DeviceSelectorPanel.projectPanel.border.title"))); // NOI18N
        projectPanel.setLayout(new java.awt.GridBagLayout());

        replacementPanel.setToolTipText(org.openide.util.NbBundle.getMessage(DeviceSelectorPanel.class, "DeviceSelectorPanel.replacementPanel.toolTipText")); // NOI18N
        replacementPanel.setMinimumSize(new java.awt.Dimension(142, 100));
        replacementPanel.setPreferredSize(new java.awt.Dimension(281, 100));

        iconPanel1.setMinimumSize(new java.awt.Dimension(100, 100));
        iconPanel1.setPreferredSize(new java.awt.Dimension(100, 100));
        iconPanel1.setRequestFocusEnabled(false);
        iconPanel1.setLayout(new java.awt.BorderLayout());

        org.openide.awt.Mnemonics.setLocalizedText(iconLabel1, org.openide.util.NbBundle.getMessage(DeviceSelectorPanel.class, "DeviceSelectorPanel.iconLabel1.text")); // NOI18N
        iconLabel1.setToolTipText(org.openide.util.NbBundle.getMessage(DeviceSelectorPanel.class, "DeviceSelectorPanel.iconLabel1.toolTipText")); // NOI18N
        iconPanel1.add(iconLabel1, java.awt.BorderLayout.CENTER);

        replacementPanel.add(iconPanel1);

        jScrollPane3.setToolTipText(org.openide.util.NbBundle.getMessage(DeviceSelectorPanel.class, "DeviceSelectorPanel.jScrollPane3.toolTipText")); // NOI18N
        jScrollPane3.setEnabled(false);

        deviceDescriptionTextArea1.setEditable(false);
        deviceDescriptionTextArea1.setColumns(20);
        deviceDescriptionTextArea1.setLineWrap(true);
        deviceDescriptionTextArea1.setRows(5);
        deviceDescriptionTextArea1.setToolTipText(org.openide.util.NbBundle.getMessage(DeviceSelectorPanel.class, "DeviceSelectorPanel.deviceDescriptionTextArea1.toolTipText")); // NOI18N
        deviceDescriptionTextArea1.setWrapStyleWord(true);
        // A fixed preferred size makes the scroll pane size its view to 164 by 80 whatever the
        // text length; line wrapping keeps long text within that width.
        deviceDescriptionTextArea1.setPreferredSize(new java.awt.Dimension(164, 80));
        jScrollPane3.setViewportView(deviceDescriptionTextArea1);

        replacementPanel.add(jScrollPane3);

        java.awt.GridBagConstraints gridBagConstraints = new java.awt.GridBagConstraints();
        gridBagConstraints.fill = java.awt.GridBagConstraints.HORIZONTAL;
        gridBagConstraints.anchor = java.awt.GridBagConstraints.WEST;
        gridBagConstraints.weightx = 1.0;
        gridBagConstraints.insets = new java.awt.Insets(0, 0, 10, 0);
        projectPanel.add(replacementPanel, gridBagConstraints);

        missingHint.setLayout(new java.awt.BorderLayout());

        // This text is replaced by updateControls with the meta device name filled in.
        org.openide.awt.Mnemonics.setLocalizedText(jLabel2, org.openide.util.NbBundle.getMessage(DeviceSelectorPanel.class, "DeviceSelectorPanel.jLabel2.text")); // NOI18N
        jLabel2.setToolTipText(org.openide.util.NbBundle.getMessage(DeviceSelectorPanel.class, "DeviceSelectorPanel.jLabel2.toolTipText")); // NOI18N
        missingHint.add(jLabel2, java.awt.BorderLayout.CENTER);

        jLabel2.getAccessibleContext().setAccessibleDescription(org.openide.util.NbBundle.getMessage(DeviceSelectorPanel.class, "DeviceSelectorPanel.jLabel2.AccessibleContext.accessibleDescription")); // NOI18N

        gridBagConstraints = new java.awt.GridBagConstraints();
        gridBagConstraints.gridy = 1;
        gridBagConstraints.fill = java.awt.GridBagConstraints.HORIZONTAL;
        gridBagConstraints.anchor = java.awt.GridBagConstraints.WEST;
        gridBagConstraints.insets = new java.awt.Insets(0, 10, 10, 10);
        projectPanel.add(missingHint, gridBagConstraints);

        gridBagConstraints = new java.awt.GridBagConstraints();
        gridBagConstraints.fill = java.awt.GridBagConstraints.HORIZONTAL;
        gridBagConstraints.weightx = 1.0;
        add(projectPanel, gridBagConstraints);

        // Lower section: the selected device preview, the device table and the rescan row, stacked
        // in grid rows 0 to 2.
        devicePanel.setBorder(javax.swing.BorderFactory.createTitledBorder(org.openide.util.NbBundle.getMessage(DeviceSelectorPanel.class, "DeviceSelectorPanel.devicePanel.border.title"))); // NOI18N
        devicePanel.setLayout(new java.awt.GridBagLayout());

        previewPanel.setMinimumSize(new java.awt.Dimension(142, 100));
        previewPanel.setPreferredSize(new java.awt.Dimension(281, 100));

        iconPanel.setMinimumSize(new java.awt.Dimension(100, 100));
        iconPanel.setPreferredSize(new java.awt.Dimension(100, 100));
        iconPanel.setRequestFocusEnabled(false);
        iconPanel.setLayout(new java.awt.BorderLayout());

        org.openide.awt.Mnemonics.setLocalizedText(iconLabel, org.openide.util.NbBundle.getMessage(DeviceSelectorPanel.class, "DeviceSelectorPanel.iconLabel.text")); // NOI18N
        iconPanel.add(iconLabel, java.awt.BorderLayout.CENTER);

        previewPanel.add(iconPanel);

        jScrollPane1.setEnabled(false);

        deviceDescriptionTextArea.setEditable(false);
        deviceDescriptionTextArea.setColumns(20);
        deviceDescriptionTextArea.setLineWrap(true);
        deviceDescriptionTextArea.setRows(5);
        deviceDescriptionTextArea.setWrapStyleWord(true);
        deviceDescriptionTextArea.setPreferredSize(new java.awt.Dimension(164, 80));
        jScrollPane1.setViewportView(deviceDescriptionTextArea);

        previewPanel.add(jScrollPane1);

        gridBagConstraints = new java.awt.GridBagConstraints();
        gridBagConstraints.fill = java.awt.GridBagConstraints.HORIZONTAL;
        gridBagConstraints.anchor = java.awt.GridBagConstraints.WEST;
        gridBagConstraints.weightx = 1.0;
        gridBagConstraints.insets = new java.awt.Insets(0, 0, 10, 0);
        devicePanel.add(previewPanel, gridBagConstraints);

        tablePanel.setLayout(new java.awt.BorderLayout());

        jScrollPane2.setPreferredSize(new java.awt.Dimension(454, 100));

        // Placeholder model with four empty rows; finishSetup replaces it with SourceTableModel
        // right after initComponents returns.
        deviceTable.setModel(new javax.swing.table.DefaultTableModel(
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
        jScrollPane2.setViewportView(deviceTable);

        tablePanel.add(jScrollPane2, java.awt.BorderLayout.CENTER);

        gridBagConstraints = new java.awt.GridBagConstraints();
        gridBagConstraints.gridy = 1;
        gridBagConstraints.fill = java.awt.GridBagConstraints.BOTH;
        gridBagConstraints.anchor = java.awt.GridBagConstraints.WEST;
        gridBagConstraints.weightx = 1.0;
        // The table is the only cell in devicePanel with vertical weight, so spare height inside
        // the section goes to it.
        gridBagConstraints.weighty = 1.0;
        gridBagConstraints.insets = new java.awt.Insets(0, 10, 0, 10);
        devicePanel.add(tablePanel, gridBagConstraints);

        rescanPanel.setLayout(new java.awt.GridBagLayout());

        org.openide.awt.Mnemonics.setLocalizedText(rescanButton, org.openide.util.NbBundle.getMessage(DeviceSelectorPanel.class, "DeviceSelectorPanel.rescanButton.text")); // NOI18N
        rescanButton.setToolTipText(org.openide.util.NbBundle.getMessage(DeviceSelectorPanel.class, "DeviceSelectorPanel.rescanButton.toolTipText")); // NOI18N
        // The listener runs on the event dispatch thread, so the rescan handler and the table
        // rebuild it performs happen there too.
        rescanButton.addActionListener(new java.awt.event.ActionListener() {
            public void actionPerformed(java.awt.event.ActionEvent evt) {
                rescanButtonActionPerformed(evt);
            }
        });
        gridBagConstraints = new java.awt.GridBagConstraints();
        // The button sits in column 1 on the right, while the label in column 0 takes the spare
        // width through its weightx.
        gridBagConstraints.gridx = 1;
        gridBagConstraints.fill = java.awt.GridBagConstraints.HORIZONTAL;
        gridBagConstraints.anchor = java.awt.GridBagConstraints.EAST;
        gridBagConstraints.insets = new java.awt.Insets(0, 0, 0, 10);
        rescanPanel.add(rescanButton, gridBagConstraints);

        org.openide.awt.Mnemonics.setLocalizedText(jLabel3, org.openide.util.NbBundle.getMessage(DeviceSelectorPanel.class, "DeviceSelectorPanel.jLabel3.text")); // NOI18N
        gridBagConstraints = new java.awt.GridBagConstraints();
        gridBagConstraints.gridx = 0;
        gridBagConstraints.fill = java.awt.GridBagConstraints.HORIZONTAL;
        gridBagConstraints.anchor = java.awt.GridBagConstraints.WEST;
        gridBagConstraints.weightx = 1.0;
        gridBagConstraints.insets = new java.awt.Insets(0, 10, 0, 0);
        rescanPanel.add(jLabel3, gridBagConstraints);

        gridBagConstraints = new java.awt.GridBagConstraints();
        gridBagConstraints.gridy = 2;
        gridBagConstraints.fill = java.awt.GridBagConstraints.HORIZONTAL;
        gridBagConstraints.anchor = java.awt.GridBagConstraints.WEST;
        gridBagConstraints.weightx = 1.0;
        devicePanel.add(rescanPanel, gridBagConstraints);

        gridBagConstraints = new java.awt.GridBagConstraints();
        gridBagConstraints.gridy = 1;
        gridBagConstraints.fill = java.awt.GridBagConstraints.BOTH;
        gridBagConstraints.weightx = 1.0;
        // Only devicePanel has vertical weight in the outer grid, so the device section absorbs
        // any extra height.
        gridBagConstraints.weighty = 1.0;
        add(devicePanel, gridBagConstraints);

        infoPanel.setLayout(new java.awt.BorderLayout());

        org.openide.awt.Mnemonics.setLocalizedText(jLabel1, org.openide.util.NbBundle.getMessage(DeviceSelectorPanel.class, "DeviceSelectorPanel.jLabel1.text")); // NOI18N
        infoPanel.add(jLabel1, java.awt.BorderLayout.CENTER);

        gridBagConstraints = new java.awt.GridBagConstraints();
        gridBagConstraints.gridx = 0;
        gridBagConstraints.gridy = 2;
        gridBagConstraints.fill = java.awt.GridBagConstraints.HORIZONTAL;
        gridBagConstraints.anchor = java.awt.GridBagConstraints.WEST;
        gridBagConstraints.insets = new java.awt.Insets(10, 10, 10, 10);
        add(infoPanel, gridBagConstraints);
    }// </editor-fold>//GEN-END:initComponents

    private void rescanButtonActionPerformed(java.awt.event.ActionEvent evt) {//GEN-FIRST:event_rescanButtonActionPerformed
        // Probe state is cleared before a new probe starts, and all three calls finish before
        // finishSetup builds the new model and collects devices again.
        DeviceManager.getInstance().clearProbeState();
        DeviceManager.getInstance().startDeviceProbe();
        DeviceManager.getInstance().waitForDeviceProbe();

        // finishSetup adds this listener again; removing it first keeps one registration,
        // otherwise every selection change would run updateControls twice.
        deviceTable.getSelectionModel().removeListSelectionListener(this);
        finishSetup();
    }//GEN-LAST:event_rescanButtonActionPerformed

    // Variables declaration - do not modify//GEN-BEGIN:variables
    private javax.swing.JTextArea deviceDescriptionTextArea;
    private javax.swing.JTextArea deviceDescriptionTextArea1;
    private javax.swing.JPanel devicePanel;
    private javax.swing.JTable deviceTable;
    private javax.swing.JLabel iconLabel;
    private javax.swing.JLabel iconLabel1;
    private javax.swing.JPanel iconPanel;
    private javax.swing.JPanel iconPanel1;
    private javax.swing.JPanel infoPanel;
    private javax.swing.JLabel jLabel1;
    private javax.swing.JLabel jLabel2;
    private javax.swing.JLabel jLabel3;
    private javax.swing.JScrollPane jScrollPane1;
    private javax.swing.JScrollPane jScrollPane2;
    private javax.swing.JScrollPane jScrollPane3;
    private javax.swing.JPanel missingHint;
    private javax.swing.JPanel previewPanel;
    private javax.swing.JPanel projectPanel;
    private javax.swing.JPanel replacementPanel;
    private javax.swing.JButton rescanButton;
    private javax.swing.JPanel rescanPanel;
    private javax.swing.JPanel tablePanel;
    // End of variables declaration//GEN-END:variables

    public void valueChanged(ListSelectionEvent e) {

        // Adjusting events are not filtered, so a mouse drag across rows can run updateControls
        // several times.
        updateControls();
    }

    /**
     * Read-only model whose rows come only from the devices Vector; DefaultTableModel's own data
     * vector is never read by these overrides.
     */
    private class SourceTableModel extends DefaultTableModel {

        /**
         * The Vector DeviceList returns, kept and indexed directly by row.
         */
        private Vector<Device> devices;

        public SourceTableModel() {
            super();
            
            // collectDevices runs before getDevices so the list reflects a fresh collection.
            DeviceList.getInstance().collectDevices();
            devices = DeviceList.getInstance().getDevices();
        }

        @Override
        public int getColumnCount() {
            return 4;
        }

        @Override
        public int getRowCount() {
            // Guards calls that arrive before devices is assigned, since the superclass
            // constructor runs before this constructor's body.
            if(null == devices) {
                return 0;
            }
            return devices.size();
        }

        @Override
        public String getColumnName(int index) {
            switch(index) {
                case 0:
                    return "#";
                case 1:
                    return "Name";
                case 2:
                    return "Serial No.";
                case 3:
                    return "Location";
                default:
                    return "";
            }
        }

        @Override
        public Class<?> getColumnClass(int index) {
            switch(index) {
                case 0:
                    // Declaring Integer lets JTable use its number renderer for the index column.
                    return Integer.class;
                case 1:
                    return String.class;
                case 2:
                    return String.class;
                case 3:
                    return String.class;
                default:
                    return Object.class;
            }
        }

        @Override
        public boolean isCellEditable(int row, int column) {
            return false;
        }

        @Override
        public Object getValueAt(int row, int column) {
            switch(column) {
                case 0:
                    // The index column shows the 0-based row position, so the first device appears
                    // as 0.
                    return new Integer(row);
                case 1:
                    return devices.get(row).getName();
                case 2:
                    return devices.get(row).getIdentificationString();
                case 3:
                    return devices.get(row).getDeviceBusLocation();
                default:
                    return new Object();
            }
        }

        public Device getDeviceForRow(int row) {
            // Rows are positions in devices; a row outside 0 to size minus 1, including -1 for no
            // selection, makes Vector.get throw.
            return devices.get(row);
        }
    }
}
