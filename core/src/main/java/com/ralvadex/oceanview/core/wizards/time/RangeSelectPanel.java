/*
 * Swing wizard page that lets the user choose one of three wavelength modes (a single value, an
 * averaged range, or an integrated range with a method) and returns the choice as a
 * WaveLengthInformation. The radio buttons call changeFocusSelection, which stores the mode in
 * select and sets which spinners and labels are enabled. gatherInformation later reads select to
 * decide which spinner values to copy out. setMinWaveLengthExtremes replaces the spinner models
 * and the minWave/maxWave fields with caller bounds. Until it is called, the generated 1.0 to
 * 2000.0 models apply. Two handlers keep the average start no greater than the average end by
 * rebuilding a spinner's model through setExtremes.
 */
package com.ralvadex.oceanview.core.wizards.time;

import java.awt.Component;

import javax.swing.JPanel;
import javax.swing.JSpinner;
import javax.swing.SpinnerNumberModel;

import org.openide.util.NbBundle;

/**
 * Gathers Data parameters for associated algorithm
 *
 */
public final class RangeSelectPanel extends JPanel {

    /**
     * Builds the generated components before registering listeners, because the spinners these
     * listeners attach to are created inside initComponents.
     */
    public RangeSelectPanel(){
        initComponents();
        // Value edits fire ChangeEvents rather than bound property changes, so these listeners
        // send them to the same ordering handlers. Passing null is fine because neither handler
        // reads its event. Only the two average spinners get such a listener; the integrate
        // spinners do not.
        aveStartSpinner.addChangeListener(new javax.swing.event.ChangeListener() {
            public void stateChanged(javax.swing.event.ChangeEvent evt) {
                aveStartSpinnerPropertyChange(null);
            }
        });
        aveEndSpinner.addChangeListener(new javax.swing.event.ChangeListener() {
            public void stateChanged(javax.swing.event.ChangeEvent evt) {
                aveEndSpinnerPropertyChange(null);
            }
        });
        changeFocusSelection(0);
    }

    @Override
    public String getName(){
        // ProcessSelectPanel is used unqualified and is not imported, so it is in this package,
        // and the key is read from the same package bundle this class uses.
        return NbBundle.getMessage(ProcessSelectPanel.class, "RangeSelectPanel.Main.Title");
    }

    /**
     * Stores the mode (0 single, 1 average, 2 integrate) in select, then resets enabled state:
     * first fullPanel's children are set disabled, then the chosen mode's controls are enabled.
     * For any other state, select still takes the value, only the radios and fullPanel are
     * re-enabled, and gatherInformation then returns just the selection.
     */
    private void changeFocusSelection(Integer state) {
        select = state;
        // The loop reaches only fullPanel's direct children: the three row panels, jLabel6 and
        // methodSpinner. Controls inside the row panels are set one by one in the cases below.
        for(Component comp : fullPanel.getComponents()){
            comp.setEnabled(false);
        }
        switch( state ){
            case 0:
                singleSpinner.setEnabled(true);
                jLabel1.setEnabled(true);
                break;

            case 1:
                aveStartSpinner.setEnabled(true);
                aveEndSpinner.setEnabled(true);
                jLabel2.setEnabled(true);
                jLabel3.setEnabled(true);
                break;

            case 2:
                // jLabel6 and methodSpinner sit directly in fullPanel, so mode 2 must re-enable
                // them here after the loop disabled them.
                integStartSpinner.setEnabled(true);
                integEndSpinner.setEnabled(true);
                jLabel4.setEnabled(true);
                jLabel5.setEnabled(true);
                jLabel6.setEnabled(true);
                methodSpinner.setEnabled(true);
            default:
                break;
        }
        // The radios sit inside the row panels and are enabled after every switch, whatever the
        // mode, so the user can always pick another mode.
        averageRadio.setEnabled(true);
        integrateRadio.setEnabled(true);
        singleRadio.setEnabled(true);
        fullPanel.setEnabled(true);
    }

