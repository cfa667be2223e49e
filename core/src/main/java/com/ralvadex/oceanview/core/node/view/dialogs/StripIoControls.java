/*
 * A Swing toolbar strip for a view. It lets the user collapse or expand its buttons, copy, print,
 * and set up or toggle continuous saving of the data that feeds the view. The save actions search
 * the processing graph next to the view for an aggregate node that feeds a file-writer node. If
 * none is found, they build one: an aggregate connected to the view's active producers, with a
 * file writer below it. The saverNode field holds the found or built writer and is shared by the
 * save handlers and the event-bus subscriber recordRequest, which mirrors record and pause posts
 * onto the save toggle.
 */
package com.ralvadex.oceanview.core.node.view.dialogs;

import com.google.common.eventbus.Subscribe;
import com.ralvadex.oceanview.core.files.FilePlayRecordTrigger;
import com.ralvadex.oceanview.core.files.PlayRecordWrapper;
import com.ralvadex.oceanview.core.managers.AlgorithmManager;
import com.ralvadex.oceanview.core.node.algorithms.AlgorithmNode;
import com.ralvadex.oceanview.core.node.algorithms.constant.FileWriterNode;
import com.ralvadex.oceanview.core.node.algorithms.dialogs.SingleControl2;
import com.ralvadex.oceanview.core.node.algorithms.factory.MathFactory;
import com.ralvadex.oceanview.core.node.connector.GraphOrganization;
import com.ralvadex.oceanview.core.node.connector.provider.PanelProvider;
import com.ralvadex.oceanview.core.node.view.ViewNode;
import com.ralvadex.oceanview.core.node.view.ViewType;
import com.ralvadex.oceanview.core.node.view.dialogs.listeners.StripIoListener;
import com.ralvadex.oceanview.core.ui.ImagePreferences;
import com.ralvadex.oceanview.dataprocessor.listener.DataInputChangeListener;
import com.ralvadex.oceanview.dataprocessor.node.ProcessorNode;
import com.ralvadex.oceanview.dataprocessor.node.processing.InputProducer;
import com.ralvadex.oceanview.dataprocessor.node.processing.NodeLink;
import com.ralvadex.oceanview.dataprocessor.node.processing.OutputConsumer;
import com.ralvadex.oceanview.driverlayer.files.DirectoryLists;
import com.ralvadex.ooiutils.system.OSInformation;

import java.awt.BorderLayout;
import java.awt.Dimension;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;
import java.awt.Point;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.io.File;
import java.util.concurrent.CopyOnWriteArrayList;

import javax.swing.BorderFactory;
import javax.swing.ImageIcon;
import javax.swing.JButton;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JToggleButton;
import javax.swing.JToolBar;
import javax.swing.SwingConstants;

import org.openide.awt.Mnemonics;
import org.openide.util.ImageUtilities;
import org.openide.util.NbBundle;
import org.openide.windows.WindowManager;

/**
 *
 * Strip IO Controls
 *
 */
public class StripIoControls extends JPanel implements DataInputChangeListener {

    /**
     * Construct a strip io control widget with a listener and view type
     * @param listener
     * @param viewType
     */
    public StripIoControls(StripIoListener listener, ViewType viewType) {
        this.viewType = viewType;
        initComponents();
        this.listener = listener;
        // Registration routes PlayRecordWrapper posts on the shared bus to recordRequest,
        // including the RECORD posts this panel sends itself. The listener must already be
        // assigned here, because the toggle call that follows calls listener.IoTag.
        GraphOrganization.getInstance().getEventBus().register(this);

        // set button to the expanded state
        tagButtonActionPerformed(null);

        // initComponents turned content-area filling off for every button, so these calls turn it
        // back on once construction is done.
        ClipboardButton.setContentAreaFilled(true);
        PrintButton.setContentAreaFilled(true);
        saveGraphButton.setContentAreaFilled(true);
        saveTime.setContentAreaFilled(true);
        tagButton.setContentAreaFilled(true);
    }

    /**
     * Input changes have no effect on this panel.
     */
    @Override
    public void notifyChangeInput(Integer id) {
    }

