/*
 * A Swing panel that lets the user pick an ASCII spectrum file, parses it into x values and
 * optional y values, and passes them to a FileControlListener while showing the result in an
 * embedded two-dimensional graph. The constructor builds the widgets and registers with
 * DataInputManager. It then links the listener's source AlgorithmNode through a NodeLink to a new
 * ViewNode whose view sits in the viewer panel. The file button opens a chooser, and
 * determineFileType reads the first line to pick one of two parsers. Each parser fills lists, pads
 * y with zeros, calls the listener, records the path and name, and refreshes the graph. The parse
 * state lives in dualAxis and irradCalibration.
 */
package com.ralvadex.oceanview.core.node.algorithms.dialogs;

import com.ralvadex.oceanview.core.files.AsciiFileBrowse;
import com.ralvadex.oceanview.core.managers.ViewManager;
import com.ralvadex.oceanview.core.misc.OceanThemeManager;
import com.ralvadex.oceanview.core.node.algorithms.AlgorithmNode;
import com.ralvadex.oceanview.core.node.algorithms.listeners.FileControlListener;
import com.ralvadex.oceanview.core.node.view.ProcessBottomView;
import com.ralvadex.oceanview.core.node.view.ViewNode;
import com.ralvadex.oceanview.core.ui.ImagePreferences;
import com.ralvadex.oceanview.dataprocessor.listener.DataInputChangeListener;
import com.ralvadex.oceanview.dataprocessor.manager.DataInputManager;
import com.ralvadex.oceanview.dataprocessor.node.processing.NodeLink;
import com.ralvadex.oceanview.driverlayer.constants.DisplayMethod;
import com.ralvadex.oceanview.driverlayer.constants.XAxisUnit;
import com.ralvadex.oceanview.driverlayer.files.DirectoryLists;
import com.ralvadex.ooiutils.localization.Localization;

import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.Dimension;
import java.awt.Font;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.ComponentAdapter;
import java.awt.event.ComponentEvent;
import java.io.BufferedReader;
import java.io.File;
import java.io.FileReader;
import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

import javax.swing.BorderFactory;
import javax.swing.JButton;
import javax.swing.JFileChooser;
import javax.swing.JLabel;
import javax.swing.JPanel;

import org.openide.util.Exceptions;
import org.openide.util.HelpCtx;
import org.openide.util.NbBundle;

/**
 * Panel for a file-input algorithm node. Its help context comes from the listener's source node,
 * and it takes no action on data input changes.
 */
public class FileControl extends JPanel implements DataInputChangeListener, HelpCtx.Provider {

    // <editor-fold defaultstate="collapsed" desc="Members">
    private JPanel controlsPanel;

    private JButton fileButton;

    private JLabel fileNameLabel;

    private JLabel jLabel1;

    private JPanel namePanel;

    private JLabel operandA;

    private JPanel outerPanel;

    private JLabel renameLabel;

    private JPanel viewerPanel;

    /**
     * Supplies the source node and scene, and receives the parsed arrays, axis unit and file name.
     * It is used by getHelpCtx, loadControl, the parsers and resize handling, so it must not be
     * null.
     */
    private FileControlListener listener;

    /**
     * Graph view created in loadControl and placed in the center of viewerPanel.
     */
    private ProcessBottomView viewPanelBelow;

    /**
     * Stays false until loadControl has created viewPanelBelow and vNode, so that updateUI does
     * not touch them earlier.
     */
    private boolean viewToggle;

    /**
     * View node fed by the source algorithm through a NodeLink; removeDisplay unregisters it by
     * its ID.
     */
    private ViewNode vNode;

    /**
     * Set by ocean_view when the first line starts with "Date", which moves the start of parsing
     * to the tenth line.
     */
    private boolean irradCalibration;
    
    /**
     * Turns true once a two-column row is parsed. After that, one-column rows also append a zero y
     * value. Only determineFileType resets it, once per chosen file.
     */
    private boolean dualAxis;
    // </editor-fold>

