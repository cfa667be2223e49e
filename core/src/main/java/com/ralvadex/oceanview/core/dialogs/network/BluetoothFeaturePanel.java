/*
 * Shows a device's Bluetooth configuration in a Swing panel and turns user actions into device
 * requests. The constructor builds the components, swaps in an empty list model, creates a
 * BluetoothSettingsExecutor for the device node and request sender, registers the panel as its
 * listener, and asks for the current configuration. When the executor reports a read
 * configuration, updateBluetoothSettings refreshes the labels, the list of paired names and the
 * map from name to address. The enable checkbox, the discovery button and the remove button each
 * send one request through that same executor. Removal also asks for a fresh read so that the list
 * follows the device.
 */
package com.ralvadex.oceanview.core.dialogs.network;

import com.ralvadex.oceanview.core.node.source.DeviceNode;
import com.ralvadex.oceanview.driverlayer.feature.FileUtilities;
import com.ralvadex.oceanview.driverlayer.interfaces.SpecialDeviceRequestExecutor;
import com.ralvadex.oceanview.driverlayer.special.network.config.MACAddress;
import com.ralvadex.oceanview.driverlayer.special.network.requests.ReadBluetoothRequest;

import java.awt.BorderLayout;
import java.awt.Dimension;
import java.awt.Font;
import java.awt.GridBagLayout;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.HashMap;
import java.util.Map;
import java.util.Properties;

import javax.swing.AbstractListModel;
import javax.swing.BorderFactory;
import javax.swing.DefaultListModel;
import javax.swing.JButton;
import javax.swing.JCheckBox;
import javax.swing.JLabel;
import javax.swing.JList;
import javax.swing.JPanel;
import javax.swing.JScrollPane;

import org.openide.awt.Mnemonics;
import org.openide.util.Exceptions;
import org.openide.util.NbBundle;

/**
 * Bluetooth communication feature interface panel
 * Communicates to the device representative class through the BluetoothSettingsExecutor
 */
public class BluetoothFeaturePanel extends JPanel implements BluetoothSettingsExecutor.Listener 
{
    /**
     * Created and owned by this panel in the constructor; each request the panel sends, and each
     * configuration it receives, passes through this one executor.
     */
    private final BluetoothSettingsExecutor executor;

    /**
     * Holds the trimmed device name after each configuration update; during the update it briefly
     * holds the address first.
     */
    private String bTName;
    /**
     * Lookup address copied from the last configuration read; updateBluetoothSettings is the only
     * method that assigns it.
     */
    private String bTAddr;
    /**
     * Built by appending the literal name directly to the string returned by
     * FileUtilities.application(), with no separator added here.
     */
    private final String settingsFileName = FileUtilities.application() + 
        "bluetooth";

    /**
     * Model behind pairList, holding the paired device names in the order the configuration
     * returns them; it is cleared and refilled on each update.
     */
    protected DefaultListModel nameListModel;
    /**
     * Maps each displayed name to its MAC address so the remove handler can turn the selected name
     * into an address; replaced as a whole on each update and empty until the first one.
     */
    protected Map<String, MACAddress> pairs = new HashMap<>();
    private JLabel addrNameLabel;
    private JLabel chNumberLabel;
    private JLabel devNameLabel;
    private JButton discoveryButton;
    private JCheckBox enableCheckBox;
    private JLabel jLabel1;
    private JLabel jLabel2;
    private JLabel jLabel3;
    private JPanel jPanel1;
    private JPanel jPanel2;
    private JPanel jPanel3;
    private JScrollPane jScrollPane1;
    private JPanel mainPanel;
    private JList<String> pairList;
    private JButton removeButton;

