/*
 * Manages spectrum libraries stored as .rmn files in the library save directory. The panel has two
 * tables: one lists those files with an enable checkbox, and the other lists the samples inside
 * the chosen library. Selecting a library row parses the file with Gson as a JSON array of spectra
 * into samples and refills the sample table. Selecting a sample row creates or toggles a Sample
 * entry in buffer, which builds RamanData and adds or removes a trendline on libView's layered
 * graph. The fields selection, libSelect, samples and buffer are shared by the listeners and
 * popup-menu actions, so each action works on whatever was selected last. Enable flags live in a
 * LibraryProps properties file beside the libraries; it is read in the constructor before the
 * library list is built and is rewritten on background threads.
 */
package com.ralvadex.oceanview.matching.dialogs;

import com.google.common.primitives.Doubles;
import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.ralvadex.oceanview.core.managers.ViewManager;
import com.ralvadex.oceanview.core.misc.LoadLookAndFeel;
import com.ralvadex.oceanview.core.node.view.ViewNode;
import com.ralvadex.oceanview.driverlayer.Bridge;
import com.ralvadex.oceanview.driverlayer.baseclasses.Data;
import com.ralvadex.oceanview.driverlayer.baseclasses.Epoch;
import com.ralvadex.oceanview.driverlayer.baseclasses.TimeValue;
import com.ralvadex.oceanview.driverlayer.baseclasses.Timestamp;
import com.ralvadex.oceanview.driverlayer.data.RamanData;
import com.ralvadex.oceanview.driverlayer.data.json.JsonSpectrum;
import com.ralvadex.oceanview.driverlayer.data.json.JsonXchange;
import com.ralvadex.oceanview.driverlayer.files.DirectoryLists;
import com.ralvadex.oceanview.driverlayer.interfaces.LibraryViewSupplier;
import com.ralvadex.oceanview.matching.snri.SnRIMini2Device;

import java.awt.Color;
import java.awt.Component;
import java.awt.event.ActionEvent;
import java.awt.event.MouseEvent;
import java.io.BufferedReader;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.FileReader;
import java.io.IOException;
import java.nio.file.FileAlreadyExistsException;
import java.nio.file.Files;
import java.text.DateFormat;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Map;
import java.util.Properties;
import java.util.logging.Level;
import java.util.logging.Logger;

import javax.swing.AbstractAction;
import javax.swing.Action;
import javax.swing.JTable;
import javax.swing.ListSelectionModel;
import javax.swing.Timer;
import javax.swing.event.ListSelectionEvent;
import javax.swing.event.MouseInputAdapter;
import javax.swing.table.DefaultTableModel;
import javax.swing.table.TableModel;

import org.openide.DialogDisplayer;
import org.openide.NotifyDescriptor;
import org.openide.util.NbBundle;
import org.openide.windows.WindowManager;

/**
 * This class is the Library management form.
 */
@SuppressWarnings("serial")
public class LibraryForm extends javax.swing.JPanel implements LibraryViewSupplier {

    /**
     * Initializes and sets up the library form.
     */
    public LibraryForm() {
        // initComponents must run first, because every later line uses components it creates.
        initComponents();
        LoadLookAndFeel.adjustTableRowHeight(new JTable[]{libraryTable, filesTable});

        // Builds the sample table model with two read-only columns. getChoices and the renderer
        // read the sample name from column 0, and because this model has only two columns
        // getChoices treats it as a sample table.
        DefaultTableModel dt = new DefaultTableModel(
                new Object[][]{},
                new String[]{
                    "File Sample", "Creation Date"
                }) {
                    boolean[] canEdit = new boolean[]{
                        false, false
                    };

                    @Override
                    public boolean isCellEditable(int rowIndex, int columnIndex) {
                        return canEdit[columnIndex];
                    }
                };
        // Replaces the plain files table with a RollOverFileTable so rows can be coloured for
        // hover and for enabled samples. Each setting the replaced table received is applied again
        // here, and the new table is placed in filesScrollPane.
        filesTable = new RollOverFileTable(dt);
        filesTable.setAutoCreateRowSorter(true);
        // fileListen turns a sample's trendline on or off each time the sample row selection
        // settles.
        fileListen = new FileSelectionListener(filesTable);
        filesTable.getSelectionModel().addListSelectionListener(fileListen);
        filesTable.setToolTipText(org.openide.util.NbBundle.getMessage(LibraryForm.class, "LibraryForm.filesTable.toolTipText")); // NOI18N
        filesTable.setComponentPopupMenu(filePopupMenu);
        filesTable.setInheritsPopupMenu(true);
        // Single selection ensures each event yields exactly one sample name in selection.
        filesTable.setSelectionMode(ListSelectionModel.SINGLE_SELECTION);
        filesScrollPane.setViewportView(filesTable);

        // libListen loads the chosen library file whenever the library row selection settles.
        libListen = new LibSelectionListener(libraryTable);
        libraryTable.getSelectionModel().addListSelectionListener(libListen);
        // Keeps the checkbox column narrow and gives the name and date columns equal width.
        libraryTable.getColumnModel().getColumn(0).setPreferredWidth(6);
        libraryTable.getColumnModel().getColumn(1).setPreferredWidth(100);
        libraryTable.getColumnModel().getColumn(2).setPreferredWidth(100);
        // loadProperties must come before updateLibraries, which reads libraryProps for each row's
        // checkbox. updateLibraries also selects row 0, which fires libListen and loads the first
        // library.
        loadProperties();
        updateLibraries();
    }

    @Override
    public void supplyView(String viewName) {
        // FileSelectionListener falls back to the first exposed view node only while this lookup
        // has left libView null.
        libView = ViewManager.findByName(viewName);
    }

