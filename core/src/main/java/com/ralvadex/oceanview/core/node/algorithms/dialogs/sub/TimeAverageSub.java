/*
 * Edits one whole-number count held as the first parameter entry, through a spinner.
 * writeParameters parses that text into range and shows it in the spinner. Spinner changes only
 * update preRange. readParameters copies the spinner value into range and writes it back as
 * decimal text into the same parameters object writeParameters received.
 */
package com.ralvadex.oceanview.core.node.algorithms.dialogs.sub;

import com.ralvadex.oceanview.core.node.algorithms.AlgorithmParameters;

public class TimeAverageSub extends SubControl {

    /**
     * Count last loaded or read; updateControlView restores the spinner to it, so spinner changes
     * made since then are undone.
     */
    private Integer range;
    
    /**
     * Follows every spinner change; range takes it over only in readParameters.
     */
    private Integer preRange;
        
    /**
     * Creates new form TimeAverageSub
     */
    public TimeAverageSub() {
        initComponents();
    }
    
    @Override
    public void writeParameters(AlgorithmParameters algoParams) {

        this.values = algoParams;        
             
        // Parses decimal integer text; "3.5", empty or any other non-integer text throws
        // NumberFormatException here, with no fallback value.
        range = new Integer(algoParams.getValue().get(0));
        
        preRange = range;
        
        runningSpinner.getModel().setValue(range);
    }
    
    @Override
    public AlgorithmParameters readParameters(boolean algoName){ 
    
        // The cast holds because the model is built from int arguments and writeParameters stores
        // an Integer.
        preRange = (Integer)runningSpinner.getModel().getValue();
        
        range = preRange;

        // Example: a count of 16 is stored as "16" in entry 0.
        values.getValue().set(0, range.toString());
        
        return values;
    }    


    @Override
    public void enableParameters(boolean enable) {
        
    }

    /**
     * Write parameters to the controller UI.
     *
     */
    @Override
    public void updateControlView() {
                        
        // writeParameters must run first: range is null until then, and SpinnerNumberModel rejects
        // a null value with IllegalArgumentException.
        runningSpinner.getModel().setValue(range);
    }       
        
    
    /**
     * This method is called from within the constructor to initialize the form.
     */
    @SuppressWarnings("unchecked")
    // <editor-fold defaultstate="collapsed" desc="Generated Code">//GEN-BEGIN:initComponents
    private void initComponents() {

        controllerPanel = new javax.swing.JPanel();
        runningSpinner = new javax.swing.JSpinner();
        runningLabel = new javax.swing.JLabel();
        jLabel1 = new javax.swing.JLabel();

        setLayout(new java.awt.BorderLayout());

        controllerPanel.setBorder(javax.swing.BorderFactory.createTitledBorder(org.openide.util.NbBundle.getMessage(TimeAverageSub.class, "TimeAverageSub.controllerPanel.border.title"))); // NOI18N
        controllerPanel.setToolTipText(org.openide.util.NbBundle.getMessage(TimeAverageSub.class, "TimeAverageSub.controllerPanel.toolTipText")); // NOI18N
        controllerPanel.setLayout(new java.awt.GridBagLayout());

        // Starts at 4, and the arrows step by 1 between 2 and 1000.
        runningSpinner.setModel(new javax.swing.SpinnerNumberModel(4, 2, 1000, 1));
        runningSpinner.addChangeListener(new javax.swing.event.ChangeListener() {
            public void stateChanged(javax.swing.event.ChangeEvent evt) {
                runningSpinnerStateChanged(evt);
            }
        });
        java.awt.GridBagConstraints gridBagConstraints = new java.awt.GridBagConstraints();
        gridBagConstraints.gridx = 0;
        gridBagConstraints.gridy = 1;
        controllerPanel.add(runningSpinner, gridBagConstraints);

        runningLabel.setText(org.openide.util.NbBundle.getMessage(TimeAverageSub.class, "TimeAverageSub.runningLabel.text")); // NOI18N
        gridBagConstraints = new java.awt.GridBagConstraints();
        gridBagConstraints.gridx = 1;
        gridBagConstraints.gridy = 1;
        gridBagConstraints.anchor = java.awt.GridBagConstraints.WEST;
        gridBagConstraints.insets = new java.awt.Insets(0, 5, 0, 5);
        controllerPanel.add(runningLabel, gridBagConstraints);

        jLabel1.setText(org.openide.util.NbBundle.getMessage(TimeAverageSub.class, "TimeAverageSub.jLabel1.text")); // NOI18N
        gridBagConstraints = new java.awt.GridBagConstraints();
        gridBagConstraints.gridx = 0;
        gridBagConstraints.gridy = 0;
        gridBagConstraints.anchor = java.awt.GridBagConstraints.WEST;
        controllerPanel.add(jLabel1, gridBagConstraints);

        add(controllerPanel, java.awt.BorderLayout.CENTER);
    }// </editor-fold>//GEN-END:initComponents

    private void runningSpinnerStateChanged(javax.swing.event.ChangeEvent evt) {//GEN-FIRST:event_runningSpinnerStateChanged
        
        preRange = (Integer)runningSpinner.getModel().getValue();
    }//GEN-LAST:event_runningSpinnerStateChanged


    // Variables declaration - do not modify//GEN-BEGIN:variables
    private javax.swing.JPanel controllerPanel;
    private javax.swing.JLabel jLabel1;
    private javax.swing.JLabel runningLabel;
    private javax.swing.JSpinner runningSpinner;
    // End of variables declaration//GEN-END:variables
}
