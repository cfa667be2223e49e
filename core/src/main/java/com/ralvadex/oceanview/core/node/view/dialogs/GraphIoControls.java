/*
 * A Swing toolbar for one graph view that adds or removes capture and file sources, copies,
 * prints, loads a data file as an overlay, and records the view's inputs to file. The constructor
 * registers the panel on the GraphOrganization event bus, and shutdown must unregister it. Bus
 * events create overlays, keep the record toggle in step, and enable the add-capture button.
 * Button handlers either pass the click to the IoListener or edit the node graph through
 * GraphOrganization and AlgorithmManager. Saving finds or builds an aggregate node fed by the
 * view's active producers, with a file writer after it, and keeps that writer in saverNode for
 * later record, pause and properties calls.
 */
package com.ralvadex.oceanview.core.node.view.dialogs;

import com.google.common.eventbus.Subscribe;
import com.ralvadex.oceanview.core.dialogs.PostMessageBuilder;
import com.ralvadex.oceanview.core.dialogs.SelectCapture;
import com.ralvadex.oceanview.core.files.AsciiFileBrowse;
import com.ralvadex.oceanview.core.files.FilePlayRecordTrigger;
import com.ralvadex.oceanview.core.files.PlayRecordWrapper;
import com.ralvadex.oceanview.core.managers.AlgorithmManager;
import com.ralvadex.oceanview.core.managers.ClusterManager;
import com.ralvadex.oceanview.core.node.algorithms.AlgorithmNode;
import com.ralvadex.oceanview.core.node.algorithms.constant.CaptureNode;
import com.ralvadex.oceanview.core.node.algorithms.constant.FileNode;
import com.ralvadex.oceanview.core.node.algorithms.constant.FileWriterNode;
import com.ralvadex.oceanview.core.node.algorithms.dialogs.FileControl;
import com.ralvadex.oceanview.core.node.algorithms.dialogs.SingleControl2;
import com.ralvadex.oceanview.core.node.algorithms.factory.MathFactory;
import com.ralvadex.oceanview.core.node.connector.GraphOrganization;
import com.ralvadex.oceanview.core.node.connector.WidgetNodeSearch;
import com.ralvadex.oceanview.core.node.connector.provider.PanelProvider;
import com.ralvadex.oceanview.core.node.view.ViewNode;
import com.ralvadex.oceanview.core.node.view.ViewType;
import com.ralvadex.oceanview.core.node.view.dialogs.listeners.IoListener;
import com.ralvadex.oceanview.core.ui.EventBusMessage;
import com.ralvadex.oceanview.core.ui.ImagePreferences;
import com.ralvadex.oceanview.dataprocessor.listener.DataInputChangeListener;
import com.ralvadex.oceanview.dataprocessor.node.ProcessorNode;
import com.ralvadex.oceanview.dataprocessor.node.processing.InputProducer;
import com.ralvadex.oceanview.dataprocessor.node.processing.NodeLink;
import com.ralvadex.oceanview.dataprocessor.node.processing.OutputConsumer;
import com.ralvadex.oceanview.driverlayer.files.DirectoryLists;
import com.ralvadex.oceanview.driverlayer.utility.DataPair;
import com.ralvadex.ooiutils.system.OSInformation;

import java.awt.Dimension;
import java.awt.Point;
import java.io.File;
import java.util.concurrent.CopyOnWriteArrayList;

import javax.swing.ImageIcon;
import javax.swing.JFileChooser;
import javax.swing.JOptionPane;
import javax.swing.JPanel;

import org.openide.DialogDescriptor;
import org.openide.DialogDisplayer;
import org.openide.util.ImageUtilities;
import org.openide.util.NbBundle;
import org.openide.windows.WindowManager;

public class GraphIoControls extends JPanel implements DataInputChangeListener {
    
    /**
     * The order matters. The components must exist before the bus can deliver events that touch
     * them. The listener must be set before the final call, because tagButtonActionPerformed calls
     * listener.IoTag.
     */
    public GraphIoControls(IoListener listener, ViewType viewType) {
        this.viewType = viewType;
        initComponents();
        this.listener = listener;
        // From this point the panel receives events until shutdown unregisters it.
        GraphOrganization.getInstance().getEventBus().register(this);
        // count starts false, so this first toggle sets it to true. The toolbar therefore opens
        // expanded and the listener receives IoTag(true). Passing null is allowed because the
        // handler never reads the event.
        tagButtonActionPerformed(null);
    }
    
    /**
     * Returns this same panel, so callers that ask for a toolbar get the component itself.
     */
    public GraphIoControls getToolbar() {
        return this;
    }
    
    public void shutdown() {
        GraphOrganization.getInstance().getEventBus().unregister(this);
    }
    
