/*
 * Dialog for entering an IPv4 address and subnet mask, each as four octet text fields, with the
 * mask optionally derived from a CIDR prefix width. Each key release in a field, radio change or
 * spinner change runs checkEnables. That method switches between the mask fields and the spinner,
 * validates all eight fields (painting bad ones red) and enables OK only when everything is valid.
 * OK sets the accepted flag and hides the dialog, after which the caller checks isAccepted and
 * reads getAddress. getAddress revalidates the fields and builds an IPv4SubnetAddress from their
 * texts; in CIDR mode the spinner value has already been written into the mask fields, so the mask
 * is always read from them.
 */
package com.ralvadex.oceanview.core.dialogs.network;

import com.ralvadex.oceanview.driverlayer.special.network.config.IPv4SubnetAddress;

import java.awt.Color;

import javax.swing.JTextField;

/**
 * Dialog to edit the subnet address information for IPv4.
 */
public class IPv4SubnetAddressEditorDialog extends javax.swing.JDialog {

    /**
     * Address octet fields in display order, where index 0 is the first and most significant
     * octet; the constructor fills the array once initComponents has created the fields.
     */
    private final JTextField[] addrFields = new JTextField[4];
    /**
     * Mask octet fields in the same order; in CIDR mode they are disabled but still hold the mask
     * that updateNetmaskFromCIDR wrote into them.
     */
    private final JTextField[] netmaskFields = new JTextField[4];
    /**
     * Only the OK button sets this; Cancel or closing the window leaves it false.
     */
    private boolean accepted = false;

    /**
     * Creates new form IPv4SubnetAddressEditorDialog
     */
    public IPv4SubnetAddressEditorDialog(java.awt.Frame parent, boolean modal) {
        super(parent, modal);
        // Must run before the array assignments below, because it creates the text fields they
        // refer to; checkEnables would otherwise loop over null entries.
        initComponents();
        this.addrFields[0] = ipField0;
        this.addrFields[1] = ipField1;
        this.addrFields[2] = ipField2;
        this.addrFields[3] = ipField3;
        this.netmaskFields[0] = this.maskField0;
        this.netmaskFields[1] = this.maskField1;
        this.netmaskFields[2] = this.maskField2;
        this.netmaskFields[3] = this.maskField3;
        this.maskButton.setSelected(true);
        this.checkEnables();
    }

    /**
     * Read by the caller once a modal setVisible(true) has returned, to tell OK apart from Cancel
     * or a window close.
     */
    public boolean isAccepted() {
        return accepted;
    }

    public IPv4SubnetAddress getAddress() {
        // checkValid also recolors all eight fields as a side effect. Null here means some field
        // is unparsable or outside 0 to 255, or the mask has a one bit after a zero bit.
        if (false == this.checkValid()) {
            return null;
        }

        // Parses the texts again rather than reusing the validation results; index 0 of the result
        // holds the first octet.
        byte[] addr = new byte[this.addrFields.length];
        for (int i = 0; i < addr.length; i++) {
            try {
                int value = Integer.parseInt(this.addrFields[i].getText());
                // Values are 0 to 255 here, so the cast keeps the bit pattern: 192 becomes the
                // signed byte -64, and 255 becomes -1.
                addr[i] = (byte) value;
            } catch (Exception ex) {
                // Returns null instead of letting the parse exception escape.
                return null;
            }
        }

        // The mask is read from the text fields in both modes; in CIDR mode they already hold the
        // prefix expanded by updateNetmaskFromCIDR.
        byte[] subnet = new byte[this.netmaskFields.length];
        for (int i = 0; i < subnet.length; i++) {
            try {
                int value = Integer.parseInt(this.netmaskFields[i].getText());
                subnet[i] = (byte) value;
            } catch (Exception ex) {
                return null;
            }
        }

        return new IPv4SubnetAddress(addr, subnet);

    }

