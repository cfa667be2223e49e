/*
 * Shows a two-column table of file names and creation dates for the current data directory, and
 * turns a selected row into a Data object that it publishes to every registered
 * FileSearchListener. The path runs from a map pushed in through updated(), to a row selection, to
 * snapView (text spectra) or libraryView (.rmn JSON libraries), and then to the listener
 * broadcasts. The listener list is static, so all instances share it, and the notifications read
 * the lastData, lastFileName and sb fields that the readers must set first. Text files with wide
 * rows go to a SeriesPlayThread, which the slider and buttons drive. The table's popup menu
 * renames or deletes the selected file or adds it to a library in the library directory.
 */
package com.ralvadex.oceanview.preview.view;

import com.ralvadex.oceanview.core.misc.LoadLookAndFeel;
import com.ralvadex.oceanview.core.ui.ImagePreferences;
import com.ralvadex.oceanview.driverlayer.baseclasses.Data;
import com.ralvadex.oceanview.driverlayer.baseclasses.Timestamp;
import com.ralvadex.oceanview.driverlayer.data.ScalarData;
import com.ralvadex.oceanview.driverlayer.data.SpectrumData;
import com.ralvadex.oceanview.driverlayer.data.json.JsonXchange;
import com.ralvadex.oceanview.driverlayer.data.named.unit.UnitlessUnitDescriptor;
import com.ralvadex.oceanview.driverlayer.data.named.unit.WavelengthUnitDescriptor;
import com.ralvadex.oceanview.driverlayer.files.DirectoryLists;
import com.ralvadex.oceanview.preview.FileSearchListener;
import com.ralvadex.oceanview.preview.PathListener;
import com.ralvadex.oceanview.preview.threads.FileSearchThread;
import com.ralvadex.oceanview.preview.threads.PlayBack;
import com.ralvadex.oceanview.preview.threads.SeriesPlayThread;
import com.ralvadex.ooiutils.localization.Localization;

import java.awt.BorderLayout;
import java.awt.Dimension;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;
import java.io.BufferedReader;
import java.io.File;
import java.io.FileReader;
import java.io.IOException;
import java.nio.charset.Charset;
import java.nio.file.DirectoryIteratorException;
import java.nio.file.DirectoryStream;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.Paths;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Vector;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.ConcurrentMap;

import javax.swing.BoundedRangeModel;
import javax.swing.ImageIcon;
import javax.swing.JButton;
import javax.swing.JFileChooser;
import javax.swing.JLabel;
import javax.swing.JMenu;
import javax.swing.JMenuItem;
import javax.swing.JPanel;
import javax.swing.JPopupMenu;
import javax.swing.JScrollPane;
import javax.swing.JSlider;
import javax.swing.JTable;
import javax.swing.JToggleButton;
import javax.swing.event.ChangeEvent;
import javax.swing.event.ChangeListener;
import javax.swing.event.ListSelectionEvent;
import javax.swing.event.ListSelectionListener;
import javax.swing.table.DefaultTableModel;

import org.openide.DialogDisplayer;
import org.openide.NotifyDescriptor;
import org.openide.awt.Mnemonics;
import org.openide.util.Exceptions;
import org.openide.util.ImageUtilities;
import org.openide.util.NbBundle;
import org.openide.windows.TopComponent;
import org.openide.windows.WindowManager;

/**
 * A simple component to list files and directories in "history" based on the Preference settings change
 * initiated by Ocean View main page file choosers.
 *
 */
public class HistoryView extends JPanel implements PathListener {

    /**
     * Provide the file selection panel used by OceanView Preview
     */
    public HistoryView() {
        // Must run first: every statement below uses the table, slider and buttons this creates.
        initComponents();
        LoadLookAndFeel.adjustTableRowHeight(new JTable[]{historyTable});

        // The listener keeps the table so it can match the event source against this table's
        // selection model.
        SelectionListener listener = new SelectionListener(historyTable);
        historyTable.getSelectionModel().addListSelectionListener(listener);

        // One listener is registered on both the model and the slider, but stateChanged acts only
        // when the source is a BoundedRangeModel, so each settled move is handled once, through
        // the model event.
        ChangeListener aChangeListener = new BoundedChangeListener();
        model = playSlider.getModel();
        model.addChangeListener(aChangeListener);
        playSlider.addChangeListener(aChangeListener);
        // The playbar starts disabled, so the change listener ignores slider moves until something
        // enables it.
        enablePlaybar(false);
        // The thread is created here but only started on the first row selection.
        pThread = new SeriesPlayThread(this);
    }

    @Override
    public void updated(ConcurrentMap<String, String> map, String path) {
        // The lock is shared with directoryButtonActionPerformed. It covers only the label update
        // and the scheduling; the scheduled runnable does not take it.
        synchronized (barrier) {
            pathLabel.setText(path);
            WindowManager.getDefault().invokeWhenUIReady(new Runnable() {
                @Override
                public void run() {
                    DefaultTableModel dtm = (DefaultTableModel) historyTable.getModel();
                    // A smaller map than the local copy means entries were removed, so the table
                    // is rebuilt from scratch. Example: 5 rows and a map of 4 clears everything
                    // and re-adds 4. An equal or larger map only appends new keys.
                    if (map.size() < history.size()) {
                        history.clear();
                        dtm.setRowCount(0);
                    }
                    for (Map.Entry<String, String> entry : map.entrySet()) {
                        // putIfAbsent returns null only for a key not yet present, so each file
                        // name gets one row. A changed date for a known name does not update its
                        // row.
                        String item = history.putIfAbsent(entry.getKey(), entry.getValue());
                        if (null == item) {
                            dtm.addRow(new Object[]{entry.getKey(), entry.getValue()});
                        }
                    }
                }
            });
        }
    }

