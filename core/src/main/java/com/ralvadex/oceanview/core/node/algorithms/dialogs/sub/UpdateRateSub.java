/*
 * Swing panel that chooses an update setting and a stop setting and converts them to and from a
 * positional string list in AlgorithmParameters. Two mode numbers drive everything: select1 (0 for
 * everyRadio, 1 for afterEveryRadio with the everySpinner count) and select2 (0 for
 * neverRadioButton, 1 for a stopScansSpinner count, 2 for a timeValueSpinner value plus a
 * timeUnitSpinner unit). The radio handlers and storeReadings set these modes through
 * changeUpdateFocus and changeStopFocus, which also enable just the inputs that mode uses.
 * gatherReadings writes the list in the layout storeReadings reads. writeParameters keeps the
 * given object, and readParameters rewrites and returns that same object.
 */
package com.ralvadex.oceanview.core.node.algorithms.dialogs.sub;

import com.ralvadex.oceanview.core.node.algorithms.AlgorithmParameters;

public class UpdateRateSub extends SubControl {
    /**
     * Update mode, kept in step with the radios by changeUpdateFocus and copied verbatim into
     * entry 0.
     */
    private Integer select1 = 0;
    /**
     * Stop mode, kept in step by changeStopFocus and copied into entry 1.
     */
    private Integer select2 = 0;
    /**
     * Placeholder written into the slot of a mode that has no value, so later entries keep their
     * positions.
     */
    private static final String flag = "None";
    /** Creates new form UpdateRateSub */
    public UpdateRateSub() {
        // initComponents preselects everyRadio and neverRadioButton, so modes 0 and 0 match that
        // selection and leave every spinner disabled.
        initComponents();
	    changeUpdateFocus(0);
	    changeStopFocus(0);
    }
    
    /**
     * The stored object is reused: readParameters later writes into it and returns it, so the
     * caller's own object is changed.
     */
    public void writeParameters(AlgorithmParameters values) {
    this.values = values;
    storeReadings();
    }
    
    private void storeReadings() {
        // Entries 0 and 1 must be integer text, or new Integer throws NumberFormatException; both
        // modes are stored before any widget is touched.
        select1 = new Integer(this.values.getValue().get(0));
        select2 = new Integer(this.values.getValue().get(1));

        // Only mode 1 moves widgets: everySpinner takes entry 2, changeUpdateFocus enables it, and
        // the radio is selected. setSelected fires no action event, so the focus method is called
        // directly. Mode 0 leaves the radio and enabled state as they are.
        switch (select1) {
        case 1:
            everySpinner.setValue(new Integer(this.values.getValue().get(2)));
            changeUpdateFocus(select1);
            afterEveryRadio.setSelected(true);
            break;
        }

        // Mode 1 reads the count from entry 3. Mode 2 reads the time value from entry 3 and the
        // unit from entry 4; SpinnerListModel rejects any unit other than Seconds, Minutes, Hours
        // or Days with IllegalArgumentException.
        switch (select2) {
        case 1:
            stopScansSpinner.setValue(new Integer(this.values.getValue().get(3)));
            changeStopFocus(select2);
            stopScansRadio.setSelected(true);
            break;
        case 2:
            timeValueSpinner.setValue(new Integer(this.values.getValue().get(3)));
            timeUnitSpinner.setValue(this.values.getValue().get(4));
            changeStopFocus(select2);
            stopTimeRadio.setSelected(true);
            break;
        }
    }
    
    /**
     * Rebuilds the list in place: the mode numbers at 0 and 1, the update value or the flag at 2,
     * then the stop fields. With select1 0 and select2 2 at 30 Minutes, the list is
     * "0","2","None","30","Minutes". With select1 1 at 100 and select2 0, it is
     * "1","0","100","None".
     */
    private void gatherReadings() {
    values.getValue().clear();
    values.getValue().add(select1.toString());
    values.getValue().add(select2.toString());

    switch (select1) {
    case 0:
            values.getValue().add(flag);
            break;

    case 1:
            values.getValue().add(everySpinner.getValue().toString());
            break;
    }

    switch (select2) {
    case 0:
            values.getValue().add(flag);
            break;
    case 1:
            values.getValue().add(stopScansSpinner.getValue().toString());
            break;
    case 2:
            values.getValue().add(timeValueSpinner.getValue().toString());
        values.getValue().add(timeUnitSpinner.getValue().toString());
            break;
    }		
    }

