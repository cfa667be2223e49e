/*
 * Swing panel for a match-library algorithm step that shows a graph of the algorithm's data and
 * loads spectrum text files into it. At construction it builds a small chain, from the listener's
 * source algorithm node through a NodeLink into an inner two-dimensional graph view node, and
 * shows that view in the viewer panel. Two private readers parse tab-separated spectrum files into
 * x and y arrays and hand them to the listener. After a complete read they record the path and
 * refresh the inner view. A file button lets the user pick an archive and unzip it into a
 * directory under the shared location.
 */
package com.ralvadex.oceanview.core.node.algorithms.dialogs;

import com.ralvadex.oceanview.core.files.PatternMatchBrowse;
import com.ralvadex.oceanview.core.managers.ViewManager;
import com.ralvadex.oceanview.core.node.algorithms.AlgorithmNode;
import com.ralvadex.oceanview.core.node.algorithms.listeners.FileControlListener;
import com.ralvadex.oceanview.core.node.view.ProcessBottomView;
import com.ralvadex.oceanview.core.node.view.ViewNode;
import com.ralvadex.oceanview.core.persistence.ZipUtility;
import com.ralvadex.oceanview.core.ui.ImagePreferences;
import com.ralvadex.oceanview.dataprocessor.listener.DataInputChangeListener;
import com.ralvadex.oceanview.dataprocessor.manager.DataInputManager;
import com.ralvadex.oceanview.dataprocessor.node.processing.NodeLink;
import com.ralvadex.oceanview.driverlayer.constants.DisplayMethod;
import com.ralvadex.oceanview.driverlayer.constants.XAxisUnit;
import com.ralvadex.oceanview.driverlayer.feature.FileUtilities;
import com.ralvadex.oceanview.driverlayer.files.DirectoryLists;
import com.ralvadex.ooiutils.localization.Localization;

import java.awt.BorderLayout;
import java.io.BufferedReader;
import java.io.File;
import java.io.FileReader;
import java.io.IOException;
import java.util.ArrayList;
import java.util.List;
import java.util.logging.Logger;

import javax.swing.JFileChooser;
import javax.swing.JOptionPane;
import javax.swing.JPanel;

import org.openide.util.HelpCtx;

public class MatchLibraryControl extends JPanel implements DataInputChangeListener, HelpCtx.Provider {

    /**
     * Supplies the source algorithm node and help context, and receives parsed values, the axis
     * unit and the displayed file name.
     */
    private FileControlListener listener;
    
    /**
     * Graph panel attached to vNode and placed in the center of viewerPanel by loadControl.
     */
    private ProcessBottomView viewPanelBelow;
    private boolean viewToggle;
    /**
     * Inner view node created in loadControl; loadViewData dereferences it, so it must not be
     * called before construction finishes.
     */
    private ViewNode vNode;
    /**
     * Set by ocean_view when the first line starts with "Date"; that read then skips the leading
     * header lines.
     */
    private boolean irradCalibration;
    /**
     * Becomes true once a line with two or more tab fields is read; from then on single-field
     * lines add a 0.0 y value to keep the columns paired.
     */
    private boolean dualAxis;
    
    /**
     * Creates new form MatchLibraryControl
     * @param listener
     */
    public MatchLibraryControl(FileControlListener listener) {
        // The name is set first because getName is later used as the title of the unzip error
        // dialog.
        setName(ImagePreferences.getALGORITHM_NAME());
        
        // Components must exist before loadControl, which adds the graph panel to viewerPanel.
        initComponents();
        this.listener = listener;
        
        // Registers for input-change notifications; notifyChangeInput is empty, so they currently
        // cause no action.
        DataInputManager.registerListener(this);
        // Runs after the listener is stored because loadControl asks it for the source node and
        // its string.
        loadControl();
    }
    
    /**
     * Load the data into view node.  
     */
    public void loadViewData(boolean value) {
        // Only false refreshes the inner view; true does nothing. Both readers pass false after a
        // complete read.
        if (!value) {
            vNode.updateView();
        }
    }
    