    /**
     * Central refresh after every edit. The mask radio decides whether the four mask fields or the
     * CIDR spinner is editable, then a full validation decides whether OK may be pressed.
     */
    private void checkEnables() {
        boolean maskEnable = this.maskButton.isSelected();
        for (JTextField netmaskField : this.netmaskFields) {
            netmaskField.setEnabled(maskEnable);
        }
        this.cidrWidthSpinner.setEnabled(!maskEnable);
        boolean valid = checkValid();
        this.okButton.setEnabled(valid);
    }

    private boolean checkValid() {
        boolean addrValid = true;
        // There is no early exit, so every address field is checked and recolored even after one
        // has failed.
        for (JTextField f : this.addrFields) {
            if (false == this.checkValid(f)) {
                addrValid = false;
            }
        }
        // Called in every case, so the mask fields are recolored even when the address is already
        // invalid.
        boolean netmaskValid = this.checkNetmaskValid();
        return netmaskValid && addrValid;
    }

    /**
     * Packs the four mask octets into one int with the first field in the high byte, marking each
     * unparsable or out-of-range field red. It then checks that the bits form a run of ones from
     * the top followed only by zeros.
     */
    private boolean checkNetmaskValid() {
        int mask = 0;
        boolean allValid = true;
        for (int i = 0; i < this.netmaskFields.length; i++) {
            boolean byteValid = true;
            try {
                int value = Integer.parseInt(this.netmaskFields[i].getText());
                if ((value >= 0) && (value <= 255)) {
                    mask |= (value & 0xff) << (8 * (3 - i));
                } else {
                    allValid = false;
                    byteValid = false;
                }
            } catch (Exception ex) {
                allValid = false;
                byteValid = false;
            }
            if (byteValid) {
                netmaskFields[i].setBackground(Color.white);
            } else {
                netmaskFields[i].setBackground(Color.red);
            }
        }

        // check for valid mask
        boolean zeroFound = false;
        for (int b = 31; b >= 0; b--) {
            boolean one = (0 != (mask & (1 << b)));
            // Only the first zero is recorded; later zeros match neither branch and change
            // nothing.
            if ((false == one) && (false == zeroFound)) {
                zeroFound = true;
            } else if ((true == one) && (true == zeroFound)) {
                // Bits 31 to 24 belong to field 0, bits 23 to 16 to field 1, bits 15 to 8 to field
                // 2 and bits 7 to 0 to field 3.
                int quadIndex = 3 - (b / 8);
                this.netmaskFields[quadIndex].setBackground(Color.red);
                allValid = false;
            }
        }

        return allValid;
    }

    /**
     * An octet is valid when Integer.parseInt accepts the text and the value lies in 0 to 255.
     * Empty text or surrounding spaces make parseInt throw and count as invalid, and the field is
     * painted white or red to match.
     */
    private boolean checkValid(JTextField field) {
        String text = field.getText();
        boolean valid = false;
        try {
            int value = Integer.parseInt(text);
            if ((value >= 0) && (value <= 255)) {
                valid = true;
            }
        } catch (Exception ex) {
        }
        if (valid) {
            field.setBackground(Color.white);
        } else {
            field.setBackground(Color.red);
        }
        return valid;
    }

    /**
     * Turns the spinner's prefix width into a mask with that many leading one bits, writes its
     * four octets into the mask fields and recolors them. The boolean from checkNetmaskValid is
     * dropped, because both callers run checkEnables afterwards.
     */
    private void updateNetmaskFromCIDR() {
        Object obj = this.cidrWidthSpinner.getValue();
        // Any value that is not a Number leaves the fields untouched.
        if (obj instanceof Number) {
            Number number = (Number) obj;
            int width = number.intValue();
            int mask = 0;
            // Example: width 20 sets bits 31 down to 12, giving 0xFFFFF000; width 0 leaves 0, and
            // width 32 sets all 32 bits.
            for (int i = 0; i < width; i++) {
                mask |= 1 << (31 - i);
            }
            for (int i = 0; i < this.netmaskFields.length; i++) {
                // The shift moves the wanted byte to the bottom, and & 0xff removes the sign
                // extension that >> brings in from the high byte. For 0xFFFFF000 the fields
                // receive 255, 255, 240 and 0.
                this.netmaskFields[i].setText("" + ((mask >> (8 * (3 - i))) & 0xff));
            }
            this.checkNetmaskValid();
        }
    }