    /**
     * apply is not used. The visible list is rebuilt with one true per value, so both lists have
     * the same length whether the stop mode produced four or five values.
     */
    public AlgorithmParameters readParameters(boolean apply) {
        gatherReadings();
        values.getVisible().clear();
        for (int i=0;i<values.getValue().size();i++) {
            values.getVisible().add(true);
        }
        return values;
    }
    
    public void enableParameters(boolean enable) {
    }
    
    public void updateControlView() {
        
    }
    
    /**
     * Called first by changeUpdateFocus, so its switch only has to turn inputs on.
     */
    private void disableUpdateInputs() {
        everySpinner.setEnabled(false);
    }

    /**
     * Disables all three stop inputs; changeStopFocus then re-enables only those its mode uses, so
     * moving from mode 2 to mode 1 leaves the time spinners off.
     */
    private void disableStopInputs() {
        stopScansSpinner.setEnabled(false);
        timeValueSpinner.setEnabled(false);
        timeUnitSpinner.setEnabled(false);
    }

    /**
     * Stores the mode before touching widgets so that select1 matches what gatherReadings will
     * write; state 0 ends with everySpinner disabled.
     */
    private void changeUpdateFocus(int state) {
        select1=state;
        disableUpdateInputs();
        switch (state) {
		case 1:
		    everySpinner.setEnabled(true);
		    jLabel2.setEnabled(true);
		    break;
		    
		}
    }
    
    /**
     * Mode 0 ends with all stop inputs disabled, mode 1 with only the count spinner enabled, and
     * mode 2 with the value and unit spinners enabled.
     */
    private void changeStopFocus(int state) {
        select2=state;
        disableStopInputs();
        switch (state) {
        case 1:
            stopScansSpinner.setEnabled(true);
            break;
        
        case 2:
            timeValueSpinner.setEnabled(true);
            timeUnitSpinner.setEnabled(true);
            break;
        }
    }
            
