/*
 * Collects the inputs for a Beer's Law concentration: a wavelength from a spinner, an extinction
 * coefficient and a path length from formatted number fields, and a free-text name and units.
 * initComponents builds five row panels stacked on a GridBagLayout, the constructor then seeds the
 * numeric fields, and callers read every value back as a string through the getters.
 * setMinWaveLengthExtremes fits the spinner to a given wavelength range; until it is called the
 * spinner uses a fixed 400 to 2000 range. Leaving the units field rebuilds the unit text shown
 * beside the extinction field from the typed units.
 */
package com.ralvadex.oceanview.concentrate.wizard;

import com.ralvadex.oceanview.core.misc.LoadLookAndFeel;

import java.awt.Dimension;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;
import java.awt.event.FocusAdapter;
import java.awt.event.FocusEvent;
import java.text.DecimalFormat;

import javax.swing.BorderFactory;
import javax.swing.JFormattedTextField;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JSpinner;
import javax.swing.JTextField;
import javax.swing.SpinnerNumberModel;
import javax.swing.border.TitledBorder;
import javax.swing.text.DefaultFormatterFactory;
import javax.swing.text.NumberFormatter;

import org.openide.util.NbBundle;

public final class BeersLawPanel extends JPanel {
    private JFormattedTextField extinctField;
    private JLabel jLabel1;
    private JLabel jLabel2;
    private JLabel jLabel3;
    private JLabel jLabel6;
    private JLabel jLabel7;
    private JLabel jLabel8;
    private JPanel jPanel1;
    private JPanel jPanel2;
    private JPanel jPanel3;
    private JPanel jPanel4;
    private JPanel jPanel5;
    private JLabel molarLabel;
    private JTextField nameField;
    private JFormattedTextField pathLenField;
    private JTextField unitsField;
    private JSpinner waveLenSpinner;
    private JLabel xAxisLabel;
    /**
     * Hold the range last passed to setMinWaveLengthExtremes; both stay null until that method is
     * called.
     */
    private Double minWave, maxWave;

    
    /**
     * Builds the widgets, lets LoadLookAndFeel adjust the spinner font, then sets the numeric
     * values. The setValue calls run after the formatter factories exist, so the fields show 1.02
     * and 1.00 and replace the bundle text placed in them by initComponents.
     */
    public BeersLawPanel() {
        initComponents();
        LoadLookAndFeel.adjustSpinnerFont(new JSpinner[]{waveLenSpinner});
        extinctField.setValue(new Double(1.02));
        pathLenField.setValue(new Double(1.0));
    }
    @Override 
    public String getName() { return "Beer's Law parameters";}
    /**
     * Reports the spinner model's current value as text, for example "600.0" with the default
     * model.
     */
    public String getWaveLen() { return waveLenSpinner.getModel().getValue().toString(); }
    /**
     * Both getters read the field's committed value, not its raw text, so an edit still being
     * typed is not seen until the field commits it. The constructor's setValue ensures there is a
     * value from the start.
     */
    public String getExtinct() { return extinctField.getValue().toString(); }
    public String getPathLength() { return pathLenField.getValue().toString();}
    public String getConName() { return nameField.getText();}
    public String getConUnits() { return unitsField.getText();}
    /**
     * Replaces the spinner model with one running from min to max in 0.1 steps, starting at the
     * midpoint. For example, min 200 and max 1100 give (1100-200)/2+200 = 650. Any earlier
     * selection is discarded. Null arguments fail when they are unboxed. If min is greater than
     * max, the midpoint falls below min and SpinnerNumberModel throws IllegalArgumentException.
     */
    public void setMinWaveLengthExtremes(Double min,Double max) {
        minWave = min;
        maxWave = max; 
        Double value = (max-min)/2+min;
        waveLenSpinner.setModel(new SpinnerNumberModel(value.doubleValue(),min.doubleValue(),max.doubleValue(),0.1d));        
    }
    /**
     * Each of the five sub-panels is a row with a 150x26 label in column 0 and an input in column
     * 1 stretched horizontally. The wavelength, extinction and path-length rows also have a 76x16
     * unit label in column 2 with 6-pixel side gaps. The outer gridy values, not the creation
     * order, set the visible order: wavelength 0, units 1, extinction 2, path length 3, name 4.
     */
    private void initComponents() {
        jPanel1 = new JPanel();
        jLabel1 = new JLabel();
        waveLenSpinner = new JSpinner();
        xAxisLabel = new JLabel();
        jPanel2 = new JPanel();
        jLabel3 = new JLabel();
        extinctField = new JFormattedTextField();
        molarLabel = new JLabel();
        jPanel3 = new JPanel();
        jLabel2 = new JLabel();
        pathLenField = new JFormattedTextField();
        jLabel6 = new JLabel();
        jPanel4 = new JPanel();
        jLabel7 = new JLabel();
        nameField = new JTextField();
        jPanel5 = new JPanel();
        jLabel8 = new JLabel();
        unitsField = new JTextField();
    
        setBorder(BorderFactory.createTitledBorder(null, NbBundle.getMessage(BeersLawPanel.class, "BeersLawPanel.border.title"), TitledBorder.CENTER, TitledBorder.DEFAULT_POSITION)); // NOI18N
        setLayout(new GridBagLayout());
    
        jPanel1.setLayout(new GridBagLayout());
    
        org.openide.awt.Mnemonics.setLocalizedText(jLabel1, NbBundle.getMessage(BeersLawPanel.class, "BeersLawPanel.jLabel1.text")); // NOI18N
        jLabel1.setMaximumSize(new Dimension(150, 26));
        jLabel1.setMinimumSize(new Dimension(150, 26));
        jLabel1.setPreferredSize(new Dimension(150, 26));
        GridBagConstraints gridBagConstraints = new GridBagConstraints();
        gridBagConstraints.gridx = 0;
        gridBagConstraints.gridy = 0;
        gridBagConstraints.anchor = GridBagConstraints.WEST;
        jPanel1.add(jLabel1, gridBagConstraints);
    
        waveLenSpinner.setFont(waveLenSpinner.getFont());
        // This range and start value apply only until setMinWaveLengthExtremes installs a new
        // model.
        waveLenSpinner.setModel(new SpinnerNumberModel(600.0d, 400.0d, 2000.0d, 0.10000000000000001d));
        waveLenSpinner.setMinimumSize(new Dimension(110, 26));
        waveLenSpinner.setPreferredSize(new Dimension(110, 26));
        gridBagConstraints = new GridBagConstraints();
        gridBagConstraints.gridx = 1;
        gridBagConstraints.gridy = 0;
        gridBagConstraints.fill = GridBagConstraints.HORIZONTAL;
        gridBagConstraints.anchor = GridBagConstraints.WEST;
        jPanel1.add(waveLenSpinner, gridBagConstraints);
    
        xAxisLabel.setFont(xAxisLabel.getFont());
        org.openide.awt.Mnemonics.setLocalizedText(xAxisLabel, NbBundle.getMessage(BeersLawPanel.class, "BeersLawPanel.xAxisLabel.text")); // NOI18N
        xAxisLabel.setMaximumSize(new Dimension(76, 16));
        xAxisLabel.setMinimumSize(new Dimension(76, 16));
        xAxisLabel.setPreferredSize(new Dimension(76, 16));
        gridBagConstraints = new GridBagConstraints();
        gridBagConstraints.gridx = 2;
        gridBagConstraints.gridy = 0;
        gridBagConstraints.insets = new Insets(0, 6, 0, 6);
        jPanel1.add(xAxisLabel, gridBagConstraints);
    
        gridBagConstraints = new GridBagConstraints();
        gridBagConstraints.gridx = 0;
        gridBagConstraints.gridy = 0;
        gridBagConstraints.anchor = GridBagConstraints.WEST;
        add(jPanel1, gridBagConstraints);
    
        jPanel2.setLayout(new GridBagLayout());
    
        jLabel3.setFont(jLabel3.getFont());
        org.openide.awt.Mnemonics.setLocalizedText(jLabel3, NbBundle.getMessage(BeersLawPanel.class, "BeersLawPanel.text")); // NOI18N
        jLabel3.setFocusable(false);
        jLabel3.setMaximumSize(new Dimension(150, 26));
        jLabel3.setMinimumSize(new Dimension(150, 26));
        jLabel3.setName(""); // NOI18N
        jLabel3.setPreferredSize(new Dimension(150, 26));
        gridBagConstraints = new GridBagConstraints();
        gridBagConstraints.gridx = 0;
        gridBagConstraints.gridy = 0;
        gridBagConstraints.anchor = GridBagConstraints.WEST;
        jPanel2.add(jLabel3, gridBagConstraints);
    
        // The #0.00 pattern shows at least one integer digit and exactly two decimals, so 1.0
        // displays as 1.00 and 0.5 as 0.50.
        extinctField.setFormatterFactory(new DefaultFormatterFactory(new NumberFormatter(new DecimalFormat("#0.00"))));
        // This bundle text is shown only until the constructor's setValue replaces it.
        extinctField.setText(NbBundle.getMessage(BeersLawPanel.class, "BeersLawPanel.extinctField.text")); // NOI18N
        extinctField.setMaximumSize(new Dimension(32767, 32767));
        extinctField.setMinimumSize(new Dimension(110, 26));
        extinctField.setPreferredSize(new Dimension(110, 26));
        gridBagConstraints = new GridBagConstraints();
        gridBagConstraints.gridx = 1;
        gridBagConstraints.gridy = 0;
        gridBagConstraints.fill = GridBagConstraints.HORIZONTAL;
        gridBagConstraints.anchor = GridBagConstraints.WEST;
        jPanel2.add(extinctField, gridBagConstraints);
    
        molarLabel.setFont(molarLabel.getFont());
        org.openide.awt.Mnemonics.setLocalizedText(molarLabel, NbBundle.getMessage(BeersLawPanel.class, "BeersLawPanel.molarLabel.text")); // NOI18N
        molarLabel.setMaximumSize(new Dimension(76, 16));
        molarLabel.setMinimumSize(new Dimension(76, 16));
        molarLabel.setPreferredSize(new Dimension(76, 16));
        gridBagConstraints = new GridBagConstraints();
        gridBagConstraints.gridx = 2;
        gridBagConstraints.gridy = 0;
        gridBagConstraints.insets = new Insets(0, 6, 0, 6);
        jPanel2.add(molarLabel, gridBagConstraints);
    
        gridBagConstraints = new GridBagConstraints();
        gridBagConstraints.gridx = 0;
        gridBagConstraints.gridy = 2;
        gridBagConstraints.anchor = GridBagConstraints.WEST;
        // Row 2 places the extinction row below the units row, which is added later but sits at
        // row 1.
        add(jPanel2, gridBagConstraints);
    
        jPanel3.setLayout(new GridBagLayout());
    
        jLabel2.setFont(jLabel2.getFont());
        org.openide.awt.Mnemonics.setLocalizedText(jLabel2, NbBundle.getMessage(BeersLawPanel.class, "BeersLawPanel.jLabel2.text")); // NOI18N
        jLabel2.setMaximumSize(new Dimension(150, 26));
        jLabel2.setMinimumSize(new Dimension(150, 26));
        jLabel2.setPreferredSize(new Dimension(150, 26));
        gridBagConstraints = new GridBagConstraints();
        gridBagConstraints.gridx = 0;
        gridBagConstraints.gridy = 0;
        gridBagConstraints.anchor = GridBagConstraints.WEST;
        jPanel3.add(jLabel2, gridBagConstraints);
    
        pathLenField.setFormatterFactory(new DefaultFormatterFactory(new NumberFormatter(new DecimalFormat("#0.00"))));
        pathLenField.setText(NbBundle.getMessage(BeersLawPanel.class, "BeersLawPanel.pathLenField.text")); // NOI18N
        pathLenField.setFont(pathLenField.getFont());
        pathLenField.setMaximumSize(new Dimension(32767, 32767));
        pathLenField.setMinimumSize(new Dimension(110, 26));
        pathLenField.setPreferredSize(new Dimension(110, 26));
        gridBagConstraints = new GridBagConstraints();
        gridBagConstraints.gridx = 1;
        gridBagConstraints.gridy = 0;
        gridBagConstraints.fill = GridBagConstraints.HORIZONTAL;
        gridBagConstraints.anchor = GridBagConstraints.WEST;
        jPanel3.add(pathLenField, gridBagConstraints);
    
        jLabel6.setFont(jLabel6.getFont());
        org.openide.awt.Mnemonics.setLocalizedText(jLabel6, NbBundle.getMessage(BeersLawPanel.class, "BeersLawPanel.jLabel6.text")); // NOI18N
        jLabel6.setMaximumSize(new Dimension(76, 16));
        jLabel6.setMinimumSize(new Dimension(76, 16));
        jLabel6.setPreferredSize(new Dimension(76, 16));
        gridBagConstraints = new GridBagConstraints();
        gridBagConstraints.gridx = 2;
        gridBagConstraints.gridy = 0;
        gridBagConstraints.insets = new Insets(0, 6, 0, 6);
        jPanel3.add(jLabel6, gridBagConstraints);
    
        gridBagConstraints = new GridBagConstraints();
        gridBagConstraints.gridx = 0;
        gridBagConstraints.gridy = 3;
        gridBagConstraints.anchor = GridBagConstraints.WEST;
        add(jPanel3, gridBagConstraints);
    
        jPanel4.setLayout(new GridBagLayout());
    
        jLabel7.setFont(jLabel7.getFont());
        org.openide.awt.Mnemonics.setLocalizedText(jLabel7, NbBundle.getMessage(BeersLawPanel.class, "BeersLawPanel.jLabel7.text")); // NOI18N
        jLabel7.setMaximumSize(new Dimension(150, 26));
        jLabel7.setMinimumSize(new Dimension(150, 26));
        jLabel7.setPreferredSize(new Dimension(150, 26));
        gridBagConstraints = new GridBagConstraints();
        gridBagConstraints.gridx = 0;
        gridBagConstraints.gridy = 0;
        gridBagConstraints.anchor = GridBagConstraints.WEST;
        jPanel4.add(jLabel7, gridBagConstraints);
    
        nameField.setFont(nameField.getFont());
        nameField.setText(NbBundle.getMessage(BeersLawPanel.class, "BeersLawPanel.nameField.text")); // NOI18N
        nameField.setMaximumSize(new Dimension(32767, 32767));
        nameField.setMinimumSize(new Dimension(110, 26));
        nameField.setPreferredSize(new Dimension(110, 26));
        gridBagConstraints = new GridBagConstraints();
        gridBagConstraints.gridx = 1;
        gridBagConstraints.gridy = 0;
        gridBagConstraints.fill = GridBagConstraints.HORIZONTAL;
        gridBagConstraints.anchor = GridBagConstraints.WEST;
        jPanel4.add(nameField, gridBagConstraints);
    
        gridBagConstraints = new GridBagConstraints();
        gridBagConstraints.gridx = 0;
        gridBagConstraints.gridy = 4;
        gridBagConstraints.anchor = GridBagConstraints.WEST;
        add(jPanel4, gridBagConstraints);
    
        jPanel5.setLayout(new GridBagLayout());
    
        jLabel8.setFont(jLabel8.getFont());
        org.openide.awt.Mnemonics.setLocalizedText(jLabel8, NbBundle.getMessage(BeersLawPanel.class, "BeersLawPanel.jLabel8.text")); // NOI18N
        jLabel8.setMaximumSize(new Dimension(150, 26));
        jLabel8.setMinimumSize(new Dimension(150, 26));
        jLabel8.setPreferredSize(new Dimension(150, 26));
        gridBagConstraints = new GridBagConstraints();
        gridBagConstraints.gridx = 0;
        gridBagConstraints.gridy = 0;
        gridBagConstraints.anchor = GridBagConstraints.WEST;
        jPanel5.add(jLabel8, gridBagConstraints);
    
        unitsField.setFont(unitsField.getFont());
        unitsField.setText(NbBundle.getMessage(BeersLawPanel.class, "BeersLawPanel.unitsField.text")); // NOI18N
        unitsField.setMaximumSize(new Dimension(32767, 32767));
        unitsField.setMinimumSize(new Dimension(110, 26));
        unitsField.setPreferredSize(new Dimension(110, 26));
        // Because the unit text is rebuilt on focus loss, the label beside the extinction field
        // changes only after the user leaves the units field, not on each keystroke.
        unitsField.addFocusListener(new FocusAdapter() {
            public void focusLost(FocusEvent evt) {
                unitsFieldFocusLost(evt);
            }
        });
    
        gridBagConstraints = new GridBagConstraints();
        gridBagConstraints.gridx = 1;
        gridBagConstraints.gridy = 0;
        gridBagConstraints.fill = GridBagConstraints.HORIZONTAL;
        gridBagConstraints.anchor = GridBagConstraints.WEST;
        jPanel5.add(unitsField, gridBagConstraints);
    
        gridBagConstraints = new GridBagConstraints();
        gridBagConstraints.gridx = 0;
        gridBagConstraints.gridy = 1;
        gridBagConstraints.anchor = GridBagConstraints.WEST;
        add(jPanel5, gridBagConstraints);
    }

