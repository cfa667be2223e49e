/*
 * A Swing panel with a single gigabit checkbox for one wired Ethernet interface. It shows the
 * given configuration, writes changes through a DeviceNetworkSettingsExecutor, and listens to that
 * executor so each later report for the same interface index redraws the checkbox.
 */
package com.ralvadex.oceanview.core.dialogs.network;

import com.ralvadex.oceanview.driverlayer.special.network.config.DataLinkConfiguration;
import com.ralvadex.oceanview.driverlayer.special.network.config.NetworkInterfaceConfiguration;
import com.ralvadex.oceanview.driverlayer.special.network.config.WiredEthernetConfiguration;

import java.awt.BorderLayout;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.util.List;

import javax.swing.JCheckBox;
import javax.swing.JPanel;

public class WiredEthernetConfigurationPanel extends JPanel implements DeviceNetworkSettingsExecutor.Listener {

    private final DeviceNetworkSettingsExecutor executor;
    private final int interfaceIndex;
    
    public WiredEthernetConfigurationPanel(DeviceNetworkSettingsExecutor exec, WiredEthernetConfiguration intf, int index) {
        this.executor = exec;
        this.interfaceIndex = index;

        this.initComponents();
        
        this.updateControls(intf);
        
        this.executor.addNetworkSettingsListener(this);
    }

    
    /**
     * The checkbox is enabled only when the device supports gigabit switching. For example, a
     * report with support false and enabled true shows a checked but disabled box.
     */
    private void updateControls(WiredEthernetConfiguration config) {
        this.gigabitCheckbox.setEnabled(config.isGigabitEnableSupported());
        this.gigabitCheckbox.setSelected(config.isGigabitEnabled());
    }
    
    @Override
    public void updateDeviceNetworkSettings(List<NetworkInterfaceConfiguration> intfs) {
        for (NetworkInterfaceConfiguration intf : intfs) {
            if (intf.getInterfaceIndex() == this.interfaceIndex) {
                DataLinkConfiguration dataLink = intf.getDataLink();
                if (dataLink instanceof WiredEthernetConfiguration) {
                    WiredEthernetConfiguration wired = (WiredEthernetConfiguration) dataLink;
                    this.updateControls(wired);
                }
            }
        }
    }

    private void initComponents() {

        this.jPanel1 = new JPanel();
        this.gigabitCheckbox = new JCheckBox();

        this.setLayout(new BorderLayout());

        this.jPanel1.setLayout(new GridBagLayout());

        this.gigabitCheckbox.setText("Enable Gigabit Ethernet"); // NOI18N
        this.gigabitCheckbox.addActionListener(new ActionListener() {
            @Override
            public void actionPerformed(ActionEvent evt) {
                gigabitCheckboxActionPerformed(evt);
            }
        });
        this.jPanel1.add(this.gigabitCheckbox, new GridBagConstraints());

        this.add(this.jPanel1, BorderLayout.CENTER);
    }

    /**
     * The checkbox is disabled while the change is pending. The next matching report runs
     * updateControls, which enables it again if gigabit is supported.
     */
    private void gigabitCheckboxActionPerformed(ActionEvent evt) {
        this.gigabitCheckbox.setEnabled(false);
        this.executor.setGigabitEthernetEnable(this.interfaceIndex, this.gigabitCheckbox.isSelected());
        this.executor.updateNetworkDeviceSettings();
    }

    private JPanel jPanel1;
    private JCheckBox gigabitCheckbox;
}
