/*
 * Provides the window that hosts the experiment schematic: a toolbar with a grid toggle, a
 * satellite preview popup and a clear-all button above a scroll pane that receives the wiring
 * panel. The first time the window opens, a half-second timer triggers deferred setup that builds
 * the ConnectPanel, caches its scene and seeds the lookup. The window publishes state through its
 * lookup by adding or removing objects in one InstanceContent: the Saver save cookie while saving
 * is enabled, SpectroData for device or hover state, and the DataObject of the saved experiment
 * folder. Saving runs from Saver.save through saveAs to either save(File) or new_save. The
 * progress bar that saveAs starts is ended on each of those exits.
 */
package com.ralvadex.oceanview.core.node.connector;

import com.ralvadex.oceanview.core.managers.ClusterManager;
import com.ralvadex.oceanview.core.managers.SourceManager;
import com.ralvadex.oceanview.core.misc.OceanThemeManager;
import com.ralvadex.oceanview.core.misc.OperationMode;
import com.ralvadex.oceanview.core.node.connector.listener.Connection;
import com.ralvadex.oceanview.core.node.source.DeviceNode;
import com.ralvadex.oceanview.core.persistence.PersistState;
import com.ralvadex.oceanview.core.ui.ImagePreferences;
import com.ralvadex.oceanview.dataprocessor.manager.DataInputManager;
import com.ralvadex.oceanview.dataprocessor.node.ProcessorNode;
import com.ralvadex.oceanview.dataprocessor.spectrum.SpectroData;
import com.ralvadex.oceanview.dataprocessor.spectrum.SpectroDataImpl;
import com.ralvadex.oceanview.driverlayer.Bridge;
import com.ralvadex.oceanview.driverlayer.feature.FileUtilities;
import com.ralvadex.oceanview.driverlayer.files.DirectoryLists;

import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.Dimension;
import java.awt.Image;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.io.File;
import java.io.IOException;
import java.util.Collections;
import java.util.Iterator;
import java.util.Properties;
import java.util.Set;
import java.util.logging.Logger;

import javax.swing.AbstractAction;
import javax.swing.Action;
import javax.swing.GroupLayout;
import javax.swing.ImageIcon;
import javax.swing.JButton;
import javax.swing.JComponent;
import javax.swing.JFileChooser;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JPopupMenu;
import javax.swing.JScrollPane;
import javax.swing.JToggleButton;
import javax.swing.JToolBar;
import javax.swing.LayoutStyle;
import javax.swing.SwingConstants;
import javax.swing.Timer;
import javax.swing.border.LineBorder;

import org.openide.DialogDisplayer;
import org.openide.ErrorManager;
import org.openide.NotifyDescriptor;
import org.openide.awt.Mnemonics;
import org.openide.awt.StatusDisplayer;
import org.openide.cookies.InstanceCookie;
import org.openide.cookies.SaveCookie;
import org.openide.filesystems.FileChooserBuilder;
import org.openide.filesystems.FileObject;
import org.openide.filesystems.FileUtil;
import org.openide.loaders.DataObject;
import org.openide.loaders.DataObjectNotFoundException;
import org.openide.util.Exceptions;
import org.openide.util.ImageUtilities;
import org.openide.util.NbBundle;
import org.openide.util.lookup.AbstractLookup;
import org.openide.util.lookup.InstanceContent;
import org.openide.windows.TopComponent;
import org.openide.windows.WindowManager;

/**
 *
 * Creates a new experiment canvas where a user can setup a spectrometer node with ProcessorNodes.
 */
@TopComponent.Description(preferredID = "SchematicTopComponent", persistenceType = TopComponent.PERSISTENCE_ALWAYS)
public final class SchematicTopComponent extends TopComponent implements Connection {

    /**
     * Backing content of this window's lookup; whatever is added here becomes visible to the
     * selection, so adding or removing the Saver turns the platform Save action on or off.
     */
    private final InstanceContent ic = new InstanceContent();
    /**
     * Created only by introAction; componentOpened treats a non-null value on the singleton as
     * proof that first-time setup already ran.
     */
    private ConnectPanel cp;
    private JButton clearAllAcquireButton;
    private JToggleButton gridToggleButton;
    private JPanel panel;
    private JButton previewButton;
    private JToolBar toolbar;
    private JScrollPane wireScrollPane;

