/*
 * Builds the Swing panel that edits one device network interface's WiFi settings: client or
 * access-point mode, the SSID, and, in access-point mode, the DHCP server's IPv4 address and
 * subnet. Settings enter through the constructor and through the executor's listener callback,
 * which both go through refresh to fill the fields. Mode changes in the combo box route through
 * useClient or useAccessPoint, which show or hide the server section and decide what the SSID
 * field shows. Typing in the address or mask fields, or changing the CIDR spinner, re-runs
 * validation, which colours bad fields red and enables Apply only when all of them parse. Apply
 * pushes the DHCP server, mode and SSID to the executor and then asks it to reload, so the
 * listener callback brings the device's resulting state back into the panel.
 */
package com.ralvadex.oceanview.core.dialogs.network;

import com.ralvadex.oceanview.core.misc.LoadLookAndFeel;
import com.ralvadex.oceanview.driverlayer.special.network.config.DataLinkConfiguration;
import com.ralvadex.oceanview.driverlayer.special.network.config.IPv4SubnetAddress;
import com.ralvadex.oceanview.driverlayer.special.network.config.NetworkInterfaceConfiguration;
import com.ralvadex.oceanview.driverlayer.special.network.config.WiFiConfiguration;
import com.ralvadex.oceanview.driverlayer.special.network.config.WiFiMode;

import java.awt.Color;
import java.util.List;

import javax.swing.BorderFactory;
import javax.swing.JPanel;
import javax.swing.JTextField;

/**
 * Panel for configuring the WiFi interface mode.
 *
 */
public class WiFiNetworkPanel extends JPanel implements DeviceNetworkSettingsExecutor.Listener
{
    /**
     * Target of every device call; the panel registers itself on it as a listener in the
     * constructor and reads settings back through updateDeviceNetworkSettings.
     */
    private final DeviceNetworkSettingsExecutor executor;
    /**
     * Identifies which interface this panel edits; incoming settings for any other index are
     * ignored and every executor write is tagged with it.
     */
    private final int interfaceIndex;
    /**
     * The four IPv4 octet fields in order, most significant first; filled only by useAccessPoint,
     * so validation and getAddress depend on that method having run.
     */
    private final JTextField[] addrFields = new JTextField[4];
    /**
     * The four netmask octet fields, most significant first; filled only by useAccessPoint, and
     * read by the mask validation and by the CIDR-to-mask conversion.
     */
    private final JTextField[] netmaskFields = new JTextField[4];
    private boolean accepted = false;
    /**
     * Set while refresh writes values into the controls so that the event handlers it triggers
     * return at once instead of re-validating half-updated fields.
     */
    private boolean ignoreEvents = false;
    /**
     * Gates access-point mode: when false the combo box is forced back to client, and refresh does
     * not load the server address.
     */
    private boolean unlock;
    /**
     * Mode last applied or received at construction; compared with the mode chosen in the combo
     * box to decide whether the SSID field shows activeSSID or is cleared.
     */
    private WiFiMode activeMode = WiFiMode.CLIENT;
    /**
     * SSID that goes with activeMode; restored into the SSID field when the user switches back to
     * that mode.
     */
    private String activeSSID = "";
    /**
     * Toggled by the Advanced/Basic button; in access-point mode it decides whether the DHCP
     * server section is shown.
     */
    private boolean advanced;
    
    /**
     * Wires the panel to the executor and fills it from the given WiFi configuration; index names
     * the interface and unlock allows access-point mode.
     */
    public WiFiNetworkPanel(DeviceNetworkSettingsExecutor exec, WiFiConfiguration wifi, int index, boolean unlock)
    {
        this.executor = exec;
        this.interfaceIndex = index;
        this.unlock = unlock;

        initComponents();
        
        LoadLookAndFeel.adjustSpinnerFont(cidrWidthSpinner);
            
        // The designer left two placeholder strings in the model; they are replaced by the enum
        // values so the rest of the class can cast getSelectedItem to WiFiMode and compare it with
        // the constants.
        modeComboBox.removeAllItems();
        modeComboBox.addItem(WiFiMode.ACCESS_POINT);
        modeComboBox.addItem(WiFiMode.CLIENT);

        // Remember the starting mode and SSID so later switches in the combo box can restore the
        // SSID that belongs to the current mode.
        activeMode = wifi.getWiFiMode();
        activeSSID = new String(wifi.getSSID());
        // Registered before any refresh so device updates triggered later reach this panel.
        executor.addNetworkSettingsListener(this);
        
        // Starts from the client layout, then refresh selects the real mode in the combo box, and
        // the last call applies the advanced or basic view for the starting mode.
        useClient();
        refresh(wifi);
        setAdvancedView(activeMode);
    }
    
    /**
     * Copies a WiFi configuration into the controls: mode, SSID and, when unlocked, the DHCP
     * server address and prefix; it is used by the constructor and by the listener callback.
     */
    private void refresh(WiFiConfiguration wifi)
    {
        WiFiMode mode = wifi.getWiFiMode();
        // A null mode leaves the current selection alone; selecting a mode fires the combo box
        // handler, which switches the layout to match.
        if ( null != mode )
            modeComboBox.setSelectedItem(mode);
        
        byte[] ssid = wifi.getSSID();
        if ( null != ssid )
        {
            // Decodes the SSID bytes with the platform default charset, the same charset Apply
            // uses with getBytes when writing it back.
            String str = new String(ssid);
            ssidField.setText(str);
        }
        
        // The server address is loaded only when access-point mode is allowed, since the server
        // section is only reachable then.
        if ( unlock )
        {
            IPv4SubnetAddress addr = wifi.getServerAddress();
            if ( null != addr )
            {
                // Suppresses the spinner's change handler for the writes below; the netmask is
                // updated once by the explicit call at the end instead.
                ignoreEvents = true;
                byte[] vals = addr.getAddress();
                int mask = addr.getMaskLength();
                // The prefix length goes into the spinner and the dotted mask is then derived from
                // it, so the mask fields always show a contiguous mask after a refresh.
                cidrWidthSpinner.getModel().setValue(mask);
                // Masking with 0xFF turns the signed Java byte into its unsigned octet value, so a
                // stored byte of -64 shows as 192 rather than -64.
                ipField0.setText("" + (vals[0] & 0xFF));
                ipField1.setText("" + (vals[1] & 0xFF));
                ipField2.setText("" + (vals[2] & 0xFF));
                ipField3.setText("" + (vals[3] & 0xFF));
                // Rebuilds the four mask fields from the spinner value set just above and
                // recolours them.
                updateNetmaskFromCIDR();
                // Events are handled again from here on, so later user edits re-validate normally.
                ignoreEvents = false;
            }
        }
        // Fresh device values are treated as applicable, which also re-enables Apply after the
        // click handler disabled it.
        applyButton.setEnabled(true);
    }

