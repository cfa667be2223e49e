/*
 * Hosts one parameter sub-control above an apply button and passes parameter sets to the listener
 * given at construction. addParameterControls must run before the apply button is pressed, because
 * applying reads from the stored sub-control; loadPersistData skips the sub-control and hands the
 * given values straight to the listener.
 */
package com.ralvadex.oceanview.core.node.algorithms.dialogs;

import com.ralvadex.oceanview.core.node.algorithms.AlgorithmParameters;
import com.ralvadex.oceanview.core.node.algorithms.dialogs.sub.SubControl;
import com.ralvadex.oceanview.core.node.algorithms.listeners.SubControlListener;

import java.awt.BorderLayout;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import javax.swing.JButton;
import javax.swing.JPanel;

import org.openide.awt.Mnemonics;
import org.openide.util.NbBundle;

/**
 *
 * Panel that hosts a parameter sub-control and an apply button.
 * 
 */

public class BlankControl extends javax.swing.JPanel {
    private JButton applyButton;
    private JPanel controlsPanel;
    /**
     * Receives every parameter set, whether restored through loadPersistData or applied with the
     * button.
     */
    protected SubControlListener listener;
    private SubControl subControl;
    
    public BlankControl(SubControlListener listener) {
        this.listener = listener;
        initComponents();
    }
    
    public void loadPersistData(AlgorithmParameters values) {
        listener.writeParameters(values);        
    }
    
    /**
     * The argument must actually be a SubControl, or the cast throws ClassCastException; it fills
     * the centre of the BorderLayout controls panel.
     */
    public void addParameterControls(SubControlListener controls) {
        subControl = (SubControl) controls;
        controlsPanel.add(subControl);
    }
    
    /**
     * Until addParameterControls has run there is no sub-control, so nothing is refreshed.
     */
    public void updateView() {
        if (null != subControl)
            subControl.updateControlView();
    }
    
    
    private void initComponents() {

        controlsPanel = new JPanel();
        applyButton = new JButton();

        setLayout(new GridBagLayout());

        controlsPanel.setLayout(new BorderLayout());

        // Row 0: the controls panel fills all spare width and height; the apply button sits below
        // it in row 1 at its natural size.
        GridBagConstraints gridBagConstraints = new GridBagConstraints();
        gridBagConstraints.fill = GridBagConstraints.BOTH;
        gridBagConstraints.weightx = 1.0;
        gridBagConstraints.weighty = 1.0;
        add(controlsPanel, gridBagConstraints);

        Mnemonics.setLocalizedText(applyButton, NbBundle.getMessage(BlankControl.class, "BlankControl.applyButton.text"));
        applyButton.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent evt) {
                applyButtonActionPerformed(evt);
            }
        });
        gridBagConstraints = new GridBagConstraints();
        gridBagConstraints.gridy = 1;
        add(applyButton, gridBagConstraints);
    }
    
    private void applyButtonActionPerformed(ActionEvent evt) {
        // Reads the current values from the sub-control, passing true, and forwards them to the
        // same listener used by loadPersistData.
        AlgorithmParameters values = subControl.readParameters(true);        
        listener.writeParameters(values);
    }
}