    /**
     * Asks for confirmation, naming the library (LIB) or the sample. On OK it deletes the library
     * file, or asks JsonXchange.changeSample to drop the sample from the loaded library by passing
     * an empty new name and false. Every path returns false. Callers refresh the list afterwards.
     */
    private boolean verifyRemove(location loc) {
        NotifyDescriptor nd = new NotifyDescriptor(
                NbBundle.getMessage(LibraryForm.class, "LibraryForm.Remove.Question", loc == location.LIB ? libSelect : selection),
                NbBundle.getMessage(LibraryForm.class, "LibraryForm.Remove.TitleBox"),
                NotifyDescriptor.OK_CANCEL_OPTION,
                NotifyDescriptor.INFORMATION_MESSAGE,
                null,
                null
        );
        File source = null;
        // The result is compared by identity with OK_OPTION, so Cancel or closing the dialog
        // changes nothing.
        Object result = DialogDisplayer.getDefault().notify(nd);
        if (null != result
                && NotifyDescriptor.OK_OPTION == result) {
            // For LIB, libSelect is the library file name last chosen in libraryTable, which is
            // deleted from the library folder.
            if (loc == location.LIB) {
                try {
                    source = new File(url.toString() + File.separatorChar + libSelect);
                    // deleteIfExists does not fail when the file is already gone; other I/O
                    // failures are only logged.
                    Files.deleteIfExists(source.toPath());
                } catch (IOException ex) {
                    logger.log(Level.WARNING, "IOException: {0}", ex.getLocalizedMessage());
                }
            } else {
                // For samples, the file is the currently loaded library (libSelect), and the
                // sample is identified by the name in selection.
                source = new File(url.toString() + File.separatorChar + libSelect);
                JsonXchange.changeSample(source, selection, "", false);
            }
        }
        return false;
    }

    /**
     * Prompts for a new name with the current one filled in. For LIB it moves the file inside the
     * library directory; otherwise it passes the old and new sample names to
     * JsonXchange.changeSample with true, against the loaded library file. Every path returns
     * false.
     */
    private boolean verifyRename(location loc) {
        NotifyDescriptor.InputLine line;

        if (loc == location.LIB) {
            line = new NotifyDescriptor.InputLine(
                    NbBundle.getMessage(LibraryForm.class, "LibraryForm.RenameLib.Question"),
                    NbBundle.getMessage(LibraryForm.class, "LibraryForm.RenameLib.TitleBox"),
                    NotifyDescriptor.OK_CANCEL_OPTION,
                    NotifyDescriptor.QUESTION_MESSAGE);
        } else {
            line = new NotifyDescriptor.InputLine(
                    NbBundle.getMessage(LibraryForm.class, "LibraryForm.Rename.Question"),
                    NbBundle.getMessage(LibraryForm.class, "LibraryForm.Rename.TitleBox"),
                    NotifyDescriptor.OK_CANCEL_OPTION,
                    NotifyDescriptor.QUESTION_MESSAGE);
        }
        line.setInputText(loc == location.LIB ? libSelect : selection);
        Object result = DialogDisplayer.getDefault().notify(line);
        File source = null;
        if (null != result
                && NotifyDescriptor.OK_OPTION == result) {
            String change = line.getInputText();
            // Library file names are matched case-sensitively, so "Solvents" becomes
            // "Solvents.rmn" while "x.Rmn" becomes "x.Rmn.rmn". Sample names are kept as typed.
            if (loc == location.LIB && !change.endsWith(".rmn") && !change.endsWith(".RMN")) {
                change = change + ".rmn";
            }
            // source and dest are used only by the LIB branch; the sample branch rebuilds source
            // from libSelect.
            source = new File(url.toString() + File.separatorChar + (loc == location.LIB ? libSelect : selection));
            File dest = new File(url.toString() + File.separatorChar + change);
            if (loc == location.LIB) {
                try {
                    // Files.move without options throws FileAlreadyExistsException, which is an
                    // IOException, when dest exists. That is only logged, and the library keeps
                    // its old name.
                    Files.move(source.toPath(), dest.toPath());
                } catch (IOException ex) {
                    logger.log(Level.WARNING, "IOException: {0}", ex.getLocalizedMessage());
                }
            } else {
                source = new File(url.toString() + File.separatorChar + libSelect);
                JsonXchange.changeSample(source, selection, change, true);
            }
        }

        return false;
    }

    /**
     * Base listener that copies the first selected row's name into the shared selection field; the
     * subclasses act on that value.
     */
    protected class SelectionListener implements javax.swing.event.ListSelectionListener {

        protected JTable table;

        SelectionListener(JTable table) {
            this.table = table;
        }

        @Override
        public void valueChanged(ListSelectionEvent e) {
            // Only events from the row selection model count, and only while row selection is
            // allowed; column selection events are ignored.
            if (e.getSource() != table.getColumnModel().getSelectionModel()
                    && e.getSource() == table.getSelectionModel()
                    && table.getRowSelectionAllowed()) {
                String[] items = getChoices(table);
                // An empty selection, for example after clearSelection or setRowCount(0), returns
                // here and leaves selection holding the previous name.
                if (items.length == 0) {
                    return;
                }
                selection = items[0];
            }
        }
    }

    /**
     * Reads each selected view row through table.getValueAt, so row sorting is already handled. A
     * three-column model is taken as the library table: the file name is in column 1, and the
     * checkbox in column 0 is copied into libraryProps. For example, a checked row "Solvents.rmn"
     * stores Solvents.rmn=true. Any other table yields column 0.
     */
    private String[] getChoices(JTable table) {
        int[] rows = table.getSelectedRows();
        String[] choices = new String[rows.length];
        for (int i = 0; i < rows.length; i++) {
            if (table.getModel().getColumnCount() == 3) {
                choices[i] = (String) table.getValueAt(rows[i], 1);
                Boolean en = (Boolean) table.getValueAt(rows[i], 0);
                libraryProps.setProperty(choices[i], en.toString());
            } else {
                choices[i] = (String) table.getValueAt(rows[i], 0);
            }
        }

        // Enable flags reach the properties file only here, when a library row selection event
        // arrives or the library list is refreshed.
        if (table.getModel().getColumnCount() == 3) {
            writeProperties();
        }
        return choices;
    }