    /**
     * Constructor
     * @param device the reference to the {@link com.ralvadex.oceanview.core.node.source.DeviceNode} from the nodes tree.
     * This node represents the device.
     * @param feature reference to the active bluetooth special device feature request handler.
     */
    public BluetoothFeaturePanel(DeviceNode device, 
        SpecialDeviceRequestExecutor feature) 
    {
        // Must run first, because every component field stays null until initComponents creates
        // it, and the next lines use pairList.
        initComponents();

        // Replaces the placeholder model that initComponents installs, so the list starts empty
        // and later holds only device data.
        nameListModel = new DefaultListModel<>();
        pairList.setModel(nameListModel);

        // Created after the components exist, because a reply to the read below calls
        // updateBluetoothSettings, which writes to those components.
        this.executor = new BluetoothSettingsExecutor(device, feature);
        // Registering before the read request is sent means this panel is already in the listener
        // set whenever the reply is dispatched.
        this.executor.addBluetoothSettingsListener(this);
        
        // request internal Bluetooth configuration
        this.executor.updateBtDeviceSettings();
    }

    /**
     * Updates the panel GUI to show the current settings in 
     * the Bluetooth feature interface.
     * @param req The Bluetooth configuration request object.
     */
    @Override
    public void updateBluetoothSettings(ReadBluetoothRequest req)
    {
        // Runs on the Swing event thread, because the executor delivers results through
        // SwingUtilities.invokeLater, so the components can be updated directly here.
        enableCheckBox.setSelected( req.getConfiguration().isEnable());
        // The prefix is plain string concatenation, not padding: channel 5 shows as 005 and
        // channel 12 shows as 0012.
        chNumberLabel.setText("00" + req.getConfiguration().getChannelNum());
        
        // Bluetooth device's address
        this.bTName = req.getConfiguration().getDevAddress();
        // bTName carries the address only long enough to display it; it is overwritten with the
        // trimmed name, so spaces around the device name never reach devNameLabel.
        addrNameLabel.setText(this.bTName);
        // Bluetooth device's name
        this.bTName = req.getConfiguration().getDevName().trim();
        devNameLabel.setText(this.bTName);

        // Clearing first makes repeated updates replace the list rather than grow it; names are
        // then added in configuration order.
        nameListModel.removeAllElements();
        for(String nameTag :req.getConfiguration().getPairedNames())
        {
            nameListModel.addElement(nameTag);
        }
        // list of the paired devices
        this.pairs = req.getConfiguration().getDevPairs();
        // The pairs map is replaced just above in the same update as the list, so the remove
        // handler looks names up in the map that matches what is shown.
        this.bTAddr = req.getConfiguration().getLookupAddress();
    }
    
    /**
     * Method to store the Bluetooth name and address into the settings file
     *
     * Not used
     */
    private void persistSettings()
    {
        FileOutputStream os = null;
        FileInputStream is = null;
        try
        {
            Properties property = new Properties();
            File configFile = new File(this.settingsFileName);
            is = new FileInputStream(configFile);
            property.load(is);
            
            property.setProperty(this.bTName, this.bTAddr);
            os = new FileOutputStream(configFile);
            property.store(os, "Bluetooth settings");      
        }
        catch (IOException ioe)
        {
            Exceptions.printStackTrace(ioe);
        }
        finally
        {
            try
            {
                if (os != null)
                {
                    os.close();
                }
            }
            catch (IOException ioe)
            {
                Exceptions.printStackTrace(ioe);
            }
            try
            {
                if (is != null)
                {
                    is.close();
                }
            }
            catch (IOException ioe)
            {
                Exceptions.printStackTrace(ioe);
            }
        }
    }
    