    /**
     * hide or show the buttons in toolbar
     * @param value
     */
    private void buttonExpander(boolean value) {
        // Only the four action buttons are hidden or shown; tagButton always stays visible so the
        // strip can be expanded again. When expanded, the icon switches to the compress image and
        // the preferred size becomes 200x42; when collapsed, it becomes 40x42. Both
        // operating-system branches set the same sizes.
        ClipboardButton.setVisible(value);
        PrintButton.setVisible(value);
        saveGraphButton.setVisible(value);
        saveTime.setVisible(value);
        if (value) {
            tagButton.setIcon(new ImageIcon(ImageUtilities.loadImage("com/ralvadex/oceanview/core/resources/icons/toolbar/compress_orange_128px.png", true).getScaledInstance(ImagePreferences.getToolBarWidth(),ImagePreferences.getToolBarHeight(), java.awt.Image.SCALE_SMOOTH)));
            if (OSInformation.isWindows()) {
                this.setPreferredSize(new Dimension(200,42));
            } else {
                this.setPreferredSize(new Dimension(200,42));
            }
        } else {
            tagButton.setIcon(new ImageIcon(ImageUtilities.loadImage("com/ralvadex/oceanview/core/resources/icons/toolbar/expander_orange_128px.png", true).getScaledInstance(ImagePreferences.getToolBarWidth(),ImagePreferences.getToolBarHeight(), java.awt.Image.SCALE_SMOOTH)));
            if (OSInformation.isWindows()) {
                this.setPreferredSize(new Dimension(40,42));
            } else {
                this.setPreferredSize(new Dimension(40,42));
            }
        }
    }

    /**
     * The dialog is queued with invokeWhenUIReady, so it appears over the main window once the
     * window system is ready. The title and message come from the GraphIoControls bundle, and the
     * directory argument is not put into the text.
     */
    private void warnMissingTargetDir(String directory) {
        WindowManager.getDefault().invokeWhenUIReady(new Runnable() {
            @Override
            public void run() {
                JOptionPane.showMessageDialog
                (WindowManager.getDefault().getMainWindow(),
                        NbBundle.getMessage(GraphIoControls.class,"GraphIoControlsMSG_Missing_Dir"),
                        NbBundle.getMessage(GraphIoControls.class,"GraphIoControlsTTL_Missing_Dir"),
                        JOptionPane.WARNING_MESSAGE,
                        null);
            }
        });
    }

    public ViewType getViewType() {
        return this.viewType;
    }