    /**
     * Loads the library named in selection and resets the plotted samples that belong to the
     * previous library.
     */
    protected class LibSelectionListener extends SelectionListener {

        public LibSelectionListener(JTable table) {
            super(table);
        }

        @Override
        public void valueChanged(ListSelectionEvent e) {
            // Acts only on the final event of a selection change, so a drag does not reload the
            // file several times.
            if (e.getValueIsAdjusting()) {
                return;
            }
            super.valueChanged(e);
            if (null != selection) {
                // Trends and buffered samples from the previous library are cleared before
                // samples is replaced.
                allViewClearButtonActionPerformed(null);
                // Without this, a sample name that also appears in the new library would reuse the
                // old Sample and its data.
                buffer.clear();
                // libSelect keeps the library name because selection is overwritten by every later
                // click on a sample row. Rename and remove use libSelect to locate the file.
                libSelect = selection;

                String fName = url.getAbsolutePath();
                fName += File.separatorChar + selection;
                libFile = new File(fName);
                // Reset first, so an empty file leaves no samples from the previous library.
                samples = new JsonSpectrum[0];
                try {
                    // A file with zero length is not parsed. File.length returns 0 for a missing
                    // file too, and a new library created by newLibItem starts empty.
                    if (libFile.length() > 0) {
                        try (BufferedReader ss = new BufferedReader(new FileReader(libFile))) {
                            Gson gson = new GsonBuilder().create();
                            samples = gson.fromJson(ss, JsonSpectrum[].class);
                            // Ids are numbered from 1700 in file order, skipping null entries. For
                            // example, the third non-null spectrum gets 1702. Sample.add uses the
                            // id in each trendline description.
                            int libID = 1700;
                            for (JsonSpectrum sp : samples) {
                                if (sp != null) {
                                    sp.setId(libID++);
                                }
                            }
                        }
                    }
                    // Runs even when nothing was parsed, which empties the sample table.
                    updateFileList(samples);
                } catch (FileNotFoundException ex) {
                    logger.log(Level.WARNING, "FileNotFoundException: {0}", ex.getLocalizedMessage());
                } catch (IOException ex) {
                    logger.log(Level.WARNING, "IOException: {0}", ex.getLocalizedMessage());
                }
            }
        }
    }

    /**
     * Toggles a sample's trendline on the library view each time the sample row selection settles.
     */
    protected class FileSelectionListener extends SelectionListener {

        public FileSelectionListener(JTable table) {
            super(table);
        }

        @Override
        public void valueChanged(ListSelectionEvent e) {
            if (e.getValueIsAdjusting()) {
                return;
            }
            super.valueChanged(e);
            if (null != selection) {
                // When no sample row was read, selection can still hold the library file name set
                // by the library listener; such names are not plotted.
                if (selection.endsWith(".rmn")) {
                    return;
                }
                if (null == libView) {
                    ViewNode[] vn = ViewManager.getAllNodesExposed();
                    if (vn.length > 0) {
                        libView = vn[0];
                    }
                }
                // putIfAbsent returns the existing Sample, or null when it has just inserted a new
                // one. For example, selecting A, then B, then A again first plots A, then plots B,
                // then toggles A off.
                Sample samp = buffer.putIfAbsent(selection, new Sample());
                if (null != samp) { // have a sample
                    boolean val = samp.isEnable();
                    // An empty selection with an existing sample leaves its state unchanged.
                    if (table.getSelectionModel().isSelectionEmpty()) {
                        return;
                    }
                    samp.setEnable(!val);
                    samp.adjustTrend();
                } else {
                    samp = buffer.get(selection);
                    // add marks the sample enabled and builds its data from the spectrum whose
                    // name matches selection.
                    samp.add();
                    samp.adjustTrend();
                }
            }
        }
    }

    /**
     * Colours a selected row green, the row under the pointer red, an enabled sample's row green,
     * and any other row with the table defaults.
     */
    public class RollOverFileTable extends JTable {

        /**
         * -1 means no row is under the pointer.
         */
        private int rollOverRowIndex = -1;
        private boolean clearSelect;

        public RollOverFileTable(TableModel model) {
            super(model);
            RollOverListener lst = new RollOverListener();
            addMouseMotionListener(lst);
            addMouseListener(lst);
        }

        public void resetIndex() {
            rollOverRowIndex = -1;
        }

        public void setClearSelect(boolean value) {
            clearSelect = value;
        }

        @Override
        public java.awt.Component prepareRenderer(javax.swing.table.TableCellRenderer renderer, int row, int column) {
            Component c = super.prepareRenderer(renderer, row, column);
            // Converts to the model row because the table may be sorted. The name in model column
            // 0 is the key into buffer.
            int modelRow = convertRowIndexToModel(row);
            String type = (String) getModel().getValueAt(modelRow, 0);
            Sample s = buffer.get(type); // a sample 
            // Precedence is selection first, then hover, then enabled state.
            if (isRowSelected(row)) {
                c.setForeground(getSelectionForeground());
                c.setBackground(Color.green);
            } else if (row == rollOverRowIndex) {
                c.setForeground(getSelectionForeground());
                c.setBackground(java.awt.Color.red);
            } else if (null != s && s.isEnable()) {
                c.setForeground(getSelectionForeground());
                c.setBackground(Color.green);
            } else {
                // Colours are reset explicitly because the renderer component is reused for every
                // cell.
                c.setForeground(getForeground());
                c.setBackground(getBackground());
            }
            return c;
        }

