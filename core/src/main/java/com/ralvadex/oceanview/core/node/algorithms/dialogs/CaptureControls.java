/*
 * Builds a dialog panel that plots an algorithm node's output and can export that node's input
 * data to a tab-separated file. At construction it wires a chain from the listener's source node
 * through a NodeLink to a new two-dimensional ViewNode, whose ProcessBottomView is placed in the
 * viewer panel. updateUI and loadViewData refresh that view, and removeDisplay drops it from the
 * ViewManager. The export button writes the listener's input through TsvFileWriter and remembers
 * the chosen directory.
 */
package com.ralvadex.oceanview.core.node.algorithms.dialogs;

import com.ralvadex.oceanview.core.files.TsvFileBrowse;
import com.ralvadex.oceanview.core.files.TsvFileWriter;
import com.ralvadex.oceanview.core.managers.ViewManager;
import com.ralvadex.oceanview.core.node.algorithms.AlgorithmNode;
import com.ralvadex.oceanview.core.node.algorithms.factory.MathFactory;
import com.ralvadex.oceanview.core.node.algorithms.listeners.CaptureControlListener;
import com.ralvadex.oceanview.core.node.view.ProcessBottomView;
import com.ralvadex.oceanview.core.node.view.ViewNode;
import com.ralvadex.oceanview.core.ui.ImagePreferences;
import com.ralvadex.oceanview.dataprocessor.listener.DataInputChangeListener;
import com.ralvadex.oceanview.dataprocessor.manager.DataInputManager;
import com.ralvadex.oceanview.dataprocessor.node.processing.NodeLink;
import com.ralvadex.oceanview.driverlayer.constants.DisplayMethod;
import com.ralvadex.oceanview.driverlayer.files.DirectoryLists;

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
import java.io.File;
import java.io.FileNotFoundException;
import java.io.IOException;

import javax.swing.BorderFactory;
import javax.swing.JButton;
import javax.swing.JFileChooser;
import javax.swing.JLabel;
import javax.swing.JPanel;

import org.openide.util.Exceptions;
import org.openide.util.HelpCtx;
import org.openide.util.NbBundle;

/**
 *
 * This panel shows the captured data in a graph and lets the user
 * export it to a file.
 * 
 */

public class CaptureControls extends JPanel implements DataInputChangeListener, HelpCtx.Provider {
    
    private JButton exportButton;
    private JPanel jPanel1;
    private JLabel renameLabel;
    private JPanel viewerPanel;
    
    /**
     * Supplies the source node, scene, input data and name used throughout this panel.
     */
    private CaptureControlListener listener;
    private ProcessBottomView viewPanelBelow;
    private ViewNode vNode;
    /**
     * Stays false until loadControl has built vNode, because Swing's JPanel constructor already
     * calls updateUI before this object's fields are set up.
     */
    private boolean viewToggle;
    
    /** Creates new form CaptureControls */
    public CaptureControls(CaptureControlListener listener) {

        setName(ImagePreferences.getALGORITHM_NAME());
        initComponents();
        this.listener = listener;
        renameLabel.setText(MathFactory.CAPTURE.getShortName());
        // Registered as a data input change listener, though notifyChangeInput ignores the
        // notifications.
        DataInputManager.registerListener(this);
        // Must follow initComponents, since loadControl adds the view to viewerPanel.
        loadControl();
    }
    
    @Override
    public HelpCtx getHelpCtx(){
        return listener.getSourceNode().getHelpCtx();
    }
    
    /**
     * Does nothing.
     */
    public void setLabelSelectionA(String index) { }
    
    /**
     * The data path runs: source node -> NodeLink -> ViewNode -> ProcessBottomView. Both ends of
     * each link are registered (consumer on the upstream side, producer on the downstream side).
     * The view node name includes listener.toString(), so each listener gets its own inner view.
     */
    private void loadControl(){
        // This is used to draw the data in dialog screen
        // This is done by generating a view node with a 2-Dimensional processing window framework.
        // A node link is used so that event data can be passed between them.
        // First create a node link for the current Algorithm node so that it is aware of data changes.
        NodeLink nl = new NodeLink();
        AlgorithmNode aNode = listener.getSourceNode();
        aNode.addConsumer(nl);
        nl.addProducer(aNode);
        // Now create a view node for the dialog
        vNode = ViewManager.createViewNode("InnerView"+listener.toString(), DisplayMethod.TWO_DIMENSIONAL_GRAPH_DISPLAY);
        // Connect the view node to the node link
        nl.addConsumer(vNode);
        vNode.addProducer(nl);
        // Build the container for the view node
        viewPanelBelow = new ProcessBottomView();
        vNode.setView(viewPanelBelow);
        viewerPanel.add(viewPanelBelow, java.awt.BorderLayout.CENTER);
        // Enable view updates
        viewToggle = true;
    }
    
    /**
     * Refreshes the embedded view once it has been created.
     */
    @Override
    public void updateUI() {
        super.updateUI();
        if(viewToggle)
            vNode.updateView();
    }
    
    /**
     * Does nothing.
     */
    public void notifyChangeInput(Integer id) { }

