/*
 * Swing panel that shows a Bluetooth device's name, channel number, enable state and PIN, and in
 * its master instance pushes a PIN to the device. BluetoothFeature.applyContext calls applyContext
 * here, which hands the context's PIN to setPINOut. That method refreshes the displayed device
 * details, writes the PIN and then checks the feature's last error code. getCurrentContext builds
 * a context from whatever pinLabel currently shows. Non-master instances keep a null feature, so
 * setPINOut leaves their labels untouched.
 */
package com.ralvadex.omnidriver.compatibility.implementations.features.bluetooth;

import com.ralvadex.oceanview.driverlayer.exceptions.CommunicationException;
import com.ralvadex.oceanview.driverlayer.feature.FeatureControlPanel;
import com.ralvadex.omnidriver.api.types.BluetoothPin;

import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import javax.swing.BorderFactory;
import javax.swing.JButton;
import javax.swing.JCheckBox;
import javax.swing.JLabel;

import org.openide.awt.Mnemonics;
import org.openide.util.NbBundle;

public class BluetoothControl extends FeatureControlPanel{
	
    public BluetoothControl(BluetoothFeature feature, boolean master){
        initComponents();
        // Only the master keeps the feature; a null feature makes setPINOut skip every device call
        // and label update.
        if(master){
            this.feature=feature;
        }
    }

    void applyContext(BluetoothContext context) throws CommunicationException{
        // The PIN string goes to setPINOut unchanged, so the device receives what the context
        // holds.
        String value=context.getPin();
        setPINOut(value);
    }
	
    private BluetoothFeature	feature		= null;

    private void setPINOut(String value) throws CommunicationException{
        ignoreEvents =true;
	if(null!= feature){
            // Each application re-reads the name, channel and enable state from the device before
            // the PIN is written.
            devNameLabel.setText(feature.getFeature().getDeviceName());
            // The channel number is shown after the prefix "COMM ", so channel 3 shows "COMM 3".
            chNumberLabel.setText("COMM "+feature.getFeature().getChannelNumber());
            // Mirrors isEnabled() in both the checkbox's enabled state and its checked state.
            enableBox.setEnabled(feature.getFeature().isEnabled());
            enableBox.setSelected(feature.getFeature().isEnabled());
            // getBytes() encodes the PIN string with the platform's default charset, and the
            // BluetoothPin is built from those bytes.
            BluetoothPin bluetoothPin=new BluetoothPin(value.getBytes());
            feature.getFeature().setPin(bluetoothPin);
            // getCurrentContext later reads the PIN back from this label, so it must be set for
            // the context to reflect the applied value.
            pinLabel.setText(value);
            // The error code is checked once, after every device call in this block has run.
            if(feature.getLastErrorCode()!=0){
                throw new CommunicationException(feature.getLastErrorDescription());
            }
	}
	ignoreEvents =false;
    }

    @Override
    public BluetoothContext getCurrentContext(){
        // For the master this is the last PIN applied; before any apply, and in non-master panels,
        // it is the label's initial bundle text.
        return new BluetoothContext(pinLabel.getText());
    }

