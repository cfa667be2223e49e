/*
 * Collects a serial port name and a baud rate for a connection, and reports to a ValidityListener
 * whether the port text is usable. The constructor fills the combo box with a fixed list of rates
 * and preselects the default. setSerialPort, pressing Enter in the field and each typed key rerun
 * the emptiness check. getBaudRate and setBaudRate convert between the combo selection and a plain
 * int.
 */
package com.ralvadex.oceanview.core.dialogs;

import com.ralvadex.oceanview.core.dialogs.listeners.ValidityListener;

import javax.swing.JPanel;
import javax.swing.SwingUtilities;

public class SerialPortEditPanel extends JPanel {

    // a list of common, extended baud rates to switch between
    private static int[] baudRates = { 
        300, 
        600,
        1200,
        2400,
        4800,
        9600,
        19200,
        38400,
        57600,
        115200,
        230400,
        460800
    };
    /**
     * This must be one of the entries in baudRates to be preselected; otherwise the combo keeps
     * its first item, 300, because adding to an empty default combo model selects that item.
     */
    private static int defaultBaudRate = 9600;
    
    /**
     * Receives every validity result with this panel as the source. It is called on every check,
     * so it must be non-null before any edit or any call to setSerialPort.
     */
    private ValidityListener listener;
    
    // wraps a baud rate so the combo box holds the number itself and
    // shows it as plain text
    private static class BaudRate {
        /**
         * Stored as an int so getBaudRate can return it without parsing the displayed text.
         */
        private int baud;
        
        public BaudRate(int br) {
            baud = br;
        }
        
        public int getBaud() {
            return baud;
        }
        
        @Override
        public String toString() {
            // Gives the combo box the bare number as its label, so 9600 shows as "9600".
            return "" + baud;
        }
    }
    
    /** Creates new customizer SerialPortEditPanel */
    public SerialPortEditPanel(ValidityListener master) {
        listener = master;
        
        initComponents();
        
        // The matching wrapper is remembered during the loop so it can be selected by reference
        // once all rates are in the box.
        BaudRate startingRate = null;
        for(int i = 0; i < baudRates.length; ++i) {
            // A new wrapper is created for each rate and BaudRate does not override equals, so the
            // combo matches items by identity; that is why setBaudRate compares the wrapped
            // numbers instead of building a new wrapper.
            BaudRate b = new BaudRate(baudRates[i]);
            if(baudRates[i] == defaultBaudRate) {
                startingRate = b;
            }
            baudRateComboBox.addItem(b);
        }
        if(null != startingRate) {
            baudRateComboBox.setSelectedItem(startingRate);
        }
    }
    
    public String getSerialPort() {
        return serialPortField.getText();
    }
    
    /**
     * Accepts several item types, not just BaudRate. A Number gives its int value, and a String
     * such as "19200" is parsed to 19200. Text such as "fast", or any other type, raises
     * IllegalStateException.
     */
    public int getBaudRate() throws IllegalStateException {
        Object o = baudRateComboBox.getSelectedItem();
        if(o instanceof Number) {
            return ((Number)o).intValue();
        } else if(o instanceof BaudRate) {
            return ((BaudRate)o).getBaud();
        } else if(o instanceof String) {
            try {
                return Integer.parseInt((String)o);
            } catch(NumberFormatException nfe) {
                throw new IllegalStateException("Invalid baud rate " +
                    o.toString());
            }
        } else {
            // if we get here, we don't understand what to do with the 
            // comboBox object. For debugging, throw an exception
            // so we know what to fix.
            throw new IllegalStateException("Baud rate number not " +
                "actually a number!");
        }
    }
    
    public void setSerialPort(String port) {
        serialPortField.setText(port);
        checkSerialPortValid();
    }
    
    /**
     * Scans the combo items in order and selects the first whose rate equals the argument.
     * setBaudRate(115200) selects the tenth entry, while a rate not in the list, such as 14400,
     * returns without changing the selection.
     */
    public void setBaudRate(int rate) {
        for(int i = 0; i < baudRateComboBox.getItemCount(); ++i) {
            Object o = baudRateComboBox.getItemAt(i);
            if(false != o instanceof BaudRate) {
                BaudRate br = (BaudRate)o;
                if(br.getBaud() == rate) {
                    baudRateComboBox.setSelectedItem(o);
                    return;
                }
            }
        }
        
        // no match, so the selection stays unchanged
    }
    
    /**
     * The only rule is a non-empty field, so any text, even a single space, counts as valid.
     */
    private void checkSerialPortValid() {
        String text = serialPortField.getText();
        listener.userDataValid(this, false == text.isEmpty());
    }
    