    /**
     * Constructor for the object FileControlPanel
     *
     * @param listener the listener receiving the loaded file data
     */
    public FileControl(FileControlListener listener) {
        
        // The JPanel constructor calls updateUI() before any field here is set. viewToggle is
        // still false at that point, so the override only installs the UI delegate.
        super();
        
        // Set the panel name
        this.setName(ImagePreferences.getALGORITHM_NAME());

        // Init the components
        this.initComponents();
        
        // Set the theme color
        this.operandA.setForeground(OceanThemeManager.getInstance().getOceanColor("Ocean Light Blue", Color.BLUE));

        // Manage the provided listener
        this.listener = listener;

        // Registration happens before loadControl, but notifyChangeInput is empty, so input
        // changes have no effect here. The listener field is assigned first because loadControl
        // and getHelpCtx read it.
        DataInputManager.registerListener(this);
        
        // Load the graph viewer
        this.loadControl();
    }

    /**
     * Returns the help context of the source node.
     *
     * @return the help context
     */
    @Override
    public HelpCtx getHelpCtx() {
        // Delegates to the listener's source node, so it needs the listener set in the
        // constructor.
        return this.listener.getSourceNode().getHelpCtx();
    }

    /**
     * Description of the method setLabelSelection. Sets the text label for operand A
     *
     * @param index Algorithm operand A
     */
    public void setLabelSelectionA(String index) {
        // Keeps only the text before the first colon, so "Dark:Reference" shows "Dark". Text
        // without a colon is shown unchanged.
        if (index.contains(":")) {
            String[] label = index.split(":");

            this.operandA.setText(label[0]);
        } else {
            this.operandA.setText(index);
        }
    }

    /**
     * Description of the method loadControl. Creates the appropriate nodes and views for displaying graph information
     */
    private void loadControl() {

        // Builds the chain source algorithm -> NodeLink -> ViewNode. Each link is registered on
        // both sides, as consumer on the upstream node and as producer on the downstream one.
        NodeLink nodeLink = new NodeLink();

        AlgorithmNode algorithmNode = this.listener.getSourceNode();

        algorithmNode.addConsumer(nodeLink);

        nodeLink.addProducer(algorithmNode);

        // The view node's name is "InnerView" followed by the listener's toString text.
        vNode = ViewManager.createViewNode("InnerView" + this.listener.toString(), DisplayMethod.TWO_DIMENSIONAL_GRAPH_DISPLAY);

        nodeLink.addConsumer(vNode);

        vNode.addProducer(nodeLink);

        viewPanelBelow = new ProcessBottomView();

        vNode.setView(viewPanelBelow);

        // The CENTER slot of viewerPanel's BorderLayout lets the graph fill the viewer cell.
        viewerPanel.add(viewPanelBelow, java.awt.BorderLayout.CENTER);

        // Set last, so updateUI only rescales and refreshes once both the view and the node exist.
        viewToggle = true;
    }

    /**
     * Description of the method updateUI. Update viewer with new data
     */
    @Override
    public void updateUI() {
        // The look-and-feel refresh always runs; the graph rescale and view update follow only
        // after loadControl.
        super.updateUI();
        if (viewToggle) {
            viewPanelBelow.scaleGraph();

            vNode.updateView();
        }
    }

    /**
     * Input changes are ignored; the panel reacts only to files chosen through its own button.
     */
    @Override
    public void notifyChangeInput(Integer id) {
    }

    /**
     * Description of the method removeDisplay. Invokes the remove method in viewnode
     */
    public void removeDisplay() {
        // Removes the view node from ViewManager by its ID. When no view node exists, nothing
        // happens.
        if (null != this.vNode) {
            ViewManager.remove(this.vNode.getID());
        }
    }

    /**
     * Description of the method setRenameLabel. Method for setting rename algorithm label
     *
     * @param name Algorithm name
     */
    public void setRenameLabel(String name) {
        this.renameLabel.setText(name);
    }

    /**
     * Description of the method loadViewData. Updates the view with new data
     *
     * @param value if false, the view is updated
     */
    public void loadViewData(boolean value) {
        // The flag is inverted: false refreshes the view and true does nothing. Both parsers pass
        // false once they finish.
        if (!value) {
            this.vNode.updateView();
        }
    }

    /**
     * Description of the method setFileName. Sets the file path label
     *
     * @param name File name
     */
    public void setFileName(String name) {
        this.fileNameLabel.setText(name);
    }