    /** This method is called from within the constructor to
     * initialize the form.
     */
    private void initComponents() {

        // Lays out three grid cells in one row: a filler at column 0, the toolbar in the next free
        // column, and a second filler at column 8.
        FillerPanel = new JPanel();
        toolBar = new JToolBar();
        tagButton = new JButton();
        ClipboardButton = new JButton();
        saveGraphButton = new JToggleButton();
        saveTime = new JButton();
        PrintButton = new JButton();
        FillerPanel1 = new JPanel();

        setMaximumSize(new Dimension(65535, 65535));
        setMinimumSize(new Dimension(220, 42));
        // A zero preferred size is only a starting value; the constructor's first toggle calls
        // buttonExpander, which replaces it.
        setPreferredSize(new Dimension(0, 0));
        setLayout(new GridBagLayout());

        FillerPanel.setMaximumSize(new Dimension(65535, 65535));
        FillerPanel.setMinimumSize(new Dimension(50, 30));
        FillerPanel.setLayout(new BorderLayout());
        GridBagConstraints gridBagConstraints = new GridBagConstraints();
        gridBagConstraints.gridx = 0;
        gridBagConstraints.gridy = 0;
        gridBagConstraints.anchor = GridBagConstraints.WEST;
        add(FillerPanel, gridBagConstraints);

        toolBar.setRollover(true);

        // This spectral expander icon is replaced as soon as buttonExpander runs during
        // construction.
        tagButton.setIcon(new ImageIcon(ImageUtilities.loadImage("com/ralvadex/oceanview/core/resources/icons/toolbar/expander_spectral_128px.png", true).getScaledInstance(ImagePreferences.getToolBarWidth(),ImagePreferences.getToolBarHeight(), java.awt.Image.SCALE_SMOOTH)));//NOI18N
        tagButton.setText(NbBundle.getMessage(StripIoControls.class, "StripIoControls.tagButton.text"));
        tagButton.setToolTipText(NbBundle.getMessage(StripIoControls.class, "StripIoControls.tagButton.toolTipText")); // NOI18N
        tagButton.setBorder(BorderFactory.createEmptyBorder(1, 1, 1, 1));
        tagButton.setBorderPainted(false);
        tagButton.setContentAreaFilled(false);
        tagButton.setFocusable(false);
        tagButton.setHorizontalTextPosition(SwingConstants.CENTER);
        tagButton.setMargin(new Insets(2, 2, 2, 2));
        tagButton.setMaximumSize(new Dimension(65535, 65535));
        tagButton.setMinimumSize(new Dimension(40, 40));
        tagButton.setPreferredSize(new Dimension(40, 40));
        tagButton.setVerticalTextPosition(SwingConstants.BOTTOM);
        tagButton.addActionListener(new ActionListener() {
            @Override
            public void actionPerformed(ActionEvent evt) {
                tagButtonActionPerformed(evt);
            }
        });
        toolBar.add(tagButton);

        ClipboardButton.setIcon(new ImageIcon(ImageUtilities.loadImage("com/ralvadex/oceanview/core/resources/icons/toolbar/copy_data_to_clipboard_128px.png", true).getScaledInstance(ImagePreferences.getToolBarWidth(),ImagePreferences.getToolBarHeight(), java.awt.Image.SCALE_SMOOTH)));//NOI18N
        ClipboardButton.setToolTipText(NbBundle.getMessage(StripIoControls.class, "StripIoControls.ClipboardButton.toolTipText")); // NOI18N
        ClipboardButton.setBorderPainted(false);
        ClipboardButton.setContentAreaFilled(false);
        ClipboardButton.setFocusable(false);
        ClipboardButton.setHorizontalTextPosition(SwingConstants.CENTER);
        ClipboardButton.setMargin(new Insets(2, 2, 2, 2));
        ClipboardButton.setMaximumSize(new Dimension(65535, 65535));
        ClipboardButton.setMinimumSize(new Dimension(40, 40));
        ClipboardButton.setPreferredSize(new Dimension(40, 40));
        ClipboardButton.setVerticalTextPosition(SwingConstants.BOTTOM);
        ClipboardButton.addActionListener(new ActionListener() {
            @Override
            public void actionPerformed(ActionEvent evt) {
                ClipboardButtonActionPerformed(evt);
            }
        });
        toolBar.add(ClipboardButton);

        saveGraphButton.setIcon(new ImageIcon(ImageUtilities.loadImage("com/ralvadex/oceanview/core/resources/icons/toolbar/save_graph_to_file_128px.png", true).getScaledInstance(ImagePreferences.getToolBarWidth(),ImagePreferences.getToolBarHeight(), java.awt.Image.SCALE_SMOOTH)));//NOI18N
        org.openide.awt.Mnemonics.setLocalizedText(saveGraphButton, NbBundle.getMessage(StripIoControls.class, "StripIoControls.saveGraphButton.text")); // NOI18N
        saveGraphButton.setToolTipText(NbBundle.getMessage(StripIoControls.class, "StripIoControls.saveGraphButton.toolTipText")); // NOI18N
        saveGraphButton.setBorderPainted(false);
        saveGraphButton.setContentAreaFilled(false);
        saveGraphButton.setFocusable(false);
        saveGraphButton.setHorizontalTextPosition(SwingConstants.CENTER);
        saveGraphButton.setMaximumSize(new Dimension(65535, 65535));
        saveGraphButton.setMinimumSize(new Dimension(40, 40));
        saveGraphButton.setPreferredSize(new Dimension(40, 40));
        // The selected icon shows while saveGraphButton is selected, either because the user
        // toggled it or because recordRequest received RECORD.
        saveGraphButton.setSelectedIcon(new ImageIcon(ImageUtilities.loadImage("com/ralvadex/oceanview/core/resources/icons/toolbar/save_graph_active_128px.png", true).getScaledInstance(ImagePreferences.getToolBarWidth(),ImagePreferences.getToolBarHeight(),java.awt.Image.SCALE_SMOOTH)));
        saveGraphButton.setVerticalTextPosition(SwingConstants.BOTTOM);
        saveGraphButton.addActionListener(new ActionListener() {
            @Override
            public void actionPerformed(ActionEvent evt) {
                saveGraphButtonActionPerformed(evt);
            }
        });
        toolBar.add(saveGraphButton);

        saveTime.setIcon(new ImageIcon(ImageUtilities.loadImage("com/ralvadex/oceanview/core/resources/icons/toolbar/config_save_128px.png", true).getScaledInstance(ImagePreferences.getToolBarWidth(),ImagePreferences.getToolBarHeight(), java.awt.Image.SCALE_SMOOTH)));//NOI18N
        org.openide.awt.Mnemonics.setLocalizedText(saveTime, NbBundle.getMessage(StripIoControls.class, "StripIoControls.saveTime.text")); // NOI18N
        saveTime.setToolTipText(NbBundle.getMessage(StripIoControls.class, "StripIoControls.saveTime.toolTipText")); // NOI18N
        saveTime.setBorderPainted(false);
        saveTime.setContentAreaFilled(false);
        saveTime.setFocusable(false);
        saveTime.setHorizontalTextPosition(SwingConstants.CENTER);
        saveTime.setMargin(new Insets(2, 2, 2, 2));
        saveTime.setMaximumSize(new Dimension(65535, 65535));
        saveTime.setMinimumSize(new Dimension(40, 40));
        saveTime.setPreferredSize(new Dimension(40, 40));
        saveTime.setVerticalTextPosition(SwingConstants.BOTTOM);
        saveTime.addActionListener(new ActionListener() {
            @Override
            public void actionPerformed(ActionEvent evt) {
                saveTimeActionPerformed(evt);
            }
        });
        toolBar.add(saveTime);

        PrintButton.setIcon(new ImageIcon(ImageUtilities.loadImage("com/ralvadex/oceanview/core/resources/icons/toolbar/print_128px.png", true).getScaledInstance(ImagePreferences.getToolBarWidth(),ImagePreferences.getToolBarHeight(), java.awt.Image.SCALE_SMOOTH)));//NOI18N
        org.openide.awt.Mnemonics.setLocalizedText(PrintButton, NbBundle.getMessage(StripIoControls.class, "StripIoControls.PrintButton.text")); // NOI18N
        PrintButton.setToolTipText(NbBundle.getMessage(StripIoControls.class, "StripIoControls.PrintButton.toolTipText")); // NOI18N
        PrintButton.setBorderPainted(false);
        PrintButton.setContentAreaFilled(false);
        PrintButton.setFocusable(false);
        PrintButton.setHorizontalTextPosition(SwingConstants.CENTER);
        PrintButton.setMaximumSize(new Dimension(65535, 65535));
        PrintButton.setMinimumSize(new Dimension(40, 40));
        PrintButton.setPreferredSize(new Dimension(40, 40));
        PrintButton.setVerticalTextPosition(SwingConstants.BOTTOM);
        PrintButton.addActionListener(new ActionListener() {
            @Override
            public void actionPerformed(ActionEvent evt) {
                PrintButtonActionPerformed(evt);
            }
        });
        toolBar.add(PrintButton);

        // Default constraints use RELATIVE for gridx, so the toolbar lands in the column right
        // after the first filler.
        add(toolBar, new GridBagConstraints());

        FillerPanel1.setMaximumSize(new Dimension(65535, 65535));
        FillerPanel1.setMinimumSize(new Dimension(50, 30));
        FillerPanel1.setLayout(new BorderLayout());
        gridBagConstraints = new GridBagConstraints();
        // Columns 2 to 7 hold nothing, so this filler simply sits to the right of the toolbar.
        gridBagConstraints.gridx = 8;
        gridBagConstraints.gridy = 0;
        gridBagConstraints.anchor = GridBagConstraints.WEST;
        add(FillerPanel1, gridBagConstraints);

    }

