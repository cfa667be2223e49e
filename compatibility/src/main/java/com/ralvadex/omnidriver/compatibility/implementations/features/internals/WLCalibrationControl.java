/*
 * Shows a device's wavelength calibration coefficients in four formatted text fields and turns an
 * Apply click into a one-shot context that writes them back. The constructor fills the fields from
 * a coefficients array that the owning feature passes to every control it builds, so accepted
 * edits land in that same array. Typing or pressing Enter in a field enables Apply. Clicking it
 * clears the block flag, and the next getCurrentContext call parses the fields into an unblocked
 * context and then blocks again. applyContext sends an unblocked context to the device only on the
 * master panel, the only one holding a feature reference.
 */
package com.ralvadex.omnidriver.compatibility.implementations.features.internals;

import com.ralvadex.oceanview.driverlayer.exceptions.CommunicationException;
import com.ralvadex.oceanview.driverlayer.feature.FeatureControlPanel;

import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.KeyAdapter;
import java.awt.event.KeyEvent;
import java.text.DecimalFormat;
import java.util.logging.Level;
import java.util.logging.Logger;

import javax.swing.BorderFactory;
import javax.swing.JButton;
import javax.swing.JFormattedTextField;
import javax.swing.JLabel;
import javax.swing.border.SoftBevelBorder;
import javax.swing.text.DefaultFormatterFactory;
import javax.swing.text.NumberFormatter;

import org.openide.awt.Mnemonics;
import org.openide.util.NbBundle;

/**
 * Instances built with master false keep feature null, so they can show and edit values but
 * applyContext never reaches the device from them.
 */
public class WLCalibrationControl extends FeatureControlPanel {
    /**
     * initComponents must run first because finishSetup writes into the fields it creates. coeffs
     * is kept by reference, so edits accepted in getCurrentContext change the caller's array.
     */
    public WLCalibrationControl(WLCalibrationFeature feature, double[] coeffs, boolean master) {
        initComponents();
        if (master) {
            this.feature = feature;
        }
        this.coeffs = coeffs;
        finishSetup();
    }

    /**
     * Fills one field per coefficient by position. With three coefficients, field 3 keeps its
     * bundle default text; with five, the fifth is not shown. Apply starts disabled until the user
     * edits a field.
     */
    private void finishSetup() {
        int index = 0;
        applyButton.setEnabled(false);
        // Each double is boxed to a Double so toString gives Java's own notation, for example
        // 0.00123 or 1.0E-5, which new Double parses back in getCurrentContext.
        for(Double val : this.coeffs) {
            switch (index) {
                case 0:
                    coeffField0.setText(val.toString());
                    break;
                case 1:
                    coeffField1.setText(val.toString());
                    break;
                case 2:
                    coeffField2.setText(val.toString());
                    break;
                case 3:
                    coeffField3.setText(val.toString());
                    break;
            }
            index += 1;
        }
    }

    /**
     * Writes the whole array through the feature's coefficient interface, using the same index 0
     * the feature reads from in its constructor. feature is null on a non-master panel, which is
     * why applyContext checks it before calling here.
     */
    public void setWaveLengthCalibration(double[] waveLengthArray) throws CommunicationException {
        feature.getFeature().writeWavelengthCalibrationCoefficients(0, waveLengthArray);
    }

    /**
     * Applies the context
     */
    void applyContext(WLCalibrationContext context) throws CommunicationException {
        // A blocked context is ignored. getCurrentContext returns a blocked one on every call
        // except the first after an Apply click with parsable fields, so the device is written at
        // most once per click.
        if ((null != feature) && (!context.isBlocked())) {
            setWaveLengthCalibration(context.getWaveLengthCoeffs());
        }
    }