    /**
     * initComponents must run first because the name, tooltip and layout use the widgets it
     * creates. The saver is built before the lookup is associated so enableSave always has an
     * object to add or remove. The client property asks the NetBeans window system not to offer
     * closing of this tab.
     */
    public SchematicTopComponent() {
        initComponents();
        String name = NbBundle.getMessage(SchematicTopComponent.class, "CTL_SchematicTopComponent");
        setName(name);
        setHtmlDisplayName("<html><font color=\"white\">" + name + "</font></html>");
        setToolTipText(NbBundle.getMessage(SchematicTopComponent.class, "HINT_SchematicTopComponent"));
        putClientProperty("netbeans.winsys.tc.closing_disabled", Boolean.TRUE);
        saver = new Saver();
        FileUtilities.createCoreDirectories();
        DirectoryLists.getInstance().createDefaultDirectory();
        associateLookup(new AbstractLookup(ic));
    }

    /**
     * Gets default instance. Do not use directly: reserved for *.settings files only, i.e. deserialization routines; otherwise you could get a
     * non-deserialized instance. To obtain the singleton instance, use {@link #findInstance}.
     */
    public static synchronized SchematicTopComponent getDefault() {
        // Lazily creates the shared instance; the method is synchronized, so concurrent callers
        // still get a single object.
        if (instance == null) {
            instance = new SchematicTopComponent();
        }
        return instance;
    }

    /**
     * Obtain the SchematicTopComponent instance. Never call {@link #getDefault} directly!
     *
     * @return default
     */
    public static synchronized SchematicTopComponent findInstance() {
        // Resolves the window by its preferred ID through the window manager and falls back to
        // getDefault when it is missing or registered under a different type, logging a warning in
        // both cases.
        TopComponent win = WindowManager.getDefault().findTopComponent(PREFERRED_ID);
        if (win == null) {
            Logger.getLogger(SchematicTopComponent.class.getName()).warning("Cannot find SchematicTopComponent component. "
                    + "It will not be located properly in the window system.");
            return getDefault();
        }
        if (win instanceof SchematicTopComponent) {
            return (SchematicTopComponent) win;
        }
        Logger.getLogger(SchematicTopComponent.class.getName()).warning("There seem to be multiple components with the "
                + "'SchematicTopComponent' ID. That is a potential source of errors and unexpected behavior.");
        return getDefault();
    }

