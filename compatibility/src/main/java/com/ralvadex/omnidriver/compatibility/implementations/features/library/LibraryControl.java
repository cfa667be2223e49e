/*
 * Swing panel that lists libraries in a three-column table and turns user actions into requests
 * carried by LibraryContext. Row selection, the unlock button and the download button each set an
 * atomic flag and store the chosen entry, access file or save folder; getCurrentContext copies
 * those flags into a new context and clears them, so each request is reported once.
 * applyAfterContext refreshes the table from the held context, while applyContext, requestUnlock
 * and requestSamplesDwnLoad act on the device through the feature's LibraryFeatureInterface and do
 * nothing on an instance built without the master flag. A Swing timer animates a download progress
 * bar whose step depends on the sample count.
 */
package com.ralvadex.omnidriver.compatibility.implementations.features.library;

import com.ralvadex.oceanview.driverlayer.data.json.JsonXchange;
import com.ralvadex.oceanview.driverlayer.exceptions.CommunicationException;
import com.ralvadex.oceanview.driverlayer.exceptions.MalformedDataException;
import com.ralvadex.oceanview.driverlayer.feature.FeatureControlPanel;
import com.ralvadex.oceanview.driverlayer.files.DirectoryLists;
import com.ralvadex.omnidriver.api.features.LibraryFeatureInterface;

import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.Component;
import java.awt.Dimension;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.io.File;
import java.io.IOException;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.Paths;
import java.util.List;
import java.util.concurrent.atomic.AtomicBoolean;
import java.util.logging.Level;
import java.util.logging.Logger;

import javax.swing.AbstractAction;
import javax.swing.Action;
import javax.swing.BorderFactory;
import javax.swing.JButton;
import javax.swing.JCheckBox;
import javax.swing.JFileChooser;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JProgressBar;
import javax.swing.JScrollPane;
import javax.swing.JTable;
import javax.swing.ListSelectionModel;
import javax.swing.Timer;
import javax.swing.UIManager;
import javax.swing.event.ListSelectionEvent;
import javax.swing.event.ListSelectionListener;
import javax.swing.filechooser.FileFilter;
import javax.swing.table.DefaultTableModel;
import javax.swing.table.TableCellRenderer;
import javax.swing.table.TableColumn;

import org.openide.DialogDisplayer;
import org.openide.NotifyDescriptor;
import org.openide.awt.Mnemonics;
import org.openide.util.Exceptions;
import org.openide.util.NbBundle;
import org.openide.windows.WindowManager;

public class LibraryControl extends FeatureControlPanel {

    /**
     * Drives updateFileProgress; a new timer is made for every download request after the previous
     * one is stopped, so only the newest timer advances the bar.
     */
    private Timer sendUpdate = null;

    /**
     * Current bar value in percent; the step in proIncr is 100 divided by the sample count, so 4
     * samples give 25 per tick.
     */
    private double proIndex = 0.0;

    private double proIncr = 0.0;

    /**
     * libraryFeature and contxt are assigned by the constructor only when master is true; contxt
     * is later overwritten by each getCurrentContext call.
     */
    private LibraryFeature libraryFeature = null;

    private LibraryContext contxt;

    /**
     * Entry built from the last selected row; it is passed into each new context and is not
     * cleared afterwards.
     */
    private LibraryEntry entry;

    /**
     * Access file picked with the unlock button; requestUnlock overwrites it with the file from
     * the context it receives.
     */
    private File access;

    /**
     * Lines of the most recent device directory listing.
     */
    private String[] fSample;

    /**
     * Request flags set by the UI handlers and read, then reset, together in getCurrentContext.
     */
    private final AtomicBoolean dataAvailable = new AtomicBoolean();

    private final AtomicBoolean libUnlock = new AtomicBoolean();

    private final AtomicBoolean sampleDload = new AtomicBoolean();

    private JProgressBar dnloadProgressbar = new JProgressBar();

    /**
     * Folder that downloaded samples are written into; starts at the remembered save folder and
     * follows the folder picked with the download button.
     */
    private File url = DirectoryLists.getInstance().getContinueSaveDir();

    /**
     * Device-side directory that is listed for samples and removed after a confirmed download.
     */
    private final String samplesLoc = "/snri/userspectra/.recent/";