    public void setRenameLabel(String name) {
        renameLabel.setText(name);
    }
    
    /**
     * The view is refreshed only when the argument is false; true leaves it untouched.
     */
    public void loadViewData(boolean value) {
        if(!value){
            vNode.updateView();
        }
    }
    
    /**
     * Safe to call before loadControl has run, because a missing view node is skipped.
     */
    public void removeDisplay(){
        if (null != vNode)
            ViewManager.remove(vNode.getID());
    }
    
    private void initComponents() {

        jPanel1 = new JPanel();
        renameLabel = new JLabel();
        viewerPanel = new JPanel();
        exportButton = new JButton();
        
        // Minimum and starting size are 190x210, while layout managers are offered 555x312 as the
        // preferred size.
        setMinimumSize(new Dimension(190, 210));
        setPreferredSize(new Dimension(555, 312));
        setSize(new Dimension(190, 210));
        addComponentListener(new ComponentAdapter() {
            public void componentResized(ComponentEvent evt) {
                formComponentResized(evt);
            }
        });
        setLayout(new BorderLayout());

        jPanel1.setBorder(BorderFactory.createEtchedBorder());
        jPanel1.setPreferredSize(new Dimension(554, 311));
        jPanel1.setLayout(new GridBagLayout());

        renameLabel.setFont(new Font("Lucida Grande", 1, 13));
        renameLabel.setText(NbBundle.getMessage(CaptureControls.class, "CaptureControls.renameLabel.text"));
        GridBagConstraints gridBagConstraints = new GridBagConstraints();
        gridBagConstraints.gridx = 0;
        gridBagConstraints.gridy = 0;
        gridBagConstraints.insets = new Insets(6, 6, 0, 0);
        jPanel1.add(renameLabel, gridBagConstraints);

        viewerPanel.setBackground(new Color(153, 255, 0));
        viewerPanel.setLayout(new BorderLayout());

        // The viewer spans columns 1-4 and rows 0-3 and takes all spare space, leaving column 0
        // for the label (row 0) and the export button (row 1).
        gridBagConstraints = new GridBagConstraints();
        gridBagConstraints.gridx = 1;
        gridBagConstraints.gridy = 0;
        gridBagConstraints.gridwidth = 4;
        gridBagConstraints.gridheight = 4;
        gridBagConstraints.fill = GridBagConstraints.BOTH;
        gridBagConstraints.weightx = 1.0;
        gridBagConstraints.weighty = 1.0;
        gridBagConstraints.insets = new Insets(6, 6, 6, 6);
        jPanel1.add(viewerPanel, gridBagConstraints);

        exportButton.setFont(new Font("Lucida Grande", 0, 10));
        exportButton.setText(NbBundle.getMessage(CaptureControls.class, "CaptureControls.exportButton.text"));
        exportButton.setToolTipText(NbBundle.getMessage(CaptureControls.class, "CaptureControls.exportButton.toolTipText"));
        exportButton.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent evt) {
                exportButtonActionPerformed(evt);
            }
        });
        gridBagConstraints = new GridBagConstraints();
        gridBagConstraints.gridx = 0;
        gridBagConstraints.gridy = 1;
        gridBagConstraints.insets = new Insets(6, 6, 0, 0);
        jPanel1.add(exportButton, gridBagConstraints);

        add(jPanel1, BorderLayout.CENTER);
    }

    /**
     * Revalidates and repaints the scene's view as well as this panel, so the surrounding scene
     * follows the dialog's new size.
     */
    private void formComponentResized(ComponentEvent evt) {
        listener.getScene().getView().revalidate();
        listener.getScene().getView().repaint();
        revalidate();
        repaint();
    }

    private void exportButtonActionPerformed(ActionEvent evt) {
        // Export proceeds only when the input has data whose acquisition id is above 99; otherwise
        // pressing the button has no effect.
        boolean found = false;
        if(null != listener.getInput().getData()){
            int acquireId = listener.getInput().getData().getAcquisitionId();
            if(acquireId > 99){
                found = true;
            }
        }
        if(null != listener.getInput().getData() && found){
            TsvFileBrowse browse = new TsvFileBrowse();    
            // The save dialog opens in the last remembered export directory.
            browse.getFileChooser().setCurrentDirectory(DirectoryLists.getInstance().getCsv());
            int retVal = browse.getFileChooser().showSaveDialog(this);
            if(retVal == JFileChooser.APPROVE_OPTION) {
                File file = browse.getFileChooser().getSelectedFile();
                TsvFileWriter csv = new TsvFileWriter();
                try {
                    csv.openFile(file);
                    try {
                        csv.writeOutput(listener.getInput());
                    } finally {
                        csv.close();
                    }
                    // The directory is remembered only after writing finished without an
                    // exception.
                    DirectoryLists.getInstance().setCsv(file.getPath());
                } catch (FileNotFoundException ex) {
                    // File errors are printed through the platform's Exceptions utility rather
                    // than shown in a dialog or rethrown.
                    Exceptions.printStackTrace(ex);
                } catch (IOException ex) {
                    Exceptions.printStackTrace(ex);
                }
            }
        }
    }     
}
