package com.ralvadex.oceanview.core.dialogs.network;

import com.ralvadex.oceanview.driverlayer.special.network.config.IPv4Configuration;
import com.ralvadex.oceanview.driverlayer.special.network.config.NetworkConfiguration;
import com.ralvadex.oceanview.driverlayer.special.network.config.NetworkInterfaceConfiguration;

import java.util.List;

/**
 * Displays information about the network settings for the multicast support.
 */
public class IPv4MulticastPanel extends javax.swing.JPanel implements DeviceNetworkSettingsExecutor.Listener {

    private final DeviceNetworkSettingsExecutor executor;
    private final int interfaceIndex;

    /**
     * Creates new form IPv4MulticastPanel
     */
    public IPv4MulticastPanel(DeviceNetworkSettingsExecutor exec, IPv4Configuration.Multicast multicast, int index) {
        this.executor = exec;
        // The panel registers for settings updates before its controls exist, so any change that
        // calls back during registration would reach fields that are still null.
        this.executor.addNetworkSettingsListener(this);
        initComponents();
        this.interfaceIndex = index;
        updateControls(multicast);
    }

    /**
     * This is the only place that re-enables the checkbox after a click has disabled it, so an
     * incoming settings update is what unlocks it again.
     */
    private void updateControls(IPv4Configuration.Multicast multicast) {
        this.multicastEnableCheckbox.setEnabled(true);
        this.multicastEnableCheckbox.setSelected(multicast.isMulticastGroupEnabled());
    }

    @Override
    public void updateDeviceNetworkSettings(List<NetworkInterfaceConfiguration> intfs) {
        for (final NetworkInterfaceConfiguration intf : intfs) {
            if (intf.getInterfaceIndex() == this.interfaceIndex) {
                List<NetworkConfiguration> nets = intf.getNetworks();
                // the first multicast network of the matching interface is considered
                for (NetworkConfiguration net : nets) {
                    if (net instanceof IPv4Configuration.Multicast) {
                        IPv4Configuration.Multicast multicast = (IPv4Configuration.Multicast) net;
                        updateControls(multicast);
                        // Returning here also skips any later interface with the same index. If
                        // no network is multicast, the checkbox keeps its current state,
                        // including disabled after a click.
                        return;
                    }
                }
            }
        }
    }

    /**
     * This method is called from within the constructor to initialize the form.
     */
    @SuppressWarnings("unchecked")
    // <editor-fold defaultstate="collapsed" desc="Generated Code">//GEN-BEGIN:initComponents
    private void initComponents() {

        jPanel1 = new javax.swing.JPanel();
        multicastEnableCheckbox = new javax.swing.JCheckBox();

        setLayout(new java.awt.BorderLayout());

        jPanel1.setLayout(new java.awt.GridBagLayout());

        multicastEnableCheckbox.setText("Enable multicast (discovery)");
        multicastEnableCheckbox.addActionListener(new java.awt.event.ActionListener() {
            public void actionPerformed(java.awt.event.ActionEvent evt) {
                multicastEnableCheckboxActionPerformed(evt);
            }
        });
        java.awt.GridBagConstraints gridBagConstraints = new java.awt.GridBagConstraints();
        gridBagConstraints.gridwidth = 2;
        gridBagConstraints.anchor = java.awt.GridBagConstraints.LINE_START;
        gridBagConstraints.insets = new java.awt.Insets(5, 5, 5, 0);
        jPanel1.add(multicastEnableCheckbox, gridBagConstraints);

        add(jPanel1, java.awt.BorderLayout.CENTER);
    }// </editor-fold>//GEN-END:initComponents

    private void multicastEnableCheckboxActionPerformed(java.awt.event.ActionEvent evt) {//GEN-FIRST:event_multicastEnableCheckboxActionPerformed
        // The checkbox stays disabled until the next matching settings update reaches
        // updateControls. This blocks repeat clicks while a change is pending.
        multicastEnableCheckbox.setEnabled(false);
        // The new flag is stored before the settings are pushed, so the push carries the selection
        // just made.
        executor.setIPv4MulticastEnable(interfaceIndex, multicastEnableCheckbox.isSelected());
        executor.updateNetworkDeviceSettings();
    }//GEN-LAST:event_multicastEnableCheckboxActionPerformed


    // Variables declaration - do not modify//GEN-BEGIN:variables
    private javax.swing.JPanel jPanel1;
    private javax.swing.JCheckBox multicastEnableCheckbox;
    // End of variables declaration//GEN-END:variables
}
