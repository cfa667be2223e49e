/*
 * Swing panel holding one span number, stored as entry 0 of an AlgorithmParameters list.
 * writeParameters parses that entry into the spinner and remembers it as range. readParameters
 * copies the spinner back into range and entry 0 and returns the same object. updateControlView
 * resets the spinner to range, undoing edits not yet read.
 */
package com.ralvadex.oceanview.core.node.algorithms.dialogs.sub;

import com.ralvadex.oceanview.core.node.algorithms.AlgorithmParameters;

public class WindowSpanSub extends SubControl {
    /**
     * range is the last value written or read; preRange follows the spinner on every change.
     */
    private Integer range;
    private Integer preRange;
    /** Creates new form WindowSpanSub */
    public WindowSpanSub() {
        initComponents();
    }
    
    public void writeParameters(AlgorithmParameters values) {
	this.values = values;
	// Entry 0 must be integer text, or new Integer throws NumberFormatException.
	range = new Integer(values.getValue().get(0));
    	preRange = range;
	spanSpinner.getModel().setValue(range);
    }
    
    public AlgorithmParameters readParameters(boolean apply) {
	// The model holds Integer values (it was built from ints and is set from range), so the cast
	// holds.
	preRange = (Integer) spanSpinner.getModel().getValue();
	range = preRange;
	values.getValue().set(0,range.toString());
	return values;
    }
    
    public void enableParameters(boolean enable) {
    }
    
    public void updateControlView() {
        spanSpinner.getModel().setValue(range);
    }
    
    /** This method is called from within the constructor to
     * initialize the form.
     */
    private void initComponents() {//GEN-BEGIN:initComponents
        jLabel1 = new javax.swing.JLabel();
        spanSpinner = new javax.swing.JSpinner();

        setBorder(javax.swing.BorderFactory.createTitledBorder(org.openide.util.NbBundle.getMessage(WindowSpanSub.class, "WindowSpanSub.border.title"))); // NOI18N
        setLayout(new java.awt.GridBagLayout());

        jLabel1.setText(org.openide.util.NbBundle.getMessage(WindowSpanSub.class, "WindowSpanSub.jLabel1.text")); // NOI18N
        add(jLabel1, new java.awt.GridBagConstraints());

        // Starts at 1 and steps by 1 between 0 and 200.
        spanSpinner.setModel(new javax.swing.SpinnerNumberModel(1, 0, 200, 1));
        spanSpinner.setMinimumSize(new java.awt.Dimension(32, 28));
        spanSpinner.setPreferredSize(new java.awt.Dimension(68, 28));
        spanSpinner.addChangeListener(new javax.swing.event.ChangeListener() {
            public void stateChanged(javax.swing.event.ChangeEvent evt) {
                spanSpinnerStateChanged(evt);
            }
        });

        add(spanSpinner, new java.awt.GridBagConstraints());

    }//GEN-END:initComponents

    private void spanSpinnerStateChanged(javax.swing.event.ChangeEvent evt) {//GEN-FIRST:event_spanSpinnerStateChanged
	preRange = (Integer) spanSpinner.getModel().getValue();
    }//GEN-LAST:event_spanSpinnerStateChanged
    
    
    // Variables declaration//GEN-BEGIN:variables
    private javax.swing.JLabel jLabel1;
    private javax.swing.JSpinner spanSpinner;
    // End of variables declaration//GEN-END:variables
    
}
