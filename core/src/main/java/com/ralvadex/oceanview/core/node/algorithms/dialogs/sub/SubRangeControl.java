/*
 * Edits a start and an end value kept as text in the first two parameter entries. Each typed end
 * is parsed, snapped to the nearest point of the axis data given by setData or changeAxis, and
 * checked so that start does not exceed end. It is then stored with at most two decimals in range1
 * or range2 and in the parameters. A rejected entry puts the previous text back in the field.
 * changeAxis converts the stored range from one x-axis unit to another by way of wavelength, and
 * getRange1 and getRange2 return the stored ends as snapped numbers.
 */
package com.ralvadex.oceanview.core.node.algorithms.dialogs.sub;

import com.ralvadex.oceanview.core.node.algorithms.AlgorithmParameters;
import com.ralvadex.oceanview.driverlayer.constants.XAxisUnit;
import com.ralvadex.ooiutils.localization.Localization;
import com.ralvadex.spam.constants.PhysicalConstants;
import com.ralvadex.spam.numericalmethods.NumericalMethods;

import java.text.DecimalFormat;
import java.util.Arrays;
import java.util.logging.Logger;

public class SubRangeControl extends SubControl {

    /**
     * Last accepted start and end as text; a field is reset to its value whenever an entry is
     * rejected.
     */
    private String range1;
    private String range2;
    
    /**
     * Private copy of the axis points used for snapping; null until setData or changeAxis, and
     * while null, values pass through unsnapped.
     */
    private double[] a_range;

    /**
     * Creates new form SubRangeControl
     */
    public SubRangeControl() {
        initComponents();
    }

    @Override
    public void writeParameters(AlgorithmParameters algoParams){
        
        this.values = algoParams;
        
        // Text is loaded as given, without parsing, snapping or the start-before-end check; that
        // happens on the next Enter or readParameters.
        range1 = algoParams.getValue().get(0);
        startTextField.setText(range1);
        range2 = algoParams.getValue().get(1);
        endingTextField.setText(range2);
    }
    
    @Override
    public AlgorithmParameters readParameters(boolean algoName){ 
            
        // Runs both Enter handlers (they ignore the event), so text typed without pressing Enter
        // is still checked and stored. Start runs first, but each check reads both fields' current
        // text.
        startTextFieldActionPerformed(null);
        endingTextFieldActionPerformed(null);
        
        return this.values;
    }        
    
    @Override
    public void enableParameters(boolean enable) {
    }

    @Override
    public void updateControlView() {
    }


    public double getRange1() {

        // Example: with axis points {400, 450, 500} and range1 "430", this returns 450.
        return findNearest(Localization.parseLocalizedDouble(range1));
    }

    public double getRange2() {

        return findNearest(Localization.parseLocalizedDouble(range2));
    }

    public void setData(double[] xdata, double absStart, double absEnd) {

        // Both fields get the absolute bounds before snapping, so verifyStart and verifyEnd check
        // these and not the previous range.
        startTextField.setText(absStart + "");
        endingTextField.setText(absEnd + "");

        // Copied before the checks so they snap against the new data.
        a_range = Arrays.copyOf(xdata, xdata.length);
        
        // If a check fails, range1 or range2 keeps its earlier text and the field is reset to it.
        // The parameters are not updated here; Enter or readParameters does that.
        verifyStart();
        startTextField.setText(range1);
        verifyEnd();
        endingTextField.setText(range2);
    }