    /**
     * This method is called from within the constructor to initialize the form. WARNING: Do NOT modify this code. The content of this method is
     * always regenerated by the Form Editor.
     */
    @SuppressWarnings("unchecked")
    // <editor-fold defaultstate="collapsed" desc="Generated Code">//GEN-BEGIN:initComponents
    private void initComponents() {

        toolbar = new JToolBar();
        gridToggleButton = new JToggleButton();
        previewButton = new JButton();
        clearAllAcquireButton = new JButton();
        panel = new JPanel();
        wireScrollPane = new JScrollPane();

        toolbar.setFloatable(false);
        toolbar.setRollover(true);
        toolbar.setPreferredSize(new Dimension(110, 40));

        // The 128px icon is loaded from the classpath and scaled smoothly to the toolbar size from
        // ImagePreferences; the other two buttons follow the same pattern.
        gridToggleButton.setIcon(new ImageIcon(ImageUtilities.loadImage("com/ralvadex/oceanview/core/resources/icons/toolbar/schematic_grid_128px.png", true).getScaledInstance(ImagePreferences.getToolBarWidth(), ImagePreferences.getToolBarHeight(), Image.SCALE_SMOOTH))); // NOI18N
        Mnemonics.setLocalizedText(gridToggleButton, NbBundle.getMessage(SchematicTopComponent.class, "SchematicTopComponent.gridToggleButton.text")); // NOI18N
        gridToggleButton.setToolTipText(NbBundle.getMessage(SchematicTopComponent.class, "SchematicTopComponent.gridToggleButton.toolTipText")); // NOI18N
        gridToggleButton.setBorderPainted(false);
        gridToggleButton.setFocusable(false);
        gridToggleButton.setHorizontalTextPosition(SwingConstants.CENTER);
        gridToggleButton.setVerticalTextPosition(SwingConstants.BOTTOM);
        gridToggleButton.addActionListener(new ActionListener() {
            @Override
            public void actionPerformed(ActionEvent evt) {
                gridToggleButtonActionPerformed(evt);
            }
        });
        toolbar.add(gridToggleButton);

        previewButton.setIcon(new ImageIcon(ImageUtilities.loadImage("com/ralvadex/oceanview/core/resources/icons/toolbar/manual_zoom128px.png", true).getScaledInstance(ImagePreferences.getToolBarWidth(), ImagePreferences.getToolBarHeight(), Image.SCALE_SMOOTH))); // NOI18N
        Mnemonics.setLocalizedText(previewButton, NbBundle.getMessage(SchematicTopComponent.class, "SchematicTopComponent.previewButton.text")); // NOI18N
        previewButton.setToolTipText(NbBundle.getMessage(SchematicTopComponent.class, "SchematicTopComponent.previewButton.toolTipText")); // NOI18N
        previewButton.setBorderPainted(false);
        previewButton.setFocusable(false);
        previewButton.setHorizontalTextPosition(SwingConstants.CENTER);
        previewButton.setVerticalTextPosition(SwingConstants.BOTTOM);
        previewButton.addActionListener(new ActionListener() {
            @Override
            public void actionPerformed(ActionEvent evt) {
                previewButtonActionPerformed(evt);
            }
        });
        toolbar.add(previewButton);

        clearAllAcquireButton.setIcon(new ImageIcon(ImageUtilities.loadImage("com/ralvadex/oceanview/core/resources/icons/toolbar/x_red_128px.png", true).getScaledInstance(ImagePreferences.getToolBarWidth(), ImagePreferences.getToolBarHeight(), Image.SCALE_SMOOTH))); // NOI18N
        Mnemonics.setLocalizedText(clearAllAcquireButton, NbBundle.getMessage(SchematicTopComponent.class, "SchematicTopComponent.clearAllAcquireButton.text")); // NOI18N
        clearAllAcquireButton.setToolTipText(NbBundle.getMessage(SchematicTopComponent.class, "SchematicTopComponent.clearAllAcquireButton.toolTipText")); // NOI18N
        clearAllAcquireButton.setBorderPainted(false);
        clearAllAcquireButton.setFocusable(false);
        clearAllAcquireButton.setHorizontalTextPosition(SwingConstants.CENTER);
        clearAllAcquireButton.setVerticalTextPosition(SwingConstants.BOTTOM);
        clearAllAcquireButton.addActionListener(new ActionListener() {
            @Override
            public void actionPerformed(ActionEvent evt) {
                clearAllAcquireButtonActionPerformed(evt);
            }
        });
        toolbar.add(clearAllAcquireButton);

        panel.setLayout(new BorderLayout());
        panel.add(wireScrollPane, BorderLayout.CENTER);

        // The toolbar and panel share the full width; vertically the toolbar is fixed at 43 px and
        // the panel takes all remaining height.
        GroupLayout layout = new GroupLayout(this);
        setLayout(layout);
        layout.setHorizontalGroup(
                layout.createParallelGroup(GroupLayout.Alignment.LEADING).addComponent(
                        panel, GroupLayout.DEFAULT_SIZE, GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE).addComponent(
                                toolbar, GroupLayout.DEFAULT_SIZE, 400, Short.MAX_VALUE));
        layout.setVerticalGroup(
                layout.createParallelGroup(GroupLayout.Alignment.LEADING).addGroup(
                        layout.createSequentialGroup().addComponent(toolbar, GroupLayout.PREFERRED_SIZE, 43, GroupLayout.PREFERRED_SIZE)
                                .addPreferredGap(LayoutStyle.ComponentPlacement.RELATED).addComponent(panel, GroupLayout.DEFAULT_SIZE, 268,
                                        Short.MAX_VALUE)));
    }// </editor-fold>//GEN-END:initComponents
    /**
     * Re-reads the scene from GraphOrganization before acting, so the handler works on the current
     * graph instead of a scene cached earlier. A selected toggle turns the move strategy off and
     * paints a plain white background; deselecting turns it back on and redraws the grid.
     */
    private void gridToggleButtonActionPerformed(ActionEvent evt) {//GEN-FIRST:event_gridToggleButtonActionPerformed
        scene = GraphOrganization.getInstance().getScene();
        if (gridToggleButton.isSelected()) {
            getScene().setMoveStrategy(false);
            getScene().setBackground(OceanThemeManager.getInstance().getOceanColor("Ocean White", Color.WHITE));
            getScene().validate();
        } else {
            getScene().setMoveStrategy(true);
            getScene().initGrids();
        }
    }//GEN-LAST:event_gridToggleButtonActionPerformed