    /**
     * Collects the selected mode and its wavelength range.
     *
     * @return the selection and the values of the active spinners
     */
    public WaveLengthInformation gatherInformation() {
        // Start is set for every known mode, end only for modes 1 and 2, and the method only for
        // mode 2. In single mode the end stays whatever WaveLengthInformation defaults it to.
        WaveLengthInformation wave = new WaveLengthInformation();
        wave.setSelection(select);
        switch( select ){
            case 0:
                // The casts hold because every SpinnerNumberModel in this class is built from
                // double arguments, so getValue returns a Double.
                wave.setStartNumerate((Double)singleSpinner.getModel().getValue());
                break;

            case 1:
                wave.setStartNumerate((Double)aveStartSpinner.getModel().getValue());
                wave.setEndNumerate((Double)aveEndSpinner.getModel().getValue());
                break;

            case 2:
                wave.setStartNumerate((Double)integStartSpinner.getModel().getValue());
                wave.setEndNumerate((Double)integEndSpinner.getModel().getValue());
                // methodSpinner uses a SpinnerListModel of strings, so the displayed entry, for
                // example Simpson's Rule, is passed on as plain text.
                wave.setIntegrate((String)methodSpinner.getValue());
                break;
                
            default:
                break;
        }
        return wave;
    }

    /**
     * Set up the limiters with a set of minimum and maximum wave lengths
     * 
     * @param min Minimum wave selectable
     * @param max Maximum wave selectable
     */
    public void setMinWaveLengthExtremes( Double min, Double max ){
        // These stored bounds are what setExtremes later checks candidate values against.
        minWave = min;
        maxWave = max;
        // The single spinner starts at the midpoint: min 400 and max 700 give (700 - 400) / 2 +
        // 400 = 550. Null bounds fail here on unboxing.
        Double value =((max-min) / 2.0) + min;
        singleSpinner.setModel( new SpinnerNumberModel( value.doubleValue(), min.doubleValue(), max.doubleValue(), 0.1 ) );
        // Range spinners start 1.0 inside each bound, so 400 and 700 give starts of 401 and ends
        // of 699. SpinnerNumberModel throws IllegalArgumentException when its value lies outside
        // min..max, so max must be at least min + 1.0. This swap fires the start handler while
        // aveEndSpinner still holds its old model, and setExtremes ignores that old end if it
        // falls outside the new bounds.
        aveStartSpinner.setModel( new SpinnerNumberModel( min.doubleValue()+1.0, min.doubleValue(), max.doubleValue(), 0.1 ) );
        integStartSpinner.setModel(new SpinnerNumberModel(min.doubleValue()+1.0, min.doubleValue(), max.doubleValue(), 0.1 ) );
        aveEndSpinner.setModel( new SpinnerNumberModel( max.doubleValue()-1.0, min.doubleValue(), max.doubleValue(), 0.1 ) );
        integEndSpinner.setModel(new SpinnerNumberModel(max.doubleValue()-1.0, min.doubleValue(), max.doubleValue(), 0.1 ) );
    }

    /**
     * Replaces spin's model with a new one holding value, bounded by minWave..maxWave with step
     * 0.1. A value outside those bounds leaves the spinner unchanged. The swap fires a model
     * property change, so the spinner's handler runs once more, finds start equal to end, and
     * stops.
     */
    private void setExtremes(JSpinner spin, Double value){
        if (value >= minWave && value <= maxWave) {
            spin.setModel( new SpinnerNumberModel( value.doubleValue(), minWave.doubleValue(), maxWave.doubleValue(), 0.1 ) );
        }
    }