    private String[] getChoices() {
        // Selected rows and getValueAt both use view indices, so the names stay correct when the
        // row sorter reorders the table. No selection gives an empty array.
        int[] rowz = historyTable.getSelectedRows();
        String[] choices = new String[rowz.length];

        for (int i = 0; i < rowz.length; i++) {
            choices[i] = (String) historyTable.getValueAt(rowz[i], 0);
        }
        return choices;
    }

    /**
     * Pushes the parsed data to each listener while holding the shared list's lock, so adds and
     * removes wait until the broadcast ends.
     */
    public void setTarget(Data data) {
        synchronized (listeners) {
            Iterator<FileSearchListener> iter = listeners.iterator();
            while (iter.hasNext()) {
                iter.next().fileSelect(data);
            }
        }
    }

    //flip view on rmn box
    private void viewMatch(boolean value) {
        synchronized (listeners) {
            Iterator<FileSearchListener> iter = listeners.iterator();
            while (iter.hasNext()) {
                iter.next().showMatch(value);
            }
        }
    }

    //notify listeners that new selection is being made to clear the table data
    private void clearHeader() {
        synchronized (listeners) {
            Iterator<FileSearchListener> iter = listeners.iterator();
            while (iter.hasNext()) {
                // clearHeader runs before the new file is read, so this passes the previously read
                // file's name.
                iter.next().headerClear(lastFileName);
            }
        }
    }

    //notify listeners that new selection is being made
    private void fireNewFileSelection() {
        synchronized (listeners) {
            Iterator<FileSearchListener> iter = listeners.iterator();
            while (iter.hasNext()) {
                // Called after snapView, so lastFileName is already the newly selected file.
                iter.next().fileSelectionChanged(lastFileName);
            }
        }
    }

    /**
     * Relays a timestamp string to every listener. Nothing in this class calls it; it is public
     * for other callers.
     */
    public void setTimeStamp(String value) {
        synchronized (listeners) {
            Iterator<FileSearchListener> iter = listeners.iterator();
            while (iter.hasNext()) {
                iter.next().setTimeStamp(value);
            }
        }
    }

    public void initPlaybar(int max) {
        // Marks the next settled model change as a reset, so the change listener clears the flag
        // instead of seeking the series thread.
        this.initSlider = true;
        model.setMaximum(max);
        // With extent 1 the model allows values from 0 to max - 1. Example: max 50 gives positions
        // 0..49.
        model.setExtent(1);
        // Tick spacing is chosen by size. Example: max 300 falls in the middle tier, giving major
        // ticks every 20 and minor every 5.
        if (max <= 100) {
            playSlider.setMajorTickSpacing(4);
            playSlider.setMinorTickSpacing(1);
        } else if (max <= 500) {
            playSlider.setMajorTickSpacing(20);
            playSlider.setMinorTickSpacing(5);
        } else {
            playSlider.setMajorTickSpacing(100);
            playSlider.setMinorTickSpacing(25);
        }
        invalidate();
    }

    public void positionPlaybar(int value) {
        // When the slider is enabled and no reset is pending, this also makes the change listener
        // seek the series thread to the value. Setting the current value again fires no event.
        model.setValue(value);
    }

    /**
     * Disabling the slider also makes the change listener skip seeks.
     */
    public void enablePlaybar(boolean value) {
        playToggle.setEnabled(value);
        playSlider.setEnabled(value);
        fwdButton.setEnabled(value);
        revButton.setEnabled(value);
    }

    /**
     * Add a listener to receive file selection notifications
     *
     * @param l listener requesting notification
     */
    public void addListener(FileSearchListener l) {
        // The list is static, so a listener added through any instance hears every instance. The
        // Vector allows duplicates, so a listener added twice is notified twice.
        synchronized (listeners) {
            listeners.add(l);
        }
    }

    /**
     * Remove a listener to no longer receive file selection notifications
     *
     * @param l listener to remove
     */
    public void removeListener(FileSearchListener l) {
        synchronized (listeners) {
            listeners.remove(l);
        }
    }

    /**
     * Must be called before the directory button is used, because that handler calls updateFileMap
     * on this field, which starts null.
     */
    public void setFileSearchThread(FileSearchThread fst) {
        fileSearchThread = fst;
    }

    private void setValues(Double[] x, Double[] y) {
        // The loop is bounded by x, so y must be at least as long as x. snapView pads y with zeros
        // to guarantee this.
        double[] xx = new double[x.length];
        double[] yy = new double[y.length];
        for (int index = 0; index < x.length; index++) {
            xx[index] = x[index];
            yy[index] = y[index];
        }
        // Replaces lastData with a spectrum whose first quantity gets a wavelength unit with axis
        // adjustment, plus the description and id that listeners receive.
        lastData = new SpectrumData(xx, yy, new Timestamp());
        lastData.getNamedQuantity(0).setUnitDescriptor(new WavelengthUnitDescriptor());
        lastData.getNamedQuantity(0).getUnitDescriptor().setAxisAdjust(true);
        lastData.setDisplayDescription("hBarView:1400");
        lastData.setId(1400);
    }