        private class RollOverListener extends MouseInputAdapter {

            @Override
            public void mouseExited(MouseEvent e) {
                // Clears the hover highlight when the pointer leaves the table.
                RollOverFileTable.this.rollOverRowIndex = -1;
                RollOverFileTable.this.repaint();
            }

            @Override
            public void mouseMoved(MouseEvent e) {
                // rowAtPoint gives -1 below the last row, which clears the highlight; the table
                // repaints only when the hovered row changes.
                int row = RollOverFileTable.this.rowAtPoint(e.getPoint());
                if (row != RollOverFileTable.this.rollOverRowIndex) {
                    RollOverFileTable.this.rollOverRowIndex = row;
                    RollOverFileTable.this.repaint();
                }
            }
        }
    }

    /**
     * Builds the first properties file by setting every .rmn file in the library directory to
     * "false" and storing it at location. loadProperties calls it only when that file does not
     * exist.
     */
    private void writeDefaults(Properties prop, String location) {
        FileOutputStream out = null;
        try {
            out = new FileOutputStream(location);

            File fList[] = url.listFiles();
            for (File f : fList) {
                if (f.getAbsolutePath().endsWith(".rmn")) {
                    String fileName = f.getName();
                    prop.setProperty(fileName, "false");
                }
            }
            prop.store(out, "---Library properties---");
        } catch (IOException ex) {
            logger.log(Level.WARNING, "IOException: {0}", ex.getLocalizedMessage());
        } finally {
            // Flush and close happen in finally, so the stream is released after a failed store;
            // close errors are only logged.
            try {
                if (out != null) {
                    out.flush();
                    out.close();
                }
            } catch (IOException ex) {
                logger.log(Level.WARNING, "IOException: {0}", ex.getLocalizedMessage());
            }
        }
    }

    /**
     * Stores libraryProps on a new thread so the caller, usually the event thread, does not wait
     * on disk. Each call starts its own thread.
     */
    private void writeProperties() {
        new Thread() {
            @Override
            public void run() {
                try (FileOutputStream out = new FileOutputStream(libraryLocation)) {
                    libraryProps.store(out, "---Library properties---");
                } catch (IOException ex) {
                    logger.log(Level.WARNING, "IOException: {0}", ex.getLocalizedMessage());
                }
            }
        }.start();
    }

    /**
     * Creates the defaults file if it is missing, then always reads the file back from disk.
     */
    private void loadProperties() {

        File check = new File(libraryLocation);
        if (!check.exists()) {
            libraryProps = new Properties();
            writeDefaults(libraryProps, libraryLocation);
        }

        try {
            // A fresh Properties object holds only what the file contains. If reading fails it
            // stays empty, and updateLibraries then shows every library unchecked.
            libraryProps = new Properties();

            try (FileInputStream in = new FileInputStream(libraryLocation)) {
                libraryProps.load(in);
            }
        } catch (IOException ex) {
            logger.log(Level.WARNING, "IOException: {0}", ex.getLocalizedMessage());
        }
    }

