/*
 * Swing panel that sets how a file writer node names and places its output files: the format
 * service, the save directory, the base name, a time-stamp or zero-padded counter suffix, and the
 * auto-save schedule held in an embedded frequency panel. The constructor builds the widgets, then
 * finishSetup installs the real spinner range and the service list found through Lookup, checks
 * the save directory and draws a first preview. writeParameters and readParameters move the
 * settings between the widgets and a flat string list in a fixed order: timing entries first, then
 * four trailing fields. Edits to the base name, counter digits, suffix mode or format rebuild the
 * preview text. The public getters hand the current choices to the writer as a FileScheme, a
 * service and a pair of number formats.
 */
package com.ralvadex.oceanview.core.node.algorithms.dialogs.sub;

import com.google.common.collect.Lists;
import com.ralvadex.oceanview.core.node.algorithms.AlgorithmParameters;
import com.ralvadex.oceanview.core.node.algorithms.constant.FileWriterNode;
import com.ralvadex.oceanview.core.node.algorithms.dialogs.AutoSaveFrequencyPanel;
import com.ralvadex.oceanview.core.node.algorithms.time.TimeFilePersist;
import com.ralvadex.oceanview.core.options.OptionPreferences;
import com.ralvadex.oceanview.dataprocessor.files.FileHeaderInfo;
import com.ralvadex.oceanview.dataprocessor.files.FileServiceNameTypes;
import com.ralvadex.oceanview.dataprocessor.files.PaddedFilename;
import com.ralvadex.oceanview.dataprocessor.files.PeriodicUpdateState;
import com.ralvadex.oceanview.dataprocessor.interfaces.FileDataService;
import com.ralvadex.oceanview.dataprocessor.interfaces.FileHeaderData;
import com.ralvadex.oceanview.dataprocessor.interfaces.FileScheme;
import com.ralvadex.oceanview.driverlayer.feature.FileUtilities;
import com.ralvadex.oceanview.driverlayer.files.DirectoryLists;
import com.ralvadex.oceanview.driverlayer.utility.DataPair;

import java.awt.BorderLayout;
import java.awt.Dimension;
import java.awt.Font;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.KeyAdapter;
import java.awt.event.KeyEvent;
import java.io.File;
import java.text.DateFormat;
import java.text.DecimalFormat;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Collection;
import java.util.List;

import javax.swing.BorderFactory;
import javax.swing.ButtonGroup;
import javax.swing.DefaultComboBoxModel;
import javax.swing.JButton;
import javax.swing.JComboBox;
import javax.swing.JFileChooser;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JRadioButton;
import javax.swing.JSpinner;
import javax.swing.JTextField;
import javax.swing.SpinnerNumberModel;
import javax.swing.event.ChangeEvent;
import javax.swing.event.ChangeListener;

import org.openide.util.Lookup;
import org.openide.util.NbBundle;
import org.openide.windows.WindowManager;

public class FileExportConfigSub extends SubControl {

    /**
     * Length of the persisted list. There is one slot per TimeFilePersist constant for the
     * auto-save timing, then the directory, service name, padding digits and base name. With N
     * constants, indices 0 to N-1 hold timing and N to N+3 hold those four fields, so the total is
     * N+4.
     */
    private static final int VALUES_TO_PERSIST = TimeFilePersist.values().length + 4;
    /**
     * Embedded auto-save frequency panel. It owns the timing values kept in the first slots of the
     * persisted list, and finishSetup places it inside saveOptionsPanel.
     */
    private final AutoSaveFrequencyPanel savePanel;
    /**
     * File format services found through Lookup. This list fills the combo and is searched by name
     * whenever a combo entry must be matched back to its service.
     */
    private Collection<? extends FileDataService> services;
    /**
     * Service currently selected. Its extension ends both the preview and the FileScheme. It is
     * set in finishSetup, by combo changes and by restoreReadings.
     */
    private FileDataService fileService;
    /**
     * Writer node this panel configures; readParameters passes the apply flag to it.
     */
    private final FileWriterNode writer;

    /**
     * Creates new form FileExportConfigSub
     *
     * @param writer, handle to the File Writer
     */
    public FileExportConfigSub(final FileWriterNode writer) {
        // Created before initComponents and finishSetup run, because finishSetup adds it to
        // saveOptionsPanel.
        savePanel = new AutoSaveFrequencyPanel();
        this.writer = writer;
        // Must run before finishSetup, which replaces the spinner and combo models built here and
        // reads the widgets to draw the preview.
        initComponents();
        finishSetup();
    }