    /** This method is called from within the constructor to
     * initialize the form.
     * WARNING: Do NOT modify this code. The content of this method is
     * always regenerated by the Form Editor.
     */
    // <editor-fold defaultstate="collapsed" desc="Generated Code">                          
    private void initComponents() {
        java.awt.GridBagConstraints gridBagConstraints;

        mainPanel = new JPanel();
        jPanel1 = new JPanel();
        jLabel1 = new JLabel();
        devNameLabel = new JLabel();
        jLabel3 = new JLabel();
        chNumberLabel = new JLabel();
        jLabel2 = new JLabel();
        addrNameLabel = new JLabel();
        jPanel2 = new JPanel();
        jScrollPane1 = new JScrollPane();
        pairList = new JList<>();
        discoveryButton = new JButton();
        removeButton = new JButton();
        jPanel3 = new JPanel();
        enableCheckBox = new JCheckBox();

        // The outer border title and every caption below come from the resource bundle under keys
        // named after this class.
        setBorder(BorderFactory.createTitledBorder(NbBundle.getMessage(
                BluetoothFeaturePanel.class,
                "BluetoothFeaturePanel.border.title"))); // NOI18N
        setLayout(new BorderLayout());

        mainPanel.setPreferredSize(new Dimension(300, 300));
        mainPanel.setLayout(new GridBagLayout());

        jPanel1.setBorder(BorderFactory.createTitledBorder(NbBundle.getMessage(
                BluetoothFeaturePanel.class,
                "BluetoothFeaturePanel.jPanel1.border.title"))); // NOI18N
        jPanel1.setLayout(new GridBagLayout());

        // Style value 1 is Font.BOLD, so the three caption labels are drawn as bold 13-point text.
        jLabel1.setFont(new Font("Tahoma", 1, 13)); // NOI18N
        Mnemonics.setLocalizedText(jLabel1, NbBundle.getMessage(
                BluetoothFeaturePanel.class,
                "BluetoothFeaturePanel.jLabel1.text")); // NOI18N
        // Each component gets a fresh GridBagConstraints, so settings such as insets or fill never
        // carry over from one component to the next.
        gridBagConstraints = new java.awt.GridBagConstraints();
        gridBagConstraints.gridy = 1;
        gridBagConstraints.anchor = java.awt.GridBagConstraints.WEST;
        gridBagConstraints.insets = new java.awt.Insets(0, 0, 4, 0);
        jPanel1.add(jLabel1, gridBagConstraints);

        Mnemonics.setLocalizedText(devNameLabel, NbBundle.getMessage(
                BluetoothFeaturePanel.class,
                "BluetoothFeaturePanel.devNameLabel.text")); // NOI18N
        gridBagConstraints = new java.awt.GridBagConstraints();
        gridBagConstraints.gridx = 1;
        gridBagConstraints.gridy = 1;
        gridBagConstraints.anchor = java.awt.GridBagConstraints.LINE_START;
        gridBagConstraints.insets = new java.awt.Insets(0, 4, 4, 0);
        jPanel1.add(devNameLabel, gridBagConstraints);
        devNameLabel.getAccessibleContext().setAccessibleName(NbBundle.getMessage(
                BluetoothFeaturePanel.class,
                "BluetoothFeaturePanel.devNameLabel.AccessibleContext.accessibleName")); // NOI18N

        jLabel3.setFont(new Font("Tahoma", 1, 13)); // NOI18N
        Mnemonics.setLocalizedText(jLabel3, NbBundle.getMessage(
                BluetoothFeaturePanel.class,
                "BluetoothFeaturePanel.jLabel3.text")); // NOI18N
        gridBagConstraints = new java.awt.GridBagConstraints();
        gridBagConstraints.gridy = 3;
        gridBagConstraints.fill = java.awt.GridBagConstraints.HORIZONTAL;
        gridBagConstraints.anchor = java.awt.GridBagConstraints.WEST;
        gridBagConstraints.insets = new java.awt.Insets(0, 0, 4, 0);
        jPanel1.add(jLabel3, gridBagConstraints);

        Mnemonics.setLocalizedText(chNumberLabel, NbBundle.getMessage(
                BluetoothFeaturePanel.class,
                "BluetoothFeaturePanel.chNumberLabel.text")); // NOI18N
        gridBagConstraints = new java.awt.GridBagConstraints();
        gridBagConstraints.gridx = 1;
        gridBagConstraints.gridy = 3;
        gridBagConstraints.anchor = java.awt.GridBagConstraints.LINE_START;
        gridBagConstraints.insets = new java.awt.Insets(0, 4, 4, 0);
        jPanel1.add(chNumberLabel, gridBagConstraints);

        jLabel2.setFont(new Font("Tahoma", 1, 13)); // NOI18N
        Mnemonics.setLocalizedText(jLabel2, NbBundle.getMessage(
                BluetoothFeaturePanel.class,
                "BluetoothFeaturePanel.jLabel2.text")); // NOI18N
        gridBagConstraints = new java.awt.GridBagConstraints();
        gridBagConstraints.gridy = 2;
        gridBagConstraints.anchor = java.awt.GridBagConstraints.WEST;
        gridBagConstraints.insets = new java.awt.Insets(0, 0, 4, 0);
        jPanel1.add(jLabel2, gridBagConstraints);

        Mnemonics.setLocalizedText(addrNameLabel, NbBundle.getMessage(
                BluetoothFeaturePanel.class,
                "BluetoothFeaturePanel.addrNameLabel.text")); // NOI18N
        gridBagConstraints = new java.awt.GridBagConstraints();
        gridBagConstraints.gridy = 2;
        gridBagConstraints.anchor = java.awt.GridBagConstraints.LINE_START;
        gridBagConstraints.insets = new java.awt.Insets(0, 4, 4, 0);
        jPanel1.add(addrNameLabel, gridBagConstraints);

        // The information sub-panel sits in row 1 of mainPanel, above the pairing panel in row 2.
        gridBagConstraints = new java.awt.GridBagConstraints();
        gridBagConstraints.gridy = 1;
        gridBagConstraints.ipadx = 2;
        gridBagConstraints.ipady = 2;
        gridBagConstraints.anchor = java.awt.GridBagConstraints.LINE_START;
        gridBagConstraints.insets = new java.awt.Insets(0, 0, 6, 0);
        mainPanel.add(jPanel1, gridBagConstraints);

        jPanel2.setBorder(BorderFactory.createTitledBorder(NbBundle.getMessage(
                BluetoothFeaturePanel.class,
                "BluetoothFeaturePanel.jPanel2.border.title"))); // NOI18N
        jPanel2.setLayout(new GridBagLayout());

        // Placeholder entries for the form editor; the constructor installs nameListModel right
        // after initComponents returns, so the list starts empty instead of showing these.
        pairList.setModel(new AbstractListModel<String>()
        {
            String[] strings = 
                { 
                    "Device-A", 
                    "Device-B", 
                    "Device-C", 
                    " ", };

            public int getSize() { return strings.length; }
            public String getElementAt(int i) { return strings[i]; }
        });
        jScrollPane1.setViewportView(pairList);

        gridBagConstraints = new java.awt.GridBagConstraints();
        // The scroll pane spans two rows so the discovery and remove buttons added next can stack
        // beside it, one per row, while it takes the extra width.
        gridBagConstraints.gridheight = 2;
        gridBagConstraints.fill = java.awt.GridBagConstraints.HORIZONTAL;
        gridBagConstraints.weightx = 1.0;
        jPanel2.add(jScrollPane1, gridBagConstraints);

        Mnemonics.setLocalizedText(discoveryButton, NbBundle.getMessage(
                BluetoothFeaturePanel.class,
                "BluetoothFeaturePanel.discoveryButton.text")); // NOI18N
        // Each listener only forwards to a private handler below, keeping the logic outside the
        // generated block.
        discoveryButton.addActionListener(new ActionListener() {
            public void actionPerformed(java.awt.event.ActionEvent evt) {
                discoveryButtonActionPerformed(evt);
            }
        });
        gridBagConstraints = new java.awt.GridBagConstraints();
        gridBagConstraints.insets = new java.awt.Insets(0, 4, 0, 0);
        jPanel2.add(discoveryButton, gridBagConstraints);

        Mnemonics.setLocalizedText(removeButton, NbBundle.getMessage(
                BluetoothFeaturePanel.class,
                "BluetoothFeaturePanel.removeButton.text")); // NOI18N
        removeButton.addActionListener(new ActionListener() {
            public void actionPerformed(java.awt.event.ActionEvent evt) {
                removeButtonActionPerformed(evt);
            }
        });
        gridBagConstraints = new java.awt.GridBagConstraints();
        gridBagConstraints.gridy = 1;
        jPanel2.add(removeButton, gridBagConstraints);

        gridBagConstraints = new java.awt.GridBagConstraints();
        gridBagConstraints.gridy = 2;
        gridBagConstraints.gridwidth = 2;
        gridBagConstraints.fill = java.awt.GridBagConstraints.HORIZONTAL;
        gridBagConstraints.anchor = java.awt.GridBagConstraints.LINE_START;
        gridBagConstraints.weightx = 1.0;
        // The pairing panel spans two columns with horizontal fill, so it stretches across
        // mainPanel's width.
        gridBagConstraints.insets = new java.awt.Insets(10, 4, 10, 4);
        mainPanel.add(jPanel2, gridBagConstraints);

        jPanel3.setLayout(new GridBagLayout());

        Mnemonics.setLocalizedText(enableCheckBox, NbBundle.getMessage(
                BluetoothFeaturePanel.class,
                "BluetoothFeaturePanel.enableCheckBox.text")); // NOI18N
        enableCheckBox.addActionListener(new ActionListener() {
            public void actionPerformed(java.awt.event.ActionEvent evt) {
                enableCheckBoxActionPerformed(evt);
            }
        });
        gridBagConstraints = new java.awt.GridBagConstraints();
        gridBagConstraints.insets = new java.awt.Insets(0, 0, 8, 0);
        jPanel3.add(enableCheckBox, gridBagConstraints);

        gridBagConstraints = new java.awt.GridBagConstraints();
        gridBagConstraints.anchor = java.awt.GridBagConstraints.LINE_START;
        mainPanel.add(jPanel3, gridBagConstraints);

        // Placing mainPanel in the BorderLayout centre lets it take all the space inside the
        // titled border.
        add(mainPanel, java.awt.BorderLayout.CENTER);
    }                        
    