    /**
     * Shows the scene's satellite view in a popup centred under the button: x = (buttonWidth -
     * previewWidth) / 2, so a 60 px button and a 200 px view give x = -70, and y equals the button
     * height, placing the popup directly below it.
     */
    private void previewButtonActionPerformed(ActionEvent evt) {//GEN-FIRST:event_previewButtonActionPerformed
        scene = GraphOrganization.getInstance().getScene();
        JPopupMenu popup = new JPopupMenu();
        popup.setBorder(new LineBorder(OceanThemeManager.getInstance().getOceanConfigColor("previewSchematicBorder", Color.gray)));
        popup.setLayout(new BorderLayout());
        JComponent satelliteView = getScene().createSatelliteView();
        popup.add(satelliteView, BorderLayout.CENTER);
        popup.show(previewButton, (previewButton.getSize().width - satelliteView.getPreferredSize().width) / 2, previewButton.getSize().height);
    }//GEN-LAST:event_previewButtonActionPerformed

    /**
     * Runs only after the user confirms. Data inputs are dropped first, then each cluster scene's
     * build indices are resolved to nodes; unresolved indices and DeviceNode instances are
     * skipped, so device nodes survive while every other node loses itself and its edges.
     */
    private void clearAllAcquireButtonActionPerformed(ActionEvent evt) {//GEN-FIRST:event_clearAllAcquireButtonActionPerformed
        if (JOptionPane.showConfirmDialog(WindowManager.getDefault().getMainWindow(), NbBundle.getMessage(SchematicTopComponent.class,
                "TXT_REMOVE_WARNING"), NbBundle.getMessage(SchematicTopComponent.class, "TTL_REMOVE_WARNING"), JOptionPane.YES_NO_OPTION,
                JOptionPane.WARNING_MESSAGE) == JOptionPane.YES_OPTION) {
            DataInputManager.removeAll();
            // Remove every node except the device nodes, together with their edges
            for (ClusterScene gScene : ClusterManager.getClusterIndices()) {
                for (Integer index : gScene.getBuildIndices()) {
                    ProcessorNode target = WidgetNodeSearch.lookup(index);
                    if (null == target || target instanceof DeviceNode) {
                        continue;
                    }
                    GraphOrganization.getInstance().removeNodeWithEdges(target);
                }
            }
            // Save is disabled and the path is cleared to an empty string, which saveAs treats as
            // never saved, so the next save asks for a location; the remaining clusters are then
            // fused starting from the first node found.
            enableSave(false);
            GraphOrganization.getInstance().setCurrentExperimentPath("");
            ClusterManager.fuse(WidgetNodeSearch.getFirstFound());
        }
    }//GEN-LAST:event_clearAllAcquireButtonActionPerformed

    @Override
    public void componentOpened() {

        SourceManager.class.isInterface();
        // A non-null singleton with a panel means setup already ran, so this is a reopen. After
        // externalSave (quiry true) the flag is cleared and the window stays open. Otherwise, in
        // the non-paid build, the window is closed again once the UI is ready.
        if (null != instance && null != instance.cp) {
            GraphOrganization.getInstance().getEventBus().register(this);
            if (quiry) {
                quiry = false;
            } else if (!Bridge.isPAID_VERSION()) {
                WindowManager.getDefault().invokeWhenUIReady(new Runnable() {

                    @Override
                    public void run() {
                        close();
                    }
                });
            }
        } else {
            // First open: besides registering on the event bus, a 500 ms timer defers the heavy
            // setup in introAction.
            GraphOrganization.getInstance().getEventBus().register(this);
            introUpdate = new Timer(500, introAction);
            introUpdate.start();
        }
    }

