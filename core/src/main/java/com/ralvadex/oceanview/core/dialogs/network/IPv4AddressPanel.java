/*
 * Edits the IPv4 settings of one network interface: the DHCP switch, the list of subnet addresses
 * and the gateway. Each user change follows the same cycle: disableControls greys out the editing
 * controls, the change goes to the settings executor for this panel's interface index, and
 * updateNetworkDeviceSettings is requested. Controls are enabled again only by updateControls,
 * which runs once from the constructor and then from the listener callback whenever the reported
 * interfaces include this interface's IPv4 configuration. checkEnables and checkGateway derive
 * each control's enabled state from the DHCP checkbox, the list contents and whether the gateway
 * text parses.
 */
package com.ralvadex.oceanview.core.dialogs.network;

import com.ralvadex.oceanview.driverlayer.special.network.config.IPv4Address;
import com.ralvadex.oceanview.driverlayer.special.network.config.IPv4Configuration;
import com.ralvadex.oceanview.driverlayer.special.network.config.IPv4SubnetAddress;
import com.ralvadex.oceanview.driverlayer.special.network.config.NetworkConfiguration;
import com.ralvadex.oceanview.driverlayer.special.network.config.NetworkInterfaceConfiguration;

import java.awt.Color;
import java.awt.Container;
import java.util.List;

import javax.swing.DefaultListModel;
import javax.swing.JFrame;
import javax.swing.JPanel;
import javax.swing.JRootPane;

/**
 * Panel for editing IPv4 address settings.  This supports both manual IPv4 addressing as
 * well as DHCP based addressing.
 */
public class IPv4AddressPanel extends JPanel implements DeviceNetworkSettingsExecutor.Listener
{
  /** The command executor for performing these network settings commands */
  protected DeviceNetworkSettingsExecutor executor;
  /** The GUI list elements for displaying address fields */
  protected DefaultListModel addressListModel;
  /** The interface index for these settings */
  protected int interfaceIndex;
  
  /** Creates new form IPv4AddressPanel */
  public IPv4AddressPanel(DeviceNetworkSettingsExecutor exec, IPv4Configuration ipv4Conf, int index)
  {
    executor = exec;
    interfaceIndex = index;
    // initComponents must run before any control is touched below. It installs a designer list
    // model that is replaced two steps later.
    initComponents();
    dhcpCheckbox.setSelected(ipv4Conf.isDHCPEnabled());
    // The list is backed by addressListModel, which updateControls clears and refills, so the
    // model must exist before updateControls runs at the end of the constructor.
    addressListModel = new DefaultListModel();
    ipv4AddressList.setModel(addressListModel);
    executor.addNetworkSettingsListener(this);
    // Shows the initial configuration and sets the enable states, through the same path used for
    // every later update.
    updateControls(ipv4Conf);
  }

  /**
   * With DHCP on, the address list, Add and Remove are disabled. With DHCP off, Remove
   * additionally needs at least one address in the list. The gateway controls are decided
   * separately by checkGateway.
   */
  protected void checkEnables()
  {
    dhcpCheckbox.setEnabled(true);
    boolean dhcp = dhcpCheckbox.isSelected();
    ipv4AddressList.setEnabled(!dhcp);
    addAddressButton.setEnabled(!dhcp);
    removeAddressButton.setEnabled(!dhcp && !addressListModel.isEmpty());
    checkGateway();
  }
  
  /**
   * Runs before each change is sent and greys out the DHCP checkbox and the address controls. The
   * gateway field, its Apply button and Refresh are left as they are. Only checkEnables, reached
   * through updateControls, turns the greyed controls back on.
   */
  protected void disableControls()
  {
    dhcpCheckbox.setEnabled(false);
    ipv4AddressList.setEnabled(false);
    addAddressButton.setEnabled(false);
    removeAddressButton.setEnabled(false);
  }
  
  /**
   * Validity is decided solely by whether createFromDottedQuad returns non-null. An invalid text
   * paints the field red and disables Apply. With DHCP on, the field and Apply are both disabled,
   * but the colour still reflects validity. So DHCP off with a parsable text gives an enabled
   * field, an enabled Apply and a white background.
   */
  private void checkGateway()
  {
    final boolean dhcp = dhcpCheckbox.isSelected();
    IPv4Address addr = IPv4Address.createFromDottedQuad(gatewayField.getText()); 
    boolean valid = null != addr;
    gatewayField.setEnabled(!dhcp);
    applyGatewayButton.setEnabled(!dhcp && valid);
    if (false == valid) {
      gatewayField.setBackground(Color.red);
    } else {
      gatewayField.setBackground(Color.white);
    }
  }
  