    /**
     * This method is called from within the constructor to initialize the form.
     */
    @SuppressWarnings("unchecked")
    // <editor-fold defaultstate="collapsed" desc="Generated Code">//GEN-BEGIN:initComponents
    private void initComponents() {

        buttonGroup1 = new javax.swing.ButtonGroup();
        infoPanel = new javax.swing.JPanel();
        jLabel7 = new javax.swing.JLabel();
        fullPanel = new javax.swing.JPanel();
        oneWavePanel = new javax.swing.JPanel();
        singleRadio = new javax.swing.JRadioButton();
        singleSpinner = new javax.swing.JSpinner();
        jLabel1 = new javax.swing.JLabel();
        avePanel = new javax.swing.JPanel();
        averageRadio = new javax.swing.JRadioButton();
        aveStartSpinner = new javax.swing.JSpinner();
        jLabel2 = new javax.swing.JLabel();
        aveEndSpinner = new javax.swing.JSpinner();
        jLabel3 = new javax.swing.JLabel();
        IntegratePanel = new javax.swing.JPanel();
        integrateRadio = new javax.swing.JRadioButton();
        integEndSpinner = new javax.swing.JSpinner();
        jLabel4 = new javax.swing.JLabel();
        integStartSpinner = new javax.swing.JSpinner();
        jLabel5 = new javax.swing.JLabel();
        jLabel6 = new javax.swing.JLabel();
        methodSpinner = new javax.swing.JSpinner();

        // The page is a two-row grid: fullPanel on row 0 with weighty 0.7, above infoPanel on row
        // 1 with 0.3. infoPanel is added first but still appears below fullPanel.
        setLayout(new java.awt.GridBagLayout());

        infoPanel.setBackground(new java.awt.Color(255, 255, 255));
        infoPanel.setBorder(javax.swing.BorderFactory.createTitledBorder(org.openide.util.NbBundle.getMessage(RangeSelectPanel.class, "RangeSelectPanel.infoPanel.border.title"))); // NOI18N
        infoPanel.setLayout(new java.awt.BorderLayout());

        org.openide.awt.Mnemonics.setLocalizedText(jLabel7, org.openide.util.NbBundle.getMessage(RangeSelectPanel.class, "RangeSelectPanel.jLabel7.text")); // NOI18N
        infoPanel.add(jLabel7, java.awt.BorderLayout.CENTER);

        java.awt.GridBagConstraints gridBagConstraints = new java.awt.GridBagConstraints();
        gridBagConstraints.gridx = 0;
        gridBagConstraints.gridy = 1;
        gridBagConstraints.fill = java.awt.GridBagConstraints.BOTH;
        gridBagConstraints.weightx = 1.0;
        gridBagConstraints.weighty = 0.3;
        add(infoPanel, gridBagConstraints);

        fullPanel.setBorder(javax.swing.BorderFactory.createTitledBorder(org.openide.util.NbBundle.getMessage(RangeSelectPanel.class, "RangeSelectPanel.fullPanel.border.title"))); // NOI18N
        fullPanel.setLayout(new java.awt.GridBagLayout());

        oneWavePanel.setLayout(new java.awt.GridBagLayout());

        // Joining buttonGroup1 makes the three radios mutually exclusive, so only one mode
        // handler's choice stands at a time.
        buttonGroup1.add(singleRadio);
        // Preselected so the button agrees with the mode 0 state the constructor sets through
        // changeFocusSelection.
        singleRadio.setSelected(true);
        org.openide.awt.Mnemonics.setLocalizedText(singleRadio, org.openide.util.NbBundle.getMessage(RangeSelectPanel.class, "RangeSelectPanel.singleRadio.text")); // NOI18N
        singleRadio.setToolTipText(org.openide.util.NbBundle.getMessage(RangeSelectPanel.class, "RangeSelectPanel.singleRadio.toolTipText")); // NOI18N
        singleRadio.addActionListener(new java.awt.event.ActionListener() {
            public void actionPerformed(java.awt.event.ActionEvent evt) {
                singleRadioActionPerformed(evt);
            }
        });
        oneWavePanel.add(singleRadio, new java.awt.GridBagConstraints());

        singleSpinner.setModel(new javax.swing.SpinnerNumberModel(500.2d, 1.0d, 2000.0d, 0.1d));
        singleSpinner.setToolTipText(org.openide.util.NbBundle.getMessage(RangeSelectPanel.class, "RangeSelectPanel.singleSpinner.toolTipText")); // NOI18N
        oneWavePanel.add(singleSpinner, new java.awt.GridBagConstraints());

        org.openide.awt.Mnemonics.setLocalizedText(jLabel1, org.openide.util.NbBundle.getMessage(RangeSelectPanel.class, "RangeSelectPanel.jLabel1.text")); // NOI18N
        gridBagConstraints = new java.awt.GridBagConstraints();
        gridBagConstraints.insets = new java.awt.Insets(0, 10, 0, 0);
        oneWavePanel.add(jLabel1, gridBagConstraints);

        gridBagConstraints = new java.awt.GridBagConstraints();
        gridBagConstraints.gridx = 0;
        gridBagConstraints.gridy = 0;
        gridBagConstraints.gridwidth = 2;
        gridBagConstraints.anchor = java.awt.GridBagConstraints.WEST;
        gridBagConstraints.insets = new java.awt.Insets(0, 0, 6, 0);
        fullPanel.add(oneWavePanel, gridBagConstraints);

        avePanel.setLayout(new java.awt.GridBagLayout());

        buttonGroup1.add(averageRadio);
        org.openide.awt.Mnemonics.setLocalizedText(averageRadio, org.openide.util.NbBundle.getMessage(RangeSelectPanel.class, "RangeSelectPanel.averageRadio.text")); // NOI18N
        averageRadio.setToolTipText(org.openide.util.NbBundle.getMessage(RangeSelectPanel.class, "RangeSelectPanel.averageRadio.toolTipText")); // NOI18N
        averageRadio.addActionListener(new java.awt.event.ActionListener() {
            public void actionPerformed(java.awt.event.ActionEvent evt) {
                averageRadioActionPerformed(evt);
            }
        });
        avePanel.add(averageRadio, new java.awt.GridBagConstraints());

        aveStartSpinner.setModel(new javax.swing.SpinnerNumberModel(500.2d, 1.0d, 2000.0d, 0.1d));
        aveStartSpinner.setToolTipText(org.openide.util.NbBundle.getMessage(RangeSelectPanel.class, "RangeSelectPanel.aveStartSpinner.toolTipText")); // NOI18N
        aveStartSpinner.addPropertyChangeListener(new java.beans.PropertyChangeListener() {
            public void propertyChange(java.beans.PropertyChangeEvent evt) {
                aveStartSpinnerPropertyChange(evt);
            }
        });
        gridBagConstraints = new java.awt.GridBagConstraints();
        gridBagConstraints.insets = new java.awt.Insets(0, 14, 0, 10);
        avePanel.add(aveStartSpinner, gridBagConstraints);

        org.openide.awt.Mnemonics.setLocalizedText(jLabel2, org.openide.util.NbBundle.getMessage(RangeSelectPanel.class, "RangeSelectPanel.jLabel2.text")); // NOI18N
        gridBagConstraints = new java.awt.GridBagConstraints();
        gridBagConstraints.anchor = java.awt.GridBagConstraints.EAST;
        gridBagConstraints.insets = new java.awt.Insets(0, 0, 0, 10);
        avePanel.add(jLabel2, gridBagConstraints);

        aveEndSpinner.setModel(new javax.swing.SpinnerNumberModel(505.2d, 1.0d, 2000.0d, 0.1d));
        // With this off, moving focus to the end spinner does not first run the input verifier of
        // the component losing focus.
        aveEndSpinner.setVerifyInputWhenFocusTarget(false);
        aveEndSpinner.addPropertyChangeListener(new java.beans.PropertyChangeListener() {
            public void propertyChange(java.beans.PropertyChangeEvent evt) {
                aveEndSpinnerPropertyChange(evt);
            }
        });
        gridBagConstraints = new java.awt.GridBagConstraints();
        gridBagConstraints.insets = new java.awt.Insets(0, 0, 0, 10);
        avePanel.add(aveEndSpinner, gridBagConstraints);

        org.openide.awt.Mnemonics.setLocalizedText(jLabel3, org.openide.util.NbBundle.getMessage(RangeSelectPanel.class, "RangeSelectPanel.jLabel3.text")); // NOI18N
        avePanel.add(jLabel3, new java.awt.GridBagConstraints());

        gridBagConstraints = new java.awt.GridBagConstraints();
        gridBagConstraints.gridx = 0;
        gridBagConstraints.gridy = 1;
        gridBagConstraints.gridwidth = 2;
        gridBagConstraints.anchor = java.awt.GridBagConstraints.WEST;
        gridBagConstraints.insets = new java.awt.Insets(0, 0, 6, 0);
        fullPanel.add(avePanel, gridBagConstraints);

        IntegratePanel.setLayout(new java.awt.GridBagLayout());

        buttonGroup1.add(integrateRadio);
        org.openide.awt.Mnemonics.setLocalizedText(integrateRadio, org.openide.util.NbBundle.getMessage(RangeSelectPanel.class, "RangeSelectPanel.integrateRadio.text")); // NOI18N
        integrateRadio.setToolTipText(org.openide.util.NbBundle.getMessage(RangeSelectPanel.class, "RangeSelectPanel.integrateRadio.toolTipText")); // NOI18N
        integrateRadio.addActionListener(new java.awt.event.ActionListener() {
            public void actionPerformed(java.awt.event.ActionEvent evt) {
                integrateRadioActionPerformed(evt);
            }
        });
        IntegratePanel.add(integrateRadio, new java.awt.GridBagConstraints());

        integEndSpinner.setModel(new javax.swing.SpinnerNumberModel(505.2d, 1.0d, 2000.0d, 0.1d));
        integEndSpinner.addPropertyChangeListener(new java.beans.PropertyChangeListener() {
            public void propertyChange(java.beans.PropertyChangeEvent evt) {
                integEndSpinnerPropertyChange(evt);
            }
        });
        gridBagConstraints = new java.awt.GridBagConstraints();
        gridBagConstraints.insets = new java.awt.Insets(0, 10, 0, 10);
        IntegratePanel.add(integEndSpinner, gridBagConstraints);

        org.openide.awt.Mnemonics.setLocalizedText(jLabel4, org.openide.util.NbBundle.getMessage(RangeSelectPanel.class, "RangeSelectPanel.jLabel4.text")); // NOI18N
        gridBagConstraints = new java.awt.GridBagConstraints();
        gridBagConstraints.anchor = java.awt.GridBagConstraints.EAST;
        gridBagConstraints.insets = new java.awt.Insets(0, 0, 0, 10);
        IntegratePanel.add(jLabel4, gridBagConstraints);

        integStartSpinner.setModel(new javax.swing.SpinnerNumberModel(500.2d, 1.0d, 2000.0d, 0.1d));
        integStartSpinner.addPropertyChangeListener(new java.beans.PropertyChangeListener() {
            public void propertyChange(java.beans.PropertyChangeEvent evt) {
                integStartSpinnerPropertyChange(evt);
            }
        });
        gridBagConstraints = new java.awt.GridBagConstraints();
        gridBagConstraints.insets = new java.awt.Insets(0, 0, 0, 10);
        IntegratePanel.add(integStartSpinner, gridBagConstraints);

        org.openide.awt.Mnemonics.setLocalizedText(jLabel5, org.openide.util.NbBundle.getMessage(RangeSelectPanel.class, "RangeSelectPanel.jLabel5.text")); // NOI18N
        IntegratePanel.add(jLabel5, new java.awt.GridBagConstraints());

        gridBagConstraints = new java.awt.GridBagConstraints();
        gridBagConstraints.gridx = 0;
        gridBagConstraints.gridy = 2;
        // gridwidth 2 lets each row panel span both columns that jLabel6 and methodSpinner share
        // on row 3.
        gridBagConstraints.gridwidth = 2;
        gridBagConstraints.anchor = java.awt.GridBagConstraints.WEST;
        gridBagConstraints.insets = new java.awt.Insets(0, 0, 6, 0);
        fullPanel.add(IntegratePanel, gridBagConstraints);

        org.openide.awt.Mnemonics.setLocalizedText(jLabel6, org.openide.util.NbBundle.getMessage(RangeSelectPanel.class, "RangeSelectPanel.jLabel6.text")); // NOI18N
        gridBagConstraints = new java.awt.GridBagConstraints();
        gridBagConstraints.gridx = 0;
        gridBagConstraints.gridy = 3;
        gridBagConstraints.anchor = java.awt.GridBagConstraints.WEST;
        fullPanel.add(jLabel6, gridBagConstraints);

        // gatherInformation hands these entries out verbatim, so renaming one changes the string
        // callers receive.
        methodSpinner.setModel(new javax.swing.SpinnerListModel(new String[] {"Rectangle", "Trapazoid", "Simpson's Rule"}));
        methodSpinner.setToolTipText(org.openide.util.NbBundle.getMessage(RangeSelectPanel.class, "RangeSelectPanel.methodSpinner.toolTipText")); // NOI18N
        methodSpinner.setPreferredSize(new java.awt.Dimension(130, 20));
        gridBagConstraints = new java.awt.GridBagConstraints();
        gridBagConstraints.gridx = 1;
        gridBagConstraints.gridy = 3;
        gridBagConstraints.anchor = java.awt.GridBagConstraints.WEST;
        gridBagConstraints.insets = new java.awt.Insets(0, 5, 0, 0);
        fullPanel.add(methodSpinner, gridBagConstraints);

        gridBagConstraints = new java.awt.GridBagConstraints();
        gridBagConstraints.gridx = 0;
        gridBagConstraints.gridy = 0;
        gridBagConstraints.fill = java.awt.GridBagConstraints.BOTH;
        gridBagConstraints.weightx = 1.0;
        gridBagConstraints.weighty = 0.7;
        add(fullPanel, gridBagConstraints);
    }// </editor-fold>//GEN-END:initComponents