    @Override
    public void componentClosed() {
        // Mirrors the registration done in componentOpened, so a closed window receives no further
        // event bus messages.
        GraphOrganization.getInstance().getEventBus().unregister(this);
    }

    /**
     * Only a version marker is persisted; no schematic state goes into these settings.
     */
    void writeProperties(final Properties p) {
        p.setProperty("version", "1.0");
    }

    /**
     * The version is read but not used. Deserialization adopts this object as the singleton when
     * none exists yet, and otherwise returns the existing singleton, so callers always receive the
     * shared instance.
     */
    Object readProperties(final Properties p) {

        p.getProperty("version");
        if (instance == null) {
            instance = this;
        }
        instance.readPropertiesImpl(p);
        return instance;
    }

    private void readPropertiesImpl(final Properties p) {

        p.getProperty("version");
    }

    /**
     * Setting quiry before open() means componentOpened keeps the window open instead of closing
     * it, and saveAs asks the user before saving.
     */
    public void externalSave() {

        quiry = true;
        open();
    }

    public Connector getScene() {
        return scene;
    }

    /**
     * The same Saver object is always passed, so removal matches what was added; saveAs checks for
     * its presence to decide whether saving is allowed.
     */
    @Override
    public void enableSave(final boolean value) {

        if (value) {
            ic.add(getSaver());
        } else {
            ic.remove(getSaver());
        }
    }

    /**
     * With value true and at least one node found, ic.set replaces the entire lookup content with
     * a fresh DEVICE SpectroData, so a Saver or DataObject added earlier is no longer present
     * afterwards. With no nodes, or with value false, only the current sd is removed.
     */
    @Override
    public void enableDevice(final boolean value) {
        if (value) {
            if (!WidgetNodeSearch.lookupAll().isEmpty()) {
                sd = new SpectroDataImpl(SpectroData.Nodes.DEVICE);
                ic.set(Collections.singleton(sd), null);
            } else if (null != sd) {
                ic.remove(sd);
            }
        } else if (null != sd) {
            ic.remove(sd);
        }
    }

    /**
     * The previous object is kept so it can be removed when hovering ends. With state true the
     * lookup is set to hold only a HOVER object. enableDevice(true) then acts on sd as just
     * assigned, so it either replaces the content with device data or removes that sd.
     */
    public void setHovering(final boolean state) {
        final SpectroData previous = sd;
        sd = new SpectroDataImpl(SpectroData.Formula.NONE);
        if (state) {
            sd = new SpectroDataImpl(SpectroData.Formula.HOVER);
            ic.set(Collections.singleton(sd), null);
        } else {
            ic.remove(previous);
        }
        enableDevice(true);
    }

    /**
     * Scans the Actions/Help config folder and returns the instance of the first file whose name
     * contains actionName and yields an Action. Files without an InstanceCookie, or whose instance
     * is not an Action, are skipped. Any exception is logged as a warning and ends the search with
     * null, as does finding no match.
     */
    public Action findAction(String actionName) {

        FileObject myActionsFolder = FileUtil.getConfigFile("Actions/Help");
        FileObject[] myActionsFolderKids = myActionsFolder.getChildren();

        for (FileObject fileObject : myActionsFolderKids) {
            String fileName = fileObject.getName();

            if (fileName.contains(actionName)) {
                try {
                    DataObject dob = DataObject.find(fileObject);
                    InstanceCookie objIc = dob.getLookup().lookup(InstanceCookie.class);

                    if (objIc == null) {
                        continue;
                    }
                    Object objInstance = objIc.instanceCreate();

                    if (!(objInstance instanceof Action)) {
                        continue;
                    }
                    return (Action) objInstance;
                } catch (Exception e) {
                    ErrorManager.getDefault().notify(ErrorManager.WARNING, e);
                    return null;
                }
            }
        }
        return null;
    }