    private void setValues(Double[] y) {
        // Without an x axis only a single value can be shown.
        if (y.length != 1) {
            return;
        }
        // y holds exactly one value here, so the ScalarData branch below always runs and lastData
        // is non-null when its unit is set.
        double[] yy = new double[y.length];
        for (int index = 0; index < y.length; index++) {
            yy[index] = y[index];
        }
        // A single value builds a new ScalarData.
        if (y.length <= 1) {
            lastData = new ScalarData(yy[0], new Timestamp());
        }
        lastData.getNamedQuantity(0).setUnitDescriptor(new UnitlessUnitDescriptor());
        lastData.setDisplayDescription("scaleView:1500");
        lastData.setId(1500);
    }

    private static String readFile(String path, Charset encoding)
            throws IOException {
        // Reads the whole file into memory before decoding it with the given charset.
        byte[] encoded = Files.readAllBytes(Paths.get(path));
        return new String(encoded, encoding);
    }

    private void libraryView(File file) {
        String contents;
        try {
            contents = readFile(file.getAbsolutePath(), Charset.defaultCharset());
            // The file is decoded with the platform default charset and the text is handed to
            // JsonXchange with the fixed arguments shown. Any result, including null, becomes
            // lastData.
            lastData = JsonXchange.xRamanDataGroup(contents, null, "RamanShifts", 50000);
        } catch (IOException ex) {
            Exceptions.printStackTrace(ex);
            lastData = null;
        }
    }

    private void headerConsumer() {
        synchronized (listeners) {
            Iterator<FileSearchListener> iter = listeners.iterator();
            while (iter.hasNext()) {
                // Sends the header text collected in sb and the current file name. snapView sets
                // both before any call that reaches here.
                iter.next().headerSelect(sb.toString(), lastFileName);
            }
        }
    }

    // Reads a text spectrum file; returns false when the file is handed to the series playback thread or can't be shown.
    private boolean snapView(File file) {
        List<Double> valueX = new ArrayList<Double>();
        List<Double> valueY = new ArrayList<Double>();
        BufferedReader input = null;
        // Per-file state is reset first, so a file that parses to nothing leaves lastData null
        // instead of keeping the previous file's data.
        this.sb = new StringBuilder();
        dualAxis = false;
        lastData = null;
        boolean begin = false;
        boolean params = false;
        boolean params_2 = false;
        String line;
        // Set before reading, so header notifications sent during the parse carry this file's
        // name.
        lastFileName = file.getAbsolutePath();

        try {
            input = new BufferedReader(new FileReader(file));
            // Counts lines read. The marker line and a trailing single row are not counted, and
            // the count is passed to the series thread with the file.
            int index = 0;
            while ((line = input.readLine()) != null) {
                // The first line decides the layout. A "Date" prefix stops reading at once, so
                // nothing is parsed, lastData stays null and false is returned.
                // A "Data " prefix means header lines follow and are collected into sb. Anything
                // else means values start on the first line.
                if (index == 0) {
                    if (line.startsWith("Date")) {
                        break;
                    }
                    //OOIDataReceiver has prefix of "Data", else is a file saved by PropertyBrower, which is allowed to be empty
                    //if so, handle gracefully
                    if (line.startsWith("Data ")) {
                        params = true;
                    } else {
                        begin = true;
                    }
                }
                //handle both title metadata format for e4 vs xr
                if (!begin && line.length() > 4) {
                    if (params_2) {
                        if (line.substring(2, 3).equals(":")) {
                            headerConsumer();
                            params = false;
                            begin = true;
                        }
                    } else {
                        params_2 = false;
                    }
                    if (line.substring(2, 3).equals(":")) {
                        params_2 = true;
                    }
                }
                // The marker line ends the header. It is not added to sb, not parsed as data and
                // not counted in index.
                if (line.contains(">Begin Spectral Data<")) {
                    headerConsumer();
                    params = false;
                    begin = true;
                    continue;
                }
                //append to header builder
                if (params) {
                    sb.append(line);
                    sb.append("\n");
                }
                if (begin) {
                    String[] contentTab = line.split("\t");
                    // A row with more than 100 tab-separated fields marks a series file. The file
                    // goes to the playback thread with the current index, and false stops the
                    // caller from publishing anything.
                    if (contentTab.length > 100) {
                        input.close();
                        pThread.setFileName(file, index, 2);
                        return false;
                    }

                    if (contentTab.length == 2) {
                        // A two-field row whose first character is not a digit, such as column
                        // titles, is skipped. Example: "-1.5\t2" is skipped as well, because '-'
                        // is not a digit.
                        char v = contentTab[0].charAt(0);
                        if (!Character.isDigit(v)) {
                            index++;
                            continue;
                        }
                        valueX.add(Localization.parseLocalizedDouble(contentTab[0]));
                        valueY.add(Localization.parseLocalizedDouble(contentTab[1]));
                        // dualAxis is a field; snapView clears it at the start of each file.
                        dualAxis = true;
                    } else if (contentTab.length == 1) {
                        // A one-field row adds an x value when non-empty. If two-field rows have
                        // been seen, y gets a 0 so the pairs stay aligned.
                        if (!contentTab[0].isEmpty()) {
                            valueX.add(Localization.parseLocalizedDouble(contentTab[0]));
                        }
                        if (dualAxis) {
                            valueY.add(new Double(0));
                        }
                    } else if (contentTab.length > 2) {
                        // One more line is read ahead to tell a lone row from a series. Example: a
                        // file whose only data row is "a\tb\t3.5" reaches end of file here, so 3.5
                        // is kept as a single y value and later becomes a scalar.
                        line = input.readLine();
                        if (null == line) {
                            char v = contentTab[2].charAt(0);
                            if (Character.isDigit(v)) {
                                valueY.add(Localization.parseLocalizedDouble(contentTab[2]));
                                continue;
                            }
                            input.close();
                            return false;
                        }
                        input.close();
                        // Several rows of 3 to 100 fields go to the playback thread with the
                        // current index and 0.
                        pThread.setFileName(file, index, 0);
                        return false;
                    } else {
                        // split drops trailing empty strings, so only an all-tab line such as
                        // "\t\t" gives zero fields and ends the parse with false.
                        input.close();
                        return false;
                    }
                }
                index++;
            }
            // When x is longer, y is padded with zeros so setValues can index y for every x.
            // Example: 5 x and 3 y values get two zeros, giving 5 points. A file with a two-field
            // row is a spectrum even when it has only that one row.
            if (valueY.size() > 1 || dualAxis) {
                if (valueX.size() > valueY.size()) {
                    int missing = valueX.size() - valueY.size();
                    for (int y = 0; y < missing; y++) {
                        valueY.add(new Double(0));
                    }
                }
                Double[] fixX = valueX.toArray(new Double[valueX.size()]);
                Double[] fixY = valueY.toArray(new Double[valueY.size()]);
                setValues(fixX, fixY);
            } else if (valueX.size() > 0) {
                Double[] fixX = valueX.toArray(new Double[valueX.size()]);
                setValues(fixX);
            } else if (valueY.size() == 1) {
                Double[] fixY = valueY.toArray(new Double[valueY.size()]);
                setValues(fixY);
            }
            // The finally block closes the reader again, which has no effect on an already closed
            // BufferedReader.
            input.close();
        } catch (IOException ex) {
            ex.printStackTrace();
            return false;
        } finally {
            if (null != input) {
                try {
                    input.close();
                } catch (IOException ex) {
                    ex.printStackTrace();
                }
            }
        }
        // False is also returned when nothing could be shown, so no earlier file's data is
        // published for this one.
        return null != lastData;
    }
    /**
     * Listener to handle playbar slider moves and programmatic reset
     */
    class BoundedChangeListener implements ChangeListener {

