/*
 * Edits one numeric constant held as the first parameter entry. writeParameters parses that text
 * into value and shows it in a scientific-format field. The user may then type a number, or pick a
 * built-in constant from the combo box, which the check box switches on or off. readParameters
 * turns the field back into a number, sets value and preValue to it, and writes it into the first
 * entry of the same parameters object writeParameters received. Pressing Enter or picking a
 * constant changes only preValue or value, so nothing reaches the parameters until readParameters
 * runs.
 */
package com.ralvadex.oceanview.core.node.algorithms.dialogs.sub;

import com.ralvadex.oceanview.core.node.algorithms.AlgorithmParameters;
import com.ralvadex.oceanview.core.node.algorithms.factory.ConstantFactory;
import com.ralvadex.ooiutils.localization.Localization;

import java.util.logging.Level;
import java.util.logging.Logger;

public class SingleConstantSub extends SubControl {

    /**
     * Number most recently parsed from the field by Enter or by readParameters, and reset by
     * writeParameters to the loaded value; readParameters copies it into value.
     */
    private Double preValue;

    /**
     * Number that updateControlView redisplays; null until writeParameters, readParameters or a
     * combo pick assigns it.
     */
    private Double value;


    /**
     * Creates new form SingleConstantSub
     */
    public SingleConstantSub() {
        initComponents();
    }

    /**
     * Write parameters to the controller UI.
     *
     */
    @Override
    public void updateControlView() {

        // While value is still null the field gets a null value; otherwise the formatter renders
        // it in the scientific form set up in initComponents.
        valueTextField.setValue(value);
    }

    @Override
    public void enableParameters(boolean enable) {
    }

    @Override
    public void writeParameters(AlgorithmParameters algoParams) {

        this.values = algoParams;

        // Only the first entry is used; any further entries are neither read nor changed by this
        // class.
        String dValue = algoParams.getValue().get(0);

        // Fallback for text that does not parse: bad text loads as 0.0, and the failure is logged
        // at FINE, below what the default logging setup prints.
        double dval = 0.0d;

        try {
            dval = Localization.parseLocalizedDouble(dValue);
        } catch (NumberFormatException nfe) {
            Logger.getAnonymousLogger().log(Level.FINE, nfe.getLocalizedMessage());
        }

        value = dval;

        // Both start equal, so a readParameters with no edit in between returns the same number.
        preValue = value;

        valueTextField.setValue(value);
    }

    @Override
    public AlgorithmParameters readParameters(boolean algoName) {
        // The field text is parsed here without a catch, so text that does not parse raises
        // NumberFormatException to the caller.
        // While the field still shows its current value unedited, that exact value is kept.
        String text = valueTextField.getText();
        // Example: value 1.23456789 displays as "1.23457E0"; if the text still matches that
        // rendering, 1.23456789 is kept, whereas parsing the text would give only 1.23457.
        Object shown = valueTextField.getValue();
        String shownText = null;
        try {
            if (valueTextField.getFormatter() != null) {
                shownText = valueTextField.getFormatter().valueToString(shown);
            }
        } catch (java.text.ParseException pe) {
            // If the formatter cannot render the value, shownText stays null, the comparison below
            // fails, and the typed text is parsed instead.
            Logger.getAnonymousLogger().log(Level.FINE, pe.getLocalizedMessage());
        }
        // A value that is not a Number, including null before any value is set, also sends control
        // to the parse branch.
        if (shown instanceof Number && text.equals(shownText)) {
            preValue = ((Number) shown).doubleValue();
        } else {
            preValue = Localization.parseLocalizedDouble(text);
        }
        // value and preValue now agree, so updateControlView shows exactly what was just read.
        value = preValue;

        // Double.toString decides the stored text: 6.0 becomes "6.0" and 299792458.0 becomes
        // "2.99792458E8"; entry 0 is overwritten in place.
        values.getValue().set(0, value.toString());

        return values;
    }