    public void changeAxis(double[] nmdata, double[] postData, String old, String present) {

        // Reciprocal of the speed of light, used only by the GigaHertz case of the first step; the
        // WaveNumber cases overwrite it.
        double val = (1.0d/PhysicalConstants.SPEED_OF_LIGHT_c.getValue());
        
        boolean frequency = false;

        double r1 = Localization.parseLocalizedDouble(range1);
        double r2 = Localization.parseLocalizedDouble(range2);
        double n1 = 0.0d;
        double n2 = 0.0d;

        // 1st convert the range from the old unit into wavelengths
        if (null == old || old.isEmpty()) {
            old = "Wavelengths";
        }

        switch (XAxisUnit.fromString(old)) {
            case Wavelengths:
                n1 = r1;
                n2 = r2;
                break;
            case Pixels:
                // Pixel ends are indices into nmdata: a fractional value is truncated, so 12.7
                // reads nmdata[12], and each must lie within the array.
                n1 = nmdata[(int) r1];
                n2 = nmdata[(int) r2];
                break;
            case Microns:
                n1 = 1000.0d * r1;
                n2 = 1000.0d * r2;
                break;
            case GigaHertz:
                // The old start becomes the wavelength end and vice versa, n2 = c / r1 and n1 = c
                // / r2, since a higher frequency means a shorter wavelength.
                r1 = val * r1;
                n2 = 1.0d / r1;
                r2 = val * r2;
                n1 = 1.0d / r2;
                break;
            case WaveNumber:
                // Same inversion with factor 1.0E7: an old range of 10000 to 20000 gives n1 = 500
                // and n2 = 1000.
                val = 0.0000001d;
                r1 = val * r1;
                n2 = 1.0d / r1;
                r2 = val * r2;
                n1 = 1.0d / r2;
                break;
        }

        // 2nd convert wavelengths into present coordinate system
        switch (XAxisUnit.fromString(present)) {
            case Wavelengths:
                r1 = n1;
                r2 = n2;
                break;

            case Pixels:
                // This takes the first pixel within 0.1 nm. If none matches, the nearest pixel
                // is used.
                r1 = new NumericalMethods().findNearestElement(nmdata, n1);
                // Example: with nmdata {500.00, 500.05, 500.30} and n1 = 500.04, the loop below
                // picks pixel 0, the first within 0.1, although pixel 1 is closer.
                r2 = new NumericalMethods().findNearestElement(nmdata, n2);
                for (int i = 0; i < nmdata.length; i++) {                    
                    if (Math.abs(n1 - nmdata[i]) < 0.1d) {
                        r1 = i;
                        break;
                    }
                }
                for (int i = 0; i < nmdata.length; i++) {
                    if (Math.abs(n2 - nmdata[i]) < 0.1d) {
                        r2 = i;
                        break;
                    }
                }                
                break;
            case Microns:
                r1 = n1 / 1000.0d;
                r2 = n2 / 1000.0d;
                break;
            case GigaHertz:
                // Frequency and wavenumber fall as wavelength rises, so start and end swap order.
                // The ends are exchanged when stored below, so range1 stays the start.
                frequency = true;
                // A round trip from GigaHertz lands on the same numbers: ends f1 < f2 come back as
                // r1 = f2 and r2 = f1, and the swap below restores f1 as the start.
                r1 = PhysicalConstants.SPEED_OF_LIGHT_c.getValue() / n1;
                r2 = PhysicalConstants.SPEED_OF_LIGHT_c.getValue() / n2;
                break;
            case WaveNumber:
                frequency = true;
                val = 1.0E7d;
                // Example: wavelengths 500 and 1000 give 20000 and 10000, stored after the swap as
                // start "10000" and end "20000".
                r1 = val / n1;
                r2 = val / n2;
                break;
        }

        // wlFormat keeps at most two decimals and drops trailing zeros: 532.456 becomes "532.46",
        // 500.0 becomes "500", and a value such as 0.004 becomes "0".
        range1 = wlFormat.format(frequency ? r2 : r1);
        // The parameters are updated directly here, without the start-before-end check that Enter
        // applies.
        values.getValue().set(0, range1);
        range2 = wlFormat.format(frequency ? r1 : r2);
        values.getValue().set(1, range2);

        // Replaced only after the conversion, which still reads nmdata; later snapping uses
        // postData, and the converted ends themselves are not snapped.
        a_range = Arrays.copyOf(postData, postData.length);

        if (!frequency) {
            startTextField.setText(range1);
            endingTextField.setText(range2);
        } else {
            startTextField.setText(range1);
            endingTextField.setText(range2);
        }

    }

    /**
     * Causes <i>value</i> to be adjusted to the nearest discrete value found in
     * the <i>range</i> data if the range is set
     *
     * @param value is the value to be adjusted
     * @return the <i>value</i> parameter adjusted to match the <i>range</i>
     */
    private double findNearest(double value) {

        if (null == a_range) {
            
            return value;
        }

        // Returns the stored point itself, not its index: with points {400, 450, 500}, 430 gives
        // index 1 and so 450.
        int setpoint = new NumericalMethods().findNearestElement(a_range, value);

        return a_range[setpoint];
    }