    // Input changes are deliberately ignored here.
    public void notifyChangeInput(Integer id) {
    }
    
        
    /**
     * Shows or hides every button except the tag button, swaps the tag icon, and resizes the
     * panel. Expanded, the preferred width is 342 on Windows and 360 elsewhere. Collapsed, it is
     * 38 or 40, which leaves room only for the tag button. The height is 42 in every case.
     */
    private void buttonExpander(boolean value) {
        AddCaptureButton.setVisible(value);
        ClipboardButton.setVisible(value);
        PrintButton.setVisible(value);
        RemoveCaptureButton.setVisible(value);
        loadFileButton.setVisible(value);
        saveGraphButton.setVisible(value);
        saveConfiguration.setVisible(value);
        if (value) {
            tagButton.setIcon(new ImageIcon(ImageUtilities.loadImage("com/ralvadex/oceanview/core/resources/icons/toolbar/compress_orange_128px.png",true).getScaledInstance(ImagePreferences.getToolBarWidth(), ImagePreferences.getToolBarHeight(), java.awt.Image.SCALE_SMOOTH)));
            if (OSInformation.isWindows())
                setPreferredSize(new Dimension(342,42));
            else
                setPreferredSize(new Dimension(360,42));
        } else {
            tagButton.setIcon(new ImageIcon(ImageUtilities.loadImage("com/ralvadex/oceanview/core/resources/icons/toolbar/expander_orange_128px.png",true).getScaledInstance(ImagePreferences.getToolBarWidth(), ImagePreferences.getToolBarHeight(), java.awt.Image.SCALE_SMOOTH)));
            if (OSInformation.isWindows())
                setPreferredSize(new Dimension(38,42));
            else
                setPreferredSize(new Dimension(40,42));
        }
    }    
        
    /**
     * Defers the warning dialog until the main window is ready, so it can be shown during startup.
     * It only warns: every caller carries on with its save logic after the call.
     */
    private void warnMissingTargetDir(final String directory) {
        
        WindowManager.getDefault().invokeWhenUIReady(new Runnable() {
            @Override
            public void run() {
            JOptionPane.showMessageDialog(WindowManager.getDefault().getMainWindow(), 
                    NbBundle.getMessage( GraphIoControls.class, "GraphIoControlsMSG_Missing_Dir"), // NOI18N
                    NbBundle.getMessage( GraphIoControls.class, "GraphIoControlsTTL_Missing_Dir"), // NOI18N
                    JOptionPane.WARNING_MESSAGE,
                    null);
            }
        });
    }
        
    /**
     * Guava routes events by runtime class, so every DataPair posted on the bus reaches this
     * method. Only a pair whose second element equals the transfer-overlay code acts, and it
     * treats the first element as a file path.
     */
    @Subscribe
    public void controlActivate(DataPair<String, Integer> control) {
        int command = control.getSecond();
        if (command == EventBusMessage.getTRANSFER_OVERLAY()) {
          // The path is not checked here. createOverlay passes it to the new file node's
          // FileControl, which decides how to read it.
          File f = new File(control.getFirst());
          createOverlay(f);
        }
    }
    
    public ViewType getViewType() {
        return viewType;
    }
    
