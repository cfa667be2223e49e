/*
 * Provides the wizard step that loads a calibration spectrum from a tab-separated text file,
 * previews it as a 2-D graph and hands it, with a collection-area setting, to the owning
 * CalibrateLoad step. The browse handler reads the file line by line into the shared valueX and
 * valueY lists, choosing either a header-driven parse or a plain two-column parse. When the point
 * counts agree, it builds a SpectrumData, shows it through a newly created view node and passes it
 * to setCalibration. Three radio buttons and two text fields edit one shared CollectionArea, and
 * each change re-parses the active field and reports the area and a validated flag to the step.
 * reportWizard must run before any button, field or browse event, because these handlers call the
 * step directly.
 */
package com.ralvadex.oceanview.core.wizards.spectroscopy;

import com.ralvadex.oceanview.core.files.CalibrationFileBrowse;
import com.ralvadex.oceanview.core.managers.ViewManager;
import com.ralvadex.oceanview.core.node.view.ProcessBottomView;
import com.ralvadex.oceanview.core.node.view.ViewNode;
import com.ralvadex.oceanview.core.wizards.spectroscopy.types.CollectionArea;
import com.ralvadex.oceanview.core.wizards.spectroscopy.types.CollectionAreaMode;
import com.ralvadex.oceanview.dataprocessor.manager.DataInputManager;
import com.ralvadex.oceanview.dataprocessor.node.processing.DataInput;
import com.ralvadex.oceanview.driverlayer.baseclasses.Data;
import com.ralvadex.oceanview.driverlayer.baseclasses.Timestamp;
import com.ralvadex.oceanview.driverlayer.constants.DisplayMethod;
import com.ralvadex.oceanview.driverlayer.data.SpectrumData;
import com.ralvadex.oceanview.driverlayer.files.DirectoryLists;
import com.ralvadex.ooiutils.localization.Localization;

import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.KeyAdapter;
import java.awt.event.KeyEvent;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;
import java.io.BufferedReader;
import java.io.File;
import java.io.FileReader;
import java.text.DecimalFormat;
import java.util.ArrayList;
import java.util.List;

import javax.swing.BorderFactory;
import javax.swing.ButtonGroup;
import javax.swing.JButton;
import javax.swing.JFileChooser;
import javax.swing.JFormattedTextField;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JRadioButton;
import javax.swing.JTextField;
import javax.swing.text.DefaultFormatterFactory;
import javax.swing.text.NumberFormatter;

import org.openide.DialogDisplayer;
import org.openide.NotifyDescriptor;
import org.openide.util.NbBundle;

/**
 * Holds the load state for one wizard step: the parsed points, the CollectionArea edited in place,
 * and the current preview and view node, which are replaced on each successful load.
 */
public class CalibrateLoadPanel extends JPanel {

    public CalibrateLoadPanel() {
        initComponents();
    }

    /**
     * Returns the localized step title from the bundle instead of the component name Swing would
     * otherwise report.
     */
    @Override
    public String getName() {
        return NbBundle.getMessage(CalibrateLoadPanel.class, "TTL_Load_Calibration");
    }

    /**
     * Stores the owning step; the update methods and the browse handler call it without a null
     * check, so it must be set before the panel receives user events.
     */
    public void reportWizard(CalibrateLoad panel) {this.panel = panel;}



    /**
     * Supplies x values when an irradiance file has only single-column data rows: it takes the
     * elements of the first named quantity of the input named Background Spectrum, appends them to
     * valueX and returns them boxed. That input must exist with data, and its first quantity must
     * hold a double array; the caller then needs the count to equal the y count, so 2048 y rows
     * need 2048 background elements.
     */
    private Double[] populateX() {
        DataInput dark = DataInputManager.findByName("Background Spectrum");
        double[] values = (double []) dark.getData().getNamedQuantity(0).getElements();
        for (double d : values) {
            Double value = d;
            valueX.add(value);
        }
        return valueX.toArray(new Double[valueX.size()]);
    }