    /**
     * Accepts the start only if its text is non-empty, both texts parse, and the snapped start
     * does not exceed the snapped end; only then is range1 set. Example: points {400, 450, 500},
     * start "430" and end "480" snap to 450 and 500, so range1 becomes "450".
     */
    private boolean verifyStart() {

        double value1 = 0.0d;
        double value2 = 0.0d;
        
        String rng1 = startTextField.getText();

        if (null == rng1 || rng1.equals("")) {
            
            return false;
        }
        
        String rng2 = endingTextField.getText();

        try {
            value1 = findNearest(Localization.parseLocalizedDouble(rng1));
        } catch (NumberFormatException e) {
            
            Logger.getLogger(SubRangeControl.class.getName()).warning(e.getLocalizedMessage());
            
            return false;
        }

        try {
            value2 = findNearest(Localization.parseLocalizedDouble(rng2));
        } catch (NumberFormatException e) {
            Logger.getLogger(SubRangeControl.class.getName()).warning(e.getLocalizedMessage());
            
            return false;
        }        

        // Equal ends pass, so a single-point range is allowed; the snapped end is only compared
        // here, not stored.
        if(value1 > value2) {
            
            return false;
        }

        range1 = wlFormat.format(value1);

        return true;

    }

    /**
     * Mirror of verifyStart that checks the end text for emptiness and stores only range2; the
     * start text is parsed too, so an unparsable start also rejects a good end.
     */
    private boolean verifyEnd() {

        double value1 = 0.0d;
        double value2 = 0.0d;
        
        String rng1 = startTextField.getText();
        String rng2 = endingTextField.getText();

        if (null == rng2 || rng2.equals("")) {
            
            return false;
        }               

        try {
            value1 =findNearest(Localization.parseLocalizedDouble(rng1));
        } catch (NumberFormatException e) {
            Logger.getLogger(SubRangeControl.class.getName()).warning(e.getLocalizedMessage());
            
            return false;
        }

        try {
            value2 = findNearest(Localization.parseLocalizedDouble(rng2));
        } catch (NumberFormatException e) {
            Logger.getLogger(SubRangeControl.class.getName()).warning(e.getLocalizedMessage());
            
            return false;
        }
        
        if(value1 > value2) {
            
            return false;
        }        

        range2 = wlFormat.format(value2);               

        return true;

    }