    /**
     * Nothing happens until a save action has set saverNode. Posts for other nodes are ignored by
     * comparing IDs. RECORD selects the toggle and changes its tooltip to the stop text, PAUSE
     * deselects it and restores the save text, and any other trigger leaves the button as it is.
     */
    @Subscribe
    public void recordRequest(PlayRecordWrapper prw) {
        if (null==saverNode)
            return;
        if (prw.getNode().getID() == saverNode.getID()) {
            switch (prw.getTrigger()) {
                case RECORD:
                    saveGraphButton.setSelected(true);
                    saveGraphButton.setToolTipText(NbBundle.getMessage(GraphIoControls.class, "GraphIoControls.saveStopGraph.toolTipText"));
                    break;
                case PAUSE: // stop
                    saveGraphButton.setSelected(false);
                    saveGraphButton.setToolTipText(NbBundle.getMessage(GraphIoControls.class, "GraphIoControls.saveGraphButton.toolTipText"));
                    break;
                default:

            }
        }
    }

    /**
     * Returns false when any active producer of target also has an active, active consumer whose
     * display name equals the viewer's. A target with no producers counts as not attached. The
     * match is by display name, not by node identity, so a different node with the same name also
     * counts.
     */
    private boolean checkViewNotAttached(ProcessorNode viewer, ProcessorNode target) {
        CopyOnWriteArrayList<InputProducer> children = target.getProducers();
        if (children.isEmpty())
            return true;
        for (InputProducer a: children) {
            if (!a.isActive())
                continue;
            NodeLink parentLink = (NodeLink)a;
            ProcessorNode left = (ProcessorNode)parentLink.getProducer();
            for (OutputConsumer b: left.getConsumers()) {
                if (!b.isActive())
                    continue;
                parentLink = (NodeLink)b;
                ProcessorNode right = (ProcessorNode)parentLink.getConsumer();
                if (right.isActive() && right.getDisplayName().equals(viewer.getDisplayName())) {
                    return false;
                }
            }
        }
        return true;
    }

