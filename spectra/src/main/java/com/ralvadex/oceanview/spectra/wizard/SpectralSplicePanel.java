package com.ralvadex.oceanview.spectra.wizard;

/**
 * An empty BorderLayout container. SpectralSplice refills it with the splice node's property panel
 * on each readSettings.
 */
public class SpectralSplicePanel extends javax.swing.JPanel {

    /**
     * Creates new form SpectralSplicePanel
     */
    public SpectralSplicePanel() {
        initComponents();
    }

    /**
     * This method is called from within the constructor to initialize the form.
     */
    @SuppressWarnings("unchecked")
    private void initComponents() {

        setLayout(new java.awt.BorderLayout());
    }
}