    /**
     * Each radio handler maps its button to a mode number: single 0, average 1, integrate 2.
     */
    private void singleRadioActionPerformed(java.awt.event.ActionEvent evt) {//GEN-FIRST:event_singleRadioActionPerformed
        changeFocusSelection(0);
    }//GEN-LAST:event_singleRadioActionPerformed

    private void averageRadioActionPerformed(java.awt.event.ActionEvent evt) {//GEN-FIRST:event_averageRadioActionPerformed
        changeFocusSelection(1);
    }//GEN-LAST:event_averageRadioActionPerformed

    private void integrateRadioActionPerformed(java.awt.event.ActionEvent evt) {//GEN-FIRST:event_integrateRadioActionPerformed
        changeFocusSelection(2);
    }//GEN-LAST:event_integrateRadioActionPerformed

    /**
     * This runs on bound property changes of the spinner and, through the constructor's change
     * listener, on value edits. Examples are the model swaps in setMinWaveLengthExtremes and
     * setExtremes, and the setEnabled calls in
     * changeFocusSelection. It keeps start no greater than end by pulling start down: start 700
     * with end 650 leaves both at 650.
     */
    private void aveStartSpinnerPropertyChange(java.beans.PropertyChangeEvent evt) {//GEN-FIRST:event_aveStartSpinnerPropertyChange
        Double val = (Double)aveStartSpinner.getModel().getValue();
        Double wall = (Double)aveEndSpinner.getModel().getValue();
        if(val > wall) {
            setExtremes(aveStartSpinner, wall);
            invalidate();
            repaint();
        }
    }//GEN-LAST:event_aveStartSpinnerPropertyChange

