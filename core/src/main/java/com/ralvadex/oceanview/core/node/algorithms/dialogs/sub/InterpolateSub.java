/*
 * Offers a choice of Lagrange, cubic or linear interpolation as grouped radio buttons, and stores
 * it as code 0, 1 or 2 in the first entry of an AlgorithmParameters value list. writeParameters
 * parses that entry, keeps the parameters object and selects the matching button. A click records
 * only a pending code, which readParameters commits and writes back as a string into the same
 * parameters object. updateControlView reselects from the committed code, so a pending click is
 * not shown there.
 */
package com.ralvadex.oceanview.core.node.algorithms.dialogs.sub;

import com.ralvadex.oceanview.core.node.algorithms.AlgorithmParameters;

public class InterpolateSub extends SubControl {
    
    /** Creates new form InterpolateSub */
    public InterpolateSub() {
        initComponents();
    }
    
    /**
     * Stores the click as pending; range and the parameters stay unchanged until readParameters
     * runs.
     */
    private void recordResult(Integer v ) {
        preRange = v;
    }
    
    private void selectInterpType() {
        // Code 0 selects Lagrange, 1 cubic and 2 linear. Other codes match no case and leave the
        // selection untouched.
        switch(range.intValue()) {
            case 0:
                laGrangeRadio.setSelected(true);
                break;
            case 1:
                cubicRadio.setSelected(true);
                break;
            case 2:
                linearRadio.setSelected(true);
                break;
        }
    }
    
    public void writeParameters(AlgorithmParameters params) {
        values = params;
        // The entry must parse as a decimal integer, or the Integer constructor throws
        // NumberFormatException before any state changes.
        range=new Integer(params.getValue().get(0));
        // Pending and committed codes start equal, so reading back with no click returns the
        // loaded code.
        preRange=range;
        selectInterpType();
        
    }
    
    /**
     * Commits the selected interpolation type into the parameters and returns them.
     */
    public AlgorithmParameters readParameters(boolean validateTask) {
        // Commits the pending code and overwrites entry 0 in place. For example, after a linear
        // click the entry becomes "2", and the object returned is the one given to
        // writeParameters.
        range=preRange;
        values.getValue().set(0,range.toString());
        return values;
    }
    
    public void updateControlView() {
        selectInterpType();
    }
    
    public void enableParameters(boolean enable) {}
    
    
    /* this method is called from within the constructor to
     * initialize the form.
     */
    private void initComponents() {
        java.awt.GridBagConstraints gridBagConstraints;

        buttonGroup1 = new javax.swing.ButtonGroup();
        laGrangeRadio = new javax.swing.JRadioButton();
        linearRadio = new javax.swing.JRadioButton();
        cubicRadio = new javax.swing.JRadioButton();

        setBorder(javax.swing.BorderFactory.createTitledBorder(org.openide.util.NbBundle.getMessage(InterpolateSub.class, "InterpolateSub.border.title"))); // NOI18N
        setLayout(new java.awt.GridBagLayout());

        buttonGroup1.add(laGrangeRadio);
        // Preselected to match the initial code 0.
        laGrangeRadio.setSelected(true);
        // Mnemonics.setLocalizedText takes an ampersand marker in the bundle text as the mnemonic
        // letter and strips it from the shown label.
        org.openide.awt.Mnemonics.setLocalizedText(laGrangeRadio, org.openide.util.NbBundle.getMessage(InterpolateSub.class, "InterpolateSub.laGrangeRadio.text")); // NOI18N
        laGrangeRadio.addActionListener(new java.awt.event.ActionListener() {
            public void actionPerformed(java.awt.event.ActionEvent evt) {
                laGrangeRadioActionPerformed(evt);
            }
        });

        gridBagConstraints = new java.awt.GridBagConstraints();
        gridBagConstraints.gridx = 0;
        gridBagConstraints.gridy = 0;
        gridBagConstraints.anchor = java.awt.GridBagConstraints.WEST;
        add(laGrangeRadio, gridBagConstraints);

        buttonGroup1.add(linearRadio);
        org.openide.awt.Mnemonics.setLocalizedText(linearRadio, org.openide.util.NbBundle.getMessage(InterpolateSub.class, "InterpolateSub.linearRadio.text")); // NOI18N
        linearRadio.addActionListener(new java.awt.event.ActionListener() {
            public void actionPerformed(java.awt.event.ActionEvent evt) {
                linearRadioActionPerformed(evt);
            }
        });

        gridBagConstraints = new java.awt.GridBagConstraints();
        gridBagConstraints.gridx = 0;
        // Linear goes on row 2 and cubic on row 1. This keeps the buttons in code order 0, 1, 2
        // from top to bottom, although they are created and added in a different order.
        gridBagConstraints.gridy = 2;
        gridBagConstraints.anchor = java.awt.GridBagConstraints.WEST;
        add(linearRadio, gridBagConstraints);

        buttonGroup1.add(cubicRadio);
        org.openide.awt.Mnemonics.setLocalizedText(cubicRadio, org.openide.util.NbBundle.getMessage(InterpolateSub.class, "InterpolateSub.cubicRadio.text")); // NOI18N
        cubicRadio.addActionListener(new java.awt.event.ActionListener() {
            public void actionPerformed(java.awt.event.ActionEvent evt) {
                cubicRadioActionPerformed(evt);
            }
        });

        gridBagConstraints = new java.awt.GridBagConstraints();
        gridBagConstraints.gridx = 0;
        gridBagConstraints.gridy = 1;
        gridBagConstraints.anchor = java.awt.GridBagConstraints.WEST;
        add(cubicRadio, gridBagConstraints);

    }

    private void laGrangeRadioActionPerformed(java.awt.event.ActionEvent evt) {
        recordResult(0);
    }

    private void linearRadioActionPerformed(java.awt.event.ActionEvent evt) {
        // Code 2, not 1: it must match the case in selectInterpType that selects linearRadio.
        recordResult(2);
    }

    private void cubicRadioActionPerformed(java.awt.event.ActionEvent evt) {
        recordResult(1);
    }
    
    
    private javax.swing.JRadioButton cubicRadio;
    private javax.swing.ButtonGroup buttonGroup1;
    private javax.swing.JRadioButton laGrangeRadio;
    private javax.swing.JRadioButton linearRadio;
    /**
     * Committed interpolation code that drives the button selection.
     */
    private Integer range=0;
    /**
     * Pending code from the latest click, committed by readParameters.
     */
    private Integer preRange=0;
}