    /**
     * Syncs which subnet input is editable with the Mask/CIDR radio choice, then enables Apply
     * only if the address and mask fields all validate.
     */
    private void checkEnables()
    {
        boolean maskEnable = maskButton.isSelected();
        for ( JTextField netmaskField : netmaskFields )
            netmaskField.setEnabled(maskEnable);
        // Exactly one of the two subnet inputs is editable: the four mask fields when Mask is
        // chosen, otherwise the spinner.
        cidrWidthSpinner.setEnabled(!maskEnable);
        
        // Validation also recolours the fields, so it runs on each call even when its result is
        // the same as before.
        boolean valid = checkValid();
        applyButton.setEnabled(valid);
    }
    
    /**
     * Validates all four address octets and the netmask, colouring each field; true only when
     * every field is valid.
     */
    private boolean checkValid()
    {
        boolean addrValid = true;
        // The loop does not stop at the first bad octet, so every invalid field gets painted red
        // in one pass.
        for (JTextField f : addrFields)
        {
            if ( false == checkValid(f) )
                addrValid = false;
        }
        // Checked after the address fields; both checks run in full whatever the address result.
        boolean netmaskValid = checkNetmaskValid();
        return( netmaskValid && addrValid );
    }
    
    private boolean checkNetmaskValid()
    {
        int mask = 0;
        boolean allValid = true;
        // Index 0 holds the most significant octet, so field i fills bits 31-8i down to 24-8i.
        for ( int i=0; i<netmaskFields.length; i++)
        {
            boolean byteValid = true;
            try
            {
                // Empty or non-numeric text throws NumberFormatException, which the catch below
                // treats as an invalid octet.
                int value = Integer.parseInt(netmaskFields[i].getText());
                if ( value < 0 || value > 255 )
                {
                    allValid = false;
                    byteValid = false;
                }
                else
                {
                    // Places the octet in its byte of the mask: 255 in field 0 gives 0xFF000000
                    // and 240 in field 2 gives 0x0000F000; an invalid octet adds nothing, so its
                    // bits count as zeros.
                    mask |= (value & 0xFF) << (8*(3-i));
                }
            }
            catch(Exception ex)
            {
                // A parse failure marks this field invalid; the mask keeps zeros for it, which can
                // also make later fields fail the contiguity test.
                allValid = false;
                byteValid = false;
            }
            if ( byteValid )
                netmaskFields[i].setBackground(Color.white);
            else
                netmaskFields[i].setBackground(Color.red);
        }
        
        // Walks bits from 31 downward: once a zero has been seen, any later one-bit means a gap,
        // and the octet holding that bit is turned red.
        boolean zeroFound = false;
        for (int b = 31; b >= 0; b--)
        {
            boolean one = ( 0 != (mask & (1 << b)) );
            if ( false == one && false == zeroFound )
            {
                zeroFound = true;
            }
            if ( (true == one) && (true == zeroFound) )
            {
                int quadIndex = 3 - (b/8);
                netmaskFields[quadIndex].setBackground(Color.red);
                allValid = false;
            }
        }
        return(allValid);
    }
    
    /**
     * True only for a decimal integer from 0 to 255; the field is painted white when valid and red
     * otherwise, so an empty field or "-1" or "256" shows red.
     */
    private boolean checkValid(JTextField field)
    {
        boolean valid = false;
        String text = field.getText();
        try
        {
            // parseInt accepts a leading sign, so "+7" passes as 7 while text with spaces or
            // letters fails.
            int value = Integer.parseInt(text);
            if ( value >= 0 && value <= 255 )
                valid = true;
        }
        catch ( Exception ex)
        {
        }
        if ( valid )
            field.setBackground(Color.white);
        else
            field.setBackground(Color.red);
        return(valid);
    }
    
    /**
     * Rewrites the four mask fields from the spinner's prefix length, then re-validates and
     * recolours them; a non-numeric spinner value leaves them unchanged.
     */
    private void updateNetmaskFromCIDR()
    {
        Object obj = cidrWidthSpinner.getValue();
        if ( obj instanceof Number )
        {
            int width = ((Number)obj).intValue();
            int mask = 0;
            for (int i=0; i<width; i++)
                mask |= (1 << (31-i));
            // Arithmetic shift followed by masking with 0xFF extracts each octet, so the sign bit
            // set by a full first octet does not spill into the result.
            for (int i=0; i<netmaskFields.length; i++)
                netmaskFields[i].setText("" + ((mask >> (8*(3-i))) & 0xFF));
            // The mask it writes is always contiguous, so this mainly resets the colours of fields
            // that were red from earlier typing.
            checkNetmaskValid();
        }
    }
    
    /**
     * Builds the DHCP server address from the eight octet fields; returns null if any field fails
     * validation.
     */
    public IPv4SubnetAddress getAddress()
    {
        // Validation runs first so each value below is known to be in 0 to 255 and the byte casts
        // cannot wrap unexpectedly.
        if ( false == checkValid() )
            return(null);
        byte addr [] = new byte[addrFields.length];
        for (int i=0; i<addr.length; i++)
        {
            try
            {
                int value = Integer.parseInt( addrFields[i].getText() );
                // Narrowing keeps the low eight bits, so 200 is stored as the signed byte -56;
                // refresh undoes this with 0xFF when reading back.
                addr[i] = (byte) value;
            }
            catch (Exception ex)
            {
                return(null);
            }
        }
        byte subnet [] = new byte[netmaskFields.length];
        for (int i=0; i<subnet.length; i++)
        {
            try
            {
                int value = Integer.parseInt( netmaskFields[i].getText() );
                subnet[i] = (byte) value;
            }
            catch (Exception ex)
            {
                return(null);
            }
        }
        // Address and dotted mask are passed as four bytes each, in field order, most significant
        // first.
        return(new IPv4SubnetAddress(addr, subnet));
    }
    