        @Override
        public void stateChanged(ChangeEvent changeEvent) {
            Object source = changeEvent.getSource();
            if (source instanceof BoundedRangeModel) {
                BoundedRangeModel aModel = (BoundedRangeModel) source;
                // Events fired while the slider is dragged are ignored, so the thread seeks only
                // once, when the knob is released.
                if (!aModel.getValueIsAdjusting()) {
                    int target = aModel.getValue();
                    // initSlider is one-shot: the first settled change after initPlaybar clears
                    // it, and later moves seek normally.
                    if (!playSlider.isEnabled() || initSlider) {
                        //the playbar was reset elsewhere
                        initSlider = false;
                    } else {
                        pThread.setSeriesPoint(target);
                    }
                }
            }
        }
    }

    class SelectionListener implements ListSelectionListener {

        JTable table;
        boolean check;

        // It is necessary to keep the table since it is not possible
        // to determine the table from the event's source
        SelectionListener(JTable table) {
            this.table = table;
        }

        @Override
        public void valueChanged(ListSelectionEvent e) {
            // Acts only on the final event of a selection change.
            if (e.getValueIsAdjusting()) {
                return;
            }
            if (e.getSource() == table.getSelectionModel()
                    && table.getRowSelectionAllowed()) {

                // The directory is re-read on every selection, so file paths follow the directory
                // most recently stored in DirectoryLists.
                url = DirectoryLists.getInstance().getContinueSaveDir();
                // Runs at once, before the deferred work below, so listeners clear their header
                // before the new file is read.
                clearHeader();
                WindowManager.getDefault().invokeWhenUIReady(() -> {
                    // The selection is read when the runnable runs, not when the event fired.
                    String[] items = getChoices();
                    if (items.length == 0) {
                        return;
                    }
                    // Only the first selected row is loaded. Its name is also what the popup
                    // rename, delete and library actions use.
                    currSelection = items[0];

                    //flip display boxes
                    if (items[0].endsWith(".rmn") && rmnDisplay) {
                        vState = true;
                        viewMatch(vState);
                        txtDisplay = true;
                        rmnDisplay = false;
                    } else if (items[0].endsWith(".txt") && txtDisplay) {
                        vState = false;
                        viewMatch(vState);
                        rmnDisplay = true;
                        txtDisplay = false;
                    }

                    String fName = url.getAbsolutePath();
                    fName = fName + File.separatorChar + items[0];

                    // Playback is paused before each load so a running series stops when another
                    // row is picked.
                    pThread.setPlaybk(PlayBack.PAUSEBK);
                    // The thread is started lazily, only on the first selection.
                    if (!pThread.isAlive()) {
                        pThread.start();
                    }
                    if (!vState) {
                        // Listeners are told only when snapView produced data. A series file
                        // returns false and is left to the playback thread, and the playbar is not
                        // disabled in that case.
                        if (snapView(new File(fName))) {
                            enablePlaybar(false);
                            fireNewFileSelection();
                            setTarget(lastData);
                        }
                    } else {
                        // After a read failure, libraryView clears lastData and nothing is sent
                        // to listeners.
                        libraryView(new File(fName));
                        enablePlaybar(false);
                        if (null != lastData) {
                            setTarget(lastData);
                        }
                    }
                });
            }
        }
    }
    // Variables declaration - do not modify
    private JMenu addLibMenu;
    private JButton directoryButton;
    private JPanel directoryPanel;
    private JButton fwdButton;
    private JScrollPane historyScrollPane;
    private JTable historyTable;
    private JLabel pathLabel;
    private JSlider playSlider;
    private JToggleButton playToggle;
    private JButton revButton;
    private JPanel timeSeriesPanel;
    private JPanel topPanel;
    /**
     * Mirrors the table rows, keyed by file name, so updated() can tell new entries from known
     * ones.
     */
    private final ConcurrentMap<String, String> history = new ConcurrentHashMap<>();
    /**
     * Lock shared by updated() and the directory chooser, which both reset the path label and
     * history.
     */
    private final Object barrier = new Object();
    private final BoundedRangeModel model;
    private final SeriesPlayThread pThread;
    /**
     * Static, so every instance of this view shares one listener list.
     */
    private static final Vector<FileSearchListener> listeners = new Vector<>();
    /**
     * The library directory is read once, when the instance is created. The data directory in url
     * is refreshed on each selection and directory change.
     */
    private File libUrl = DirectoryLists.getInstance().getLibSaveDir();
    private File url = DirectoryLists.getInstance().getContinueSaveDir();
    /**
     * Null until a row has been selected.
     */
    private String currSelection;
    private String lastFileName = "";
    private Data lastData;
    private boolean dualAxis;
    private boolean initSlider;
    /**
     * True while the last handled .rmn/.txt selection was a .rmn library; the library submenu is
     * filled only then.
     */
    private boolean vState;
    private boolean txtDisplay = true;
    private boolean rmnDisplay = true;
    /**
     * Header lines collected by snapView; a new builder is made for each file.
     */
    private StringBuilder sb;
    private FileSearchThread fileSearchThread = null;

