/*
 * Shows one network interface's six-byte MAC address as six read-only hexadecimal text fields
 * separated by colons. The constructor wires the generated fields into the octets array and shows
 * an initial address. After that, the panel is registered as a listener on the settings executor
 * and refreshes the fields whenever an update lists an interface whose index matches the one given
 * at construction. Both paths end in setMACAddress, which writes nothing unless at least six bytes
 * are supplied, so a short or missing address leaves the previous text in place.
 */
package com.ralvadex.oceanview.core.dialogs.network;

import com.ralvadex.oceanview.driverlayer.special.network.config.DataLinkConfiguration;
import com.ralvadex.oceanview.driverlayer.special.network.config.EthernetConfiguration;
import com.ralvadex.oceanview.driverlayer.special.network.config.MACAddress;
import com.ralvadex.oceanview.driverlayer.special.network.config.NetworkInterfaceConfiguration;

import java.util.List;

import javax.swing.JPanel;
import javax.swing.JTextField;

/**
 * Implementation of the MAC address display for ethernet networks.  This displays the
 * current MAC address for this network interface.  Note that it is currently read-only.
 */
public class EthernetMACAddressPanel extends JPanel implements DeviceNetworkSettingsExecutor.Listener
{
  /** The GUI fields for the MAC address octets */
  private final JTextField[] octets = new JTextField[6];
  /** The executor used for this MAC address panel */
  private final DeviceNetworkSettingsExecutor executor;
  /** The interface index for this interface */
  private final int interfaceIndex;
  
  /**
   * Creates new form EthernetMACAddressPanel
   */
  public EthernetMACAddressPanel(DeviceNetworkSettingsExecutor networkSettings, byte[] macAddress, int index)
  {
    this.executor = networkSettings;
    // Registering here routes every later settings update from the executor to
    // updateDeviceNetworkSettings, which filters by interfaceIndex.
    this.executor.addNetworkSettingsListener(this);
    this.interfaceIndex = index;
    initComponents();
    // The octets array can only be filled after initComponents, because the macAddressField
    // references are null until it creates them. setMACAddress indexes this array, so it must be
    // called after these assignments.
    octets[0] = macAddressField0;
    octets[1] = macAddressField1;
    octets[2] = macAddressField2;
    octets[3] = macAddressField3;
    octets[4] = macAddressField4;
    octets[5] = macAddressField5;
    // A null address passes this test, but setMACAddress returns at once for it. Both null and
    // arrays shorter than six bytes therefore leave the fields empty at construction.
    if (null == macAddress || macAddress.length >= 6) {
      setMACAddress(macAddress);
    }
  }
  
  /**
   * Writes the first six bytes of address into the fields as two-digit uppercase hex. Bytes past
   * the sixth are ignored, and a null or shorter array changes nothing.
   */
  public final void setMACAddress(byte[] address)
  {
    if (null == address || address.length < octets.length ) {
      return;
    }
    for (int i=0; i<octets.length; ++i) {
      // Masking with 0xff undoes the sign extension of Java's signed byte: byte -2 becomes int -2,
      // masks to 254 and shows as FE, while byte 10 shows as 0A because %02X pads to two digits.
      octets[i].setText(String.format("%02X", (int)address[i] & 0xff));
    }
  }
  
  /**
   * Scans the updated interfaces for the first one whose index matches this panel's. If its data
   * link is Ethernet and carries a MAC address, the fields are rewritten; otherwise they keep
   * their old text. Interfaces after the first match are never examined.
   */
  @Override
  public void updateDeviceNetworkSettings(List<NetworkInterfaceConfiguration> intfs) {
    for (NetworkInterfaceConfiguration intf : intfs) {
      if (intf.getInterfaceIndex() != interfaceIndex) {
        continue;
      }
      DataLinkConfiguration dlc = intf.getDataLink();
      if (dlc instanceof EthernetConfiguration) {
        EthernetConfiguration ethernet = (EthernetConfiguration)dlc;
        MACAddress addr = ethernet.getMACAddress();
        // A missing MAC address ends the scan without clearing the fields, so the last shown
        // address stays on screen.
        if (null == addr) {
          return;
        }
        setMACAddress(addr.getMACAddress());
      }
      // Stops after the first matching interface even when its data link is not Ethernet.
      break;
    }
  }
    