    /**
     * This method is called from within the constructor to initialize the form.
     */
    @SuppressWarnings("unchecked")
    // <editor-fold defaultstate="collapsed" desc="Generated Code">    
    private void initComponents() {

        ActiveSavePopupMenu = new javax.swing.JPopupMenu();
        triggerItem = new javax.swing.JCheckBoxMenuItem();
        FillerPanel = new javax.swing.JPanel();
        tagButton = new javax.swing.JButton();
        AddCaptureButton = new javax.swing.JButton();
        RemoveCaptureButton = new javax.swing.JButton();
        ClipboardButton = new javax.swing.JButton();
        loadFileButton = new javax.swing.JButton();
        saveGraphButton = new javax.swing.JToggleButton();
        saveConfiguration = new javax.swing.JButton();
        PrintButton = new javax.swing.JToggleButton();
        FillerPanel1 = new javax.swing.JPanel();

        triggerItem.setText(org.openide.util.NbBundle.getMessage(GraphIoControls.class, "GraphIoControls.triggerItem.text")); // NOI18N
        triggerItem.setToolTipText(org.openide.util.NbBundle.getMessage(GraphIoControls.class, "GraphIoControls.triggerItem.toolTipText")); // NOI18N
        triggerItem.addActionListener(new java.awt.event.ActionListener() {
            public void actionPerformed(java.awt.event.ActionEvent evt) {
                triggerItemActionPerformed(evt);
            }
        });
        ActiveSavePopupMenu.add(triggerItem);

        // The two fillers sit at the outer columns. The buttons occupy GridBag columns 1 to 8 in
        // this order: tag, add capture, remove capture, clipboard, load file, save graph, save
        // configuration, print. All are anchored west on row 0.
        setFont(getFont());
        setMaximumSize(new java.awt.Dimension(65535, 65535));
        setMinimumSize(new java.awt.Dimension(200, 42));
        // A preferred size of 0 by 0 is temporary. The constructor's first toggle calls
        // buttonExpander, which sets the real size.
        setPreferredSize(new java.awt.Dimension(0, 0));
        setLayout(new java.awt.GridBagLayout());

        FillerPanel.setMaximumSize(new java.awt.Dimension(65535, 65535));
        FillerPanel.setMinimumSize(new java.awt.Dimension(50, 30));
        FillerPanel.setLayout(new java.awt.BorderLayout());
        java.awt.GridBagConstraints gridBagConstraints = new java.awt.GridBagConstraints();
        gridBagConstraints.gridx = 0;
        gridBagConstraints.gridy = 0;
        gridBagConstraints.anchor = java.awt.GridBagConstraints.WEST;
        add(FillerPanel, gridBagConstraints);

        // The initial icon is scaled to the tiny square size. buttonExpander replaces it with a
        // toolbar-sized icon during construction.
        tagButton.setIcon(new ImageIcon(ImageUtilities.loadImage("com/ralvadex/oceanview/core/resources/icons/toolbar/expander_orange_128px.png",true).getScaledInstance(ImagePreferences.getTinySquare(),ImagePreferences.getTinySquare(), java.awt.Image.SCALE_SMOOTH)));
        tagButton.setText(org.openide.util.NbBundle.getMessage(GraphIoControls.class, "GraphIoControls.tagButton.text")); // NOI18N
        tagButton.setToolTipText(org.openide.util.NbBundle.getMessage(GraphIoControls.class, "GraphIoControls.tagButton.toolTipText")); // NOI18N
        tagButton.setBorder(javax.swing.BorderFactory.createEmptyBorder(1, 1, 1, 1));
        tagButton.setBorderPainted(false);
        tagButton.setContentAreaFilled(false);
        tagButton.setMargin(new java.awt.Insets(2, 2, 2, 2));
        tagButton.setMaximumSize(new java.awt.Dimension(65535, 65535));
        tagButton.setMinimumSize(new java.awt.Dimension(40, 40));
        tagButton.setPreferredSize(new java.awt.Dimension(40, 40));
        tagButton.addActionListener(new java.awt.event.ActionListener() {
            public void actionPerformed(java.awt.event.ActionEvent evt) {
                tagButtonActionPerformed(evt);
            }
        });
        gridBagConstraints = new java.awt.GridBagConstraints();
        gridBagConstraints.gridx = 1;
        gridBagConstraints.gridy = 0;
        gridBagConstraints.anchor = java.awt.GridBagConstraints.WEST;
        add(tagButton, gridBagConstraints);

        AddCaptureButton.setIcon(new ImageIcon(ImageUtilities.loadImage("com/ralvadex/oceanview/core/resources/icons/toolbar/capture_trans_128px.png",true).getScaledInstance(ImagePreferences.getToolBarWidth(), ImagePreferences.getToolBarHeight(), java.awt.Image.SCALE_SMOOTH)));
        AddCaptureButton.setToolTipText(org.openide.util.NbBundle.getMessage(GraphIoControls.class, "GraphIoControls.AddCaptureButton.toolTipText")); // NOI18N
        AddCaptureButton.setBorderPainted(false);
        AddCaptureButton.setContentAreaFilled(false);
        AddCaptureButton.setMargin(new java.awt.Insets(2, 2, 2, 2));
        AddCaptureButton.setMaximumSize(new java.awt.Dimension(65535, 65535));
        AddCaptureButton.setMinimumSize(new java.awt.Dimension(40, 40));
        AddCaptureButton.setPreferredSize(new java.awt.Dimension(40, 40));
        AddCaptureButton.addActionListener(new java.awt.event.ActionListener() {
            public void actionPerformed(java.awt.event.ActionEvent evt) {
                AddCaptureButtonActionPerformed(evt);
            }
        });
        gridBagConstraints = new java.awt.GridBagConstraints();
        gridBagConstraints.gridx = 2;
        gridBagConstraints.gridy = 0;
        gridBagConstraints.anchor = java.awt.GridBagConstraints.WEST;
        add(AddCaptureButton, gridBagConstraints);

        RemoveCaptureButton.setIcon(new ImageIcon(ImageUtilities.loadImage("com/ralvadex/oceanview/core/resources/icons/toolbar/delete_overlay_128px.png",true).getScaledInstance(ImagePreferences.getToolBarWidth(), ImagePreferences.getToolBarHeight(), java.awt.Image.SCALE_SMOOTH)));
        RemoveCaptureButton.setToolTipText(org.openide.util.NbBundle.getMessage(GraphIoControls.class, "GraphIoControls.RemoveCaptureButton.toolTipText")); // NOI18N
        RemoveCaptureButton.setBorderPainted(false);
        RemoveCaptureButton.setContentAreaFilled(false);
        RemoveCaptureButton.setMargin(new java.awt.Insets(2, 2, 2, 2));
        RemoveCaptureButton.setMaximumSize(new java.awt.Dimension(65535, 65535));
        RemoveCaptureButton.setMinimumSize(new java.awt.Dimension(40, 40));
        RemoveCaptureButton.setPreferredSize(new java.awt.Dimension(40, 40));
        RemoveCaptureButton.addActionListener(new java.awt.event.ActionListener() {
            public void actionPerformed(java.awt.event.ActionEvent evt) {
                RemoveCaptureButtonActionPerformed(evt);
            }
        });
        gridBagConstraints = new java.awt.GridBagConstraints();
        gridBagConstraints.gridx = 3;
        gridBagConstraints.gridy = 0;
        gridBagConstraints.anchor = java.awt.GridBagConstraints.WEST;
        add(RemoveCaptureButton, gridBagConstraints);

        ClipboardButton.setIcon(new ImageIcon(ImageUtilities.loadImage("com/ralvadex/oceanview/core/resources/icons/toolbar/copy_data_to_clipboard_128px.png",true).getScaledInstance(ImagePreferences.getToolBarWidth(), ImagePreferences.getToolBarHeight(), java.awt.Image.SCALE_SMOOTH)));
        ClipboardButton.setToolTipText(org.openide.util.NbBundle.getMessage(GraphIoControls.class, "GraphIoControls.ClipboardButton.toolTipText")); // NOI18N
        ClipboardButton.setBorderPainted(false);
        ClipboardButton.setContentAreaFilled(false);
        ClipboardButton.setMargin(new java.awt.Insets(2, 2, 2, 2));
        ClipboardButton.setMaximumSize(new java.awt.Dimension(65535, 65535));
        ClipboardButton.setMinimumSize(new java.awt.Dimension(40, 40));
        ClipboardButton.setPreferredSize(new java.awt.Dimension(40, 40));
        ClipboardButton.addActionListener(new java.awt.event.ActionListener() {
            public void actionPerformed(java.awt.event.ActionEvent evt) {
                ClipboardButtonActionPerformed(evt);
            }
        });
        gridBagConstraints = new java.awt.GridBagConstraints();
        gridBagConstraints.gridx = 4;
        gridBagConstraints.gridy = 0;
        gridBagConstraints.anchor = java.awt.GridBagConstraints.WEST;
        add(ClipboardButton, gridBagConstraints);

        loadFileButton.setIcon(new ImageIcon(ImageUtilities.loadImage("com/ralvadex/oceanview/core/resources/icons/toolbar/load_overlay_128px.png",true).getScaledInstance(ImagePreferences.getToolBarWidth(), ImagePreferences.getToolBarHeight(), java.awt.Image.SCALE_SMOOTH)));
        loadFileButton.setText(org.openide.util.NbBundle.getMessage(GraphIoControls.class, "GraphIoControls.loadFileButton.text")); // NOI18N
        loadFileButton.setToolTipText(org.openide.util.NbBundle.getMessage(GraphIoControls.class, "GraphIoControls.loadFileButton.toolTipText")); // NOI18N
        loadFileButton.setBorderPainted(false);
        loadFileButton.setContentAreaFilled(false);
        loadFileButton.setMargin(new java.awt.Insets(2, 2, 2, 2));
        loadFileButton.setMaximumSize(new java.awt.Dimension(65535, 65535));
        loadFileButton.setMinimumSize(new java.awt.Dimension(40, 40));
        loadFileButton.setPreferredSize(new java.awt.Dimension(40, 40));
        loadFileButton.addActionListener(new java.awt.event.ActionListener() {
            public void actionPerformed(java.awt.event.ActionEvent evt) {
                loadFileButtonActionPerformed(evt);
            }
        });
        gridBagConstraints = new java.awt.GridBagConstraints();
        gridBagConstraints.gridx = 5;
        gridBagConstraints.gridy = 0;
        gridBagConstraints.anchor = java.awt.GridBagConstraints.WEST;
        add(loadFileButton, gridBagConstraints);

        saveGraphButton.setIcon(new ImageIcon(ImageUtilities.loadImage("com/ralvadex/oceanview/core/resources/icons/toolbar/save_graph_to_file_128px.png",true).getScaledInstance(ImagePreferences.getToolBarWidth(), ImagePreferences.getToolBarHeight(), java.awt.Image.SCALE_SMOOTH)));
        saveGraphButton.setText(org.openide.util.NbBundle.getMessage(GraphIoControls.class, "GraphIoControls.saveGraphButton.text")); // NOI18N
        saveGraphButton.setToolTipText(org.openide.util.NbBundle.getMessage(GraphIoControls.class, "GraphIoControls.saveGraphButton.toolTipText")); // NOI18N
        saveGraphButton.setBorderPainted(false);
        saveGraphButton.setComponentPopupMenu(ActiveSavePopupMenu);
        saveGraphButton.setContentAreaFilled(false);
        saveGraphButton.setMaximumSize(new java.awt.Dimension(65535, 65535));
        saveGraphButton.setMinimumSize(new java.awt.Dimension(40, 40));
        saveGraphButton.setPreferredSize(new java.awt.Dimension(40, 40));
        // The selected icon is shown while the toggle is selected, which recordRequest and the
        // save handler tie to the writer being in RECORD state.
        saveGraphButton.setSelectedIcon(new ImageIcon(ImageUtilities.loadImage("com/ralvadex/oceanview/core/resources/icons/toolbar/save_graph_active_128px.png",true).getScaledInstance(ImagePreferences.getToolBarWidth(), ImagePreferences.getToolBarHeight(), java.awt.Image.SCALE_SMOOTH)));
        saveGraphButton.addActionListener(new java.awt.event.ActionListener() {
            public void actionPerformed(java.awt.event.ActionEvent evt) {
                saveGraphButtonActionPerformed(evt);
            }
        });
        gridBagConstraints = new java.awt.GridBagConstraints();
        gridBagConstraints.gridx = 6;
        gridBagConstraints.gridy = 0;
        gridBagConstraints.anchor = java.awt.GridBagConstraints.WEST;
        add(saveGraphButton, gridBagConstraints);

        saveConfiguration.setIcon(new ImageIcon(ImageUtilities.loadImage("com/ralvadex/oceanview/core/resources/icons/toolbar/config_save_128px.png",true).getScaledInstance(ImagePreferences.getToolBarWidth(), ImagePreferences.getToolBarHeight(), java.awt.Image.SCALE_SMOOTH)));
        saveConfiguration.setText(org.openide.util.NbBundle.getMessage(GraphIoControls.class, "GraphIoControls.saveConfiguration.text")); // NOI18N
        saveConfiguration.setToolTipText(org.openide.util.NbBundle.getMessage(GraphIoControls.class, "GraphIoControls.saveConfiguration.toolTipText")); // NOI18N
        saveConfiguration.setBorderPainted(false);
        saveConfiguration.setContentAreaFilled(false);
        saveConfiguration.setMargin(new java.awt.Insets(2, 2, 2, 2));
        saveConfiguration.setMaximumSize(new java.awt.Dimension(65535, 65535));
        saveConfiguration.setMinimumSize(new java.awt.Dimension(40, 40));
        saveConfiguration.setPreferredSize(new java.awt.Dimension(40, 40));
        saveConfiguration.addActionListener(new java.awt.event.ActionListener() {
            public void actionPerformed(java.awt.event.ActionEvent evt) {
                saveConfigurationActionPerformed(evt);
            }
        });
        gridBagConstraints = new java.awt.GridBagConstraints();
        gridBagConstraints.gridx = 7;
        gridBagConstraints.gridy = 0;
        gridBagConstraints.anchor = java.awt.GridBagConstraints.WEST;
        add(saveConfiguration, gridBagConstraints);

        PrintButton.setIcon(new ImageIcon(ImageUtilities.loadImage("com/ralvadex/oceanview/core/resources/icons/toolbar/print_128px.png",true).getScaledInstance(ImagePreferences.getToolBarWidth(), ImagePreferences.getToolBarHeight(), java.awt.Image.SCALE_SMOOTH)));
        PrintButton.setToolTipText(org.openide.util.NbBundle.getMessage(GraphIoControls.class, "GraphIoControls.PrintButton.toolTipText")); // NOI18N
        PrintButton.setBorderPainted(false);
        PrintButton.setContentAreaFilled(false);
        PrintButton.setMaximumSize(new java.awt.Dimension(65535, 65535));
        PrintButton.setMinimumSize(new java.awt.Dimension(40, 40));
        PrintButton.setPreferredSize(new java.awt.Dimension(40, 40));
        PrintButton.addActionListener(new java.awt.event.ActionListener() {
            public void actionPerformed(java.awt.event.ActionEvent evt) {
                PrintButtonActionPerformed(evt);
            }
        });
        gridBagConstraints = new java.awt.GridBagConstraints();
        gridBagConstraints.gridx = 8;
        gridBagConstraints.gridy = 0;
        gridBagConstraints.anchor = java.awt.GridBagConstraints.WEST;
        add(PrintButton, gridBagConstraints);

        FillerPanel1.setMaximumSize(new java.awt.Dimension(65535, 65535));
        FillerPanel1.setMinimumSize(new java.awt.Dimension(50, 30));
        FillerPanel1.setLayout(new java.awt.BorderLayout());
        gridBagConstraints = new java.awt.GridBagConstraints();
        gridBagConstraints.gridx = 9;
        gridBagConstraints.gridy = 0;
        gridBagConstraints.anchor = java.awt.GridBagConstraints.WEST;
        add(FillerPanel1, gridBagConstraints);
    }// </editor-fold>                        

