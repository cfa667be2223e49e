/*
 * Checks the ASCII file writer service end to end. The first test configures a copy of the service
 * found through the lookup with a temporary folder, fixed number formats and spectrum header
 * lines. It then feeds the service a spectrum and a 300-point trend and reads back the files that
 * its background consumer writes. The second test counts threads running the consumer class,
 * before a start and after a shutdown.
 */
package com.ralvadex.oceanview.loader.ascii;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;

import com.ralvadex.oceanview.dataprocessor.files.FileHeaderInfo;
import com.ralvadex.oceanview.dataprocessor.files.FileServiceNameTypes;
import com.ralvadex.oceanview.dataprocessor.files.PaddedFilename;
import com.ralvadex.oceanview.dataprocessor.files.PeriodicUpdateState;
import com.ralvadex.oceanview.dataprocessor.interfaces.FileDataService;
import com.ralvadex.oceanview.driverlayer.baseclasses.Data;
import com.ralvadex.oceanview.driverlayer.baseclasses.Timestamp;
import com.ralvadex.oceanview.driverlayer.data.SpectrumData;
import com.ralvadex.oceanview.driverlayer.data.TimeStampData;
import com.ralvadex.oceanview.driverlayer.utility.DataPair;

import java.io.File;
import java.nio.file.Files;
import java.text.DecimalFormat;
import java.text.DecimalFormatSymbols;
import java.util.Arrays;
import java.util.List;
import java.util.Locale;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.openide.util.Lookup;

public class AsciiFileDataTest {

    @Rule
    public TemporaryFolder folder = new TemporaryFolder();

    /**
     * A spectrum and a 300 point trend recorded the way the File Writer node does it: the
     * spectrum file has the header and the points, the trend file every point once.
     */
    @Test
    public void writesSpectrumWithHeaderAndTrend() throws Exception {
        FileDataService fs = null;
        // The loop does not stop at the first match, so the last service with the
        // ASCII-with-header name is copied; such a service must be registered.
        for (FileDataService s : Lookup.getDefault().lookupAll(FileDataService.class)) {
            if (s.getServiceName().equals(FileServiceNameTypes.getFILE_SCHEME_ASCII_HEADER())) {
                fs = s.copy();
            }
        }
        // Locale.ROOT fixes the decimal separator to a dot, so expected text such as "500.50" does
        // not depend on the machine's locale.
        DecimalFormatSymbols dot = DecimalFormatSymbols.getInstance(Locale.ROOT);
        PaddedFilename pf = new PaddedFilename();
        pf.setDirectory(folder.getRoot().getPath());
        pf.setExtension(fs.getExtention());
        // The second format applies to the x column and the first to the values, as the expected
        // lines show: 500.5 becomes "500.50" and 20.4 becomes "20.4".
        pf.setNumberFormat(new DataPair<>(new DecimalFormat("0.0", dot), new DecimalFormat("0.00", dot)));
        FileHeaderInfo header = new FileHeaderInfo();
        header.setProperties("Spectrum", Arrays.asList("Integration Time (sec): 0.1\n", ">>>>>Begin Spectral Data<<<<<\n"));
        fs.setUpdateRules(new PeriodicUpdateState());
        fs.setFormatScheme(pf);
        fs.setFileHeaderInfo(header);

        Data spectrum = new SpectrumData(new double[] {400, 500.5, 600}, new double[] {10, 20.4, 30}, new Timestamp());
        spectrum.setDisplayDescription("Spectrum");
        int n = 300;
        Timestamp[] times = new Timestamp[n];
        double[] values = new double[n];
        for (int i = 0; i < n; i++) {
            times[i] = new Timestamp();
            values[i] = i;
        }
        Data trend = new TimeStampData(times, new double[n], values);
        trend.setDisplayDescription("Trend");
        fs.startService();
        fs.newOutput(new Data[] {spectrum, trend});
        // Files are written by a background thread, so the test waits until each file's last line
        // holds its final point (x 600 and y 30, trend value 299) before shutting down.
        List<String> spec = await("Spectrum", "600.00\t30.0");
        List<String> tr = await("Trend", "\t299.0");
        fs.shutdownService();

        assertTrue(spec.get(0).startsWith("Data from Spectrum"));
        assertTrue(spec.contains("Integration Time (sec): 0.1"));
        int begin = spec.indexOf(">>>>>Begin Spectral Data<<<<<");
        // readAllLines drops line terminators, so header lines given with "\n" compare without
        // them; exactly the three points follow the begin marker, in order.
        assertEquals(Arrays.asList("400.00\t10.0", "500.50\t20.4", "600.00\t30.0"), spec.subList(begin + 1, spec.size()));

        assertTrue(tr.get(0).startsWith("Data from Trend"));
        // A trend line is a time with milliseconds, a tab, the middle column, a tab and the value
        // with one decimal; 300 matches means each point was written once.
        assertEquals(n, tr.stream().filter(l -> l.matches("\\d\\d:\\d\\d:\\d\\d\\.\\d{3}\t.*\t\\d+\\.0")).count());
    }

    /**
     * Stopping a writer that is waiting for data ends its threads.
     */
    @Test
    public void shutdownEndsTheWaitingConsumer() throws Exception {
        // Counting against the threads already present keeps consumers left by other tests from
        // affecting the result.
        long before = consumers();
        FileDataService fs = new AsciiFileData();
        fs.startService();
        // The pause lets the consumer start and block waiting for data before shutdown.
        Thread.sleep(100);
        fs.shutdownService();
        // Polls up to 100 times at 10 ms, about one second, for the thread to exit.
        for (int i = 0; i < 100 && consumers() > before; i++) {
            Thread.sleep(10);
        }
        assertFalse("the consumer thread still waits", consumers() > before);
    }

    private static long consumers() {
        return Thread.getAllStackTraces().values().stream()
                .filter(st -> Arrays.stream(st).anyMatch(e -> e.getClassName().endsWith("AsciiFileData$FileConsumer"))).count();
    }

    // waits for the file whose name starts with prefix to end with the given line
    private List<String> await(String prefix, String last) throws Exception {
        // Up to 100 rounds of 50 ms, about five seconds; each round rereads every file, and the
        // name prefix separates spectrum from trend.
        for (int i = 0; i < 100; i++) {
            for (File f : folder.getRoot().listFiles()) {
                List<String> lines = Files.readAllLines(f.toPath());
                if (f.getName().startsWith(prefix) && !lines.isEmpty() && lines.get(lines.size() - 1).endsWith(last)) {
                    return lines;
                }
            }
            Thread.sleep(50);
        }
        fail("no " + prefix + " file ending with " + last);
        // Never reached because fail throws; the return is needed to compile.
        return null;
    }
}
