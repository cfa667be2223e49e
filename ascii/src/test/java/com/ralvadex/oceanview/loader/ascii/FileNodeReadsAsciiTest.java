/*
 * Writes a three-point spectrum with the ASCII writer, loads the file back with core's File node
 * and checks that both columns survive the round trip. The test points user.home at a temporary
 * folder before creating the default directory, and restores the property after the test. The
 * writer's output is polled by await until the last point appears. The file is then read on the
 * Swing event thread.
 */
package com.ralvadex.oceanview.loader.ascii;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.fail;

import com.ralvadex.oceanview.core.managers.AlgorithmManager;
import com.ralvadex.oceanview.core.node.algorithms.constant.FileNode;
import com.ralvadex.oceanview.core.node.algorithms.dialogs.FileControl;
import com.ralvadex.oceanview.core.node.algorithms.factory.MathFactory;
import com.ralvadex.oceanview.dataprocessor.files.FileHeaderInfo;
import com.ralvadex.oceanview.dataprocessor.files.PaddedFilename;
import com.ralvadex.oceanview.dataprocessor.files.PeriodicUpdateState;
import com.ralvadex.oceanview.dataprocessor.interfaces.FileDataService;
import com.ralvadex.oceanview.driverlayer.baseclasses.Data;
import com.ralvadex.oceanview.driverlayer.baseclasses.Timestamp;
import com.ralvadex.oceanview.driverlayer.data.SpectrumData;
import com.ralvadex.oceanview.driverlayer.files.DirectoryLists;
import com.ralvadex.oceanview.driverlayer.utility.DataPair;

import java.awt.EventQueue;
import java.io.File;
import java.nio.file.Files;
import java.text.DecimalFormat;
import java.text.DecimalFormatSymbols;
import java.util.Arrays;
import java.util.List;
import java.util.Locale;

import org.junit.After;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

/**
 * Core's File node loading the spectrum this writer wrote (core is a test dependency only).
 */
public class FileNodeReadsAsciiTest {

    /**
     * Captured when the instance is created, before the test changes the property, so restoreHome
     * can put the original back for later tests.
     */
    private final String home = System.getProperty("user.home");

    @After
    public void restoreHome() {
        System.setProperty("user.home", home);
    }

    @Rule
    public TemporaryFolder folder = new TemporaryFolder();

    @Test
    public void fileNodeLoadsTheSpectrumTheWriterWrote() throws Exception {
        System.setProperty("user.home", folder.newFolder("home").getPath());
        DirectoryLists.getInstance().createDefaultDirectory();
        File out = folder.newFolder("out");
        FileDataService fs = new AsciiFileData();
        DecimalFormatSymbols dot = DecimalFormatSymbols.getInstance(Locale.ROOT);
        PaddedFilename pf = new PaddedFilename();
        pf.setDirectory(out.getPath());
        pf.setExtension(fs.getExtention());
        // "0.0##" keeps up to three decimals for values, so 20.25 is written as "20.25" and -3 as
        // "-3.0"; x uses "0.00", giving "500.50" and "600.00".
        pf.setNumberFormat(new DataPair<>(new DecimalFormat("0.0##", dot), new DecimalFormat("0.00", dot)));
        // the header lines the File Writer node records for a spectrum
        FileHeaderInfo header = new FileHeaderInfo();
        header.setProperties("Spectrum", Arrays.asList("Spectrometer: USB2STUB0001\n", "Number of Pixels in Spectrum: 3\n",
                ">>>>>Begin Spectral Data<<<<<\n"));
        fs.setUpdateRules(new PeriodicUpdateState());
        fs.setFormatScheme(pf);
        fs.setFileHeaderInfo(header);
        double[] x = {400, 500.5, 600};
        double[] y = {10, 20.25, -3};
        Data spectrum = new SpectrumData(x, y, new Timestamp());
        spectrum.setDisplayDescription("Spectrum");
        fs.startService();
        fs.newOutput(new Data[] {spectrum});
        // The last line must equal the final point exactly, so the file is complete before
        // shutdown and before the node reads it.
        File file = await(out, "600.00\t-3.0");
        fs.shutdownService();

        Data[] read = new Data[1];
        // invokeAndWait runs the node work on the event thread and blocks until it is done; the
        // one-element array carries the result out of the lambda.
        EventQueue.invokeAndWait(() -> {
            FileNode node = (FileNode) AlgorithmManager.createAlgorithmNode(MathFactory.FILENODE);
            ((FileControl) node.getProperties()).determineFileType(file);
            read[0] = node.getInputs()[0].getData();
        });
        // Quantity 0 reads back as the x values and quantity 1 as y; the 1e-9 tolerance covers
        // parsing the decimal text.
        assertArrayEquals(x, (double[]) read[0].getNamedQuantity(0).getElements(), 1e-9);
        assertArrayEquals(y, (double[]) read[0].getNamedQuantity(1).getElements(), 1e-9);
    }

    // waits for the written file to end with the given line
    private static File await(File dir, String last) throws Exception {
        // Up to 100 checks at 50 ms, about five seconds; any file in the directory whose last line
        // equals the given text is returned.
        for (int i = 0; i < 100; i++) {
            for (File f : dir.listFiles()) {
                List<String> lines = Files.readAllLines(f.toPath());
                if (!lines.isEmpty() && lines.get(lines.size() - 1).equals(last)) {
                    return f;
                }
            }
            Thread.sleep(50);
        }
        fail("no file ending with " + last);
        // Unreachable since fail throws; required for the method to compile.
        return null;
    }
}