  private void updateControls(IPv4Configuration ipv4)
  {
    // The checkbox is set first because checkEnables, called at the end, reads it to decide every
    // other control's state.
    dhcpCheckbox.setSelected(ipv4.isDHCPEnabled());
    // The list is cleared before refilling, so addresses no longer in the configuration disappear.
    // List positions then follow the configuration's order, which the Remove handler relies on.
    addressListModel.removeAllElements();
    List<IPv4SubnetAddress> addrs = ipv4.getIPv4Addresses();
    for (IPv4SubnetAddress addr : addrs) {
      addressListModel.addElement(addr);
    }
    // The gateway text comes from the configuration's toString, and checkEnables then validates it
    // through checkGateway exactly like typed input.
    gatewayField.setText(ipv4.getIPv4Gateway().toString());
    checkEnables();
  }
  
  /**
   * Finds the first interface with this panel's index and applies its first IPv4Configuration. If
   * that interface has none, nothing is updated and the controls keep their state, including
   * disabled after an action. Interfaces after the first match are not examined.
   */
  @Override
  public void updateDeviceNetworkSettings(List<NetworkInterfaceConfiguration> intfs) {
    for (NetworkInterfaceConfiguration intf : intfs) {
      if (intf.getInterfaceIndex() != interfaceIndex) {
        continue;
      }
      List<NetworkConfiguration> nets = intf.getNetworks();
      for (NetworkConfiguration net : nets) {
        if (net instanceof IPv4Configuration) {
          IPv4Configuration ipv4 = (IPv4Configuration)net;
          updateControls(ipv4);
          break;
        }
      }
      break;
    }
  }
  
