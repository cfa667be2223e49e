/*
 * Swing options panel for how X (wavelength) and Y (intensity) values are shown, and for the axis
 * ranges used with them. It sets the decimal places and an optional scientific notation for each
 * value, plus minimum and maximum spinners for both axes. Each precision control rebuilds a
 * DecimalFormat pattern and formats a fixed sample number with it, so the user sees the effect at
 * once. load() copies settings from the OptionPreferences found through the NetBeans Lookup into
 * the controls, and store() writes the controls and the two pattern strings back and fires a
 * change event. The pattern fields are shared by the display builders, load() and store(), so
 * whichever writes them last before store() decides what is saved.
 */
package com.ralvadex.oceanview.core.options;

import com.ralvadex.ooiutils.localization.Localization;

import java.text.DecimalFormat;
import java.util.logging.Logger;

import org.openide.util.Lookup;
import org.openide.util.NbBundle;

/**
 * Suppresses the serialVersionUID warning that a JPanel subclass raises, since JPanel is
 * Serializable and no such field is declared.
 */
@SuppressWarnings("serial")
final class UnitPrecisionPanel extends javax.swing.JPanel {

    private final UnitPrecisionOptionsPanelController controller;

    /**
     * initComponents() must run before the two display builders, because they read the spinners
     * and checkboxes and write the example labels it creates. The sample-number fields are already
     * set by then, since field initializers run before the constructor body.
     */
    UnitPrecisionPanel(UnitPrecisionOptionsPanelController controller) {
        this.controller = controller;
        initComponents();
        loadIntenseDisplay();
        loadWaveLengthDisplay();
    }

    /**
     * Builds the X pattern from the spinner and checkbox, stores it in wLengthForm and shows the
     * wavelength sample formatted with it. For example, with 3 places and no scientific notation
     * the pattern is "#0.###", and 1234.5678901234 is shown as 1234.568.
     */
    private void loadWaveLengthDisplay() {
        // "#0" keeps at least one integer digit, so values below one still show a leading 0.
        StringBuilder fixed = new StringBuilder("#0");
        int decimalPlace = (int) wLengthSpinner.getValue();
        // The point is added only when places are wanted, because zero places gives the plain
        // pattern "#0": the sample then rounds to 1235.
        if(decimalPlace > 0){
            fixed.append('.');
        }
        // Each '#' allows one optional fraction digit, so trailing zeros are dropped rather than
        // padded.
        for(int i=0; i<decimalPlace; i++){
            fixed.append('#');
        }
        // With "E0" the DecimalFormat switches to scientific notation, and the same fraction
        // digits then limit the mantissa.
        if(science_xBox.isSelected()){
            fixed.append("E0");
        }
        // Saved here so that store() can persist the pattern currently on screen.
        wLengthForm = fixed.toString();
        // DecimalFormat(String) uses the default locale's symbols, so the decimal separator in the
        // example follows the user's locale.
        DecimalFormat form = new DecimalFormat(fixed.toString());
        // The label text is the localized "examples" prefix, two spaces, and the formatted sample.
        waveLenExample.setText(NbBundle.getMessage(UnitPrecisionPanel.class, "UnitPrecisionPanel.examples")+"  "+form.format(wavelengthSample));
    }
    
    /**
     * Same steps as the X builder, but driven by intenseSpinner and science_yBox and applied to
     * the intensity sample. At the default 2 places the pattern "#0.##" shows 0.00123456789 as
     * just 0, while 8 places gives 0.00123457. The example therefore makes it plain when small
     * intensities need more places or scientific notation.
     */
    private void loadIntenseDisplay() {
        StringBuilder fixed = new StringBuilder("#0");
        int decimalPlace = (int) intenseSpinner.getValue();
        if(decimalPlace > 0){
            fixed.append('.');
        }
        for(int i=0; i<decimalPlace; i++){
            fixed.append('#');
        }
        if(science_yBox.isSelected()){
            fixed.append("E0");
        }
        intenseForm = fixed.toString();
        DecimalFormat form = new DecimalFormat(fixed.toString());
        IntenseExample.setText(NbBundle.getMessage(UnitPrecisionPanel.class, "UnitPrecisionPanel.examples")+"  "+form.format(intensitySample));
    }
      