    /**
     * This method is called from within the constructor to initialize the form.
     */
    @SuppressWarnings("unchecked")
    // <editor-fold defaultstate="collapsed" desc="Generated Code">//GEN-BEGIN:initComponents
    private void initComponents() {

        buttonGroup1 = new javax.swing.ButtonGroup();
        jPanel1 = new javax.swing.JPanel();
        jPanel2 = new javax.swing.JPanel();
        ipField0 = new javax.swing.JTextField();
        jLabel1 = new javax.swing.JLabel();
        ipField1 = new javax.swing.JTextField();
        jLabel2 = new javax.swing.JLabel();
        ipField2 = new javax.swing.JTextField();
        jLabel3 = new javax.swing.JLabel();
        ipField3 = new javax.swing.JTextField();
        jPanel3 = new javax.swing.JPanel();
        maskButton = new javax.swing.JRadioButton();
        cidrButton = new javax.swing.JRadioButton();
        jPanel5 = new javax.swing.JPanel();
        maskField0 = new javax.swing.JTextField();
        jLabel4 = new javax.swing.JLabel();
        maskField1 = new javax.swing.JTextField();
        jLabel5 = new javax.swing.JLabel();
        maskField2 = new javax.swing.JTextField();
        jLabel6 = new javax.swing.JLabel();
        maskField3 = new javax.swing.JTextField();
        jPanel6 = new javax.swing.JPanel();
        jLabel7 = new javax.swing.JLabel();
        cidrWidthSpinner = new javax.swing.JSpinner();
        jPanel4 = new javax.swing.JPanel();
        okButton = new javax.swing.JButton();
        cancelButton = new javax.swing.JButton();

        // Closing through the window frame disposes the dialog without touching accepted.
        setDefaultCloseOperation(javax.swing.WindowConstants.DISPOSE_ON_CLOSE);
        jPanel1.setLayout(new java.awt.GridBagLayout());

        jPanel2.setBorder(javax.swing.BorderFactory.createTitledBorder("IPv4 Address"));
        jPanel2.setLayout(new java.awt.GridBagLayout());

        ipField0.setHorizontalAlignment(javax.swing.JTextField.TRAILING);
        // The default address texts are all in range, so the dialog opens in a valid state.
        ipField0.setText("192");
        ipField0.setPreferredSize(new java.awt.Dimension(40, 20));
        // Validation runs on key release, when the typed character is already part of the field's
        // text.
        ipField0.addKeyListener(new java.awt.event.KeyAdapter() {
            public void keyReleased(java.awt.event.KeyEvent evt) {
                ipField0KeyReleased(evt);
            }
        });
        jPanel2.add(ipField0, new java.awt.GridBagConstraints());

        jLabel1.setText(".");
        jPanel2.add(jLabel1, new java.awt.GridBagConstraints());

        ipField1.setHorizontalAlignment(javax.swing.JTextField.TRAILING);
        ipField1.setText("168");
        ipField1.setPreferredSize(new java.awt.Dimension(40, 20));
        ipField1.addKeyListener(new java.awt.event.KeyAdapter() {
            public void keyReleased(java.awt.event.KeyEvent evt) {
                ipField1KeyReleased(evt);
            }
        });
        jPanel2.add(ipField1, new java.awt.GridBagConstraints());

        jLabel2.setText(".");
        jPanel2.add(jLabel2, new java.awt.GridBagConstraints());

        ipField2.setHorizontalAlignment(javax.swing.JTextField.TRAILING);
        ipField2.setText("1");
        ipField2.setPreferredSize(new java.awt.Dimension(40, 20));
        ipField2.addKeyListener(new java.awt.event.KeyAdapter() {
            public void keyReleased(java.awt.event.KeyEvent evt) {
                ipField2KeyReleased(evt);
            }
        });
        jPanel2.add(ipField2, new java.awt.GridBagConstraints());

        jLabel3.setText(".");
        jPanel2.add(jLabel3, new java.awt.GridBagConstraints());

        ipField3.setHorizontalAlignment(javax.swing.JTextField.TRAILING);
        ipField3.setText("200");
        ipField3.setPreferredSize(new java.awt.Dimension(40, 20));
        ipField3.addKeyListener(new java.awt.event.KeyAdapter() {
            public void keyReleased(java.awt.event.KeyEvent evt) {
                ipField3KeyReleased(evt);
            }
        });
        jPanel2.add(ipField3, new java.awt.GridBagConstraints());

        java.awt.GridBagConstraints gridBagConstraints = new java.awt.GridBagConstraints();
        gridBagConstraints.fill = java.awt.GridBagConstraints.HORIZONTAL;
        jPanel1.add(jPanel2, gridBagConstraints);

        jPanel3.setBorder(javax.swing.BorderFactory.createTitledBorder("Subnet"));
        jPanel3.setPreferredSize(new java.awt.Dimension(260, 100));
        jPanel3.setLayout(new java.awt.GridBagLayout());

        // Putting both radios in the group means selecting one deselects the other, so a single
        // mode drives the mask.
        buttonGroup1.add(maskButton);
        maskButton.setSelected(true);
        maskButton.setText("Mask:");
        maskButton.addActionListener(new java.awt.event.ActionListener() {
            public void actionPerformed(java.awt.event.ActionEvent evt) {
                maskButtonActionPerformed(evt);
            }
        });
        gridBagConstraints = new java.awt.GridBagConstraints();
        gridBagConstraints.gridx = 0;
        gridBagConstraints.gridy = 0;
        gridBagConstraints.anchor = java.awt.GridBagConstraints.NORTHWEST;
        jPanel3.add(maskButton, gridBagConstraints);

        buttonGroup1.add(cidrButton);
        cidrButton.setText("CIDR:");
        cidrButton.addActionListener(new java.awt.event.ActionListener() {
            public void actionPerformed(java.awt.event.ActionEvent evt) {
                cidrButtonActionPerformed(evt);
            }
        });
        gridBagConstraints = new java.awt.GridBagConstraints();
        gridBagConstraints.gridx = 0;
        gridBagConstraints.gridy = 1;
        gridBagConstraints.anchor = java.awt.GridBagConstraints.WEST;
        gridBagConstraints.insets = new java.awt.Insets(5, 0, 0, 0);
        jPanel3.add(cidrButton, gridBagConstraints);

        jPanel5.setLayout(new java.awt.GridBagLayout());

        maskField0.setHorizontalAlignment(javax.swing.JTextField.TRAILING);
        maskField0.setText("255");
        maskField0.setPreferredSize(new java.awt.Dimension(40, 20));
        maskField0.addKeyListener(new java.awt.event.KeyAdapter() {
            public void keyReleased(java.awt.event.KeyEvent evt) {
                maskField0KeyReleased(evt);
            }
        });
        gridBagConstraints = new java.awt.GridBagConstraints();
        gridBagConstraints.gridx = 0;
        gridBagConstraints.gridy = 0;
        gridBagConstraints.gridheight = 2;
        gridBagConstraints.anchor = java.awt.GridBagConstraints.NORTHWEST;
        jPanel5.add(maskField0, gridBagConstraints);

        jLabel4.setText(".");
        gridBagConstraints = new java.awt.GridBagConstraints();
        gridBagConstraints.gridx = 1;
        gridBagConstraints.gridy = 0;
        gridBagConstraints.anchor = java.awt.GridBagConstraints.NORTHWEST;
        gridBagConstraints.insets = new java.awt.Insets(3, 0, 0, 0);
        jPanel5.add(jLabel4, gridBagConstraints);

        maskField1.setHorizontalAlignment(javax.swing.JTextField.TRAILING);
        maskField1.setText("255");
        maskField1.setPreferredSize(new java.awt.Dimension(40, 20));
        maskField1.addKeyListener(new java.awt.event.KeyAdapter() {
            public void keyReleased(java.awt.event.KeyEvent evt) {
                maskField1KeyReleased(evt);
            }
        });
        gridBagConstraints = new java.awt.GridBagConstraints();
        gridBagConstraints.gridx = 2;
        gridBagConstraints.gridy = 0;
        gridBagConstraints.gridheight = 2;
        gridBagConstraints.anchor = java.awt.GridBagConstraints.NORTHWEST;
        jPanel5.add(maskField1, gridBagConstraints);

        jLabel5.setText(".");
        gridBagConstraints = new java.awt.GridBagConstraints();
        gridBagConstraints.gridx = 3;
        gridBagConstraints.gridy = 0;
        gridBagConstraints.anchor = java.awt.GridBagConstraints.NORTHWEST;
        gridBagConstraints.insets = new java.awt.Insets(3, 0, 0, 0);
        jPanel5.add(jLabel5, gridBagConstraints);

        maskField2.setHorizontalAlignment(javax.swing.JTextField.TRAILING);
        maskField2.setText("255");
        maskField2.setPreferredSize(new java.awt.Dimension(40, 20));
        maskField2.addKeyListener(new java.awt.event.KeyAdapter() {
            public void keyReleased(java.awt.event.KeyEvent evt) {
                maskField2KeyReleased(evt);
            }
        });
        gridBagConstraints = new java.awt.GridBagConstraints();
        gridBagConstraints.gridx = 4;
        gridBagConstraints.gridy = 0;
        gridBagConstraints.gridheight = 2;
        gridBagConstraints.anchor = java.awt.GridBagConstraints.NORTHWEST;
        jPanel5.add(maskField2, gridBagConstraints);

        jLabel6.setText(".");
        gridBagConstraints = new java.awt.GridBagConstraints();
        gridBagConstraints.gridx = 5;
        gridBagConstraints.gridy = 0;
        gridBagConstraints.anchor = java.awt.GridBagConstraints.NORTHWEST;
        gridBagConstraints.insets = new java.awt.Insets(3, 0, 0, 0);
        jPanel5.add(jLabel6, gridBagConstraints);

        maskField3.setHorizontalAlignment(javax.swing.JTextField.TRAILING);
        maskField3.setText("0");
        maskField3.setPreferredSize(new java.awt.Dimension(40, 20));
        maskField3.addKeyListener(new java.awt.event.KeyAdapter() {
            public void keyReleased(java.awt.event.KeyEvent evt) {
                maskField3KeyReleased(evt);
            }
        });
        gridBagConstraints = new java.awt.GridBagConstraints();
        gridBagConstraints.gridx = 6;
        gridBagConstraints.gridy = 0;
        gridBagConstraints.gridheight = 2;
        gridBagConstraints.anchor = java.awt.GridBagConstraints.NORTHWEST;
        jPanel5.add(maskField3, gridBagConstraints);

        jPanel3.add(jPanel5, new java.awt.GridBagConstraints());

        jLabel7.setText("/");
        jPanel6.add(jLabel7);

        // Initial width 24, range 0 to 32 in steps of 1, so updateNetmaskFromCIDR never gets a
        // width that overflows a 32-bit mask.
        cidrWidthSpinner.setModel(new javax.swing.SpinnerNumberModel(24, 0, 32, 1));
        cidrWidthSpinner.setPreferredSize(new java.awt.Dimension(50, 20));
        cidrWidthSpinner.addChangeListener(new javax.swing.event.ChangeListener() {
            public void stateChanged(javax.swing.event.ChangeEvent evt) {
                cidrWidthSpinnerStateChanged(evt);
            }
        });
        jPanel6.add(cidrWidthSpinner);

        gridBagConstraints = new java.awt.GridBagConstraints();
        gridBagConstraints.gridx = 1;
        gridBagConstraints.gridy = 1;
        gridBagConstraints.anchor = java.awt.GridBagConstraints.LINE_START;
        gridBagConstraints.insets = new java.awt.Insets(5, 0, 0, 0);
        jPanel3.add(jPanel6, gridBagConstraints);

        gridBagConstraints = new java.awt.GridBagConstraints();
        gridBagConstraints.gridx = 0;
        gridBagConstraints.gridy = 1;
        jPanel1.add(jPanel3, gridBagConstraints);

        okButton.setText("OK");
        okButton.addActionListener(new java.awt.event.ActionListener() {
            public void actionPerformed(java.awt.event.ActionEvent evt) {
                okButtonActionPerformed(evt);
            }
        });
        jPanel4.add(okButton);

        cancelButton.setText("Cancel");
        cancelButton.addActionListener(new java.awt.event.ActionListener() {
            public void actionPerformed(java.awt.event.ActionEvent evt) {
                cancelButtonActionPerformed(evt);
            }
        });
        jPanel4.add(cancelButton);

        gridBagConstraints = new java.awt.GridBagConstraints();
        gridBagConstraints.gridx = 0;
        gridBagConstraints.gridy = 2;
        jPanel1.add(jPanel4, gridBagConstraints);

        getContentPane().add(jPanel1, java.awt.BorderLayout.CENTER);

        pack();
    }// </editor-fold>//GEN-END:initComponents