    /**
     * Enables or disables the area field and its label together; disabling also resets the
     * background to white so a red mark from an earlier bad entry does not linger on a field that
     * is no longer in use.
     */
    private void enableCollect(boolean value) {
        collectionAreaField.setEnabled(value);
        collectLabel.setEnabled(value);
        if (false == value) collectionAreaField.setBackground(Color.white);
    }

    /**
     * Same as enableCollect, for the fiber diameter field and its label.
     */
    private void enableFiber(boolean value) {
        fiberDiameterField.setEnabled(value);
        fiberLabel.setEnabled(value);
        if (false == value) fiberDiameterField.setBackground(Color.white);
    }

    /**
     * Parses either field's text and turns zero or a negative result into NumberFormatException,
     * so the update methods' catch handles a non-positive value like a parse failure; for example
     * 0 or -2 leaves the step unvalidated and the field red.
     */
    private double parseCollectionAreaField(String text) {
        double retval = Localization.parseLocalizedDouble(text);
        if (retval <= 0)
            throw new NumberFormatException("Cannot be negative");
        return retval;
    }

    /**
     * Switches to area-in-cm² mode. The mode changes first, even if the text then fails to parse,
     * but the area value and the setCollectionArea call happen only on success. Success validates
     * the step and clears the red mark; failure invalidates the step, paints the field red and
     * keeps the previous area value.
     */
    private void collectionAreaUpdate() {
        enableCollect(true);
        enableFiber(false);
        collectionArea.setCollectionAreaMode(CollectionAreaMode.COLLECTION_AREA_CM2);

        try {
            double area = parseCollectionAreaField(collectionAreaField.getText());
            collectionArea.setAsCollectionAreaCmSquared(area);
            panel.setCollectionArea(collectionArea);
            panel.setValidated(true);
            collectionAreaField.setBackground(Color.white);
        }
        catch (NumberFormatException nfe) {
            panel.setValidated(false);
            collectionAreaField.setBackground(Color.red);
        }
    }

    /**
     * Mirror of collectionAreaUpdate for fiber diameter in microns, with the roles of the two
     * fields swapped.
     */
    private void fiberDiameterUpdate() {
        enableCollect(false);
        enableFiber(true);
        collectionArea.setCollectionAreaMode(CollectionAreaMode.FIBER_DIAMETER_MICRONS);

        try {
            double fiberDiameter = parseCollectionAreaField(fiberDiameterField.getText());
            collectionArea.setAsFiberDiameterMicrons(fiberDiameter);
            panel.setCollectionArea(collectionArea);
            panel.setValidated(true);
            fiberDiameterField.setBackground(Color.white);
        }
        catch (NumberFormatException nfe) {
            panel.setValidated(false);
            fiberDiameterField.setBackground(Color.red);
        }
    }

   /**
    * Integrating-sphere mode takes no input, so both fields are disabled and the step is always
    * validated, with a fixed factor of 1.0.
    */
   private void integratingSphereUpdate() {
        enableCollect(false);
        enableFiber(false);
        collectionArea.setCollectionAreaMode(CollectionAreaMode.INTEGRATING_SPHERE);
        collectionArea.setAsIntegratingSphere(1.0);
        panel.setCollectionArea(collectionArea);
        panel.setValidated(true);
    }
    