    /**
     * Description of the method classical_spectrasuite. Parses data from classic SpectraSuite files
     *
     * @param file the file to read
     */
    private void classical_spectrasuite(File file) {

        // Parses the classic format. Header lines are skipped until a begin marker, except that an
        // "xaxis mode" line supplies the axis unit text. Tab-separated rows then follow until an
        // end marker or the end of the file. Each line is lowercased first, so the markers match
        // in any case.
        List<Double> valueX = new ArrayList<>();
        List<Double> valueY = new ArrayList<>();
        String line = null;

        boolean dataFound = false;
        String axisContent = "Wavelengths";

        try {

            BufferedReader input = new BufferedReader(new FileReader(file));

            try {
                while ((line = input.readLine()) != null) {
                	line = line.toLowerCase();
                    
                    if (!dataFound) {
                        // The marker line itself holds no data and is consumed. Rows are parsed
                        // only after a ">>begin" or "<<begin" line.
                        if (line.contains(">>begin") || line.contains("<<begin")) {
                            dataFound = true;
                            continue;
                        } else if (line.startsWith("xaxis mode")) {
                            String[] contents = line.split(":");
                            if(contents.length>1) {
                                axisContent = contents[1].trim();
                            }
                        }
                        continue;
                    } else if (!dataFound) {
                        continue;
                    } else if (line.contains(">>end ")) {
                        break;
                    }
                    // For "400.5\t123.0", x gets 400.5, y gets 123.0 and dualAxis becomes true.
                    // Columns after the second are ignored.
                    String[] contentTab = line.split("\t");

                    if (contentTab.length > 1) {
                        valueX.add(Double.valueOf(Localization.parseLocalizedDouble(contentTab[0])));
                        valueY.add(Double.valueOf(Localization.parseLocalizedDouble(contentTab[1])));

                        this.dualAxis = true;
                    } else {
                        // A one-column row adds its x when it is not empty. Once dualAxis is set,
                        // it also adds a 0 y, even for an empty line that added no x.
                        if (contentTab.length == 1) {
                            
                            if (!contentTab[0].isEmpty()) {
                                valueX.add(Double.valueOf(Localization.parseLocalizedDouble(contentTab[0])));
                            }
                            
                            if (this.dualAxis) {
                                valueY.add(new Double(0));
                            }
                        }
                    }
                }
                // Pads y only when x is longer. For example, 5 x values and 3 y values get two
                // zeros appended, giving 5 of each. When only x values exist, the single-array
                // overload is used. When neither list has values, the listener gets no values but
                // the file name is still set.
                if (valueY.size() > 0) {
                    if (valueX.size() > valueY.size()) {
                        int ySize = valueY.size();
                        for (int y = 0; y < valueX.size() - ySize; y++) {
                            valueY.add(new Double(0));
                        }
                    }
                    Double xData [] = new Double [valueX.size()];
                    xData = valueX.toArray(xData);
                    Double yData [] = new Double [valueY.size()];
                    yData = valueY.toArray(yData);
                    
                    // Pass the values
                    this.listener.setValues(xData, yData);
                } else if (valueX.size() > 0) {
                     Double xData [] = new Double [valueX.size()];
                    xData = valueX.toArray(xData);
                    
                    // Pass the values
                    this.listener.setValues(xData);
                }
                
                // Any exception from parsing the unit text, including one from an unknown unit,
                // falls back to pixels. This step is reached only when the read loop finishes
                // without an exception.
                try {
                    this.listener.setWaveAxis(XAxisUnit.fromString(axisContent));
                } catch(Exception ex) {
                    this.listener.setWaveAxis(XAxisUnit.Pixels);
                }
            } finally {
                // This block runs even if parsing throws. It stores the file's path in
                // DirectoryLists, and the chooser opens there next time. Unlike ocean_view, the
                // name is always shown and sent to the listener, and the graph is always
                // refreshed.
                DirectoryLists.getInstance().setAscii(file.getPath());
                String nameFile = "Filename: " + file.getAbsolutePath();
                this.fileNameLabel.setText(nameFile);
                this.listener.setFileName(nameFile);
                input.close();
                this.loadViewData(false);
            }

        } catch (IOException ex) {
            // Read errors are only reported and are not rethrown to the caller. If the file cannot
            // be opened, the finally block is never entered.
            Exceptions.printStackTrace(ex);
        }
    }