     /**
      * Copies saved settings into the controls. The Lookup must provide an OptionPreferences
      * instance, because the result is used without a null check.
      */
     void load() {
         OptionPreferences pref = Lookup.getDefault().lookup(OptionPreferences.class);
         // setSelected does not fire ActionListeners, so the checkbox handlers do not run here.
         // That is why both display builders are called explicitly after the spinners are set.
         science_xBox.setSelected(pref.isSciNotationX());
         science_yBox.setSelected(pref.isSciNotationY());
         // Setting a spinner to a different value fires its ChangeListener, which rebuilds that
         // axis's example right away.
         wLengthSpinner.setValue(pref.getXdecimalPoint());
         intenseSpinner.setValue(pref.getYDecimalPoint());
         loadWaveLengthDisplay();
         loadIntenseDisplay();
         // These lines replace the patterns just rebuilt from the controls with the saved strings.
         // A later store() therefore writes the saved patterns back unless a precision control
         // changes in between.
         wLengthForm = pref.getAxisFormat();
         intenseForm = pref.getIntensityFormat();
         // dval is shared by all four range blocks. If a parse fails, the spinner receives the
         // value left from the previous successful parse, or 0 if none has succeeded yet.
         double dval = 0D;
         String axisRange = pref.getMinimumAxisX();
         // A null or empty saved value leaves the spinner at its current value, which is the model
         // default on first load.
         if(null != axisRange && !axisRange.isEmpty()){
            try {
                 dval = Localization.parseLocalizedDouble(axisRange);
            } catch (NumberFormatException nfe) {
                 // Logged at FINE only, which the default INFO level of java.util.logging does not
                 // show, so a bad saved value passes silently.
                 Logger.getAnonymousLogger().log(java.util.logging.Level.FINE, nfe.getLocalizedMessage());
            }
           xMinSpinner.setValue(dval);
         }
         axisRange = pref.getMaximumAxisX();
         if(null != axisRange && !axisRange.isEmpty()){
            try {
                 dval = Localization.parseLocalizedDouble(axisRange);
            } catch (NumberFormatException nfe) {
                 Logger.getAnonymousLogger().log(java.util.logging.Level.FINE, nfe.getLocalizedMessage());
            }
           xMaxSpinner.setValue(dval);
         }
         axisRange = pref.getMinimumAxisY();
         if(null != axisRange && !axisRange.isEmpty()){
            try {
                 dval = Localization.parseLocalizedDouble(axisRange);
            } catch (NumberFormatException nfe) {
                 Logger.getAnonymousLogger().log(java.util.logging.Level.FINE, nfe.getLocalizedMessage());
            }
           yMinSpinner.setValue(dval);
         }
         axisRange = pref.getMaximumAxisY();
         if(null != axisRange && !axisRange.isEmpty()){
            try {
                 dval = Localization.parseLocalizedDouble(axisRange);
            } catch (NumberFormatException nfe) {
                 Logger.getAnonymousLogger().log(java.util.logging.Level.FINE, nfe.getLocalizedMessage());
            }
           yMaxSpinner.setValue(dval);
         }
     }

     /**
      * Writes every control and both pattern strings to the OptionPreferences from the Lookup,
      * then announces the change.
      */
     void store() {
         OptionPreferences pref = Lookup.getDefault().lookup(OptionPreferences.class);
         pref.setSciNotationX(science_xBox.isSelected());
         pref.setSciNotationY(science_yBox.isSelected());
         // The cast holds because both precision spinners use SpinnerNumberModel built with int
         // arguments, whose values are Integer.
         pref.setXdecimalPoint((Integer)wLengthSpinner.getValue());
         pref.setYDecimalPoint((Integer)intenseSpinner.getValue());
         pref.setAxisFormat(wLengthForm);
         pref.setIntensityFormat(intenseForm);
         // The axis spinners hold Double values, so toString() yields strings such as "300.0" or
         // "1000.0".
         String place = xMinSpinner.getValue().toString();
         pref.setMinimumAxisX(place);
         place = xMaxSpinner.getValue().toString();
         pref.setMaximumAxisX(place);
         place = yMinSpinner.getValue().toString();
         pref.setMinimumAxisY(place);
         place = yMaxSpinner.getValue().toString();
         pref.setMaximumAxisY(place);
         // Passing a fresh Object as the old value means the old and new values can never be
         // equal. PropertyChangeSupport therefore always delivers the "unitPrecision" event,
         // carrying the Y maximum string as its new value.
         pref.getPss().firePropertyChange("unitPrecision", new Object(), place);
     }

