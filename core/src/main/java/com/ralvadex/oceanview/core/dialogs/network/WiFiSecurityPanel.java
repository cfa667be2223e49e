/*
 * A Swing panel that sets the WiFi security mode (open or WPA2) and passphrase for one network
 * interface through a DeviceNetworkSettingsExecutor. The constructor builds the controls, shows
 * the mode from the given configuration, then registers as an executor listener so that later
 * reports for the same interface index refresh the controls. Several handlers share the Apply
 * button's enabled state. Choosing open mode enables it, a passphrase of 8 to 32 characters
 * enables it, pressing Apply disables it, and a matching WiFi report enables it again. Apply sends
 * the mode, sends the passphrase only for WPA2, and then asks the executor to update the settings.
 */
package com.ralvadex.oceanview.core.dialogs.network;

import com.ralvadex.oceanview.driverlayer.special.network.config.DataLinkConfiguration;
import com.ralvadex.oceanview.driverlayer.special.network.config.NetworkInterfaceConfiguration;
import com.ralvadex.oceanview.driverlayer.special.network.config.WiFiConfiguration;
import com.ralvadex.oceanview.driverlayer.special.network.config.WiFiSecurity;

import java.awt.BorderLayout;
import java.awt.Dimension;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.KeyAdapter;
import java.awt.event.KeyEvent;
import java.util.List;

import javax.swing.DefaultComboBoxModel;
import javax.swing.JButton;
import javax.swing.JComboBox;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JTextField;
import javax.swing.event.DocumentEvent;
import javax.swing.event.DocumentListener;

public class WiFiSecurityPanel extends JPanel implements DeviceNetworkSettingsExecutor.Listener {

    /**
     * Receives the mode and passphrase writes and the settings-update requests, and delivers
     * interface reports back through updateDeviceNetworkSettings.
     */
    private final DeviceNetworkSettingsExecutor executor;
    /**
     * Selects which entry of each reported interface list belongs to this panel.
     */
    private final int interfaceIndex;
    
    /** Creates new form WiFiSecurityPanel */
    public WiFiSecurityPanel(DeviceNetworkSettingsExecutor exec, WiFiConfiguration wifiFeature, int index) {
        this.executor = exec;
        this.interfaceIndex = index;

        this.initComponents();
        
        // Replaces the placeholder string items from initComponents with the enum values, so that
        // getSelectedItem returns a WiFiSecurity.
        this.securityModeComboBox.removeAllItems();
        this.securityModeComboBox.addItem(WiFiSecurity.OPEN);
        this.securityModeComboBox.addItem(WiFiSecurity.WPA2);
        WiFiSecurity securityMode = wifiFeature.getWiFiSecurity();
        this.updateControls(securityMode);
        
        // Registration comes last, so a report can only reach the panel once its controls exist.
        this.executor.addNetworkSettingsListener(this);
    }


    /**
     * Apply starts enabled only for open mode, because WPA2 also needs a valid passphrase, which
     * passphraseFieldChanged checks.
     */
    private void updateControls(WiFiSecurity security) {
        this.securityModeComboBox.setSelectedItem(security);
        this.passphraseField.setEnabled(WiFiSecurity.WPA2 == security);
        this.applyButton.setEnabled(WiFiSecurity.OPEN == security);
    }
    
    @Override
    public void updateDeviceNetworkSettings(List<NetworkInterfaceConfiguration> intfs) {
        for (NetworkInterfaceConfiguration intf : intfs) {
            if (intf.getInterfaceIndex() == this.interfaceIndex) {
                DataLinkConfiguration dataLink = intf.getDataLink();
                if (dataLink instanceof WiFiConfiguration) {
                    WiFiConfiguration wifi = (WiFiConfiguration) dataLink;
                    WiFiSecurity mode = wifi.getWiFiSecurity();
                    this.updateControls(mode);   
                    // Overrides the open-only rule in updateControls, so that Apply is usable
                    // again after the disable in applyButtonActionPerformed, whatever the mode.
                    this.applyButton.setEnabled(true);
                }
            }
        }        
    }

