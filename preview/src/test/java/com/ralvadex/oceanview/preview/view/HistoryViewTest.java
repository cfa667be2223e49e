/*
 * Checks that a one-value file, selected in the history table right after a spectrum file, reaches
 * the listener as a ScalarData holding its value. The test points user.home and the save folder at
 * temporary folders and writes a three-row spectrum file and a one-line value file there. It then
 * builds a HistoryView on the event thread and gives it both file names through updated. Next it
 * selects the two rows by name in order, and it checks the second Data passed to fileSelect.
 */
package com.ralvadex.oceanview.preview.view;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.ralvadex.oceanview.driverlayer.baseclasses.Data;
import com.ralvadex.oceanview.driverlayer.data.ScalarData;
import com.ralvadex.oceanview.driverlayer.files.DirectoryLists;
import com.ralvadex.oceanview.preview.FileSearchListener;

import java.awt.Component;
import java.awt.Container;
import java.awt.EventQueue;
import java.io.File;
import java.nio.file.Files;
import java.util.List;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.ConcurrentMap;
import java.util.concurrent.CopyOnWriteArrayList;

import javax.swing.JTable;

import org.junit.After;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

public class HistoryViewTest {

    /**
     * Read when the test object is made, before any test changes the property, so restoreHome can
     * put the real home back after each test.
     */
    private final String home = System.getProperty("user.home");

    @After
    public void restoreHome() {
        System.setProperty("user.home", home);
    }

    @Rule
    public TemporaryFolder folder = new TemporaryFolder();

    /** A one-value, one-column file selected after a spectrum file is shown as its own value. */
    @Test
    public void singleColumnFileAfterASpectrumShowsItsValue() throws Exception {
        // The home is moved to a new folder before createDefaultDirectory runs, so the directory
        // is made inside the temporary tree.
        System.setProperty("user.home", folder.newFolder("home").getPath());
        DirectoryLists.getInstance().createDefaultDirectory();
        File dir = folder.newFolder("records");
        DirectoryLists.getInstance().setContinueSaveDir(dir.getPath());
        Files.write(new File(dir, "spectrum.txt").toPath(), "400\t10\n500\t20\n600\t30\n".getBytes());
        Files.write(new File(dir, "value.txt").toPath(), "42.5\n".getBytes());
        // The listener adds on the event thread while the test thread reads the list afterwards,
        // so a thread-safe list is used.
        List<Data> shown = new CopyOnWriteArrayList<>();
        // A one-element array lets the lambda store the view, because locals captured by a lambda
        // must be effectively final.
        HistoryView[] view = new HistoryView[1];
        EventQueue.invokeAndWait(() -> {
            view[0] = new HistoryView();
            view[0].addListener(new FileSearchListener() {
                public void setTimeStamp(String value) {}
                public void headerSelect(String data, String fileName) {}
                public void fileSelect(Data data) {shown.add(data);}
                public void headerClear(String fileName) {}
                public void showMatch(boolean value) {}
                public void fileSelectionChanged(String fileName) {}
            });
            ConcurrentMap<String, String> files = new ConcurrentHashMap<>();
            files.put("spectrum.txt", "1");
            files.put("value.txt", "2");
            view[0].updated(files, dir.getPath());
        });
        // An empty task runs only after the events queued before it have run, so work posted by
        // updated is finished before the table is searched.
        EventQueue.invokeAndWait(() -> {});
        JTable table = table(view[0]);
        // The order is what the test is about: the spectrum is selected first, so shown.get(1) is
        // the value file.
        for (String name : new String[] {"spectrum.txt", "value.txt"}) {
            EventQueue.invokeAndWait(() -> {
                for (int row = 0; row < table.getRowCount(); row++) {
                    if (name.equals(table.getValueAt(row, 0))) {
                        table.setRowSelectionInterval(row, row);
                    }
                }
            });
            EventQueue.invokeAndWait(() -> {});
        }
        // One entry per selection, so both selections must have reached fileSelect.
        assertEquals(2, shown.size());
        assertTrue(shown.get(1) instanceof ScalarData);
        assertEquals(42.5, (Double) shown.get(1).getNamedQuantity(0).getElements(), 0.0);
    }

    /**
     * Searches the component tree depth first and returns the first JTable found, or null when
     * there is none; a matching subtree is searched twice, once to test it and once to return it.
     */
    private static JTable table(Container c) {
        for (Component child : c.getComponents()) {
            if (child instanceof JTable) {
                return (JTable) child;
            }
            if (child instanceof Container && null != table((Container) child)) {
                return table((Container) child);
            }
        }
        return null;
    }
}