    /**
     * Creates new form LibraryControl
     */
    public LibraryControl(LibraryFeature libFeat, LibraryContext ctx, boolean master) {

        // Only the master instance is bound to the feature and its context
        if (master) {
            this.libraryFeature = libFeat;
            this.contxt= ctx;
        }

        // Components must exist before finishSetup, which attaches the listener, renderer and
        // widths to libraryTable.
        initComponents();

        finishSetup(ctx);

    }

    /**
     * Installs the single-row selection handler, draws column 2 (Licensed) with the read-only
     * checkbox renderer, and gives the two checkbox columns narrow preferred widths.
     */
    private void finishSetup(LibraryContext context) {
        LibSelectionHandler libListen = new LibSelectionHandler(libraryTable);

        libraryTable.getSelectionModel().addListSelectionListener(libListen);

        TableColumn encCol = libraryTable.getColumnModel().getColumn(2);
        encCol.setCellRenderer(new GrayableCheckboxCellRenderer());

        libraryTable.getColumnModel().getColumn(0).setPreferredWidth(10);
        libraryTable.getColumnModel().getColumn(1).setPreferredWidth(100);
        libraryTable.getColumnModel().getColumn(2).setPreferredWidth(10);

    }

    /**
     * Rebuilds the table from the context's list: all rows are dropped first, then one row per
     * entry is added in list order as enabled flag, name and encrypt flag, the column order the
     * selection handler reads back. An empty list leaves an empty table.
     */
    private void updateLibraries(LibraryContext context) {
        List<LibraryEntry> libs = context.getLibraryList();
        int cnt = libs.size();
        DefaultTableModel dtm = (DefaultTableModel) libraryTable.getModel();
        dtm.setRowCount(0);

        LibraryEntry libEntry;
        for (int i = 0; i < cnt; ++i) {
            libEntry = libs.get(i);
            dtm.addRow(new Object[]{libEntry.isEnable(), libEntry.getName(), libEntry.isEncrypt()});
        }
    }

    /**
     * Turns a finished row selection into the entry reported by the next context and raises the
     * data-available flag.
     */
    private class LibSelectionHandler implements ListSelectionListener {

        protected JTable table;

        LibSelectionHandler(JTable table) {
            this.table = table;
        }

        @Override
        public void valueChanged(ListSelectionEvent e) {

            // Skips intermediate events while the selection is still changing, so only the final
            // selection is handled.
            if (e.getValueIsAdjusting()) {
                return;
            }

            /* Column selection changes and tables without row selection
             * are ignored.
             */
            if ((e.getSource() == table.getColumnModel().getSelectionModel())
                    || !table.getRowSelectionAllowed()) {
                return;
            }

            // Scans from the lowest to the highest selected index and keeps the first selected
            // row; with the table in single-selection mode this is the one selected row, and
            // target stays -1 when nothing is selected.
            int target = -1;
            ListSelectionModel lsm = (ListSelectionModel) e.getSource();
            // only one selection allowed
            if (!lsm.isSelectionEmpty()) {
                int minIndex = lsm.getMinSelectionIndex();
                int maxIndex = lsm.getMaxSelectionIndex();
                for (int i = minIndex; i <= maxIndex; i++) {
                    if (lsm.isSelectedIndex(i)) {
                        target = i;
                        break;
                    }
                }

                if (target >= 0) {

                    // Reads column 1 as the name and columns 0 and 2 as the two flags, mirroring
                    // the row layout written by updateLibraries.
                    entry = new LibraryEntry(((String) table.getValueAt(target, 1)),
                            ((Boolean) table.getValueAt(target, 0)), ((Boolean) table.getValueAt(target, 2)));
                    dataAvailable.set(true);
                }
            }
        }

    }

    /**
     * Paints Boolean cells as a disabled checkbox on the look-and-feel's light button color, so
     * the licensed state is shown but cannot be toggled.
     */
    public class GrayableCheckboxCellRenderer extends JCheckBox
            implements TableCellRenderer {

        public GrayableCheckboxCellRenderer() {
        }

        @Override
        public Component getTableCellRendererComponent(JTable table,
                Object value, boolean selected, boolean focused, int vRowIndex,
                int vColIndex) {

            Color hilite = UIManager.getColor("Button.light");

            setBackground(hilite);
            setEnabled(false);
            // The cell value is cast to Boolean, matching the class the table model declares for
            // this column.
            setSelected((Boolean) value);
            return this;
        }

        /*
         * The renderer is only used for painting, so property change
         * notifications and validation are skipped.
         */
        @Override
        protected void firePropertyChange(String propertyName, Object oldValue, Object newValue) {
        }

        @Override
        public void firePropertyChange(String propertyName, boolean oldValue, boolean newValue) {
        }

        @Override
        public void revalidate() {
        }

        @Override
        public void validate() {
        }

    }