    /**
     * Switches the layout to client mode: hides the DHCP server section and the serial-number
     * button, and enables Apply without validating the server fields.
     */
    private void useClient()
    {
        serverPanel.setVisible(false);
        useButton.setVisible(false);
        applyButton.setEnabled(true);
        // The SSID field keeps the applied SSID only if the applied mode is already client;
        // switching from an applied access point starts with an empty SSID.
        if ( activeMode != WiFiMode.CLIENT )
        {
            ssidField.setText("");
        }
        else
        {
            ssidField.setText(activeSSID);
        }
        // In client mode this only hides the Advanced button; the server section stays hidden from
        // the line above.
        setAdvancedView(WiFiMode.CLIENT);
    }
    
    /**
     * Switches the layout to access-point mode, binds the octet fields into the validation arrays,
     * selects mask entry and re-validates so Apply reflects the server fields.
     */
    private void useAccessPoint()
    {
        // Shown here, but setAdvancedView at the end may hide it again when the basic view is
        // active.
        serverPanel.setVisible(true);
        useButton.setVisible(true);
        if ( activeMode != WiFiMode.ACCESS_POINT )
        {
            ssidField.setText("");
        }
        else
        {
            ssidField.setText(activeSSID);
        }

        // The arrays are filled here, so this method must have run before checkValid, getAddress
        // or the CIDR conversion can read them.
        addrFields[0] = ipField0;
        addrFields[1] = ipField1;
        addrFields[2] = ipField2;
        addrFields[3] = ipField3;

        netmaskFields[0] = maskField0;
        netmaskFields[1] = maskField1;
        netmaskFields[2] = maskField2;
        netmaskFields[3] = maskField3;

        // Mask entry is the starting choice, so checkEnables below enables the four mask fields
        // and disables the spinner.
        maskButton.setSelected(true);
        checkEnables();
        // Runs last so the advanced flag, not the visibility set above, decides whether the server
        // section is visible.
        setAdvancedView(WiFiMode.ACCESS_POINT);
    }

    /**
     * Executor callback with the device's current interfaces; only the entry for this panel's
     * interfaceIndex whose data link is a WiFi configuration refreshes the panel, and other
     * entries are skipped.
     */
    @Override
    public void updateDeviceNetworkSettings(List<NetworkInterfaceConfiguration> intfs)
    {
        for (NetworkInterfaceConfiguration intf : intfs )
        {
            if (intf.getInterfaceIndex() == this.interfaceIndex )
            {
                DataLinkConfiguration dataLink = intf.getDataLink();
                // The interface index can match a non-WiFi data link; the instanceof test skips it
                // instead of casting.
                if ( dataLink instanceof WiFiConfiguration)
                {
                    WiFiConfiguration wifi = (WiFiConfiguration) dataLink;
                    this.refresh(wifi);
                }
            }
        }
    }
    
    /**
     * Sets the Advanced/Basic button and server section for a mode; the button text names the view
     * a click switches to.
     */
    private void setAdvancedView(WiFiMode mode)
    {
        // Client mode has no server settings, so the toggle button is hidden and the server
        // section is left as the caller set it.
        if ( mode == WiFiMode.CLIENT )
        {
            advButton.setVisible(false);
        }
        else
        {
            advButton.setVisible(true);
            // With advanced off the server section is hidden and the button offers "Advanced";
            // with it on the section shows and the button offers "Basic".
            if ( false == advanced )
            {
                serverPanel.setVisible(false);
                advButton.setText("Advanced");
            }
            else
            {
                serverPanel.setVisible(true);
                advButton.setText("Basic");
            }
        }
        
    }


