/*
 * Loads a lamp reference file, shows its wavelength and intensity pairs in a table and a preview
 * graph, and then derives a calibration from the linked acquisition node. reportWizard must run
 * first: it stores the wizard step and the acquisition node and creates the preview's view node.
 * The browse handler parses the chosen file, fills the table, and then calls buildCalibration.
 * buildCalibration temporarily adds an interpolation node and a file node to the processing graph,
 * polls for a result with a Swing timer, passes the result to the wizard step and removes both
 * nodes again. SaveToDeviceWaitPanel is a separate, self-contained panel holding only a label and
 * an indeterminate progress bar.
 */
package com.ralvadex.oceanview.core.wizards.spectroscopy;

import com.ralvadex.oceanview.core.dialogs.events.ActivityState;
import com.ralvadex.oceanview.core.files.LampFileBrowse;
import com.ralvadex.oceanview.core.managers.AlgorithmManager;
import com.ralvadex.oceanview.core.managers.ClusterManager;
import com.ralvadex.oceanview.core.managers.ViewManager;
import com.ralvadex.oceanview.core.node.acquisition.DeviceAcquisitionNode;
import com.ralvadex.oceanview.core.node.algorithms.AlgorithmNode;
import com.ralvadex.oceanview.core.node.algorithms.constant.FileNode;
import com.ralvadex.oceanview.core.node.algorithms.factory.MathFactory;
import com.ralvadex.oceanview.core.node.connector.GraphOrganization;
import com.ralvadex.oceanview.core.node.connector.WidgetNodeSearch;
import com.ralvadex.oceanview.core.node.view.ProcessBottomView;
import com.ralvadex.oceanview.core.node.view.ViewNode;
import com.ralvadex.oceanview.driverlayer.baseclasses.Data;
import com.ralvadex.oceanview.driverlayer.baseclasses.Timestamp;
import com.ralvadex.oceanview.driverlayer.constants.DisplayMethod;
import com.ralvadex.oceanview.driverlayer.data.SpectrumData;
import com.ralvadex.oceanview.driverlayer.files.DirectoryLists;
import com.ralvadex.ooiutils.localization.Localization;

import java.awt.BorderLayout;
import java.awt.Dimension;
import java.awt.Point;
import java.io.BufferedReader;
import java.io.File;
import java.io.FileReader;
import java.util.ArrayList;
import java.util.List;

import javax.swing.JFileChooser;
import javax.swing.JOptionPane;

import org.openide.util.NbBundle;
import org.openide.windows.WindowManager;

public class LampPanel extends javax.swing.JPanel {

    /**
     * The wizard step that receives the evaluated calibration through setCalibration.
     */
    private Lamp panel;
    /**
     * The acquisition node that feeds the interpolation node and is switched between single
     * updates and free running.
     */
    private DeviceAcquisitionNode acquire;
    /**
     * Set for each loaded file. It is true when the file's first line starts with "Date", which
     * selects the header-skipping parse path.
     */
    private boolean irradCalibration;
    private ViewNode vNode;
    /**
     * The interpolation node's output from the last calibration run. It is null if polling ran out
     * before the node produced data.
     */
    private Data evaluateData;
    /**
     * The lamp values wrapped as spectrum data for the preview graph.
     */
    private Data lampData;

    /** Creates new form LampPanel */
    public LampPanel() {
        initComponents();
    }

    public String getName() {
        // Overrides Component.getName so that callers get the localized step title.
        return NbBundle.getMessage(LampPanel.class, "TTL_Lamp_Calibration");
    }

    /**
     * Precondition for the rest of the class: the browse handler uses vNode, and buildCalibration
     * uses acquire and panel, so this must be called before a file is loaded.
     */
    public void reportWizard(Lamp panel, DeviceAcquisitionNode acquire) {
        this.panel = panel;
        this.acquire = acquire;
        // The view name is built from the acquisition node's ID, so each acquisition node gets its
        // own preview view.
        vNode = ViewManager.createViewNode("InnerViewLamp" + acquire.getID(), DisplayMethod.TWO_DIMENSIONAL_GRAPH_DISPLAY);
        // add view
        previewPanel.add(preview, BorderLayout.CENTER);
        // Binding the view node to the embedded preview component makes vNode.newData and
        // updateView draw into this panel.
        vNode.setView(preview);
    }