    @Override
    public void writeParameters(AlgorithmParameters values) {
        // Stored even when the list is too short to restore, so a later readParameters writes into
        // this same object.
        this.values = values;
        //Nothing set yet
        if (values.getSize() < VALUES_TO_PERSIST) {
            return;
        }
        //File persist readings
        restoreReadings();
    }

    /**
     * Rewrites the value list from the widgets and rebuilds the visible list with one true flag
     * per persisted slot. It then forwards apply to the writer and returns the same parameters
     * object it was given.
     */
    @Override
    public AlgorithmParameters readParameters(final boolean apply) {
        //File persist readings
        gatherReadings();
        //Build the visible column
        values.getVisible().clear();
        // Rebuilt from scratch so it holds exactly VALUES_TO_PERSIST flags, however many it held
        // before.
        for (int index = 0; index < VALUES_TO_PERSIST; index++) {
            values.getVisible().add(true);
        }
        writer.setApplyState(apply);
        return values;
    }

    /**
     * Reads the slots back in the order gatherReadings writes them: timing, directory, service
     * name, padding digits, base name. Matching the saved name against the live services sets
     * fileService directly, so the preview uses the saved format's extension.
     */
    private void restoreReadings() {
        //check for default values
        if (values.getValue().get(0).equals("")) {
            return;
        }
        // length is both the size of the timing block and, after it, the running index of the
        // trailing fields. It is pre-incremented for each field, so with N timing entries the
        // directory is read at N, the service name at N+1, the padding at N+2 and the base name at
        // N+3.
        int length = TimeFilePersist.values().length;
        String[] vals = new String[length];
        //Break out Time
        List<List<String>> partial = Lists.partition(values.getValue(), length);
        //Set the time and trigger state
        savePanel.getFrequencyPersist().applyValues(partial.get(0));
        //directory
        directoryLabel.setText(values.getValue().get(length));
        //filetype
        String serviceName = values.getValue().get(++length);
        // Lookup is queried again so the saved name is matched against the services registered
        // now. If none matches, fileService keeps its previous value. With duplicate names the
        // last match in iteration order wins.
        services = Lookup.getDefault().lookupAll(FileDataService.class);
        for (FileDataService file : services) {
            if (file.getServiceName().equals(serviceName)) {
                fileService = file;
            }
        }
        //combo
        fileTypeComboBox.getModel().setSelectedItem(serviceName);
        //digits
        paddingDigitsSpinner.setValue(new Integer(values.getValue().get(++length)));
        //base name
        baseNameTextField.setText(values.getValue().get(++length));
        // Redrawn only after every field is restored, so the preview shows the saved base name,
        // padding and service together.
        updateFilenamePreview();
    }

    /**
     * Produces the list that restoreReadings consumes. It holds the timing values from the
     * frequency panel, then the directory text, the selected service name, the padding digits as
     * text and the base name as typed. A change to this order needs the same change in
     * restoreReadings and in VALUES_TO_PERSIST.
     */
    private void gatherReadings() {
        // The list is emptied and then replaced by the frequency panel's returned list. The four
        // trailing fields are appended to that new list, not to the cleared one.
        values.getValue().clear();
        //get the times
        values.setValue(savePanel.getFrequencyPersist().returnValues());
        //directory
        values.getValue().add(directoryLabel.getText());
        //get filetype name
         values.getValue().add((String)fileTypeComboBox.getModel().getSelectedItem());
        //get padding digit spinner value
        values.getValue().add(paddingDigitsSpinner.getValue().toString());
        //get base name
        values.getValue().add(baseNameTextField.getText());
    }