    /**
     * This method is called from within the constructor to initialize the form.
     */
    @SuppressWarnings("unchecked")
    private void initComponents() {

        jScrollPane1 = new JScrollPane();
        libraryTable = new JTable();
        controlPanel = new JPanel();
        jLabel1 = new JLabel();
        dwnLoadButton = new JButton();
        jLabel2 = new JLabel();
        unlockButton = new JButton();

        setBorder(BorderFactory.createTitledBorder(NbBundle.getMessage(LibraryControl.class, "LibraryControl.border.title"))); // NOI18N
        setPreferredSize(new Dimension(212, 200));
        setLayout(new BorderLayout());

        jScrollPane1.setPreferredSize(new Dimension(200, 500));

        libraryTable.setModel(new DefaultTableModel(
                new Object[][] {

                },
                new String [] {
                        "Enabled", "Category", "Licensed"
                }
        ) {
            // The column classes make Swing render columns 0 and 2 as checkboxes; only column 0
            // (Enabled) is editable.
            Class[] types = new Class [] {
                    Boolean.class, String.class, Boolean.class
            };
            boolean[] canEdit = new boolean [] {
                    true, false, false
            };

            public Class getColumnClass(int columnIndex) {
                return types [columnIndex];
            }

            public boolean isCellEditable(int rowIndex, int columnIndex) {
                return canEdit [columnIndex];
            }
        });
        libraryTable.setMinimumSize(new Dimension(25, 25));
        libraryTable.setPreferredSize(new Dimension(45, 450));
        // Single selection keeps the selection handler's first-selected-row choice unambiguous.
        libraryTable.setSelectionMode(ListSelectionModel.SINGLE_SELECTION);
        jScrollPane1.setViewportView(libraryTable);

        add(jScrollPane1, BorderLayout.CENTER);

        controlPanel.setLayout(new GridBagLayout());

        Mnemonics.setLocalizedText(jLabel1, NbBundle.getMessage(LibraryControl.class, "LibraryControl.jLabel1.text")); // NOI18N
        controlPanel.add(jLabel1, new GridBagConstraints());

        Mnemonics.setLocalizedText(dwnLoadButton, NbBundle.getMessage(LibraryControl.class, "LibraryControl.dwnLoadButton.text")); // NOI18N
        dwnLoadButton.addActionListener(new ActionListener() {
            @Override
            public void actionPerformed(ActionEvent evt) {
                dwnLoadButtonActionPerformed(evt);
            }
        });
        GridBagConstraints gridBagConstraints = new GridBagConstraints();
        gridBagConstraints.anchor = GridBagConstraints.EAST;
        controlPanel.add(dwnLoadButton, gridBagConstraints);

        Mnemonics.setLocalizedText(jLabel2, NbBundle.getMessage(LibraryControl.class, "LibraryControl.jLabel2.text")); // NOI18N
        gridBagConstraints = new GridBagConstraints();
        gridBagConstraints.gridy = 1;
        controlPanel.add(jLabel2, gridBagConstraints);

        Mnemonics.setLocalizedText(unlockButton, NbBundle.getMessage(LibraryControl.class, "LibraryControl.unlockButton.text")); // NOI18N
        unlockButton.addActionListener(new ActionListener() {
            @Override
            public void actionPerformed(ActionEvent evt) {
                unlockButtonActionPerformed(evt);
            }
        });
        gridBagConstraints = new GridBagConstraints();
        gridBagConstraints.gridy = 1;
        gridBagConstraints.anchor = GridBagConstraints.EAST;
        controlPanel.add(unlockButton, gridBagConstraints);

        add(controlPanel, BorderLayout.PAGE_END);
    }

    /**
     * Asks for one file, offering a filter for the access extension, and records it; cancelling
     * leaves access and the unlock flag unchanged.
     */
    private void unlockButtonActionPerformed(ActionEvent evt) {
        JFileChooser fileChooser = new JFileChooser();
        fileChooser.setFileSelectionMode(JFileChooser.FILES_ONLY);
        fileChooser.addChoosableFileFilter(new OpenFileFilter("acc", "Library unlock access file"));
        fileChooser.updateUI();
        int ret = fileChooser.showOpenDialog(WindowManager.getDefault().getMainWindow());
        if (ret == JFileChooser.APPROVE_OPTION) {
            access = fileChooser.getSelectedFile();
            // Only flag an unlock request when an access file was chosen
            libUnlock.set(true);
        }

    }