     /**
      * No input is ever rejected. The spinner models' bounds are the only limits placed on what
      * the user can enter.
      */
     boolean valid() {
         return true;
     }

     /** Called from within the constructor to initialize the form.
      */
     @SuppressWarnings("unchecked")
    // <editor-fold defaultstate="collapsed" desc="Generated Code">//GEN-BEGIN:initComponents
     private void initComponents() {

          // The outer panel holds two bordered sub-panels. The precision panel has rows 0 to 3: X
          // places, X scientific box and example, Y places, and Y scientific box and example. The
          // axis panel has rows 0 to 3 of label and spinner for X min, X max, Y min and Y max.
          rangePrecisionPanel = new javax.swing.JPanel();
          intenseSpinner = new javax.swing.JSpinner();
          jLabel1 = new javax.swing.JLabel();
          waveLenExample = new javax.swing.JLabel();
          jLabel2 = new javax.swing.JLabel();
          wLengthSpinner = new javax.swing.JSpinner();
          IntenseExample = new javax.swing.JLabel();
          science_xBox = new javax.swing.JCheckBox();
          science_yBox = new javax.swing.JCheckBox();
          axisRangePanel = new javax.swing.JPanel();
          jLabel3 = new javax.swing.JLabel();
          xMinSpinner = new javax.swing.JSpinner();
          jLabel4 = new javax.swing.JLabel();
          xMaxSpinner = new javax.swing.JSpinner();
          jLabel5 = new javax.swing.JLabel();
          yMinSpinner = new javax.swing.JSpinner();
          jLabel6 = new javax.swing.JLabel();
          yMaxSpinner = new javax.swing.JSpinner();

          // A 600 by 350 minimum and preferred size keeps both titled sub-panels visible in the
          // options dialog.
          setMaximumSize(new java.awt.Dimension(65535, 65535));
          setMinimumSize(new java.awt.Dimension(600, 350));
          setPreferredSize(new java.awt.Dimension(600, 350));
          setLayout(new java.awt.GridBagLayout());

          rangePrecisionPanel.setBorder(javax.swing.BorderFactory.createTitledBorder(org.openide.util.NbBundle.getMessage(UnitPrecisionPanel.class, "UnitPrecisionPanel.rangePrecisionPanel.border.title"))); // NOI18N
          rangePrecisionPanel.setMaximumSize(new java.awt.Dimension(65535, 65535));
          rangePrecisionPanel.setPreferredSize(new java.awt.Dimension(555, 200));
          rangePrecisionPanel.setLayout(new java.awt.GridBagLayout());

          // Y decimal places range from 0 to 8 in steps of 1, with a default of 2. The maximum of
          // 8 bounds the number of '#' digits in the pattern.
          intenseSpinner.setModel(new javax.swing.SpinnerNumberModel(2, 0, 8, 1));
          intenseSpinner.setToolTipText(org.openide.util.NbBundle.getMessage(UnitPrecisionPanel.class, "UnitPrecisionPanel.intenseSpinner.toolTipText")); // NOI18N
          intenseSpinner.setMinimumSize(new java.awt.Dimension(38, 28));
          intenseSpinner.setPreferredSize(new java.awt.Dimension(48, 28));
          // Each spinner step rebuilds the intensity pattern and example, so the label follows the
          // value as the user spins.
          intenseSpinner.addChangeListener(new javax.swing.event.ChangeListener() {
               public void stateChanged(javax.swing.event.ChangeEvent evt) {
                    intenseSpinnerStateChanged(evt);
               }
          });
          java.awt.GridBagConstraints gridBagConstraints = new java.awt.GridBagConstraints();
          gridBagConstraints.gridx = 1;
          gridBagConstraints.gridy = 2;
          gridBagConstraints.anchor = java.awt.GridBagConstraints.BASELINE_LEADING;
          rangePrecisionPanel.add(intenseSpinner, gridBagConstraints);

          org.openide.awt.Mnemonics.setLocalizedText(jLabel1, org.openide.util.NbBundle.getMessage(UnitPrecisionPanel.class, "UnitPrecisionPanel.jLabel1.text")); // NOI18N
          jLabel1.setToolTipText(org.openide.util.NbBundle.getMessage(UnitPrecisionPanel.class, "UnitPrecisionPanel.jLabel1.toolTipText")); // NOI18N
          gridBagConstraints = new java.awt.GridBagConstraints();
          gridBagConstraints.gridx = 0;
          gridBagConstraints.gridy = 2;
          gridBagConstraints.ipadx = 10;
          gridBagConstraints.ipady = 10;
          gridBagConstraints.anchor = java.awt.GridBagConstraints.BASELINE_LEADING;
          rangePrecisionPanel.add(jLabel1, gridBagConstraints);

          waveLenExample.setForeground(new java.awt.Color(204, 0, 0));
          waveLenExample.setHorizontalAlignment(javax.swing.SwingConstants.LEFT);
          org.openide.awt.Mnemonics.setLocalizedText(waveLenExample, org.openide.util.NbBundle.getMessage(UnitPrecisionPanel.class, "UnitPrecisionPanel.waveLenExample.text")); // NOI18N
          waveLenExample.setHorizontalTextPosition(javax.swing.SwingConstants.RIGHT);
          waveLenExample.setMaximumSize(new java.awt.Dimension(65535, 65535));
          waveLenExample.setPreferredSize(new java.awt.Dimension(142, 16));
          gridBagConstraints = new java.awt.GridBagConstraints();
          gridBagConstraints.gridx = 1;
          gridBagConstraints.gridy = 1;
          gridBagConstraints.fill = java.awt.GridBagConstraints.HORIZONTAL;
          gridBagConstraints.ipadx = 10;
          gridBagConstraints.ipady = 10;
          gridBagConstraints.anchor = java.awt.GridBagConstraints.LINE_START;
          gridBagConstraints.insets = new java.awt.Insets(0, 10, 0, 0);
          rangePrecisionPanel.add(waveLenExample, gridBagConstraints);

          org.openide.awt.Mnemonics.setLocalizedText(jLabel2, org.openide.util.NbBundle.getMessage(UnitPrecisionPanel.class, "UnitPrecisionPanel.jLabel2.text")); // NOI18N
          gridBagConstraints = new java.awt.GridBagConstraints();
          gridBagConstraints.gridx = 0;
          gridBagConstraints.gridy = 0;
          gridBagConstraints.ipadx = 10;
          gridBagConstraints.ipady = 10;
          gridBagConstraints.anchor = java.awt.GridBagConstraints.LINE_START;
          rangePrecisionPanel.add(jLabel2, gridBagConstraints);

          // X decimal places also range from 0 to 8, but default to 3.
          wLengthSpinner.setModel(new javax.swing.SpinnerNumberModel(3, 0, 8, 1));
          wLengthSpinner.setToolTipText(org.openide.util.NbBundle.getMessage(UnitPrecisionPanel.class, "UnitPrecisionPanel.wLengthSpinner.toolTipText")); // NOI18N
          wLengthSpinner.setMinimumSize(new java.awt.Dimension(38, 28));
          wLengthSpinner.setPreferredSize(new java.awt.Dimension(48, 28));
          wLengthSpinner.addChangeListener(new javax.swing.event.ChangeListener() {
               public void stateChanged(javax.swing.event.ChangeEvent evt) {
                    wLengthSpinnerStateChanged(evt);
               }
          });
          gridBagConstraints = new java.awt.GridBagConstraints();
          gridBagConstraints.gridx = 1;
          gridBagConstraints.gridy = 0;
          gridBagConstraints.anchor = java.awt.GridBagConstraints.LINE_START;
          rangePrecisionPanel.add(wLengthSpinner, gridBagConstraints);

          IntenseExample.setForeground(new java.awt.Color(204, 0, 0));
          IntenseExample.setHorizontalAlignment(javax.swing.SwingConstants.LEFT);
          org.openide.awt.Mnemonics.setLocalizedText(IntenseExample, org.openide.util.NbBundle.getMessage(UnitPrecisionPanel.class, "UnitPrecisionPanel.IntenseExample.text")); // NOI18N
          IntenseExample.setHorizontalTextPosition(javax.swing.SwingConstants.RIGHT);
          IntenseExample.setMaximumSize(new java.awt.Dimension(65535, 65535));
          IntenseExample.setPreferredSize(new java.awt.Dimension(142, 16));
          gridBagConstraints = new java.awt.GridBagConstraints();
          gridBagConstraints.gridx = 1;
          gridBagConstraints.gridy = 3;
          gridBagConstraints.fill = java.awt.GridBagConstraints.HORIZONTAL;
          gridBagConstraints.anchor = java.awt.GridBagConstraints.BASELINE_LEADING;
          gridBagConstraints.insets = new java.awt.Insets(0, 10, 0, 0);
          rangePrecisionPanel.add(IntenseExample, gridBagConstraints);

          org.openide.awt.Mnemonics.setLocalizedText(science_xBox, org.openide.util.NbBundle.getMessage(UnitPrecisionPanel.class, "UnitPrecisionPanel.science_xBox.text")); // NOI18N
          // The checkbox listeners react to user clicks only. load() sets these boxes
          // programmatically and does not trigger them.
          science_xBox.addActionListener(new java.awt.event.ActionListener() {
               public void actionPerformed(java.awt.event.ActionEvent evt) {
                    science_xBoxActionPerformed(evt);
               }
          });
          gridBagConstraints = new java.awt.GridBagConstraints();
          gridBagConstraints.gridx = 0;
          gridBagConstraints.gridy = 1;
          gridBagConstraints.anchor = java.awt.GridBagConstraints.LINE_START;
          rangePrecisionPanel.add(science_xBox, gridBagConstraints);

          org.openide.awt.Mnemonics.setLocalizedText(science_yBox, org.openide.util.NbBundle.getMessage(UnitPrecisionPanel.class, "UnitPrecisionPanel.science_yBox.text")); // NOI18N
          science_yBox.addActionListener(new java.awt.event.ActionListener() {
               public void actionPerformed(java.awt.event.ActionEvent evt) {
                    science_yBoxActionPerformed(evt);
               }
          });
          gridBagConstraints = new java.awt.GridBagConstraints();
          gridBagConstraints.gridx = 0;
          gridBagConstraints.gridy = 3;
          gridBagConstraints.anchor = java.awt.GridBagConstraints.BASELINE_LEADING;
          rangePrecisionPanel.add(science_yBox, gridBagConstraints);

          gridBagConstraints = new java.awt.GridBagConstraints();
          gridBagConstraints.gridx = 0;
          gridBagConstraints.gridy = 0;
          gridBagConstraints.fill = java.awt.GridBagConstraints.HORIZONTAL;
          gridBagConstraints.anchor = java.awt.GridBagConstraints.LINE_START;
          gridBagConstraints.weightx = 1.0;
          // Row 0 with weightx 1.0 and horizontal fill lets the precision panel stretch across the
          // dialog's width.
          add(rangePrecisionPanel, gridBagConstraints);

          axisRangePanel.setBorder(javax.swing.BorderFactory.createTitledBorder(org.openide.util.NbBundle.getMessage(UnitPrecisionPanel.class, "UnitPrecisionPanel.axisRangePanel.border.title"))); // NOI18N
          axisRangePanel.setLayout(new java.awt.GridBagLayout());

          org.openide.awt.Mnemonics.setLocalizedText(jLabel3, org.openide.util.NbBundle.getMessage(UnitPrecisionPanel.class, "UnitPrecisionPanel.jLabel3.text")); // NOI18N
          gridBagConstraints = new java.awt.GridBagConstraints();
          gridBagConstraints.gridx = 0;
          gridBagConstraints.gridy = 0;
          axisRangePanel.add(jLabel3, gridBagConstraints);

          // The X range spinners accept 0 to 100000 in steps of 0.1, with defaults of 300 for the
          // minimum and 1000 for the maximum. Nothing here stops the minimum from being set above
          // the maximum.
          xMinSpinner.setModel(new javax.swing.SpinnerNumberModel(300.0d, 0.0d, 100000.0d, 0.1d));
          xMinSpinner.setToolTipText(org.openide.util.NbBundle.getMessage(UnitPrecisionPanel.class, "UnitPrecisionPanel.xMinSpinner.toolTipText")); // NOI18N
          xMinSpinner.setPreferredSize(new java.awt.Dimension(100, 28));
          gridBagConstraints = new java.awt.GridBagConstraints();
          gridBagConstraints.gridx = 1;
          gridBagConstraints.gridy = 0;
          axisRangePanel.add(xMinSpinner, gridBagConstraints);

          org.openide.awt.Mnemonics.setLocalizedText(jLabel4, org.openide.util.NbBundle.getMessage(UnitPrecisionPanel.class, "UnitPrecisionPanel.jLabel4.text")); // NOI18N
          gridBagConstraints = new java.awt.GridBagConstraints();
          gridBagConstraints.gridx = 0;
          gridBagConstraints.gridy = 1;
          axisRangePanel.add(jLabel4, gridBagConstraints);

          xMaxSpinner.setModel(new javax.swing.SpinnerNumberModel(1000.0d, 0.0d, 100000.0d, 0.1d));
          xMaxSpinner.setToolTipText(org.openide.util.NbBundle.getMessage(UnitPrecisionPanel.class, "UnitPrecisionPanel.xMaxSpinner.toolTipText")); // NOI18N
          xMaxSpinner.setPreferredSize(new java.awt.Dimension(100, 28));
          gridBagConstraints = new java.awt.GridBagConstraints();
          gridBagConstraints.gridx = 1;
          gridBagConstraints.gridy = 1;
          axisRangePanel.add(xMaxSpinner, gridBagConstraints);

          org.openide.awt.Mnemonics.setLocalizedText(jLabel5, org.openide.util.NbBundle.getMessage(UnitPrecisionPanel.class, "UnitPrecisionPanel.jLabel5.text")); // NOI18N
          gridBagConstraints = new java.awt.GridBagConstraints();
          gridBagConstraints.gridx = 0;
          gridBagConstraints.gridy = 2;
          axisRangePanel.add(jLabel5, gridBagConstraints);

          // The Y range spinners allow negative values, from -500000 to 500000 in whole steps,
          // with defaults of 0 and 500.
          yMinSpinner.setModel(new javax.swing.SpinnerNumberModel(0.0d, -500000.0d, 500000.0d, 1.0d));
          yMinSpinner.setToolTipText(org.openide.util.NbBundle.getMessage(UnitPrecisionPanel.class, "UnitPrecisionPanel.yMinSpinner.toolTipText")); // NOI18N
          yMinSpinner.setPreferredSize(new java.awt.Dimension(100, 28));
          gridBagConstraints = new java.awt.GridBagConstraints();
          gridBagConstraints.gridx = 1;
          gridBagConstraints.gridy = 2;
          axisRangePanel.add(yMinSpinner, gridBagConstraints);

          org.openide.awt.Mnemonics.setLocalizedText(jLabel6, org.openide.util.NbBundle.getMessage(UnitPrecisionPanel.class, "UnitPrecisionPanel.jLabel6.text")); // NOI18N
          jLabel6.setToolTipText(org.openide.util.NbBundle.getMessage(UnitPrecisionPanel.class, "UnitPrecisionPanel.jLabel6.toolTipText")); // NOI18N
          gridBagConstraints = new java.awt.GridBagConstraints();
          gridBagConstraints.gridx = 0;
          gridBagConstraints.gridy = 3;
          axisRangePanel.add(jLabel6, gridBagConstraints);

          yMaxSpinner.setModel(new javax.swing.SpinnerNumberModel(500.0d, -500000.0d, 500000.0d, 1.0d));
          yMaxSpinner.setToolTipText(org.openide.util.NbBundle.getMessage(UnitPrecisionPanel.class, "UnitPrecisionPanel.yMaxSpinner.toolTipText")); // NOI18N
          yMaxSpinner.setPreferredSize(new java.awt.Dimension(100, 28));
          gridBagConstraints = new java.awt.GridBagConstraints();
          gridBagConstraints.gridx = 1;
          gridBagConstraints.gridy = 3;
          axisRangePanel.add(yMaxSpinner, gridBagConstraints);

          gridBagConstraints = new java.awt.GridBagConstraints();
          gridBagConstraints.gridx = 0;
          gridBagConstraints.gridy = 1;
          gridBagConstraints.fill = java.awt.GridBagConstraints.HORIZONTAL;
          gridBagConstraints.anchor = java.awt.GridBagConstraints.LINE_START;
          gridBagConstraints.weightx = 1.0;
          // The axis panel takes row 1 under the precision panel and stretches the same way.
          add(axisRangePanel, gridBagConstraints);
     }// </editor-fold>//GEN-END:initComponents