    private void ipField0KeyReleased(java.awt.event.KeyEvent evt) {//GEN-FIRST:event_ipField0KeyReleased
        checkEnables();
    }//GEN-LAST:event_ipField0KeyReleased

    private void ipField1KeyReleased(java.awt.event.KeyEvent evt) {//GEN-FIRST:event_ipField1KeyReleased
        checkEnables();
    }//GEN-LAST:event_ipField1KeyReleased

    private void ipField2KeyReleased(java.awt.event.KeyEvent evt) {//GEN-FIRST:event_ipField2KeyReleased
        checkEnables();
    }//GEN-LAST:event_ipField2KeyReleased

    private void ipField3KeyReleased(java.awt.event.KeyEvent evt) {//GEN-FIRST:event_ipField3KeyReleased
        checkEnables();
    }//GEN-LAST:event_ipField3KeyReleased

    private void maskField0KeyReleased(java.awt.event.KeyEvent evt) {//GEN-FIRST:event_maskField0KeyReleased
        checkEnables();
    }//GEN-LAST:event_maskField0KeyReleased

    private void maskField1KeyReleased(java.awt.event.KeyEvent evt) {//GEN-FIRST:event_maskField1KeyReleased
        checkEnables();
    }//GEN-LAST:event_maskField1KeyReleased