    /**
     * Asks for a destination folder starting at the remembered save folder, and stores the choice
     * back as the new remembered folder and as the sample target.
     */
    private void dwnLoadButtonActionPerformed(ActionEvent evt) {
        JFileChooser fileChooser = new JFileChooser();

        fileChooser.setFileSelectionMode(JFileChooser.DIRECTORIES_ONLY);
        fileChooser.setCurrentDirectory(DirectoryLists.getInstance().getContinueSaveDir());
        int ret = fileChooser.showOpenDialog(WindowManager.getDefault().getMainWindow());

        if (ret == JFileChooser.APPROVE_OPTION) {

            File file = fileChooser.getSelectedFile();
            DirectoryLists.getInstance().setContinueSaveDir(file.getPath());
            url = DirectoryLists.getInstance().getContinueSaveDir();

            // Only flag a sample download when there are samples to download
            if (LibraryEntry.getSampleCnt() > 0) {

                // The bar is added at the top of the panel and reset to 0 before the timer starts.
                add(dnloadProgressbar, BorderLayout.PAGE_START);
                proIndex = 0.0;
                proIncr = (100.0 / LibraryEntry.getSampleCnt());
                dnloadProgressbar.setStringPainted(true);
                dnloadProgressbar.getModel().setValue((int) proIndex);

                // Any earlier timer is stopped first so two timers never advance the same bar;
                // each new timer ticks every 860 ms.
                if (sendUpdate != null) {
                    sendUpdate.stop();
                }
                sendUpdate = new Timer(860, updateFileProgress);

                sendUpdate.start();

                sampleDload.set(true);
            }

        }
    }

    /**
     * Snapshots the request flags, selected entry and access file into a new context, then clears
     * the flags so a later call reports only new requests; entry and access keep their values.
     */
    @Override
    public LibraryContext getCurrentContext() {
        contxt= new LibraryContext(dataAvailable.get(), libUnlock.get(), sampleDload.get(), entry);
        contxt.setAccessFile(access);
        
        dataAvailable.set(false);
	libUnlock.set(false);
	sampleDload.set(false);
        return contxt;
    }

    /**
     * Refreshes the table from the context held in contxt.
     */
    @Override
    public void applyAfterContext() {
        updateLibraries(contxt);
    }

    /**
     * Sends the context entry's name, enabled and encrypt values to the device; a non-master
     * instance sends nothing.
     */
    public void applyContext(LibraryContext ctx) throws CommunicationException {
        if (null != libraryFeature) {
            LibraryFeatureInterface libFeature = libraryFeature.getFeature();
            LibraryEntry libEntry = ctx.getEntry();
            libFeature.setLibEnable(libEntry.getName(), libEntry.isEnable(), libEntry.isEncrypt());
        }
    }

    /* Advances the download progress bar on each timer tick and removes it when full */
    private final Action updateFileProgress = new AbstractAction() {
        @Override
        public void actionPerformed(ActionEvent e) {
            proIndex += proIncr;

            dnloadProgressbar.getModel().setValue(
                    (int) proIndex);

            // The threshold sits just under 100 so summed steps still finish: with 3 samples the
            // step is 33.333..., after three ticks proIndex is 99.999..., which passes the test,
            // resets the bar, stops the timer and removes the bar.
            if (proIndex >= 99.98) {
                proIndex = 0.0;
                dnloadProgressbar.getModel().setValue((int) proIndex);
                sendUpdate.stop();
                remove(dnloadProgressbar);

                repaint();
            }
        }
    };