    /**
     * Runs once from the 500 ms timer started in componentOpened; the timer repeats by default, so
     * it is stopped first. The rest is posted until the UI is ready and then waits one second on
     * that thread before building the panel.
     */
    Action introAction = new AbstractAction() {

        @Override
        public void actionPerformed(ActionEvent e) {
            SchematicTopComponent.this.introUpdate.stop();
            WindowManager.getDefault().invokeWhenUIReady(new Runnable() {

                @Override
                public void run() {
                    try {
                        Thread.sleep(1000);
                    } catch (InterruptedException ex) {
                        Exceptions.printStackTrace(ex);
                    }
                    // The panel is given the static singleton rather than this, and setUpGraph
                    // must complete before the scene is read from it.
                    cp = new ConnectPanel(instance);
                    cp.setUpGraph();
                    wireScrollPane.setViewportView(cp);
                    scene = cp.getScene();
                    // Initial state: nothing to save, device data available
                    enableSave(false);
                    enableDevice(true);
                    FileUtilities.createCoreDirectories();
                    // Every open schematic window, not only this one, is switched into its hover
                    // state.
                    Set<TopComponent> tcs = TopComponent.getRegistry().getOpened();
                    Iterator<TopComponent> it = tcs.iterator();
                    while (it.hasNext()) {
                        TopComponent tc = it.next();
                        // Put every opened schematic window into its hover state
                        if (tc instanceof SchematicTopComponent) {
                            ((SchematicTopComponent) tc).setHovering(true);
                        }
                    }
                    // Show the intro page unless the startpage marker file exists
                    File file = new File(project + "startpage");
                    // project is used as a plain string prefix, so the marker is only found inside
                    // that directory if the prefix ends with a separator; when the marker is
                    // absent the intro page action runs.
                    if (!file.exists()) {
                        Action a = SchematicTopComponent.this.findAction("com-ralvadex-oceanview-core-action-IntroPage");
                        a.actionPerformed(null);
                    }
                    // Non-paid builds close the window right after setup; mode listeners are
                    // notified either way.
                    if (!Bridge.isPAID_VERSION()) {
                        SchematicTopComponent.this.close();
                    }
                    OperationMode.getInstance().postModeChangeMessage(true);
                }
            });
        }
    };

    /**
     * Null until an experiment is saved or opened through setProjectOnOpen.
     */
    public FileObject getFob() {
        return fob;
    }

    public Saver getSaver() {
        return saver;
    }

    /**
     * Display experiment save dialog and save the current experiment.
     */
    public class Saver implements SaveCookie {

        /**
         * Resets newSave so an overwrite is persisted as SAVE_AS unless a new directory is later
         * created. The DataObject lookup converts its file but does not use the result.
         * IOExceptions from saveAs are logged, not propagated to the caller.
         */
        @Override
        public void save() throws IOException {

            newSave = false;
            final DataObject theFile = SchematicTopComponent.this.getLookup().lookup(DataObject.class);
            if (null != theFile) {
                FileUtil.toFile(theFile.getPrimaryFile()); // NOI18N
            }
            try {
                saveAs();
            } catch (IOException io) {
                Logger.getLogger(SchematicTopComponent.class.getName()).severe(io.getLocalizedMessage());
            }
        }

