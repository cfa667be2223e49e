/*
 * Gives a panel for sending raw bytes to a chosen device's USB endpoint and reading raw bytes
 * back, bypassing the device's normal driver. Picking a device in the combo box pauses all
 * acquisitions, closes that device's driver-level handle, and opens a raw USB handle found by
 * vendor and product ID. The request bytes come from an editable hex editor; the reply is read
 * into a read-only one. The spinners resize the two editors, and cleanUpOnExit closes the raw
 * handle, reopens the device and restarts acquisitions. The raw handle and the closed device are
 * held in fields shared by all the handlers.
 */
package com.ralvadex.oceanview.rawusb.ui;

import com.ralvadex.oceanview.core.managers.DeviceManager;
import com.ralvadex.oceanview.core.managers.SourceManager;
import com.ralvadex.oceanview.core.node.connector.GraphOrganization;
import com.ralvadex.oceanview.core.node.source.DeviceNode;
import com.ralvadex.oceanview.driverlayer.interfaces.Device;
import com.ralvadex.oceanview.rawusb.resource.USBProductLookup;
import com.ralvadex.uniusb.USB;

import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.Dimension;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.io.ByteArrayInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.UnsupportedEncodingException;
import java.util.Vector;

import javax.swing.DefaultComboBoxModel;
import javax.swing.JButton;
import javax.swing.JComboBox;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JSeparator;
import javax.swing.JSpinner;
import javax.swing.SpinnerNumberModel;
import javax.swing.event.ChangeEvent;
import javax.swing.event.ChangeListener;

