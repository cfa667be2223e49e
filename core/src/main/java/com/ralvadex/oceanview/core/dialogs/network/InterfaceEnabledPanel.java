package com.ralvadex.oceanview.core.dialogs.network;

import com.ralvadex.oceanview.driverlayer.special.network.config.NetworkInterfaceConfiguration;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.util.List;

import javax.swing.JCheckBox;
import javax.swing.JPanel;

/**
 * Panel for viewing and editing whether a network interface is enabled or not.
 */
public class InterfaceEnabledPanel extends JPanel implements DeviceNetworkSettingsExecutor.Listener
{
    /** The executor used for querying and setting network configuration settings. */
    private final DeviceNetworkSettingsExecutor executor;

    /** The interface identifier. */
    private final int interfaceIndex;

    /** The interface enable checkbox. */
    private JCheckBox interfaceEnableCheckbox;

    /**
     * Registers with the executor before the controls exist, then fills them from the
     * configuration passed in. Later updates arrive through updateDeviceNetworkSettings.
     */
    public InterfaceEnabledPanel(DeviceNetworkSettingsExecutor exec, NetworkInterfaceConfiguration intf)
    {
        executor = exec;
        interfaceIndex = intf.getInterfaceIndex();
        executor.addNetworkSettingsListener(this);
        initComponents();
        updateControls(intf);
    }

    /**
     * Updates the controls with the current settings.
     * @param net the interface configuration with the current settings.
     */
    private void updateControls(NetworkInterfaceConfiguration net)
    {
        interfaceEnableCheckbox.setSelected(net.isEnabled());
        // Re-enables the checkbox that the action handler disables. That happens only here, so it
        // waits for a settings update that lists this interface.
        interfaceEnableCheckbox.setEnabled(true);
    }

    // <editor-fold defaultstate="collapsed" desc="Event Handlers" >
    @Override
    public void updateDeviceNetworkSettings(List<NetworkInterfaceConfiguration> intfs)
    {
        for(NetworkInterfaceConfiguration intf : intfs)
        {
            // Only the entry with this panel's interface index applies. If no entry matches, the
            // checkbox keeps its current state, including staying disabled.
            if(intf.getInterfaceIndex() == interfaceIndex)
            {
                updateControls(intf);
            }
        }
    }

    // </editor-fold>

    // <editor-fold defaultstate="collapsed" desc="Generated Code">
    private void initComponents()
    {// GEN-BEGIN:initComponents
        interfaceEnableCheckbox = new JCheckBox();

        interfaceEnableCheckbox.setText("Interface Enable");
        interfaceEnableCheckbox.addActionListener(new ActionListener()
        {
            @Override
            public void actionPerformed(ActionEvent evt)
            {
                interfaceEnableCheckboxActionPerformed(evt);
            }
        });

        add(interfaceEnableCheckbox);

    }// </editor-fold>//GEN-END:initComponents

    private void interfaceEnableCheckboxActionPerformed(ActionEvent evt)
    {//GEN-FIRST:event_interfaceEnableCheckboxActionPerformed
        // Blocks further toggles until a settings update for this interface re-enables the
        // checkbox through updateControls.
        interfaceEnableCheckbox.setEnabled(false);
        executor.setNetworkInterfaceEnable(interfaceIndex, interfaceEnableCheckbox.isSelected());
        // Re-queries the device so that listeners, this panel included, receive the settings after
        // the change.
        executor.updateNetworkDeviceSettings();

    }//GEN-LAST:event_interfaceEnableCheckboxActionPerformed
    // </editor-fold>
}