    /**
     * Splits the units text on "/" and rebuilds the extinction unit text. For example, "mol/L"
     * gives "L/(mol*cm)" and "mg" gives "1/(mg*cm)". "mol/" splits to just "mol" because split
     * drops trailing empty parts, so it gives "1/(mol*cm)". Empty text, or text with two or more
     * slashes, matches no branch, and formatMolar keeps its previous value.
     */
    private void unitsFieldFocusLost(FocusEvent evt) {//GEN-FIRST:event_unitsFieldFocusLost
        String[] data;
        String unitsText = this.unitsField.getText();
        // "a/b" becomes "b/(a*cm)", a single unit "a" becomes "1/(a*cm)"
        data = unitsText.split("/");
        // A leading slash still makes two parts: "/L" splits into an empty part and "L", which
        // yields "L/(*cm)".
        if(data.length == 2)
            formatMolar = data[1] + "/(" + data[0] +"*cm)";
        else if(data.length == 1 && !data[0].isEmpty()) {
            formatMolar = "1/(" + data[0] +"*cm)";
        }
        // The label is set from formatMolar whether or not a branch matched, so unmatched input
        // rewrites the label with the last accepted text.
        molarLabel.setText(formatMolar);
        molarLabel.setText(formatMolar);
        // revalidate and repaint make the layout and the screen pick up the new label text.
        molarLabel.revalidate();
        invalidate();
        repaint();
                
                
    }//GEN-LAST:event_unitsFieldFocusLost

    /**
     * Starts from the same bundle text as molarLabel, so input that matches no branch before any
     * valid entry leaves the label at its initial text. Field initializers run before the
     * constructor body, so this value is set before initComponents even though it appears last.
     */
    private String formatMolar = NbBundle.getMessage(BeersLawPanel.class, "BeersLawPanel.molarLabel.text");
}