    /**
     * This method is called from within the constructor to initialize the form.
     * WARNING: Do NOT modify this code. The content of this method is always
     * regenerated by the Form Editor.
     */
    @SuppressWarnings("unchecked")
    // <editor-fold defaultstate="collapsed" desc="Generated Code">//GEN-BEGIN:initComponents
    private void initComponents() {

        libPopupMenu = new javax.swing.JPopupMenu();
        newLibItem = new javax.swing.JMenuItem();
        jSeparator1 = new javax.swing.JPopupMenu.Separator();
        uploadLibItem = new javax.swing.JMenuItem();
        renameLibItem = new javax.swing.JMenuItem();
        deleteLibItem = new javax.swing.JMenuItem();
        filePopupMenu = new javax.swing.JPopupMenu();
        renameFileItem = new javax.swing.JMenuItem();
        removeFileItem = new javax.swing.JMenuItem();
        libraryPane = new javax.swing.JPanel();
        libraryScrollPane = new javax.swing.JScrollPane();
        libraryTable = new javax.swing.JTable();
        refreshLibButton = new javax.swing.JButton();
        uploadProgressbar = new javax.swing.JProgressBar();
        filesPane = new javax.swing.JPanel();
        filesScrollPane = new javax.swing.JScrollPane();
        filesTable = new javax.swing.JTable();
        allViewClearButton = new javax.swing.JButton();
        infoPane = new javax.swing.JPanel();
        jScrollPane1 = new javax.swing.JScrollPane();
        jTextArea1 = new javax.swing.JTextArea();

        org.openide.awt.Mnemonics.setLocalizedText(newLibItem, org.openide.util.NbBundle.getMessage(LibraryForm.class, "LibraryForm.newLibItem.text")); // NOI18N
        newLibItem.setToolTipText(org.openide.util.NbBundle.getMessage(LibraryForm.class, "LibraryForm.newLibItem.toolTipText")); // NOI18N
        newLibItem.addActionListener(new java.awt.event.ActionListener() {
            public void actionPerformed(java.awt.event.ActionEvent evt) {
                newLibItemActionPerformed(evt);
            }
        });
        libPopupMenu.add(newLibItem);
        libPopupMenu.add(jSeparator1);

        org.openide.awt.Mnemonics.setLocalizedText(uploadLibItem, org.openide.util.NbBundle.getMessage(LibraryForm.class, "LibraryForm.uploadLibItem.text")); // NOI18N
        uploadLibItem.addActionListener(new java.awt.event.ActionListener() {
            public void actionPerformed(java.awt.event.ActionEvent evt) {
                uploadLibItemActionPerformed(evt);
            }
        });
        libPopupMenu.add(uploadLibItem);

        org.openide.awt.Mnemonics.setLocalizedText(renameLibItem, org.openide.util.NbBundle.getMessage(LibraryForm.class, "LibraryForm.renameLibItem.text")); // NOI18N
        renameLibItem.addActionListener(new java.awt.event.ActionListener() {
            public void actionPerformed(java.awt.event.ActionEvent evt) {
                renameLibItemActionPerformed(evt);
            }
        });
        libPopupMenu.add(renameLibItem);

        org.openide.awt.Mnemonics.setLocalizedText(deleteLibItem, org.openide.util.NbBundle.getMessage(LibraryForm.class, "LibraryForm.deleteLibItem.text")); // NOI18N
        deleteLibItem.addActionListener(new java.awt.event.ActionListener() {
            public void actionPerformed(java.awt.event.ActionEvent evt) {
                deleteLibItemActionPerformed(evt);
            }
        });
        libPopupMenu.add(deleteLibItem);

        org.openide.awt.Mnemonics.setLocalizedText(renameFileItem, org.openide.util.NbBundle.getMessage(LibraryForm.class, "LibraryForm.renameFileItem.text")); // NOI18N
        renameFileItem.addActionListener(new java.awt.event.ActionListener() {
            public void actionPerformed(java.awt.event.ActionEvent evt) {
                renameFileItemActionPerformed(evt);
            }
        });
        filePopupMenu.add(renameFileItem);

        org.openide.awt.Mnemonics.setLocalizedText(removeFileItem, org.openide.util.NbBundle.getMessage(LibraryForm.class, "LibraryForm.removeFileItem.text")); // NOI18N
        removeFileItem.addActionListener(new java.awt.event.ActionListener() {
            public void actionPerformed(java.awt.event.ActionEvent evt) {
                removeFileItemActionPerformed(evt);
            }
        });
        filePopupMenu.add(removeFileItem);

        setLayout(new java.awt.GridBagLayout());

        libraryPane.setLayout(new java.awt.BorderLayout());

        libraryTable.setAutoCreateRowSorter(true);
        // These placeholder rows are discarded when updateLibraries calls setRowCount(0).
        libraryTable.setModel(new javax.swing.table.DefaultTableModel(
            new Object [][] {
                {new Boolean(true), "Solvents", "10-23-2015"},
                {new Boolean(true), "Solids", "10-24-2015"}
            },
            new String [] {
                "Enable", "Library", "Creation Date"
            }
        ) {
            // Declaring column 0 as Boolean makes JTable render it as a checkbox. Only that column
            // is editable.
            Class[] types = new Class [] {
                java.lang.Boolean.class, java.lang.Object.class, java.lang.Object.class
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
        libraryTable.setComponentPopupMenu(libPopupMenu);
        libraryTable.setInheritsPopupMenu(true);
        libraryTable.setOpaque(false);
        libraryScrollPane.setViewportView(libraryTable);

        libraryPane.add(libraryScrollPane, java.awt.BorderLayout.CENTER);

        org.openide.awt.Mnemonics.setLocalizedText(refreshLibButton, org.openide.util.NbBundle.getMessage(LibraryForm.class, "LibraryForm.refreshLibButton.text")); // NOI18N
        refreshLibButton.addActionListener(new java.awt.event.ActionListener() {
            public void actionPerformed(java.awt.event.ActionEvent evt) {
                refreshLibButtonActionPerformed(evt);
            }
        });
        libraryPane.add(refreshLibButton, java.awt.BorderLayout.PAGE_END);
        libraryPane.add(uploadProgressbar, java.awt.BorderLayout.PAGE_START);

        java.awt.GridBagConstraints gridBagConstraints = new java.awt.GridBagConstraints();
        // Libraries occupy grid row 0, samples row 1 and the info text row 2, with vertical
        // weights 0.2, 0.4 and 0.2.
        gridBagConstraints.gridy = 0;
        gridBagConstraints.fill = java.awt.GridBagConstraints.BOTH;
        gridBagConstraints.weightx = 1.0;
        gridBagConstraints.weighty = 0.2;
        add(libraryPane, gridBagConstraints);

        filesPane.setLayout(new java.awt.BorderLayout());

        filesTable.setAutoCreateRowSorter(true);
        filesTable.setModel(new javax.swing.table.DefaultTableModel(
            new Object [][] {

            },
            new String [] {
                "File Sample", "Creation Date"
            }
        ) {
            boolean[] canEdit = new boolean [] {
                false, false
            };

            public boolean isCellEditable(int rowIndex, int columnIndex) {
                return canEdit [columnIndex];
            }
        });
        filesTable.setToolTipText(org.openide.util.NbBundle.getMessage(LibraryForm.class, "LibraryForm.filesTable.toolTipText")); // NOI18N
        filesTable.setComponentPopupMenu(filePopupMenu);
        filesTable.setInheritsPopupMenu(true);
        filesTable.setOpaque(false);
        // This selection mode applies only to the table that the constructor later replaces.
        filesTable.setSelectionMode(javax.swing.ListSelectionModel.SINGLE_INTERVAL_SELECTION);
        filesScrollPane.setViewportView(filesTable);

        filesPane.add(filesScrollPane, java.awt.BorderLayout.CENTER);

        org.openide.awt.Mnemonics.setLocalizedText(allViewClearButton, org.openide.util.NbBundle.getMessage(LibraryForm.class, "LibraryForm.allViewClearButton.text")); // NOI18N
        allViewClearButton.addActionListener(new java.awt.event.ActionListener() {
            public void actionPerformed(java.awt.event.ActionEvent evt) {
                allViewClearButtonActionPerformed(evt);
            }
        });
        filesPane.add(allViewClearButton, java.awt.BorderLayout.PAGE_END);

        gridBagConstraints = new java.awt.GridBagConstraints();
        gridBagConstraints.gridy = 1;
        gridBagConstraints.fill = java.awt.GridBagConstraints.BOTH;
        gridBagConstraints.weighty = 0.4;
        add(filesPane, gridBagConstraints);

        infoPane.setBorder(javax.swing.BorderFactory.createTitledBorder(org.openide.util.NbBundle.getMessage(LibraryForm.class, "LibraryForm.infoPane.border.title"))); // NOI18N
        infoPane.setLayout(new java.awt.BorderLayout());

        jTextArea1.setColumns(20);
        jTextArea1.setRows(5);
        jScrollPane1.setViewportView(jTextArea1);

        infoPane.add(jScrollPane1, java.awt.BorderLayout.CENTER);

        gridBagConstraints = new java.awt.GridBagConstraints();
        gridBagConstraints.gridy = 2;
        gridBagConstraints.fill = java.awt.GridBagConstraints.BOTH;
        gridBagConstraints.weighty = 0.2;
        add(infoPane, gridBagConstraints);
    }// </editor-fold>//GEN-END:initComponents

    /**
     * Prompts for a name, adds ".rmn" unless it already ends in ".rmn" or ".RMN", and creates an
     * empty file; for example "Minerals" becomes "Minerals.rmn". The list is refreshed even after
     * Cancel. A new file has no entry in libraryProps, so it appears unchecked.
     */
    private void newLibItemActionPerformed(java.awt.event.ActionEvent evt) {//GEN-FIRST:event_newLibItemActionPerformed
        String change = "";
        NotifyDescriptor.InputLine line = new NotifyDescriptor.InputLine(
                NbBundle.getMessage(LibraryForm.class, "LibraryForm.AddName.QuestionBox"),
                NbBundle.getMessage(LibraryForm.class, "LibraryForm.AddName.TitleBox"),
                NotifyDescriptor.OK_CANCEL_OPTION, NotifyDescriptor.QUESTION_MESSAGE);
        line.setInputText("");
        Object result = DialogDisplayer.getDefault().notify(line);

        if (null != result
                && NotifyDescriptor.OK_OPTION == result) {
            change = line.getInputText();
            if (!change.endsWith(".rmn") && !change.endsWith(".RMN")) {
                change = change + ".rmn";
            }
            File dest = new File(url.toString() + File.separatorChar + change);
            try {
                Files.createFile(dest.toPath());
            } catch (FileAlreadyExistsException fae) {
                logger.log(Level.WARNING, "{0} Library already exsist", fae.getLocalizedMessage());
            } catch (IOException ex) {
                logger.log(Level.WARNING, "IOException: {0}", ex.getLocalizedMessage());
            }
        }
        updateLibraries();
    }//GEN-LAST:event_newLibItemActionPerformed

    /**
     * Wraps the loaded library's samples in a SnRIMini2Device named after the library file and
     * posts it on the Bridge event bus from a new thread. It needs a library to have been loaded,
     * because libFile and samples come from the library listener.
     */
    private void uploadLibItemActionPerformed(java.awt.event.ActionEvent evt) {//GEN-FIRST:event_uploadLibItemActionPerformed
        SnRIMini2Device s2d = new SnRIMini2Device(samples);
        s2d.setLibName(libFile.getName());

        new Thread() {
            @Override
            public void run() {
                Bridge.getInstance().getEventBus().post(s2d);
            }
        }.start();
        // The progress bar runs on a timer (one step every 2000 ms, sized by sample count) and is
        // not tied to upload completion.
        beginProgressTimer(samples.length, 2000);
    }//GEN-LAST:event_uploadLibItemActionPerformed

    private void renameLibItemActionPerformed(java.awt.event.ActionEvent evt) {//GEN-FIRST:event_renameLibItemActionPerformed
        verifyRename(location.LIB);
        // updateLibraries selects row 0 again, so the first library is reloaded after the rename.
        updateLibraries();
    }//GEN-LAST:event_renameLibItemActionPerformed

    private void deleteLibItemActionPerformed(java.awt.event.ActionEvent evt) {//GEN-FIRST:event_deleteLibItemActionPerformed
        verifyRemove(location.LIB);
        updateLibraries();
    }//GEN-LAST:event_deleteLibItemActionPerformed

    private void renameFileItemActionPerformed(java.awt.event.ActionEvent evt) {//GEN-FIRST:event_renameFileItemActionPerformed
        verifyRename(location.FILE);
        updateLibraries();
    }//GEN-LAST:event_renameFileItemActionPerformed

    private void removeFileItemActionPerformed(java.awt.event.ActionEvent evt) {//GEN-FIRST:event_removeFileItemActionPerformed
        verifyRemove(location.FILE);
        updateLibraries();
    }//GEN-LAST:event_removeFileItemActionPerformed

    private void refreshLibButtonActionPerformed(java.awt.event.ActionEvent evt) {//GEN-FIRST:event_refreshLibButtonActionPerformed
        // Copies the checkbox state of the selected library rows into libraryProps and writes the
        // file before the rows are rebuilt from it, so a changed checkbox is not lost.
        getChoices(libraryTable);
        updateLibraries();
    }//GEN-LAST:event_refreshLibButtonActionPerformed

    /**
     * Disables every buffered sample, removes each sample's trendline by its description, then
     * removes all trends, refreshes the graph and clears the sample selection. The library
     * listener calls this before loading a new library.
     */
    private void allViewClearButtonActionPerformed(java.awt.event.ActionEvent evt) {//GEN-FIRST:event_allViewClearButtonActionPerformed

        buffer.entrySet().stream().forEach((Map.Entry<String, Sample> entry) -> {
            entry.getValue().setEnable(false);
        });
        buffer.entrySet().stream().forEach((Map.Entry<String, Sample> entry) -> {
            entry.getValue().setEnable(false);
        });

        buffer.entrySet().stream().forEach((Map.Entry<String, Sample> entry) -> {
            // Samples whose add found no matching spectrum have no data and no trendline to
            // remove.
            if (entry.getValue().getData() == null) {
                return;
            }
            String desc = entry.getValue().getData().getDisplayDescription();
            try {
                // Pauses 10 ms per sample on the calling thread, which is the event thread when
                // the button is pressed.
                Thread.sleep(10);
            } catch (InterruptedException ex) {
                logger.log(Level.WARNING, "InterruptedException: {0}", ex.getLocalizedMessage());
            }
            // Without a view, no trendline is removed, but the buffered samples are still
            // disabled.
            if (null != libView) {
                libView.getLayeredGraph().removeTrendLine(desc);
            }
        });

        if (null != libView) {
            libView.getLayeredGraph().removeAllTrends();
            libView.getLayeredGraph().refresh();
            libView.getLayeredGraph().removeAllTrends();
            // The empty-selection event this triggers does not toggle any sample, because
            // FileSelectionListener checks isSelectionEmpty.
            filesTable.clearSelection();
            // updateUI reinstalls the table's look-and-feel delegate, which repaints rows without
            // the green highlight.
            filesTable.updateUI();
        }
    }//GEN-LAST:event_allViewClearButtonActionPerformed

    /**
     * Re-reads the library directory and rebuilds the library table: each .rmn file gets its
     * enable flag from libraryProps, its name and its last-modified time. Then the first row is
     * selected.
     */
    private void updateLibraries() {
        url = DirectoryLists.getInstance().getLibSaveDir();
        File fList[] = url.listFiles();

        DefaultTableModel dtm = (DefaultTableModel) libraryTable.getModel();
        dtm.setRowCount(0);
        for (File f : fList) {
            if (f.getAbsolutePath().endsWith(".rmn")) {
                String fileName = f.getName();
                // new Boolean(String) is true only for "true" in any letter case, so a missing
                // property gives false.
                Boolean en = new Boolean(libraryProps.getProperty(fileName));
                long fTime = f.lastModified();
                // timeFormat is a shared static SimpleDateFormat; the time is formatted with day,
                // short month name, year and time including milliseconds.
                String fDate = timeFormat.format(fTime);
                dtm.addRow(new Object[]{en, fileName, fDate});
            }
        }
        filesTable.setSelectionMode(ListSelectionModel.SINGLE_SELECTION);
        libraryTable.setSelectionMode(ListSelectionModel.SINGLE_SELECTION);
        // Selecting row 0 fires LibSelectionListener, which loads that library. With no .rmn files
        // nothing is selected and the sample table keeps its rows.
        if (dtm.getRowCount() > 0) {
            libraryTable.setRowSelectionInterval(0, 0);
        }
    }

    /**
     * verifyRemove and verifyRename take the library branch only for LIB; any other value takes
     * the sample branch.
     */
    private enum location {
        LIB, FILE, VIEW
    };

    /**
     * Swing timer that advances uploadProgressbar; at most one runs at a time.
     */
    private Timer sendUpdate = null;
    /**
     * Name from the most recent row selection in either table, shared by both listeners and the
     * menu actions.
     */
    private String selection;
    /**
     * Name of the library file loaded most recently.
     */
    private String libSelect;
    /**
     * proIndex is the current progress percentage and proIncr the step added on each timer tick.
     */
    private int proIndex = 0;
    private int proIncr = 0;

    /**
     * Sets the step to max(1, 100 / max(1, value)). With 7 samples the step is 14, so the bar
     * shows 14, 28 … 98 and the eighth tick reaches 112, which resets and stops the timer about 16
     * s later. With 0 samples one tick finishes it; with 250 samples the step is 1, giving 100
     * ticks.
     */
    private void beginProgressTimer(int value, int time) {
        proIndex = 0;
        proIncr = Math.max(1, 100 / Math.max(1, value));
        uploadProgressbar.setStringPainted(true);
        uploadProgressbar.getModel().setValue(proIndex);
        // Stopping the previous timer keeps two timers from advancing the shared counter at once.
        if (sendUpdate != null) {
            sendUpdate.stop();
        }
        sendUpdate = new Timer(time, updateFileProgress);
        sendUpdate.start();
    }

    private final Action updateFileProgress = new AbstractAction() {
        @Override
        public void actionPerformed(ActionEvent e) {
            proIndex += proIncr;
            uploadProgressbar.getModel().setValue(proIndex);
            // Reaching or passing 100 resets the bar to 0 and stops the timer.
            if (proIndex >= 100) {
                proIndex = 0;
                uploadProgressbar.getModel().setValue(proIndex);
                sendUpdate.stop();
            }
        }
    };

    /**
     * libFile is the library file loaded by the library listener and is used by upload for its
     * name.
     */
    private File libFile;
    /**
     * samples holds the spectra of the loaded library. It is replaced on each load and is searched
     * by findSample.
     */
    private JsonSpectrum[] samples;

    /**
     * Rebuilds the sample table with each non-null spectrum's name and acquire-date string. The
     * work is deferred with invokeWhenUIReady so it runs once the window system is ready.
     */
    public void updateFileList(final JsonSpectrum[] obj) {
        WindowManager.getDefault().invokeWhenUIReady(new Runnable() {
            @Override
            public void run() {
                DefaultTableModel dtm = (DefaultTableModel) filesTable.getModel();
                dtm.setRowCount(0);
                for (JsonSpectrum sample : obj) {
                    if (sample != null) {
                        String fDate = sample.getAcquireDateTime();
                        dtm.addRow(new Object[]{sample.getName(), fDate});
                    }
                }
            }
        });
    }

    /**
     * Plot state for one sample name: whether it is enabled, and the RamanData that add builds
     * once when the entry is created.
     */
    private class Sample {

        /**
         * Copies enable and data when called, so a later toggle does not change what the queued
         * task does. The task adds the trendline or removes it by description, then repaints.
         */
        public void adjustTrend() {
            WindowManager.getDefault().invokeWhenUIReady(new Runnable() {
                final boolean en = enable;
                final Data d = data;

                @Override
                public void run() {
                    if (en) {
                        libView.getLayeredGraph().addTrendline(d);
                    } else {
                        libView.getLayeredGraph().removeTrendLine(d.getDisplayDescription());
                    }
                    libView.getLayeredGraph().repaint();
                }
            });
        }
        /**
         * Overwritten by findSample with the matching spectrum's first wavenumber.
         */
        private double starting = 400;
        private int numIntensities = 0;
        private Data data;
        private boolean enable;

        /**
         * Marks the sample enabled and finds its spectrum. It parses the acquire date, using the
         * current time when parsing fails, and builds RamanData identified by the spectrum id.
         */
        private void add() {
            enable = true;
            JsonSpectrum sri = findSample(selection);
            if (sri == null) {
                return;
            }

            long timestampMillis;
            try {
                // A SimpleDateFormat with no arguments uses the locale's default short pattern;
                // strings in any other form fall back to the current time.
                DateFormat format = new SimpleDateFormat();
                Date date = format.parse(sri.getAcquireDateTime());
                timestampMillis = date.getTime();
            } catch (ParseException pe) {
                timestampMillis = System.currentTimeMillis();
            }
            // Splits milliseconds into seconds and nanoseconds: 1445600000123 ms gives 1445600000
            // s and 123 × 1000000 = 123000000 ns.
            Timestamp timestamp = new Timestamp(new TimeValue(timestampMillis / 1000,
                    (int) (timestampMillis % 1000) * 1000000),
                    Epoch.STANDARD);
            // The x values are the shifts findSample filled in, and the intensity list is
            // converted to a double array; 0 and 65535 are passed unchanged.
            data = new RamanData(ramanShifts, Doubles.toArray(sri.getIntensities()), 0, 65535, timestamp);
            int lID = sri.getId();
            // The description has the form "name:id", for example "Acetone:1702". adjustTrend and
            // the clear action use it to remove the trendline.
            data.setDisplayDescription(selection + ":" + lID);
            data.setId(lID);
        }
        private double[] ramanShifts;

        /**
         * Returns the first sample whose name equals value, or null. As a side effect it sets
         * ramanShifts, numIntensities and starting for the match.
         */
        private JsonSpectrum findSample(String value) {
            for (JsonSpectrum sp : samples) {
                if (sp == null) {
                    continue;
                }
                if (value.equals(sp.getName())) { // am I looking at the right file
                    numIntensities = sp.getIntensitiesCount();
                    starting = sp.getFirstWavenumber();
                    ramanShifts = new double[numIntensities];
                    // Shifts are one unit apart from the first wavenumber; a start of 400 with 3
                    // intensities gives 400, 401 and 402.
                    for (int index = 0; index < numIntensities; index++) {
                        ramanShifts[index] = starting + index;
                    }
                    return sp;
                }
            }
            return null;
        }

        public boolean isEnable() {
            return enable;
        }

        public void setEnable(boolean enable) {
            this.enable = enable;
        }

        public Data getData() {
            return data;
        }
    }

    // Variables declaration - do not modify//GEN-BEGIN:variables
    private javax.swing.JButton allViewClearButton;
    private javax.swing.JMenuItem deleteLibItem;
    private javax.swing.JPopupMenu filePopupMenu;
    private javax.swing.JPanel filesPane;
    private javax.swing.JScrollPane filesScrollPane;
    private javax.swing.JTable filesTable;
    private javax.swing.JPanel infoPane;
    private javax.swing.JScrollPane jScrollPane1;
    private javax.swing.JPopupMenu.Separator jSeparator1;
    private javax.swing.JTextArea jTextArea1;
    private javax.swing.JPopupMenu libPopupMenu;
    private javax.swing.JPanel libraryPane;
    private javax.swing.JScrollPane libraryScrollPane;
    private javax.swing.JTable libraryTable;
    private javax.swing.JMenuItem newLibItem;
    private javax.swing.JButton refreshLibButton;
    private javax.swing.JMenuItem removeFileItem;
    private javax.swing.JMenuItem renameFileItem;
    private javax.swing.JMenuItem renameLibItem;
    private javax.swing.JMenuItem uploadLibItem;
    private javax.swing.JProgressBar uploadProgressbar;
    // End of variables declaration//GEN-END:variables

    private File url = DirectoryLists.getInstance().getLibSaveDir();
    /**
     * Properties file named LibraryProps inside the library directory. It is fixed at construction
     * even though updateLibraries reassigns url.
     */
    private final String libraryLocation = url.toString() + File.separatorChar + "LibraryProps";
    private java.util.Properties libraryProps;
    /**
     * Target view for trendlines, set through supplyView or, failing that, from the first exposed
     * view node.
     */
    private com.ralvadex.oceanview.core.node.view.ViewNode libView;
    /**
     * The listeners are created once in the constructor and stay attached for the panel's
     * lifetime.
     */
    protected final LibSelectionListener libListen;
    protected final FileSelectionListener fileListen;
    /**
     * Keyed by sample name only. Entries are cleared whenever a library is loaded.
     */
    private java.util.concurrent.ConcurrentMap< String, Sample> buffer
            = new java.util.concurrent.ConcurrentHashMap< String, Sample>();
    /**
     * Static and shared, so it must only be used from a single thread such as the event thread.
     */
    private static final java.text.DateFormat timeFormat = new java.text.SimpleDateFormat("dd MMM yyyy - HH:mm:ss.SSS");
    static final Logger logger = java.util.logging.Logger.getLogger("com.ralvadex.matching.dialogs");
}