    // <editor-fold defaultstate="collapsed" desc=" Generated Code ">
    private void initComponents() {
        // Labels go in the first column and fields follow them on the same row. Field 0 shares row
        // 0 with jLabel1, fields 1 to 3 sit on rows 2 to 4 beside jLabel2 to jLabel4, and Apply is
        // alone on row 5.
        jLabel1 = new javax.swing.JLabel();
        jLabel2 = new javax.swing.JLabel();
        jLabel3 = new javax.swing.JLabel();
        jLabel4 = new javax.swing.JLabel();
        applyButton = new javax.swing.JButton();
        coeffField3 = new JFormattedTextField();
        coeffField2 = new JFormattedTextField();
        coeffField1 = new JFormattedTextField();
        coeffField0 = new JFormattedTextField();

        setBorder(javax.swing.BorderFactory.createTitledBorder(org.openide.util.NbBundle.getMessage(WLCalibrationControl.class, "WLCalibrationControl.border.title"))); // NOI18N
        setLayout(new java.awt.GridBagLayout());

        org.openide.awt.Mnemonics.setLocalizedText(jLabel1, org.openide.util.NbBundle.getMessage(WLCalibrationControl.class, "WLCalibrationControl.jLabel1.text")); // NOI18N
        java.awt.GridBagConstraints gridBagConstraints = new java.awt.GridBagConstraints();
        gridBagConstraints.insets = new java.awt.Insets(8, 6, 8, 10);
        add(jLabel1, gridBagConstraints);

        org.openide.awt.Mnemonics.setLocalizedText(jLabel2, org.openide.util.NbBundle.getMessage(WLCalibrationControl.class, "WLCalibrationControl.jLabel2.text")); // NOI18N
        gridBagConstraints = new java.awt.GridBagConstraints();
        gridBagConstraints.gridy = 2;
        gridBagConstraints.insets = new java.awt.Insets(0, 6, 8, 10);
        add(jLabel2, gridBagConstraints);

        org.openide.awt.Mnemonics.setLocalizedText(jLabel3, org.openide.util.NbBundle.getMessage(WLCalibrationControl.class, "WLCalibrationControl.jLabel3.text")); // NOI18N
        gridBagConstraints = new java.awt.GridBagConstraints();
        gridBagConstraints.gridy = 3;
        gridBagConstraints.insets = new java.awt.Insets(0, 6, 8, 10);
        add(jLabel3, gridBagConstraints);

        org.openide.awt.Mnemonics.setLocalizedText(jLabel4, org.openide.util.NbBundle.getMessage(WLCalibrationControl.class, "WLCalibrationControl.jLabel4.text")); // NOI18N
        gridBagConstraints = new java.awt.GridBagConstraints();
        gridBagConstraints.gridy = 4;
        gridBagConstraints.insets = new java.awt.Insets(0, 6, 8, 10);
        add(jLabel4, gridBagConstraints);

        org.openide.awt.Mnemonics.setLocalizedText(applyButton, org.openide.util.NbBundle.getMessage(WLCalibrationControl.class, "WLCalibrationControl.applyButton.text")); // NOI18N
        applyButton.addActionListener(new java.awt.event.ActionListener() {
            public void actionPerformed(java.awt.event.ActionEvent evt) {
                applyButtonActionPerformed(evt);
            }
        });
        gridBagConstraints = new java.awt.GridBagConstraints();
        gridBagConstraints.gridy = 5;
        gridBagConstraints.insets = new java.awt.Insets(4, 0, 8, 0);
        add(applyButton, gridBagConstraints);

        // The formatter pattern, repeated for all four fields, is scientific notation with one
        // integer digit, up to eight fraction digits and at least three exponent digits.
        coeffField3.setBorder(new SoftBevelBorder(0));
        coeffField3.setColumns(15);
        coeffField3
                .setFormatterFactory(new javax.swing.text.DefaultFormatterFactory(
                        new javax.swing.text.NumberFormatter(new java.text.DecimalFormat("0.########E000"))));
        coeffField3.setText(org.openide.util.NbBundle.getMessage(WLCalibrationControl.class, "WLCalibrationControl.coeffField3.text")); // NOI18N
        // Enter and typed keys only enable Apply; nothing is parsed or sent until Apply is clicked
        // and the context is next read.
        coeffField3.addActionListener(new java.awt.event.ActionListener() {
            public void actionPerformed(java.awt.event.ActionEvent evt) {
                coeffField3ActionPerformed(evt);
            }
        });
        coeffField3.addKeyListener(new java.awt.event.KeyAdapter() {
            public void keyTyped(java.awt.event.KeyEvent evt) {
                coeffField3KeyTyped(evt);
            }
        });
        gridBagConstraints = new java.awt.GridBagConstraints();
        gridBagConstraints.gridy = 4;
        gridBagConstraints.fill = java.awt.GridBagConstraints.HORIZONTAL;
        gridBagConstraints.insets = new java.awt.Insets(0, 0, 8, 8);
        add(coeffField3, gridBagConstraints);

        coeffField2.setBorder(new SoftBevelBorder(0));
        coeffField2.setColumns(15);
        coeffField2
                .setFormatterFactory(new javax.swing.text.DefaultFormatterFactory(
                        new javax.swing.text.NumberFormatter(new java.text.DecimalFormat("0.########E000"))));
        coeffField2.setText(org.openide.util.NbBundle.getMessage(WLCalibrationControl.class, "WLCalibrationControl.coeffField2.text")); // NOI18N
        coeffField2.addActionListener(new java.awt.event.ActionListener() {
            public void actionPerformed(java.awt.event.ActionEvent evt) {
                coeffField2ActionPerformed(evt);
            }
        });
        coeffField2.addKeyListener(new java.awt.event.KeyAdapter() {
            public void keyTyped(java.awt.event.KeyEvent evt) {
                coeffField2KeyTyped(evt);
            }
        });
        gridBagConstraints = new java.awt.GridBagConstraints();
        gridBagConstraints.gridy = 3;
        gridBagConstraints.fill = java.awt.GridBagConstraints.HORIZONTAL;
        gridBagConstraints.insets = new java.awt.Insets(0, 0, 8, 8);
        add(coeffField2, gridBagConstraints);

        coeffField1.setBorder(new SoftBevelBorder(0));
        coeffField1.setColumns(15);
        coeffField1
                .setFormatterFactory(new javax.swing.text.DefaultFormatterFactory(
                        new javax.swing.text.NumberFormatter(new java.text.DecimalFormat("0.########E000"))));
        coeffField1.setText(org.openide.util.NbBundle.getMessage(WLCalibrationControl.class, "WLCalibrationControl.coeffField1.text")); // NOI18N
        coeffField1.addActionListener(new java.awt.event.ActionListener() {
            public void actionPerformed(java.awt.event.ActionEvent evt) {
                coeffField1ActionPerformed(evt);
            }
        });
        coeffField1.addKeyListener(new java.awt.event.KeyAdapter() {
            public void keyTyped(java.awt.event.KeyEvent evt) {
                coeffField1KeyTyped(evt);
            }
        });
        gridBagConstraints = new java.awt.GridBagConstraints();
        gridBagConstraints.gridy = 2;
        gridBagConstraints.fill = java.awt.GridBagConstraints.HORIZONTAL;
        gridBagConstraints.insets = new java.awt.Insets(0, 0, 8, 8);
        add(coeffField1, gridBagConstraints);

        coeffField0.setBorder(new SoftBevelBorder(0));
        coeffField0.setColumns(15);
        coeffField0
                .setFormatterFactory(new javax.swing.text.DefaultFormatterFactory(
                        new javax.swing.text.NumberFormatter(new java.text.DecimalFormat("0.########E000"))));
        coeffField0.setText(org.openide.util.NbBundle.getMessage(WLCalibrationControl.class, "WLCalibrationControl.coeffField0.text")); // NOI18N
        coeffField0.addActionListener(new java.awt.event.ActionListener() {
            public void actionPerformed(java.awt.event.ActionEvent evt) {
                coeffField0ActionPerformed(evt);
            }
        });
        coeffField0.addKeyListener(new java.awt.event.KeyAdapter() {
            public void keyTyped(java.awt.event.KeyEvent evt) {
                coeffField0KeyTyped(evt);
            }
        });
        gridBagConstraints = new java.awt.GridBagConstraints();
        gridBagConstraints.gridy = 0;
        gridBagConstraints.fill = java.awt.GridBagConstraints.HORIZONTAL;
        // Only field 0 has horizontal weight, so extra width goes to the field column, and the
        // other fields fill that same column width.
        gridBagConstraints.weightx = 1.0;
        gridBagConstraints.insets = new java.awt.Insets(8, 0, 8, 8);
        add(coeffField0, gridBagConstraints);
    }// </editor-fold>