    /**
     * Counts the view's active inputs whose upstream node is not a CaptureNode, remembering the ID
     * of the last one. Example: active inputs from nodes 7 and 12 give a count of 2, so the
     * single-choice SelectCapture dialog opens. An input only from node 7 calls
     * CaptureButtonClicked(7) directly.
     */
    private void AddCaptureButtonActionPerformed(java.awt.event.ActionEvent evt) {                                                 
        final ViewNode vn = listener.getViewNode();
        // Returns without telling the listener only when there are no producers at all. A list
        // that holds only inactive or capture inputs still reaches the call below, with nodeId 0.
        if (vn.getProducers().isEmpty())
            return;
        
        int producerCnt = 0;
        int nodeId      = 0;
    
        for (InputProducer n: vn.getProducers()) {
            if (!n.isActive())
                continue;
            
            // Each producer must be a NodeLink whose producer side is a ProcessorNode. Any other
            // type throws ClassCastException.
            NodeLink parentLink = (NodeLink) n;
            ProcessorNode left = (ProcessorNode) parentLink.getProducer();
            if (!(left instanceof CaptureNode)) {
                producerCnt++;
                nodeId = left.getID();
            }
        }
        
        // Both 0 and 1 qualifying inputs take this branch, so the dialog appears only when a real
        // choice exists.
        if (producerCnt < 2)
            listener.CaptureButtonClicked(nodeId, evt);
        else {
            // false asks SelectCapture for single selection, which matches getChoice below. The
            // remove handler passes true and reads getChoices instead.
            SelectCapture filterPanel = new SelectCapture(listener, false);
            DialogDescriptor dialog = new DialogDescriptor(filterPanel,
                    org.openide.util.NbBundle.getMessage(SelectCapture.class, "SelectCapture.title"),
                    true,
                    JOptionPane.OK_CANCEL_OPTION,
                    DialogDescriptor.OK_OPTION, null);
            Object introResult = DialogDisplayer.getDefault().notify(dialog);

            // A dialog that is closed or cancelled returns something other than OK_OPTION, and
            // then no capture is requested.
            if (null != introResult && DialogDescriptor.OK_OPTION == introResult) {
                int selectedId = filterPanel.getChoice();
                listener.CaptureButtonClicked(selectedId, evt);
            }
        }
    }                                                