    private void initComponents() {
        this.mainPanel = new JPanel();
        this.modeLabel = new JLabel();
        this.securityModeComboBox = new JComboBox();
        this.passphraseLabel = new JLabel();
        this.passphraseField = new JTextField();
        this.buttonPanel = new JPanel();
        this.applyButton = new JButton();
        this.refreshButton = new JButton();

        this.setLayout(new BorderLayout());

        this.mainPanel.setLayout(new GridBagLayout());

        this.modeLabel.setText("Security:"); // NOI18N
        GridBagConstraints gridBagConstraints = new GridBagConstraints();
        gridBagConstraints.anchor = GridBagConstraints.LINE_END;
        gridBagConstraints.insets = new Insets(5, 3, 5, 5);
        this.mainPanel.add(this.modeLabel, gridBagConstraints);

        // These strings are removed and replaced by the constructor.
        this.securityModeComboBox.setModel(new DefaultComboBoxModel(new String[] { "Open", "WPA2" })); // NOI18N
        this.securityModeComboBox.addActionListener(new ActionListener() {
            @Override
            public void actionPerformed(ActionEvent evt) {
                securityModeComboBoxActionPerformed(evt);
            }
        });
        gridBagConstraints = new GridBagConstraints();
        gridBagConstraints.anchor = GridBagConstraints.LINE_START;
        gridBagConstraints.insets = new Insets(5, 0, 5, 0);
        this.mainPanel.add(this.securityModeComboBox, gridBagConstraints);

        this.passphraseLabel.setText("Passphrase:"); // NOI18N
        gridBagConstraints = new GridBagConstraints();
        gridBagConstraints.gridx = 0;
        gridBagConstraints.gridy = 1;
        gridBagConstraints.anchor = GridBagConstraints.LINE_END;
        gridBagConstraints.insets = new Insets(0, 3, 0, 5);
        this.mainPanel.add(this.passphraseLabel, gridBagConstraints);

        // Typing is capped by passphraseFieldKeyTyped, and the 8-character minimum is enforced by
        // passphraseFieldChanged.
        this.passphraseField.setToolTipText("Passphrase must be between 8 and 32 characters long"); // NOI18N
        this.passphraseField.setPreferredSize(new Dimension(125, 20));
        this.passphraseField.addKeyListener(new KeyAdapter() {
            @Override
            public void keyTyped(KeyEvent evt) {
                passphraseFieldKeyTyped(evt);
            }
        });
        // A document listener also catches pastes and deletions, which produce no keyTyped event.
        this.passphraseField.getDocument().addDocumentListener(new DocumentListener() {
            @Override
            public void insertUpdate(DocumentEvent evt) {
                passphraseFieldChanged();
            }
            @Override
            public void removeUpdate(DocumentEvent evt) {
                passphraseFieldChanged();
            }
            @Override
            public void changedUpdate(DocumentEvent evt) {
                passphraseFieldChanged();
            }
        });
        gridBagConstraints = new GridBagConstraints();
        gridBagConstraints.gridx = 1;
        gridBagConstraints.gridy = 1;
        gridBagConstraints.gridwidth = 2;
        gridBagConstraints.anchor = GridBagConstraints.LINE_START;
        this.mainPanel.add(this.passphraseField, gridBagConstraints);

        this.applyButton.setText("Apply"); // NOI18N
        this.applyButton.addActionListener(new ActionListener() {
            @Override
            public void actionPerformed(ActionEvent evt) {
                applyButtonActionPerformed(evt);
            }
        });
        this.buttonPanel.add(this.applyButton);

        this.refreshButton.setText("Refresh"); // NOI18N
        this.refreshButton.addActionListener(new ActionListener() {
            @Override
            public void actionPerformed(ActionEvent evt) {
                refreshButtonActionPerformed(evt);
            }
        });
        this.buttonPanel.add(this.refreshButton);

        gridBagConstraints = new GridBagConstraints();
        gridBagConstraints.gridx = 0;
        gridBagConstraints.gridy = 3;
        gridBagConstraints.gridwidth = 2;
        this.mainPanel.add(this.buttonPanel, gridBagConstraints);

        this.add(this.mainPanel, BorderLayout.CENTER);
    }

    /**
     * Apply stays disabled from the moment it is pressed until a report for this interface
     * arrives.
     */
    private void applyButtonActionPerformed(ActionEvent evt) {

        this.applyButton.setEnabled(false);
        
        WiFiSecurity mode = (WiFiSecurity) this.securityModeComboBox.getSelectedItem();
        this.executor.setWiFiSecurity(this.interfaceIndex, mode);
 
        String passphraseString = this.passphraseField.getText();
        // The bytes use the platform default charset, so for non-ASCII text the byte count can
        // exceed the character count checked in the field.
        byte[] passPhrase = passphraseString.getBytes();
        // An empty field sends no passphrase, and open mode never sends one.
        if (passPhrase.length > 0 && WiFiSecurity.WPA2 == mode) {
            this.executor.setWiFiPassphrase(this.interfaceIndex, passPhrase);
        }

        
        // Asks for fresh settings, which reach this panel through updateDeviceNetworkSettings.
        this.executor.updateNetworkDeviceSettings();
    }

    private void refreshButtonActionPerformed(ActionEvent evt) {
        this.executor.updateNetworkDeviceSettings();
    }

    private void securityModeComboBoxActionPerformed(ActionEvent evt) {
        Object mode = this.securityModeComboBox.getSelectedItem();
        // Selections that are not WiFiSecurity values, such as the placeholder strings, are
        // ignored.
        if (mode instanceof WiFiSecurity) {
            this.passphraseField.setEnabled(mode == WiFiSecurity.WPA2);
            this.applyButton.setEnabled(mode == WiFiSecurity.OPEN);
        }
    }

    // The length is read before the typed character is added to the field.
    private void passphraseFieldKeyTyped(KeyEvent evt) {
        int length = this.passphraseField.getText().length();
        // A length above 31 means the field already holds 32 characters, so consuming the event
        // blocks a 33rd character; at 31 characters the keystroke goes through and the field
        // reaches 32.
        boolean max = (length > 31);
        if (max) {
            evt.consume();
        }
    }

    // Judged on the field's content after each edit, typed or pasted.
    private void passphraseFieldChanged() {
        int length = this.passphraseField.getText().length();
        // For example, 7 characters disable Apply, 8 enable it and 33 (possible by pasting)
        // disable it; the check applies whatever the selected mode.
        this.applyButton.setEnabled(length >= 8 && length <= 32);
    }

    private JPanel buttonPanel;
    private JButton applyButton;
    private JButton refreshButton;
    private JPanel mainPanel;
    private JLabel modeLabel;
    private JComboBox securityModeComboBox;
    private JLabel passphraseLabel;
    private JTextField passphraseField;
}
