/*
 * Tests the calibration file format and the combine-calibration tool against a temporary user
 * home. The format test writes a calibration file, then reads back both it and its companion
 * factors-only file. The GUI test writes deuterium and tungsten files on a shared wavelength grid.
 * It then presses the tool's Browse and Save buttons, finds each file chooser by walking the open
 * windows' component trees, and checks the combined file.
 */
package com.ralvadex.oceanview.spectra.dialog;

import com.ralvadex.oceanview.driverlayer.feature.FileUtilities;
import com.ralvadex.oceanview.driverlayer.files.DirectoryLists;

import java.awt.Component;
import java.awt.Container;
import java.awt.EventQueue;
import java.awt.GraphicsEnvironment;
import java.awt.Window;
import java.io.File;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.List;

import javax.swing.AbstractButton;
import javax.swing.JFileChooser;

import static org.junit.Assert.*;
import org.junit.Assume;
import org.junit.BeforeClass;
import org.junit.Test;

/**
 * The Tools dialog's combine-calibration tool: two lamp calibration files (deuterium and tungsten,
 * same wavelengths) become one. The tool is driven through its own buttons and file choosers, so
 * that part needs a display (e.g. Xvfb); the file format runs anywhere.
 */
public class CombineCalibrationToolTest {

    /**
     * The temporary home directory; every calibration file the tests write or read lives here.
     */
    private static File dir;

    /**
     * user.home is redirected before the directory calls run, so any path they derive from it
     * falls inside the temporary directory.
     */
    @BeforeClass
    public static void startAsTheSchematicDoes() throws Exception {
        dir = Files.createTempDirectory("home").toFile();
        System.setProperty("user.home", dir.getPath());
        FileUtilities.createCoreDirectories();
        DirectoryLists.getInstance().createDefaultDirectory();
    }

    @Test
    public void calibrationFileIsReadBackWithItsHeader() throws Exception {
        File file = write("lamp.cal", new double[]{400, 410}, new double[]{1.5e-4, 2.5e-4});
        OOIAsciiCalibrationFileReader reader = read(file);
        // The header fields given to write come back unchanged from the reader's getters.
        assertEquals("USB4F01234", reader.getSpectrometer());
        assertEquals("030460049", reader.getLamp());
        assertEquals(200.0, reader.getFiberDiameter(), 0);
        assertArrayEquals(new double[]{400, 410}, reader.getCalibrationWavelengths(), 1e-9);
        assertArrayEquals(new double[]{1.5e-4, 2.5e-4}, reader.getCalibrationFactors(), 1e-12);
        // The companion file holds the factors only, one per line.
        OOIAsciiCalibrationFileReader factors = read(new File(dir, "lamp_OOIIrrad.cal"));
        // The companion file has factors and no wavelengths, so its wavelength array is empty
        // rather than null.
        assertEquals(0, factors.getCalibrationWavelengths().length);
        assertArrayEquals(new double[]{1.5e-4, 2.5e-4}, factors.getCalibrationFactors(), 1e-12);
    }