    /**
     * Scans every algorithm node in the manager, not only this view's inputs, for CaptureNode and
     * FileNode instances. selectedId holds the count of matches and select holds the last match.
     */
    private void RemoveCaptureButtonActionPerformed(java.awt.event.ActionEvent evt) {                                                    
        AlgorithmNode select = null;
        int selectedId = 0;
        
        for(AlgorithmNode node : AlgorithmManager.getAllNodes()) {
          if (node instanceof CaptureNode || node instanceof FileNode) {
            select = node;
            selectedId++;
          }
        }
        
        // Returning here skips both bus messages and the cluster fuse, so nothing is posted when
        // there is nothing to remove.
        if (selectedId == 0)
            return;
        
        // A single candidate is removed at once without a dialog.
        if (selectedId == 1)
            GraphOrganization.getInstance().removeNodeWithEdges(select);
        else {
            SelectCapture filterPanel = new SelectCapture(listener, true);
            DialogDescriptor dialog = new DialogDescriptor(filterPanel,
                    org.openide.util.NbBundle.getMessage(SelectCapture.class, "SelectCapture.title"),
                    true,
                    JOptionPane.OK_CANCEL_OPTION,
                    DialogDescriptor.OK_OPTION, null);
            Object introResult = DialogDisplayer.getDefault().notify(dialog);
            GraphOrganization.getInstance().getEventBus().post(EventBusMessage.getBLOCK_CAPTURES());
            if (null != introResult && DialogDescriptor.OK_OPTION == introResult) {
                Integer[] selects = filterPanel.getChoices();
                for (Integer target : selects) {
                  // An ID whose node no longer exists gives null and is skipped, so one stale
                  // choice does not stop the remaining removals.
                  select = AlgorithmManager.lookupNode(target);
                  if (null != select)
                      GraphOrganization.getInstance().removeNodeWithEdges(select);
                }
            }
        }
        GraphOrganization.getInstance().getEventBus().post(EventBusMessage.getUNBLOCK_CAPTURES());
        // After any removal, fuse runs on the first widget that WidgetNodeSearch finds.
        ClusterManager.fuse(WidgetNodeSearch.getFirstFound());
    }                                                   