        /**
         * Returns without doing anything unless the Saver is currently in the lookup, that is
         * unless enableSave(true) was called. When externalSave set quiry, a NO answer aborts and
         * leaves quiry set; any other answer continues and clears it.
         */
        public void saveAs() throws IOException {
            /**
             * Catch calls to saveAs() which should not be called through the save cookie.
             */
            if (null == SchematicTopComponent.this.getLookup().lookup(Saver.class)) {
                return;
            }
            if (quiry && JOptionPane.showConfirmDialog(WindowManager.getDefault().getMainWindow(), NbBundle.getMessage(
                    SchematicTopComponent.class, "TXT_REQUESTSAVE_WARNING"), NbBundle.getMessage(SchematicTopComponent.class,
                            "TXT_REQUESTSAVE_TITLE"), JOptionPane.YES_NO_OPTION, JOptionPane.WARNING_MESSAGE) == JOptionPane.NO_OPTION) {
                /**
                 * User declined the save request.
                 */
                return;
            }
            quiry = false;
            /**
             * Check for a save location for the current experiment. If the experiment has been previously saved, the current save location is
             * retrieved from GraphOrganization class.
             */
            File dir;
            // A non-empty stored path means the experiment was saved before, so that folder is
            // reused without prompting; null or an empty string leads to the chooser.
            final String unmodified = GraphOrganization.getInstance().getCurrentExperimentPath();
            if (null != unmodified && !unmodified.equals("")) {
                /**
                 * The experiment was previously saved. Use the current experiment's save location.
                 */
                dir = new File(unmodified);
            } else {
                /**
                 * The experiment is new to save. Initialize the save location for the experiment.
                 */
                final String destinationPathname = FileUtilities.methods();
                final File destinationFileObject = new File(destinationPathname);
                if (!destinationFileObject.exists()) {
                    destinationFileObject.mkdirs();
                }
                JFileChooser fileChooser = new JFileChooser();
                fileChooser.setDialogTitle(NbBundle.getMessage(SchematicTopComponent.class, "TTL_SAVE_DIALOG"));
                fileChooser.setControlButtonsAreShown(true);
                fileChooser.setDialogType(JFileChooser.SAVE_DIALOG);
                fileChooser.setCurrentDirectory(new File(destinationPathname));
                int returnCode = fileChooser.showSaveDialog(null);
                if (returnCode == JFileChooser.APPROVE_OPTION) {
                    dir = fileChooser.getSelectedFile();
                } else {
                    dir = null;
                }
            }
            // An existing folder triggers an overwrite prompt: YES saves there as SAVE_AS, NO
            // opens new_save to pick another folder, and closing the dialog just ends the progress
            // bar. A missing folder is created and saved as NEW_SAVE.
            if (dir != null) {
                try {
                    // save and new_save each call progressFinish to end the progress bar started
                    // here; the other exits below end it directly.
                    GraphOrganization.getInstance().initProgressBar(NbBundle.getMessage(SchematicTopComponent.class, "SchematicTopComponent.saving"));
                    if (dir.exists()) {
                        String overwriteMessage = NbBundle.getMessage(SchematicTopComponent.class, "MSG_Overwrite", dir.getName());
                        final Object userChose = DialogDisplayer.getDefault().notify(new NotifyDescriptor.Confirmation(overwriteMessage,
                                NotifyDescriptor.YES_NO_OPTION));
                        if (NotifyDescriptor.YES_OPTION.equals(userChose)) {
                            save(dir.getAbsoluteFile());
                            return;
                        } else if (NotifyDescriptor.NO_OPTION.equals(userChose)) {
                            /* Let the user choose a new save location. */
                            new_save();
                        } else {
                            GraphOrganization.getInstance().progressFinish();
                        }
                        return;
                    }
                    newSave = true;
                    // mkdir creates only the last path element, so it fails when a parent is
                    // missing; that case shows MSG_SaveFailed and ends the progress bar.
                    if (dir.mkdir()) {
                        save(dir.getAbsoluteFile());
                        return;
                    }
                    DialogDisplayer.getDefault().notify(new NotifyDescriptor.Message(NbBundle.getMessage(SchematicTopComponent.class,
                            "MSG_SaveFailed", dir.getName())));
                    GraphOrganization.getInstance().progressFinish();
                } catch (IOException ioe) {
                    Logger.getLogger(SchematicTopComponent.class.getName()).severe(ioe.getLocalizedMessage());
                    GraphOrganization.getInstance().progressFinish();
                }
            }
        }