    @Test
    public void deuteriumBelowTheCrossingIsScaledOntoTungsten() throws Exception {
        Assume.assumeFalse("needs a display", GraphicsEnvironment.isHeadless());
        // This grid has 16 points, from 300 nm at index 0 to 450 nm at index 15, in 10 nm steps.
        double[] nm = new double[16];
        double[] deuterium = new double[16];
        double[] tungsten = new double[16];
        for (int i = 0; i < nm.length; i++) {
            nm[i] = 300 + 10 * i;
            deuterium[i] = 1.0;
            tungsten[i] = nm[i] / 372;    // closest to the deuterium curve at 370 nm
        }
        File d2 = write("deuterium.cal", nm, deuterium);
        File qth = write("tungsten.cal", nm, tungsten);
        File out = new File(dir, "combined.cal");

        // A one-element array lets the event-thread lambda hand the tool back to this thread.
        CombineCalibrationTool[] tool = new CombineCalibrationTool[1];
        EventQueue.invokeAndWait(() -> tool[0] = new CombineCalibrationTool());
        // The two Browse buttons are used in component order: the first takes the deuterium file
        // and the second the tungsten file.
        List<AbstractButton> browse = buttons(tool[0], "Browse...", new ArrayList<>());
        choose(browse.get(0), d2);
        choose(browse.get(1), qth);
        // Approving the save chooser with this path makes the tool write the combined calibration
        // there.
        choose(buttons(tool[0], "Save Combined Calibration...", new ArrayList<>()).get(0), out);

        OOIAsciiCalibrationFileReader combined = read(out);
        assertArrayEquals(nm, combined.getCalibrationWavelengths(), 1e-6);
        double[] values = combined.getCalibrationFactors();
        // The deuterium values of 1.0 below the 370 nm crossing are scaled by tungsten/deuterium
        // at that point (370/372), so indices 0 to 7 (300 to 370 nm) all equal 370/372.
        assertEquals(370.0 / 372, values[0], 1e-6);
        assertEquals(370.0 / 372, values[6], 1e-6);
        assertEquals(370.0 / 372, values[7], 1e-6);
        // At index 15 (450 nm) the value is the tungsten value itself, 450/372.
        assertEquals(450.0 / 372, values[15], 1e-6);
        // The combined file keeps the spectrometer serial from its inputs.
        assertEquals("USB4F01234", combined.getSpectrometer());
    }

    /**
     * Writes a calibration file with a fixed header, so every file shares the same spectrometer
     * and lamp values.
     */
    private static File write(String name, double[] nm, double[] factors) throws Exception {
        File file = new File(dir, name);
        OOIAsciiCalibrationFileWriter writer = new OOIAsciiCalibrationFileWriter();
        writer.openFile(file);
        writer.writeCalibration(factors, nm, "USB4F01234", "030460049", 100000, 5, 2, 200.0);
        writer.close();
        return file;
    }

    /**
     * The reader is closed straight after openFile, and its getters still return the loaded data
     * afterwards.
     */
    private static OOIAsciiCalibrationFileReader read(File file) throws Exception {
        OOIAsciiCalibrationFileReader reader = new OOIAsciiCalibrationFileReader();
        reader.openFile(file);
        reader.close();
        return reader;
    }

    /** Presses the button and picks the file in the chooser it opens. */
    private static void choose(AbstractButton button, File file) throws Exception {
        // The click is queued rather than waited for, because its handler may not return until the
        // chooser closes.
        EventQueue.invokeLater(button::doClick);
        JFileChooser chooser = null;
        // The loop polls every 100 ms, 100 times at most, which gives the chooser about ten
        // seconds to appear.
        for (int i = 0; i < 100 && null == chooser; i++) {
            Thread.sleep(100);
            for (Window w : Window.getWindows()) {
                // Only showing windows are searched, so hidden windows left from earlier choosers
                // are skipped.
                if (w.isShowing() && null != chooser(w)) {
                    chooser = chooser(w);
                }
            }
        }
        assertNotNull("no file chooser for " + button.getText(), chooser);
        JFileChooser c = chooser;
        EventQueue.invokeAndWait(() -> {
            c.setSelectedFile(file);
            c.approveSelection();
        });
        // This empty round trip lets work queued by the approval finish before the next button is
        // pressed.
        EventQueue.invokeAndWait(() -> { });
    }

    /**
     * Searches depth-first and returns the first JFileChooser found, or null if there is none.
     */
    private static JFileChooser chooser(Container root) {
        for (Component c : root.getComponents()) {
            if (c instanceof JFileChooser) {
                return (JFileChooser) c;
            }
            if (c instanceof Container && null != chooser((Container) c)) {
                return chooser((Container) c);
            }
        }
        return null;
    }

    /**
     * Collects, depth-first and in component order, every button whose text equals text exactly.
     * The search does not descend into matching buttons, and the result is the list that was
     * passed in.
     */
    private static List<AbstractButton> buttons(Container root, String text, List<AbstractButton> found) {
        for (Component c : root.getComponents()) {
            if (c instanceof AbstractButton && text.equals(((AbstractButton) c).getText())) {
                found.add((AbstractButton) c);
            } else if (c instanceof Container) {
                buttons((Container) c, text, found);
            }
        }
        return found;
    }
}