    private final ActionListener ramanListener = new ActionListener() { // fires when an existing library is chosen in the context menu
        public void actionPerformed(ActionEvent event) {
            String change = "";
            // A menu item's action command defaults to its text, which addLibMenuMouseEntered sets
            // to a library file name without its extension, so adding ".rmn" gives that library's
            // file.
            String libr = event.getActionCommand() + ".rmn";
            File source = new File(url.toString() + File.separatorChar + currSelection);
            // The sample name read from the selected file prefills the dialog so the user can keep
            // or edit it.
            String sName = JsonXchange.getSampleName(source);
            
            NotifyDescriptor.InputLine line = new NotifyDescriptor.InputLine(NbBundle.getMessage(HistoryView.class, "HistoryView.SampleName.QuestionBox"),
                    NbBundle.getMessage(HistoryView.class, "HistoryView.SampleName.TitleBox"), NotifyDescriptor.OK_CANCEL_OPTION, NotifyDescriptor.QUESTION_MESSAGE);
            line.setInputText(sName);
           
            Object result = DialogDisplayer.getDefault().notify(line);
            // Only an OK answer adds the sample. Cancel or closing the dialog leaves the library
            // untouched.
            if (null != result && NotifyDescriptor.OK_OPTION == result) {
                change = line.getInputText();
                File dest = new File(libUrl.toString() + File.separatorChar + libr);
                JsonXchange.addSampleToLib(source, dest, change);
            }
        }
    };

    private final ActionListener libNewListener = new ActionListener() { //This fires only when the new-library item in the library context menu is clicked

        public void actionPerformed(ActionEvent event) {
            String change = "";
            NotifyDescriptor.InputLine line = new NotifyDescriptor.InputLine(
                    NbBundle.getMessage(HistoryView.class, "HistoryView.AddName.QuestionBox"),
                    NbBundle.getMessage(HistoryView.class, "HistoryView.AddName.TitleBox"),
                    NotifyDescriptor.OK_CANCEL_OPTION, NotifyDescriptor.QUESTION_MESSAGE);
            line.setInputText("");
            Object result = DialogDisplayer.getDefault().notify(line);
            if (null != result && NotifyDescriptor.OK_OPTION == result) {
                change = line.getInputText();
                // Adds the extension unless it is already there in lower or upper case. Example:
                // "minerals" becomes "minerals.rmn", while "x.RMN" is kept as it is.
                if (!(change.endsWith(".rmn")|| change.endsWith(".RMN"))) {
                    change += ".rmn";
                }
                File dest = new File(libUrl.toString() + File.separatorChar + change);
                File source = new File(url.toString() + File.separatorChar + currSelection);
                String sName = JsonXchange.getSampleName(source);
                line = new NotifyDescriptor.InputLine(NbBundle.getMessage(HistoryView.class, "HistoryView.SampleName.QuestionBox"),
                        NbBundle.getMessage(HistoryView.class, "HistoryView.SampleName.TitleBox"), NotifyDescriptor.OK_CANCEL_OPTION, NotifyDescriptor.QUESTION_MESSAGE);
                line.setInputText(sName);
                result = DialogDisplayer.getDefault().notify(line);
                // If this second dialog is cancelled, no sample is added.
                if (null != result && NotifyDescriptor.OK_OPTION == result) {
                    change = line.getInputText();
                    JsonXchange.addSampleToLib(source, dest, change);
                    // After adding, the window registered under this id is looked up and opened so
                    // the new library is shown.
                    TopComponent tc = WindowManager.getDefault().findTopComponent("LibraryTopComponent");
                    tc.open();
                }
            }
        }
    };

