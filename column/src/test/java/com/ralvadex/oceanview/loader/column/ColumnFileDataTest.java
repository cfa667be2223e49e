/*
 * Drives the column and peak file output end to end, through the time-series file data service
 * found via Lookup and, in one test, through ColumnPeriodicWriter directly. Each service test
 * configures a PaddedFilename, starts the service, sends one or two groups of Data, then polls the
 * temporary folder with await until the file for a display description holds the expected number
 * of data rows. The assertions then check the header, the wavelength row and the tab-separated
 * cells of each row.
 */
package com.ralvadex.oceanview.loader.column;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;

import com.ralvadex.oceanview.dataprocessor.files.FileHeaderInfo;
import com.ralvadex.oceanview.dataprocessor.files.FileServiceNameTypes;
import com.ralvadex.oceanview.dataprocessor.files.PaddedFilename;
import com.ralvadex.oceanview.dataprocessor.files.PeriodicUpdateState;
import com.ralvadex.oceanview.dataprocessor.interfaces.FileDataService;
import com.ralvadex.oceanview.driverlayer.baseclasses.Data;
import com.ralvadex.oceanview.driverlayer.baseclasses.TimeValue;
import com.ralvadex.oceanview.driverlayer.baseclasses.Timestamp;
import com.ralvadex.oceanview.driverlayer.data.PeakData;
import com.ralvadex.oceanview.driverlayer.data.PeakMetricData;
import com.ralvadex.oceanview.driverlayer.data.SpectrumData;
import com.ralvadex.oceanview.driverlayer.utility.DataPair;
import com.ralvadex.spam.advancedprocessing.SpectrumPeak;
import com.ralvadex.spam.advancedprocessing.SpectrumPeakMetrics;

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

public class ColumnFileDataTest {

    /**
     * JUnit gives each test a fresh root folder, so await, which scans every file there, sees only
     * that test's output.
     */
    @Rule
    public TemporaryFolder folder = new TemporaryFolder();

    /**
     * Two groups of a spectrum with its two peaks and the peak metrics: the spectrum file gets
     * the wavelength row once and one intensity row per group, the peaks file one row of the
     * chosen metrics per group, each file with one header.
     */
    @Test
    public void writesSpectrumColumnsAndPeakRows() throws Exception {
        // The loop keeps the last matching service; if none matches, fs stays null and the first
        // call on it fails the test.
        FileDataService fs = null;
        for (FileDataService s : Lookup.getDefault().lookupAll(FileDataService.class)) {
            if (s.getServiceName().equals(FileServiceNameTypes.getFILE_SCHEME_TIME_SERIES())) {
                fs = s.copy();
            }
        }
        // Locale.ROOT symbols force a dot separator whatever the JVM locale, so expected strings
        // such as "500.00" match.
        DecimalFormatSymbols dot = DecimalFormatSymbols.getInstance(Locale.ROOT);
        PaddedFilename pf = new PaddedFilename();
        pf.setDirectory(folder.getRoot().getPath());
        pf.setExtension(fs.getExtention());
        // The first formatter is used for intensities and Y values, the second for wavelengths and
        // X values.
        pf.setNumberFormat(new DataPair<>(new DecimalFormat("0.0", dot), new DecimalFormat("0.00", dot)));
        fs.setUpdateRules(new PeriodicUpdateState());
        fs.setFormatScheme(pf);
        fs.setFileHeaderInfo(new FileHeaderInfo());

        // The local maxima are index 2 (50) and index 6 (70); the peak rows expect exactly these,
        // as 502.00/50.0 and 506.00/70.0.
        double[] x = {500, 501, 502, 503, 504, 505, 506, 507, 508};
        double[] y = {0, 10, 50, 10, 0, 20, 70, 20, 0};
        Data spectrum = new SpectrumData(x, y, new Timestamp());
        spectrum.setDisplayDescription("Spectrum");
        SpectrumPeakMetrics metrics = new SpectrumPeakMetrics();
        metrics.setPeakXValue(true);
        metrics.setPeakYValue(true);
        Data metricData = new PeakMetricData(metrics, new Timestamp());
        metricData.setDisplayDescription("Peaks");
        Data[] group = {spectrum, new PeakData(new SpectrumPeak(2, x, y), new Timestamp()),
            new PeakData(new SpectrumPeak(6, x, y), new Timestamp()), metricData};
        fs.startService();
        fs.newOutput(group);
        // Waiting for one row in each file before the second send gives a baseline of one data row
        // per file.
        await("Spectrum", 1);
        await("Peaks", 1);
        fs.newOutput(group);
        List<String> spec = await("Spectrum", 2);
        List<String> peaks = await("Peaks", 2);
        fs.shutdownService();

        assertTrue(spec.get(0).startsWith("Data from Spectrum"));
        // The third-last line is the wavelength row: two empty cells for date-time and epoch, then
        // nine wavelengths.
        assertEquals("\t\t500.00\t501.00\t502.00\t503.00\t504.00\t505.00\t506.00\t507.00\t508.00", spec.get(spec.size() - 3));
        for (String row : spec.subList(spec.size() - 2, spec.size())) {
            String[] cells = row.split("\t");
            // Eleven cells are the date-time, the epoch and nine intensities; split drops only
            // trailing empty strings.
            assertEquals(11, cells.length);
            assertArrayEquals(new String[] {"0.0", "10.0", "50.0", "10.0", "0.0", "20.0", "70.0", "20.0", "0.0"},
                    Arrays.copyOfRange(cells, 2, 11));
        }

        assertTrue(peaks.get(0).startsWith("Data from Peaks"));
        // One "Data from" line across two groups shows the header is written only once.
        assertEquals(1, peaks.stream().filter(l -> l.startsWith("Data from")).count());
        for (String row : peaks.subList(peaks.size() - 2, peaks.size())) {
            assertTrue(row, row.endsWith("\t Peak X 506.00\t Peak Y 70.0\t Peak X 502.00\t Peak Y 50.0\t"));
        }
    }