    /**
     * This method is called from within the constructor to initialize the form.
     * WARNING: Do NOT modify this code. The content of this method is always
     * regenerated by the Form Editor.
     */
    @SuppressWarnings("unchecked")
    // <editor-fold defaultstate="collapsed" desc="Generated Code">//GEN-BEGIN:initComponents
    private void initComponents()
    {

        buttonGroup1 = new javax.swing.ButtonGroup();
        mainPanel = new javax.swing.JPanel();
        modePanel = new javax.swing.JPanel();
        modeLabel = new javax.swing.JLabel();
        modeComboBox = new javax.swing.JComboBox<>();
        ssidLabel = new javax.swing.JLabel();
        ssidField = new javax.swing.JTextField();
        useButton = new javax.swing.JButton();
        filler2 = new javax.swing.Box.Filler(new java.awt.Dimension(0, 0), new java.awt.Dimension(0, 0), new java.awt.Dimension(32767, 0));
        filler3 = new javax.swing.Box.Filler(new java.awt.Dimension(0, 0), new java.awt.Dimension(0, 0), new java.awt.Dimension(32767, 0));
        serverPanel = new javax.swing.JPanel();
        jPanel2 = new javax.swing.JPanel();
        ipField0 = new javax.swing.JTextField();
        jLabel2 = new javax.swing.JLabel();
        ipField1 = new javax.swing.JTextField();
        jLabel3 = new javax.swing.JLabel();
        ipField2 = new javax.swing.JTextField();
        jLabel4 = new javax.swing.JLabel();
        ipField3 = new javax.swing.JTextField();
        jPanel3 = new javax.swing.JPanel();
        maskButton = new javax.swing.JRadioButton();
        cidrButton = new javax.swing.JRadioButton();
        jPanel5 = new javax.swing.JPanel();
        maskField0 = new javax.swing.JTextField();
        jLabel5 = new javax.swing.JLabel();
        maskField1 = new javax.swing.JTextField();
        jLabel6 = new javax.swing.JLabel();
        maskField2 = new javax.swing.JTextField();
        jLabel7 = new javax.swing.JLabel();
        maskField3 = new javax.swing.JTextField();
        jPanel6 = new javax.swing.JPanel();
        jLabel8 = new javax.swing.JLabel();
        cidrWidthSpinner = new javax.swing.JSpinner();
        buttonPanel = new javax.swing.JPanel();
        applyButton = new javax.swing.JButton();
        refreshButton = new javax.swing.JButton();
        advButton = new javax.swing.JButton();
        filler4 = new javax.swing.Box.Filler(new java.awt.Dimension(0, 0), new java.awt.Dimension(0, 0), new java.awt.Dimension(32767, 0));
        filler1 = new javax.swing.Box.Filler(new java.awt.Dimension(0, 0), new java.awt.Dimension(0, 0), new java.awt.Dimension(0, 32767));

        setLayout(new java.awt.BorderLayout());

        mainPanel.setMaximumSize(new java.awt.Dimension(340, 340));
        mainPanel.setMinimumSize(new java.awt.Dimension(340, 340));
        mainPanel.setPreferredSize(new java.awt.Dimension(340, 340));
        mainPanel.setLayout(new java.awt.GridBagLayout());

        modePanel.setMaximumSize(new java.awt.Dimension(330, 80));
        modePanel.setMinimumSize(new java.awt.Dimension(330, 80));
        modePanel.setPreferredSize(new java.awt.Dimension(330, 80));
        modePanel.setLayout(new java.awt.GridBagLayout());

        modeLabel.setText("Mode:");
        java.awt.GridBagConstraints gridBagConstraints = new java.awt.GridBagConstraints();
        gridBagConstraints.anchor = java.awt.GridBagConstraints.WEST;
        gridBagConstraints.insets = new java.awt.Insets(5, 0, 4, 5);
        modePanel.add(modeLabel, gridBagConstraints);

        modeComboBox.setFont(modeComboBox.getFont());
        // These placeholder strings are removed by the constructor and replaced with WiFiMode
        // values.
        modeComboBox.setModel(new javax.swing.DefaultComboBoxModel<>(new String[] { "Client", "Access Point" }));
        modeComboBox.setMaximumSize(new java.awt.Dimension(130, 26));
        modeComboBox.setMinimumSize(new java.awt.Dimension(130, 26));
        modeComboBox.setPreferredSize(new java.awt.Dimension(130, 26));
        modeComboBox.addActionListener(new java.awt.event.ActionListener()
        {
            public void actionPerformed(java.awt.event.ActionEvent evt)
            {
                modeComboBoxActionPerformed(evt);
            }
        });
        gridBagConstraints = new java.awt.GridBagConstraints();
        gridBagConstraints.anchor = java.awt.GridBagConstraints.WEST;
        gridBagConstraints.insets = new java.awt.Insets(5, 0, 4, 0);
        modePanel.add(modeComboBox, gridBagConstraints);

        ssidLabel.setText("SSID:");
        gridBagConstraints = new java.awt.GridBagConstraints();
        gridBagConstraints.gridx = 0;
        gridBagConstraints.gridy = 1;
        gridBagConstraints.anchor = java.awt.GridBagConstraints.WEST;
        gridBagConstraints.insets = new java.awt.Insets(0, 0, 0, 5);
        modePanel.add(ssidLabel, gridBagConstraints);

        ssidField.setFont(ssidField.getFont());
        ssidField.setMaximumSize(new java.awt.Dimension(130, 26));
        ssidField.setMinimumSize(new java.awt.Dimension(130, 26));
        ssidField.setPreferredSize(new java.awt.Dimension(130, 26));
        gridBagConstraints = new java.awt.GridBagConstraints();
        gridBagConstraints.gridx = 1;
        gridBagConstraints.gridy = 1;
        gridBagConstraints.gridwidth = 2;
        gridBagConstraints.anchor = java.awt.GridBagConstraints.WEST;
        gridBagConstraints.insets = new java.awt.Insets(0, 0, 0, 4);
        modePanel.add(ssidField, gridBagConstraints);

        // Fills the SSID from the executor's identification string when clicked; only visible in
        // access-point mode.
        useButton.setToolTipText("Use the device serial number as SSID");
        useButton.setLabel("S/N");
        useButton.setMaximumSize(new java.awt.Dimension(70, 26));
        useButton.setMinimumSize(new java.awt.Dimension(70, 26));
        useButton.setPreferredSize(new java.awt.Dimension(70, 26));
        useButton.addActionListener(new java.awt.event.ActionListener()
        {
            public void actionPerformed(java.awt.event.ActionEvent evt)
            {
                useButtonActionPerformed(evt);
            }
        });
        gridBagConstraints = new java.awt.GridBagConstraints();
        gridBagConstraints.gridx = 2;
        gridBagConstraints.gridy = 1;
        gridBagConstraints.anchor = java.awt.GridBagConstraints.WEST;
        gridBagConstraints.insets = new java.awt.Insets(0, 14, 0, 0);
        modePanel.add(useButton, gridBagConstraints);

        gridBagConstraints = new java.awt.GridBagConstraints();
        gridBagConstraints.gridx = 2;
        gridBagConstraints.gridy = 0;
        gridBagConstraints.gridwidth = 2;
        gridBagConstraints.fill = java.awt.GridBagConstraints.HORIZONTAL;
        gridBagConstraints.weightx = 1.0;
        modePanel.add(filler2, gridBagConstraints);

        gridBagConstraints = new java.awt.GridBagConstraints();
        gridBagConstraints.gridx = 3;
        gridBagConstraints.gridy = 1;
        gridBagConstraints.fill = java.awt.GridBagConstraints.HORIZONTAL;
        gridBagConstraints.weightx = 1.0;
        modePanel.add(filler3, gridBagConstraints);

        gridBagConstraints = new java.awt.GridBagConstraints();
        gridBagConstraints.gridx = 0;
        gridBagConstraints.gridy = 0;
        gridBagConstraints.fill = java.awt.GridBagConstraints.HORIZONTAL;
        gridBagConstraints.anchor = java.awt.GridBagConstraints.NORTHWEST;
        mainPanel.add(modePanel, gridBagConstraints);

        serverPanel.setBorder(BorderFactory.createTitledBorder("DHCP Server"));
        serverPanel.setFont(serverPanel.getFont());
        serverPanel.setMaximumSize(new java.awt.Dimension(330, 220));
        serverPanel.setMinimumSize(new java.awt.Dimension(330, 220));
        serverPanel.setPreferredSize(new java.awt.Dimension(330, 220));
        serverPanel.setLayout(new java.awt.GridBagLayout());

        jPanel2.setBorder(BorderFactory.createTitledBorder("IPv4 Address"));
        jPanel2.setFont(jPanel2.getFont());
        jPanel2.setMaximumSize(new java.awt.Dimension(300, 70));
        jPanel2.setMinimumSize(new java.awt.Dimension(300, 70));
        jPanel2.setPreferredSize(new java.awt.Dimension(300, 70));
        jPanel2.setLayout(new java.awt.GridBagLayout());

        ipField0.setFont(ipField0.getFont());
        ipField0.setHorizontalAlignment(javax.swing.JTextField.TRAILING);
        ipField0.setText("192");
        ipField0.setMaximumSize(new java.awt.Dimension(50, 26));
        ipField0.setMinimumSize(new java.awt.Dimension(50, 26));
        ipField0.setPreferredSize(new java.awt.Dimension(50, 26));
        ipField0.addKeyListener(new java.awt.event.KeyAdapter()
        {
            public void keyReleased(java.awt.event.KeyEvent evt)
            {
                ipField0KeyReleased(evt);
            }
        });
        jPanel2.add(ipField0, new java.awt.GridBagConstraints());

        jLabel2.setText(".");
        jPanel2.add(jLabel2, new java.awt.GridBagConstraints());

        ipField1.setFont(ipField1.getFont());
        ipField1.setHorizontalAlignment(javax.swing.JTextField.TRAILING);
        ipField1.setText("168");
        ipField1.setMaximumSize(new java.awt.Dimension(50, 26));
        ipField1.setMinimumSize(new java.awt.Dimension(50, 26));
        ipField1.setPreferredSize(new java.awt.Dimension(50, 26));
        ipField1.addKeyListener(new java.awt.event.KeyAdapter()
        {
            public void keyReleased(java.awt.event.KeyEvent evt)
            {
                ipField1KeyReleased(evt);
            }
        });
        jPanel2.add(ipField1, new java.awt.GridBagConstraints());

        jLabel3.setText(".");
        jPanel2.add(jLabel3, new java.awt.GridBagConstraints());

        ipField2.setFont(ipField2.getFont());
        ipField2.setHorizontalAlignment(javax.swing.JTextField.TRAILING);
        ipField2.setText("1");
        ipField2.setMaximumSize(new java.awt.Dimension(50, 26));
        ipField2.setMinimumSize(new java.awt.Dimension(50, 26));
        ipField2.setPreferredSize(new java.awt.Dimension(50, 26));
        ipField2.addKeyListener(new java.awt.event.KeyAdapter()
        {
            public void keyReleased(java.awt.event.KeyEvent evt)
            {
                ipField2KeyReleased(evt);
            }
        });
        jPanel2.add(ipField2, new java.awt.GridBagConstraints());

        jLabel4.setText(".");
        jPanel2.add(jLabel4, new java.awt.GridBagConstraints());

        ipField3.setFont(ipField3.getFont());
        ipField3.setHorizontalAlignment(javax.swing.JTextField.TRAILING);
        ipField3.setText("200");
        ipField3.setMaximumSize(new java.awt.Dimension(50, 26));
        ipField3.setMinimumSize(new java.awt.Dimension(50, 26));
        ipField3.setPreferredSize(new java.awt.Dimension(50, 26));
        ipField3.addKeyListener(new java.awt.event.KeyAdapter()
        {
            public void keyReleased(java.awt.event.KeyEvent evt)
            {
                ipField3KeyReleased(evt);
            }
        });
        jPanel2.add(ipField3, new java.awt.GridBagConstraints());

        gridBagConstraints = new java.awt.GridBagConstraints();
        gridBagConstraints.fill = java.awt.GridBagConstraints.HORIZONTAL;
        gridBagConstraints.insets = new java.awt.Insets(6, 0, 0, 0);
        serverPanel.add(jPanel2, gridBagConstraints);

        jPanel3.setBorder(BorderFactory.createTitledBorder("Subnet"));
        jPanel3.setMaximumSize(new java.awt.Dimension(300, 100));
        jPanel3.setMinimumSize(new java.awt.Dimension(300, 100));
        jPanel3.setPreferredSize(new java.awt.Dimension(300, 100));
        jPanel3.setLayout(new java.awt.GridBagLayout());

        // Mask and CIDR buttons share one group, so choosing one deselects the other and
        // checkEnables can read maskButton alone.
        buttonGroup1.add(maskButton);
        maskButton.setSelected(true);
        maskButton.setText("Mask:");
        maskButton.addActionListener(new java.awt.event.ActionListener()
        {
            public void actionPerformed(java.awt.event.ActionEvent evt)
            {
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
        cidrButton.addActionListener(new java.awt.event.ActionListener()
        {
            public void actionPerformed(java.awt.event.ActionEvent evt)
            {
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

        maskField0.setFont(maskField0.getFont());
        maskField0.setHorizontalAlignment(javax.swing.JTextField.TRAILING);
        maskField0.setText("255");
        maskField0.setMaximumSize(new java.awt.Dimension(50, 26));
        maskField0.setMinimumSize(new java.awt.Dimension(50, 26));
        maskField0.setPreferredSize(new java.awt.Dimension(50, 26));
        maskField0.addKeyListener(new java.awt.event.KeyAdapter()
        {
            public void keyReleased(java.awt.event.KeyEvent evt)
            {
                maskField0KeyReleased(evt);
            }
        });
        gridBagConstraints = new java.awt.GridBagConstraints();
        gridBagConstraints.gridx = 0;
        gridBagConstraints.gridy = 0;
        gridBagConstraints.gridheight = 2;
        gridBagConstraints.anchor = java.awt.GridBagConstraints.NORTHWEST;
        jPanel5.add(maskField0, gridBagConstraints);

        jLabel5.setText(".");
        gridBagConstraints = new java.awt.GridBagConstraints();
        gridBagConstraints.gridx = 1;
        gridBagConstraints.gridy = 0;
        gridBagConstraints.anchor = java.awt.GridBagConstraints.NORTHWEST;
        gridBagConstraints.insets = new java.awt.Insets(3, 0, 0, 0);
        jPanel5.add(jLabel5, gridBagConstraints);

        maskField1.setFont(maskField1.getFont());
        maskField1.setHorizontalAlignment(javax.swing.JTextField.TRAILING);
        maskField1.setText("255");
        maskField1.setMaximumSize(new java.awt.Dimension(50, 26));
        maskField1.setMinimumSize(new java.awt.Dimension(50, 26));
        maskField1.setPreferredSize(new java.awt.Dimension(50, 26));
        maskField1.addKeyListener(new java.awt.event.KeyAdapter()
        {
            public void keyReleased(java.awt.event.KeyEvent evt)
            {
                maskField1KeyReleased(evt);
            }
        });
        gridBagConstraints = new java.awt.GridBagConstraints();
        gridBagConstraints.gridx = 2;
        gridBagConstraints.gridy = 0;
        gridBagConstraints.gridheight = 2;
        gridBagConstraints.anchor = java.awt.GridBagConstraints.NORTHWEST;
        jPanel5.add(maskField1, gridBagConstraints);

        jLabel6.setText(".");
        gridBagConstraints = new java.awt.GridBagConstraints();
        gridBagConstraints.gridx = 3;
        gridBagConstraints.gridy = 0;
        gridBagConstraints.anchor = java.awt.GridBagConstraints.NORTHWEST;
        gridBagConstraints.insets = new java.awt.Insets(3, 0, 0, 0);
        jPanel5.add(jLabel6, gridBagConstraints);

        maskField2.setFont(maskField2.getFont());
        maskField2.setHorizontalAlignment(javax.swing.JTextField.TRAILING);
        maskField2.setText("0");
        maskField2.setMaximumSize(new java.awt.Dimension(50, 26));
        maskField2.setMinimumSize(new java.awt.Dimension(50, 26));
        maskField2.setPreferredSize(new java.awt.Dimension(50, 26));
        maskField2.addKeyListener(new java.awt.event.KeyAdapter()
        {
            public void keyReleased(java.awt.event.KeyEvent evt)
            {
                maskField2KeyReleased(evt);
            }
        });
        gridBagConstraints = new java.awt.GridBagConstraints();
        gridBagConstraints.gridx = 4;
        gridBagConstraints.gridy = 0;
        gridBagConstraints.gridheight = 2;
        gridBagConstraints.anchor = java.awt.GridBagConstraints.NORTHWEST;
        jPanel5.add(maskField2, gridBagConstraints);

        jLabel7.setText(".");
        gridBagConstraints = new java.awt.GridBagConstraints();
        gridBagConstraints.gridx = 5;
        gridBagConstraints.gridy = 0;
        gridBagConstraints.anchor = java.awt.GridBagConstraints.NORTHWEST;
        gridBagConstraints.insets = new java.awt.Insets(3, 0, 0, 0);
        jPanel5.add(jLabel7, gridBagConstraints);

        maskField3.setFont(maskField3.getFont());
        maskField3.setHorizontalAlignment(javax.swing.JTextField.TRAILING);
        maskField3.setText("0");
        maskField3.setMaximumSize(new java.awt.Dimension(50, 26));
        maskField3.setMinimumSize(new java.awt.Dimension(50, 26));
        maskField3.setPreferredSize(new java.awt.Dimension(50, 26));
        maskField3.addKeyListener(new java.awt.event.KeyAdapter()
        {
            public void keyReleased(java.awt.event.KeyEvent evt)
            {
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

        jLabel8.setText("/");
        jPanel6.add(jLabel8);

        cidrWidthSpinner.setFont(cidrWidthSpinner.getFont());
        // Prefix length starts at 16 and is limited to 0 to 32 in steps of 1, the range
        // updateNetmaskFromCIDR assumes.
        cidrWidthSpinner.setModel(new javax.swing.SpinnerNumberModel(16, 0, 32, 1));
        cidrWidthSpinner.setMaximumSize(new java.awt.Dimension(76, 26));
        cidrWidthSpinner.setMinimumSize(new java.awt.Dimension(76, 26));
        cidrWidthSpinner.setPreferredSize(new java.awt.Dimension(76, 26));
        cidrWidthSpinner.addChangeListener(new javax.swing.event.ChangeListener()
        {
            public void stateChanged(javax.swing.event.ChangeEvent evt)
            {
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
        gridBagConstraints.fill = java.awt.GridBagConstraints.HORIZONTAL;
        serverPanel.add(jPanel3, gridBagConstraints);

        gridBagConstraints = new java.awt.GridBagConstraints();
        gridBagConstraints.gridx = 0;
        gridBagConstraints.gridy = 1;
        gridBagConstraints.fill = java.awt.GridBagConstraints.HORIZONTAL;
        gridBagConstraints.anchor = java.awt.GridBagConstraints.NORTHWEST;
        gridBagConstraints.insets = new java.awt.Insets(6, 0, 2, 0);
        mainPanel.add(serverPanel, gridBagConstraints);

        buttonPanel.setMaximumSize(new java.awt.Dimension(330, 40));
        buttonPanel.setMinimumSize(new java.awt.Dimension(330, 40));
        buttonPanel.setPreferredSize(new java.awt.Dimension(330, 40));
        buttonPanel.setLayout(new java.awt.GridBagLayout());

        applyButton.setFont(applyButton.getFont());
        applyButton.setText("Apply");
        applyButton.setMinimumSize(new java.awt.Dimension(100, 25));
        applyButton.setPreferredSize(new java.awt.Dimension(100, 25));
        applyButton.addActionListener(new java.awt.event.ActionListener()
        {
            public void actionPerformed(java.awt.event.ActionEvent evt)
            {
                applyButtonActionPerformed(evt);
            }
        });
        gridBagConstraints = new java.awt.GridBagConstraints();
        gridBagConstraints.anchor = java.awt.GridBagConstraints.WEST;
        gridBagConstraints.insets = new java.awt.Insets(6, 0, 0, 10);
        buttonPanel.add(applyButton, gridBagConstraints);

        refreshButton.setFont(refreshButton.getFont());
        refreshButton.setText("Refresh");
        refreshButton.setMaximumSize(new java.awt.Dimension(100, 25));
        refreshButton.setMinimumSize(new java.awt.Dimension(100, 25));
        refreshButton.setPreferredSize(new java.awt.Dimension(100, 25));
        refreshButton.addActionListener(new java.awt.event.ActionListener()
        {
            public void actionPerformed(java.awt.event.ActionEvent evt)
            {
                refreshButtonActionPerformed(evt);
            }
        });
        gridBagConstraints = new java.awt.GridBagConstraints();
        gridBagConstraints.anchor = java.awt.GridBagConstraints.WEST;
        gridBagConstraints.insets = new java.awt.Insets(6, 0, 0, 10);
        buttonPanel.add(refreshButton, gridBagConstraints);

        advButton.setFont(advButton.getFont());
        advButton.setText("Advanced");
        advButton.setMaximumSize(new java.awt.Dimension(100, 25));
        advButton.setMinimumSize(new java.awt.Dimension(100, 25));
        advButton.setPreferredSize(new java.awt.Dimension(100, 25));
        advButton.addActionListener(new java.awt.event.ActionListener()
        {
            public void actionPerformed(java.awt.event.ActionEvent evt)
            {
                advButtonActionPerformed(evt);
            }
        });
        gridBagConstraints = new java.awt.GridBagConstraints();
        gridBagConstraints.gridx = 2;
        gridBagConstraints.gridy = 0;
        gridBagConstraints.anchor = java.awt.GridBagConstraints.WEST;
        gridBagConstraints.insets = new java.awt.Insets(6, 0, 0, 10);
        buttonPanel.add(advButton, gridBagConstraints);

        gridBagConstraints = new java.awt.GridBagConstraints();
        gridBagConstraints.gridx = 3;
        gridBagConstraints.gridy = 0;
        gridBagConstraints.fill = java.awt.GridBagConstraints.HORIZONTAL;
        gridBagConstraints.weightx = 1.0;
        buttonPanel.add(filler4, gridBagConstraints);

        gridBagConstraints = new java.awt.GridBagConstraints();
        gridBagConstraints.gridx = 0;
        gridBagConstraints.gridy = 2;
        gridBagConstraints.gridwidth = 2;
        gridBagConstraints.fill = java.awt.GridBagConstraints.HORIZONTAL;
        gridBagConstraints.anchor = java.awt.GridBagConstraints.NORTHWEST;
        mainPanel.add(buttonPanel, gridBagConstraints);

        gridBagConstraints = new java.awt.GridBagConstraints();
        gridBagConstraints.gridx = 0;
        gridBagConstraints.gridy = 3;
        gridBagConstraints.fill = java.awt.GridBagConstraints.BOTH;
        gridBagConstraints.weightx = 1.0;
        gridBagConstraints.weighty = 1.0;
        mainPanel.add(filler1, gridBagConstraints);

        add(mainPanel, java.awt.BorderLayout.CENTER);
    }// </editor-fold>//GEN-END:initComponents

    /**
     * Asks the executor to reload device settings; new values come back through
     * updateDeviceNetworkSettings and refresh.
     */
    private void refreshButtonActionPerformed(java.awt.event.ActionEvent evt)//GEN-FIRST:event_refreshButtonActionPerformed
    {//GEN-HEADEREND:event_refreshButtonActionPerformed
        executor.updateNetworkDeviceSettings();
    }//GEN-LAST:event_refreshButtonActionPerformed

    /**
     * Sends the panel's settings to the device: DHCP server first, then mode and SSID, then a
     * reload so the panel shows what the device reports.
     */
    private void applyButtonActionPerformed(java.awt.event.ActionEvent evt)//GEN-FIRST:event_applyButtonActionPerformed
    {//GEN-HEADEREND:event_applyButtonActionPerformed
        // Safe to cast because the constructor filled the combo box with WiFiMode values only.
        WiFiMode mode = (WiFiMode) modeComboBox.getSelectedItem();
        // Access-point mode sets the server address and enables the DHCP server; any other mode
        // only turns the server off.
        if ( mode == WiFiMode.ACCESS_POINT )
        {
            executor.setIPv4DhcpServer(this.interfaceIndex, getAddress());
            executor.setDhcpServerEnable(this.interfaceIndex, true);
        }
        else
        {
            executor.setDhcpServerEnable(this.interfaceIndex, false);
        }            
        // Recorded before sending so later mode switches in the combo box restore this SSID for
        // this mode.
        activeMode = mode;
        String ssidString = ssidField.getText();
        activeSSID = ssidString;
        // Encodes with the platform default charset, matching the decoding in refresh.
        byte[] ssid = ssidString.getBytes();
        // Apply stays disabled until refresh re-enables it when the reloaded settings arrive, or a
        // mode switch to client enables it.
        applyButton.setEnabled(false);
        // Mode is written before the SSID, and both before the reload below.
        executor.setWiFiMode(interfaceIndex, mode);
        executor.setWiFiSSID(interfaceIndex, ssid);
        // Triggers the reload whose result reaches updateDeviceNetworkSettings and repopulates the
        // panel.
        executor.updateNetworkDeviceSettings();
        
    }//GEN-LAST:event_applyButtonActionPerformed

    /**
     * Each key release in an address field re-validates every field and updates Apply; the same
     * pattern repeats for the other octet fields.
     */
    private void ipField0KeyReleased(java.awt.event.KeyEvent evt)//GEN-FIRST:event_ipField0KeyReleased
    {//GEN-HEADEREND:event_ipField0KeyReleased
        // Skipped while refresh is writing values, so validation does not run against partly
        // updated fields.
        if ( ignoreEvents )
            return;
        checkEnables();
    }//GEN-LAST:event_ipField0KeyReleased

    private void ipField1KeyReleased(java.awt.event.KeyEvent evt)//GEN-FIRST:event_ipField1KeyReleased
    {//GEN-HEADEREND:event_ipField1KeyReleased
        if ( ignoreEvents )
            return;
        checkEnables();
    }//GEN-LAST:event_ipField1KeyReleased

    private void ipField2KeyReleased(java.awt.event.KeyEvent evt)//GEN-FIRST:event_ipField2KeyReleased
    {//GEN-HEADEREND:event_ipField2KeyReleased
        if ( ignoreEvents )
            return;
        checkEnables();
    }//GEN-LAST:event_ipField2KeyReleased

    private void ipField3KeyReleased(java.awt.event.KeyEvent evt)//GEN-FIRST:event_ipField3KeyReleased
    {//GEN-HEADEREND:event_ipField3KeyReleased
        if ( ignoreEvents )
            return;
        checkEnables();
    }//GEN-LAST:event_ipField3KeyReleased

    /**
     * Choosing Mask enables the mask fields, disables the spinner and re-validates with the typed
     * mask as it stands.
     */
    private void maskButtonActionPerformed(java.awt.event.ActionEvent evt)//GEN-FIRST:event_maskButtonActionPerformed
    {//GEN-HEADEREND:event_maskButtonActionPerformed
        if ( ignoreEvents )
            return;
        checkEnables();
    }//GEN-LAST:event_maskButtonActionPerformed

    /**
     * Choosing CIDR first overwrites the mask fields from the spinner's value, so any hand-typed
     * mask is replaced, then switches which input is editable.
     */
    private void cidrButtonActionPerformed(java.awt.event.ActionEvent evt)//GEN-FIRST:event_cidrButtonActionPerformed
    {//GEN-HEADEREND:event_cidrButtonActionPerformed
        if ( ignoreEvents )
            return;
        // Must come before checkEnables so validation sees the mask derived from the spinner, not
        // the previously typed one.
        updateNetmaskFromCIDR();
        checkEnables();
    }//GEN-LAST:event_cidrButtonActionPerformed

    private void maskField0KeyReleased(java.awt.event.KeyEvent evt)//GEN-FIRST:event_maskField0KeyReleased
    {//GEN-HEADEREND:event_maskField0KeyReleased
        if ( ignoreEvents )
            return;
        checkEnables();
    }//GEN-LAST:event_maskField0KeyReleased

    private void maskField1KeyReleased(java.awt.event.KeyEvent evt)//GEN-FIRST:event_maskField1KeyReleased
    {//GEN-HEADEREND:event_maskField1KeyReleased
        if ( ignoreEvents )
            return;
        checkEnables();
    }//GEN-LAST:event_maskField1KeyReleased

    private void maskField2KeyReleased(java.awt.event.KeyEvent evt)//GEN-FIRST:event_maskField2KeyReleased
    {//GEN-HEADEREND:event_maskField2KeyReleased
        if ( ignoreEvents )
            return;
        checkEnables();
    }//GEN-LAST:event_maskField2KeyReleased

    private void maskField3KeyReleased(java.awt.event.KeyEvent evt)//GEN-FIRST:event_maskField3KeyReleased
    {//GEN-HEADEREND:event_maskField3KeyReleased
        if ( ignoreEvents )
            return;
        checkEnables();
    }//GEN-LAST:event_maskField3KeyReleased

    private void cidrWidthSpinnerStateChanged(javax.swing.event.ChangeEvent evt)//GEN-FIRST:event_cidrWidthSpinnerStateChanged
    {//GEN-HEADEREND:event_cidrWidthSpinnerStateChanged
        // Returns early during refresh, which sets the spinner itself and derives the mask once
        // afterwards.
        if ( ignoreEvents )
            return;
        updateNetmaskFromCIDR();
        checkEnables();
    }//GEN-LAST:event_cidrWidthSpinnerStateChanged

    /**
     * Handles every selection change, including ones made in code such as refresh or the
     * constructor's addItem calls, and switches the layout accordingly.
     */
    private void modeComboBoxActionPerformed(java.awt.event.ActionEvent evt)//GEN-FIRST:event_modeComboBoxActionPerformed
    {//GEN-HEADEREND:event_modeComboBoxActionPerformed
        if ( modeComboBox.getSelectedItem() == WiFiMode.CLIENT )
        {
            useClient();
        }
        else if ( unlock )
        {
            useAccessPoint();
        }
        else
        {
            // When access-point mode is not allowed the selection is put back to client, which
            // fires this handler again and takes the useClient branch.
            modeComboBox.setSelectedItem(WiFiMode.CLIENT);
        }
    }//GEN-LAST:event_modeComboBoxActionPerformed

    /**
     * Replaces whatever SSID was typed; the value is only sent to the device when Apply is
     * pressed.
     */
    private void useButtonActionPerformed(java.awt.event.ActionEvent evt)//GEN-FIRST:event_useButtonActionPerformed
    {//GEN-HEADEREND:event_useButtonActionPerformed
        ssidField.setText(executor.getIdentificationString());
    }//GEN-LAST:event_useButtonActionPerformed

    /**
     * Flips between basic and advanced view; the button is only visible in access-point mode, so
     * the view is redrawn for that mode.
     */
    private void advButtonActionPerformed(java.awt.event.ActionEvent evt)//GEN-FIRST:event_advButtonActionPerformed
    {//GEN-HEADEREND:event_advButtonActionPerformed
        advanced = ! advanced;
        // Passing ACCESS_POINT applies the new flag to the server section and updates the button
        // text.
        setAdvancedView(WiFiMode.ACCESS_POINT);
    }//GEN-LAST:event_advButtonActionPerformed


    // Variables declaration - do not modify//GEN-BEGIN:variables
    private javax.swing.JButton advButton;
    private javax.swing.JButton applyButton;
    private javax.swing.ButtonGroup buttonGroup1;
    private javax.swing.JPanel buttonPanel;
    private javax.swing.JRadioButton cidrButton;
    /**
     * Holds the prefix length; its value is written by refresh and read by updateNetmaskFromCIDR.
     */
    private javax.swing.JSpinner cidrWidthSpinner;
    private javax.swing.Box.Filler filler1;
    private javax.swing.Box.Filler filler2;
    private javax.swing.Box.Filler filler3;
    private javax.swing.Box.Filler filler4;
    private javax.swing.JTextField ipField0;
    private javax.swing.JTextField ipField1;
    private javax.swing.JTextField ipField2;
    private javax.swing.JTextField ipField3;
    private javax.swing.JLabel jLabel2;
    private javax.swing.JLabel jLabel3;
    private javax.swing.JLabel jLabel4;
    private javax.swing.JLabel jLabel5;
    private javax.swing.JLabel jLabel6;
    private javax.swing.JLabel jLabel7;
    private javax.swing.JLabel jLabel8;
    private javax.swing.JPanel jPanel2;
    private javax.swing.JPanel jPanel3;
    private javax.swing.JPanel jPanel5;
    private javax.swing.JPanel jPanel6;
    private javax.swing.JPanel mainPanel;
    private javax.swing.JRadioButton maskButton;
    private javax.swing.JTextField maskField0;
    private javax.swing.JTextField maskField1;
    private javax.swing.JTextField maskField2;
    private javax.swing.JTextField maskField3;
    /**
     * Declared without a type argument; after construction it holds WiFiMode values, which the
     * handlers compare by reference with the enum constants.
     */
    private javax.swing.JComboBox modeComboBox;
    private javax.swing.JLabel modeLabel;
    private javax.swing.JPanel modePanel;
    private javax.swing.JButton refreshButton;
    private javax.swing.JPanel serverPanel;
    private javax.swing.JTextField ssidField;
    private javax.swing.JLabel ssidLabel;
    private javax.swing.JButton useButton;
    // End of variables declaration//GEN-END:variables

}