    /**
     * This method is called from within the constructor to initialize the form.
     */
    @SuppressWarnings("unchecked")
    // <editor-fold defaultstate="collapsed" desc="Generated Code">//GEN-BEGIN:initComponents
    private void initComponents() {

        valuePanel = new javax.swing.JPanel();
        renameLabel = new javax.swing.JLabel();
        jLabel1 = new javax.swing.JLabel();
        valueTextField = new javax.swing.JFormattedTextField();
        builtInPanel = new javax.swing.JPanel();
        builtInBox = new javax.swing.JCheckBox();
        constantsComboBox = new javax.swing.JComboBox<>();

        setLayout(new java.awt.BorderLayout());

        valuePanel.setMaximumSize(new java.awt.Dimension(65535, 65535));
        valuePanel.setPreferredSize(new java.awt.Dimension(260, 74));
        valuePanel.setLayout(new java.awt.GridBagLayout());

        renameLabel.setFont(new java.awt.Font("Lucida Grande", 1, 13)); // NOI18N
        org.openide.awt.Mnemonics.setLocalizedText(renameLabel, org.openide.util.NbBundle.getMessage(SingleConstantSub.class, "SingleConstantSub.renameLabel.text")); // NOI18N
        java.awt.GridBagConstraints gridBagConstraints = new java.awt.GridBagConstraints();
        gridBagConstraints.gridx = 0;
        gridBagConstraints.gridy = 0;
        gridBagConstraints.gridwidth = 2;
        gridBagConstraints.fill = java.awt.GridBagConstraints.HORIZONTAL;
        gridBagConstraints.anchor = java.awt.GridBagConstraints.WEST;
        valuePanel.add(renameLabel, gridBagConstraints);

        jLabel1.setFont(new java.awt.Font("Lucida Grande", 0, 12)); // NOI18N
        org.openide.awt.Mnemonics.setLocalizedText(jLabel1, org.openide.util.NbBundle.getMessage(SingleConstantSub.class, "SingleConstantSub.jLabel1.text")); // NOI18N
        gridBagConstraints = new java.awt.GridBagConstraints();
        gridBagConstraints.gridx = 0;
        gridBagConstraints.gridy = 1;
        gridBagConstraints.fill = java.awt.GridBagConstraints.HORIZONTAL;
        gridBagConstraints.anchor = java.awt.GridBagConstraints.WEST;
        valuePanel.add(jLabel1, gridBagConstraints);

        // Scientific format with five fraction digits. For example, 299792458 shows as
        // "2.99792E8". readParameters parses this displayed text only when it has been edited;
        // otherwise the exact field value is stored.
        valueTextField.setFormatterFactory(new javax.swing.text.DefaultFormatterFactory(new javax.swing.text.NumberFormatter(new java.text.DecimalFormat("0.00000E0"))));
        // Initial text comes from the resource bundle and is replaced as soon as writeParameters
        // sets a value.
        valueTextField.setText(org.openide.util.NbBundle.getMessage(SingleConstantSub.class, "SingleConstantSub.valueTextField.text")); // NOI18N
        valueTextField.setToolTipText(org.openide.util.NbBundle.getMessage(SingleConstantSub.class, "SingleConstantSub.valueTextField.toolTipText")); // NOI18N
        valueTextField.setMaximumSize(new java.awt.Dimension(65535, 65535));
        valueTextField.setPreferredSize(new java.awt.Dimension(120, 28));
        valueTextField.addActionListener(new java.awt.event.ActionListener() {
            public void actionPerformed(java.awt.event.ActionEvent evt) {
                valueTextFieldActionPerformed(evt);
            }
        });
        gridBagConstraints = new java.awt.GridBagConstraints();
        gridBagConstraints.gridx = 1;
        gridBagConstraints.gridy = 1;
        gridBagConstraints.fill = java.awt.GridBagConstraints.HORIZONTAL;
        gridBagConstraints.anchor = java.awt.GridBagConstraints.WEST;
        valuePanel.add(valueTextField, gridBagConstraints);

        add(valuePanel, java.awt.BorderLayout.NORTH);

        builtInPanel.setBorder(javax.swing.BorderFactory.createTitledBorder(null, org.openide.util.NbBundle.getMessage(SingleConstantSub.class, "SingleConstantSub.builtInPanel.border.title"), javax.swing.border.TitledBorder.DEFAULT_JUSTIFICATION, javax.swing.border.TitledBorder.DEFAULT_POSITION, new java.awt.Font("Lucida Grande", 0, 12))); // NOI18N
        builtInPanel.setToolTipText(org.openide.util.NbBundle.getMessage(SingleConstantSub.class, "SingleConstantSub.builtInPanel.toolTipText")); // NOI18N
        builtInPanel.setMaximumSize(new java.awt.Dimension(65535, 65535));
        builtInPanel.setMinimumSize(new java.awt.Dimension(170, 74));
        builtInPanel.setPreferredSize(new java.awt.Dimension(260, 74));
        builtInPanel.setLayout(new java.awt.GridLayout(2, 0));

        builtInBox.setFont(new java.awt.Font("Lucida Grande", 0, 12)); // NOI18N
        org.openide.awt.Mnemonics.setLocalizedText(builtInBox, org.openide.util.NbBundle.getMessage(SingleConstantSub.class, "SingleConstantSub.builtInBox.text")); // NOI18N
        builtInBox.addActionListener(new java.awt.event.ActionListener() {
            public void actionPerformed(java.awt.event.ActionEvent evt) {
                builtInBoxActionPerformed(evt);
            }
        });
        builtInPanel.add(builtInBox);

        // A pick is matched by exact label text against ConstantFactory names, HTML markup
        // included, so a label with no equal name changes nothing.
        constantsComboBox.setModel(new javax.swing.DefaultComboBoxModel<>(new String[]{"Atomic mass unit (kg)", "Avogadros's number (1/mol)", "Bohr radius  (m)", "Boltzmann  (J/K)", "Euler's number (e)", "Faraday  (C/mol)", "Golden ratio", "<html>Pi (&pi;)</html>", "<html>Planck (&#8462;)</html>", "<html>Reduced Planck (&#8463;)</html>", "Rydberg  (1/m)", "Spectral Radiance (W*m2)", "Speed of light (m/s)"}));
        constantsComboBox.setToolTipText(org.openide.util.NbBundle.getMessage(SingleConstantSub.class, "SingleConstantSub.constantsComboBox.toolTipText")); // NOI18N
        constantsComboBox.addActionListener(new java.awt.event.ActionListener() {
            public void actionPerformed(java.awt.event.ActionEvent evt) {
                constantsComboBoxActionPerformed(evt);
            }
        });
        builtInPanel.add(constantsComboBox);

        add(builtInPanel, java.awt.BorderLayout.CENTER);
    }// </editor-fold>//GEN-END:initComponents


