package com.ralvadex.oceanview.core.node.algorithms.dialogs.sub;

/**
 * Sub-control with no widgets and no parameters of its own. Reading returns the inherited values
 * object unchanged.
 */
public class SubBlankControl extends SubControl {

    /**
     * Creates new form SubBlankControl
     */
    public SubBlankControl() {
        initComponents();
    }

    @Override
    public void updateControlView() {
    }

    @Override
    public void enableParameters(boolean enable) {
    }

    /**
     * This method is called from within the constructor to initialize the form.
     */
    @SuppressWarnings("unchecked")
    // <editor-fold defaultstate="collapsed" desc="Generated Code">//GEN-BEGIN:initComponents
    private void initComponents() {

        setLayout(new java.awt.BorderLayout());
    }// </editor-fold>//GEN-END:initComponents
}
