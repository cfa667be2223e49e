/*
 * Edits four axis text values held in an AlgorithmParameters value list: X unit at index 0, Y unit
 * at 1, X quantity at 2 and Y quantity at 3. writeParameters copies the entries into cached
 * strings and the text fields. readParameters takes the current field text, updates the cache and
 * overwrites the same four entries in the stored parameters object, which it returns.
 * updateControlView resets the fields from the cache, so edits since the last write or read are
 * lost. enableParameters touches only the X-axis controls, so the Y fields always stay editable.
 */
package com.ralvadex.oceanview.core.node.algorithms.dialogs.sub;

import com.ralvadex.oceanview.core.node.algorithms.AlgorithmParameters;

public class LabelSub extends SubControl {
    
    /** Creates new form LabelSub */
    public LabelSub() {
        initComponents();
    }
    
    public void updateControlView() {
        // Restores the fields from the last loaded or read values. Before any writeParameters call
        // the cached strings are null, and JTextComponent.setText with null just clears a field.
        xUnitLabelField.setText(xUnit);
        yUnitLabelField.setText(yUnit);
        xLabelField.setText(xQty);
        yLabelField.setText(yQty);
    }
    /**
     * Loads the unit and quantity labels from the parameters into the fields.
     */
    public void writeParameters(AlgorithmParameters params) {
        // Expects at least four entries, and uses the same index order as readParameters. Both the
        // cache and the fields are set, so a later updateControlView shows the loaded values.
        values = params;
        xUnit = params.getValue().get(0);
        xUnitLabelField.setText(xUnit);
        yUnit = params.getValue().get(1);
        yUnitLabelField.setText(yUnit);
        xQty = params.getValue().get(2);
        xLabelField.setText(xQty);
        yQty = params.getValue().get(3);
        yLabelField.setText(yQty);
    }
    
    /**
     * Copies the field contents back into the parameters and returns them.
     */
    public AlgorithmParameters readParameters(boolean validateTask) {
        // Each field's text replaces both its cached string and its matching entry, so a following
        // updateControlView keeps what the user typed.
        xUnit=xUnitLabelField.getText();
        values.getValue().set(0,xUnit);
        yUnit=yUnitLabelField.getText();
        values.getValue().set(1,yUnit);
        xQty=xLabelField.getText();
        values.getValue().set(2,xQty);
        yQty=yLabelField.getText();
        values.getValue().set(3,yQty);
        // The same object given to writeParameters, now changed in place.
        return values;
    }
    