    /**
     * This method is called from within the constructor to Initialize the form.
     * WARNING: Do NOT modify this code. The content of this method is always
     * regenerated by the Form Editor.
     */
    // <editor-fold defaultstate="collapsed" desc=" Generated Code ">//GEN-BEGIN:initComponents
    private void initComponents() {

        buttonGroup1 = new ButtonGroup();
        fileOptionsPanel = new JPanel();
        fileFormatPanel = new JPanel();
        baseFilenameLabel = new JLabel();
        fileTypeComboBox = new JComboBox<>();
        saveDirectoryPanel = new JPanel();
        saveDirectoryLabel = new JLabel();
        saveBrowseButton = new JButton();
        directoryLabel = new JLabel();
        decorationPanel = new JPanel();
        baseNamePanel = new JPanel();
        jLabel1 = new JLabel();
        baseNameTextField = new JTextField();
        filenamePanel = new JPanel();
        paddingDigitsLabel = new JLabel();
        paddingDigitsSpinner = new JSpinner();
        timeStampRadio = new JRadioButton();
        countRadio = new JRadioButton();
        examplePanel = new JPanel();
        previewLabel = new JLabel();
        previewField = new JTextField();
        saveOptionsPanel = new JPanel();

        // This panel is a one-row grid: the file options at column 0 and the auto-save holder at
        // column 1.
        setLayout(new GridBagLayout());

        fileOptionsPanel.setBorder(BorderFactory.createTitledBorder(NbBundle.getMessage(FileExportConfigSub.class, "FileExportConfigPanel.fileOptionsPanel.text"))); // NOI18N
        fileOptionsPanel.setMinimumSize(new Dimension(350, 230));
        fileOptionsPanel.setPreferredSize(new Dimension(400, 264));
        fileOptionsPanel.setLayout(new GridBagLayout());

        fileFormatPanel.setMinimumSize(new Dimension(200, 22));
        fileFormatPanel.setPreferredSize(new Dimension(300, 48));
        fileFormatPanel.setLayout(new GridBagLayout());

        baseFilenameLabel.setText(NbBundle.getMessage(FileExportConfigSub.class, "FileExportConfigPanel.baseFilenameLabel.text")); // NOI18N
        GridBagConstraints gridBagConstraints = new GridBagConstraints();
        gridBagConstraints.gridx = 0;
        gridBagConstraints.gridy = 0;
        gridBagConstraints.anchor = GridBagConstraints.WEST;
        gridBagConstraints.insets = new Insets(0, 0, 0, 10);
        fileFormatPanel.add(baseFilenameLabel, gridBagConstraints);

        // Placeholder entries only; finishSetup installs a model holding the real service names.
        fileTypeComboBox.setModel(new DefaultComboBoxModel<>(new String[] { "Item 1", "item 2" }));
        fileTypeComboBox.setMinimumSize(new Dimension(200, 22));
        fileTypeComboBox.setPreferredSize(new Dimension(200, 22));
        // The listener is registered after the placeholder model is set, so installing that model
        // never reaches fileTypeComboBoxActionPerformed.
        fileTypeComboBox.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent evt) {
                fileTypeComboBoxActionPerformed(evt);
            }
        });
        gridBagConstraints = new GridBagConstraints();
        gridBagConstraints.gridx = 1;
        gridBagConstraints.gridy = 0;
        gridBagConstraints.anchor = GridBagConstraints.WEST;
        gridBagConstraints.insets = new Insets(0, 0, 0, 10);
        fileFormatPanel.add(fileTypeComboBox, gridBagConstraints);

        gridBagConstraints = new GridBagConstraints();
        gridBagConstraints.gridx = 0;
        gridBagConstraints.gridy = 0;
        gridBagConstraints.fill = GridBagConstraints.HORIZONTAL;
        gridBagConstraints.anchor = GridBagConstraints.WEST;
        gridBagConstraints.weightx = 1.0;
        gridBagConstraints.insets = new Insets(0, 5, 0, 5);
        fileOptionsPanel.add(fileFormatPanel, gridBagConstraints);

        saveDirectoryPanel.setPreferredSize(new Dimension(406, 48));
        saveDirectoryPanel.setLayout(new GridBagLayout());

        saveDirectoryLabel.setText(NbBundle.getMessage(FileExportConfigSub.class, "FileExportConfigPanel.saveDirectoryLabel.text")); // NOI18N
        gridBagConstraints = new GridBagConstraints();
        gridBagConstraints.gridx = 0;
        gridBagConstraints.gridy = 0;
        gridBagConstraints.anchor = GridBagConstraints.WEST;
        gridBagConstraints.insets = new Insets(0, 0, 0, 10);
        saveDirectoryPanel.add(saveDirectoryLabel, gridBagConstraints);

        saveBrowseButton.setText("..."); // NOI18N
        saveBrowseButton.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent evt) {
                saveBrowseButtonActionPerformed(evt);
            }
        });
        gridBagConstraints = new GridBagConstraints();
        gridBagConstraints.gridx = 1;
        gridBagConstraints.gridy = 0;
        gridBagConstraints.anchor = GridBagConstraints.WEST;
        gridBagConstraints.insets = new Insets(0, 0, 0, 10);
        saveDirectoryPanel.add(saveBrowseButton, gridBagConstraints);

        // directoryLabel is fixed at 300 pixels wide, so a long path may be cut short on screen.
        // getDirectory and getFileScheme still read the full label text.
        directoryLabel.setFont(new Font("Lucida Grande", 0, 10)); // NOI18N
        directoryLabel.setMaximumSize(new Dimension(300, 14));
        directoryLabel.setMinimumSize(new Dimension(300, 14));
        directoryLabel.setPreferredSize(new Dimension(300, 14));
        gridBagConstraints = new GridBagConstraints();
        gridBagConstraints.gridx = 0;
        gridBagConstraints.gridy = 1;
        gridBagConstraints.gridwidth = 2;
        gridBagConstraints.fill = GridBagConstraints.HORIZONTAL;
        gridBagConstraints.anchor = GridBagConstraints.WEST;
        saveDirectoryPanel.add(directoryLabel, gridBagConstraints);

        gridBagConstraints = new GridBagConstraints();
        gridBagConstraints.gridx = 0;
        gridBagConstraints.gridy = 1;
        gridBagConstraints.fill = GridBagConstraints.HORIZONTAL;
        gridBagConstraints.anchor = GridBagConstraints.WEST;
        gridBagConstraints.weightx = 1.0;
        gridBagConstraints.insets = new Insets(5, 5, 0, 5);
        fileOptionsPanel.add(saveDirectoryPanel, gridBagConstraints);

        decorationPanel.setBorder(BorderFactory.createTitledBorder(NbBundle.getMessage(FileExportConfigSub.class, "FileExportConfigPanel.decorationPanel.text"))); // NOI18N
        decorationPanel.setLayout(new GridBagLayout());

        baseNamePanel.setLayout(new GridBagLayout());

        jLabel1.setText(NbBundle.getMessage(FileExportConfigSub.class, "FileExportConfigPanel.jLabel1.text")); // NOI18N
        gridBagConstraints = new GridBagConstraints();
        gridBagConstraints.gridx = 0;
        gridBagConstraints.gridy = 0;
        gridBagConstraints.fill = GridBagConstraints.HORIZONTAL;
        gridBagConstraints.anchor = GridBagConstraints.WEST;
        gridBagConstraints.insets = new Insets(0, 5, 10, 10);
        baseNamePanel.add(jLabel1, gridBagConstraints);

        baseNameTextField.setMinimumSize(new Dimension(14, 22));
        baseNameTextField.setPreferredSize(new Dimension(170, 22));
        // Uses key release rather than key press, so the field already holds the new character
        // when the preview is rebuilt.
        baseNameTextField.addKeyListener(new KeyAdapter() {
            public void keyReleased(KeyEvent evt) {
                baseNameTextFieldKeyReleased(evt);
            }
        });
        gridBagConstraints = new GridBagConstraints();
        gridBagConstraints.gridx = 1;
        gridBagConstraints.gridy = 0;
        gridBagConstraints.fill = GridBagConstraints.HORIZONTAL;
        gridBagConstraints.anchor = GridBagConstraints.WEST;
        gridBagConstraints.insets = new Insets(0, 0, 10, 0);
        baseNamePanel.add(baseNameTextField, gridBagConstraints);

        gridBagConstraints = new GridBagConstraints();
        gridBagConstraints.gridx = 0;
        gridBagConstraints.gridy = 0;
        gridBagConstraints.fill = GridBagConstraints.HORIZONTAL;
        gridBagConstraints.anchor = GridBagConstraints.WEST;
        gridBagConstraints.weightx = 1.0;
        gridBagConstraints.insets = new Insets(5, 0, 0, 0);
        decorationPanel.add(baseNamePanel, gridBagConstraints);

        filenamePanel.setBorder(BorderFactory.createTitledBorder(NbBundle.getMessage(FileExportConfigSub.class, "FileExportConfigPanel.filenamePanel.text"))); // NOI18N
        filenamePanel.setPreferredSize(new Dimension(320, 96));
        filenamePanel.setLayout(new GridBagLayout());

        paddingDigitsLabel.setText(NbBundle.getMessage(FileExportConfigSub.class, "FileExportConfigPanel.paddingDigitsLabel.text")); // NOI18N
        gridBagConstraints = new GridBagConstraints();
        gridBagConstraints.gridx = 0;
        gridBagConstraints.gridy = 3;
        gridBagConstraints.fill = GridBagConstraints.HORIZONTAL;
        gridBagConstraints.anchor = GridBagConstraints.EAST;
        gridBagConstraints.insets = new Insets(0, 5, 10, 3);
        filenamePanel.add(paddingDigitsLabel, gridBagConstraints);

        // Design-time model with default 5 and range 0 to 9; finishSetup replaces it with a range
        // of 1 to 15.
        paddingDigitsSpinner.setModel(new SpinnerNumberModel(5, 0, 9, 1));
        paddingDigitsSpinner.setMinimumSize(new Dimension(40, 22));
        paddingDigitsSpinner.setPreferredSize(new Dimension(50, 22));
        // Any value change rebuilds the preview, including the setValue made by restoreReadings.
        paddingDigitsSpinner.addChangeListener(new ChangeListener() {
            public void stateChanged(ChangeEvent evt) {
                paddingDigitsSpinnerStateChanged(evt);
            }
        });
        gridBagConstraints = new GridBagConstraints();
        gridBagConstraints.gridx = 1;
        gridBagConstraints.gridy = 3;
        gridBagConstraints.anchor = GridBagConstraints.WEST;
        gridBagConstraints.insets = new Insets(0, 0, 10, 0);
        filenamePanel.add(paddingDigitsSpinner, gridBagConstraints);

        // Both radios share buttonGroup1, so selecting one clears the other. Time stamp starts
        // selected, and finishSetup applies the disabled-spinner state that goes with it.
        buttonGroup1.add(timeStampRadio);
        timeStampRadio.setSelected(true);
        timeStampRadio.setText(NbBundle.getMessage(FileExportConfigSub.class, "FileExportConfigPanel.timeStampRadio.text")); // NOI18N
        timeStampRadio.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent evt) {
                timeStampRadioActionPerformed(evt);
            }
        });
        filenamePanel.add(timeStampRadio, new GridBagConstraints());

        buttonGroup1.add(countRadio);
        countRadio.setText(NbBundle.getMessage(FileExportConfigSub.class, "FileExportConfigPanel.countRadio.text")); // NOI18N
        countRadio.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent evt) {
                countRadioActionPerformed(evt);
            }
        });
        filenamePanel.add(countRadio, new GridBagConstraints());

        gridBagConstraints = new GridBagConstraints();
        gridBagConstraints.gridx = 0;
        gridBagConstraints.gridy = 1;
        gridBagConstraints.fill = GridBagConstraints.HORIZONTAL;
        gridBagConstraints.insets = new Insets(5, 5, 0, 5);
        decorationPanel.add(filenamePanel, gridBagConstraints);

        filenamePanel.getAccessibleContext().setAccessibleName(NbBundle.getMessage(FileExportConfigSub.class, "FileExportConfigPanel.filenamePanel.text")); // NOI18N

        gridBagConstraints = new GridBagConstraints();
        gridBagConstraints.gridx = 0;
        gridBagConstraints.gridy = 2;
        gridBagConstraints.fill = GridBagConstraints.HORIZONTAL;
        gridBagConstraints.anchor = GridBagConstraints.WEST;
        gridBagConstraints.insets = new Insets(10, 0, 0, 0);
        fileOptionsPanel.add(decorationPanel, gridBagConstraints);

        decorationPanel.getAccessibleContext().setAccessibleName(NbBundle.getMessage(FileExportConfigSub.class, "FileExportConfigPanel.decorationPanel.text")); // NOI18N

        examplePanel.setLayout(new GridBagLayout());

        previewLabel.setText(NbBundle.getMessage(FileExportConfigSub.class, "FileExportConfigPanel.previewLabel.text")); // NOI18N
        gridBagConstraints = new GridBagConstraints();
        gridBagConstraints.gridx = 0;
        gridBagConstraints.gridy = 2;
        gridBagConstraints.fill = GridBagConstraints.HORIZONTAL;
        gridBagConstraints.anchor = GridBagConstraints.EAST;
        gridBagConstraints.insets = new Insets(0, 10, 0, 0);
        examplePanel.add(previewLabel, gridBagConstraints);

        // Read-only for the user; only updateFilenamePreview writes it.
        previewField.setEditable(false);
        previewField.setMinimumSize(new Dimension(150, 22));
        previewField.setPreferredSize(new Dimension(200, 22));
        gridBagConstraints = new GridBagConstraints();
        gridBagConstraints.gridx = 1;
        gridBagConstraints.gridy = 2;
        gridBagConstraints.fill = GridBagConstraints.HORIZONTAL;
        gridBagConstraints.anchor = GridBagConstraints.WEST;
        gridBagConstraints.weightx = 1.0;
        gridBagConstraints.insets = new Insets(0, 10, 0, 10);
        examplePanel.add(previewField, gridBagConstraints);

        gridBagConstraints = new GridBagConstraints();
        gridBagConstraints.gridx = 0;
        gridBagConstraints.gridy = 3;
        gridBagConstraints.fill = GridBagConstraints.HORIZONTAL;
        gridBagConstraints.anchor = GridBagConstraints.WEST;
        gridBagConstraints.insets = new Insets(10, 0, 0, 0);
        fileOptionsPanel.add(examplePanel, gridBagConstraints);

        gridBagConstraints = new GridBagConstraints();
        gridBagConstraints.gridx = 0;
        gridBagConstraints.gridy = 0;
        gridBagConstraints.fill = GridBagConstraints.BOTH;
        gridBagConstraints.anchor = GridBagConstraints.WEST;
        add(fileOptionsPanel, gridBagConstraints);

        fileOptionsPanel.getAccessibleContext().setAccessibleName(NbBundle.getMessage(FileExportConfigSub.class, "FileExportConfigPanel.fileOptionsPanel.text")); // NOI18N

        // Left empty here; finishSetup adds savePanel to this BorderLayout holder, where it lands
        // in the centre.
        saveOptionsPanel.setBorder(BorderFactory.createTitledBorder(NbBundle.getMessage(FileExportConfigSub.class, "FileExportConfigPanel.saveOptionsPanel.text"))); // NOI18N
        saveOptionsPanel.setLayout(new BorderLayout());
        gridBagConstraints = new GridBagConstraints();
        gridBagConstraints.gridx = 1;
        gridBagConstraints.gridy = 0;
        gridBagConstraints.fill = GridBagConstraints.HORIZONTAL;
        gridBagConstraints.anchor = GridBagConstraints.WEST;
        add(saveOptionsPanel, gridBagConstraints);
    }// </editor-fold>//GEN-END:initComponents

    private void paddingDigitsSpinnerStateChanged(ChangeEvent evt) {//GEN-FIRST:event_paddingDigitsSpinnerStateChanged
        updateFilenamePreview();
    }//GEN-LAST:event_paddingDigitsSpinnerStateChanged

    /**
     * Opens a chooser limited to directories, starting at the shared continue-save directory so it
     * begins where the last export went. Cancelling or closing the dialog leaves both the label
     * and the shared directory unchanged.
     */
    private void saveBrowseButtonActionPerformed(ActionEvent evt) {//GEN-FIRST:event_saveBrowseButtonActionPerformed
        final JFileChooser fileChooser = new JFileChooser();
        fileChooser.setFileSelectionMode(JFileChooser.DIRECTORIES_ONLY);
        fileChooser.setCurrentDirectory(DirectoryLists.getInstance().getContinueSaveDir());
        // Reloads the chooser's look-and-feel delegate before it is shown.
        fileChooser.updateUI();
        if (fileChooser.showOpenDialog(WindowManager.getDefault().getMainWindow()) == JFileChooser.APPROVE_OPTION) {
            final File file = fileChooser.getSelectedFile();
            // Stores the choice in DirectoryLists, so later choosers and verifyDirectoryExist
            // start from it.
            DirectoryLists.getInstance().setContinueSaveDir(file.getPath());
            directoryLabel.setText(file.getAbsolutePath());
        }
    }//GEN-LAST:event_saveBrowseButtonActionPerformed

    /**
     * Maps the selected name back to its service by comparing names. The time-series scheme calls
     * savePanel.modifyEvents(false), and any other scheme calls it with true. The preview is
     * redrawn only when a service matches, so an unmatched name changes nothing.
     */
    private void fileTypeComboBoxActionPerformed(ActionEvent evt) {//GEN-FIRST:event_fileTypeComboBoxActionPerformed
        for (FileDataService file : services) {
            if (file.getServiceName().equals(fileTypeComboBox.getSelectedItem())) {
                fileService = file;
                if ((fileService.getServiceName()).equals(FileServiceNameTypes.getFILE_SCHEME_TIME_SERIES())) {
                    savePanel.modifyEvents(false);
                } else {
                    savePanel.modifyEvents(true);
                }
                updateFilenamePreview();
            }
        }

    }//GEN-LAST:event_fileTypeComboBoxActionPerformed

    private void baseNameTextFieldKeyReleased(KeyEvent evt) {//GEN-FIRST:event_baseNameTextFieldKeyReleased
        updateFilenamePreview();
    }//GEN-LAST:event_baseNameTextFieldKeyReleased

    /**
     * The event is never read, which is why finishSetup can pass null to apply the initial
     * time-stamp state.
     */
    private void timeStampRadioActionPerformed(ActionEvent evt) {// <editor-fold defaultstate="collapsed"
        //GEN-FIRST:event_timeStampRadioActionPerformed
        if (timeStampRadio.isSelected()) {
            // Padding digits only shape the counter suffix, so they are greyed out in time-stamp
            // mode. The spinner keeps its value while disabled.
            paddingDigitsLabel.setEnabled(false);
            paddingDigitsSpinner.setEnabled(false);
        }
        updateFilenamePreview();
    }// </editor-fold>//GEN-LAST:event_timeStampRadioActionPerformed

    private void countRadioActionPerformed(ActionEvent evt) {// <editor-fold defaultstate="collapsed"
        //GEN-FIRST:event_countRadioActionPerformed
        if (countRadio.isSelected()) {
            // Re-enables the padding controls that time-stamp mode greyed out.
            paddingDigitsLabel.setEnabled(true);
            paddingDigitsSpinner.setEnabled(true);
        }
        updateFilenamePreview();
    }// </editor-fold>//GEN-LAST:event_countRadioActionPerformed

    /**
     * Variables declaration - do not modify//GEN-BEGIN:variables
     */
    private ButtonGroup buttonGroup1;
    private JLabel baseFilenameLabel;
    private JPanel baseNamePanel;
    private JTextField baseNameTextField;
    private JRadioButton countRadio;
    private JPanel decorationPanel;
    private JLabel directoryLabel;
    private JPanel examplePanel;
    private JPanel fileFormatPanel;
    private JPanel fileOptionsPanel;
    /**
     * Raw-typed combo. Its entries are service name strings, which gatherReadings casts back to
     * String.
     */
    private JComboBox fileTypeComboBox;
    private JPanel filenamePanel;
    private JLabel jLabel1;
    private JLabel paddingDigitsLabel;
    private JSpinner paddingDigitsSpinner;
    private JTextField previewField;
    private JLabel previewLabel;
    private JButton saveBrowseButton;
    private JLabel saveDirectoryLabel;
    private JPanel saveDirectoryPanel;
    private JPanel saveOptionsPanel;
    private JRadioButton timeStampRadio;
    // End of variables declaration//GEN-END:variables

    private void finishSetup() {
        // Puts the frequency panel in its holder. The padding spinner model is then swapped for
        // default 5 with a range of 1 to 15.
        saveOptionsPanel.add(savePanel);
        //spinner
        paddingDigitsSpinner.setModel(new SpinnerNumberModel(5, 1, 15, 1));
        //list
        services = Lookup.getDefault().lookupAll(FileDataService.class);
        final List<String> fileCombos = new ArrayList<>();
        for (FileDataService file : services) {
            fileCombos.add(file.getServiceName());
            // Ends up as the first service in lookup order, matching the combo's initial selection,
            // so the preview has an extension source.
            // With no registered services fileService stays null, and updateFilenamePreview
            // dereferences it.
            if (null == fileService) {
                fileService = file;
            }
        }
        // DefaultComboBoxModel built from an array selects its first entry when the array is not
        // empty. With no services the combo is empty and has no selection.
        fileTypeComboBox.setModel(new DefaultComboBoxModel(fileCombos.toArray()));
        //Verify directory exists
        verifyDirectoryExist();
        //set the display
        timeStampRadioActionPerformed(null);
        //force it to populate
        updateFilenamePreview();
    }

    /**
     * Builds a sample name from the base name plus an underscore when one is given, the bundle's
     * preview text, a time-stamp or counter suffix, and the service extension. For example, base
     * name run with 5 padding digits gives run_, then the preview text, then 01234, then the
     * extension. fileService must be set before this runs.
     */
    private void updateFilenamePreview() {
        final String baseName = baseNameTextField.getText();
        final String fileName = NbBundle.getMessage(FileExportConfigSub.class, "FileExportConfigPanel.file.preview");
        StringBuilder sb = new StringBuilder();
        // An empty base name adds no underscore, so the name starts directly with the preview
        // text.
        if (null != baseName) {
            if (!baseName.equals("")) {
                sb.append(baseName);
                sb.append('_');
            }
        }
        sb.append(fileName);

        if (timeStampRadio.isSelected()) {
            // Formats the current clock, so the time-stamp preview changes each time it is
            // redrawn. DateFormat.format accepts the double because it takes any Number as
            // milliseconds.
            DateFormat timeFormat = new SimpleDateFormat("HH-mm-ss-SSS");
            double time = System.currentTimeMillis();
            sb.append(timeFormat.format(time));
        } else {
            String format = new String();
            // The pattern is one zero per digit, so the sample number is left-padded to exactly
            // that width.
            int digits = ((Number) paddingDigitsSpinner.getValue()).intValue();
            for (int i = 0; i < digits; i++) {
                format += "0";
            }
            DecimalFormat paddingFormat = new DecimalFormat(format);
            //get the digits placed by the user and create a sample file number
            double sampleNumber = 0.0123456789;
            // Shifting 0.0123456789 by the digit count gives a sample that always starts with a
            // zero. With 5 digits, 1234.56789 truncates to 1234 and prints as 01234. With 2
            // digits, 1.23 truncates to 1 and prints as 01.
            long sampleInt = (long) (sampleNumber * Math.pow(10, digits));
            sb.append(paddingFormat.format(sampleInt));
        }
        // The extension is appended exactly as the service returns it, with no separator added
        // here.
        sb.append(fileService.getExtention());
        previewField.setText(sb.toString());
    }

    /**
     * Delegates to the frequency panel, which owns the auto-save trigger state.
     */
    public PeriodicUpdateState getUpdateState() {
        return (savePanel.getUpdateState());
    }

    /**
     * Returns the spinner value in either suffix mode, since the spinner keeps its value while
     * disabled.
     */
    public int getPaddingLength() {
        return (((Number) paddingDigitsSpinner.getValue()).intValue());
    }

    public boolean getTimeStamp() {
        if (timeStampRadio.isSelected()) {
            return (true);
        }
        return (false);
    }

    /**
     * Trims surrounding whitespace, whereas getFileScheme and gatherReadings take the field text
     * as typed.
     */
    public String getBaseName() {
        return (baseNameTextField.getText().trim());
    }

    /**
     * If the continue-save directory is missing or is not a directory, falls back to
     * FileUtilities.records(), creates that folder with a single-level mkdir when absent, and
     * makes it the new continue-save directory. It runs from finishSetup before any restore, so
     * restoreReadings may later overwrite the label with the saved path without checking it.
     */
    public void verifyDirectoryExist() {
        String directory = DirectoryLists.getInstance().getContinueSaveDir().getAbsolutePath().trim();
        File f = new File(directory);
        if (!f.exists() || !f.isDirectory()) {
            directory = FileUtilities.records();
            f = new File(directory);
            if (!f.exists() || !f.isDirectory()) {
                f.mkdir();
            }
            DirectoryLists.getInstance().setContinueSaveDir(directory);
        }
        directoryLabel.setText(directory);
    }

    /**
     * The label text holds the chosen directory, whether it came from the chooser, this check or a
     * restore.
     */
    public File getDirectory() {
        final File retval = new File(directoryLabel.getText());
        return (retval);
    }

    /**
     * Takes a snapshot of the widgets at call time. Padding digits are included even in time-stamp
     * mode, and the extension comes from the selected service.
     */
    public FileScheme getFileScheme() {
        final PaddedFilename retval = new PaddedFilename();
        retval.setDirectory(directoryLabel.getText());
        retval.setBaseName(baseNameTextField.getText());
        retval.setPaddingDigits(getPaddingLength());
        retval.setTimeStampPadding(timeStampRadio.isSelected());
        retval.setExtension(fileService.getExtention());
        retval.setNumberFormat(getNumberFormat());
        return (retval);
    }

    /**
     * Returns a newly constructed FileHeaderInfo on every call; nothing from the panel is copied
     * into it.
     */
    public FileHeaderData getFileHeaderData() {
        FileHeaderInfo retval = new FileHeaderInfo();
        return (retval);
    }

    public FileDataService getFileService() {
        return (fileService);
    }

    /**
     * Pairs the intensity format with the axis format from preferences, falling back to a default
     * pattern for each when its preference is null. For example, 12345.678 prints as 1.235E4 with
     * 0.###E0 and as 12345.678 with 0.###.
     */
    public DataPair<DecimalFormat, DecimalFormat> getNumberFormat() {
        DecimalFormat calFormat;
        // Preferences are read on every call rather than cached, so each scheme built uses the
        // formats current at that moment.
        String value = Lookup.getDefault().lookup(OptionPreferences.class).getIntensityFormat();
        if (null == value) {
            calFormat = new DecimalFormat("0.###E0");
        } else {
            calFormat = new DecimalFormat(value);
        }
        DecimalFormat wlFormat;
        value = Lookup.getDefault().lookup(OptionPreferences.class).getAxisFormat();
        if (null == value) {
            wlFormat = new DecimalFormat("0.###");
        } else {
            wlFormat = new DecimalFormat(value);
        }
        // The intensity format is the first element of the pair and the axis format the second.
        return (new DataPair(calFormat, wlFormat));
    }

    /**
     * Empty: this panel needs no view refresh or enable step beyond its own listeners.
     */
    @Override
    public void updateControlView() {
    }

    @Override
    public void enableParameters(boolean enable) {
    }

}