    /**
     * Requires saverNode to be a FileWriterNode whose properties panel is a SingleControl2. The
     * writer is bound to the listener's view and marked for triggered saving, and the panel's
     * apply is activated. Then RECORD is posted, which comes back through recordRequest and
     * selects the save toggle.
     */
    private void applyProperties() {
        JPanel panel = saverNode.getProperties();
        panel.updateUI();
        ((FileWriterNode)saverNode).setViewNode(listener.getViewNode());
        ((FileWriterNode) saverNode).setTriggeredSave(true);
        ((SingleControl2)panel).activateApply();
        GraphOrganization.getInstance().getEventBus().post(new PlayRecordWrapper(saverNode, FilePlayRecordTrigger.RECORD));
    }

    /**
     * Shows the writer's properties panel through a PanelProvider without starting a recording;
     * the user applies the settings from there.
     */
    private void displayProperties() {
        JPanel panel = saverNode.getProperties();
        panel.updateUI();
        new PanelProvider(false).registerPanel(panel);
    }

    /**
     * Searches two hops away: for each active producer of the view, it checks that producer's
     * active consumers for one named like MathFactory.AGGREGATE (case-insensitive). Then it looks
     * at that aggregate's active consumers for one named like FILE_WRITER_NODE. The first match is
     * stored in saverNode and true is returned. On false, saverNode is left as it was.
     */
    private boolean isSaveNodeExist(ViewNode vn) {
        CopyOnWriteArrayList<InputProducer> children = vn.getProducers();
        for (InputProducer a: children) {
            if (!a.isActive())
                continue;
            NodeLink parentLink = (NodeLink)a;
            ProcessorNode left = (ProcessorNode)parentLink.getProducer();
            for (OutputConsumer b: left.getConsumers()) {
                if (!b.isActive())
                    continue;
                parentLink = (NodeLink)b;
                ProcessorNode right = (ProcessorNode)parentLink.getConsumer();
                if (MathFactory.AGGREGATE.toString().equalsIgnoreCase(right.getName())) {
                    // skip aggregates that do not feed this view
                    if (checkViewNotAttached(vn, right))
                        continue;
                    for (OutputConsumer c: right.getConsumers()) {
                        if (!c.isActive())
                            continue;
                        parentLink = (NodeLink)c;
                        ProcessorNode node = (ProcessorNode)parentLink.getConsumer();
                        if (MathFactory.FILE_WRITER_NODE.toString().equalsIgnoreCase(node.getName())) {
                            saverNode = node;
                            return true;
                        }
                    }
                }
            }
        }
        return false;
    }

    /**
     * Places the aggregate 50 pixels left of and 150 below the view, and the writer 150 below the
     * aggregate. For example, a view at (300,100) gives an aggregate at (250,250) and a writer at
     * (250,400). The first active producer is linked with uniConnect and every later one with
     * dependencyConnect.
     */
    private void createSaveNode(ViewNode vn, boolean selection) {
        Point xy = new Point(vn.getPoint());
        AlgorithmNode node = AlgorithmManager.createAlgorithmNode(MathFactory.AGGREGATE);
        node.setPoint(new Point(xy.x-50, xy.y+150));
        boolean first = false;
        CopyOnWriteArrayList<InputProducer> children = vn.getProducers();
        for (InputProducer n: children) {
            if (!n.isActive())
                continue;
            NodeLink parentLink = (NodeLink)n;
            ProcessorNode left = (ProcessorNode)parentLink.getProducer();
            if (first)
                GraphOrganization.getInstance().dependencyConnect(left,node);
            else {
                GraphOrganization.getInstance().uniConnect(left,node);
                first = true;
            }
        }
        AlgorithmNode save = AlgorithmManager.createAlgorithmNode(MathFactory.FILE_WRITER_NODE);
        // saverNode must point at the new writer before displayProperties or applyProperties runs,
        // because both read it.
        saverNode = save;
        xy = new Point(node.getPoint());
        save.setPoint(new Point(xy.x+0, xy.y+150));
        GraphOrganization.getInstance().uniConnect(node, save);
        ((FileWriterNode)save).setViewNode(listener.getViewNode());
        // Passing true (from saveTime) only opens the settings; passing false (from the save
        // toggle) applies them and starts recording.
        if (selection)
            displayProperties();
        else
            applyProperties();
    }