    /**
     * A peak finder that found 30 peaks: the whole group is one row of the peaks file.
     */
    @Test
    public void writesAGroupOfManyPeaks() throws Exception {
        FileDataService fs = null;
        for (FileDataService s : Lookup.getDefault().lookupAll(FileDataService.class)) {
            if (s.getServiceName().equals(FileServiceNameTypes.getFILE_SCHEME_TIME_SERIES())) {
                fs = s.copy();
            }
        }
        PaddedFilename pf = new PaddedFilename();
        pf.setDirectory(folder.getRoot().getPath());
        pf.setExtension(fs.getExtention());
        // No locale symbols here, since the check below counts labels and never compares number
        // text.
        pf.setNumberFormat(new DataPair<>(new DecimalFormat("0.0"), new DecimalFormat("0.00")));
        fs.setUpdateRules(new PeriodicUpdateState());
        fs.setFormatScheme(pf);
        fs.setFileHeaderInfo(new FileHeaderInfo());
        double[] x = {500, 501, 502, 503, 504};
        double[] y = {0, 10, 50, 10, 0};
        // Thirty peaks come first and the metric data is last, the same order as in the first
        // test.
        Data[] group = new Data[31];
        for (int i = 0; i < 30; i++) {
            group[i] = new PeakData(new SpectrumPeak(2, x, y), new Timestamp());
        }
        SpectrumPeakMetrics metrics = new SpectrumPeakMetrics();
        metrics.setPeakXValue(true);
        group[30] = new PeakMetricData(metrics, new Timestamp());
        group[30].setDisplayDescription("Peaks");
        fs.startService();
        fs.newOutput(group);
        List<String> peaks = await("Peaks", 1);
        fs.shutdownService();
        // Splitting on " Peak X " yields one piece more than its count, because the row's last
        // piece is not empty; 30 labels give 31 pieces.
        assertEquals(30, peaks.get(peaks.size() - 1).split(" Peak X ").length - 1);
    }

    /**
     * A spectrum whose time has no epoch keeps its intensities under the wavelengths.
     */
    @Test
    public void spectrumWithoutEpochStaysUnderItsWavelengths() throws Exception {
        DecimalFormatSymbols dot = DecimalFormatSymbols.getInstance(Locale.ROOT);
        // Per the test's name, this timestamp has no epoch, so fileColumnWriteNIO takes its
        // MissingEpochException branch.
        Data spectrum = new SpectrumData(new double[] {500, 501}, new double[] {7, 8}, new Timestamp(new TimeValue()));
        File file = folder.newFile();
        new ColumnPeriodicWriter(spectrum, new FileHeaderInfo(),
                new DataPair<>(new DecimalFormat("0.0", dot), new DecimalFormat("0.00", dot))).fileColumnWriteNIO(file, true);
        List<String> lines = Files.readAllLines(file.toPath());
        // The header row is "\t\t500.00\t501.00" and the catch branch writes one tab plus a tab
        // per intensity, "\t\t7.0\t8.0", so both split to two leading empty cells.
        assertArrayEquals(new String[] {"", "", "500.00", "501.00"}, lines.get(lines.size() - 2).split("\t"));
        assertArrayEquals(new String[] {"", "", "7.0", "8.0"}, lines.get(lines.size() - 1).split("\t"));
    }

    // waits until the file whose name starts with prefix has the given number of data rows,
    // counted as lines after the header that start with a digit
    private List<String> await(String prefix, int rows) throws Exception {
        // Up to 100 passes at 50 ms apart, about five seconds, before the test fails.
        for (int i = 0; i < 100; i++) {
            for (File f : folder.getRoot().listFiles()) {
                List<String> lines = Files.readAllLines(f.toPath());
                // Data rows start with the date, while header lines and the tab-led wavelength row
                // do not, so only data rows match.
                if (f.getName().startsWith(prefix) && lines.stream().filter(l -> l.matches("\\d.*")).count() == rows) {
                    return lines;
                }
            }
            Thread.sleep(50);
        }
        // fail throws, so the null return is never reached.
        fail("no " + prefix + " file with " + rows + " rows");
        return null;
    }
}
