/*
 * Builds a Swing panel where the user collects concentration and absorbance pairs, fits a
 * polynomial through them, and saves or loads the whole set as a text file. Typed or fetched
 * values pass from the two formatted fields into the shared FitCalibration through addSample, and
 * the remove, order and intercept controls change that same fit object. The display is rebuilt by
 * refreshCalibrationDisplay, a Guava event-bus subscriber, which fills the coefficient table, the
 * four-column sample table and the RegressionGraph preview from the panel's own fit. The
 * constructor must run initComponents before finishSetup, and setTarget must be called before the
 * fetch button is pressed, because the fetch handler reads the target without a null check.
 */
package com.ralvadex.oceanview.concentrate.wizard;

import com.google.common.eventbus.Subscribe;
import com.ralvadex.oceanview.concentrate.file.ConcentrateFileBrowse;
import com.ralvadex.oceanview.concentrate.file.ConcentrateFileWriter;
import com.ralvadex.oceanview.concentrate.node.FitCalibration;
import com.ralvadex.oceanview.concentrate.node.RegressionGraph;
import com.ralvadex.oceanview.core.dialogs.events.ActivityState;
import com.ralvadex.oceanview.core.managers.AcquisitionManager;
import com.ralvadex.oceanview.core.misc.LoadLookAndFeel;
import com.ralvadex.oceanview.core.node.acquisition.DeviceAcquisitionNode;
import com.ralvadex.oceanview.dataprocessor.node.ProcessorNode;
import com.ralvadex.oceanview.driverlayer.baseclasses.Data;
import com.ralvadex.oceanview.driverlayer.files.DirectoryLists;
import com.ralvadex.oceanview.driverlayer.interfaces.ScalarDataType;

import java.awt.BorderLayout;
import java.awt.Dimension;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.FocusAdapter;
import java.awt.event.FocusEvent;
import java.awt.event.KeyAdapter;
import java.awt.event.KeyEvent;
import java.io.BufferedReader;
import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileReader;
import java.io.IOException;
import java.text.DecimalFormat;
import java.text.NumberFormat;
import java.text.ParseException;
import java.util.Locale;

import javax.swing.BorderFactory;
import javax.swing.JButton;
import javax.swing.JCheckBox;
import javax.swing.JFileChooser;
import javax.swing.JFormattedTextField;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JSpinner;
import javax.swing.JTable;
import javax.swing.JTextArea;
import javax.swing.JTextField;
import javax.swing.ListSelectionModel;
import javax.swing.SpinnerNumberModel;
import javax.swing.SwingConstants;
import javax.swing.border.TitledBorder;
import javax.swing.event.ChangeEvent;
import javax.swing.event.ChangeListener;
import javax.swing.table.DefaultTableModel;

import org.openide.util.Exceptions;
import org.openide.util.NbBundle;

/**
 * CalibrationPanel is for creating and managing a absorbance calibration data
 * set.
 */
public final class CalibrationPanel extends JPanel {

    /**
     * Creates a new CalibrationPanel.
     */
    public CalibrationPanel() {
        // Every widget field stays null until this runs, and both look-and-feel adjustments and
        // finishSetup dereference those fields, so this call has to come first.
        initComponents();
        // Need to call the following in order to change the row height for the
        // JTables with auto sizing margins
        LoadLookAndFeel.adjustTableRowHeight(new JTable[]{table});
        // Only the order spinner gets the font adjustment; the other widgets keep the fonts set in
        // initComponents.
        LoadLookAndFeel.adjustSpinnerFont(new JSpinner[]{orderSpinner});
        // Runs last because it replaces the designer's placeholder table model and sets column
        // widths on the new model's columns.
        finishSetup();
    }

    /**
     * This is the title supplied to JPanel when containing Component is
     * created.
     *
     * @return the panel title
     */
    @Override
    public String getName() {
        // A fixed title, not read from the bundle; overriding getName means any value given to
        // setName on this panel is never returned.
        return "Known Solution";
    }

    /**
     * The processor node whose current Data the fetch button reads as an absorbance. It is stored
     * without any check, and nothing else in this panel sets it.
     */
    public void setTarget(ProcessorNode target) {
        this.target = target;
    }

    /**
     * Guava calls this for each FitCalibration posted on an EventBus that the panel is registered
     * with. The argument is not used: every view is rebuilt from getFit(). The coefficient table
     * goes first because that step also hands the coefficients to the preview, and the graph is
     * redrawn last.
     */
    @Subscribe
    public void refreshCalibrationDisplay(FitCalibration samples) {
        updateCalibrationCoefficientsTable();
        calibrationDataTableModel.updateResultNodes(this.getFit());
        preview.updateView(fit);
    }

    /*
     * Member initialization that has to run after the generated components
     * have been created.
     */
    private void finishSetup() {
        // Created here and not in a field initializer, so the field is null until the constructor
        // reaches this step.
        calibrationDataTableModel = new CalibrationTableModel();
        // The preview is created by its field initializer, which runs before the constructor body,
        // so it already exists when it is placed in the preview area.
        previewPanel.add(preview, BorderLayout.CENTER);
        // Setting a new model rebuilds the table's column model, so the preferred widths below
        // must follow this call. Indices 0 to 3 match the four headers of CalibrationTableModel.
        table.setModel(getCalibrationDataTableModel());
        // With single selection, getSelectedRow in the remove handler identifies exactly one
        // sample.
        table.getSelectionModel().setSelectionMode(ListSelectionModel.SINGLE_SELECTION);
        table.getColumnModel().getColumn(0).setPreferredWidth(25);
        table.getColumnModel().getColumn(1).setPreferredWidth(100);
        table.getColumnModel().getColumn(2).setPreferredWidth(100);
        table.getColumnModel().getColumn(3).setPreferredWidth(130);
        // The fit is created only after the widgets exist, and is then seeded from them: the
        // intercept flag from zeroBox, which initComponents selects by default, and the compound
        // and unit names from the two text fields. The spinner's starting value of 2 is not pushed
        // to the fit here.
        fit = new FitCalibration(this);
        getFit().setInterceptZero(zeroBox.isSelected());
        updateNameFields();
    }

    /**
     * Disables the Add button first, then enables it again only if both entry fields are non-empty
     * and each one parses under the default locale. Any early return leaves the button disabled.
     * For example, "0.25" and "1.2" enable it, while "abc" throws ParseException and keeps it off.
     * NumberFormat.parse(String) reads only a leading number, so text such as "1.5x" still counts
     * as parseable.
     */
    private void checkAddSampleEnable() {
        addSampleButton.setEnabled(false);
        if (concentrationField.getText().length() == 0) {
            return;
        } else if (absorbanceField.getText().length() == 0) {
            return;
        } else {
            try {
                // The check uses the default locale's separators, the same locale the Add handler
                // uses, so a field that passes here also parses there.
                NumberFormat nform = NumberFormat.getInstance(Locale.getDefault());
                nform.parse(concentrationField.getText());
                nform.parse(absorbanceField.getText());
            } catch (NumberFormatException nfe) {
                return;
            } catch (ParseException e) {
                return;
            }
        }
        addSampleButton.setEnabled(true);
    }

    /**
     * Pushes the current compound and unit text to both the fit and the graph's axis labels. Every
     * key release and Enter in either field calls this, so all three stay in step with what is
     * typed.
     */
    private void updateNameFields() {
        fit.setCompoundName(compoundField.getText());
        fit.setCompoundUnits(unitsField.getText());
        preview.setConcentrationNames(compoundField.getText(), unitsField.getText());
    }