        /**
         * Save experiment in user selected directory.
         */
        private void new_save() {

            // The builder is keyed by Saver.class, so the platform remembers the last chosen
            // folder between dialogs; the home directory is only the default used before any
            // choice is stored.
            FileChooserBuilder builder = new FileChooserBuilder(Saver.class);
            builder.setDirectoriesOnly(true);
            builder.setTitle(NbBundle.getMessage(SchematicTopComponent.class, "TTL_SAVE_DIALOG"));
            // If there is nothing, use home directory
            builder.setDefaultWorkingDirectory(new File(System.getProperty("user.home")));
            File dir = builder.showSaveDialog();
            if (dir != null) {
                try {
                    // Only a folder that does not exist yet sets newSave, so persisting uses
                    // NEW_SAVE; picking an existing folder saves over it as SAVE_AS without a
                    // further prompt.
                    if (!dir.exists()) {
                        newSave = true;
                        if (!dir.mkdir()) {
                            String failMsg = NbBundle.getMessage(SchematicTopComponent.class, "MSG_SaveFailed", dir.getName());
                            DialogDisplayer.getDefault().notify(new NotifyDescriptor.Message(failMsg));
                            GraphOrganization.getInstance().progressFinish();
                            return;
                        }
                    }
                    save(dir.getAbsoluteFile());
                } catch (IOException ioe) {
                    Logger.getLogger(SchematicTopComponent.class.getName()).severe(ioe.getLocalizedMessage()); // NOI18N
                }
            }
            // Also reached after cancel or an IOException, so the progress bar begun in saveAs is
            // always ended here, even when save already ended it.
            GraphOrganization.getInstance().progressFinish();
        }

        /**
         * Save current experiment to the specified directory.
         *
         * @param file specifies the directory to save the current experiment
         *
         * @throws IOException
         */
        private void save(final File file) throws IOException {

            // The path is stored before persisting, so a later save reuses this folder without
            // prompting. newSave picks NEW_SAVE for a freshly created folder and SAVE_AS
            // otherwise. Afterwards the folder's DataObject is added to the lookup, the tab is
            // renamed once the UI is ready, and save is disabled until the next change.
            final String path = file.getAbsolutePath();
            GraphOrganization.getInstance().setCurrentExperimentPath(path);
            if (newSave) {
                GraphOrganization.getInstance().runPersistState(PersistState.NEW_SAVE, true);
            } else {
                GraphOrganization.getInstance().runPersistState(PersistState.SAVE_AS, true);
            }
            StatusDisplayer.getDefault().setStatusText(NbBundle.getMessage(SchematicTopComponent.class, "MSG_Saved", file.getName()));
            fob = FileUtil.toFileObject(FileUtil.normalizeFile(file));
            ic.add(DataObject.find(getFob()));
            WindowManager.getDefault().invokeWhenUIReady(new Runnable() {

                @Override
                public void run() {
                    setDisplayName(getFob().getName());
                }
            });
            enableSave(false);
            GraphOrganization.getInstance().progressFinish();
        }
    }

    /**
     * Used when an experiment is opened from disk: records its folder and publishes its
     * DataObject, throwing if the platform has no DataObject for it.
     */
    public void setProjectOnOpen(File file) throws DataObjectNotFoundException {
        fob = FileUtil.toFileObject(FileUtil.normalizeFile(file));
        ic.add(DataObject.find(fob));
    }

    /**
     * Application directory prefix that the intro setup joins with the startpage marker name.
     */
    private final String project = FileUtilities.application();
    /**
     * Set by externalSave. It keeps componentOpened from closing the window and makes saveAs ask
     * before saving; both paths clear it again.
     */
    private boolean quiry;
    /**
     * Created on first open only and stopped by introAction after one tick.
     */
    private Timer introUpdate = null;
    /**
     * Chooses NEW_SAVE versus SAVE_AS in save(File). It is cleared by Saver.save and set only when
     * a new folder is created.
     */
    private boolean newSave;
    /**
     * Cached scene; introAction sets it from the panel and the toolbar handlers refresh it from
     * GraphOrganization before use.
     */
    private Connector scene;
    /**
     * A single instance, so enableSave adds and removes the same object and the saveAs guard can
     * find it.
     */
    private final Saver saver;
    /**
     * Shared singleton, assigned by getDefault or by readProperties during deserialization.
     */
    private static SchematicTopComponent instance;
    private static final String PREFERRED_ID = "SchematicTopComponent";
    /**
     * Tracks the SpectroData last published, so enableDevice and setHovering can remove exactly
     * that object from the lookup.
     */
    private SpectroData sd;
    /**
     * Folder of the current experiment once saved or opened; it backs the DataObject in the lookup
     * and the tab's display name.
     */
    private FileObject fob;
}