    /**
     * The intensity spinner maps to the Y builder only, so the X example is left unchanged.
     */
    private void intenseSpinnerStateChanged(javax.swing.event.ChangeEvent evt) {//GEN-FIRST:event_intenseSpinnerStateChanged
        loadIntenseDisplay();
    }//GEN-LAST:event_intenseSpinnerStateChanged

    /**
     * Keeps the X example and wLengthForm in step with the wavelength spinner.
     */
    private void wLengthSpinnerStateChanged(javax.swing.event.ChangeEvent evt) {//GEN-FIRST:event_wLengthSpinnerStateChanged
        loadWaveLengthDisplay();
    }//GEN-LAST:event_wLengthSpinnerStateChanged

    /**
     * The X scientific box toggles the "E0" suffix for the wavelength pattern.
     */
    private void science_xBoxActionPerformed(java.awt.event.ActionEvent evt) {//GEN-FIRST:event_science_xBoxActionPerformed
        loadWaveLengthDisplay();
    }//GEN-LAST:event_science_xBoxActionPerformed

    /**
     * The Y scientific box toggles the "E0" suffix for the intensity pattern.
     */
    private void science_yBoxActionPerformed(java.awt.event.ActionEvent evt) {//GEN-FIRST:event_science_yBoxActionPerformed
        loadIntenseDisplay();
    }//GEN-LAST:event_science_yBoxActionPerformed