    /**
     * False only when both modes are 0, which is the constructor's starting state; any other pair
     * of values returns true.
     */
    public boolean isNeeded() {
        if (select1 == 0 && select2 == 0)
            return false;
	return true;
    }

    
    /** This method is called from within the constructor to
     * initialize the form.
     */
    private void initComponents() {//GEN-BEGIN:initComponents
        buttonGroup1 = new javax.swing.ButtonGroup();
        buttonGroup2 = new javax.swing.ButtonGroup();
        outerPanel = new javax.swing.JPanel();
        everyRadio = new javax.swing.JRadioButton();
        afterEveryRadio = new javax.swing.JRadioButton();
        stopScansRadio = new javax.swing.JRadioButton();
        stopTimeRadio = new javax.swing.JRadioButton();
        everySpinner = new javax.swing.JSpinner();
        jLabel2 = new javax.swing.JLabel();
        stopScansSpinner = new javax.swing.JSpinner();
        timeValueSpinner = new javax.swing.JSpinner();
        timeUnitSpinner = new javax.swing.JSpinner();
        neverRadioButton = new javax.swing.JRadioButton();

        setToolTipText(org.openide.util.NbBundle.getMessage(UpdateRateSub.class, "UpdateRateSub.toolTipText")); // NOI18N
        setMinimumSize(new java.awt.Dimension(200, 100));
        setPreferredSize(new java.awt.Dimension(299, 181));
        setLayout(new java.awt.BorderLayout());

        outerPanel.setBorder(javax.swing.BorderFactory.createTitledBorder(org.openide.util.NbBundle.getMessage(UpdateRateSub.class, "UpdateRateSub.outerPanel.border.title"))); // NOI18N
        outerPanel.setLayout(new java.awt.GridBagLayout());

        // buttonGroup1 holds the two update radios and buttonGroup2 the three stop radios, so
        // exactly one of each group stays selected.
        buttonGroup1.add(everyRadio);
        everyRadio.setFont(new java.awt.Font("Lucida Grande", 0, 10));
        everyRadio.setSelected(true);
        everyRadio.setText(org.openide.util.NbBundle.getMessage(UpdateRateSub.class, "UpdateRateSub.everyRadio.text")); // NOI18N
        everyRadio.addActionListener(new java.awt.event.ActionListener() {
            public void actionPerformed(java.awt.event.ActionEvent evt) {
                everyRadioActionPerformed(evt);
            }
        });
        java.awt.GridBagConstraints gridBagConstraints = new java.awt.GridBagConstraints();
        gridBagConstraints.gridx = 0;
        gridBagConstraints.anchor = java.awt.GridBagConstraints.WEST;
        outerPanel.add(everyRadio, gridBagConstraints);

        buttonGroup1.add(afterEveryRadio);
        afterEveryRadio.setFont(new java.awt.Font("Lucida Grande", 0, 10));
        afterEveryRadio.setText(org.openide.util.NbBundle.getMessage(UpdateRateSub.class, "UpdateRateSub.afterEveryRadio.text")); // NOI18N
        afterEveryRadio.setMaximumSize(new java.awt.Dimension(200, 23));
        afterEveryRadio.setPreferredSize(new java.awt.Dimension(200, 23));
        afterEveryRadio.addActionListener(new java.awt.event.ActionListener() {
            public void actionPerformed(java.awt.event.ActionEvent evt) {
                afterEveryRadioActionPerformed(evt);
            }
        });
        gridBagConstraints = new java.awt.GridBagConstraints();
        gridBagConstraints.gridx = 0;
        gridBagConstraints.anchor = java.awt.GridBagConstraints.WEST;
        outerPanel.add(afterEveryRadio, gridBagConstraints);

        buttonGroup2.add(stopScansRadio);
        stopScansRadio.setFont(new java.awt.Font("Lucida Grande", 0, 10));
        stopScansRadio.setText(org.openide.util.NbBundle.getMessage(UpdateRateSub.class, "UpdateRateSub.stopScansRadio.text")); // NOI18N
        stopScansRadio.addActionListener(new java.awt.event.ActionListener() {
            public void actionPerformed(java.awt.event.ActionEvent evt) {
                stopScansRadioActionPerformed(evt);
            }
        });
        gridBagConstraints = new java.awt.GridBagConstraints();
        gridBagConstraints.gridx = 0;
        gridBagConstraints.gridy = 2;
        gridBagConstraints.anchor = java.awt.GridBagConstraints.WEST;
        outerPanel.add(stopScansRadio, gridBagConstraints);

        buttonGroup2.add(stopTimeRadio);
        stopTimeRadio.setFont(new java.awt.Font("Lucida Grande", 0, 10));
        stopTimeRadio.setText(org.openide.util.NbBundle.getMessage(UpdateRateSub.class, "UpdateRateSub.stopTimeRadio.text")); // NOI18N
        stopTimeRadio.addActionListener(new java.awt.event.ActionListener() {
            public void actionPerformed(java.awt.event.ActionEvent evt) {
                stopTimeRadioActionPerformed(evt);
            }
        });
        gridBagConstraints = new java.awt.GridBagConstraints();
        gridBagConstraints.gridx = 0;
        gridBagConstraints.gridy = 3;
        gridBagConstraints.anchor = java.awt.GridBagConstraints.WEST;
        outerPanel.add(stopTimeRadio, gridBagConstraints);

        // The every, count and time-value spinners all start at 100 and step by 1 between 2 and
        // 10000.
        everySpinner.setModel(new javax.swing.SpinnerNumberModel(100, 2, 10000, 1));
        everySpinner.setToolTipText(org.openide.util.NbBundle.getMessage(UpdateRateSub.class, "UpdateRateSub.everySpinner.toolTipText")); // NOI18N
        everySpinner.setMinimumSize(new java.awt.Dimension(70, 28));
        gridBagConstraints = new java.awt.GridBagConstraints();
        gridBagConstraints.gridx = 1;
        gridBagConstraints.gridy = 1;
        outerPanel.add(everySpinner, gridBagConstraints);

        jLabel2.setFont(new java.awt.Font("Lucida Grande", 0, 10));
        jLabel2.setText(org.openide.util.NbBundle.getMessage(UpdateRateSub.class, "UpdateRateSub.jLabel2.text")); // NOI18N
        gridBagConstraints = new java.awt.GridBagConstraints();
        gridBagConstraints.gridx = 2;
        gridBagConstraints.gridy = 1;
        outerPanel.add(jLabel2, gridBagConstraints);

        stopScansSpinner.setModel(new javax.swing.SpinnerNumberModel(100, 2, 10000, 1));
        stopScansSpinner.setMinimumSize(new java.awt.Dimension(70, 28));
        gridBagConstraints = new java.awt.GridBagConstraints();
        gridBagConstraints.gridx = 1;
        gridBagConstraints.gridy = 2;
        outerPanel.add(stopScansSpinner, gridBagConstraints);

        timeValueSpinner.setModel(new javax.swing.SpinnerNumberModel(100, 2, 10000, 1));
        timeValueSpinner.setMinimumSize(new java.awt.Dimension(70, 28));
        gridBagConstraints = new java.awt.GridBagConstraints();
        gridBagConstraints.gridx = 0;
        gridBagConstraints.gridy = 4;
        gridBagConstraints.anchor = java.awt.GridBagConstraints.EAST;
        outerPanel.add(timeValueSpinner, gridBagConstraints);

        // This list fixes the unit strings that gatherReadings writes at entry 4 and that
        // storeReadings accepts back.
        timeUnitSpinner.setModel(new javax.swing.SpinnerListModel(new String[] {"Seconds", "Minutes", "Hours", "Days"}));
        gridBagConstraints = new java.awt.GridBagConstraints();
        gridBagConstraints.gridx = 1;
        gridBagConstraints.gridy = 4;
        gridBagConstraints.anchor = java.awt.GridBagConstraints.EAST;
        outerPanel.add(timeUnitSpinner, gridBagConstraints);

        // Placed last in the grid but part of the stop group; its default selection matches stop
        // mode 0.
        buttonGroup2.add(neverRadioButton);
        neverRadioButton.setFont(new java.awt.Font("Lucida Grande", 0, 10));
        neverRadioButton.setSelected(true);
        neverRadioButton.setText(org.openide.util.NbBundle.getMessage(UpdateRateSub.class, "UpdateRateSub.neverRadioButton.text")); // NOI18N
        neverRadioButton.addActionListener(new java.awt.event.ActionListener() {
            public void actionPerformed(java.awt.event.ActionEvent evt) {
                neverRadioButtonActionPerformed(evt);
            }
        });
        gridBagConstraints = new java.awt.GridBagConstraints();
        gridBagConstraints.gridx = 0;
        gridBagConstraints.gridy = 5;
        gridBagConstraints.anchor = java.awt.GridBagConstraints.WEST;
        outerPanel.add(neverRadioButton, gridBagConstraints);

        add(outerPanel, java.awt.BorderLayout.CENTER);
    }//GEN-END:initComponents