    private JMenuItem renameItem;
    private JMenuItem deleteItem;
    private JPopupMenu tablePopup;

    private List<Path> listSourceFiles(Path dir) throws IOException {
        List<Path> result = new ArrayList<>();
        // The glob matches only names ending in .rmn.
        try (DirectoryStream<Path> stream = Files.newDirectoryStream(dir, "*.{rmn}")) {
            for (Path entry : stream) {
                result.add(entry);
            }
        } catch (DirectoryIteratorException ex) {
            // The unchecked iteration error is unwrapped to its IOException cause, so callers
            // handle it in their IOException catch.
            throw ex.getCause();
        }
        return result;
    }


    /**
     * Builds the popup menu, the directory row with its chooser button, the playback row and the
     * file table, and wires each control to its handler.
     */
    private void initComponents() {

        tablePopup = new JPopupMenu();
        addLibMenu = new JMenu();
        renameItem = new JMenuItem();
        deleteItem = new JMenuItem();
        topPanel = new JPanel();
        directoryPanel = new JPanel();
        pathLabel = new JLabel();
        directoryButton = new JButton();
        timeSeriesPanel = new JPanel();
        revButton = new JButton();
        playToggle = new JToggleButton();
        fwdButton = new JButton();
        playSlider = new JSlider();
        historyScrollPane = new JScrollPane();
        historyTable = new JTable();

        Mnemonics.setLocalizedText(addLibMenu, NbBundle.getMessage(HistoryView.class, "HistoryView.addLibMenu.text")); // NOI18N
        // The library submenu is rebuilt each time the pointer enters it, so it lists the library
        // folder as it is at that moment.
        addLibMenu.addMouseListener(new MouseAdapter() {
            public void mouseEntered(MouseEvent evt) {
                addLibMenuMouseEntered(evt);
            }
        });
        tablePopup.add(addLibMenu);

        Mnemonics.setLocalizedText(renameItem, NbBundle.getMessage(HistoryView.class, "HistoryView.renameItem.text")); // NOI18N
        renameItem.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent evt) {
                renameItemActionPerformed(evt);
            }
        });
        tablePopup.add(renameItem);

        Mnemonics.setLocalizedText(deleteItem, NbBundle.getMessage(HistoryView.class, "HistoryView.deleteItem.text")); // NOI18N
        deleteItem.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent evt) {
                deleteItemActionPerformed(evt);
            }
        });
        tablePopup.add(deleteItem);

        setLayout(new BorderLayout());

        topPanel.setLayout(new BorderLayout());

        directoryPanel.setLayout(new GridBagLayout());

        Mnemonics.setLocalizedText(pathLabel, NbBundle.getMessage(HistoryView.class, "HistoryView.pathLabel.text")); // NOI18N
        GridBagConstraints gridBagConstraints = new GridBagConstraints();
        gridBagConstraints.anchor = GridBagConstraints.WEST;
        gridBagConstraints.weightx = 1.0;
        gridBagConstraints.insets = new Insets(6, 10, 6, 0);
        directoryPanel.add(pathLabel, gridBagConstraints);

        Mnemonics.setLocalizedText(directoryButton, NbBundle.getMessage(HistoryView.class, "HistoryView.directoryButton.text")); // NOI18N
        directoryButton.setToolTipText(NbBundle.getMessage(HistoryView.class, "HistoryView.directoryButton.toolTipText")); // NOI18N
        directoryButton.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent evt) {
                directoryButtonActionPerformed(evt);
            }
        });
        gridBagConstraints = new GridBagConstraints();
        gridBagConstraints.anchor = GridBagConstraints.EAST;
        gridBagConstraints.insets = new Insets(6, 0, 6, 30);
        directoryPanel.add(directoryButton, gridBagConstraints);

        topPanel.add(directoryPanel, BorderLayout.NORTH);

        timeSeriesPanel.setLayout(new GridBagLayout());

        // Each playback icon is scaled to the size ImagePreferences gives, with smooth scaling.
        revButton.setIcon(new ImageIcon(ImageUtilities.loadImage("com/ralvadex/oceanview/core/resources/icons/toolbar/rev_pause_128px.png", true).getScaledInstance(ImagePreferences.getMicroSquare(), ImagePreferences.getMicroSquare(), java.awt.Image.SCALE_SMOOTH))); // NOI18N
        Mnemonics.setLocalizedText(revButton, NbBundle.getMessage(HistoryView.class, "HistoryView.revButton.text")); // NOI18N
        revButton.setToolTipText(NbBundle.getMessage(HistoryView.class, "HistoryView.revButton.toolTipText")); // NOI18N
        revButton.setMaximumSize(new Dimension(33, 33));
        revButton.setMinimumSize(new Dimension(12, 9));
        revButton.setPreferredSize(new Dimension(24, 24));
        revButton.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent evt) {
                revButtonActionPerformed(evt);
            }
        });
        gridBagConstraints = new GridBagConstraints();
        gridBagConstraints.gridx = 0;
        gridBagConstraints.gridy = 0;
        gridBagConstraints.fill = GridBagConstraints.HORIZONTAL;
        gridBagConstraints.anchor = GridBagConstraints.WEST;
        gridBagConstraints.insets = new Insets(0, 10, 10, 0);
        timeSeriesPanel.add(revButton, gridBagConstraints);

        playToggle.setIcon(new ImageIcon(ImageUtilities.loadImage("com/ralvadex/oceanview/core/resources/icons/toolbar/play_128px.png", true).getScaledInstance(ImagePreferences.getMicroSquare(), ImagePreferences.getMicroSquare(), java.awt.Image.SCALE_SMOOTH))); // NOI18N
        Mnemonics.setLocalizedText(playToggle, NbBundle.getMessage(HistoryView.class, "HistoryView.playToggle.text")); // NOI18N
        playToggle.setMaximumSize(new Dimension(33, 33));
        playToggle.setMinimumSize(new Dimension(12, 9));
        playToggle.setPreferredSize(new Dimension(24, 24));
        playToggle.setSelectedIcon(new ImageIcon(ImageUtilities.loadImage("com/ralvadex/oceanview/core/resources/icons/toolbar/pause_128px.png", true).getScaledInstance(ImagePreferences.getMicroSquare(), ImagePreferences.getMicroSquare(), java.awt.Image.SCALE_SMOOTH))); // NOI18N
        playToggle.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent evt) {
                playToggleActionPerformed(evt);
            }
        });
        gridBagConstraints = new GridBagConstraints();
        gridBagConstraints.gridx = 2;
        gridBagConstraints.gridy = 0;
        gridBagConstraints.insets = new Insets(0, 0, 10, 0);
        timeSeriesPanel.add(playToggle, gridBagConstraints);

        fwdButton.setIcon(new ImageIcon(ImageUtilities.loadImage("com/ralvadex/oceanview/core/resources/icons/toolbar/play_pause_128px.png", true).getScaledInstance(ImagePreferences.getMicroSquare(), ImagePreferences.getMicroSquare(), java.awt.Image.SCALE_SMOOTH))); // NOI18N
        Mnemonics.setLocalizedText(fwdButton, NbBundle.getMessage(HistoryView.class, "HistoryView.fwdButton.text")); // NOI18N
        fwdButton.setToolTipText(NbBundle.getMessage(HistoryView.class, "HistoryView.fwdButton.toolTipText")); // NOI18N
        fwdButton.setMaximumSize(new Dimension(33, 33));
        fwdButton.setMinimumSize(new Dimension(12, 9));
        fwdButton.setPreferredSize(new Dimension(24, 24));
        fwdButton.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent evt) {
                fwdButtonActionPerformed(evt);
            }
        });
        gridBagConstraints = new GridBagConstraints();
        gridBagConstraints.gridx = 3;
        gridBagConstraints.gridy = 0;
        gridBagConstraints.fill = GridBagConstraints.HORIZONTAL;
        gridBagConstraints.anchor = GridBagConstraints.WEST;
        gridBagConstraints.insets = new Insets(0, 0, 10, 0);
        timeSeriesPanel.add(fwdButton, gridBagConstraints);

        playSlider.setPaintTicks(true);
        playSlider.setValue(0);
        playSlider.setMaximumSize(new Dimension(32766, 26));
        // The slider's constraints leave gridx relative, so it lands in the cell after the forward
        // button.
        gridBagConstraints = new GridBagConstraints();
        gridBagConstraints.fill = GridBagConstraints.HORIZONTAL;
        gridBagConstraints.anchor = GridBagConstraints.WEST;
        gridBagConstraints.weightx = 1.0;
        gridBagConstraints.insets = new Insets(0, 10, 10, 10);
        timeSeriesPanel.add(playSlider, gridBagConstraints);

        topPanel.add(timeSeriesPanel, BorderLayout.CENTER);

        add(topPanel, BorderLayout.NORTH);
        
        

        // With sorting on, view and model row indices can differ; getChoices reads through the
        // view.
        historyTable.setAutoCreateRowSorter(true);
        
        // Column 0 holds the file name that selection and the popup actions use. Neither column is
        // editable.
        historyTable.setModel(new DefaultTableModel(
            new Object [][] {

            },
            new String [] {
                "File Name", "Creation Date"
            }
        ) {
            boolean[] canEdit = new boolean [] {
                false, false
            };

            public boolean isCellEditable(int rowIndex, int columnIndex) {
                return canEdit [columnIndex];
            }
        });
        historyTable.setComponentPopupMenu(tablePopup);
        historyTable.setInheritsPopupMenu(true);
        historyScrollPane.setViewportView(historyTable);

        add(historyScrollPane, BorderLayout.CENTER);
    }//GEN-END:initComponents


    private void deleteItemActionPerformed(ActionEvent evt) {//GEN-FIRST:event_deleteItemActionPerformed
        try {
            // Deletes the selected file in the current directory. deleteIfExists raises no error
            // when the file is already gone, and the table is not changed here.
            File p = new File(url.toString() + File.separatorChar+ currSelection);
            Files.deleteIfExists(p.toPath());
            
        } catch (IOException ex) {
            Exceptions.printStackTrace(ex);
        }
        
    }//GEN-LAST:event_deleteItemActionPerformed

    private void fwdButtonActionPerformed(ActionEvent evt) {//GEN-FIRST:event_fwdButtonActionPerformed
        // The model clamps the new value into its range, so stepping past the last position stays
        // there. A real change seeks the series thread through the change listener.
        int fwd = playSlider.getModel().getValue();
        playSlider.getModel().setValue(fwd + 1);
    }//GEN-LAST:event_fwdButtonActionPerformed

    private void revButtonActionPerformed(ActionEvent evt) {//GEN-FIRST:event_revButtonActionPerformed
        // Same as forward: the value is clamped at the minimum, and a real change seeks the
        // thread.
        int rev = playSlider.getModel().getValue();
        playSlider.getModel().setValue(rev - 1);
    }//GEN-LAST:event_revButtonActionPerformed

    private void directoryButtonActionPerformed(ActionEvent evt) {//GEN-FIRST:event_directoryButtonActionPerformed
        JFileChooser fileChooser = new JFileChooser();
        fileChooser.setFileSelectionMode(JFileChooser.DIRECTORIES_ONLY);
        fileChooser.setCurrentDirectory(DirectoryLists.getInstance().getContinueSaveDir());
        if (fileChooser.showOpenDialog(WindowManager.getDefault().getMainWindow()) == JFileChooser.APPROVE_OPTION) {
            // The lock keeps the history reset from overlapping updated(). fileSearchThread must
            // already be set, and the rescan it starts refills the table.
            synchronized (barrier) {
                File file = fileChooser.getSelectedFile();
                DirectoryLists.getInstance().setContinueSaveDir(file.getPath());
                DefaultTableModel dtm = (DefaultTableModel) historyTable.getModel();
                // url is read back from DirectoryLists after storing the chosen path, so this view
                // uses the value it holds.
                url = DirectoryLists.getInstance().getContinueSaveDir();
                history.clear();
                dtm.setRowCount(0);
                pathLabel.setText(file.getAbsolutePath());
                fileSearchThread.updateFileMap();
            }
        }
    }//GEN-LAST:event_directoryButtonActionPerformed

   
    private void playToggleActionPerformed(ActionEvent evt) {//GEN-FIRST:event_playToggleActionPerformed
        // The toggle state maps straight to the thread's play or pause mode.
        if (playToggle.isSelected()) {
            pThread.setPlaybk(PlayBack.PLAYBK);
        } else {
            pThread.setPlaybk(PlayBack.PAUSEBK);
        }
    }//GEN-LAST:event_playToggleActionPerformed

    private void addLibMenuMouseEntered(MouseEvent evt) {//GEN-FIRST:event_addLibMenuMouseEntered
        try {
            // Entries are cleared before the mode check, so outside .rmn mode the submenu stays
            // empty.
            addLibMenu.removeAll();
            if (!vState) {
                return;
            }
            List<Path> raman = listSourceFiles(libUrl.toPath());
            for (Path path : raman) {
                String val = path.getFileName().toString();
                int cutoff = val.lastIndexOf(".");
                // Each path matched *.rmn, so a dot is always present and the cut removes the
                // extension. The shown name becomes the action command ramanListener reads.
                val = val.substring(0, cutoff);
                JMenuItem jm = new JMenuItem(val);
                jm.addActionListener(ramanListener);
                addLibMenu.add(jm);
            }
            addLibMenu.addSeparator();
            JMenuItem nm = new JMenuItem(NbBundle.getMessage(HistoryView.class, "HistoryView.addLibMenu.libnew"));
            nm.addActionListener(libNewListener);
            addLibMenu.add(nm);
        } catch (IOException ex) {
            Exceptions.printStackTrace(ex);
        }

    }//GEN-LAST:event_addLibMenuMouseEntered

    private void renameItemActionPerformed(ActionEvent evt) {//GEN-FIRST:event_renameItemActionPerformed
        //renames the file but leaves its header intact
        
            NotifyDescriptor.InputLine line = new NotifyDescriptor.InputLine(NbBundle.getMessage(HistoryView.class, "HistoryView.Rename.Question"),
            NbBundle.getMessage(HistoryView.class, "HistoryView.Rename.TitleBox"), NotifyDescriptor.OK_CANCEL_OPTION, NotifyDescriptor.QUESTION_MESSAGE);
    
            // The dialog starts with the current name. A null selection fails the check below, so
            // nothing is moved.
            line.setInputText(currSelection);

            Object result = DialogDisplayer.getDefault().notify(line);
            File source = null;
            if (null != currSelection && null != result && NotifyDescriptor.OK_OPTION == result) {
                String change = line.getInputText();
                // The old extension is kept. Example: "run1.txt" renamed to "run2" becomes
                // "run2.txt". Names with other extensions are used as typed.
                if (currSelection.endsWith(".txt") || currSelection.endsWith(".TXT")) {
                    if (!(change.endsWith(".txt") || change.endsWith(".TXT"))) {
                        change += ".txt";
                    }

 
                }  else if (currSelection.endsWith(".rmn") || currSelection.endsWith(".RMN")) {
                   if (!(change.endsWith(".rmn") || change.endsWith(".RMN"))) {
                        change += ".rmn";
                    }

                }
                source = new File(url.toString() + File.separatorChar + currSelection);
                File dest = new File(url.toString() + File.separatorChar + change);
                try {
                    // Without options Files.move refuses an existing target; the resulting
                    // IOException is only reported.
                    Files.move(source.toPath(), dest.toPath());
                } catch (IOException ex) {
                    Exceptions.printStackTrace(ex);
                }
               
            }
            
        
    }//GEN-LAST:event_renameItemActionPerformed


}