    //<editor-fold defaultstate="collapsed" desc="Generated Code">
    //GEN-BEGIN:initComponents
    private void initComponents() {

        mainEntryPanel = new javax.swing.JPanel();
        serialPortLabel = new javax.swing.JLabel();
        serialPortField = new javax.swing.JTextField();
        baudRateLabel = new javax.swing.JLabel();
        baudRateComboBox = new javax.swing.JComboBox<>();

        setLayout(new java.awt.BorderLayout());

        mainEntryPanel.setLayout(new java.awt.GridBagLayout());

        serialPortLabel.setText(org.openide.util.NbBundle.getMessage(SerialPortEditPanel.class, "SerialPortEditPanel.serialPortLabel.text")); // NOI18N
        java.awt.GridBagConstraints gridBagConstraints = new java.awt.GridBagConstraints();
        gridBagConstraints.anchor = java.awt.GridBagConstraints.LINE_END;
        gridBagConstraints.insets = new java.awt.Insets(5, 5, 0, 0);
        mainEntryPanel.add(serialPortLabel, gridBagConstraints);

        // The field starts with a localized default text, which is not checked until setSerialPort
        // or an edit runs the check.
        serialPortField.setText(org.openide.util.NbBundle.getMessage(SerialPortEditPanel.class, "SerialPortEditPanel.serialPortField.text")); // NOI18N
        serialPortField.setMinimumSize(new java.awt.Dimension(200, 28));
        serialPortField.setPreferredSize(new java.awt.Dimension(200, 28));
        serialPortField.addActionListener(new java.awt.event.ActionListener() {
            @Override
            public void actionPerformed(java.awt.event.ActionEvent evt) {
                serialPortFieldActionPerformed(evt);
            }
        });
        serialPortField.addKeyListener(new java.awt.event.KeyAdapter() {
            @Override
            public void keyTyped(java.awt.event.KeyEvent evt) {
                serialPortFieldKeyTyped(evt);
            }
        });
        gridBagConstraints = new java.awt.GridBagConstraints();
        gridBagConstraints.anchor = java.awt.GridBagConstraints.LINE_START;
        gridBagConstraints.insets = new java.awt.Insets(5, 3, 0, 5);
        mainEntryPanel.add(serialPortField, gridBagConstraints);

        baudRateLabel.setText(org.openide.util.NbBundle.getMessage(SerialPortEditPanel.class, "SerialPortEditPanel.baudRateLabel.text")); // NOI18N
        gridBagConstraints = new java.awt.GridBagConstraints();
        gridBagConstraints.gridx = 0;
        gridBagConstraints.gridy = 1;
        gridBagConstraints.anchor = java.awt.GridBagConstraints.LINE_END;
        gridBagConstraints.insets = new java.awt.Insets(5, 5, 5, 0);
        mainEntryPanel.add(baudRateLabel, gridBagConstraints);

        baudRateComboBox.setPreferredSize(new java.awt.Dimension(100, 27));
        gridBagConstraints = new java.awt.GridBagConstraints();
        gridBagConstraints.gridx = 1;
        gridBagConstraints.gridy = 1;
        gridBagConstraints.anchor = java.awt.GridBagConstraints.LINE_START;
        gridBagConstraints.insets = new java.awt.Insets(5, 3, 5, 0);
        mainEntryPanel.add(baudRateComboBox, gridBagConstraints);

        add(mainEntryPanel, java.awt.BorderLayout.CENTER);
    }// </editor-fold>//GEN-END:initComponents

    private void serialPortFieldActionPerformed(java.awt.event.ActionEvent evt) {//GEN-FIRST:event_serialPortFieldActionPerformed
        checkSerialPortValid();
    }//GEN-LAST:event_serialPortFieldActionPerformed

    /**
     * Key-typed comes before the field takes the key, so the check runs after it is applied.
     */
    private void serialPortFieldKeyTyped(java.awt.event.KeyEvent evt) {//GEN-FIRST:event_serialPortFieldKeyTyped
        SwingUtilities.invokeLater(this::checkSerialPortValid);
    }//GEN-LAST:event_serialPortFieldKeyTyped


    // Variables declaration - do not modify//GEN-BEGIN:variables
    private javax.swing.JComboBox<BaudRate> baudRateComboBox;
    private javax.swing.JLabel baudRateLabel;
    private javax.swing.JPanel mainEntryPanel;
    private javax.swing.JTextField serialPortField;
    private javax.swing.JLabel serialPortLabel;
    // End of variables declaration//GEN-END:variables
}
