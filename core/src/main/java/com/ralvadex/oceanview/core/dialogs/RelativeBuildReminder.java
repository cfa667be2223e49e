/*
 * Shows one help picture with a localized caption above it, centered in a padded panel. It has no
 * state or behavior beyond building these components once in the constructor.
 */
package com.ralvadex.oceanview.core.dialogs;

import javax.swing.JPanel;

public class RelativeBuildReminder extends JPanel {

    /**
     * Creates new form RelativeBuildReminder
     */
    public RelativeBuildReminder() {
        initComponents();
    }

    //<editor-fold defaultstate="collapsed" desc="Generated Code">
    //GEN-BEGIN:initComponents
    private void initComponents() {

        jPanel1 = new javax.swing.JPanel();
        jLabel1 = new javax.swing.JLabel();

        setLayout(new java.awt.GridBagLayout());

        jPanel1.setLayout(new java.awt.BorderLayout());

        // The image is loaded as a classpath resource, so the path is absolute inside the jar
        // rather than relative to this package.
        jLabel1.setIcon(new javax.swing.ImageIcon(getClass().getResource("/com/ralvadex/oceanview/core/resources/images/view_ref_help.png"))); // NOI18N
        org.openide.awt.Mnemonics.setLocalizedText(jLabel1, org.openide.util.NbBundle.getMessage(RelativeBuildReminder.class, "RelativeBuildReminder.jLabel1.text")); // NOI18N
        // A centered horizontal position and a top vertical position put the caption above the
        // image instead of beside it.
        jLabel1.setHorizontalTextPosition(javax.swing.SwingConstants.CENTER);
        jLabel1.setVerticalTextPosition(javax.swing.SwingConstants.TOP);
        jPanel1.add(jLabel1, java.awt.BorderLayout.CENTER);

        java.awt.GridBagConstraints gridBagConstraints = new java.awt.GridBagConstraints();
        // A lone component in a GridBagLayout with no weights stays at its preferred size and sits
        // centered, and the insets keep a 10-pixel margin around it.
        gridBagConstraints.gridx = 0;
        gridBagConstraints.gridy = 0;
        gridBagConstraints.insets = new java.awt.Insets(10, 10, 10, 10);
        add(jPanel1, gridBagConstraints);
    }// </editor-fold>//GEN-END:initComponents


    // Variables declaration - do not modify//GEN-BEGIN:variables
    private javax.swing.JLabel jLabel1;
    private javax.swing.JPanel jPanel1;
    // End of variables declaration//GEN-END:variables
}