  /**
   * This method is called from within the constructor to initialize the form.
   */
  @SuppressWarnings("unchecked")
  // <editor-fold defaultstate="collapsed" desc="Generated Code">//GEN-BEGIN:initComponents
  private void initComponents() {
    java.awt.GridBagConstraints gridBagConstraints;

    jLabel1 = new javax.swing.JLabel();
    jPanel1 = new javax.swing.JPanel();
    jPanel2 = new javax.swing.JPanel();
    macAddressField0 = new javax.swing.JTextField();
    jLabel2 = new javax.swing.JLabel();
    macAddressField1 = new javax.swing.JTextField();
    jLabel3 = new javax.swing.JLabel();
    macAddressField2 = new javax.swing.JTextField();
    jLabel4 = new javax.swing.JLabel();
    macAddressField3 = new javax.swing.JTextField();
    jLabel5 = new javax.swing.JLabel();
    macAddressField4 = new javax.swing.JTextField();
    jLabel6 = new javax.swing.JLabel();
    macAddressField5 = new javax.swing.JTextField();

    setLayout(new java.awt.BorderLayout());

    jLabel1.setText("MAC Address:");
    add(jLabel1, java.awt.BorderLayout.NORTH);

    jPanel1.setLayout(new java.awt.BorderLayout());

    // The octet row keeps at least 230 by 26 pixels; the six fields' 35-pixel preferred widths
    // alone take 210 of them.
    jPanel2.setMinimumSize(new java.awt.Dimension(230, 26));
    jPanel2.setLayout(new java.awt.GridBagLayout());

    // Every field is made non-editable, which keeps the panel display-only. Fields sit in even
    // grid columns 0, 2, 4, 6, 8 and 10, with a colon label in each odd column between neighbours.
    macAddressField0.setEditable(false);
    macAddressField0.setPreferredSize(new java.awt.Dimension(35, 26));
    gridBagConstraints = new java.awt.GridBagConstraints();
    gridBagConstraints.gridx = 0;
    gridBagConstraints.gridy = 0;
    gridBagConstraints.anchor = java.awt.GridBagConstraints.NORTHWEST;
    // Only the first and last fields get 5-pixel outer insets, padding the left and right ends of
    // the row.
    gridBagConstraints.insets = new java.awt.Insets(0, 5, 0, 0);
    jPanel2.add(macAddressField0, gridBagConstraints);

    jLabel2.setText(":");
    gridBagConstraints = new java.awt.GridBagConstraints();
    gridBagConstraints.gridx = 1;
    gridBagConstraints.gridy = 0;
    jPanel2.add(jLabel2, gridBagConstraints);

    macAddressField1.setEditable(false);
    macAddressField1.setPreferredSize(new java.awt.Dimension(35, 26));
    gridBagConstraints = new java.awt.GridBagConstraints();
    gridBagConstraints.gridx = 2;
    gridBagConstraints.gridy = 0;
    gridBagConstraints.anchor = java.awt.GridBagConstraints.NORTHWEST;
    jPanel2.add(macAddressField1, gridBagConstraints);

    jLabel3.setText(":");
    gridBagConstraints = new java.awt.GridBagConstraints();
    gridBagConstraints.gridx = 3;
    gridBagConstraints.gridy = 0;
    jPanel2.add(jLabel3, gridBagConstraints);

    macAddressField2.setEditable(false);
    macAddressField2.setPreferredSize(new java.awt.Dimension(35, 26));
    gridBagConstraints = new java.awt.GridBagConstraints();
    gridBagConstraints.gridx = 4;
    gridBagConstraints.gridy = 0;
    gridBagConstraints.gridheight = 9;
    gridBagConstraints.anchor = java.awt.GridBagConstraints.NORTHWEST;
    jPanel2.add(macAddressField2, gridBagConstraints);

    jLabel4.setText(":");
    gridBagConstraints = new java.awt.GridBagConstraints();
    gridBagConstraints.gridx = 5;
    gridBagConstraints.gridy = 0;
    jPanel2.add(jLabel4, gridBagConstraints);

    macAddressField3.setEditable(false);
    macAddressField3.setPreferredSize(new java.awt.Dimension(35, 26));
    gridBagConstraints = new java.awt.GridBagConstraints();
    gridBagConstraints.gridx = 6;
    gridBagConstraints.gridy = 0;
    gridBagConstraints.anchor = java.awt.GridBagConstraints.NORTHWEST;
    jPanel2.add(macAddressField3, gridBagConstraints);

    jLabel5.setText(":");
    gridBagConstraints = new java.awt.GridBagConstraints();
    gridBagConstraints.gridx = 7;
    gridBagConstraints.gridy = 0;
    jPanel2.add(jLabel5, gridBagConstraints);

    macAddressField4.setEditable(false);
    macAddressField4.setPreferredSize(new java.awt.Dimension(35, 26));
    gridBagConstraints = new java.awt.GridBagConstraints();
    gridBagConstraints.gridx = 8;
    gridBagConstraints.gridy = 0;
    gridBagConstraints.anchor = java.awt.GridBagConstraints.NORTHWEST;
    jPanel2.add(macAddressField4, gridBagConstraints);

    jLabel6.setText(":");
    gridBagConstraints = new java.awt.GridBagConstraints();
    gridBagConstraints.gridx = 9;
    gridBagConstraints.gridy = 0;
    jPanel2.add(jLabel6, gridBagConstraints);

    macAddressField5.setEditable(false);
    macAddressField5.setPreferredSize(new java.awt.Dimension(35, 26));
    gridBagConstraints = new java.awt.GridBagConstraints();
    gridBagConstraints.gridx = 10;
    gridBagConstraints.gridy = 0;
    gridBagConstraints.anchor = java.awt.GridBagConstraints.NORTHWEST;
    gridBagConstraints.insets = new java.awt.Insets(0, 0, 0, 5);
    jPanel2.add(macAddressField5, gridBagConstraints);

    jPanel1.add(jPanel2, java.awt.BorderLayout.CENTER);

    add(jPanel1, java.awt.BorderLayout.CENTER);
  }// </editor-fold>//GEN-END:initComponents

  // Variables declaration - do not modify//GEN-BEGIN:variables
  private javax.swing.JLabel jLabel1;
  private javax.swing.JLabel jLabel2;
  private javax.swing.JLabel jLabel3;
  private javax.swing.JLabel jLabel4;
  private javax.swing.JLabel jLabel5;
  private javax.swing.JLabel jLabel6;
  private javax.swing.JPanel jPanel1;
  private javax.swing.JPanel jPanel2;
  private javax.swing.JTextField macAddressField0;
  private javax.swing.JTextField macAddressField1;
  private javax.swing.JTextField macAddressField2;
  private javax.swing.JTextField macAddressField3;
  private javax.swing.JTextField macAddressField4;
  private javax.swing.JTextField macAddressField5;
  // End of variables declaration//GEN-END:variables
}