    /**
     * Load a matchlibrary control.
     */
    private void loadControl() {
        // Each link is registered in both directions: the producer gets a consumer and the
        // consumer gets the producer, giving source node, then link, then view node.
        NodeLink nl = new NodeLink();
        
        AlgorithmNode aNode = listener.getSourceNode();
        aNode.addConsumer(nl);
        
        nl.addProducer(aNode);
        
        // The view node's name joins "InnerView" with the listener's toString, so its text depends
        // on that listener's string form.
        vNode = ViewManager.createViewNode("InnerView" + listener.toString(), DisplayMethod.TWO_DIMENSIONAL_GRAPH_DISPLAY);
        nl.addConsumer(vNode);
        
        vNode.addProducer(nl);
        
        // Added at CENTER of viewerPanel's BorderLayout, so the graph fills the whole viewer area.
        viewPanelBelow = new ProcessBottomView();
        vNode.setView(viewPanelBelow);
        viewerPanel.add(viewPanelBelow, BorderLayout.CENTER);
        
        viewToggle = true;
    }
    
    /**
     * Read the spectrasuite file
     * @param file
     */
    private void classical_spectrasuite(File file) {
        List<Double> valueX = new ArrayList<Double>();
        List<Double> valueY = new ArrayList<Double>();
        
        // dataFound flips once, on the first begin marker; loaded is read by the finally block to
        // decide whether the file is recorded.
        boolean dataFound = false;
        boolean loaded = false;
        // Reset per read so the previous file's column state does not carry over.
        dualAxis = false;
        
        // Axis label used when no "XAxis mode" header line appears before the data.
        String axisContent = "Wavelengths";
        
        try {
            BufferedReader input = new BufferedReader(new FileReader(file));
            try {
                String line = null;
                while (( line = input.readLine()) != null) {
                    // Lines are lowercased before the marker tests, so the begin and end markers
                    // are matched in lower case. The header test uses the original line.
                    String rawLine = line;
                    line = line.toLowerCase();
                    
                    if (!dataFound) {
                        // The marker line itself is skipped by continue, so data parsing starts on
                        // the next line.
                        if (line.contains(">>begin") || line.contains("<<begin")) {
                            dataFound = true;
                            continue;
                        } else {
                            // Header lines before the data are read from the original case; for
                            // "XAxis mode: Pixels" the text after the first colon, trimmed, gives
                            // "Pixels".
                            if (rawLine.startsWith("XAxis mode")) {
                                String[] contents = rawLine.split(":");
                                if (contents.length > 1) {
                                    axisContent = contents[1].trim();
                                }
                            }
                        }
                    } else {
                        if (!dataFound) {
                            continue;
                        }
                    
                        // Only a line containing ">>end " with its trailing space stops the read;
                        // without it, parsing runs to the end of the file.
                        if (line.contains(">>end "))
                            break;

                        // For "400.5\t1200" x gets 400.5 and y gets 1200; fields after the second
                        // are ignored. An empty line splits to one empty field, which adds no x
                        // but adds a 0.0 y once dualAxis is set.
                        String[] contentTab = line.split("\t");

                        if (contentTab.length > 1) {
                            valueX.add(Localization.parseLocalizedDouble(contentTab[0]));
                            valueY.add(Localization.parseLocalizedDouble(contentTab[1]));
                            
                            dualAxis = true;
                        } else if (contentTab.length == 1) {
                            if (!contentTab[0].isEmpty())
                                valueX.add(Localization.parseLocalizedDouble(contentTab[0]));
                            
                            if (dualAxis)
                                valueY.add(new Double(0.0));
                        }
                    }
                }
                
                // Now need to manage BOTH... if not defined 0
                if (valueY.size() > 0) {
                    // y is padded with zeros up to x's length; when y is already as long or longer
                    // it is left unchanged. With x of 3 and y of 2, one 0.0 is appended.
                    if (valueX.size() > valueY.size()) {
                        int ySize = valueY.size();
                        
                        for (int y = 0; y < (valueX.size() - ySize); y++) {
                            valueY.add(new Double(0.0));
                        }
                    }
                    
                    Double[] fixX = new Double[valueX.size()];
                    Double[] fixY = new Double[valueY.size()];
                    
                    fixX = valueX.toArray(fixX);
                    fixY = valueY.toArray(fixY);

                    // The two-array call is used when any y value exists; the one-array call when
                    // only x values exist; when both lists are empty no values are set, yet the
                    // axis is still set and the read counts as loaded.
                    listener.setValues(fixX, fixY);
                } else if (valueX.size() > 0) {
                    Double[] fixX = new Double[valueX.size()];
                    fixX = valueX.toArray(fixX);
                    
                    listener.setValues(fixX);
                }
                
                // The header text, or the default "Wavelengths", is turned into an axis unit by
                // XAxisUnit.fromString.
                listener.setWaveAxis(XAxisUnit.fromString(axisContent));
                loaded = true;
            } finally {
                // Runs even when reading fails, but the path, label, file name and view refresh are
                // applied only after a complete read.
                if (loaded) {
                    DirectoryLists.getInstance().setAscii(file.getPath());
                    
                    String nameFile = "Filename: " + file.getAbsolutePath();
                    fileNameLabel.setText(nameFile);
                    
                    listener.setFileName(nameFile);
                }
                
                // The reader is closed before the view refresh, and whether or not the read
                // completed.
                input.close();
                
                if (loaded)
                    loadViewData(false);
            }
        } catch (IOException ex){
            // An IOException from opening, reading or closing is only printed; listener calls
            // already made are not undone.
            ex.printStackTrace();
        }
    }
    