    /**
     * Description of the method ocean_view. Parses data from Ocean View files
     *
     * @param file the file to read
     */
    private void ocean_view(File file) {
        
        // Parses the plain two-column format. When the first line starts with "Date", the first
        // nine lines are skipped as header; otherwise every line is parsed. Rows with more than
        // two tab-separated columns abort the parse before the listener is called.
        List<Double> valueX = new ArrayList<>();
        List<Double> valueY = new ArrayList<>();
        String line = null;

        try {
            
            BufferedReader input = new BufferedReader(new FileReader(file));
            
            try {
                
                this.irradCalibration = false;
                
                // Counts lines from 0; it is used for the "Date" test on the first line and the
                // header skip.
                int index=0;
                while ((line = input.readLine()) != null) {
                    
                    // Check if the string starts with "Date"; if so, this is a irradiance calibration
                    if (index == 0 && line.startsWith("Date")) {
                        this.irradCalibration = true;
                    }
                    
                    // Irradiance calibration data starts after the header lines
                    if (index >= 9 && this.irradCalibration) {
                        String[] contentTab = line.split("\t");
                        
                        if (contentTab.length == 2) {
                            valueX.add(Double.valueOf(Localization.parseLocalizedDouble(contentTab[0])));
                            valueY.add(Double.valueOf(Localization.parseLocalizedDouble(contentTab[1])));
                            this.dualAxis = true;
                        } else if (contentTab.length != 1){
                            input.close();
                            return;
                        } else {
                            if (!contentTab[0].isEmpty()) {
                                valueX.add(Double.valueOf(Localization.parseLocalizedDouble(contentTab[0])));
                            }
                            
                            if (this.dualAxis) {
                                valueY.add(new Double(0));
                            }
                        }
                    } else if (!this.irradCalibration) {
                        String[] contentTab = line.split("\t");
                        
                        if (contentTab.length == 2) {
                            valueX.add(Double.valueOf(Localization.parseLocalizedDouble(contentTab[0])));
                            valueY.add(Double.valueOf(Localization.parseLocalizedDouble(contentTab[1])));
                            this.dualAxis = true;
                        } else if (contentTab.length != 1){
                            input.close();
                            return;
                        } else {
                            if (!contentTab[0].isEmpty()) {
                                valueX.add(Double.valueOf(Localization.parseLocalizedDouble(contentTab[0])));
                            }
                            
                            if (this.dualAxis) {
                                valueY.add(new Double(0));
                            }
                        }
                    }
                    
                    index++;
                }
                // Same padding as in classical_spectrasuite: y is topped up with zeros to the
                // length of x, and the single-array overload is used when only x values were read.
                if (valueY.size() > 0) {
                    if (valueX.size() > valueY.size()) {
                        
                        int ySize = valueY.size();
                        for (int y = 0; y < valueX.size() - ySize; y++) {
                            valueY.add(new Double(0));
                        }
                    }
                    
                    Double xData [] = new Double [valueX.size()];
                    xData = valueX.toArray(xData);
                    
                    Double yData [] = new Double [valueY.size()];
                    yData = valueY.toArray(yData);
                    
                    // Pass the values
                    this.listener.setValues(xData, yData);
                } else if (valueX.size() > 0) {
                    Double xData [] = new Double [valueX.size()];
                    xData = valueX.toArray(xData);
                    
                    // Pass the values
                    this.listener.setValues(xData);
                }
            } finally {
                // Runs on normal completion, on the early return for bad rows, and on exceptions.
                // The file name is shown only when the whole file was read (line is null then);
                // a rejected file leaves the previous name and data.
                DirectoryLists.getInstance().setAscii(file.getPath());
                String nameFile = "Filename: " + file.getAbsolutePath();
                if (null == line) {
                    this.fileNameLabel.setText(nameFile);
                    this.listener.setFileName(nameFile);
                }
                input.close();
                // The graph refresh runs on every exit, including the early return for a rejected
                // file.
                this.loadViewData(false);
            }

        } catch (IOException ex) {
            Exceptions.printStackTrace(ex);
        }
    }