    /**
     * This handler mirrors the start handler but raises end to start instead. Lowering end to 650
     * while start is 700 leaves both at 700. When start and end are equal or in order, it does
     * nothing.
     */
    private void aveEndSpinnerPropertyChange(java.beans.PropertyChangeEvent evt) {//GEN-FIRST:event_aveEndSpinnerPropertyChange
        Double val = (Double)aveStartSpinner.getModel().getValue();
        Double wall = (Double)aveEndSpinner.getModel().getValue();
        if (val > wall) {
            setExtremes(aveEndSpinner, val);
            invalidate();
            repaint();
        }
    }//GEN-LAST:event_aveEndSpinnerPropertyChange

    private void integStartSpinnerPropertyChange(java.beans.PropertyChangeEvent evt) {//GEN-FIRST:event_integStartSpinnerPropertyChange
    }//GEN-LAST:event_integStartSpinnerPropertyChange

    private void integEndSpinnerPropertyChange(java.beans.PropertyChangeEvent evt) {//GEN-FIRST:event_integEndSpinnerPropertyChange
    }//GEN-LAST:event_integEndSpinnerPropertyChange


    // Variables declaration//GEN-BEGIN:variables
    private javax.swing.JPanel IntegratePanel;
    private javax.swing.JSpinner aveEndSpinner;
    private javax.swing.JPanel avePanel;
    private javax.swing.JSpinner aveStartSpinner;
    private javax.swing.JRadioButton averageRadio;
    private javax.swing.ButtonGroup buttonGroup1;
    private javax.swing.JPanel fullPanel;
    private javax.swing.JPanel infoPanel;
    private javax.swing.JSpinner integEndSpinner;
    private javax.swing.JSpinner integStartSpinner;
    private javax.swing.JRadioButton integrateRadio;
    private javax.swing.JLabel jLabel1;
    private javax.swing.JLabel jLabel2;
    private javax.swing.JLabel jLabel3;
    private javax.swing.JLabel jLabel4;
    private javax.swing.JLabel jLabel5;
    private javax.swing.JLabel jLabel6;
    private javax.swing.JLabel jLabel7;
    private javax.swing.JSpinner methodSpinner;
    private javax.swing.JPanel oneWavePanel;
    private javax.swing.JRadioButton singleRadio;
    private javax.swing.JSpinner singleSpinner;
    // End of variables declaration//GEN-END:variables

    private int select = 0;
    /**
     * Bounds used by setExtremes. The defaults equal the generated spinner models' 1.0 and 2000.0
     * limits, so clamping works before setMinWaveLengthExtremes overwrites them.
     */
    private Double minWave = 1.0;
    private Double maxWave = 2000.0;
}