    /**
     * Handler of the Bluetooth function to write a discover request into the feature.
     */
    private void discoveryButtonActionPerformed(ActionEvent evt) 
    {
        // Always sends true; completion of this request triggers no refresh, because the executor
        // passes only read-configuration results to its listeners.
        System.out.println("Discovery pair action");
        executor.setDiscoverReq(true);
    }                                               

    /**
     * Handler of the Bluetooth feature to enable / disable the internal 
     * Bluetooth module.
     */
    private void enableCheckBoxActionPerformed(ActionEvent evt) 
    {
        System.out.println("Enable BT action");
        
        // The state produced by the click is sent as it is; the checkbox changes again only when a
        // later configuration read arrives and sets it from the device.
        if(enableCheckBox.isSelected() == true)
        {
            executor.setEnableReq(true);
        }
        else
        {
            executor.setEnableReq(false);
        }
    }                                               

    /**
     * Removes the selected pairing from the device, then asks for a fresh read so the list is
     * rebuilt from the device's reply rather than edited locally.
     */
    private void removeButtonActionPerformed(ActionEvent evt) 
    {
        System.out.println("Remove pair action");
        
        String value = pairList.getSelectedValue();
        // getSelectedValue returns null when nothing is selected, and then nothing is sent;
        // otherwise the name is mapped to its address through pairs before the removal request is
        // built.
        if(null != value)
        {
            // the BT command request to remove the selected pair related to the value
            executor.removePairReq(pairs.get(value));
            // the BT command request to update the device configuration after removal
            executor.updateBtDeviceSettings();
        }
    }  
}