    /**
     * Flips count, where true means expanded, so the constructor's null-event call moves the strip
     * from the initial false to expanded. The listener gets the new state after the buttons
     * change.
     */
    private void tagButtonActionPerformed(ActionEvent evt) {
        count = !count;
        if (count) {
            buttonExpander(true);
        } else {
            buttonExpander(false);
        }
        listener.IoTag(count);
    }

    private void ClipboardButtonActionPerformed(ActionEvent evt) {
        listener.CopyButtonClicked(evt);
    }

    /**
     * Does nothing while the view has no producers. A missing or non-directory save folder only
     * triggers a warning, and the settings are still shown, either for the existing writer or for
     * a newly built chain.
     */
    private void saveTimeActionPerformed(ActionEvent evt) {
        if (listener.getViewNode().getProducers().isEmpty())
            return;
        // The target is the continue-save directory from DirectoryLists, and it must both exist
        // and be a directory.
        String directory = DirectoryLists.getInstance().getContinueSaveDir().getAbsolutePath().trim();
        File f = new File(directory);
        if (!f.exists() || !f.isDirectory() )
            warnMissingTargetDir(directory);

        if (isSaveNodeExist(listener.getViewNode())) {
            displayProperties();
        } else {
            createSaveNode(listener.getViewNode(), true);
        }
    }

    /**
     * A JToggleButton has already flipped its selected state before this runs, so isSelected()
     * here is the state the user just asked for. Like saveTime, this does nothing while the view
     * has no producers.
     */
    private void saveGraphButtonActionPerformed(ActionEvent evt) {

        if (listener.getViewNode().getProducers().isEmpty())
            return;

        String directory = DirectoryLists.getInstance().getContinueSaveDir().getAbsolutePath().trim();
        File f = new File(directory);

        if (isSaveNodeExist(listener.getViewNode())) {
            // With an existing writer but no usable directory, the settings are shown and the
            // toggle is undone so it doesn't look like recording started.
            if (!f.exists() || !f.isDirectory() ) {
                displayProperties();
                saveGraphButton.setSelected(false);
                warnMissingTargetDir(directory);
            } else {
                ((FileWriterNode)saverNode).setViewNode(listener.getViewNode());
                if (saveGraphButton.isSelected())
                    GraphOrganization.getInstance().getEventBus().post(new PlayRecordWrapper(saverNode, FilePlayRecordTrigger.RECORD));
                else
                    GraphOrganization.getInstance().getEventBus().post(new PlayRecordWrapper(saverNode, FilePlayRecordTrigger.PAUSE));
            }
        } else {

            // With no writer yet, the warning does not stop the build. createSaveNode with false
            // applies the settings and posts RECORD, which selects the toggle through
            // recordRequest.
            if (!f.exists() || !f.isDirectory() )
                warnMissingTargetDir(directory);
            createSaveNode(listener.getViewNode(), false);
        }
    }

    private void PrintButtonActionPerformed(ActionEvent evt) {
        listener.PrintButtonClicked(evt);
    }

    private JButton ClipboardButton;
    private JPanel FillerPanel;
    private JPanel FillerPanel1;
    private JButton PrintButton;
    private JToggleButton saveGraphButton;
    private JButton saveTime;
    private JButton tagButton;
    private JToolBar toolBar;

    /**
     * Provides the view node for all graph searches and receives the copy, print and expand
     * callbacks.
     */
    private StripIoListener listener = null;
    /**
     * Holds the file writer found by isSaveNodeExist or built by createSaveNode; it stays null
     * until the first save action finds or creates one.
     */
    private ProcessorNode saverNode;
    /**
     * Holds the expand state: true means the action buttons are visible.
     */
    private boolean count;
    /**
     * The SPECTRUM default is replaced by the constructor argument.
     */
    private ViewType viewType = ViewType.SPECTRUM;

}