    /**
     * Copying is left entirely to the listener.
     */
    private void ClipboardButtonActionPerformed(java.awt.event.ActionEvent evt) {                                                
        listener.CopyButtonClicked(evt);
    }                                               

    /**
     * Printing is left to the listener. The toggle's selected state is not read here.
     */
    private void PrintButtonActionPerformed(java.awt.event.ActionEvent evt) {                                            
        listener.PrintButtonClicked(evt);
    }                                           

    /**
     * count is true while the toolbar is expanded. Each click flips it, redraws the toolbar, and
     * reports the new state to the listener.
     */
    private void tagButtonActionPerformed(java.awt.event.ActionEvent evt) {                                          
        count = !count;
        if (count)
            buttonExpander(true);
        else
            buttonExpander(false);
        listener.IoTag(count);
    }                                         
    
    /**
     * Runs once the UI is ready, then places a new file node 50 px left of and 100 px below the
     * view, for example at (350,300) for a view at (400,200). reverseConnect links the node into
     * the view before its FileControl is given the file. The load button builds the same node in
     * the same way.
     */
    private void createOverlay(final java.io.File file) {
        WindowManager.getDefault().invokeWhenUIReady(new Runnable() {
            @Override
            public void run() {
                
                ProcessorNode vn = listener.getViewNode();
                final AlgorithmNode node;
                Point xy = new Point(vn.getPoint());
                
                node = AlgorithmManager.createAlgorithmNode(MathFactory.FILENODE);
                node.setPoint(new Point(xy.x - 50, xy.y + 100));
                GraphOrganization.getInstance().reverseConnect(node, vn);
                FileControl fc = (FileControl) node.getProperties();
                fc.determineFileType(file);
            }
        });  
    }
    
    /**
     * Acts only when saverNode is set and the event names that same node by ID. RECORD selects the
     * toggle and shows the stop tooltip, PAUSE clears it, and any other trigger changes nothing.
     * Events posted by this class's own save handlers also arrive here.
     */
    @Subscribe
    public void recordRequest(PlayRecordWrapper prw) {
        if (null == saverNode)
            return;
        if (prw.getNode().getID() == saverNode.getID()) {
            switch (prw.getTrigger()) {
                case RECORD:
                    saveGraphButton.setSelected(true);
                    saveGraphButton.setToolTipText(org.openide.util.NbBundle.getMessage(GraphIoControls.class, "GraphIoControls.saveStopGraph.toolTipText"));
                    break;
                case PAUSE:
                    saveGraphButton.setSelected(false);
                    saveGraphButton.setToolTipText(org.openide.util.NbBundle.getMessage(GraphIoControls.class, "GraphIoControls.saveGraphButton.toolTipText"));
                    break;
                default:
            }
        }
    }
    
    /**
     * Filters bus messages on both the command and the button-type field, each compared with the
     * literal strings as written. It then changes the add-capture button only when this panel's
     * view is known, a new state is present, and the message's PMF_VIEW_ID equals the view's ID.
     */
    @Subscribe
    public void enableAddCaptureButton(final PostMessageBuilder.PostMessage<String,Object> msg) {
        if (msg.isEqualCommand("Action.SetButtonState") && msg.isEqualField("PMF_BUTTON_TYPE", "GrapIoControls.AddCaptureButton")) { // NOI18N
            ViewNode viewNode = listener.getViewNode();
            Boolean btnState  = (Boolean)msg.getField("PMF_NEW_BUTTON_STATE");
            
            if (viewNode != null && btnState != null && viewNode.getID() == ((Integer) msg.getField("PMF_VIEW_ID")).intValue())
                AddCaptureButton.setEnabled(btnState.booleanValue());
        }
    }
    