    /**
     * Clearing blkUpdate lets the next getCurrentContext call read the fields once. The button
     * stays disabled until another edit re-enables it.
     */
    private void applyButtonActionPerformed(java.awt.event.ActionEvent evt) {
        blkUpdate = false;
        applyButton.setEnabled(false);
    }

    private void coeffField3ActionPerformed(java.awt.event.ActionEvent evt) {
        applyButton.setEnabled(true);
    }

    private void coeffField2ActionPerformed(java.awt.event.ActionEvent evt) {
        applyButton.setEnabled(true);
    }

    private void coeffField1ActionPerformed(java.awt.event.ActionEvent evt) {
        applyButton.setEnabled(true);
    }

    private void coeffField0ActionPerformed(java.awt.event.ActionEvent evt) {
        applyButton.setEnabled(true);
    }

    private void coeffField0KeyTyped(java.awt.event.KeyEvent evt) {
        applyButton.setEnabled(true);
    }

    private void coeffField1KeyTyped(java.awt.event.KeyEvent evt) {
        applyButton.setEnabled(true);
    }

    private void coeffField2KeyTyped(java.awt.event.KeyEvent evt) {
        applyButton.setEnabled(true);
    }

    private void coeffField3KeyTyped(java.awt.event.KeyEvent evt) {
        applyButton.setEnabled(true);
    }