    /**
     * Asynchronous. It schedules the graph work and returns at once, and the result arrives later
     * through panel.setCalibration. x and y must be the same length because the file node receives
     * them as paired values.
     */
    private void buildCalibration(final Double[] x, final Double[] y) {
        // The graph changes run once the main window is ready, rather than directly inside the
        // file-loading handler.
        WindowManager.getDefault().invokeWhenUIReady(new Runnable() {
            @Override
            public void run() {

                // All acquisitions are paused while the temporary nodes are wired in. Only the
                // linked node is then driven one update at a time.
                GraphOrganization.getInstance().pauseAllAcquisitions();
                acquire.setAcquisitionState(ActivityState.SINGLE_UPDATE);
                // 1. creation of Interpolation node and FileNode
                final AlgorithmNode node = AlgorithmManager.createAlgorithmNode(MathFactory.INTERPOLATION);
                // The canvas positions are fixed. The file node sits 200 pixels to the right of
                // the interpolation node.
                node.setPoint(new Point(600, 400));
                final AlgorithmNode node1 = AlgorithmManager.createAlgorithmNode(MathFactory.FILENODE);
                node1.setPoint(new Point(800, 400));
                // 2. connection of Interpolation node with FileNode
                // and Interpolation node with acquisition node
                GraphOrganization.getInstance().uniConnect(acquire, node);
                // The acquisition node feeds the interpolation node through a one-way link, and
                // the file node is joined to it with reverseConnect. Both links are removed with
                // the nodes once polling ends.
                GraphOrganization.getInstance().reverseConnect(node1, node);
                // 3. pass the lamp values to the FileNode
                ((FileNode) node1).setValues(x, y);
                // 4. trigger acquisitions until the interpolation node has data or the attempts run out
                final int[] counts = {20000};
                // Two single updates are requested before the first check. The timer then requests
                // one more on each 10 ms pass.
                acquire.setAcquisitionState(ActivityState.SINGLE_UPDATE);
                acquire.setAcquisitionState(ActivityState.SINGLE_UPDATE);

                // A javax.swing.Timer fires on the event dispatch thread, so the graph and the
                // wizard step are touched on the same thread as the rest of the UI. counts is a
                // one-element array because the anonymous listener cannot assign to a captured
                // local variable.
                final javax.swing.Timer timer = new javax.swing.Timer(10, null);
                timer.addActionListener(new java.awt.event.ActionListener() {
                    @Override
                    public void actionPerformed(java.awt.event.ActionEvent e) {
                        // Polling continues while the interpolation node has no data and attempts
                        // remain. 20000 attempts at 10 ms each give at least 200 seconds before
                        // polling gives up.
                        if ((null == node.getData()) && (counts[0] > 0)) {
                            acquire.setAcquisitionState(ActivityState.SINGLE_UPDATE);
                            counts[0]--;
                            return;
                        }
                        // Stopping first ensures the clean-up below runs only once, even if later
                        // ticks were already queued.
                        timer.stop();

                        // If the attempts ran out, this is null, and null is what the wizard step
                        // receives.
                        evaluateData = node.getData();
                        // hand the evaluated data to the wizard
                        panel.setCalibration(evaluateData);
                        // Both temporary nodes are removed with their edges, so repeated file
                        // loads do not pile up interpolation and file nodes.
                        GraphOrganization.getInstance().removeNodeWithEdges(node);
                        GraphOrganization.getInstance().removeNodeWithEdges(node1);
                        ClusterManager.fuse(WidgetNodeSearch.getFirstFound());
                        // Only the linked acquisition node is set back to free running here. Other
                        // acquisitions paused at the start are left as they are.
                        acquire.setAcquisitionState(ActivityState.FREE_RUNNING);
                    }
                });
                timer.start();

            }
        });
    }

