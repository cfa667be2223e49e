/*
 * A Swing panel whose constructor only installs a GridBagLayout, adding no child components.
 */
package com.ralvadex.omnidriver.compatibility.implementations.features.lightdevice;

import java.awt.GridBagLayout;

import javax.swing.JPanel;

public class DualStatusPanel extends JPanel {

    /** Creates new form DualStatusPanel */
    public DualStatusPanel() {
        initComponents();
    }

    // <editor-fold defaultstate="collapsed" desc="GEN-BEGIN:initComponents">
    private void initComponents() {
        // Components later added to this panel are positioned by GridBagConstraints.
        setLayout(new GridBagLayout());
    }// </editor-fold>//GEN-END:initComponents
}