import org.openide.awt.Mnemonics;
import org.openide.util.Exceptions;
import org.openide.util.NbBundle;
import org.openide.windows.WindowManager;

 /**
  * Swing form whose layout is built by initComponents; every handler runs on the event thread and
  * works on the usb and device fields.
  */
 public class RawUSBPanel extends javax.swing.JPanel {

    private JLabel jLabel5;
    private JComboBox epComboBox;
    private JPanel usbControlPanel;
    /**
     * Editable hex view holding the request bytes that sendButtonActionPerformed writes out.
     */
    private HexEditor host;
    /**
     * Read-only hex view that shows the bytes returned by the last read.
     */
    private HexEditor client;
    /**
     * Driver-level device currently taken over for raw access; it is kept closed while usb owns
     * the hardware, and is reopened when another device is picked or on cleanUpOnExit.
     */
    private Device device;
    /**
     * Raw USB handle for the selected device; it stays null until a device is first picked, and it
     * is replaced on each new selection.
     */
    private USB usb;
    /**
     * Vendor ID passed with the looked-up product ID to probeDevices; 0x2457 is 9303 in decimal.
     */
    public static final int OOI_USB_VID = 0x2457;  //9303
  
    
    /**
     * initComponents must run first, because finishSetup adds the hex editors to panels that
     * initComponents creates.
     */
    public RawUSBPanel() {
        initComponents();
        finishSetup();
    }
   
    /**
     * Puts both hex editors into their panels, fills them with zero bytes, then loads the device
     * list; that selection runs the device handler, which opens the raw USB handle.
     */
    private void finishSetup(){
        host = new HexEditor();
        host.setCellEditable(true);
        hostHexPanel.add(host);
        // Start the host editor with an empty 16-byte request
        byte [] hdata = new byte[16];
        try {
            InputStream in = new ByteArrayInputStream(hdata);
            host.open(in);
        } catch (UnsupportedEncodingException ex) {
            Exceptions.printStackTrace(ex);
        } catch (IOException ix) {
            Exceptions.printStackTrace(ix);
        }
        // The reply view is read-only; it is only replaced, through open, by a read or by a
        // resize.
        client = new HexEditor();
        client.setCellEditable(false);
        clientHexPanel.add(client);
        // The reply view starts with 64 zero bytes, not the 16 shown by the response spinner, and
        // keeps that size until the spinner changes or the clear button is pressed.
        hdata = new byte[64];
        try {
            InputStream in = new ByteArrayInputStream(hdata);
            client.open(in);
        } catch (UnsupportedEncodingException ex) {
            Exceptions.printStackTrace(ex);
        } catch (IOException ix) {
            Exceptions.printStackTrace(ix);
        }
        
        // Filling the combo box changes its selection, which fires its action listener, so
        // deviceComboBoxActionPerformed has already run by the time this returns.
        getAllDevices();
        // Reading is allowed only after a successful send; sendButtonActionPerformed enables it
        // and each read disables it again.
        readButton.setEnabled(false);


   
    }
    
    /**
     * Replaces the whole request view with size zero bytes, so anything typed before is lost. For
     * example, moving the spinner from 16 to 20 gives 20 zeros, not the old 16 bytes plus 4 zeros.
     */
    private void setRequestLength(Integer size) {
        byte [] hdata = new byte[size];

        try {
            InputStream in = new ByteArrayInputStream(hdata);
            host.open(in);
        } catch (UnsupportedEncodingException ex) {
            Exceptions.printStackTrace(ex);
        } catch (IOException ix) {
            Exceptions.printStackTrace(ix);
        }
    }    
    
     /**
      * Replaces the reply view with size zero bytes; a size of 0, which the response spinner
      * allows, gives an empty view.
      */
     private void setResponseLength(Integer size) {
        byte [] cdata = new byte[size];

        try {
            InputStream in = new ByteArrayInputStream(cdata);
            client.open(in);
        } catch (UnsupportedEncodingException ex) {
            Exceptions.printStackTrace(ex);
        } catch (IOException ix) {
            Exceptions.printStackTrace(ix);
        }  
   
    }
     /**
      * The cast holds because the spinner model was built from int values, so it stores Integer
      * objects.
      */
     private Integer getRequestLength() {
        return (Integer)reqLengthSpinner.getModel().getValue();
     }
     
     private Integer getResponseLength() {
        return (Integer)respLengthSpinner.getModel().getValue();
     }
     
    /**
     * Replaces the combo box entries with the names of all devices known to DeviceManager, in the
     * order the vector gives them, and selects the first name.
     */
    private void getAllDevices() {
        String temp = "";
        deviceComboBox.removeAllItems();
        Vector<Device> allDevs = DeviceManager.getInstance().getAllDevices();
        boolean first = true;
        for(Device dev : allDevs) {
            if(first) {
                temp = dev.getName();
                first = false;
            }
            deviceComboBox.addItem(dev.getName());
        }
        // With no devices the box stays empty and nothing is selected, so the device handler gets
        // a null name and disables sending.
        if(!allDevs.isEmpty()) {
            deviceComboBox.getModel().setSelectedItem(temp);
        }
    }
    
    /**
     * Hands the hardware back to the normal driver: it closes the raw handle first, so the device
     * can then be reopened.
     */
    public void cleanUpOnExit() {
        if(null != usb) {
            usb.close();
        }
        if(null != device) {
            // The reopen and the restart of acquisitions are queued until the window system's UI
            // is ready, not run at once.
            WindowManager.getDefault().invokeWhenUIReady(new java.lang.Runnable() {

                @Override
                    public void run() {
                        // The device is reopened only if it is still closed, and acquisitions
                        // restart only in that case; runAllAcquisitions is passed true.
                        if (!device.isOpen()) {
                            device.open();
                            GraphOrganization.getInstance().runAllAcquisitions(true);
                        }
                    }
            }); 
        }
    }
    /**
     * This method is called from within the constructor to initialize the form.
     */
    @SuppressWarnings("unchecked")
    // <editor-fold defaultstate="collapsed" desc="Generated Code">//GEN-BEGIN:initComponents
    private void initComponents() {

        hostHexPanel = new JPanel();
        usbControlPanel = new JPanel();
        jLabel3 = new JLabel();
        requestPanel = new JPanel();
        jLabel1 = new JLabel();
        deviceComboBox = new JComboBox<>();
        jLabel2 = new JLabel();
        epComboBox = new JComboBox<>();
        sendButton = new JButton();
        jLabel6 = new JLabel();
        reqLengthSpinner = new JSpinner();
        jSeparator1 = new JSeparator();
        jLabel4 = new JLabel();
        responsePanel = new JPanel();
        clearResponseButton = new JButton();
        copyButton = new JButton();
        jLabel5 = new JLabel();
        respLengthSpinner = new JSpinner();
        readButton = new JButton();
        jLabel7 = new JLabel();
        epOutComboBox = new JComboBox<>();
        clientHexPanel = new JPanel();

        // Three stacked rows: the request hex view at the top, the controls in the middle and the
        // reply hex view at the bottom; the hex rows get weighty 0.4 each and the controls 0.2, so
        // most extra height goes to the hex views.
        setLayout(new GridBagLayout());

        hostHexPanel.setBackground(new Color(255, 255, 0));
        hostHexPanel.setMaximumSize(new Dimension(900, 300));
        hostHexPanel.setMinimumSize(new Dimension(800, 200));
        hostHexPanel.setLayout(new BorderLayout());
        GridBagConstraints gridBagConstraints = new GridBagConstraints();
        gridBagConstraints.fill = GridBagConstraints.BOTH;
        gridBagConstraints.anchor = GridBagConstraints.WEST;
        gridBagConstraints.weightx = 1.0;
        gridBagConstraints.weighty = 0.4;
        add(hostHexPanel, gridBagConstraints);

        usbControlPanel.setBackground(new Color(255, 255, 255));
        usbControlPanel.setLayout(new GridBagLayout());

        jLabel3.setBackground(new Color(153, 204, 255));
        Mnemonics.setLocalizedText(jLabel3, NbBundle.getMessage(RawUSBPanel.class, "RawUSBPanel.jLabel3.text")); // NOI18N
        gridBagConstraints = new GridBagConstraints();
        gridBagConstraints.gridx = 0;
        gridBagConstraints.gridy = 0;
        gridBagConstraints.fill = GridBagConstraints.HORIZONTAL;
        usbControlPanel.add(jLabel3, gridBagConstraints);

        requestPanel.setBackground(new Color(153, 204, 255));
        requestPanel.setLayout(new GridBagLayout());

        Mnemonics.setLocalizedText(jLabel1, NbBundle.getMessage(RawUSBPanel.class, "RawUSBPanel.jLabel1.text")); // NOI18N
        gridBagConstraints = new GridBagConstraints();
        gridBagConstraints.gridx = 0;
        gridBagConstraints.gridy = 0;
        gridBagConstraints.anchor = GridBagConstraints.WEST;
        requestPanel.add(jLabel1, gridBagConstraints);

        // These starting names are only placeholders; getAllDevices removes them and adds the real
        // device names.
        deviceComboBox.setModel(new DefaultComboBoxModel<>(new String[] { "Maya Pro", "USB 2000+", "STS", "QE Pro"," " }));
        deviceComboBox.setMinimumSize(new Dimension(80, 27));
        deviceComboBox.setPreferredSize(new Dimension(127, 27));
        deviceComboBox.addActionListener(new java.awt.event.ActionListener() {
            public void actionPerformed(ActionEvent evt) {
                deviceComboBoxActionPerformed(evt);
            }
        });
        gridBagConstraints = new GridBagConstraints();
        gridBagConstraints.gridx = 1;
        gridBagConstraints.gridy = 0;
        gridBagConstraints.anchor = GridBagConstraints.WEST;
        requestPanel.add(deviceComboBox, gridBagConstraints);

        Mnemonics.setLocalizedText(jLabel2, NbBundle.getMessage(RawUSBPanel.class, "RawUSBPanel.jLabel2.text")); // NOI18N
        gridBagConstraints = new GridBagConstraints();
        gridBagConstraints.gridx = 2;
        gridBagConstraints.gridy = 0;
        gridBagConstraints.anchor = GridBagConstraints.WEST;
        gridBagConstraints.insets = new Insets(0, 10, 0, 0);
        requestPanel.add(jLabel2, gridBagConstraints);

        // OUT endpoint numbers, read as decimal when sending; the blank last entry makes
        // sendButtonActionPerformed return without writing.
        epComboBox.setModel(new DefaultComboBoxModel<>(new String[] { "1", "2", "3", "4", "5", "6", "7", "8", "9", " " }));
        gridBagConstraints = new GridBagConstraints();
        gridBagConstraints.gridx = 3;
        gridBagConstraints.gridy = 0;
        gridBagConstraints.anchor = GridBagConstraints.WEST;
        requestPanel.add(epComboBox, gridBagConstraints);

        Mnemonics.setLocalizedText(sendButton, NbBundle.getMessage(RawUSBPanel.class, "RawUSBPanel.sendButton.text")); // NOI18N
        sendButton.addActionListener(new java.awt.event.ActionListener() {
            public void actionPerformed(ActionEvent evt) {
                sendButtonActionPerformed(evt);
            }
        });
        gridBagConstraints = new GridBagConstraints();
        gridBagConstraints.gridx = 3;
        gridBagConstraints.gridy = 1;
        gridBagConstraints.anchor = GridBagConstraints.WEST;
        gridBagConstraints.insets = new Insets(0, 10, 0, 0);
        requestPanel.add(sendButton, gridBagConstraints);

        Mnemonics.setLocalizedText(jLabel6, NbBundle.getMessage(RawUSBPanel.class, "RawUSBPanel.jLabel6.text")); // NOI18N
        gridBagConstraints = new GridBagConstraints();
        gridBagConstraints.gridx = 1;
        gridBagConstraints.gridy = 1;
        gridBagConstraints.insets = new Insets(0, 40, 0, 0);
        requestPanel.add(jLabel6, gridBagConstraints);

        // Request length runs from 1 to 64 bytes and starts at 16, which matches the 16-byte
        // buffer that finishSetup loads.
        reqLengthSpinner.setModel(new SpinnerNumberModel(16, 1, 64, 1));
        reqLengthSpinner.addChangeListener(new ChangeListener() {
            public void stateChanged(ChangeEvent evt) {
                reqLengthSpinnerStateChanged(evt);
            }
        });
        gridBagConstraints = new GridBagConstraints();
        gridBagConstraints.gridx = 2;
        gridBagConstraints.gridy = 1;
        requestPanel.add(reqLengthSpinner, gridBagConstraints);

        gridBagConstraints = new GridBagConstraints();
        gridBagConstraints.gridx = 0;
        gridBagConstraints.gridy = 1;
        gridBagConstraints.fill = GridBagConstraints.HORIZONTAL;
        gridBagConstraints.weightx = 1.0;
        usbControlPanel.add(requestPanel, gridBagConstraints);

        jSeparator1.setForeground(new Color(102, 102, 102));
        gridBagConstraints = new GridBagConstraints();
        gridBagConstraints.gridx = 0;
        gridBagConstraints.gridy = 2;
        gridBagConstraints.gridwidth = 8;
        gridBagConstraints.fill = GridBagConstraints.HORIZONTAL;
        gridBagConstraints.anchor = GridBagConstraints.WEST;
        usbControlPanel.add(jSeparator1, gridBagConstraints);

        jLabel4.setBackground(new Color(204, 255, 204));
        Mnemonics.setLocalizedText(jLabel4, NbBundle.getMessage(RawUSBPanel.class, "RawUSBPanel.jLabel4.text")); // NOI18N
        gridBagConstraints = new GridBagConstraints();
        gridBagConstraints.gridx = 0;
        gridBagConstraints.gridy = 3;
        gridBagConstraints.fill = GridBagConstraints.HORIZONTAL;
        usbControlPanel.add(jLabel4, gridBagConstraints);

        responsePanel.setBackground(new Color(204, 255, 204));
        responsePanel.setLayout(new GridBagLayout());

        Mnemonics.setLocalizedText(clearResponseButton, NbBundle.getMessage(RawUSBPanel.class, "RawUSBPanel.clearResponseButton.text")); // NOI18N
        clearResponseButton.addActionListener(new java.awt.event.ActionListener() {
            public void actionPerformed(ActionEvent evt) {
                clearResponseButtonActionPerformed(evt);
            }
        });
        gridBagConstraints = new GridBagConstraints();
        gridBagConstraints.gridx = 0;
        gridBagConstraints.gridy = 1;
        gridBagConstraints.anchor = GridBagConstraints.WEST;
        responsePanel.add(clearResponseButton, gridBagConstraints);

        Mnemonics.setLocalizedText(copyButton, NbBundle.getMessage(RawUSBPanel.class, "RawUSBPanel.copyButton.text")); // NOI18N
        copyButton.addActionListener(new java.awt.event.ActionListener() {
            public void actionPerformed(ActionEvent evt) {
                copyButtonActionPerformed(evt);
            }
        });
        gridBagConstraints = new GridBagConstraints();
        gridBagConstraints.gridx = 0;
        gridBagConstraints.gridy = 0;
        gridBagConstraints.insets = new Insets(0, 0, 0, 20);
        responsePanel.add(copyButton, gridBagConstraints);

        Mnemonics.setLocalizedText(jLabel5, NbBundle.getMessage(RawUSBPanel.class, "RawUSBPanel.jLabel5.text")); // NOI18N
        gridBagConstraints = new GridBagConstraints();
        gridBagConstraints.gridx = 1;
        gridBagConstraints.gridy = 1;
        responsePanel.add(jLabel5, gridBagConstraints);

        // Response length runs from 0 to 512 bytes and starts at 16.
        respLengthSpinner.setModel(new SpinnerNumberModel(16, 0, 512, 1));
        respLengthSpinner.addChangeListener(new ChangeListener() {
            public void stateChanged(ChangeEvent evt) {
                respLengthSpinnerStateChanged(evt);
            }
        });
        gridBagConstraints = new GridBagConstraints();
        gridBagConstraints.gridx = 2;
        gridBagConstraints.gridy = 1;
        gridBagConstraints.insets = new Insets(0, 6, 0, 0);
        responsePanel.add(respLengthSpinner, gridBagConstraints);

        Mnemonics.setLocalizedText(readButton, NbBundle.getMessage(RawUSBPanel.class, "RawUSBPanel.readButton.text")); // NOI18N
        readButton.addActionListener(new java.awt.event.ActionListener() {
            public void actionPerformed(ActionEvent evt) {
                readButtonActionPerformed(evt);
            }
        });
        gridBagConstraints = new GridBagConstraints();
        gridBagConstraints.gridx = 3;
        gridBagConstraints.gridy = 1;
        gridBagConstraints.insets = new Insets(0, 20, 0, 0);
        responsePanel.add(readButton, gridBagConstraints);

        Mnemonics.setLocalizedText(jLabel7, NbBundle.getMessage(RawUSBPanel.class, "RawUSBPanel.jLabel7.text")); // NOI18N
        responsePanel.add(jLabel7, new GridBagConstraints());

        // IN endpoint addresses written in hex; readButtonActionPerformed parses them in base 16,
        // so "81" becomes 0x81 (129), whose top bit marks the IN direction in USB.
        epOutComboBox.setModel(new DefaultComboBoxModel<>(new String[] { "81", "82", "83", "84", "85", "86", "87", "88", "89" }));
        responsePanel.add(epOutComboBox, new GridBagConstraints());

        gridBagConstraints = new GridBagConstraints();
        gridBagConstraints.gridx = 0;
        gridBagConstraints.gridy = 4;
        gridBagConstraints.fill = GridBagConstraints.HORIZONTAL;
        usbControlPanel.add(responsePanel, gridBagConstraints);

        gridBagConstraints = new GridBagConstraints();
        gridBagConstraints.gridy = 1;
        gridBagConstraints.fill = GridBagConstraints.BOTH;
        gridBagConstraints.weightx = 1.0;
        gridBagConstraints.weighty = 0.2;
        add(usbControlPanel, gridBagConstraints);

        clientHexPanel.setBackground(new Color(51, 255, 204));
        clientHexPanel.setMaximumSize(new Dimension(900, 300));
        clientHexPanel.setMinimumSize(new Dimension(800, 200));
        clientHexPanel.setLayout(new BorderLayout());
        gridBagConstraints = new GridBagConstraints();
        gridBagConstraints.gridy = 2;
        gridBagConstraints.fill = GridBagConstraints.BOTH;
        gridBagConstraints.anchor = GridBagConstraints.WEST;
        gridBagConstraints.weightx = 1.0;
        gridBagConstraints.weighty = 0.4;
        add(clientHexPanel, gridBagConstraints);
    }// </editor-fold>//GEN-END:initComponents

    /**
     * Each change resizes the request view at once and clears whatever bytes it held.
     */
    private void reqLengthSpinnerStateChanged(ChangeEvent evt) {//GEN-FIRST:event_reqLengthSpinnerStateChanged
        setRequestLength((Integer)reqLengthSpinner.getModel().getValue());
    }//GEN-LAST:event_reqLengthSpinnerStateChanged

    private void respLengthSpinnerStateChanged(ChangeEvent evt) {//GEN-FIRST:event_respLengthSpinnerStateChanged
        setResponseLength((Integer)respLengthSpinner.getModel().getValue());
    }//GEN-LAST:event_respLengthSpinnerStateChanged

    /**
     * Clears the reply by loading zero bytes at the current spinner length.
     */
    private void clearResponseButtonActionPerformed(ActionEvent evt) {//GEN-FIRST:event_clearResponseButtonActionPerformed
        setResponseLength((Integer)respLengthSpinner.getModel().getValue());
    }//GEN-LAST:event_clearResponseButtonActionPerformed

    /**
     * Copies from the reply editor through HexEditor.copy.
     */
    private void copyButtonActionPerformed(ActionEvent evt) {//GEN-FIRST:event_copyButtonActionPerformed
        client.copy();
    }//GEN-LAST:event_copyButtonActionPerformed

    /**
     * Releases the previous device, then claims the newly selected one for raw access.
     * Acquisitions are paused here and not resumed; cleanUpOnExit is where this class restarts
     * them.
     */
    private void deviceComboBoxActionPerformed(ActionEvent evt) {//GEN-FIRST:event_deviceComboBoxActionPerformed
        GraphOrganization.getInstance().pauseAllAcquisitions();
        // The old raw handle is closed before the old device is reopened, and the reopen is
        // queued, so it runs after this handler has finished.
        if(null != device) {
            if(null != usb){
                usb.close();
            }       
            if (!device.isOpen()) {
                final Device previous = device;
                WindowManager.getDefault().invokeWhenUIReady(new java.lang.Runnable() {
                    public void run() {
                        previous.open();
                    }
                });
            }
 
        }
        // The selection may be null when the box is empty, or the word "spectrometer" (any case);
        // either way nothing is opened and sending is disabled.
        String devName = (String)deviceComboBox.getModel().getSelectedItem();
        if(null != devName && !devName.equalsIgnoreCase("spectrometer")) {
            // Devices whose names start with this prefix are not opened for raw access: sending is
            // disabled and the device is left untouched.
            if(devName.startsWith("IDRaman")) {
                sendButton.setEnabled(false);
                return;
            }
            sendButton.setEnabled(true);
            // Finds the device node by the name shown in the box and closes the device's
            // driver-level handle, so the raw USB handle can take the hardware.
            DeviceNode dNode = SourceManager.findByBaseName(devName);
            device = dNode.getDevice();
            device.close();

            usb = new USB();
            // Some display names are mapped to other lookup names before the product ID lookup:
            // one exact name gets its own name, and any other name with the same prefix maps to a
            // shared one.
            if(devName.equalsIgnoreCase("Flame-T")) {
                devName = "USB4000";
            } else if(devName.startsWith("Flame")) {
                devName = "USB2000+";
            }
            // The product ID comes from the display name, or from the mapped name, and is paired
            // with the fixed vendor ID when probing.
            int pid = USBProductLookup.getID(devName);
            long[] devID = usb.probeDevices(OOI_USB_VID, pid);
            // No matching hardware leaves usb created but not opened, with sending disabled.
            if (devID.length == 0) {
                sendButton.setEnabled(false);
                return;
            }
            try {
                 // Only the first matching device is opened; if several units share the same IDs,
                 // the rest are ignored.
                 usb.open(devID[0]);
             } catch (IOException ex) {
                  sendButton.setEnabled(false);
                  Exceptions.printStackTrace(ex);
             }            
        } else {
            sendButton.setEnabled(false);
        }

           
    }//GEN-LAST:event_deviceComboBoxActionPerformed

    /**
     * Writes the first N bytes of the request view to the chosen OUT endpoint, where N is the
     * request spinner value; the view already holds N bytes because every spinner change reloads
     * it at that size.
     */
    private void sendButtonActionPerformed(ActionEvent evt) {//GEN-FIRST:event_sendButtonActionPerformed
        int length = getRequestLength();
        final byte[] sBuffer = new byte[length];

        for (int i = 0; i < length; i++) {
            sBuffer[i] = host.getByte(i);
        }
        
        // The blank entry in the endpoint list means no endpoint, so nothing is written and the
        // buttons stay as they are.
        String epValue = (String)epComboBox.getModel().getSelectedItem();
        if (epValue.trim().isEmpty()) {
            return;
        }
        // The endpoint is parsed as decimal, so "2" is endpoint 2; compare the hex parsing used
        // when reading.
        int ep = Integer.parseInt(epValue);
            
        try {
            // On a write error the stack trace is printed and the read button keeps its previous
            // state.
            usb.write(ep, sBuffer, length);
            // After a successful write, one read of the reply is allowed.
            readButton.setEnabled(true);
            sendButton.setEnabled(true);
        } catch (IOException ex) {
            Exceptions.printStackTrace(ex);
        }

    }//GEN-LAST:event_sendButtonActionPerformed

    /**
     * Reads up to the response spinner's byte count from the chosen IN endpoint into a new zeroed
     * buffer and shows the whole buffer in the reply view.
     */
    private void readButtonActionPerformed(ActionEvent evt) {//GEN-FIRST:event_readButtonActionPerformed
        int length = getResponseLength();
        final byte[] sBuffer = new byte[length];
        String epValue = (String)epOutComboBox.getModel().getSelectedItem();
        int ep = Integer.parseInt(epValue, 16);
        
        try {
            // The count returned by read is not used, so if fewer bytes arrive, the rest of the
            // buffer stays zero in the view.
            usb.read(ep, sBuffer, length);
            InputStream in = new ByteArrayInputStream(sBuffer);
            client.open(in);
            // Reading is disabled until the next send, so each send is followed by at most one
            // read; a failed read leaves it enabled.
            readButton.setEnabled(false);
            sendButton.setEnabled(true);
        } catch (UnsupportedEncodingException ex) {
            Exceptions.printStackTrace(ex);
        } catch (IOException ix) {
            Exceptions.printStackTrace(ix);
        }

    }//GEN-LAST:event_readButtonActionPerformed

    // Variables declaration - do not modify//GEN-BEGIN:variables
    private JButton clearResponseButton;
    private JPanel clientHexPanel;
    private JButton copyButton;
    private JComboBox deviceComboBox;
    private JComboBox epOutComboBox;
    private JPanel hostHexPanel;
    private JLabel jLabel1;
    private JLabel jLabel2;
    private JLabel jLabel3;
    private JLabel jLabel4;
    private JLabel jLabel6;
    private JLabel jLabel7;
    private JSeparator jSeparator1;
    private JButton readButton;
    private JSpinner reqLengthSpinner;
    private JPanel requestPanel;
    private JSpinner respLengthSpinner;
    private JPanel responsePanel;
    private JButton sendButton;
    // End of variables declaration//GEN-END:variables
}