    /**
     * This method is called from within the constructor to initialize the form.
     */
    @SuppressWarnings("unchecked")
    //GEN-BEGIN:initComponents
    private void initComponents() {
        // Builds the form. The constructor runs it before reportWizard can add the preview.
        filesPanel = new javax.swing.JPanel();
        jLabel1 = new javax.swing.JLabel();
        fileLabel = new javax.swing.JLabel();
        browseButton = new javax.swing.JButton();
        jScrollPane1 = new javax.swing.JScrollPane();
        lampTable = new javax.swing.JTable();
        previewPanel = new javax.swing.JPanel();
        notifyLabel = new javax.swing.JLabel();

        setLayout(new java.awt.GridBagLayout());

        filesPanel.setLayout(new java.awt.GridBagLayout());

        jLabel1.setText(org.openide.util.NbBundle.getMessage(LampPanel.class, "LampPanel.jLabel1.text")); // NOI18N
        java.awt.GridBagConstraints gridBagConstraints = new java.awt.GridBagConstraints();
        gridBagConstraints.gridx = 0;
        gridBagConstraints.gridy = 0;
        gridBagConstraints.anchor = java.awt.GridBagConstraints.WEST;
        gridBagConstraints.insets = new java.awt.Insets(6, 6, 0, 0);
        filesPanel.add(jLabel1, gridBagConstraints);

        fileLabel.setText(org.openide.util.NbBundle.getMessage(LampPanel.class, "LampPanel.fileLabel.text")); // NOI18N
        gridBagConstraints = new java.awt.GridBagConstraints();
        gridBagConstraints.gridx = 1;
        gridBagConstraints.gridy = 0;
        gridBagConstraints.anchor = java.awt.GridBagConstraints.WEST;
        gridBagConstraints.insets = new java.awt.Insets(6, 6, 0, 6);
        filesPanel.add(fileLabel, gridBagConstraints);

        browseButton.setText(org.openide.util.NbBundle.getMessage(LampPanel.class, "LampPanel.browseButton.text")); // NOI18N
        browseButton.setToolTipText(org.openide.util.NbBundle.getMessage(LampPanel.class, "LampPanel.browseButton.toolTipText")); // NOI18N
        browseButton.addActionListener(new java.awt.event.ActionListener() {
            public void actionPerformed(java.awt.event.ActionEvent evt) {
                browseButtonActionPerformed(evt);
            }
        });
        gridBagConstraints = new java.awt.GridBagConstraints();
        gridBagConstraints.gridx = 2;
        gridBagConstraints.gridy = 0;
        gridBagConstraints.anchor = java.awt.GridBagConstraints.EAST;
        gridBagConstraints.insets = new java.awt.Insets(6, 20, 0, 6);
        filesPanel.add(browseButton, gridBagConstraints);

        gridBagConstraints = new java.awt.GridBagConstraints();
        gridBagConstraints.gridx = 0;
        gridBagConstraints.gridy = 0;
        gridBagConstraints.fill = java.awt.GridBagConstraints.BOTH;
        gridBagConstraints.anchor = java.awt.GridBagConstraints.WEST;
        add(filesPanel, gridBagConstraints);

        jScrollPane1.setToolTipText(org.openide.util.NbBundle.getMessage(LampPanel.class, "LampPanel.jScrollPane1.toolTipText")); // NOI18N
        jScrollPane1.setVerticalScrollBarPolicy(javax.swing.ScrollPaneConstants.VERTICAL_SCROLLBAR_ALWAYS);
        jScrollPane1.setAutoscrolls(true);
        jScrollPane1.setPreferredSize(new java.awt.Dimension(300, 100));

        jScrollPane1.setViewportView(lampTable);

        // A placeholder model with two empty, read-only rows is shown until a file is loaded. It
        // is replaced after each load.
        lampTable.setModel(new javax.swing.table.DefaultTableModel(
                        new Object [][] {
                                {null, null},
                                {null, null}
                        },
                        new String [] {
                                "Wavelength (nm)", "Intensity (uW/cm^2/nm)"
                        }
                ) {
            // Both columns are read-only, so the table only displays values taken from the file.
            boolean[] canEdit = new boolean [] {
            false, false
            };

            @Override
            public boolean isCellEditable(int rowIndex, int columnIndex) {
                return canEdit [columnIndex];
            }
        });
        lampTable.setMaximumSize(new java.awt.Dimension(32767, 32767));
        lampTable.setMinimumSize(new java.awt.Dimension(23, 23));
        lampTable.setPreferredSize(new java.awt.Dimension(300, 100));
        // Row selection is turned off because the table is display-only.
        lampTable.setRowSelectionAllowed(false);
        jScrollPane1.setViewportView(lampTable);

        gridBagConstraints = new java.awt.GridBagConstraints();
        gridBagConstraints.gridx = 0;
        gridBagConstraints.gridy = 1;
        gridBagConstraints.fill = java.awt.GridBagConstraints.BOTH;
        gridBagConstraints.anchor = java.awt.GridBagConstraints.WEST;
        gridBagConstraints.weightx = 0.5;
        gridBagConstraints.weighty = 1.0;
        gridBagConstraints.insets = new java.awt.Insets(6, 6, 0, 0);
        add(jScrollPane1, gridBagConstraints);

        previewPanel.setBorder(javax.swing.BorderFactory.createTitledBorder(org.openide.util.NbBundle.getMessage(LampPanel.class, "LampPanel.previewPanel.border.title"))); // NOI18N
        // previewPanel uses a BorderLayout, so the preview added in reportWizard fills its center.
        previewPanel.setPreferredSize(new java.awt.Dimension(300, 280));
        previewPanel.setLayout(new java.awt.BorderLayout());
        gridBagConstraints = new java.awt.GridBagConstraints();
        gridBagConstraints.gridx = 1;
        gridBagConstraints.gridy = 0;
        gridBagConstraints.gridwidth = 2;
        gridBagConstraints.gridheight = 2;
        gridBagConstraints.fill = java.awt.GridBagConstraints.BOTH;
        gridBagConstraints.anchor = java.awt.GridBagConstraints.WEST;
        gridBagConstraints.weightx = 1.0;
        gridBagConstraints.weighty = 1.0;
        gridBagConstraints.insets = new java.awt.Insets(10, 10, 0, 10);
        add(previewPanel, gridBagConstraints);

        notifyLabel.setText(org.openide.util.NbBundle.getMessage(LampPanel.class, "LampPanel.notifyLabel.text")); // NOI18N
        gridBagConstraints = new java.awt.GridBagConstraints();
        gridBagConstraints.gridx = 0;
        gridBagConstraints.gridy = 2;
        gridBagConstraints.fill = java.awt.GridBagConstraints.HORIZONTAL;
        gridBagConstraints.anchor = java.awt.GridBagConstraints.WEST;
        gridBagConstraints.insets = new java.awt.Insets(10, 10, 10, 0);
        add(notifyLabel, gridBagConstraints);
    }// </editor-fold>//GEN-END:initComponents