    /**
     * Builds the form. The left column stacks the file label, browse button, caption and read-only
     * source text in rows 0–3, the collection-area group in row 5 and the notice label in row 7.
     * previewPanel spans columns 2–3 over rows 0–6 and takes all extra width and height. Listeners
     * only forward to the handler methods below.
     */
    private void initComponents() {

        buttonGroup1 = new ButtonGroup();
        fileLabel = new JLabel();
        browseButton = new JButton();
        jLabel2 = new JLabel();
        previewPanel = new JPanel();
        spectrometerText = new JTextField();
        notifyLabel = new JLabel();
        wirePanel = new JPanel();
        fiberDiameterButton = new JRadioButton();
        integratingSphereButton = new JRadioButton();
        collectionAreaButton = new JRadioButton();
        jPanel1 = new JPanel();
        collectionAreaField = new JFormattedTextField();
        collectLabel = new JLabel();
        jPanel2 = new JPanel();
        fiberDiameterField = new JTextField();
        fiberLabel = new JLabel();

        setPreferredSize(new java.awt.Dimension(490, 361));
        setLayout(new GridBagLayout());

        fileLabel.setText(NbBundle.getMessage(CalibrateLoadPanel.class, "CalibrateLoadPanel.fileLabel.text")); // NOI18N
        GridBagConstraints gridBagConstraints = new GridBagConstraints();
        gridBagConstraints.gridx = 0;
        gridBagConstraints.gridy = 0;
        gridBagConstraints.anchor = GridBagConstraints.WEST;
        gridBagConstraints.insets = new Insets(6, 6, 0, 0);
        add(fileLabel, gridBagConstraints);

        browseButton.setText(NbBundle.getMessage(CalibrateLoadPanel.class, "CalibrateLoadPanel.browseButton.text")); // NOI18N
        browseButton.setToolTipText(NbBundle.getMessage(CalibrateLoadPanel.class, "CalibrateLoadPanel.browseButton.toolTipText")); // NOI18N
        browseButton.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent evt) {
                browseButtonActionPerformed(evt);
            }
        });
        gridBagConstraints = new GridBagConstraints();
        gridBagConstraints.gridx = 0;
        gridBagConstraints.gridy = 1;
        gridBagConstraints.anchor = GridBagConstraints.WEST;
        gridBagConstraints.insets = new Insets(6, 6, 0, 0);
        add(browseButton, gridBagConstraints);

        jLabel2.setText(NbBundle.getMessage(CalibrateLoadPanel.class, "CalibrateLoadPanel.jLabel2.text")); // NOI18N
        gridBagConstraints = new GridBagConstraints();
        gridBagConstraints.gridx = 0;
        gridBagConstraints.gridy = 2;
        gridBagConstraints.anchor = GridBagConstraints.WEST;
        gridBagConstraints.insets = new Insets(18, 6, 0, 0);
        add(jLabel2, gridBagConstraints);

        previewPanel.setBorder(BorderFactory.createTitledBorder(NbBundle.getMessage(CalibrateLoadPanel.class, "CalibrateLoadPanel.previewPanel.border.title"))); // NOI18N
        previewPanel.setLayout(new BorderLayout());
        gridBagConstraints = new GridBagConstraints();
        gridBagConstraints.gridx = 2;
        gridBagConstraints.gridy = 0;
        gridBagConstraints.gridwidth = 2;
        gridBagConstraints.gridheight = 7;
        gridBagConstraints.fill = GridBagConstraints.BOTH;
        gridBagConstraints.anchor = GridBagConstraints.WEST;
        gridBagConstraints.weightx = 1.0;
        gridBagConstraints.weighty = 1.0;
        gridBagConstraints.insets = new Insets(6, 6, 6, 6);
        add(previewPanel, gridBagConstraints);

        // The source field is display-only; the browse handler writes the source name from an
        // irradiance file header into it.
        spectrometerText.setEditable(false);
        spectrometerText.setText(NbBundle.getMessage(CalibrateLoadPanel.class, "CalibrateLoadPanel.spectrometerText.text")); // NOI18N
        spectrometerText.setEnabled(false);
        spectrometerText.setPreferredSize(new java.awt.Dimension(156, 28));
        gridBagConstraints = new GridBagConstraints();
        gridBagConstraints.gridx = 0;
        gridBagConstraints.gridy = 3;
        gridBagConstraints.anchor = GridBagConstraints.WEST;
        gridBagConstraints.insets = new Insets(3, 6, 20, 0);
        add(spectrometerText, gridBagConstraints);

        notifyLabel.setText(NbBundle.getMessage(CalibrateLoadPanel.class, "CalibrateLoadPanel.notifyLabel.text")); // NOI18N
        gridBagConstraints = new GridBagConstraints();
        gridBagConstraints.gridx = 0;
        gridBagConstraints.gridy = 7;
        gridBagConstraints.gridwidth = 2;
        gridBagConstraints.anchor = GridBagConstraints.WEST;
        gridBagConstraints.insets = new Insets(12, 6, 0, 0);
        add(notifyLabel, gridBagConstraints);

        // Inside wirePanel the order from top to bottom is integrating sphere, collection area,
        // its field, fiber diameter, then its field; row 3 holds nothing, so GridBagLayout gives
        // it no height.
        wirePanel.setLayout(new GridBagLayout());

        // The group makes the three mode buttons mutually exclusive.
        buttonGroup1.add(fiberDiameterButton);
        fiberDiameterButton.setText(NbBundle.getMessage(CalibrateLoadPanel.class, "CalibrateLoadPanel.fiberDiameterButton.text")); // NOI18N
        fiberDiameterButton.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent evt) {
                fiberDiameterButtonActionPerformed(evt);
            }
        });
        gridBagConstraints = new GridBagConstraints();
        gridBagConstraints.gridx = 0;
        gridBagConstraints.gridy = 4;
        gridBagConstraints.anchor = GridBagConstraints.WEST;
        wirePanel.add(fiberDiameterButton, gridBagConstraints);

        buttonGroup1.add(integratingSphereButton);
        // Integrating sphere is the default selection, matching the disabled fiber field below;
        // the CollectionArea mode itself is not set here but only by a handler or a file load.
        integratingSphereButton.setSelected(true);
        integratingSphereButton.setText(NbBundle.getMessage(CalibrateLoadPanel.class, "CalibrateLoadPanel.integratingSphereButton.text")); // NOI18N
        integratingSphereButton.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent evt) {
                integratingSphereButtonActionPerformed(evt);
            }
        });
        gridBagConstraints = new GridBagConstraints();
        gridBagConstraints.gridx = 0;
        gridBagConstraints.gridy = 0;
        gridBagConstraints.anchor = GridBagConstraints.WEST;
        wirePanel.add(integratingSphereButton, gridBagConstraints);

        buttonGroup1.add(collectionAreaButton);
        collectionAreaButton.setText(NbBundle.getMessage(CalibrateLoadPanel.class, "CalibrateLoadPanel.collectionAreaButton.text")); // NOI18N
        collectionAreaButton.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent evt) {
                collectionAreaButtonActionPerformed(evt);
            }
        });
        gridBagConstraints = new GridBagConstraints();
        gridBagConstraints.gridx = 0;
        gridBagConstraints.gridy = 1;
        gridBagConstraints.anchor = GridBagConstraints.WEST;
        wirePanel.add(collectionAreaButton, gridBagConstraints);

        // Displays values in scientific notation with three decimals, such as 1.250E-1; the update
        // methods read getText and parse it themselves rather than using the formatter's value.
        collectionAreaField.setFormatterFactory(new DefaultFormatterFactory(new NumberFormatter(new DecimalFormat("0.000E0"))));
        collectionAreaField.setText(NbBundle.getMessage(CalibrateLoadPanel.class, "CalibrateLoadPanel.jFormattedTextField1.text")); // NOI18N
        collectionAreaField.setPreferredSize(new java.awt.Dimension(78, 28));
        // Pressing in the field selects its mode, and every key release re-parses it, so
        // validation follows each keystroke.
        collectionAreaField.addMouseListener(new MouseAdapter() {
            public void mousePressed(MouseEvent evt) {
                collectionAreaFieldMousePressed(evt);
            }
        });
        collectionAreaField.addKeyListener(new KeyAdapter() {
            public void keyReleased(KeyEvent evt) {
                collectionAreaFieldKeyReleased(evt);
            }
        });
        jPanel1.add(collectionAreaField);

        collectLabel.setText(NbBundle.getMessage(CalibrateLoadPanel.class, "CalibrateLoadPanel.collectLabel.text")); // NOI18N
        jPanel1.add(collectLabel);

        gridBagConstraints = new GridBagConstraints();
        gridBagConstraints.gridx = 0;
        gridBagConstraints.gridy = 2;
        wirePanel.add(jPanel1, gridBagConstraints);

        fiberDiameterField.setText(NbBundle.getMessage(CalibrateLoadPanel.class, "CalibrateLoadPanel.fiberDiameterField.text")); // NOI18N
        fiberDiameterField.setEnabled(false);
        fiberDiameterField.setPreferredSize(new java.awt.Dimension(78, 28));
        // Same mouse and key wiring as the area field, routed to the fiber handlers.
        fiberDiameterField.addMouseListener(new MouseAdapter() {
            public void mousePressed(MouseEvent evt) {
                fiberDiameterFieldMousePressed(evt);
            }
        });
        fiberDiameterField.addKeyListener(new KeyAdapter() {
            public void keyReleased(KeyEvent evt) {
                fiberDiameterFieldKeyReleased(evt);
            }
        });
        jPanel2.add(fiberDiameterField);

        fiberLabel.setText(NbBundle.getMessage(CalibrateLoadPanel.class, "CalibrateLoadPanel.fiberLabel.text")); // NOI18N
        jPanel2.add(fiberLabel);

        gridBagConstraints = new GridBagConstraints();
        gridBagConstraints.gridx = 0;
        gridBagConstraints.gridy = 5;
        wirePanel.add(jPanel2, gridBagConstraints);

        // wirePanel sits in the left column at row 5, between the source text and the notice
        // label.
        gridBagConstraints = new GridBagConstraints();
        gridBagConstraints.gridx = 0;
        gridBagConstraints.gridy = 5;
        add(wirePanel, gridBagConstraints);

    }

    private void browseButtonActionPerformed(ActionEvent evt) {
        CalibrationFileBrowse browse = new CalibrationFileBrowse();
        // Opens the chooser in the location DirectoryLists recorded from the last load.
        browse.getFileChooser().setCurrentDirectory(DirectoryLists.getInstance().getCal());
        int retVal = browse.getFileChooser().showOpenDialog(this);

        if (retVal == JFileChooser.APPROVE_OPTION) {
            File file = browse.getFileChooser().getSelectedFile();
            // Cleared only after approval, so cancelling keeps the previous points.
            valueX.clear();
            valueY.clear();

            try {
                BufferedReader input = new BufferedReader(new FileReader(file));

                try {
                    irradCalibration = false;
                    String line = null;
                    int index = 0;
                    String []contentTab = null;
                    while ((line = input.readLine()) != null) {
                        // index counts every line read, blank ones included, so the header
                        // positions are absolute line numbers counted from zero.
                        if (0 == index && line.startsWith("Date")) {
                            irradCalibration = true;
                        }
                        else if (1 == index && irradCalibration) {
                            // The second cell becomes the source name, and a line with no tab
                            // gives "unknown"; only irradiance files update spectrometerText.
                            contentTab = line.split("\t");
                            if (contentTab.length > 1) source = contentTab[1];
                            else source = "unknown";
                            spectrometerText.setText(source);
                        }
                        else if (6 == index && irradCalibration) {
                            contentTab = line.split("\t");
                            // contentTab[0] is the label cell: "Collection..." selects cm²,
                            // "Fiber..." selects microns, and anything else falls back to
                            // integrating sphere with factor 1.0. For example "Collection
                            // area\t0.5" sets an area of 0.5 cm². A value cell that fails to parse
                            // is ignored, so the previous value stays and is shown in the field.
                            if (contentTab[0].startsWith("Collection")) {
                                collectionArea.setCollectionAreaMode(CollectionAreaMode.COLLECTION_AREA_CM2);
                                if (contentTab.length > 1) {
                                    try {
                                        double area = Localization.parseLocalizedDouble(contentTab[1]);
                                        collectionArea.setAsCollectionAreaCmSquared(area);
                                    }
                                    catch (java.lang.NumberFormatException nfe) {}
                                }
                                // Both fields are refreshed so they match collectionArea after the
                                // load, and the radio button and enabled fields follow the mode
                                // read from the file.
                                collectionAreaField.setText(collectionArea.getFormattedCollectionAreaCmSquared());
                                collectionAreaButton.setSelected(true);
                                fiberDiameterField.setText(collectionArea.getFormattedFiberDiameterMicrons());
                                enableCollect(true);
                                enableFiber(false);
                            }
                            else if (contentTab[0].startsWith("Fiber")) {
                                collectionArea.setCollectionAreaMode(CollectionAreaMode.FIBER_DIAMETER_MICRONS);
                                if (contentTab.length > 1) {
                                    try {
                                        double fiberDiameter = Localization.parseLocalizedDouble(contentTab[1]);
                                        collectionArea.setAsFiberDiameterMicrons(fiberDiameter);
                                    }
                                    catch (java.lang.NumberFormatException nfe) {}
                                }
                                fiberDiameterField.setText(collectionArea.getFormattedFiberDiameterMicrons());
                                fiberDiameterButton.setSelected(true);
                                collectionAreaField.setText(collectionArea.getFormattedCollectionAreaCmSquared());
                                enableCollect(false);
                                enableFiber(true);
                            }
                            else {
                                collectionArea.setCollectionAreaMode(CollectionAreaMode.INTEGRATING_SPHERE);
                                collectionArea.setAsIntegratingSphere(1.0);
                                integratingSphereButton.setSelected(true);
                                enableCollect(false);
                                enableFiber(false);
                            }
                            panel.setCollectionArea(collectionArea);
                        }
                        else if (index >= 9 && irradCalibration) {
                            contentTab = line.split("\t");
                            try {
                                if (contentTab.length > 1) {
                                    Double x = Double.valueOf(Localization.parseLocalizedDouble(contentTab[0]));
                                    Double y = Double.valueOf(Localization.parseLocalizedDouble(contentTab[1]));
                                    valueX.add(x);
                                    valueY.add(y);
                                } else {
                                    valueY.add(Double.valueOf(Localization.parseLocalizedDouble(contentTab[0])));
                                }
                            }
                            catch (java.lang.NumberFormatException nfe) {}
                        }
                        else if (!irradCalibration) {
                            // Plain files need two cells per row; header text and single-cell
                            // lines are skipped without notice, either by the length check or by
                            // the caught parse error.
                            contentTab = line.split("\t");
                            try {
                                if (contentTab.length > 1) {
                                    Double x = Double.valueOf(Localization.parseLocalizedDouble(contentTab[0]));
                                    Double y = Double.valueOf(Localization.parseLocalizedDouble(contentTab[1]));
                                    valueX.add(x);
                                    valueY.add(y);
                                }
                            }
                            catch (java.lang.NumberFormatException nfe) {}
                        }
                        index++;
                    }

                    // One or no y value is too little to plot, so the method returns without any
                    // notice; the finally block still records the path and closes the reader.
                    if (valueY.size() <= 1) {
                        return;
                    }
                    // The notice text comes from LampPanel's bundle rather than this class's.
                    notifyLabel.setText(NbBundle.getMessage(LampPanel.class, "SpectraVisualPanel12.notifyLabelB.text")); // NOI18N
                    Double fixY[] = valueY.toArray(new Double[valueY.size()]);
                    Double fixX[];
                    // An empty valueX means every data row had one cell, so the x values come from
                    // the background spectrum.
                    if (valueX.isEmpty()) {
                        fixX = populateX();
                    }else {
                        fixX = valueX.toArray(new Double[valueX.size()]);
                    }
                    // Make sure that the two arrays are the same size before combining them
                    if (fixX.length == fixY.length) {

                        // Each successful load creates a new preview and puts it in the centre of
                        // previewPanel in place of the previous one.
                        if (preview != null) {
                            // The old preview is detached from both previewPanel and ViewManager,
                            // so repeated loads keep only one view node for this panel.
                            previewPanel.remove(preview);
                            ViewManager.remove(vNode.getID());
                        }
                        // The new node draws a two-dimensional graph, and setView binds it to the
                        // preview component just added.
                        vNode = ViewManager.createViewNode("InnerViewCalb", DisplayMethod.TWO_DIMENSIONAL_GRAPH_DISPLAY);

                        preview = new ProcessBottomView();

                        previewPanel.add(preview, BorderLayout.CENTER);
                        vNode.setView(preview);

                        // Unboxes the points into primitive arrays for SpectrumData; the lengths
                        // are equal here, so one loop serves both, reusing index now that reading
                        // is done.
                        double xx[] = new double[fixX.length];
                        double yy[] = new double[fixY.length];
                        for (index = 0; index < fixX.length; index++) {
                            xx[index] = (double) fixX[index];
                            yy[index] = (double) fixY[index];
                        }
                        Data data = new SpectrumData( xx, yy, new Timestamp());
                        // The description always reads "Calibrate:0".
                        data.setDisplayDescription("Calibrate:" + String.valueOf(0));

                        // fileLabel shows the file name only after a successful load. The step
                        // then gets the spectrum with the current collectionArea, and the view is
                        // fed the same data and rescaled to fit it.
                        fileLabel.setText(file.getName());
                        panel.setCalibration(data, collectionArea);
                        vNode.newData(data);
                        preview.scaleGraph();
                    }
                    else {
                        // On a count mismatch the preview, fileLabel and the step's calibration
                        // are left as they were; the user sees both the notice label and a modal
                        // message.
                        notifyLabel.setText(NbBundle.getMessage(LampPanel.class, "SpectraVisualPanel14.notifyLabelB.text")); // NOI18N
                        NotifyDescriptor nd = new NotifyDescriptor.Message(NbBundle.getMessage(LampPanel.class, "SpectraVisualPanel16.notifyLabelB.text"));
                        DialogDisplayer.getDefault().notify(nd);
                    }
                } finally {
                    // Runs on every exit from the read, including the early return and the
                    // mismatch branch, so the next browse starts from what DirectoryLists records
                    // for this file.
                    DirectoryLists.getInstance().setCal(file.getPath());
                    input.close();
                }
            } catch (java.io.IOException ex) {
                // A read error is only printed; points read before it stay in valueX and valueY,
                // but no preview or calibration is produced.
                ex.printStackTrace();
            }
        }
    }

    /**
     * Each mode button only runs the matching update method, which reads its field and reports to
     * the step.
     */
    private void integratingSphereButtonActionPerformed(ActionEvent evt) {
        integratingSphereUpdate();
    }

    private void collectionAreaButtonActionPerformed(ActionEvent evt) {
        collectionAreaUpdate();
    }

    private void fiberDiameterButtonActionPerformed(ActionEvent evt) {
        fiberDiameterUpdate();
    }

    /**
     * Pressing in the field also selects its radio button, keeping the button and the
     * CollectionArea mode in step.
     */
    private void collectionAreaFieldMousePressed(MouseEvent evt) {
        collectionAreaButton.setSelected(true);
        collectionAreaUpdate();
    }

    private void fiberDiameterFieldMousePressed(MouseEvent evt) {
        fiberDiameterButton.setSelected(true);
        fiberDiameterUpdate();
    }

    /**
     * Re-validates on each key release, so the red mark and the step's validated flag follow
     * typing.
     */
    private void fiberDiameterFieldKeyReleased(KeyEvent evt) {
        fiberDiameterUpdate();
    }

    private void collectionAreaFieldKeyReleased(KeyEvent evt) {
        collectionAreaUpdate();
    }

    private JButton browseButton;
    private ButtonGroup buttonGroup1;
    private JLabel collectLabel;
    private JRadioButton collectionAreaButton;
    private JFormattedTextField collectionAreaField;
    private JRadioButton fiberDiameterButton;
    private JTextField fiberDiameterField;
    private JLabel fiberLabel;
    private JLabel fileLabel;
    private JRadioButton integratingSphereButton;
    private JLabel jLabel2;
    private JPanel jPanel1;
    private JPanel jPanel2;
    private JLabel notifyLabel;
    private JPanel previewPanel;
    private JTextField spectrometerText;
    private JPanel wirePanel;

    /**
     * The same instance is edited in place and handed to the step on every change and load, so the
     * step and this panel refer to one object.
     */
    private final CollectionArea collectionArea = new CollectionArea();
    private boolean irradCalibration;
    /**
     * preview and vNode stay null until the first successful load and are replaced together on
     * each later one.
     */
    private ProcessBottomView preview;
    private ViewNode vNode;
    /**
     * Owning step, set by reportWizard.
     */
    private CalibrateLoad panel;
    /**
     * Source name taken from the last irradiance header; plain files leave it unchanged.
     */
    private String source;
    /**
     * Parsed points, visible to the package. They are cleared at each approved browse and filled
     * by the read loop or populateX, and a load is plotted only when both end with the same size.
     */
    List<Double> valueX = new ArrayList<>();
    List<Double> valueY = new ArrayList<>();

}