    /**
     * Returns false when target shares an upstream node with a consumer whose display name equals
     * the viewer's. It walks each active input of target to its producer, then that producer's
     * active outputs. A target with no producers counts as not attached. Because the match uses
     * display names, a different node with the same name also counts as attached.
     */
    private boolean checkViewNotAttached(ProcessorNode viewer, ProcessorNode target) {
        
        CopyOnWriteArrayList<InputProducer> children = target.getProducers();
        if (children.isEmpty())
            return true;
        for (InputProducer a : children) {
            if (!a.isActive())
                continue;
            NodeLink parentLink = (NodeLink) a;
            ProcessorNode left = (ProcessorNode) parentLink.getProducer();
            for (OutputConsumer b : left.getConsumers()) {
                if (!b.isActive())
                    continue;
                parentLink = (NodeLink) b;
                ProcessorNode right = (ProcessorNode) parentLink.getConsumer();
                if (right.getDisplayName().equals(viewer.getDisplayName()))
                    return false;
            }
        }
        return true;
    }
    
    
    /**
     * Needs saverNode to be a FileWriterNode whose properties panel is a SingleControl2. It binds
     * the writer to the view, marks the save as triggered, and applies the settings. It then posts
     * RECORD, which recordRequest turns into a selected save toggle.
     */
    private void applyProperties() {
        JPanel panel;
        
        panel = saverNode.getProperties();
        panel.updateUI();
        ((FileWriterNode) saverNode).setViewNode(listener.getViewNode());
        ((FileWriterNode) saverNode).setTriggeredSave(true);
        ((SingleControl2) panel).activateApply();
        GraphOrganization.getInstance().getEventBus().post(new PlayRecordWrapper(saverNode, FilePlayRecordTrigger.RECORD));
    }
    
    /**
     * Refreshes the writer's properties panel and hands it to a new PanelProvider, so the user can
     * edit settings without recording starting.
     */
    private void displayProperties() {
        JPanel panel;
        
        panel = saverNode.getProperties();
        panel.updateUI();
        (new PanelProvider(false)).registerPanel(panel);
    }
    
    /**
     * Looks for the chain view input producer, then an aggregate node, then a file writer. The
     * aggregate must also be attached to this view by display name, as checkViewNotAttached tests.
     * The first writer found is stored in saverNode before returning true. On false, saverNode
     * keeps whatever value it had before.
     */
    private boolean isSaveNodeExist(ViewNode vn) {
        
        CopyOnWriteArrayList<InputProducer> children = vn.getProducers();
        for (InputProducer a : children) {
            if (!a.isActive())
                continue;
            NodeLink parentLink = (NodeLink) a;
            ProcessorNode left = (ProcessorNode) parentLink.getProducer();
            for (OutputConsumer b : left.getConsumers()) {
                if (!b.isActive())
                    continue;
                parentLink = (NodeLink) b;
                ProcessorNode right = (ProcessorNode) parentLink.getConsumer();
                // Node kinds are matched by name, ignoring case, against the MathFactory
                // constants, not by Java type.
                if (MathFactory.AGGREGATE.toString().equalsIgnoreCase(right.getName())) {
                    if (!checkViewNotAttached(vn, right)) {
                        for (OutputConsumer c : right.getConsumers()) {
                            if (!c.isActive())
                                continue;
                            parentLink = (NodeLink) c;
                            ProcessorNode node = (ProcessorNode) parentLink.getConsumer();
                            if (MathFactory.FILE_WRITER_NODE.toString().equalsIgnoreCase(node.getName())) {
                                saverNode = node;
                                return true;
                            }
                        }
                    }
                }
            }
        }
        return false;
    }
    
    /**
     * Builds a new aggregate and file writer below the view. For a view at (400,200), the
     * aggregate goes to (350,350) and the writer to (350,500). The first active input is joined
     * with uniConnect and the rest with dependencyConnect. If no input is active, the aggregate
     * gets no input.
     */
    private void createSaveNode(final ViewNode vn, boolean selection) {
        Point xy = new Point(vn.getPoint());
        final AlgorithmNode node = AlgorithmManager.createAlgorithmNode(MathFactory.AGGREGATE);
        node.setPoint(new Point(xy.x - 50, xy.y + 150));
        
        boolean first = false;
        
        CopyOnWriteArrayList<InputProducer> children = vn.getProducers();
        for (InputProducer n : children) {
            if (!n.isActive())
                continue;
            
            NodeLink parentLink = (NodeLink) n;
            ProcessorNode left = (ProcessorNode) parentLink.getProducer();
            if (first) 
                GraphOrganization.getInstance().dependencyConnect(left, node);
            else {
                GraphOrganization.getInstance().uniConnect(left, node);
                first = true;
            }
        }
        
        AlgorithmNode save = AlgorithmManager.createAlgorithmNode(MathFactory.FILE_WRITER_NODE);
        // saverNode is set before the properties calls below, because both of them read it.
        saverNode = (ProcessorNode) save;
        xy = new Point(node.getPoint());
        save.setPoint(new Point(xy.x + 0, xy.y + 150));
        GraphOrganization.getInstance().uniConnect(node, save);
        ((FileWriterNode) save).setViewNode(listener.getViewNode());
        
        // selection is true from the save-configuration button, which only shows the settings. It
        // is false from the save-graph button, which applies them and starts recording at once.
        if (selection)
            displayProperties();
        else
            applyProperties();
    }
    