  /**
   * This method is called from within the constructor to initialize the form.
   */
  @SuppressWarnings("unchecked")
  // <editor-fold defaultstate="collapsed" desc="Generated Code">//GEN-BEGIN:initComponents
  private void initComponents() {
    jPanel1 = new javax.swing.JPanel();
    dhcpCheckbox = new javax.swing.JCheckBox();
    ipv4AddrPanel = new javax.swing.JPanel();
    jScrollPane1 = new javax.swing.JScrollPane();
    ipv4AddressList = new javax.swing.JList<>();
    buttonPanel = new javax.swing.JPanel();
    addAddressButton = new javax.swing.JButton();
    removeAddressButton = new javax.swing.JButton();
    gatewayPanel = new javax.swing.JPanel();
    gatewayField = new javax.swing.JTextField();
    applyGatewayButton = new javax.swing.JButton();
    refreshButton = new javax.swing.JButton();

    setLayout(new java.awt.BorderLayout());

    jPanel1.setMinimumSize(new java.awt.Dimension(412, 180));
    jPanel1.setPreferredSize(new java.awt.Dimension(324, 180));
    jPanel1.setLayout(new java.awt.GridBagLayout());

    dhcpCheckbox.setText("Enable DHCP");
    // Each toggle immediately sends the new DHCP state; there is no separate apply step for it.
    dhcpCheckbox.addActionListener(new java.awt.event.ActionListener() {
      public void actionPerformed(java.awt.event.ActionEvent evt) {
        dhcpCheckboxActionPerformed(evt);
      }
    });
    java.awt.GridBagConstraints gridBagConstraints1 = new java.awt.GridBagConstraints();
    gridBagConstraints1.anchor = java.awt.GridBagConstraints.LINE_START;
    gridBagConstraints1.insets = new java.awt.Insets(5, 5, 5, 5);
    jPanel1.add(dhcpCheckbox, gridBagConstraints1);

    ipv4AddrPanel.setBorder(javax.swing.BorderFactory.createTitledBorder("IPv4 Addresses"));
    ipv4AddrPanel.setLayout(new java.awt.BorderLayout());

    jScrollPane1.setPreferredSize(new java.awt.Dimension(140, 50));
    // Designer model only. The constructor replaces it with addressListModel right after
    // initComponents returns.
    ipv4AddressList.setModel(new javax.swing.AbstractListModel<String>() {
      String[] strings = { "192.168.1.100/24", "10.120.19.229/22" };
      public int getSize() { return strings.length; }
      public String getElementAt(int i) { return strings[i]; }
    });
    jScrollPane1.setViewportView(ipv4AddressList);

    ipv4AddrPanel.add(jScrollPane1, java.awt.BorderLayout.CENTER);

    buttonPanel.setLayout(new java.awt.GridBagLayout());

    addAddressButton.setText("Add");
    addAddressButton.addActionListener(new java.awt.event.ActionListener() {
      public void actionPerformed(java.awt.event.ActionEvent evt) {
        addAddressButtonActionPerformed(evt);
      }
    });
    gridBagConstraints1 = new java.awt.GridBagConstraints();
    gridBagConstraints1.fill = java.awt.GridBagConstraints.HORIZONTAL;
    gridBagConstraints1.insets = new java.awt.Insets(3, 3, 3, 3);
    buttonPanel.add(addAddressButton, gridBagConstraints1);

    removeAddressButton.setText("Remove");
    removeAddressButton.addActionListener(new java.awt.event.ActionListener() {
      public void actionPerformed(java.awt.event.ActionEvent evt) {
        removeAddressButtonActionPerformed(evt);
      }
    });
    gridBagConstraints1 = new java.awt.GridBagConstraints();
    gridBagConstraints1.gridx = 0;
    gridBagConstraints1.gridy = 1;
    gridBagConstraints1.insets = new java.awt.Insets(3, 3, 3, 3);
    buttonPanel.add(removeAddressButton, gridBagConstraints1);

    ipv4AddrPanel.add(buttonPanel, java.awt.BorderLayout.EAST);

    gridBagConstraints1 = new java.awt.GridBagConstraints();
    gridBagConstraints1.gridx = 0;
    gridBagConstraints1.gridy = 1;
    gridBagConstraints1.gridwidth = 2;
    jPanel1.add(ipv4AddrPanel, gridBagConstraints1);

    gatewayPanel.setBorder(javax.swing.BorderFactory.createTitledBorder("Gateway"));
    gatewayPanel.setMinimumSize(new java.awt.Dimension(191, 50));
    gatewayPanel.setPreferredSize(new java.awt.Dimension(200, 50));
    gatewayPanel.setLayout(new java.awt.GridBagLayout());

    gatewayField.setText("10.120.16.1");
    gatewayField.setMaximumSize(new java.awt.Dimension(120, 20));
    gatewayField.setMinimumSize(new java.awt.Dimension(120, 20));
    gatewayField.setPreferredSize(new java.awt.Dimension(120, 20));
    // Validation runs on each key release, so the field colour and the Apply state follow every
    // keystroke.
    gatewayField.addKeyListener(new java.awt.event.KeyAdapter() {
      public void keyReleased(java.awt.event.KeyEvent evt) {
        gatewayFieldKeyReleased(evt);
      }
    });
    gridBagConstraints1 = new java.awt.GridBagConstraints();
    gridBagConstraints1.gridx = 0;
    gridBagConstraints1.gridy = 0;
    gatewayPanel.add(gatewayField, gridBagConstraints1);

    applyGatewayButton.setText("Apply");
    applyGatewayButton.addActionListener(new java.awt.event.ActionListener() {
      public void actionPerformed(java.awt.event.ActionEvent evt) {
        applyGatewayButtonActionPerformed(evt);
      }
    });
    gridBagConstraints1 = new java.awt.GridBagConstraints();
    gridBagConstraints1.gridx = 1;
    gridBagConstraints1.gridy = 0;
    gridBagConstraints1.insets = new java.awt.Insets(5, 5, 5, 5);
    gatewayPanel.add(applyGatewayButton, gridBagConstraints1);

    gridBagConstraints1 = new java.awt.GridBagConstraints();
    gridBagConstraints1.gridx = 0;
    gridBagConstraints1.gridy = 2;
    gridBagConstraints1.gridwidth = 2;
    gridBagConstraints1.fill = java.awt.GridBagConstraints.HORIZONTAL;
    jPanel1.add(gatewayPanel, gridBagConstraints1);

    refreshButton.setText("Refresh");
    refreshButton.addActionListener(new java.awt.event.ActionListener() {
      public void actionPerformed(java.awt.event.ActionEvent evt) {
        refreshButtonActionPerformed(evt);
      }
    });
    jPanel1.add(refreshButton, new java.awt.GridBagConstraints());

    add(jPanel1, java.awt.BorderLayout.CENTER);
  }// </editor-fold>//GEN-END:initComponents