    /**
     * Each radio handler only switches its mode; spinner values are read later, in gatherReadings.
     */
    private void everyRadioActionPerformed(java.awt.event.ActionEvent evt) {//GEN-FIRST:event_everyRadioActionPerformed
    changeUpdateFocus(0);
	}//GEN-LAST:event_everyRadioActionPerformed

    private void afterEveryRadioActionPerformed(java.awt.event.ActionEvent evt) {//GEN-FIRST:event_afterEveryRadioActionPerformed
    changeUpdateFocus(1);
	}//GEN-LAST:event_afterEveryRadioActionPerformed

    private void stopScansRadioActionPerformed(java.awt.event.ActionEvent evt) {//GEN-FIRST:event_stopScansRadioActionPerformed
    changeStopFocus(1);
	}//GEN-LAST:event_stopScansRadioActionPerformed

    private void stopTimeRadioActionPerformed(java.awt.event.ActionEvent evt) {//GEN-FIRST:event_stopTimeRadioActionPerformed
    changeStopFocus(2);
	}//GEN-LAST:event_stopTimeRadioActionPerformed

    private void neverRadioButtonActionPerformed(java.awt.event.ActionEvent evt) {//GEN-FIRST:event_neverRadioButtonActionPerformed
    changeStopFocus(0);
	}//GEN-LAST:event_neverRadioButtonActionPerformed
    
    
    // Variables declaration//GEN-BEGIN:variables
    private javax.swing.JRadioButton afterEveryRadio;
    private javax.swing.ButtonGroup buttonGroup1;
    private javax.swing.ButtonGroup buttonGroup2;
    private javax.swing.JRadioButton everyRadio;
    private javax.swing.JSpinner everySpinner;
    private javax.swing.JLabel jLabel2;
    private javax.swing.JRadioButton neverRadioButton;
    private javax.swing.JPanel outerPanel;
    private javax.swing.JRadioButton stopScansRadio;
    private javax.swing.JSpinner stopScansSpinner;
    private javax.swing.JRadioButton stopTimeRadio;
    private javax.swing.JSpinner timeUnitSpinner;
    private javax.swing.JSpinner timeValueSpinner;
    // End of variables declaration//GEN-END:variables
    
}