    /**
     * Does nothing when the view has no inputs. A missing continue-save directory brings up a
     * warning, but an existing writer is still reused, or a new one created, and its properties
     * are shown either way.
     */
    private void saveConfigurationActionPerformed(java.awt.event.ActionEvent evt) {                                                  
        if (listener.getViewNode().getProducers().isEmpty())
            return;
        
        String directory = DirectoryLists.getInstance().getContinueSaveDir().getAbsolutePath().trim();
        File f = new File(directory);
        if (!f.exists() || !f.isDirectory()) {
            warnMissingTargetDir(directory);
        }
        
        if (isSaveNodeExist(listener.getViewNode()))
            displayProperties();
        else
            createSaveNode(listener.getViewNode(), true);
    }                                                 

    /**
     * Swing flips the toggle before calling this handler, so isSelected already holds the user's
     * new choice. An existing writer gets RECORD or PAUSE to match that choice. With no writer, a
     * new one is built and starts recording, and its RECORD event then selects the toggle.
     */
    private void saveGraphButtonActionPerformed(java.awt.event.ActionEvent evt) {                                                
        if (listener.getViewNode().getProducers().isEmpty())
            return;
        
        String directory = DirectoryLists.getInstance().getContinueSaveDir().getAbsolutePath().trim();
        File f = new File(directory);
        if (isSaveNodeExist(listener.getViewNode())) {
            // With a writer present but the directory missing, the handler opens the writer's
            // settings, clears the toggle and warns the user, and posts no record event.
            if (!f.exists() || !f.isDirectory()) {
                displayProperties();
                saveGraphButton.setSelected(false);
                warnMissingTargetDir(directory);
            } else {
                ((FileWriterNode) saverNode).setViewNode(listener.getViewNode());
                if (saveGraphButton.isSelected())
                    GraphOrganization.getInstance().getEventBus().post(new PlayRecordWrapper(saverNode, FilePlayRecordTrigger.RECORD));
                else {
                    GraphOrganization.getInstance().getEventBus().post(new PlayRecordWrapper(saverNode, FilePlayRecordTrigger.PAUSE));
                }
            }
        } else {
            if (!f.exists() || !f.isDirectory()) {
                warnMissingTargetDir(directory);
            }
            createSaveNode(listener.getViewNode(), false);
        }
    }                                               

    /**
     * Opens the chooser in the continue-save directory. Only an approved choice of a file that
     * exists goes on to build a file node, placed and connected exactly as in createOverlay.
     */
    private void loadFileButtonActionPerformed(java.awt.event.ActionEvent evt) {                                               
        AsciiFileBrowse browse = new AsciiFileBrowse();
        File fileType = null;
        
        browse.getFileChooser().setCurrentDirectory(DirectoryLists.getInstance().getContinueSaveDir());
        int retVal = browse.getFileChooser().showOpenDialog(this);
        if (retVal == JFileChooser.APPROVE_OPTION) {
            fileType = browse.getFileChooser().getSelectedFile();
        }
        
        if (null != fileType) {
            final File file = fileType;
            if (file.exists()) {
                try {
                    WindowManager.getDefault().invokeWhenUIReady(new Runnable() {
                        @Override
                        public void run() {

                            ProcessorNode vn = listener.getViewNode();
                            final AlgorithmNode node;
                            Point xy = new Point(vn.getPoint());

                            node = AlgorithmManager.createAlgorithmNode(MathFactory.FILENODE);
                            node.setPoint(new Point(xy.x - 50, xy.y + 100));
                            GraphOrganization.getInstance().reverseConnect(node, vn);
                            FileControl fc = (FileControl) node.getProperties();
                            fc.determineFileType(file);
                        }
                    });
                }
                catch(Exception Ex) {
                    ;
                }
            }
        }
    }                                              

    /**
     * Flips the static ImagePreferences.trigger_off flag, which is shared across the application
     * and not limited to this view, and prints the new mode to standard output.
     */
    private void triggerItemActionPerformed(java.awt.event.ActionEvent evt) {                                            
        ImagePreferences.trigger_off = !ImagePreferences.trigger_off;
        System.out.println(evt.getActionCommand() + " mode: " + ImagePreferences.trigger_off);
    }      
    
    
    // Variables declaration - do not modify                     
    private javax.swing.JPopupMenu ActiveSavePopupMenu;
    private javax.swing.JButton AddCaptureButton;
    private javax.swing.JButton ClipboardButton;
    private javax.swing.JPanel FillerPanel;
    private javax.swing.JPanel FillerPanel1;
    private javax.swing.JToggleButton PrintButton;
    private javax.swing.JButton RemoveCaptureButton;
    private javax.swing.JButton loadFileButton;
    private javax.swing.JButton saveConfiguration;
    /**
     * Its selected state shows whether the linked file writer is recording, and recordRequest and
     * saveGraphButtonActionPerformed keep it updated.
     */
    private javax.swing.JToggleButton saveGraphButton;
    private javax.swing.JButton tagButton;
    private javax.swing.JCheckBoxMenuItem triggerItem;
    // End of variables declaration                   

    private com.ralvadex.oceanview.core.node.view.dialogs.listeners.IoListener listener = null;
    /**
     * The file writer found by isSaveNodeExist or built by createSaveNode. It is null until the
     * first save action, and recordRequest ignores all events while it is null.
     */
    private com.ralvadex.oceanview.dataprocessor.node.ProcessorNode saverNode;
    /**
     * True while the toolbar is expanded. It is flipped only by tagButtonActionPerformed.
     */
    private boolean count;
    /**
     * The constructor always replaces this default, because field initializers run before the
     * constructor body.
     */
    private ViewType viewType = ViewType.SPECTRUM;
}
