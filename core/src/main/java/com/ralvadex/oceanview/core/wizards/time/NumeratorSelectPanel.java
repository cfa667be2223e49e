/*
 * Provides the numerator step of the wizard: a caption row above a container that holds an
 * embedded RangeSelectPanel. Every call to gatherInformation is forwarded to that panel, which is
 * how NumeratorSelect obtains the wavelength selection it writes into the wizard settings.
 */
package com.ralvadex.oceanview.core.wizards.time;

import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.GridBagLayout;

import javax.swing.JLabel;
import javax.swing.JPanel;

import org.openide.util.NbBundle;

public final class NumeratorSelectPanel extends JPanel {

    private final RangeSelectPanel rangeSelect;

    public NumeratorSelectPanel() {
        // initComponents creates rangePanel, so it has to run before the embedded range panel is
        // added to it.
        initComponents();
        rangeSelect = new RangeSelectPanel();
        rangePanel.add(rangeSelect);
    }

    public WaveLengthInformation gatherInformation() {

        return rangeSelect.gatherInformation();
    }

    @Override
    public String getName() {
        // Resolves the title key through ProcessSelectPanel.class rather than this class, so the
        // key must live in the bundle found from there.
        return NbBundle.getMessage(ProcessSelectPanel.class, "NumeratorSelectPanel.Main.Title");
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
            NbBundle.getMessage(
                NumeratorSelectPanel.class, "NumeratorSelectPanel.jLabel1.text")); // NOI18N
        jPanel1.add(jLabel1, BorderLayout.CENTER);

        gridBagConstraints = new java.awt.GridBagConstraints();
        gridBagConstraints.gridx = 0;
        gridBagConstraints.gridy = 0;
        gridBagConstraints.fill = java.awt.GridBagConstraints.HORIZONTAL;
        gridBagConstraints.weightx = 1.0;
        gridBagConstraints.weighty = 0.2;
        add(jPanel1, gridBagConstraints);

        rangePanel.setBackground(new Color(255, 51, 0));
        rangePanel.setLayout(new BorderLayout());
        gridBagConstraints = new java.awt.GridBagConstraints();
        gridBagConstraints.gridx = 0;
        gridBagConstraints.gridy = 1;
        gridBagConstraints.fill = java.awt.GridBagConstraints.BOTH;
        gridBagConstraints.weightx = 1.0;
        // Spare vertical space splits 0.2 to the caption and 0.8 here, and fill BOTH lets the
        // range picker stretch in both directions as the wizard is resized.
        gridBagConstraints.weighty = 0.8;
        add(rangePanel, gridBagConstraints);
    }


    private JLabel jLabel1;
    private JPanel jPanel1;
    private JPanel rangePanel;
}