    /**
     * Read the OceanView File. 
     * @param file
     */
    private void ocean_view(File file) {
        List<Double> valueX = new ArrayList<Double>();
        List<Double> valueY = new ArrayList<Double>();

        try {
            BufferedReader input = new BufferedReader(new FileReader(file));
            // Declared outside the inner try so the finally block can see whether the read
            // completed.
            boolean loaded = false;
            try {
                // Both flags are reset per read; irradCalibration decides on the first line how
                // the rest of the file is treated.
                irradCalibration = false;
                dualAxis = false;
                
                String line = null;
                int index = 0;

                while (( line = input.readLine()) != null) {
                    if ((index == 0) && line.startsWith("Date")) {
                        irradCalibration = true;
                    }
                    
                    // Calibration-layout data lines use the same column rules as the other reader:
                    // two or more fields give x and y, one field gives x plus a 0.0 y once
                    // dualAxis is set.
                    if ((index >= 9) && irradCalibration) {
                        String[] contentTab = line.split("\t");
                        
                        if (contentTab.length > 1) {
                            valueX.add(Localization.parseLocalizedDouble(contentTab[0]));
                            valueY.add(Localization.parseLocalizedDouble(contentTab[1]));
                            
                            dualAxis = true;
                        } else if (contentTab.length == 1) {
                            if (!contentTab[0].isEmpty())
                                valueX.add(Localization.parseLocalizedDouble(contentTab[0]));
                            
                            if (dualAxis)
                                valueY.add(new Double(0.0));
                        }
                        
                    } else if (!irradCalibration) {
                        String[] contentTab = line.split("\t");
                        
                        if (contentTab.length > 1) {
                            valueX.add(Localization.parseLocalizedDouble(contentTab[0]));
                            valueY.add(Localization.parseLocalizedDouble(contentTab[1]));
                            
                            dualAxis = true;
                        } else if (contentTab.length == 1) {
                            if (!contentTab[0].isEmpty())
                                valueX.add(Localization.parseLocalizedDouble(contentTab[0]));
                            
                            if (dualAxis)
                                valueY.add(new Double(0.0));
                        }
                    }
                    
                    // Counts every line, skipped or parsed, so the offset of 9 is measured from
                    // the top of the file.
                    index++;
                }
                
                // Now need to manage BOTH... if not defined 0
                if (valueY.size() > 0) {
                    // Same padding as the other reader; unlike it, this reader sets no x-axis unit
                    // on the listener.
                    if (valueX.size() > valueY.size()) {
                        int ySize = valueY.size();
                        
                        for (int y = 0; y < (valueX.size() - ySize); y++) {
                            valueY.add(new Double(0.0));
                        }
                    }
                    
                    Double[] fixX = new Double[valueX.size()];
                    Double[] fixY = new Double[valueY.size()];
                    
                    fixX = valueX.toArray(fixX);
                    fixY = valueY.toArray(fixY);

                    listener.setValues(fixX, fixY);
                } else if (valueX.size() > 0) {
                    Double[] fixX = new Double[valueX.size()];
                    fixX = valueX.toArray(fixX);
                    
                    listener.setValues(fixX);
                }
                // Reached only when every line was read; the finally block then records the path,
                // shows the file name and refreshes the view.
                loaded = true;
            } finally {
                // Runs even when reading fails, but the path, label, file name and view refresh are
                // applied only after a complete read.
                if (loaded) {
                    DirectoryLists.getInstance().setAscii(file.getPath());
                    
                    String nameFile = "Filename: " + file.getAbsolutePath(); 
                    fileNameLabel.setText(nameFile);
                    
                    listener.setFileName(nameFile);
                }
                
                input.close();
                
                if (loaded)
                    loadViewData(false);
            }
        } catch (IOException ex){
            ex.printStackTrace();
        }
    }
    