    public RegressionGraph getPreview() {
        return preview;
    }


    /**
     * Only sets every acquisition node to SINGLE_UPDATE; this method does not wait for a scan to
     * finish before returning to the fetch handler.
     */
    private void requestSingleScan() {
        for (DeviceAcquisitionNode an : AcquisitionManager.getAllNodes()) {
            an.setAcquisitionState(ActivityState.SINGLE_UPDATE);
        }
    }

    /**
     * Fills the summary area from the fit. The sample count is always shown. An R squared value is
     * shown only inside (0, 1]; anything else, including exactly 0, shows the bundle's "not
     * available" text. For example, 0.9987 prints through the shared formatter as "9.987E-1".
     */
    private void updateCalibrationCoefficientsTable() {
        // Show the current fit's sample count, R squared and coefficients
        sampleLabel.setText(Integer.toString(getFit().getNumberOfSamples()));
        if (getFit().isValid()) {
            if (getFit().getRSquared() <= 1.0 && getFit().getRSquared() > 0) {
                squareLabel.setText(formatter.format(getFit().getRSquared()));
            } else {
                squareLabel.setText(
                        NbBundle.getMessage(com.ralvadex.oceanview.concentrate.wizard.CalibrationPanel.class, "CalibrationPanel.TXT_R_squared_not_available"));
            }
            // Coefficients reach the preview only on this valid branch.
            double[] coefficients = getFit().getCoefficients();
            preview.setPolynomialCoefficients(coefficients);
            // A fresh model is built on each refresh with one row per coefficient, so the row
            // count follows the fit order. For example, three coefficients give rows labelled "0",
            // "1 (ε)" and "2".
            coefficientsTable.setModel(new DefaultTableModel(new String[]{NbBundle.getMessage(com.ralvadex.oceanview.concentrate.wizard.CalibrationPanel.class, "CalibrationPanel.TXT_order"), NbBundle.getMessage(com.ralvadex.oceanview.concentrate.wizard.CalibrationPanel.class, "CalibrationPanel.TXT_coefficient")}, coefficients.length));
            for (int i = 0; i < coefficients.length; i++) {
                String eps = new String("");
                // Only row 1, the first-order entry, gets the epsilon suffix.
                if (1 == i) {
                    eps = " (\u03B5)";
                }
                coefficientsTable.setValueAt(Integer.toString(i) + eps, i, 0);
                coefficientsTable.setValueAt(formatter.format(coefficients[i]), i, 1);
            }
            // Saving is allowed only while the fit reports itself valid. The else branch blanks R
            // squared, empties the coefficient table and disables Save again.
            saveButton.setEnabled(true);
        } else {
            squareLabel.setText("");
            coefficientsTable.setModel(new DefaultTableModel(new String[]{NbBundle.getMessage(com.ralvadex.oceanview.concentrate.wizard.CalibrationPanel.class, "CalibrationPanel.TXT_order"), NbBundle.getMessage(com.ralvadex.oceanview.concentrate.wizard.CalibrationPanel.class, "CalibrationPanel.TXT_coefficient")}, 0));
            saveButton.setEnabled(false);
        }
    }

    /**
     * Gets instance of the JTextField containing calibration compound name
     *
     * @return JTextField
     */
    public JTextField getCompoundField() {
        // Returns the live widget, so callers read or change exactly the text the user sees.
        return compoundField;
    }

    /**
     * Gets instance of the JTextField containing units of measure of the
     * absorbance data
     *
     * @return JTextField
     */
    public JTextField getUnitsField() {
        return unitsField;
    }

    /**
     * Gets instance of the JTextArea containing the calibration notes
     *
     * @return JTextArea
     */
    public JTextArea getNotesArea() {
        // The live notes widget. The loader overwrites its text only when it reaches the
        // end-of-table marker.
        return notesArea;
    }

    /**
     * Every handler in the panel and the sample table share this one instance, built once in
     * finishSetup.
     */
    public FitCalibration getFit() {
        return fit;
    }

    /**
     * Gets polynomial order used to fit measured absorbance samples
     *
     * @return Integer
     */
    public Integer getOrder() {
        // Read from the fit, not the spinner. The two stay equal because each spinner change,
        // including one made by the loader, is pushed to the fit.
        return fit.getOrder();
    }

    /**
     * Gets status of whether or not fitting is constrained with y = 0 passing
     * through origin.
     *
     * @return 1 if the fit is constrained through the origin, otherwise 0
     */
    public Integer getZeroCrossing() {
        // Maps the fit's intercept flag to 1 or 0. This matches the fourth line of a calibration
        // file, where the loader clears the checkbox on 0 and sets it on any other integer.
        if (fit.isInterceptZero()) {
            return 1;
        } else {
            return 0;
        }
    }

    /**
     * Gets instance of the table model containing the calibration sample data
     *
     * @return CalibrationTableModel
     */
    public CalibrationTableModel getCalibrationDataTableModel() {
        // Null until finishSetup runs.
        return calibrationDataTableModel;
    }

