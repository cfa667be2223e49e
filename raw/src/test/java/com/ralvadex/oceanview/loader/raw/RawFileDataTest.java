/*
 * Checks the plain ASCII file output service end to end. It takes that service from the global
 * lookup and points a copy at a temporary folder with dot-decimal number formats. It then feeds
 * the copy a spectrum and two trend records and reads back the files it writes. The service starts
 * before any output and shuts down only after every awaited file has appeared, since the files are
 * polled rather than read at once.
 */
package com.ralvadex.oceanview.loader.raw;

import static org.junit.Assert.assertEquals;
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
import java.util.Locale;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.openide.util.Lookup;

public class RawFileDataTest {

    @Rule
    public TemporaryFolder folder = new TemporaryFolder();

    /**
     * A spectrum becomes plain x/y rows; a trend recorded twice becomes one row per record with
     * its newest time and value.
     */
    @Test
    public void writesPlainSpectrumAndTrendRows() throws Exception {
        FileDataService fs = null;
        for (FileDataService s : Lookup.getDefault().lookupAll(FileDataService.class)) {
            if (s.getServiceName().equals(FileServiceNameTypes.getFILE_SCHEME_ASCII_PLAIN())) {
                fs = s.copy();
            }
        }
        // Locale.ROOT fixes '.' as the decimal separator, so the expected text holds under any
        // default locale.
        DecimalFormatSymbols dot = DecimalFormatSymbols.getInstance(Locale.ROOT);
        PaddedFilename pf = new PaddedFilename();
        pf.setDirectory(folder.getRoot().getPath());
        pf.setExtension(fs.getExtention());
        pf.setNumberFormat(new DataPair<>(new DecimalFormat("0.0", dot), new DecimalFormat("0.00", dot)));
        fs.setUpdateRules(new PeriodicUpdateState());
        fs.setFormatScheme(pf);
        fs.setFileHeaderInfo(new FileHeaderInfo());

        Data spectrum = new SpectrumData(new double[] {400, 500.5}, new double[] {10, 20}, new Timestamp());
        spectrum.setDisplayDescription("Spectrum");
        fs.startService();
        fs.newOutput(new Data[] {spectrum, trend(1000, 2000)});
        // Waiting for the first trend row before sending the second output keeps the two records
        // in order in one file.
        await("Trend", "\t2000\t2.0\r\n");
        fs.newOutput(new Data[] {trend(2000, 3000)});
        String tr = await("Trend", "\t3000\t3.0\r\n");
        String spec = await("Spectrum", "\r\n");
        fs.shutdownService();

        assertEquals("400.00\t10.0\r\n500.50\t20.0\r\n", spec);
        assertEquals(2, tr.split("\r\n").length);
        // The first row is a clock time with milliseconds, then the newest time 2000 and value
        // 2.0. (?s) lets .* run over the second row's line break, and tr is the failure message so
        // the file text shows.
        assertEquals(tr, true, tr.matches("(?s)\\d\\d:\\d\\d:\\d\\d\\.\\d{3}\t2000\t2\\.0\r\n.*"));
    }

    // a trend of two points at the given epoch milliseconds, valued by its seconds
    private static Data trend(double t0, double t1) {
        // For example, trend(1000, 2000) holds the values 1.0 and 2.0, and both timestamps are
        // created now.
        Data trend = new TimeStampData(new Timestamp[] {new Timestamp(), new Timestamp()}, new double[] {t0, t1},
                new double[] {t0 / 1000, t1 / 1000});
        trend.setDisplayDescription("Trend");
        return trend;
    }

    /**
     * Returns the text of the first file whose name starts with prefix and whose content ends with
     * end. It checks up to 100 times 50 ms apart, about five seconds, and fail throws, so the null
     * return is never reached.
     */
    private String await(String prefix, String end) throws Exception {
        for (int i = 0; i < 100; i++) {
            for (File f : folder.getRoot().listFiles()) {
                String s = new String(Files.readAllBytes(f.toPath()));
                if (f.getName().startsWith(prefix) && s.endsWith(end)) {
                    return s;
                }
            }
            Thread.sleep(50);
        }
        fail("no " + prefix + " file ending with " + end);
        return null;
    }
}
