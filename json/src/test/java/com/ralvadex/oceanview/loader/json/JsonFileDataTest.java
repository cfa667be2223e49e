/*
 * Tests JSON output and library editing. record looks up the JSON file service, points a copy of
 * it at the temporary folder, sends one Data array, and waits for a single .rmn library file,
 * which JsonXchange reads back. The other tests call JsonXchange directly to add spectra to, or
 * remove them from, a library file.
 */
package com.ralvadex.oceanview.loader.json;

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
import com.ralvadex.oceanview.driverlayer.data.json.JsonSpectrum;
import com.ralvadex.oceanview.driverlayer.data.json.JsonXchange;

import java.io.File;
import java.nio.file.Files;
import java.util.Arrays;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.openide.util.Lookup;

public class JsonFileDataTest {

    @Rule
    public TemporaryFolder folder = new TemporaryFolder();

    /** A spectrum recorded as a library file (.rmn) reads back as one library spectrum. */
    @Test
    public void writesSpectrumAsLibraryFile() throws Exception {
        // The description "Cyclohexane:3" is read back as the name "Cyclohexane", the part before
        // the colon.
        Data spectrum = new SpectrumData(new double[] {200.9, 201.5, 202.1}, new double[] {5, 120.5, 7}, new Timestamp());
        spectrum.setDisplayDescription("Cyclohexane:3");
        JsonSpectrum[] read = record(spectrum);

        assertEquals(1, read.length);
        assertEquals("Cyclohexane", read[0].getName());
        assertEquals(Arrays.asList(5.0, 120.5, 7.0), read[0].getIntensities());
        assertEquals(3, read[0].getIntensitiesCount());
        // 200.9 comes back as 200, so the fraction of the first x value is dropped rather than
        // rounded.
        assertEquals(200, read[0].getFirstWavenumber());
    }

    /** A recording stopped and started again on the same service still writes its file. */
    @Test
    public void writesAfterTheServiceIsStartedAgain() throws Exception {
        Data spectrum = new SpectrumData(new double[] {200.9, 201.5, 202.1}, new double[] {5, 120.5, 7}, new Timestamp());
        spectrum.setDisplayDescription("Cyclohexane:3");
        // true makes record stop and start the service once before sending the data.
        JsonSpectrum[] read = record(spectrum, true);

        assertEquals(Arrays.asList(5.0, 120.5, 7.0), read[0].getIntensities());
    }

    /** A Sample Matching result is written with each library match and its score. */
    @Test
    public void writesMatchResultWithItsMatches() throws Exception {
        Data sample = new SpectrumData(new double[] {500, 501, 502}, new double[] {3, 4, 5}, new Timestamp());
        sample.setDisplayDescription("Unknown:7");
        JsonSpectrum water = new JsonSpectrum();
        water.setName("Water");
        water.setIntensities(Arrays.asList(3.0, 2.0, 1.0));
        water.setMatchScore(0.6);
        // xJsonDataGroup pairs the sample with its matches; each match comes back in getCorr with
        // its score and intensities.
        JsonSpectrum[] read = record(JsonXchange.xJsonDataGroup(sample, new JsonSpectrum[] {water}));

        assertEquals("Unknown", read[0].getName());
        assertEquals(1, read[0].getCorr().size());
        assertEquals("Water", read[0].getCorr().get(0).getName());
        assertEquals(0.6, read[0].getCorr().get(0).getMatchScore(), 1e-12);
        assertEquals(Arrays.asList(3.0, 2.0, 1.0), read[0].getCorr().get(0).getIntensities());
    }

    /** Spectra added to a library made empty in the Library window both stay, with the names typed. */
    @Test
    public void addsSamplesToAnEmptyLibrary() throws Exception {
        // newFile creates the library as a zero-length file, the empty case under test.
        File lib = folder.newFile("minerals.rmn");
        for (String name : new String[] {"ruby", "quartz"}) {
            JsonSpectrum scan = new JsonSpectrum();
            scan.setName(name + "_scan");
            File sample = folder.newFile(name + ".json");
            // Each sample file holds one spectrum named "<name>_scan". After it is added, that
            // spectrum carries the name passed in, and spectra stay in the order they were added.
            Files.write(sample.toPath(), JsonXchange.xStringGroup(new JsonSpectrum[] {scan}).getBytes());
            JsonXchange.addSampleToLib(sample, lib, name);
        }
        JsonSpectrum[] read = JsonXchange.xJsonType(lib);

        assertEquals(2, read.length);
        assertEquals("ruby", read[0].getName());
        assertEquals("quartz", read[1].getName());
    }

    /** Removing a sample in the Library window takes every spectrum of that name, in any case. */
    @Test
    public void removesSampleFromLibrary() throws Exception {
        File lib = folder.newFile("salts.rmn");
        JsonSpectrum[] spectra = new JsonSpectrum[3];
        String[] names = {"Water", "ruby", "water"};
        for (int i = 0; i < 3; i++) {
            spectra[i] = new JsonSpectrum();
            spectra[i].setName(names[i]);
        }
        Files.write(lib.toPath(), JsonXchange.xStringGroup(spectra).getBytes());
        // "Water" removes both "Water" and "water", leaving only "ruby".
        JsonXchange.changeSample(lib, "Water", "", false);
        JsonSpectrum[] read = JsonXchange.xJsonType(lib);

        assertEquals(1, read.length);
        assertEquals("ruby", read[0].getName());
    }

    private JsonSpectrum[] record(Data data) throws Exception {
        return record(data, false);
    }

    private JsonSpectrum[] record(Data data, boolean restart) throws Exception {
        FileDataService fs = null;
        // The loop keeps the last service whose name matches the JSON scheme.
        for (FileDataService s : Lookup.getDefault().lookupAll(FileDataService.class)) {
            if (s.getServiceName().equals(FileServiceNameTypes.getFILE_SCHEME_JSON_FORMAT())) {
                fs = s.copy();
            }
        }
        // Output files go to the temporary root with the service's own extension.
        PaddedFilename pf = new PaddedFilename();
        pf.setDirectory(folder.getRoot().getPath());
        pf.setExtension(fs.getExtention());
        fs.setUpdateRules(new PeriodicUpdateState());
        fs.setFormatScheme(pf);
        fs.setFileHeaderInfo(new FileHeaderInfo());
        fs.startService();
        // Shutting down and starting again before any data checks that a restarted service still
        // writes.
        if (restart) {
            fs.shutdownService();
            fs.startService();
        }
        fs.newOutput(new Data[] {data});
        JsonSpectrum[] read = null;
        // Polls for at most 100 x 50 ms = 5 s. A file is read only once it is the only .rmn file
        // and has content, so a file that has just been created but is still empty is not parsed.
        for (int i = 0; i < 100 && null == read; i++) {
            Thread.sleep(50);
            File[] files = folder.getRoot().listFiles((d, n) -> n.endsWith(".rmn"));
            if (files.length == 1 && files[0].length() > 0) {
                read = JsonXchange.xJsonType(files[0]);
            }
        }
        // The service is stopped before the result is checked, so a missing file still leaves it
        // stopped.
        fs.shutdownService();
        if (null == read) {
            fail("no library file");
        }
        return read;
    }
}
