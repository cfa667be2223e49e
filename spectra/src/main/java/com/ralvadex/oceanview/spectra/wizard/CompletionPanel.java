/*
 * Shows a fixed, read-only message in a word-wrapped text area that fills the panel through a
 * scroll pane. The message and the step title both come from the package's resource bundle, so the
 * panel has no state after it is built.
 */
package com.ralvadex.oceanview.spectra.wizard;

import javax.swing.JPanel;

import org.openide.util.NbBundle;

public class CompletionPanel extends JPanel {

    public CompletionPanel() {
        initComponents();
    }

    @Override
    public String getName() {
        // NbBundle resolves the key in the bundle of AvailableSpectrumsPanel's package, which is
        // this same package, so "TTL_Complete" must be defined there.
        return NbBundle.getMessage(AvailableSpectrumsPanel.class, "TTL_Complete");
    }

    /**
     * This method is called from within the constructor to initialize the form.
     */
    @SuppressWarnings("unchecked")
    private void initComponents() {

        jScrollPane1 = new javax.swing.JScrollPane();
        jTextArea1 = new javax.swing.JTextArea();

        setLayout(new java.awt.BorderLayout());

        jTextArea1.setColumns(20);
        jTextArea1.setEditable(false);
        jTextArea1.setLineWrap(true);
        jTextArea1.setRows(5);
        jTextArea1.setText(org.openide.util.NbBundle.getMessage(CompletionPanel.class, "CompletionPanel.jTextArea1.text")); // NOI18N
        jTextArea1.setWrapStyleWord(true);
        jScrollPane1.setViewportView(jTextArea1);

        // The CENTER slot of a BorderLayout takes all free space, so the text area grows with the
        // wizard.
        add(jScrollPane1, java.awt.BorderLayout.CENTER);
    }

    private javax.swing.JScrollPane jScrollPane1;
    private javax.swing.JTextArea jTextArea1;
}
