/*
 * Shows a centered localized message above an indeterminate progress bar, to be displayed while
 * saving to the device. It has no state or methods apart from the layout built in initComponents,
 * so whatever shows this panel also decides when to remove it.
 */
package com.ralvadex.oceanview.core.wizards.spectroscopy;

/**
 * Panel with an indeterminate progress bar shown while saving to the device.
 */
public class SaveToDeviceWaitPanel extends javax.swing.JPanel {

    /** Creates a new SaveToDeviceWaitPanel. */
    public SaveToDeviceWaitPanel() {
        initComponents();
    }

    private void initComponents() {//GEN-BEGIN:initComponents
        java.awt.GridBagConstraints gridBagConstraints;

        mainPanel = new javax.swing.JPanel();
        jLabel1 = new javax.swing.JLabel();
        jProgressBar1 = new javax.swing.JProgressBar();

        setLayout(new java.awt.BorderLayout());

        mainPanel.setLayout(new java.awt.GridBagLayout());

        // Mnemonics.setLocalizedText turns a mnemonic marker in the bundle text into the label's
        // mnemonic and strips the marker from the shown text.
        org.openide.awt.Mnemonics.setLocalizedText(jLabel1, org.openide.util.NbBundle.getMessage(SaveToDeviceWaitPanel.class, "SaveToDeviceWaitPanel.jLabel1.text")); // NOI18N
        gridBagConstraints = new java.awt.GridBagConstraints();
        gridBagConstraints.insets = new java.awt.Insets(5, 5, 5, 5);
        mainPanel.add(jLabel1, gridBagConstraints);

        // Indeterminate mode animates with no progress value, so no code needs to update the bar.
        jProgressBar1.setIndeterminate(true);
        gridBagConstraints = new java.awt.GridBagConstraints();
        gridBagConstraints.gridx = 0;
        gridBagConstraints.gridy = 1;
        gridBagConstraints.fill = java.awt.GridBagConstraints.HORIZONTAL;
        gridBagConstraints.insets = new java.awt.Insets(0, 5, 5, 5);
        mainPanel.add(jProgressBar1, gridBagConstraints);

        // mainPanel sits in the BorderLayout center, which keeps the label and bar centered as the
        // dialog resizes.
        add(mainPanel, java.awt.BorderLayout.CENTER);

    }//GEN-END:initComponents
    // Variables declaration - do not modify//GEN-BEGIN:variables
    private javax.swing.JLabel jLabel1;
    private javax.swing.JProgressBar jProgressBar1;
    private javax.swing.JPanel mainPanel;
    // End of variables declaration//GEN-END:variables
}
