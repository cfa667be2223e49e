/*
 * Loads a well-formed two-column file and then a three-column file into a file node through its
 * FileControl dialog, on the event thread. It then checks that rejecting the second file leaves
 * the node's input data object, its file name and the dialog's filename label as they were after
 * the first. user.home points at a temporary folder for the test and is restored afterwards.
 */
package com.ralvadex.oceanview.core.node.algorithms.dialogs;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertSame;

import com.ralvadex.oceanview.core.managers.AlgorithmManager;
import com.ralvadex.oceanview.core.node.algorithms.constant.FileNode;
import com.ralvadex.oceanview.core.node.algorithms.factory.MathFactory;
import com.ralvadex.oceanview.driverlayer.files.DirectoryLists;

import java.awt.Component;
import java.awt.Container;
import java.awt.EventQueue;
import java.io.File;
import java.nio.file.Files;

import javax.swing.JLabel;

import org.junit.After;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

/**
 * A file node's dialog loading one data file after another.
 */
public class FileControlTest {

    /**
     * This is read when JUnit creates the instance for each test, which happens before the test
     * changes the property, so restoreHome can put back the real value.
     */
    private final String home = System.getProperty("user.home");

    @After
    public void restoreHome() {
        System.setProperty("user.home", home);
    }

    @Rule
    public TemporaryFolder tmp = new TemporaryFolder();

    @Test
    public void rejectedFileKeepsTheLoadedFileAndItsName() throws Exception {
        // The home directory is switched before createDefaultDirectory, so the default directory
        // is made inside the temporary folder.
        System.setProperty("user.home", tmp.newFolder("home").getPath());
        DirectoryLists.getInstance().createDefaultDirectory();
        File good = tmp.newFile("good.txt");
        Files.write(good.toPath(), "400\t1\n500\t2\n".getBytes());
        File bad = tmp.newFile("bad.txt");
        Files.write(bad.toPath(), "400\t1\t9\n".getBytes());
        String name = "Filename: " + good.getAbsolutePath();
        // Values are copied out of the event thread and asserted afterwards on the test thread,
        // where a failure is reported.
        Object[] seen = new Object[4];
        EventQueue.invokeAndWait(() -> {
            FileNode node = (FileNode) AlgorithmManager.createAlgorithmNode(MathFactory.FILENODE);
            FileControl control = (FileControl) node.getProperties();
            control.determineFileType(good);
            // The input's Data object is kept so assertSame can show that the rejected load did
            // not replace it.
            seen[0] = node.getInputs()[0].getData();
            control.determineFileType(bad);
            seen[1] = node.getInputs()[0].getData();
            seen[2] = node.getFileName();
            seen[3] = fileLabel(control);
            node.close();
        });
        assertEquals(name, seen[2]);
        assertEquals(name, seen[3]);
        assertSame(seen[0], seen[1]);
    }

    /**
     * Searches depth-first through nested containers and returns the text of the first JLabel that
     * starts with "Filename: ", or null when there is none.
     */
    private static String fileLabel(Container c) {
        for (Component child : c.getComponents()) {
            if (child instanceof JLabel && ((JLabel) child).getText().startsWith("Filename: ")) {
                return ((JLabel) child).getText();
            }
            String text = child instanceof Container ? fileLabel((Container) child) : null;
            if (null != text) {
                return text;
            }
        }
        return null;
    }
}