    /**
     * File format: if the first line starts with "Date", lines 0 to 8 are skipped as a header, and
     * later lines without a tab or with a value that is not a number are ignored. Otherwise every
     * line must contain a tab. The first line without one shows an error and stops reading, and
     * the values already read are kept. Only the first two tab-separated fields are used.
     */
    private void browseButtonActionPerformed(java.awt.event.ActionEvent evt) {//GEN-FIRST:event_browseButtonActionPerformed
        // Whatever the outcome, the chosen file's path is stored as the next start directory in
        // the finally block below.
        final LampFileBrowse browse = new LampFileBrowse();

        // Wavelength and intensity values are collected in parallel. Element i of each list comes
        // from the same file line.
        List<Double> valueX = new ArrayList<>();
        List<Double> valueY = new ArrayList<>();
        browse.getFileChooser().setCurrentDirectory(DirectoryLists.getInstance().getLamp());
        int retVal = browse.getFileChooser().showOpenDialog(this);
        if (retVal == JFileChooser.APPROVE_OPTION) {
            File file = browse.getFileChooser().getSelectedFile();
            // The file name is shown before reading, so it stays visible even when the file turns
            // out to be unusable.
            fileLabel.setText(file.getName());

            try {
                // The reader is closed in the finally block, including when parsing throws.
                BufferedReader input = new BufferedReader(new FileReader(file));
                try {
                    String line;
                    // Resetting the flag for each file stops a previous file's format from
                    // carrying over.
                    irradCalibration = false;
                    int index = 0;

                    while ((line = input.readLine()) != null) {

                        if ((index == 0) && line.startsWith("Date")) {
                            irradCalibration = true;
                        }
                        if ((index >= 9) && irradCalibration) {
                            String[] contentTab = line.split("\t");
                            if (contentTab.length > 1) {
                                // In the header format, a line whose fields do not parse is
                                // silently dropped, and its partner value is not added either, so
                                // the two lists stay the same length.
                                try {
                                    double x = Localization.parseLocalizedDouble(contentTab[0].trim());
                                    double y = Localization.parseLocalizedDouble(contentTab[1].trim());
                                    valueX.add(x);
                                    valueY.add(y);
                                } catch (NumberFormatException nfe) {
                                }
                            }
                        } else if (!irradCalibration) {
                            String[] contentTab = line.split("\t");
                            if (contentTab.length > 1) {
                                // Unlike the header branch, this branch has no
                                // NumberFormatException catch, and this method catches only
                                // IOException.
                                valueX.add(Localization.parseLocalizedDouble(contentTab[0].trim()));
                                valueY.add(Localization.parseLocalizedDouble(contentTab[1].trim()));
                            } else {
                                JOptionPane.showMessageDialog(WindowManager.getDefault().getMainWindow(),
                                        NbBundle.getMessage(LampPanel.class, "TXT_BAD_LAMP"),
                                        NbBundle.getMessage(LampPanel.class, "TTL_BAD_LAMP"), JOptionPane.PLAIN_MESSAGE);
                                // break leaves the loop, but the table still gets rebuilt and,
                                // with at least two values read, the calibration still runs.
                                break;
                            }
                        }
                        // The counter goes up for every line, including header and skipped lines,
                        // and the rebuilt table uses it as its row count.
                        index++;
                    }

                    // The row count is the number of lines read, not values kept. For example, a
                    // header file with 9 header lines and 100 data lines gets 109 rows, and the
                    // rows after the 100 values stay empty.
                    lampTable.setModel(new javax.swing.table.DefaultTableModel(
                                    new String[]{NbBundle.getMessage(LampPanel.class, "LampPanel.xlabel"), NbBundle.getMessage(LampPanel.class, "LampPanel.ylabel")}, index) {
                        boolean[] canEdit = new boolean[]{
                        false, false
                        };

                        @Override
                        public boolean isCellEditable(int rowIndex, int columnIndex) {
                            return canEdit[columnIndex];
                        }
                    });

                    // A preferred height of 16 pixels per row lets the scroll pane scroll through
                    // all rows.
                    lampTable.setPreferredSize(new Dimension(300, index * 16));

                    // At least two points are needed. With zero or one value, the table stays
                    // empty and no preview or calibration is produced.
                    if (valueX.size() > 1) {
                        // lamp file values as arrays
                        Double[] fixX = valueX.toArray(new Double[valueX.size()]);
                        Double[] fixY = valueY.toArray(new Double[valueY.size()]);

                        // notify label
                        notifyLabel.setText(NbBundle.getMessage(LampPanel.class, "SpectraVisualPanel10.notifyLabelB.text"));

                        // index is reused as the row counter. Row i gets the i-th wavelength and
                        // the i-th intensity.
                        index = 0;
                        for (Double value : fixX) {
                            lampTable.getModel().setValueAt(value, index, 0);
                            index++;

                        }
                        index = 0;
                        for (Double value : fixY) {
                            lampTable.getModel().setValueAt(value, index, 1);
                            index++;

                        }
                        // SpectrumData takes primitive arrays, so the boxed values are copied over
                        // one by one.
                        double[] xx = new double[fixX.length];
                        double[] yy = new double[fixY.length];
                        for (index = 0; index < fixX.length; index++) {
                            xx[index] = fixX[index];
                            yy[index] = fixY[index];
                        }
                        // create a SpectrumData from the lamp values, timestamp and an appropriate display description
                        lampData = new SpectrumData(xx, yy, new Timestamp());
                        // The description and the unit label set the name and intensity unit the
                        // preview graph shows. The unit matches the table's intensity header.
                        lampData.setDisplayDescription("Lamp:0");
                        lampData.getNamedQuantity(1).getUnitDescriptor().setUnitAbbreviation("uW/cm^2/nm");

                        // build the calibration from the lamp values on the connected acquisition node
                        buildCalibration(fixX, fixY);

                        // show the lamp data in the preview
                        vNode.newData(lampData);
                        vNode.newData(lampData);
                        vNode.updateView();
                    }
                } finally {
                    // Runs even when reading fails, so the next browse dialog opens in this file's
                    // folder.
                    DirectoryLists.getInstance().setLamp(file.getPath());
                    input.close();
                }
            } catch (java.io.IOException ex) {
                // Read errors are only printed to the error stream. The user sees no dialog, and
                // the file label still shows the file name.
                ex.printStackTrace();
            }
        }
    }//GEN-LAST:event_browseButtonActionPerformed
    // Variables declaration - do not modify//GEN-BEGIN:variables
    private javax.swing.JButton browseButton;
    private javax.swing.JLabel fileLabel;
    private javax.swing.JPanel filesPanel;
    private javax.swing.JLabel jLabel1;
    private javax.swing.JScrollPane jScrollPane1;
    private javax.swing.JTable lampTable;
    private javax.swing.JLabel notifyLabel;
    private javax.swing.JPanel previewPanel;
    // End of variables declaration//GEN-END:variables
    private final ProcessBottomView preview = new ProcessBottomView();
}