    /**
     * Returns current context
     */
    @Override
    public WLCalibrationContext getCurrentContext() {
        // While blocked, returns the stored coefficients marked blocked, so applyContext skips
        // them.
        if(!blkUpdate) {
            int index = 0;
            // Parsing into a clone means a bad field leaves coeffs untouched. If field 2 holds
            // abc, fields 0 and 1 go into the clone, field 2 throws, and the shared array keeps
            // all its old values.
            double[] parsed = this.coeffs.clone();
            try {
                // The loop runs once per stored coefficient, so with two coefficients only fields
                // 0 and 1 are read. Entries past the fourth keep their clone values and are copied
                // back unchanged.
                for (Double val : this.coeffs) {
                    switch (index) {
                        case 0:
                            // new Double parses the raw field text rather than the formatter's
                            // value, so text with a comma as decimal separator or stray letters
                            // throws NumberFormatException, handled below.
                            parsed[0] = new Double(coeffField0.getText());
                            break;
                        case 1:
                            parsed[1] = new Double(coeffField1.getText());
                            break;
                        case 2:
                            parsed[2] = new Double(coeffField2.getText());
                            break;
                        case 3:
                            parsed[3] = new Double(coeffField3.getText());
                            break;
                    }
                    index += 1;
                }
                // Copies into the array in place rather than replacing it, because the final field
                // and the feature both refer to this same array.
                System.arraycopy(parsed, 0, this.coeffs, 0, parsed.length);
            } catch(NumberFormatException ne) {
                logger.log(Level.SEVERE, "{0} Bad text input", ne.getLocalizedMessage());
                // Blocking after a failure means the user must edit a field and click Apply again
                // before another attempt.
                blkUpdate = true;
                return new WLCalibrationContext(this.coeffs, true);
            }
            // blkUpdate is still false here, so this is the single unblocked context. The flag is
            // set right after, so later calls return blocked contexts until the next Apply.
            WLCalibrationContext wlc = new WLCalibrationContext(this.coeffs, blkUpdate);
            blkUpdate = true;
            return wlc;
        }
        return new WLCalibrationContext(this.coeffs, true);
    }

    // Variables declaration - do not modify
    private javax.swing.JButton applyButton;
    /**
     * Field n shows coefficient n of coeffs; finishSetup and getCurrentContext both rely on this
     * pairing.
     */
    private javax.swing.JFormattedTextField coeffField0;
    private javax.swing.JFormattedTextField coeffField1;
    private javax.swing.JFormattedTextField coeffField2;
    private javax.swing.JFormattedTextField coeffField3;
    private javax.swing.JLabel jLabel1;
    private javax.swing.JLabel jLabel2;
    private javax.swing.JLabel jLabel3;
    private javax.swing.JLabel jLabel4;
    // End of variables declaration
    /**
     * feature is being used to communicate with the device
     */
    private WLCalibrationFeature feature = null;
    /**
     * The current stored WL coefficients
     */
    private final double[] coeffs;
    /**
     * Block Update Flag
     */
    private boolean blkUpdate = true;

    /**
     * Static, package-visible logger used for the parse failure message in getCurrentContext.
     */
    static final Logger logger = Logger.getLogger("com.ralvadex.features.WLCalibrationFeature");
}
