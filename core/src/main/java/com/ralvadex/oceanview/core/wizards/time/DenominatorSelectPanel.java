/*
 * Builds the wizard step for picking the denominator wavelength range: a top row with a localized
 * caption and a lower row that hosts a RangeSelectPanel. gatherInformation passes straight through
 * to that embedded panel, so DenominatorSelect reads the user's choice from here when it stores
 * its settings.
 */
package com.ralvadex.oceanview.core.wizards.time;

import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.GridBagLayout;

import javax.swing.JLabel;
import javax.swing.JPanel;

import org.openide.util.NbBundle;

public final class DenominatorSelectPanel extends JPanel {

    private final RangeSelectPanel rangeSelect;

    public DenominatorSelectPanel() {
        // Must run first, because rangePanel is only created inside initComponents and adding
        // rangeSelect before it would hit a null container.
        initComponents();

        rangeSelect = new RangeSelectPanel();
        rangePanel.add(rangeSelect);
    }

    @Override
    public String getName() {
        // The title key is looked up through ProcessSelectPanel's class, so it must exist in the
        // bundle that class resolves.
        return NbBundle.getMessage(ProcessSelectPanel.class, "DenominatorSelectPanel.Main.Title");
    }

    public WaveLengthInformation gatherInformation() {

        return rangeSelect.gatherInformation();
    }


    /** This method is called from within the constructor to
     * initialize the form.
     */
    private void initComponents() {
        java.awt.GridBagConstraints gridBagConstraints;

        jPanel1 = new JPanel();
        jLabel1 = new JLabel();
        rangePanel = new JPanel();

        setLayout(new GridBagLayout());

        jPanel1.setBackground(new Color(0, 255, 255));
        jPanel1.setLayout(new BorderLayout());

        org.openide.awt.Mnemonics.setLocalizedText(jLabel1,
            NbBundle.getMessage(DenominatorSelectPanel.class, "DenominatorSelectPanel.jLabel1.text")); // NOI18N
        jPanel1.add(jLabel1, BorderLayout.CENTER);

        gridBagConstraints = new java.awt.GridBagConstraints();
        gridBagConstraints.gridx = 0;
        gridBagConstraints.gridy = 0;
        gridBagConstraints.fill = java.awt.GridBagConstraints.HORIZONTAL;
        gridBagConstraints.weightx = 1.0;
        // Of any spare height, the caption row takes 0.2 and the range row below takes 0.8, so the
        // range picker gets four times the growth.
        gridBagConstraints.weighty = 0.2;
        add(jPanel1, gridBagConstraints);

        rangePanel.setBackground(new Color(255, 0, 0));
        rangePanel.setLayout(new BorderLayout());
        gridBagConstraints = new java.awt.GridBagConstraints();
        gridBagConstraints.gridx = 0;
        gridBagConstraints.gridy = 1;
        gridBagConstraints.fill = java.awt.GridBagConstraints.BOTH;
        gridBagConstraints.weightx = 1.0;
        gridBagConstraints.weighty = 0.8;
        add(rangePanel, gridBagConstraints);
    }


    private JLabel jLabel1;
    private JPanel jPanel1;
    private JPanel rangePanel;
}
