package com.ralvadex.oceanview.core.node.algorithms.dialogs.sub;

import com.ralvadex.oceanview.core.node.algorithms.AlgorithmParameters;

import javax.swing.BorderFactory;

/**
 * Filter custom control panel.
 */
public class FilterSub extends SubControl {

    public FilterSub() {
        initComponents();
    }

    /**
     * @param values the parameter values.
     */
    public void writeParameters(AlgorithmParameters values) {
        // The list is kept even when empty, so readParameters can fill it. In that case the
        // spinner keeps its value.
        this.values = values;
        if (values.getSize().intValue() < 1) {
            return;
        }
        // Slot 0 is parsed as a plain, non-localized decimal, and a NumberFormatException is not
        // caught.
        frequencySpinner.setValue(new Double (values.getValue().get(0)));
    }

    /**
     * @param apply whether the changes should be applied.
     * @return the modified parameter values.
     */
    public AlgorithmParameters readParameters(boolean apply) {
        // Only one value is persisted, with one visibility flag.
        values.getValue().clear();
        values.getVisible().clear();
        values.getValue().add(frequencySpinner.getValue().toString());
        for (int index = 0; index < 1; index++)
            values.getVisible().add(Boolean.valueOf(true));
        return values;
    }

    /**
     * Update the control view and maybe override the data display range.
     */
    public void updateControlView() {
        // Update the your controls to reflect the data. Use only for controls that need to be updated when data changes.
    }

    public void enableParameters(boolean enable) {
    }

    /**
     * This method is called from within the constructor to
     * initialize the form.
     */
    private void initComponents() {

        jLabel1 = new javax.swing.JLabel();
        frequencySpinner = new javax.swing.JSpinner();

        setBorder(BorderFactory.createTitledBorder(org.openide.util.NbBundle.getMessage(FilterSub.class, "FilterSub.border.title"))); // NOI18N
        setLayout(new java.awt.GridBagLayout());

        jLabel1.setText(org.openide.util.NbBundle.getMessage(FilterSub.class, "FilterSub.jLabel1.text")); // NOI18N
        java.awt.GridBagConstraints gridBagConstraints = new java.awt.GridBagConstraints();
        gridBagConstraints.anchor = java.awt.GridBagConstraints.WEST;
        gridBagConstraints.insets = new java.awt.Insets(0, 0, 0, 20);
        add(jLabel1, gridBagConstraints);

        // Range is 0 to 1 in steps of 0.001, default 0.5. It is stored via toString, e.g. "0.5".
        frequencySpinner.setModel(new javax.swing.SpinnerNumberModel(0.5d, 0.0d, 1.0d, 0.001d));
        frequencySpinner.setPreferredSize(new java.awt.Dimension(78, 28));
        add(frequencySpinner, new java.awt.GridBagConstraints());

    }//GEN-END:initComponents

    // Variables declaration - do not modify//GEN-BEGIN:variables
    private javax.swing.JSpinner frequencySpinner;
    private javax.swing.JLabel jLabel1;
    // End of variables declaration//GEN-END:variables

}
