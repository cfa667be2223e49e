/*
 * Lets the user pick one of three integration methods with grouped radio buttons, and keeps the
 * choice as code 0, 1 or 2 in the first entry of an AlgorithmParameters value list.
 * writeParameters parses that entry, keeps the parameters object and selects the matching button.
 * A click only records a pending code in preRange. readParameters commits that code to range and
 * writes it back as a string into the same parameters object it returns. updateControlView redraws
 * the buttons from range, so it shows the last loaded or committed code, not a pending click.
 */
package com.ralvadex.oceanview.core.node.algorithms.dialogs.sub;

import com.ralvadex.oceanview.core.node.algorithms.AlgorithmParameters;

public class IntegrationSub extends SubControl {
    
    /** Creates new form IntegrationSub */
    public IntegrationSub() {
        initComponents();
    }
    
    /**
     * Holds a click as pending only; nothing reaches the parameters until readParameters copies it
     * into range.
     */
    private void recordResult(Integer v ) {
        preRange = v;
    }
    
    private void selectIntegrationType() {
        // Codes map 0 to rectangle, 1 to trapezoid and 2 to Simpson. Any other code matches no
        // case and leaves the current selection as it was. Selecting one button makes the button
        // group clear the other two.
        switch(range.intValue()) {
            case 0:
                rectangleRadio.setSelected(true);
                break;
            case 1:
                TrapezoidRadio.setSelected(true);
                break;
            case 2:
                SimpsonRadio.setSelected(true);
                break;
        }
    }
    
    public void writeParameters(AlgorithmParameters params) {
        values = params;
        // The first entry must be a decimal integer string such as "1". Anything else makes the
        // Integer constructor throw NumberFormatException, before any field below is changed.
        range=new Integer(params.getValue().get(0));
        // Pending and committed codes start equal, so reading back without a click returns the
        // loaded code unchanged.
        preRange=range;
        selectIntegrationType();
    }
    
    /**
     * Commits the selected integration type into the parameters and returns them.
     */
    public AlgorithmParameters readParameters(boolean validateTask) {
        // Commits the pending code, then overwrites entry 0 in place. For example, after a Simpson
        // click entry 0 becomes "2", and the caller gets back the same instance that was passed to
        // writeParameters.
        range=preRange;
        values.getValue().set(0, range.toString());
        return values;
    }
    
    public void enableParameters(boolean enable) {}
    
    public void updateControlView() {
        selectIntegrationType();
    }
    
    /* this method is called from within the constructor to
     * initialize the form.
     */
    private void initComponents() {
        java.awt.GridBagConstraints gridBagConstraints;

        buttonGroup1 = new javax.swing.ButtonGroup();
        rectangleRadio = new javax.swing.JRadioButton();
        TrapezoidRadio = new javax.swing.JRadioButton();
        SimpsonRadio = new javax.swing.JRadioButton();

        // NbBundle.getMessage looks up each key in the localized bundle of this class's package.
        setBorder(javax.swing.BorderFactory.createTitledBorder(org.openide.util.NbBundle.getMessage(IntegrationSub.class, "IntegrationSub.border.title"))); // NOI18N
        setToolTipText(org.openide.util.NbBundle.getMessage(IntegrationSub.class, "IntegrationSub.toolTipText")); // NOI18N
        setLayout(new java.awt.GridBagLayout());

        buttonGroup1.add(rectangleRadio);
        // Preselected to match the initial range and preRange of 0.
        rectangleRadio.setSelected(true);
        rectangleRadio.setText(org.openide.util.NbBundle.getMessage(IntegrationSub.class, "IntegrationSub.rectangleRadio.text")); // NOI18N
        rectangleRadio.addActionListener(new java.awt.event.ActionListener() {
            public void actionPerformed(java.awt.event.ActionEvent evt) {
                rectangleRadioActionPerformed(evt);
            }
        });

        // Each button gets a fresh constraints object in column 0, stacked on rows 0 to 2 and
        // anchored to the left edge.
        gridBagConstraints = new java.awt.GridBagConstraints();
        gridBagConstraints.gridx = 0;
        gridBagConstraints.gridy = 0;
        gridBagConstraints.anchor = java.awt.GridBagConstraints.WEST;
        add(rectangleRadio, gridBagConstraints);

        buttonGroup1.add(TrapezoidRadio);
        TrapezoidRadio.setText(org.openide.util.NbBundle.getMessage(IntegrationSub.class, "IntegrationSub.TrapezoidRadio.text")); // NOI18N
        TrapezoidRadio.addActionListener(new java.awt.event.ActionListener() {
            public void actionPerformed(java.awt.event.ActionEvent evt) {
                TrapezoidRadioActionPerformed(evt);
            }
        });

        gridBagConstraints = new java.awt.GridBagConstraints();
        gridBagConstraints.gridx = 0;
        gridBagConstraints.gridy = 1;
        gridBagConstraints.anchor = java.awt.GridBagConstraints.WEST;
        add(TrapezoidRadio, gridBagConstraints);

        buttonGroup1.add(SimpsonRadio);
        SimpsonRadio.setText(org.openide.util.NbBundle.getMessage(IntegrationSub.class, "IntegrationSub.SimpsonRadio.text")); // NOI18N
        SimpsonRadio.addActionListener(new java.awt.event.ActionListener() {
            public void actionPerformed(java.awt.event.ActionEvent evt) {
                SimpsonRadioActionPerformed(evt);
            }
        });

        gridBagConstraints = new java.awt.GridBagConstraints();
        gridBagConstraints.gridx = 0;
        gridBagConstraints.gridy = 2;
        gridBagConstraints.anchor = java.awt.GridBagConstraints.WEST;
        add(SimpsonRadio, gridBagConstraints);

    }

    /**
     * The codes passed here must match the cases in selectIntegrationType, or loading a saved code
     * would highlight a different button.
     */
    private void rectangleRadioActionPerformed(java.awt.event.ActionEvent evt) {
        recordResult(0);
    }

    private void TrapezoidRadioActionPerformed(java.awt.event.ActionEvent evt) {
        recordResult(1);
    }

    private void SimpsonRadioActionPerformed(java.awt.event.ActionEvent evt) {
        recordResult(2);
    }
    
    
    private javax.swing.JRadioButton SimpsonRadio;
    private javax.swing.JRadioButton TrapezoidRadio;
    private javax.swing.ButtonGroup buttonGroup1;
    private javax.swing.JRadioButton rectangleRadio;
    /**
     * Committed method code, set by writeParameters and readParameters, which decides which button
     * is selected.
     */
    private Integer range=0;
    /**
     * Pending code from the latest click; starts at 0, like range.
     */
    private Integer preRange=0;
    
}