    /**
     * This method is called from within the constructor to initialize the form.
     */
    private void initComponents()
    {

        // The checkbox sits in row 0. Rows 1 to 3 put a caption or button in column 0 beside a
        // value label in column 1: device name, channel number, then the PIN button with the PIN
        // label.
        enableBox = new JCheckBox();
        jLabel1 = new JLabel();
        devNameLabel = new JLabel();
        jLabel3 = new JLabel();
        chNumberLabel = new JLabel();
        pinButton = new JButton();
        pinLabel = new JLabel();

        // The NOI18N markers on these lines tell the NetBeans tooling that the bundle keys are not
        // text to translate.
        setBorder(BorderFactory.createTitledBorder(NbBundle.getMessage(BluetoothControl.class, "BluetoothControl.border.title"))); // NOI18N
        setLayout(new GridBagLayout());

        Mnemonics.setLocalizedText(enableBox, NbBundle.getMessage(BluetoothControl.class, "BluetoothControl.enableBox.text")); // NOI18N
        GridBagConstraints gridBagConstraints = new GridBagConstraints();
        // Row 0 holds only the checkbox, so it fills its cell and is anchored to the left edge.
        gridBagConstraints.fill = GridBagConstraints.BOTH;
        gridBagConstraints.anchor = GridBagConstraints.WEST;
        gridBagConstraints.insets = new Insets(0, 0, 4, 0);
        add(enableBox, gridBagConstraints);

        Mnemonics.setLocalizedText(jLabel1, NbBundle.getMessage(BluetoothControl.class, "BluetoothControl.jLabel1.text")); // NOI18N
        gridBagConstraints = new GridBagConstraints();
        gridBagConstraints.gridy = 1;
        gridBagConstraints.anchor = GridBagConstraints.WEST;
        gridBagConstraints.insets = new Insets(0, 0, 4, 0);
        add(jLabel1, gridBagConstraints);

        Mnemonics.setLocalizedText(devNameLabel, NbBundle.getMessage(BluetoothControl.class, "BluetoothControl.devNameLabel.text")); // NOI18N
        gridBagConstraints = new GridBagConstraints();
        // gridx 1 places the value labels in the column beside the captions added with only gridy
        // set.
        gridBagConstraints.gridx = 1;
        gridBagConstraints.gridy = 1;
        gridBagConstraints.insets = new Insets(0, 4, 4, 0);
        add(devNameLabel, gridBagConstraints);

        Mnemonics.setLocalizedText(jLabel3, NbBundle.getMessage(BluetoothControl.class, "BluetoothControl.jLabel3.text")); // NOI18N
        gridBagConstraints = new GridBagConstraints();
        gridBagConstraints.gridy = 2;
        gridBagConstraints.fill = GridBagConstraints.HORIZONTAL;
        gridBagConstraints.anchor = GridBagConstraints.WEST;
        gridBagConstraints.insets = new Insets(0, 0, 4, 0);
        add(jLabel3, gridBagConstraints);

        Mnemonics.setLocalizedText(chNumberLabel, NbBundle.getMessage(BluetoothControl.class, "BluetoothControl.chNumberLabel.text")); // NOI18N
        gridBagConstraints = new GridBagConstraints();
        gridBagConstraints.gridx = 1;
        gridBagConstraints.gridy = 2;
        gridBagConstraints.insets = new Insets(0, 4, 4, 0);
        add(chNumberLabel, gridBagConstraints);

        Mnemonics.setLocalizedText(pinButton, NbBundle.getMessage(BluetoothControl.class, "BluetoothControl.pinButton.text")); // NOI18N
        pinButton.addActionListener(new ActionListener()
                                    {
                                        @Override
                                        public void actionPerformed(ActionEvent evt)
                                        {
                                            pinButtonActionPerformed(evt);
                                        }
                                    }
);
    gridBagConstraints = new GridBagConstraints();
    gridBagConstraints.gridx = 0;
    // The button takes column 0 of row 3 so that it lines up under the captions above it.
    gridBagConstraints.gridy = 3;
    gridBagConstraints.anchor = GridBagConstraints.WEST;
    gridBagConstraints.insets = new Insets(0, 0, 4, 0);
    add(pinButton, gridBagConstraints);

    Mnemonics.setLocalizedText(pinLabel, NbBundle.getMessage(BluetoothControl.class, "BluetoothControl.pinLabel.text")); // NOI18N
    gridBagConstraints = new GridBagConstraints();
    gridBagConstraints.gridx = 1;
    gridBagConstraints.gridy = 3;
    gridBagConstraints.insets = new Insets(0, 4, 4, 0);
    add(pinLabel, gridBagConstraints);
}

private void pinButtonActionPerformed(ActionEvent evt) { 
}

private JLabel chNumberLabel;
private JLabel devNameLabel;
private JCheckBox enableBox;
private JLabel jLabel1;
private JLabel jLabel3;
private JButton pinButton;
private JLabel pinLabel;

private boolean ignoreEvents = false;
}