    private void maskField2KeyReleased(java.awt.event.KeyEvent evt) {//GEN-FIRST:event_maskField2KeyReleased
        checkEnables();
    }//GEN-LAST:event_maskField2KeyReleased

    private void maskField3KeyReleased(java.awt.event.KeyEvent evt) {//GEN-FIRST:event_maskField3KeyReleased
        checkEnables();
    }//GEN-LAST:event_maskField3KeyReleased

    private void cidrWidthSpinnerStateChanged(javax.swing.event.ChangeEvent evt) {//GEN-FIRST:event_cidrWidthSpinnerStateChanged
        // The mask fields must be rewritten before checkEnables validates them, otherwise OK would
        // reflect the previous mask.
        this.updateNetmaskFromCIDR();
        checkEnables();
    }//GEN-LAST:event_cidrWidthSpinnerStateChanged

    private void okButtonActionPerformed(java.awt.event.ActionEvent evt) {//GEN-FIRST:event_okButtonActionPerformed
        // Hiding a modal dialog lets the caller's setVisible(true) return. The dialog is hidden
        // but not disposed, so getAddress can still read the fields.
        this.accepted = true;
        setVisible(false);
    }//GEN-LAST:event_okButtonActionPerformed

    private void cancelButtonActionPerformed(java.awt.event.ActionEvent evt) {//GEN-FIRST:event_cancelButtonActionPerformed
        // Hides the dialog without setting accepted, so the caller sees false.
        setVisible(false);
    }//GEN-LAST:event_cancelButtonActionPerformed