    /** This method is called from within the constructor to
     * initialize the form.
     * WARNING: Do NOT modify this code. The content of this method is
     * always regenerated by the Form Editor.
     */
    private void initComponents() {
        java.awt.GridBagConstraints gridBagConstraints;

        outerPanel = new javax.swing.JPanel();
        namePanel = new javax.swing.JPanel();
        fileNameLabel = new javax.swing.JLabel();
        controlsPanel = new javax.swing.JPanel();
        jScrollPane1 = new javax.swing.JScrollPane();
        jList1 = new javax.swing.JList<>();
        renameLabel = new javax.swing.JLabel();
        fileButton = new javax.swing.JButton();
        viewerPanel = new javax.swing.JPanel();

        setLayout(new java.awt.BorderLayout());

        outerPanel.setBorder(javax.swing.BorderFactory.createEtchedBorder());
        // Preferred size of the bordered outer panel that holds the name row, the controls and the
        // viewer.
        outerPanel.setPreferredSize(new java.awt.Dimension(554, 311));
        outerPanel.setLayout(new java.awt.GridBagLayout());

        fileNameLabel.setFont(new java.awt.Font("Lucida Grande", 0, 10)); // NOI18N
        org.openide.awt.Mnemonics.setLocalizedText(fileNameLabel, org.openide.util.NbBundle.getMessage(MatchLibraryControl.class, "MatchLibraryControl.fileNameLabel.text")); // NOI18N
        namePanel.add(fileNameLabel);

        gridBagConstraints = new java.awt.GridBagConstraints();
        gridBagConstraints.gridx = 0;
        gridBagConstraints.gridy = 0;
        gridBagConstraints.gridwidth = 2;
        gridBagConstraints.fill = java.awt.GridBagConstraints.HORIZONTAL;
        gridBagConstraints.anchor = java.awt.GridBagConstraints.WEST;
        outerPanel.add(namePanel, gridBagConstraints);

        controlsPanel.setLayout(new java.awt.GridBagLayout());

        // Fixed list model of twelve literal strings; nothing else in this class changes it.
        jList1.setModel(new javax.swing.AbstractListModel() {
            String[] strings = { "Item 1", "Item 2", "Item 3", "Item 4", "Item 5", "Item 6", "Item 7", "Item 8", "Item 9", "Item 10", "Item 11", "Item 12" };
            public int getSize() { return strings.length; }
            public Object getElementAt(int i) { return strings[i]; }
        });
        jScrollPane1.setViewportView(jList1);

        gridBagConstraints = new java.awt.GridBagConstraints();
        gridBagConstraints.gridx = 0;
        gridBagConstraints.gridy = 0;
        gridBagConstraints.gridwidth = 2;
        gridBagConstraints.fill = java.awt.GridBagConstraints.BOTH;
        gridBagConstraints.anchor = java.awt.GridBagConstraints.WEST;
        gridBagConstraints.weightx = 1.0;
        gridBagConstraints.insets = new java.awt.Insets(0, 10, 0, 0);
        controlsPanel.add(jScrollPane1, gridBagConstraints);

        renameLabel.setFont(new java.awt.Font("Lucida Grande", 1, 10)); // NOI18N
        org.openide.awt.Mnemonics.setLocalizedText(renameLabel, org.openide.util.NbBundle.getMessage(MatchLibraryControl.class, "MatchLibraryControl.renameLabel.text")); // NOI18N
        gridBagConstraints = new java.awt.GridBagConstraints();
        gridBagConstraints.gridx = 0;
        gridBagConstraints.gridy = 1;
        gridBagConstraints.anchor = java.awt.GridBagConstraints.WEST;
        gridBagConstraints.insets = new java.awt.Insets(20, 10, 0, 0);
        controlsPanel.add(renameLabel, gridBagConstraints);

        fileButton.setFont(new java.awt.Font("Lucida Grande", 0, 10)); // NOI18N
        org.openide.awt.Mnemonics.setLocalizedText(fileButton, org.openide.util.NbBundle.getMessage(MatchLibraryControl.class, "MatchLibraryControl.fileButton.text")); // NOI18N
        fileButton.setToolTipText(org.openide.util.NbBundle.getMessage(MatchLibraryControl.class, "MatchLibraryControl.fileButton.toolTipText")); // NOI18N
        fileButton.addActionListener(new java.awt.event.ActionListener() {
            public void actionPerformed(java.awt.event.ActionEvent evt) {
                fileButtonActionPerformed(evt);
            }
        });
        gridBagConstraints = new java.awt.GridBagConstraints();
        gridBagConstraints.gridx = 0;
        gridBagConstraints.gridy = 3;
        gridBagConstraints.anchor = java.awt.GridBagConstraints.WEST;
        gridBagConstraints.insets = new java.awt.Insets(14, 10, 0, 0);
        controlsPanel.add(fileButton, gridBagConstraints);

        // The controls take column 0 and the viewer column 1, both spanning rows 1 and 2; weights
        // 0.4 and 0.7 share extra width between them, while the name panel spans both columns in
        // row 0.
        gridBagConstraints = new java.awt.GridBagConstraints();
        gridBagConstraints.gridx = 0;
        gridBagConstraints.gridy = 1;
        gridBagConstraints.gridheight = 2;
        gridBagConstraints.fill = java.awt.GridBagConstraints.BOTH;
        gridBagConstraints.anchor = java.awt.GridBagConstraints.WEST;
        gridBagConstraints.weightx = 0.4;
        gridBagConstraints.weighty = 1.0;
        outerPanel.add(controlsPanel, gridBagConstraints);

        viewerPanel.setLayout(new java.awt.BorderLayout());

        gridBagConstraints = new java.awt.GridBagConstraints();
        gridBagConstraints.gridx = 1;
        gridBagConstraints.gridy = 1;
        gridBagConstraints.gridheight = 2;
        gridBagConstraints.fill = java.awt.GridBagConstraints.BOTH;
        gridBagConstraints.ipadx = 10;
        gridBagConstraints.ipady = 10;
        gridBagConstraints.anchor = java.awt.GridBagConstraints.WEST;
        gridBagConstraints.weightx = 0.7;
        gridBagConstraints.weighty = 1.0;
        outerPanel.add(viewerPanel, gridBagConstraints);

        add(outerPanel, java.awt.BorderLayout.CENTER);

    }// </editor-fold>//GEN-END:initComponents

private void fileButtonActionPerformed(java.awt.event.ActionEvent evt) {//GEN-FIRST:event_fileButtonActionPerformed
    // Let the user pick a library archive and unzip it
    PatternMatchBrowse lib = new PatternMatchBrowse();
    // Modal open dialog parented to this panel; any choice other than approve does nothing.
    int retVal = lib.getFileChooser().showOpenDialog(this);
    
    if (retVal == JFileChooser.APPROVE_OPTION) {
        // Only IOException is handled below, so other failures from the split or unzip are not
        // reported through the dialog.
        File file = lib.getFileChooser().getSelectedFile();
        try {
            // Strip off the zip file extension.
            String[] dirName = file.getName().split("\\.");
            
            // Expand the library into a directory under the shared location
            File destination = new File(FileUtilities.share() + dirName[0]);
            // Only IOException is caught. It is logged at fine level and reported to the user.
            ZipUtility.unzip(file, destination);
            
            destination.getAbsolutePath();
        } catch (IOException ex) {
            Logger.getAnonymousLogger().fine(ex.getLocalizedMessage());
            JOptionPane.showMessageDialog(this, ex.getLocalizedMessage(), getName(), JOptionPane.ERROR_MESSAGE);
        }
    }
}//GEN-LAST:event_fileButtonActionPerformed

    /**
     * Input-change events are accepted but ignored.
     */
    @Override
    public void notifyChangeInput(Integer id) {
    }

    @Override
    public HelpCtx getHelpCtx() {
        // Help is taken from the source algorithm node, so it matches the algorithm this panel
        // controls.
        return listener.getSourceNode().getHelpCtx();
    }
    
    // Variables declaration - do not modify//GEN-BEGIN:variables
    private javax.swing.JPanel controlsPanel;
    private javax.swing.JButton fileButton;
    /**
     * Shows "Filename: " plus the absolute path after a complete read; the same text is passed to
     * the listener.
     */
    private javax.swing.JLabel fileNameLabel;
    private javax.swing.JList jList1;
    private javax.swing.JScrollPane jScrollPane1;
    private javax.swing.JPanel namePanel;
    private javax.swing.JPanel outerPanel;
    private javax.swing.JLabel renameLabel;
    /**
     * BorderLayout container that loadControl fills with the graph panel.
     */
    private javax.swing.JPanel viewerPanel;
    // End of variables declaration//GEN-END:variables
}