    /**
     * This method is called from within the constructor to initialize the form.
     */
    @SuppressWarnings("unchecked")
    // <editor-fold defaultstate="collapsed" desc="Generated Code">//GEN-BEGIN:initComponents
    private void initComponents() {

        controllerPanel = new javax.swing.JPanel();
        startLabel = new javax.swing.JLabel();
        endingLabel = new javax.swing.JLabel();
        startTextField = new javax.swing.JFormattedTextField();
        endingTextField = new javax.swing.JFormattedTextField();

        setPreferredSize(new java.awt.Dimension(256, 147));
        setLayout(new java.awt.BorderLayout());

        controllerPanel.setBorder(javax.swing.BorderFactory.createTitledBorder(org.openide.util.NbBundle.getMessage(SubRangeControl.class, "SubRangeControl.controllerPanel.border.title"))); // NOI18N
        controllerPanel.setToolTipText(org.openide.util.NbBundle.getMessage(SubRangeControl.class, "SubRangeControl.controllerPanel.toolTipText")); // NOI18N
        controllerPanel.setMaximumSize(new java.awt.Dimension(255, 100));
        controllerPanel.setLayout(new java.awt.GridBagLayout());

        startLabel.setText(org.openide.util.NbBundle.getMessage(SubRangeControl.class, "SubRangeControl.startLabel.text")); // NOI18N
        java.awt.GridBagConstraints gridBagConstraints = new java.awt.GridBagConstraints();
        gridBagConstraints.gridx = 0;
        gridBagConstraints.gridy = 0;
        gridBagConstraints.anchor = java.awt.GridBagConstraints.WEST;
        controllerPanel.add(startLabel, gridBagConstraints);

        endingLabel.setText(org.openide.util.NbBundle.getMessage(SubRangeControl.class, "SubRangeControl.endingLabel.text")); // NOI18N
        gridBagConstraints = new java.awt.GridBagConstraints();
        gridBagConstraints.gridx = 0;
        gridBagConstraints.gridy = 1;
        gridBagConstraints.anchor = java.awt.GridBagConstraints.WEST;
        controllerPanel.add(endingLabel, gridBagConstraints);

        startTextField.setFormatterFactory(new javax.swing.text.DefaultFormatterFactory(new javax.swing.text.NumberFormatter(new java.text.DecimalFormat("#0.00"))));
        startTextField.setHorizontalAlignment(javax.swing.JTextField.TRAILING);
        startTextField.setText(org.openide.util.NbBundle.getMessage(SubRangeControl.class, "SubRangeControl.startTextField.text")); // NOI18N
        startTextField.setToolTipText(org.openide.util.NbBundle.getMessage(SubRangeControl.class, "SubRangeControl.startTextField.toolTipText")); // NOI18N
        startTextField.setPreferredSize(new java.awt.Dimension(88, 28));
        startTextField.addActionListener(new java.awt.event.ActionListener() {
            public void actionPerformed(java.awt.event.ActionEvent evt) {
                startTextFieldActionPerformed(evt);
            }
        });
        gridBagConstraints = new java.awt.GridBagConstraints();
        gridBagConstraints.gridx = 1;
        gridBagConstraints.gridy = 0;
        gridBagConstraints.anchor = java.awt.GridBagConstraints.WEST;
        controllerPanel.add(startTextField, gridBagConstraints);

        endingTextField.setFormatterFactory(new javax.swing.text.DefaultFormatterFactory(new javax.swing.text.NumberFormatter(new java.text.DecimalFormat("#0.00"))));
        endingTextField.setHorizontalAlignment(javax.swing.JTextField.TRAILING);
        endingTextField.setText(org.openide.util.NbBundle.getMessage(SubRangeControl.class, "SubRangeControl.endingTextField.text")); // NOI18N
        endingTextField.setToolTipText(org.openide.util.NbBundle.getMessage(SubRangeControl.class, "SubRangeControl.endingTextField.toolTipText")); // NOI18N
        endingTextField.setPreferredSize(new java.awt.Dimension(88, 28));
        endingTextField.addActionListener(new java.awt.event.ActionListener() {
            public void actionPerformed(java.awt.event.ActionEvent evt) {
                endingTextFieldActionPerformed(evt);
            }
        });
        gridBagConstraints = new java.awt.GridBagConstraints();
        gridBagConstraints.gridx = 1;
        gridBagConstraints.gridy = 1;
        gridBagConstraints.anchor = java.awt.GridBagConstraints.WEST;
        controllerPanel.add(endingTextField, gridBagConstraints);

        add(controllerPanel, java.awt.BorderLayout.CENTER);
    }// </editor-fold>//GEN-END:initComponents

    /**
     * On rejection the field shows the last accepted start again; the parameters change only when
     * the check passes.
     */
    private void startTextFieldActionPerformed(java.awt.event.ActionEvent evt) {//GEN-FIRST:event_startTextFieldActionPerformed
        
        if(verifyStart()) {
            
            values.getValue().set(0, range1);
        }
        startTextField.setText(range1);
    }//GEN-LAST:event_startTextFieldActionPerformed

    /**
     * Same rule for the end, writing parameter entry 1.
     */
    private void endingTextFieldActionPerformed(java.awt.event.ActionEvent evt) {//GEN-FIRST:event_endingTextFieldActionPerformed
        
        if(verifyEnd()) {
            
            values.getValue().set(1, range2);
        }
        
        endingTextField.setText(range2);
    }//GEN-LAST:event_endingTextFieldActionPerformed

    // Variables declaration - do not modify//GEN-BEGIN:variables
    private javax.swing.JPanel controllerPanel;
    private javax.swing.JLabel endingLabel;
    private javax.swing.JFormattedTextField endingTextField;
    private javax.swing.JLabel startLabel;
    private javax.swing.JFormattedTextField startTextField;
    // End of variables declaration//GEN-END:variables

    private final DecimalFormat wlFormat = new DecimalFormat("0.##");

}