    /**
     * Lists samplesLoc on the device, downloads each entry whose name ends in json and writes it
     * into the save folder with the .json suffix replaced by .rmn; entries failing the folder
     * check or the sample format are logged and skipped. If at least one sample was written, the
     * user is asked once the UI is ready whether to delete the device folder.
     */
    public void requestSamplesDwnLoad(LibraryContext ctx) throws CommunicationException {
        boolean found = false;
        if (null != libraryFeature) {
            // Declared final so the confirmation callback can call removeFile on it.
            final LibraryFeatureInterface libFeature = libraryFeature.getFeature();

            String listing = libFeature.listDir(samplesLoc);
            // The listing is split on the two-character sequence newline followed by carriage
            // return.
            fSample = listing.split("\n\r");
            for (String value : fSample) {
                if (value.endsWith("json")) {
                    String content = libFeature.downloadFile(samplesLoc, value);
                    try {
                        // Only a trailing .json is swapped, e.g. run1.json becomes run1.rmn; the
                        // name is trimmed before being joined to the folder path.
                        String rmnName = value.replaceFirst("\\.json$", ".rmn");
                        String loc = url.getAbsolutePath() + File.separatorChar + rmnName.trim();
                        File target = new File(loc);
                        // A name such as ../x.json resolves outside the save folder and is skipped
                        // rather than written.
                        if (!isInSaveDir(target)) {
                            logger.log(Level.WARNING, "{0} lies outside the sample save folder in LibrayForm", rmnName);
                            continue;
                        }
                        JsonXchange.addSampleToDir(content, target);
                        found = true;
                    } catch (MalformedDataException ex) {
                        logger.log(Level.WARNING, "{0} Bad sample format in LibrayForm", ex.getLocalizedMessage());
                    }
                }
            }

            if (found) {
                WindowManager.getDefault().invokeWhenUIReady(new Runnable() {
                    @Override
                    public void run() {
                        NotifyDescriptor nd = new NotifyDescriptor.Confirmation(
                                NbBundle.getMessage(LibraryControl.class, "LibraryControl.dwnLoad.message"),
                                NbBundle.getMessage(LibraryControl.class, "LibraryControl.dwnLoad.title"));
                        Object feedback = DialogDisplayer.getDefault().notify(nd);

                        if (true == NotifyDescriptor.YES_OPTION.equals(feedback)) {
                            libFeature.removeFile(samplesLoc);
                        }
                    }

                });
            }

        }

    }

    /**
     * Both paths are made absolute and normalized so .. segments are resolved before comparing;
     * the target must lie below the folder, and the folder itself is rejected.
     */
    private boolean isInSaveDir(File target) {
        Path base = url.toPath().toAbsolutePath().normalize();
        Path resolved = target.toPath().toAbsolutePath().normalize();
        return resolved.startsWith(base) && !resolved.equals(base);
    }

    /**
     * Reads the whole access file from the context into memory, uploads it under its file name
     * and, once the UI is ready, shows the success message if the upload returned true and the
     * failure message otherwise; a read error is printed and no message is shown.
     */
    public void requestUnlock(LibraryContext ctx) throws CommunicationException {
        if (null != libraryFeature) {
            LibraryFeatureInterface libFeature = libraryFeature.getFeature();
            access = ctx.getAccessFile();
            Path path = Paths.get(access.getPath());
            try {
                byte[] data = Files.readAllBytes(path);
                final boolean check = libFeature.uploadAccess(data, access.getName());

                WindowManager.getDefault().invokeWhenUIReady(new Runnable() {
                    @Override
                    public void run() {

                        NotifyDescriptor.Message message = new NotifyDescriptor.Message(
                                NbBundle.getMessage(LibraryControl.class, "LibraryControl.access.failure"), NotifyDescriptor.INFORMATION_MESSAGE);
                        if (check) {
                            message = new NotifyDescriptor.Message(
                                    NbBundle.getMessage(LibraryControl.class, "LibraryControl.access.success"), NotifyDescriptor.INFORMATION_MESSAGE);

                        }
                        DialogDisplayer.getDefault().notify(message);

                    }

                });

            } catch (IOException ex) {
                Exceptions.printStackTrace(ex);
            }

        }

    }

    /**
     * Accepts directories so the chooser can navigate, and otherwise files whose lowercased name
     * ends with the given extension text.
     */
    private class OpenFileFilter extends FileFilter {

        String desc = "";
        String fileExt = "";

        public OpenFileFilter(String extension, String desc) {
            fileExt = extension;
            this.desc = desc;
        }

        @Override
        public boolean accept(File file) {
            if (file.isDirectory()) {
                return true;
            }

            return file.getName().toLowerCase().endsWith(fileExt);
        }

        @Override
        public String getDescription() {
            return desc;
        }
    }

    private JPanel controlPanel;

    private JButton dwnLoadButton;

    private JLabel jLabel1;

    private JLabel jLabel2;

    private JScrollPane jScrollPane1;

    private JTable libraryTable;

    private JButton unlockButton;

    final static Logger logger = Logger.getLogger("com.ralvadex.ocl.LibraryControl");
}