    // Variables declaration - do not modify//GEN-BEGIN:variables
    private javax.swing.JLabel IntenseExample;
    private javax.swing.JPanel axisRangePanel;
    private javax.swing.JSpinner intenseSpinner;
    private javax.swing.JLabel jLabel1;
    private javax.swing.JLabel jLabel2;
    private javax.swing.JLabel jLabel3;
    private javax.swing.JLabel jLabel4;
    private javax.swing.JLabel jLabel5;
    private javax.swing.JLabel jLabel6;
    private javax.swing.JPanel rangePrecisionPanel;
    private javax.swing.JCheckBox science_xBox;
    private javax.swing.JCheckBox science_yBox;
    private javax.swing.JSpinner wLengthSpinner;
    private javax.swing.JLabel waveLenExample;
    private javax.swing.JSpinner xMaxSpinner;
    private javax.swing.JSpinner xMinSpinner;
    private javax.swing.JSpinner yMaxSpinner;
    private javax.swing.JSpinner yMinSpinner;
    // End of variables declaration//GEN-END:variables
    
    private final double wavelengthSample = 1234.5678901234;
    /**
     * This small fixed sample shows most clearly the loss of digits at low precision, as traced in
     * the Y builder.
     */
    private final double intensitySample = .00123456789;
    private final String baseFormat = "#0";
    /**
     * Holds the X pattern to be saved. It is set by the X builder, then overwritten in load() by
     * the saved string.
     */
    private String wLengthForm;
    /**
     * Holds the Y pattern, with the same writers as wLengthForm but for the intensity side.
     */
    private String intenseForm;
}