  private void removeAddressButtonActionPerformed(java.awt.event.ActionEvent evt) {//GEN-FIRST:event_removeAddressButtonActionPerformed
    // getSelectedIndex returns -1 when nothing is selected, and then the click does nothing.
    // Otherwise the list position is sent as the address index, matching the order in which
    // updateControls added the configuration's addresses.
    int index = ipv4AddressList.getSelectedIndex();
    if (index >= 0) {
      disableControls();
      executor.removeIPv4Address(interfaceIndex, index);
      executor.updateNetworkDeviceSettings();
    }
  }//GEN-LAST:event_removeAddressButtonActionPerformed

  private void applyGatewayButtonActionPerformed(java.awt.event.ActionEvent evt) {//GEN-FIRST:event_applyGatewayButtonActionPerformed
    String gwString = gatewayField.getText();
    // The text is parsed again here instead of relying on the button state. A null result sends
    // nothing and leaves the controls enabled.
    IPv4Address addr = IPv4Address.createFromDottedQuad(gwString);
    if (null != addr) {
      disableControls();
      executor.setIPv4Gateway(interfaceIndex, addr);
      executor.updateNetworkDeviceSettings();
    }
  }//GEN-LAST:event_applyGatewayButtonActionPerformed

  private void gatewayFieldKeyReleased(java.awt.event.KeyEvent evt) {//GEN-FIRST:event_gatewayFieldKeyReleased
    checkGateway();
  }//GEN-LAST:event_gatewayFieldKeyReleased

  private void refreshButtonActionPerformed(java.awt.event.ActionEvent evt) {//GEN-FIRST:event_refreshButtonActionPerformed
    // Requests fresh settings without disabling anything; the listener callback then redraws the
    // panel.
    executor.updateNetworkDeviceSettings();
  }//GEN-LAST:event_refreshButtonActionPerformed

  private void addAddressButtonActionPerformed(java.awt.event.ActionEvent evt) {//GEN-FIRST:event_addAddressButtonActionPerformed
    // The owner frame for the editor dialog is taken two containers above this panel's root pane
    // and cast to JFrame. setLocationRelativeTo(null) centres the dialog on the screen.
    JRootPane root = this.getRootPane();
    Container cont = root.getParent();
    Container parent = cont.getParent();
    IPv4SubnetAddressEditorDialog dia = new IPv4SubnetAddressEditorDialog((JFrame)parent, true);
    dia.setLocationRelativeTo(null);
    dia.setVisible(true);
    // The result is read as soon as setVisible returns. A dialog that is not accepted, or a null
    // address, sends nothing and leaves the controls enabled.
    if (dia.isAccepted()) {
      IPv4SubnetAddress addr = dia.getAddress();
      if (null != addr) {
        disableControls();
        executor.addIPv4Address(interfaceIndex, addr);
        executor.updateNetworkDeviceSettings();
      }
    }
  }//GEN-LAST:event_addAddressButtonActionPerformed

  private void dhcpCheckboxActionPerformed(java.awt.event.ActionEvent evt) {//GEN-FIRST:event_dhcpCheckboxActionPerformed
    // The checkbox already shows the new state when this runs, so isSelected supplies the value to
    // send. updateControls later resets the checkbox from the reported configuration.
    disableControls();
    executor.setIPv4DHCPEnable(interfaceIndex, dhcpCheckbox.isSelected());
    executor.updateNetworkDeviceSettings();
  }//GEN-LAST:event_dhcpCheckboxActionPerformed


  // Variables declaration - do not modify//GEN-BEGIN:variables
  private javax.swing.JButton addAddressButton;
  private javax.swing.JButton applyGatewayButton;
  private javax.swing.JPanel buttonPanel;
  private javax.swing.JCheckBox dhcpCheckbox;
  private javax.swing.JTextField gatewayField;
  private javax.swing.JPanel gatewayPanel;
  private javax.swing.JPanel ipv4AddrPanel;
  private javax.swing.JList<String> ipv4AddressList;
  private javax.swing.JPanel jPanel1;
  private javax.swing.JScrollPane jScrollPane1;
  private javax.swing.JButton refreshButton;
  private javax.swing.JButton removeAddressButton;
  // End of variables declaration//GEN-END:variables
}