    private void valueTextFieldActionPerformed(java.awt.event.ActionEvent evt) {//GEN-FIRST:event_valueTextFieldActionPerformed
        // Only preValue changes on Enter; value and the parameters stay as they were until
        // readParameters. Text that does not parse throws NumberFormatException out of this
        // listener.
        preValue = Localization.parseLocalizedDouble(valueTextField.getText());
    }//GEN-LAST:event_valueTextFieldActionPerformed

    private void builtInBoxActionPerformed(java.awt.event.ActionEvent evt) {//GEN-FIRST:event_builtInBoxActionPerformed

        // The check box only switches the combo box on or off; it does not change value or the
        // field.
        constantsComboBox.setEnabled(builtInBox.isSelected());
    }//GEN-LAST:event_builtInBoxActionPerformed

    private void constantsComboBoxActionPerformed(java.awt.event.ActionEvent evt) {//GEN-FIRST:event_constantsComboBoxActionPerformed

        String text = (String) constantsComboBox.getModel().getSelectedItem();

        // Every constant is checked with no early exit, so if two shared a name the last one would
        // win.
        for (ConstantFactory c : ConstantFactory.values()) {

            if (c.getName().equals(text)) {
                // preValue is left unchanged here. The picked constant reaches the parameters
                // through the field value in readParameters.
                value = c.getConstant();
                // Setting the value also rewrites the field text through the formatter, so text
                // and rendering match and readParameters keeps the constant at full precision.
                valueTextField.setValue(value);
            }
        }
    }//GEN-LAST:event_constantsComboBoxActionPerformed

    // Variables declaration - do not modify//GEN-BEGIN:variables
    private javax.swing.JCheckBox builtInBox;
    private javax.swing.JPanel builtInPanel;
    private javax.swing.JComboBox constantsComboBox;
    private javax.swing.JLabel jLabel1;
    private javax.swing.JLabel renameLabel;
    private javax.swing.JPanel valuePanel;
    private javax.swing.JFormattedTextField valueTextField;
    // End of variables declaration//GEN-END:variables
}