    private void maskButtonActionPerformed(java.awt.event.ActionEvent evt) {//GEN-FIRST:event_maskButtonActionPerformed
        // Switching back to mask mode keeps whatever the spinner last wrote into the fields, which
        // become editable again.
        checkEnables();
    }//GEN-LAST:event_maskButtonActionPerformed

    private void cidrButtonActionPerformed(java.awt.event.ActionEvent evt) {//GEN-FIRST:event_cidrButtonActionPerformed
        // Switching to CIDR mode overwrites any typed mask with the spinner's current width, so
        // the fields and the spinner agree before validation.
        this.updateNetmaskFromCIDR();
        checkEnables();
    }//GEN-LAST:event_cidrButtonActionPerformed

    /**
     * @param args the command line arguments
     */
    public static void main(String args[]) {
        /*
         * Set the Nimbus look and feel
         */
        //<editor-fold defaultstate="collapsed" desc=" Look and feel setting code (optional) ">
        try {
            // Standalone preview launcher: it selects Nimbus when that look and feel is installed
            // and otherwise keeps the default; the exceptions below are only logged.
            for (javax.swing.UIManager.LookAndFeelInfo info : javax.swing.UIManager.getInstalledLookAndFeels()) {
                if ("Nimbus".equals(info.getName())) {
                    javax.swing.UIManager.setLookAndFeel(info.getClassName());
                    break;
                }
            }
        } catch (ClassNotFoundException ex) {
            java.util.logging.Logger.getLogger(IPv4SubnetAddressEditorDialog.class.getName()).log(java.util.logging.Level.SEVERE, null, ex);
        } catch (InstantiationException ex) {
            java.util.logging.Logger.getLogger(IPv4SubnetAddressEditorDialog.class.getName()).log(java.util.logging.Level.SEVERE, null, ex);
        } catch (IllegalAccessException ex) {
            java.util.logging.Logger.getLogger(IPv4SubnetAddressEditorDialog.class.getName()).log(java.util.logging.Level.SEVERE, null, ex);
        } catch (javax.swing.UnsupportedLookAndFeelException ex) {
            java.util.logging.Logger.getLogger(IPv4SubnetAddressEditorDialog.class.getName()).log(java.util.logging.Level.SEVERE, null, ex);
        }
        //</editor-fold>

        /*
         * Create and display the dialog
         */
        java.awt.EventQueue.invokeLater(new Runnable() {
            public void run() {
                // Created on the event dispatch thread with a new, never-shown frame as parent;
                // closing the window ends the process.
                IPv4SubnetAddressEditorDialog dialog = new IPv4SubnetAddressEditorDialog(new javax.swing.JFrame(), true);
                dialog.addWindowListener(new java.awt.event.WindowAdapter() {
                    public void windowClosing(java.awt.event.WindowEvent e) {
                        System.exit(0);
                    }
                });
                dialog.setVisible(true);
            }
        });
    }