    /**
     * Description of the method determineFileType. Determines the filetype and calls the appropriate method to parse data from just-chosen asci file
     *
     * @param file the file to read
     */
    public void determineFileType(File file) {
        
        try {
            // Reset per file, because the parsers only ever set it to true; otherwise a previous
            // two-column file would make one-column rows gain zero y values.
            this.dualAxis = false;
            
            // Only the first line is read to choose the parser, and the reader is closed right
            // away; the parser opens the file again.
            BufferedReader input = new BufferedReader(new FileReader(file));
            
            String line = input.readLine();
            
            input.close();
            
            // The prefixes are case-sensitive here, unlike the lowercased matching inside the
            // classic parser. An empty file gives a null line and goes to ocean_view, which sets
            // the file name but passes no values.
            if (line != null && (line.startsWith("SpectraSuite") || line.startsWith("OOIBase32") || line.startsWith("Data from") || line.startsWith("[Standard"))) {
                
                this.classical_spectrasuite(file);
                
            } else {
                
                this.ocean_view(file);
                
            }
            
        } catch (IOException ex) {
            // Open and read errors are reported without being rethrown.
            Exceptions.printStackTrace(ex);
        }

    }
    

    /**
     * Lays out the panel. Row 0 of outerPanel holds the name panel across two columns. In row 1,
     * the controls sit in column 0 and the viewer in column 1. The viewer spans rows 1 and 2 with
     * weight 1 in both directions, so it takes all extra space.
     */
    private void initComponents() {
        this.outerPanel = new JPanel();
        this.namePanel = new JPanel();
        this.fileNameLabel = new JLabel();
        this.controlsPanel = new JPanel();
        this.jLabel1 = new JLabel();
        this.operandA = new JLabel();
        this.renameLabel = new JLabel();
        this.fileButton = new JButton();
        this.viewerPanel = new JPanel();

        this.setMinimumSize(new Dimension(190, 210));
        this.setPreferredSize(new Dimension(555, 312));
        // Resizing the panel forces the listener's scene view to lay out and repaint again.
        this.addComponentListener(new ComponentAdapter() {
            @Override
            public void componentResized(ComponentEvent evt) {
                formComponentResized(evt);
            }
        });
        this.setLayout(new BorderLayout());

        this.outerPanel.setBorder(BorderFactory.createEtchedBorder());
        this.outerPanel.setPreferredSize(new Dimension(554, 311));
        this.outerPanel.setLayout(new GridBagLayout());

        // Shrinks the inherited font by two points; operandA and jLabel1 do the same.
        this.fileNameLabel.setFont(this.fileNameLabel.getFont().deriveFont(this.fileNameLabel.getFont().getSize()-2f));
        this.fileNameLabel.setText(NbBundle.getMessage(FileControl.class, "FileControl.fileNameLabel.text")); // NOI18N
        this.namePanel.add(this.fileNameLabel);

        GridBagConstraints gridBagConstraints = new GridBagConstraints();
        gridBagConstraints.gridx = 0;
        gridBagConstraints.gridy = 0;
        gridBagConstraints.gridwidth = 2;
        gridBagConstraints.fill = GridBagConstraints.HORIZONTAL;
        gridBagConstraints.anchor = GridBagConstraints.WEST;
        this.outerPanel.add(this.namePanel, gridBagConstraints);

        this.controlsPanel.setLayout(new GridBagLayout());

        this.jLabel1.setFont(this.jLabel1.getFont().deriveFont(this.jLabel1.getFont().getSize()-2f));
        this.jLabel1.setText(NbBundle.getMessage(FileControl.class, "FileControl.jLabel1.text")); // NOI18N
        gridBagConstraints = new GridBagConstraints();
        gridBagConstraints.gridx = 0;
        gridBagConstraints.gridy = 2;
        gridBagConstraints.anchor = GridBagConstraints.NORTHWEST;
        gridBagConstraints.insets = new Insets(6, 23, 0, 0);
        this.controlsPanel.add(this.jLabel1, gridBagConstraints);

        this.operandA.setFont(this.operandA.getFont().deriveFont(this.operandA.getFont().getSize()-2f));
        this.operandA.setText(NbBundle.getMessage(FileControl.class, "FileControl.operandA.text")); // NOI18N
        gridBagConstraints = new GridBagConstraints();
        gridBagConstraints.gridx = 3;
        gridBagConstraints.gridy = 2;
        gridBagConstraints.gridwidth = 5;
        gridBagConstraints.anchor = GridBagConstraints.NORTHWEST;
        gridBagConstraints.insets = new Insets(6, 2, 0, 0);
        this.controlsPanel.add(this.operandA, gridBagConstraints);

        // Keeps the current style bits, adds bold and grows the font by one point.
        this.renameLabel.setFont(this.renameLabel.getFont().deriveFont(this.renameLabel.getFont().getStyle() | Font.BOLD, this.renameLabel.getFont().getSize()+1));
        this.renameLabel.setText(NbBundle.getMessage(FileControl.class, "FileControl.renameLabel.text")); // NOI18N
        gridBagConstraints = new GridBagConstraints();
        gridBagConstraints.gridx = 0;
        gridBagConstraints.gridy = 1;
        gridBagConstraints.gridwidth = 2;
        gridBagConstraints.anchor = GridBagConstraints.NORTHWEST;
        gridBagConstraints.insets = new Insets(27, 23, 0, 0);
        this.controlsPanel.add(this.renameLabel, gridBagConstraints);

        this.fileButton.setFont(this.fileButton.getFont());
        this.fileButton.setText(NbBundle.getMessage(FileControl.class, "FileControl.fileButton.text")); // NOI18N
        this.fileButton.setToolTipText(NbBundle.getMessage(FileControl.class, "FileControl.fileButton.toolTipText")); // NOI18N
        this.fileButton.addActionListener(new ActionListener() {
            @Override
            public void actionPerformed(ActionEvent evt) {
                fileButtonActionPerformed(evt);
            }
        });
        gridBagConstraints = new GridBagConstraints();
        gridBagConstraints.gridx = 0;
        gridBagConstraints.gridy = 3;
        gridBagConstraints.gridwidth = 4;
        gridBagConstraints.anchor = GridBagConstraints.NORTHWEST;
        gridBagConstraints.insets = new Insets(14, 23, 0, 0);
        // The file button sits below the operand row; its action is the only path that loads a
        // file.
        this.controlsPanel.add(this.fileButton, gridBagConstraints);

        gridBagConstraints = new GridBagConstraints();
        gridBagConstraints.gridx = 0;
        gridBagConstraints.gridy = 1;
        this.outerPanel.add(this.controlsPanel, gridBagConstraints);

        this.viewerPanel.setLayout(new BorderLayout());

        gridBagConstraints = new GridBagConstraints();
        gridBagConstraints.gridx = 1;
        gridBagConstraints.gridy = 1;
        gridBagConstraints.gridheight = 2;
        gridBagConstraints.fill = GridBagConstraints.BOTH;
        // The padding adds 10 pixels to the viewer's minimum width and height.
        gridBagConstraints.ipadx = 10;
        gridBagConstraints.ipady = 10;
        gridBagConstraints.weightx = 1.0;
        gridBagConstraints.weighty = 1.0;
        this.outerPanel.add(this.viewerPanel, gridBagConstraints);

        this.add(this.outerPanel, BorderLayout.CENTER);
    }

    private void formComponentResized(ComponentEvent evt) {
        // Reaches the scene through the listener, so the listener must return a scene with a view
        // whenever the panel is resized.
        this.listener.getScene().getView().revalidate();
        this.listener.getScene().getView().repaint();
    }

    private void fileButtonActionPerformed(ActionEvent evt) {
        AsciiFileBrowse browse = new AsciiFileBrowse();
        // The chooser opens in the directory that DirectoryLists recorded for the last ASCII file.
        browse.getFileChooser().setCurrentDirectory(DirectoryLists.getInstance().getAscii());
        int retVal = browse.getFileChooser().showOpenDialog(this);
        // Cancel or error return values leave the data, labels and graph unchanged.
        if (retVal == JFileChooser.APPROVE_OPTION) {

            File file = browse.getFileChooser().getSelectedFile();

            this.determineFileType(file);
        }
    }

}