    /**
     * Enables or disables the X-axis label controls.
     */
    public void enableParameters(boolean enable) {
        // Toggles both editable and enabled on each X field, so a disabled field takes no input
        // and also looks inactive. The Y controls are never changed here.
        titleXlabel.setEnabled(enable);
        unitXlabel.setEnabled(enable);
        xLabelField.setEditable(enable);
        xLabelField.setEnabled(enable);
        xUnitLabelField.setEditable(enable);
        xUnitLabelField.setEnabled(enable);
    }
    

    
    /* this method is called from within the constructor to
     * initialize the form.
     */
    private void initComponents() {
        java.awt.GridBagConstraints gridBagConstraints;

        titleYlabel = new javax.swing.JLabel();
        yLabelField = new javax.swing.JTextField();
        unitYlabel = new javax.swing.JLabel();
        yUnitLabelField = new javax.swing.JTextField();
        titleXlabel = new javax.swing.JLabel();
        xLabelField = new javax.swing.JTextField();
        unitXlabel = new javax.swing.JLabel();
        xUnitLabelField = new javax.swing.JTextField();

        setBorder(javax.swing.BorderFactory.createTitledBorder(org.openide.util.NbBundle.getMessage(LabelSub.class, "LabelSub.border.title"))); // NOI18N
        setLayout(new java.awt.GridBagLayout());

        // Two-column grid: labels in column 0, fields in column 1. Rows 0 to 3 hold Y quantity, Y
        // unit, X quantity and X unit, in that order.
        org.openide.awt.Mnemonics.setLocalizedText(titleYlabel, org.openide.util.NbBundle.getMessage(LabelSub.class, "LabelSub.titleYlabel.text")); // NOI18N
        gridBagConstraints = new java.awt.GridBagConstraints();
        gridBagConstraints.gridx = 0;
        gridBagConstraints.gridy = 0;
        add(titleYlabel, gridBagConstraints);

        // Bundle text is only an initial value; writeParameters replaces it.
        yLabelField.setText(org.openide.util.NbBundle.getMessage(LabelSub.class, "LabelSub.yLabelField.text")); // NOI18N
        // Quantity fields prefer 160 by 28 pixels, and unit fields 160 by 25.
        yLabelField.setPreferredSize(new java.awt.Dimension(160, 28));
        gridBagConstraints = new java.awt.GridBagConstraints();
        gridBagConstraints.gridx = 1;
        gridBagConstraints.gridy = 0;
        add(yLabelField, gridBagConstraints);

        org.openide.awt.Mnemonics.setLocalizedText(unitYlabel, org.openide.util.NbBundle.getMessage(LabelSub.class, "LabelSub.unitYlabel.text")); // NOI18N
        gridBagConstraints = new java.awt.GridBagConstraints();
        gridBagConstraints.gridx = 0;
        gridBagConstraints.gridy = 1;
        add(unitYlabel, gridBagConstraints);

        yUnitLabelField.setText(org.openide.util.NbBundle.getMessage(LabelSub.class, "LabelSub.yUnitLabelField.text")); // NOI18N
        yUnitLabelField.setPreferredSize(new java.awt.Dimension(160, 25));
        gridBagConstraints = new java.awt.GridBagConstraints();
        gridBagConstraints.gridx = 1;
        gridBagConstraints.gridy = 1;
        add(yUnitLabelField, gridBagConstraints);

        org.openide.awt.Mnemonics.setLocalizedText(titleXlabel, org.openide.util.NbBundle.getMessage(LabelSub.class, "LabelSub.titleXlabel.text")); // NOI18N
        gridBagConstraints = new java.awt.GridBagConstraints();
        gridBagConstraints.gridx = 0;
        gridBagConstraints.gridy = 2;
        add(titleXlabel, gridBagConstraints);

        xLabelField.setText(org.openide.util.NbBundle.getMessage(LabelSub.class, "LabelSub.xLabelField.text")); // NOI18N
        xLabelField.setPreferredSize(new java.awt.Dimension(160, 28));
        gridBagConstraints = new java.awt.GridBagConstraints();
        gridBagConstraints.gridx = 1;
        gridBagConstraints.gridy = 2;
        add(xLabelField, gridBagConstraints);

        // Toggled together with the X fields in enableParameters.
        org.openide.awt.Mnemonics.setLocalizedText(unitXlabel, org.openide.util.NbBundle.getMessage(LabelSub.class, "LabelSub.unitXlabel.text")); // NOI18N
        gridBagConstraints = new java.awt.GridBagConstraints();
        gridBagConstraints.gridx = 0;
        gridBagConstraints.gridy = 3;
        add(unitXlabel, gridBagConstraints);

        xUnitLabelField.setText(org.openide.util.NbBundle.getMessage(LabelSub.class, "LabelSub.xUnitLabelField.text")); // NOI18N
        xUnitLabelField.setPreferredSize(new java.awt.Dimension(160, 25));
        gridBagConstraints = new java.awt.GridBagConstraints();
        gridBagConstraints.gridx = 1;
        gridBagConstraints.gridy = 3;
        add(xUnitLabelField, gridBagConstraints);

    }
    
    
    private javax.swing.JLabel titleXlabel;
    private javax.swing.JLabel titleYlabel;
    private javax.swing.JTextField xLabelField;
    private javax.swing.JTextField xUnitLabelField;
    private javax.swing.JLabel unitXlabel;
    private javax.swing.JLabel unitYlabel;
    private javax.swing.JTextField yLabelField;
    private javax.swing.JTextField yUnitLabelField;
    /**
     * Cached copies of entries 0 to 3, set by writeParameters and readParameters and used by
     * updateControlView to refill the fields.
     */
    private String xUnit;
    private String yUnit;
    private String xQty;
    private String yQty;
    
}