    /**
     * Builds the widget tree and wires each listener to its handler method. The top-level grid
     * places units at row 1, load/save at row 2, notes at row 3, samples at row 4, the entry
     * controls at row 5 and the math area at row 6. The compound row uses relative placement.
     */
    private void initComponents() {//GEN-BEGIN:initComponents
        notesPanel = new JPanel();
        jScrollPane1 = new JScrollPane();
        notesArea = new JTextArea();
        samplePanel = new JPanel();
        scrollPane = new JScrollPane();
        table = new JTable();
        addSampleButton = new JButton();
        removeSampleButton = new JButton();
        controlPanel = new JPanel();
        jLabel1 = new JLabel();
        concentrationField = new JFormattedTextField();
        absorbLabel = new JLabel();
        fetchButton = new JButton();
        absorbanceField = new JFormattedTextField();
        mathPanel = new JPanel();
        previewPanel = new JPanel();
        regressionPanel = new JPanel();
        jScrollPane2 = new JScrollPane();
        coefficientsTable = new JTable();
        jLabel7 = new JLabel();
        orderSpinner = new JSpinner();
        zeroBox = new JCheckBox();
        jLabel2 = new JLabel();
        sampleLabel = new JLabel();
        jLabel8 = new JLabel();
        squareLabel = new JLabel();
        jPanel4 = new JPanel();
        jLabel4 = new JLabel();
        compoundField = new JTextField();
        jPanel5 = new JPanel();
        jLabel5 = new JLabel();
        unitsField = new JTextField();
        jPanel3 = new JPanel();
        fileLabel = new JLabel();
        saveButton = new JButton();
        loadButton = new JButton();

        // A centred titled border around the whole panel, with its text taken from the bundle.
        setBorder(BorderFactory.createTitledBorder(null, NbBundle.getMessage(CalibrationPanel.class, "CalibrationPanel.border.title"), TitledBorder.CENTER, TitledBorder.DEFAULT_POSITION));
        setFont(getFont());
        setMaximumSize(new Dimension(65535, 65535));
        setMinimumSize(new Dimension(400, 400));
        setPreferredSize(new Dimension(680, 610));
        setLayout(new GridBagLayout());

        notesPanel.setBorder(BorderFactory.createTitledBorder(NbBundle.getMessage(CalibrationPanel.class, "CalibrationPanel.notesPanel.border.title")));
        notesPanel.setFont(notesPanel.getFont()
      );
        notesPanel.setMinimumSize(new Dimension(400, 100));
        notesPanel.setPreferredSize(new Dimension(400, 100));
        notesPanel.setLayout(new BorderLayout());

        notesArea.setColumns(20);
        notesArea.setRows(5);
        jScrollPane1.setViewportView(notesArea);

        notesPanel.add(jScrollPane1, BorderLayout.CENTER);

        GridBagConstraints gridBagConstraints = new GridBagConstraints();
        gridBagConstraints.gridx = 0;
        gridBagConstraints.gridy = 3;
        gridBagConstraints.fill = GridBagConstraints.BOTH;
        gridBagConstraints.anchor = GridBagConstraints.WEST;
        gridBagConstraints.weightx = 1.0;
        gridBagConstraints.weighty = 0.3;
        add(notesPanel, gridBagConstraints);

        samplePanel.setMinimumSize(new Dimension(300, 140));
        samplePanel.setPreferredSize(new Dimension(400, 230));
        samplePanel.setLayout(new GridBagLayout());

        scrollPane.setMinimumSize(new Dimension(80, 100));
        scrollPane.setPreferredSize(new Dimension(300, 140));

        table.setFont(table.getFont()
      );
        // A placeholder two-column model with nine empty rows. finishSetup replaces it with
        // CalibrationTableModel, so changes here are not visible after construction.
        table.setModel(new DefaultTableModel(
            new Object [][] {
                {null, null},
                {null, null},
                {null, null},
                {null, null},
                {null, null},
                {null, null},
                {null, null},
                {null, null},
                {null, null}
            },
            new String [] {
                "Concentration", "Absorbance Value"
            }
        ) {
            Class[] types = new Class [] {
                Double.class, Double.class
            };

            public Class getColumnClass(int columnIndex) {
                return types [columnIndex];
            }
        });
        table.setMaximumSize(new Dimension(Integer.MAX_VALUE, 200));
        table.setMinimumSize(new Dimension(75, 130));
        table.setPreferredSize(new Dimension(150, 140));
        // Gaining focus enables Remove. The focus-lost handler is empty, so the button stays
        // enabled until a removal disables it.
        table.addFocusListener(new FocusAdapter() {
            public void focusGained(FocusEvent evt) {
                tableFocusGained(evt);
            }
            public void focusLost(FocusEvent evt) {
                tableFocusLost(evt);
            }
        });

        scrollPane.setViewportView(table);

        gridBagConstraints = new GridBagConstraints();
        gridBagConstraints.gridx = 0;
        gridBagConstraints.gridy = 0;
        gridBagConstraints.gridheight = 2;
        gridBagConstraints.fill = GridBagConstraints.BOTH;
        gridBagConstraints.anchor = GridBagConstraints.WEST;
        gridBagConstraints.weightx = 0.9;
        gridBagConstraints.insets = new Insets(5, 0, 0, 0);
        samplePanel.add(scrollPane, gridBagConstraints);

        addSampleButton.setFont(addSampleButton.getFont()
      );
        org.openide.awt.Mnemonics.setLocalizedText(addSampleButton, NbBundle.getMessage(CalibrationPanel.class, "CalibrationPanel.addSampleButton.text"));
        addSampleButton.setToolTipText(NbBundle.getMessage(CalibrationPanel.class, "CalibrationPanel.addSampleButton.toolTipText"));
        // Starts disabled; only checkAddSampleEnable turns it on once both entry fields hold
        // parseable numbers.
        addSampleButton.setEnabled(false);
        addSampleButton.setMaximumSize(new Dimension(200, 26));
        addSampleButton.setMinimumSize(new Dimension(200, 26));
        addSampleButton.setPreferredSize(new Dimension(200, 26));
        addSampleButton.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent evt) {
                addSampleButtonActionPerformed(evt);
            }
        });

        gridBagConstraints = new GridBagConstraints();
        gridBagConstraints.insets = new Insets(5, 10, 0, 0);
        samplePanel.add(addSampleButton, gridBagConstraints);

        removeSampleButton.setFont(removeSampleButton.getFont()
      );
        org.openide.awt.Mnemonics.setLocalizedText(removeSampleButton, NbBundle.getMessage(CalibrationPanel.class, "CalibrationPanel.removeSampleButton.text"));
        removeSampleButton.setToolTipText(NbBundle.getMessage(CalibrationPanel.class, "CalibrationPanel.removeSampleButton.toolTipText"));
        // Starts disabled; it is enabled when the sample table gains focus.
        removeSampleButton.setEnabled(false);
        removeSampleButton.setMaximumSize(new Dimension(200, 26));
        removeSampleButton.setMinimumSize(new Dimension(200, 26));
        removeSampleButton.setPreferredSize(new Dimension(200, 26));
        removeSampleButton.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent evt) {
                removeSampleButtonActionPerformed(evt);
            }
        });

        gridBagConstraints = new GridBagConstraints();
        gridBagConstraints.gridx = 1;
        gridBagConstraints.gridy = 1;
        gridBagConstraints.anchor = GridBagConstraints.NORTHWEST;
        gridBagConstraints.insets = new Insets(5, 10, 0, 0);
        samplePanel.add(removeSampleButton, gridBagConstraints);

        gridBagConstraints = new GridBagConstraints();
        gridBagConstraints.gridx = 0;
        gridBagConstraints.gridy = 4;
        gridBagConstraints.fill = GridBagConstraints.HORIZONTAL;
        gridBagConstraints.anchor = GridBagConstraints.WEST;
        gridBagConstraints.weightx = 1.0;
        gridBagConstraints.weighty = 0.4;
        add(samplePanel, gridBagConstraints);

        controlPanel.setMinimumSize(new Dimension(640, 30));
        controlPanel.setName("");
        controlPanel.setPreferredSize(new Dimension(640, 30));
        controlPanel.setLayout(new GridBagLayout());

        jLabel1.setFont(jLabel1.getFont()
      );
        org.openide.awt.Mnemonics.setLocalizedText(jLabel1, NbBundle.getMessage(CalibrationPanel.class, "CalibrationPanel.jLabel1.text"));
        jLabel1.setMaximumSize(new Dimension(140, 26));
        jLabel1.setMinimumSize(new Dimension(140, 26));
        jLabel1.setPreferredSize(new Dimension(140, 26));
        gridBagConstraints = new GridBagConstraints();
        gridBagConstraints.gridx = 0;
        gridBagConstraints.gridy = 0;
        gridBagConstraints.anchor = GridBagConstraints.WEST;
        controlPanel.add(jLabel1, gridBagConstraints);

        // Display and commit pattern for this field. The Add handler does not use it, because that
        // handler parses the raw text with its own format.
        concentrationField.setFormatterFactory(new javax.swing.text.DefaultFormatterFactory(new javax.swing.text.NumberFormatter(new java.text.DecimalFormat("#0.00"))));
        concentrationField.setText(NbBundle.getMessage(CalibrationPanel.class, "CalibrationPanel.concentrationField.text_1"));
        concentrationField.setToolTipText(NbBundle.getMessage(CalibrationPanel.class, "CalibrationPanel.concentrationField.toolTipText"));
        concentrationField.setFont(concentrationField.getFont()
      );
        concentrationField.setMaximumSize(new Dimension(150, 26));
        concentrationField.setMinimumSize(new Dimension(150, 26));
        concentrationField.setPreferredSize(new Dimension(150, 26));
        // Both Enter and every key release run the validation again, so the Add button follows
        // each keystroke.
        concentrationField.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent evt) {
                concentrationFieldActionPerformed(evt);
            }
        });
        concentrationField.addKeyListener(new KeyAdapter() {
            public void keyReleased(KeyEvent evt) {
                concentrationFieldKeyReleased(evt);
            }
        });

        gridBagConstraints = new GridBagConstraints();
        gridBagConstraints.gridx = 1;
        gridBagConstraints.gridy = 0;
        gridBagConstraints.anchor = GridBagConstraints.WEST;
        gridBagConstraints.insets = new Insets(0, 0, 0, 10);
        controlPanel.add(concentrationField, gridBagConstraints);

        absorbLabel.setFont(absorbLabel.getFont()
      );
        org.openide.awt.Mnemonics.setLocalizedText(absorbLabel, NbBundle.getMessage(CalibrationPanel.class, "CalibrationPanel.absorbLabel.text"));
        absorbLabel.setMaximumSize(new Dimension(110, 26));
        absorbLabel.setMinimumSize(new Dimension(100, 26));
        absorbLabel.setPreferredSize(new Dimension(100, 26));
        gridBagConstraints = new GridBagConstraints();
        gridBagConstraints.gridx = 3;
        gridBagConstraints.gridy = 0;
        gridBagConstraints.anchor = GridBagConstraints.WEST;
        gridBagConstraints.insets = new Insets(0, 10, 0, 0);
        controlPanel.add(absorbLabel, gridBagConstraints);

        fetchButton.setFont(fetchButton.getFont()
      );
        org.openide.awt.Mnemonics.setLocalizedText(fetchButton, NbBundle.getMessage(CalibrationPanel.class, "CalibrationPanel.fetchButton.text"));
        fetchButton.setToolTipText(NbBundle.getMessage(CalibrationPanel.class, "CalibrationPanel.fetchButton.toolTipText"));
        fetchButton.setMaximumSize(new Dimension(142, 26));
        fetchButton.setMinimumSize(new Dimension(142, 26));
        fetchButton.setPreferredSize(new Dimension(142, 26));
        // Fills the absorbance field from the target node's latest data.
        fetchButton.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent evt) {
                fetchButtonActionPerformed(evt);
            }
        });

        gridBagConstraints = new GridBagConstraints();
        gridBagConstraints.gridx = 2;
        gridBagConstraints.gridy = 0;
        gridBagConstraints.anchor = GridBagConstraints.WEST;
        controlPanel.add(fetchButton, gridBagConstraints);

        // Uses the same two-decimal display pattern as the concentration field. Text written by
        // the fetch handler is in the shared scientific format instead.
        absorbanceField.setFormatterFactory(new javax.swing.text.DefaultFormatterFactory(new javax.swing.text.NumberFormatter(new java.text.DecimalFormat("#0.00"))));
        absorbanceField.setFont(absorbanceField.getFont()
      );
        absorbanceField.setMaximumSize(new Dimension(150, 26));
        absorbanceField.setMinimumSize(new Dimension(150, 26));
        absorbanceField.setPreferredSize(new Dimension(150, 26));
        absorbanceField.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent evt) {
                absorbanceFieldActionPerformed(evt);
            }
        });
        // Typing in this field validates again on each key release. Text set in code does not
        // raise key events, which is why the fetch handler calls the check itself.
        absorbanceField.addKeyListener(new KeyAdapter() {
            public void keyReleased(KeyEvent evt) {
                absorbanceFieldKeyReleased(evt);
            }
        });

        gridBagConstraints = new GridBagConstraints();
        gridBagConstraints.gridx = 4;
        gridBagConstraints.gridy = 0;
        gridBagConstraints.anchor = GridBagConstraints.WEST;
        controlPanel.add(absorbanceField, gridBagConstraints);

        gridBagConstraints = new GridBagConstraints();
        gridBagConstraints.gridx = 0;
        gridBagConstraints.gridy = 5;
        gridBagConstraints.anchor = GridBagConstraints.WEST;
        add(controlPanel, gridBagConstraints);

        mathPanel.setMaximumSize(new Dimension(65535, 65535));
        mathPanel.setMinimumSize(new Dimension(350, 150));
        mathPanel.setPreferredSize(new Dimension(400, 160));
        mathPanel.setLayout(new GridBagLayout());

        previewPanel.setMinimumSize(new Dimension(320, 180));
        previewPanel.setPreferredSize(new Dimension(320, 180));
        previewPanel.setLayout(new BorderLayout());

        gridBagConstraints = new GridBagConstraints();
        gridBagConstraints.gridx = 0;
        gridBagConstraints.gridy = 0;
        gridBagConstraints.fill = GridBagConstraints.BOTH;
        gridBagConstraints.anchor = GridBagConstraints.WEST;
        gridBagConstraints.weightx = 0.5;
        gridBagConstraints.weighty = 1.0;
        gridBagConstraints.insets = new Insets(0, 6, 0, 0);
        mathPanel.add(previewPanel, gridBagConstraints);

        regressionPanel.setBorder(BorderFactory.createTitledBorder(NbBundle.getMessage(CalibrationPanel.class, "CalibrationPanel.regressionPanel.border.title")));
        regressionPanel.setFont(regressionPanel.getFont()
      );
        regressionPanel.setMinimumSize(new Dimension(320, 180));
        regressionPanel.setPreferredSize(new Dimension(320, 180));
        regressionPanel.setLayout(new GridBagLayout());

        jScrollPane2.setFont(jScrollPane2.getFont()
      );
        jScrollPane2.setMinimumSize(new Dimension(100, 150));
        jScrollPane2.setPreferredSize(new Dimension(190, 100));

        coefficientsTable.setFont(coefficientsTable.getFont()
      .deriveFont(coefficientsTable.getFont()
      .getSize()-2f));
        // Placeholder three-row model. Each refresh replaces it with a model sized to the fit's
        // coefficients.
        coefficientsTable.setModel(new DefaultTableModel(
            new Object [][] {
                {null, null},
                {null, null},
                {null, null}
            },
            new String [] {
                "Order", "Coefficient"
            }
        ) {
            // Both columns are read-only, so the displayed coefficients cannot be edited in place.
            boolean[] canEdit = new boolean [] {
                false, false
            };

            public boolean isCellEditable(int rowIndex, int columnIndex) {
                return canEdit [columnIndex];
            }
        });
        coefficientsTable.setMaximumSize(new Dimension(65335, 65335));
        coefficientsTable.setMinimumSize(new Dimension(80, 180));
        coefficientsTable.setPreferredSize(new Dimension(150, 150));
        jScrollPane2.setViewportView(coefficientsTable);

        gridBagConstraints = new GridBagConstraints();
        gridBagConstraints.gridx = 0;
        gridBagConstraints.gridy = 2;
        gridBagConstraints.gridwidth = 4;
        gridBagConstraints.fill = GridBagConstraints.BOTH;
        gridBagConstraints.anchor = GridBagConstraints.WEST;
        gridBagConstraints.weightx = 1.0;
        gridBagConstraints.weighty = 1.0;
        regressionPanel.add(jScrollPane2, gridBagConstraints);

        jLabel7.setFont(jLabel7.getFont()
      );
        org.openide.awt.Mnemonics.setLocalizedText(jLabel7, NbBundle.getMessage(CalibrationPanel.class, "CalibrationPanel.jLabel7.text"));
        gridBagConstraints = new GridBagConstraints();
        gridBagConstraints.fill = GridBagConstraints.HORIZONTAL;
        regressionPanel.add(jLabel7, gridBagConstraints);

        orderSpinner.setFont(orderSpinner.getFont()
      .deriveFont(orderSpinner.getFont()
      .getSize()-2f));
        // Starts at 2, and the arrows step only between 1 and 2, so the user can choose only a
        // first- or second-order fit.
        orderSpinner.setModel(new SpinnerNumberModel(2, 1, 2, 1));
        orderSpinner.setMaximumSize(new Dimension(110, 22));
        orderSpinner.setMinimumSize(new Dimension(110, 22));
        orderSpinner.setPreferredSize(new Dimension(110, 22));
        // Every value change is pushed to the fit, including changes made by the loader through
        // the model.
        orderSpinner.addChangeListener(new ChangeListener() {
            public void stateChanged(ChangeEvent evt) {
                orderSpinnerStateChanged(evt);
            }
        });

        gridBagConstraints = new GridBagConstraints();
        gridBagConstraints.anchor = GridBagConstraints.WEST;
        gridBagConstraints.insets = new Insets(0, 0, 0, 10);
        regressionPanel.add(orderSpinner, gridBagConstraints);

        zeroBox.setFont(zeroBox.getFont()
      );
        // Selected by default, so a new fit is constrained through the origin until the user
        // clears the box or a file says otherwise.
        zeroBox.setSelected(true);
        org.openide.awt.Mnemonics.setLocalizedText(zeroBox, NbBundle.getMessage(CalibrationPanel.class, "CalibrationPanel.zeroBox.text"));
        zeroBox.setHorizontalTextPosition(SwingConstants.LEADING);
        // ActionEvents come only from user clicks, not from setSelected, so the loader updates the
        // fit's intercept flag itself.
        zeroBox.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent evt) {
                zeroBoxActionPerformed(evt);
            }
        });

        gridBagConstraints = new GridBagConstraints();
        gridBagConstraints.gridx = 2;
        gridBagConstraints.gridy = 0;
        gridBagConstraints.gridwidth = 2;
        gridBagConstraints.fill = GridBagConstraints.HORIZONTAL;
        gridBagConstraints.anchor = GridBagConstraints.WEST;
        regressionPanel.add(zeroBox, gridBagConstraints);

        jLabel2.setFont(jLabel2.getFont()
      );
        org.openide.awt.Mnemonics.setLocalizedText(jLabel2, NbBundle.getMessage(CalibrationPanel.class, "CalibrationPanel.jLabel2.text"));
        gridBagConstraints = new GridBagConstraints();
        gridBagConstraints.gridx = 0;
        gridBagConstraints.gridy = 1;
        gridBagConstraints.insets = new Insets(0, 0, 0, 4);
        regressionPanel.add(jLabel2, gridBagConstraints);

        sampleLabel.setFont(sampleLabel.getFont()
      );
        // Shows bundle text until the first refresh writes the sample count.
        org.openide.awt.Mnemonics.setLocalizedText(sampleLabel, NbBundle.getMessage(CalibrationPanel.class, "CalibrationPanel.sampleLabel.text"));
        gridBagConstraints = new GridBagConstraints();
        gridBagConstraints.gridx = 1;
        gridBagConstraints.gridy = 1;
        gridBagConstraints.anchor = GridBagConstraints.WEST;
        regressionPanel.add(sampleLabel, gridBagConstraints);

        jLabel8.setFont(jLabel8.getFont()
      );
        org.openide.awt.Mnemonics.setLocalizedText(jLabel8, NbBundle.getMessage(CalibrationPanel.class, "CalibrationPanel.jLabel8.text"));
        gridBagConstraints = new GridBagConstraints();
        gridBagConstraints.gridx = 2;
        gridBagConstraints.gridy = 1;
        gridBagConstraints.anchor = GridBagConstraints.WEST;
        gridBagConstraints.insets = new Insets(0, 0, 0, 10);
        regressionPanel.add(jLabel8, gridBagConstraints);

        squareLabel.setFont(squareLabel.getFont()
      );
        // Shows bundle text until the first refresh writes R squared or the "not available"
        // message.
        org.openide.awt.Mnemonics.setLocalizedText(squareLabel, NbBundle.getMessage(CalibrationPanel.class, "CalibrationPanel.squareLabel.text"));
        squareLabel.setMaximumSize(new Dimension(20, 14));
        squareLabel.setMinimumSize(new Dimension(20, 14));
        squareLabel.setPreferredSize(new Dimension(20, 14));
        gridBagConstraints = new GridBagConstraints();
        gridBagConstraints.gridx = 3;
        gridBagConstraints.gridy = 1;
        gridBagConstraints.anchor = GridBagConstraints.WEST;
        regressionPanel.add(squareLabel, gridBagConstraints);

        gridBagConstraints = new GridBagConstraints();
        gridBagConstraints.gridx = 1;
        gridBagConstraints.gridy = 0;
        gridBagConstraints.fill = GridBagConstraints.BOTH;
        gridBagConstraints.anchor = GridBagConstraints.WEST;
        gridBagConstraints.weightx = 0.5;
        gridBagConstraints.weighty = 1.0;
        gridBagConstraints.insets = new Insets(0, 20, 0, 0);
        mathPanel.add(regressionPanel, gridBagConstraints);

        gridBagConstraints = new GridBagConstraints();
        gridBagConstraints.gridx = 0;
        gridBagConstraints.gridy = 6;
        gridBagConstraints.fill = GridBagConstraints.BOTH;
        gridBagConstraints.anchor = GridBagConstraints.WEST;
        gridBagConstraints.weighty = 0.2;
        gridBagConstraints.insets = new Insets(20, 0, 0, 0);
        // The preview and regression area take the bottom row, row 6.
        add(mathPanel, gridBagConstraints);

        jPanel4.setLayout(new GridBagLayout());

        jLabel4.setFont(jLabel4.getFont()
      );
        org.openide.awt.Mnemonics.setLocalizedText(jLabel4, NbBundle.getMessage(CalibrationPanel.class, "CalibrationPanel.jLabel4.text"));
        jLabel4.setMaximumSize(new Dimension(150, 26));
        jLabel4.setMinimumSize(new Dimension(150, 26));
        jLabel4.setPreferredSize(new Dimension(150, 26));
        gridBagConstraints = new GridBagConstraints();
        gridBagConstraints.anchor = GridBagConstraints.WEST;
        jPanel4.add(jLabel4, gridBagConstraints);

        compoundField.setFont(compoundField.getFont()
      );
        // Trailing alignment right-justifies the compound name inside the field.
        compoundField.setHorizontalAlignment(SwingConstants.TRAILING);
        compoundField.setText(NbBundle.getMessage(CalibrationPanel.class, "CalibrationPanel.compoundField.text"));
        compoundField.setToolTipText(NbBundle.getMessage(CalibrationPanel.class, "CalibrationPanel.compoundField.toolTipText"));
        compoundField.setMinimumSize(new Dimension(140, 26));
        compoundField.setPreferredSize(new Dimension(140, 26));
        compoundField.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent evt) {
                compoundFieldActionPerformed(evt);
            }
        });
        // Key release updates the names without waiting for Enter, so the preview labels change
        // while the user types.
        compoundField.addKeyListener(new KeyAdapter() {
            public void keyReleased(KeyEvent evt) {
                compoundFieldKeyReleased(evt);
            }
        });

        gridBagConstraints = new GridBagConstraints();
        gridBagConstraints.anchor = GridBagConstraints.WEST;
        jPanel4.add(compoundField, gridBagConstraints);

        gridBagConstraints = new GridBagConstraints();
        gridBagConstraints.anchor = GridBagConstraints.WEST;
        add(jPanel4, gridBagConstraints);

        jPanel5.setLayout(new GridBagLayout());

        jLabel5.setFont(jLabel5.getFont()
      );
        org.openide.awt.Mnemonics.setLocalizedText(jLabel5, NbBundle.getMessage(CalibrationPanel.class, "CalibrationPanel.jLabel5.text"));
        jLabel5.setMaximumSize(new Dimension(150, 26));
        jLabel5.setMinimumSize(new Dimension(150, 26));
        jLabel5.setPreferredSize(new Dimension(150, 26));
        gridBagConstraints = new GridBagConstraints();
        gridBagConstraints.anchor = GridBagConstraints.WEST;
        jPanel5.add(jLabel5, gridBagConstraints);

        unitsField.setFont(unitsField.getFont()
      );
        unitsField.setHorizontalAlignment(SwingConstants.TRAILING);
        unitsField.setText(NbBundle.getMessage(CalibrationPanel.class, "CalibrationPanel.unitsField.text"));
        unitsField.setToolTipText(NbBundle.getMessage(CalibrationPanel.class, "CalibrationPanel.unitsField.toolTipText"));
        unitsField.setMinimumSize(new Dimension(140, 26));
        unitsField.setPreferredSize(new Dimension(140, 26));
        unitsField.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent evt) {
                unitsFieldActionPerformed(evt);
            }
        });
        // Same live update as the compound field: every released key pushes the units to the fit
        // and the preview.
        unitsField.addKeyListener(new KeyAdapter() {
            public void keyReleased(KeyEvent evt) {
                unitsFieldKeyReleased(evt);
            }
        });

        gridBagConstraints = new GridBagConstraints();
        gridBagConstraints.anchor = GridBagConstraints.WEST;
        jPanel5.add(unitsField, gridBagConstraints);

        gridBagConstraints = new GridBagConstraints();
        gridBagConstraints.gridx = 0;
        gridBagConstraints.gridy = 1;
        gridBagConstraints.anchor = GridBagConstraints.WEST;
        add(jPanel5, gridBagConstraints);

        jPanel3.setMinimumSize(new Dimension(220, 60));
        jPanel3.setPreferredSize(new Dimension(220, 60));
        // Stops the file row's container from requesting focus on a click, leaving focus with its
        // buttons.
        jPanel3.setRequestFocusEnabled(false);
        jPanel3.setLayout(new GridBagLayout());

        fileLabel.setFont(fileLabel.getFont()
      .deriveFont(fileLabel.getFont()
      .getSize()-2f));
        // After a load, shows the absolute path of the loaded file. The save handler does not
        // change it.
        org.openide.awt.Mnemonics.setLocalizedText(fileLabel, NbBundle.getMessage(CalibrationPanel.class, "CalibrationPanel.fileLabel.text"));
        fileLabel.setMaximumSize(new Dimension(220, 16));
        fileLabel.setMinimumSize(new Dimension(220, 16));
        fileLabel.setPreferredSize(new Dimension(220, 16));
        gridBagConstraints = new GridBagConstraints();
        gridBagConstraints.gridx = 0;
        gridBagConstraints.gridy = 0;
        gridBagConstraints.gridwidth = 2;
        gridBagConstraints.fill = GridBagConstraints.HORIZONTAL;
        gridBagConstraints.anchor = GridBagConstraints.WEST;
        jPanel3.add(fileLabel, gridBagConstraints);

        saveButton.setFont(saveButton.getFont()
      );
        org.openide.awt.Mnemonics.setLocalizedText(saveButton, NbBundle.getMessage(CalibrationPanel.class, "CalibrationPanel.saveButton.text"));
        // The button stays disabled until a refresh finds a valid fit.
        saveButton.setToolTipText(NbBundle.getMessage(CalibrationPanel.class, "CalibrationPanel.saveButton.toolTipText"));
        saveButton.setMaximumSize(new Dimension(110, 26));
        saveButton.setMinimumSize(new Dimension(110, 26));
        saveButton.setPreferredSize(new Dimension(110, 26));
        saveButton.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent evt) {
                saveButtonActionPerformed(evt);
            }
        });

        gridBagConstraints = new GridBagConstraints();
        gridBagConstraints.gridx = 1;
        gridBagConstraints.gridy = 1;
        gridBagConstraints.anchor = GridBagConstraints.WEST;
        gridBagConstraints.insets = new Insets(0, 5, 0, 0);
        jPanel3.add(saveButton, gridBagConstraints);

        loadButton.setFont(loadButton.getFont()
      );
        org.openide.awt.Mnemonics.setLocalizedText(loadButton, NbBundle.getMessage(CalibrationPanel.class, "CalibrationPanel.loadButton.text"));
        loadButton.setToolTipText(NbBundle.getMessage(CalibrationPanel.class, "CalibrationPanel.loadButton.toolTipText"));
        loadButton.setMaximumSize(new Dimension(110, 26));
        loadButton.setMinimumSize(new Dimension(110, 26));
        loadButton.setPreferredSize(new Dimension(110, 26));
        loadButton.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent evt) {
                loadButtonActionPerformed(evt);
            }
        });

        gridBagConstraints = new GridBagConstraints();
        gridBagConstraints.gridx = 0;
        gridBagConstraints.gridy = 1;
        gridBagConstraints.anchor = GridBagConstraints.WEST;
        jPanel3.add(loadButton, gridBagConstraints);

        gridBagConstraints = new GridBagConstraints();
        gridBagConstraints.gridx = 0;
        gridBagConstraints.gridy = 2;
        gridBagConstraints.anchor = GridBagConstraints.WEST;
        add(jPanel3, gridBagConstraints);

    }//GEN-END:initComponents

    /**
     * Requests a scan, then reads the target's current data. Only ScalarDataType data is used, and
     * its first named quantity is taken as a Double. Negative readings are clamped to zero, so
     * -0.0123 becomes 0.0 and shows as "0.000E0", while 0.4567 shows as "4.567E-1". Any other data
     * type leaves the field unchanged.
     */
    private void fetchButtonActionPerformed(ActionEvent evt) {//GEN-FIRST:event_fetchButtonActionPerformed
        requestSingleScan();
        Data data = target.getData();
        if (data instanceof ScalarDataType) {
            double absorbance = (Double) data.getNamedQuantity(0).getElements();
            absorbance = Math.max(absorbance, 0.0);
            absorbanceField.setText(formatter.format(absorbance));
            // setText raises no key events, so the Add button's state is checked again here.
            checkAddSampleEnable();
        }
    }//GEN-LAST:event_fetchButtonActionPerformed

    /**
     * Parses both fields with the default locale's number symbols under a scientific pattern. This
     * reads plain text such as "0.25" and also exponent text such as "4.567E-1" written by fetch.
     * On success the pair goes to the fit, and both fields and the Add button are reset. On a
     * parse failure the trace is printed and the fields keep their text.
     */
    private void addSampleButtonActionPerformed(ActionEvent evt) {//GEN-FIRST:event_addSampleButtonActionPerformed
        try {
            DecimalFormat nform = (DecimalFormat) DecimalFormat.getNumberInstance(Locale.getDefault());
            nform = (DecimalFormat) DecimalFormat.getNumberInstance(Locale.getDefault());
            // applyPattern uses non-localized pattern symbols but keeps the locale's separators,
            // so a comma-decimal locale still expects a comma in the typed value.
            nform.applyPattern("0.00000E0");
            Double conc = nform.parse(concentrationField.getText()).doubleValue();
            Double abs = nform.parse(absorbanceField.getText()).doubleValue();
            getFit().addSample(conc, abs);
            concentrationField.setText("");
            absorbanceField.setText("");
            addSampleButton.setEnabled(false);
        } catch (NumberFormatException nfe) {
            nfe.printStackTrace();
        } catch (ParseException e) {
            e.printStackTrace();
        }
    }//GEN-LAST:event_addSampleButtonActionPerformed

    /**
     * The selected table row is used directly as the fit's sample index. This works because
     * updateResultNodes writes sample i into row i. With no selection the row is -1 and nothing is
     * removed. The button is disabled in both cases and enabled again on the table's next focus
     * gain.
     */
    private void removeSampleButtonActionPerformed(ActionEvent evt) {//GEN-FIRST:event_removeSampleButtonActionPerformed
        int row = table.getSelectedRow();
        if (row > -1) {
            fit.removeSample(row);
        }
        removeSampleButton.setEnabled(false);
    }//GEN-LAST:event_removeSampleButtonActionPerformed

    /**
     * Reads a calibration file in this order: compound, units, integer order, integer zero flag,
     * then note lines up to a line starting "<BEGIN TABLE", then tab-separated concentration and
     * absorbance rows up to "<END TABLE". For example, "Nitrate", "mg/L", "2", "1", "first",
     * "second", "<BEGIN TABLE", "0.5\t0.12", "<END TABLE" gives order 2, a zero intercept, notes
     * "first\nsecond" and one sample.
     */
    private void loadButtonActionPerformed(ActionEvent evt) {//GEN-FIRST:event_loadButtonActionPerformed
        ConcentrateFileBrowse browse = new ConcentrateFileBrowse();
        browse.getFileChooser().setCurrentDirectory(DirectoryLists.getInstance().getConcentrateDir());
        int retVal = browse.getFileChooser().showOpenDialog(this);
        if (retVal == JFileChooser.APPROVE_OPTION) {
            File file = browse.getFileChooser().getSelectedFile();
            try {
                BufferedReader input = new BufferedReader(new FileReader(file));
                try {
                    String line;
                    boolean sampleCalibration = false;
                    int index = 0;
                    // Existing samples are dropped before anything is read, so a file that fails
                    // partway leaves only the samples read before the failure.
                    fit.clearSamples();
                    StringBuilder notes = new StringBuilder();
                    while ((line = input.readLine()) != null) {
                        if (sampleCalibration) {
                            // Notes are written to the text area only here. A file without this
                            // marker leaves the previous notes in place.
                            if (line.startsWith("<END TABLE")) {
                                notesArea.setText(notes.toString());
                                break;
                            }
                            String contentTab[] = line.split("\t");
                            // Double.parseDouble always expects a '.' decimal separator, whatever
                            // the locale. A malformed number or a missing tab throws an unchecked
                            // exception that the IOException catch does not handle.
                            double conc = Double.parseDouble(contentTab[0]);
                            double abs = Double.parseDouble(contentTab[1]);
                            // Load sample calibration set
                            getFit().addSample(conc, abs);
                        } else if (line.startsWith("<BEGIN TABLE")) {
                            sampleCalibration = true;
                        } else if (index == 0) {
                            compoundField.setText(line.trim());
                            updateNameFields();
                        } else if (index == 1) {
                            unitsField.setText(line.trim());
                            updateNameFields();
                        } else if (index == 2) {
                            // The value goes through the spinner model, so its change listener
                            // passes the order on to the fit.
                            Integer fileOrder = new Integer(line.trim());
                            orderSpinner.getModel().setValue(fileOrder);
                        } else if (index == 3) {
                            Integer fileZero = new Integer(line.trim());
                            if (fileZero == 0) {
                                zeroBox.setSelected(false);
                            } else {
                                zeroBox.setSelected(true);
                            }
                            // setSelected fires no ActionEvent, so the fit's intercept flag is set
                            // explicitly here.
                            getFit().setInterceptZero(zeroBox.isSelected());
                        } else if (index >= 4) {
                            // Joins note lines with newlines: the first note line, at index 4,
                            // gets no leading break.
                            if (index > 4) {
                                notes.append("\n");
                            }
                            notes.append(line.trim());
                        }
                        index++;
                    }
                } finally {
                    // Runs even when reading fails, so the path is recorded and shown and the
                    // reader is closed in every case.
                    DirectoryLists.getInstance().setAscii(file.getPath());
                    fileLabel.setText(file.getAbsolutePath());
                    input.close();
                }
            } catch (IOException ex) {
                ex.printStackTrace();
            }
        }
    }//GEN-LAST:event_loadButtonActionPerformed

    /**
     * Lets the user pick a file, and ConcentrateFileWriter writes the whole panel state into it.
     * The path is recorded with DirectoryLists only after the write and close succeed. Failures
     * are reported through the platform's Exceptions utility, and no panel state changes.
     */
    private void saveButtonActionPerformed(ActionEvent evt) {//GEN-FIRST:event_saveButtonActionPerformed
        ConcentrateFileBrowse browse = new ConcentrateFileBrowse();
        browse.getFileChooser().setCurrentDirectory(DirectoryLists.getInstance().getConcentrateDir());
        int retVal = browse.getFileChooser().showSaveDialog(this);
        if (retVal == JFileChooser.APPROVE_OPTION) {
            File file = browse.getFileChooser().getSelectedFile();
            ConcentrateFileWriter tsv;
            tsv = new ConcentrateFileWriter();
            try {
                tsv.openFile(file);
                tsv.writeOutput(this);
                tsv.close();
                DirectoryLists.getInstance().setConcentrateDir(file.getPath());
            } catch (FileNotFoundException ex) {
                Exceptions.printStackTrace(ex);
            } catch (IOException ex) {
                Exceptions.printStackTrace(ex);
            }
        }
    }//GEN-LAST:event_saveButtonActionPerformed

    /**
     * Fires only on user clicks and copies the new checkbox state to the fit.
     */
    private void zeroBoxActionPerformed(ActionEvent evt) {//GEN-FIRST:event_zeroBoxActionPerformed
        getFit().setInterceptZero(zeroBox.isSelected());
    }//GEN-LAST:event_zeroBoxActionPerformed

    /**
     * The cast holds because the SpinnerNumberModel was built from Integer values.
     */
    private void orderSpinnerStateChanged(ChangeEvent evt) {//GEN-FIRST:event_orderSpinnerStateChanged
        getFit().setOrder((Integer) orderSpinner.getModel().getValue());
    }//GEN-LAST:event_orderSpinnerStateChanged

    /**
     * Enter in the units field pushes the names again, like the key-release handler below.
     */
    private void unitsFieldActionPerformed(ActionEvent evt) {//GEN-FIRST:event_unitsFieldActionPerformed
        updateNameFields();
    }//GEN-LAST:event_unitsFieldActionPerformed

    /**
     * Enter re-runs the Add validation, in addition to the key-release handler.
     */
    private void concentrationFieldActionPerformed(ActionEvent evt) {//GEN-FIRST:event_concentrationFieldActionPerformed
        checkAddSampleEnable();
    }//GEN-LAST:event_concentrationFieldActionPerformed

    private void absorbanceFieldActionPerformed(ActionEvent evt) {//GEN-FIRST:event_absorbanceFieldActionPerformed
        checkAddSampleEnable();
    }//GEN-LAST:event_absorbanceFieldActionPerformed

    /**
     * Runs on every released key, so Add is enabled or disabled as soon as the text becomes
     * parseable or stops being parseable.
     */
    private void concentrationFieldKeyReleased(KeyEvent evt) {//GEN-FIRST:event_concentrationFieldKeyReleased
        checkAddSampleEnable();
    }//GEN-LAST:event_concentrationFieldKeyReleased

    private void absorbanceFieldKeyReleased(KeyEvent evt) {//GEN-FIRST:event_absorbanceFieldKeyReleased
        checkAddSampleEnable();
    }//GEN-LAST:event_absorbanceFieldKeyReleased

    private void compoundFieldActionPerformed(ActionEvent evt) {//GEN-FIRST:event_compoundFieldActionPerformed
        updateNameFields();
    }//GEN-LAST:event_compoundFieldActionPerformed

    private void unitsFieldKeyReleased(KeyEvent evt) {//GEN-FIRST:event_unitsFieldKeyReleased
        updateNameFields();
    }//GEN-LAST:event_unitsFieldKeyReleased

    private void compoundFieldKeyReleased(KeyEvent evt) {//GEN-FIRST:event_compoundFieldKeyReleased
        updateNameFields();
    }//GEN-LAST:event_compoundFieldKeyReleased

    /**
     * Gaining focus is enough to enable Remove, even before a row is selected. In that case the
     * remove handler finds row -1 and only disables the button.
     */
    private void tableFocusGained(FocusEvent evt) {//GEN-FIRST:event_tableFocusGained
        removeSampleButton.setEnabled(true);
    }//GEN-LAST:event_tableFocusGained

    /**
     * Empty, so losing focus does not disable Remove.
     */
    private void tableFocusLost(FocusEvent evt) {//GEN-FIRST:event_tableFocusLost
    }//GEN-LAST:event_tableFocusLost

    /**
     * Shared scientific format with four significant digits. It is used for R squared,
     * coefficients, residuals and fetched absorbance: for example 0.000123456 prints as
     * "1.235E-4".
     */
    private DecimalFormat formatter = new DecimalFormat("0.000E0");
    /**
     * Assigned in finishSetup, after the designer widgets exist.
     */
    private CalibrationTableModel calibrationDataTableModel = null;
    /**
     * Set only through setTarget and read only by the fetch handler.
     */
    private ProcessorNode target;
    /**
     * Created once in finishSetup; the loader clears it and refills it but never replaces it.
     */
    private FitCalibration fit;
    /**
     * Built by its field initializer, so it exists before finishSetup places it in the preview
     * area.
     */
    private RegressionGraph preview = new RegressionGraph();


    /**
     * Read-only four-column view of the fit: a row number, concentration, absorbance and residual.
     * It is a non-static inner class so it can use the panel's shared formatter.
     */
    private class CalibrationTableModel extends DefaultTableModel {

        public CalibrationTableModel() {
            // Create table model for the calibration samples
            super(new String[]{ NbBundle.getMessage(com.ralvadex.oceanview.concentrate.wizard.CalibrationPanel.class, "CalibrationPanel.table.header1"),
                                NbBundle.getMessage(com.ralvadex.oceanview.concentrate.wizard.CalibrationPanel.class, "CalibrationPanel.table.header2"),
                                NbBundle.getMessage(com.ralvadex.oceanview.concentrate.wizard.CalibrationPanel.class, "CalibrationPanel.table.header3"),
                                NbBundle.getMessage(com.ralvadex.oceanview.concentrate.wizard.CalibrationPanel.class, "CalibrationPanel.table.header4") }, 0);
        }

        @Override
        public boolean isCellEditable(int row, int column) {
            return false;
        }

        /**
         * Updates the CalibrationTableModel data cell values from the samples
         * and residuals of the given fit.
         *
         * @param fit the calibration fit to display
         */
        public void updateResultNodes(FitCalibration fit) {
            // setRowCount grows or shrinks the table to the sample count, so going from 5 samples
            // to 3 drops the last two rows, and every remaining cell is then rewritten.
            setRowCount(fit.getNumberOfSamples());
            double[] concentration = fit.getSampleConcentrations();
            double[] absorbances = fit.getSampleAbsorbances();
            double[] residuals = fit.getSampleResiduals();
            for (int i = 0; i < fit.getNumberOfSamples(); i++) {
                // Row labels start at 1, while the remove handler uses the 0-based selected row,
                // so the row labelled "1" is sample index 0.
                setValueAt(new String("" + (i + 1)), i, 0);
                setValueAt(new Double(concentration[i]), i, 1);
                setValueAt(new Double(absorbances[i]), i, 2);
                // Without residuals from the fit, the residual column is left blank rather than
                // showing numbers.
                if (null != residuals) {
                    setValueAt(formatter.format(residuals[i]), i, 3);
                }
                else {
                    setValueAt("", i, 3);
                }
            }
        }

    }

    // Variables declaration - do not modify//GEN-BEGIN:variables
    private JLabel absorbLabel;
    /**
     * Holds absorbance text that was typed or written by the fetch handler; the Add handler parses
     * it.
     */
    private JFormattedTextField absorbanceField;
    private JButton addSampleButton;
    /**
     * Its model is replaced on every refresh, so references to an earlier model go stale.
     */
    private JTable coefficientsTable;
    private JTextField compoundField;
    private JFormattedTextField concentrationField;
    private JPanel controlPanel;
    private JButton fetchButton;
    /**
     * Shows the last loaded file's absolute path.
     */
    private JLabel fileLabel;
    private JLabel jLabel1;
    private JLabel jLabel2;
    private JLabel jLabel4;
    private JLabel jLabel5;
    private JLabel jLabel7;
    private JLabel jLabel8;
    private JPanel jPanel3;
    private JPanel jPanel4;
    private JPanel jPanel5;
    private JScrollPane jScrollPane1;
    private JScrollPane jScrollPane2;
    private JButton loadButton;
    private JPanel mathPanel;
    private JTextArea notesArea;
    private JPanel notesPanel;
    /**
     * Its value drives the fit's order through the change listener.
     */
    private JSpinner orderSpinner;
    private JPanel previewPanel;
    private JPanel regressionPanel;
    private JButton removeSampleButton;
    private JLabel sampleLabel;
    private JPanel samplePanel;
    /**
     * Enabled only while the fit is valid.
     */
    private JButton saveButton;
    private JScrollPane scrollPane;
    private JLabel squareLabel;
    /**
     * Shows CalibrationTableModel after finishSetup; its selected row is the index that Remove
     * deletes.
     */
    private JTable table;
    private JTextField unitsField;
    /**
     * Mirrors the fit's intercept flag, and the loader sets it from the file's fourth line.
     */
    private JCheckBox zeroBox;
    // End of variables declaration//GEN-END:variables

}