    // Variables declaration - do not modify//GEN-BEGIN:variables
    private javax.swing.JButton cancelButton;
    private javax.swing.JRadioButton cidrButton;
    /**
     * Source of the prefix width, enabled only in CIDR mode.
     */
    private javax.swing.JSpinner cidrWidthSpinner;
    private javax.swing.ButtonGroup buttonGroup1;
    private javax.swing.JTextField ipField0;
    private javax.swing.JTextField ipField1;
    private javax.swing.JTextField ipField2;
    private javax.swing.JTextField ipField3;
    private javax.swing.JLabel jLabel1;
    private javax.swing.JLabel jLabel2;
    private javax.swing.JLabel jLabel3;
    private javax.swing.JLabel jLabel4;
    private javax.swing.JLabel jLabel5;
    private javax.swing.JLabel jLabel6;
    private javax.swing.JLabel jLabel7;
    private javax.swing.JPanel jPanel1;
    private javax.swing.JPanel jPanel2;
    private javax.swing.JPanel jPanel3;
    private javax.swing.JPanel jPanel4;
    private javax.swing.JPanel jPanel5;
    private javax.swing.JPanel jPanel6;
    /**
     * Its selection, read in checkEnables, decides between mask-field mode and CIDR mode.
     */
    private javax.swing.JRadioButton maskButton;
    private javax.swing.JTextField maskField0;
    private javax.swing.JTextField maskField1;
    private javax.swing.JTextField maskField2;
    private javax.swing.JTextField maskField3;
    private javax.swing.JButton okButton;
    // End of variables declaration//GEN-END:variables
}
