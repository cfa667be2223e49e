/*
 * Checks the file names PaddedFilename builds from a directory, base name, node name, five-digit
 * index and .txt extension. The first test follows the counter through increments, the writers'
 * per-file counter form, and a clash with a file already on disk. The second test switches to time
 * stamps instead of the counter. It checks that the time is kept across increments and renewed
 * only by resetTimestamp.
 */
package com.ralvadex.oceanview.dataprocessor.files;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertTrue;

import java.io.File;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

public class PaddedFilenameTest {

    @Rule
    public TemporaryFolder folder = new TemporaryFolder();

    /** Configured the way FileExportConfigSub builds the scheme of a file writer. */
    private PaddedFilename scheme(boolean timeStamp) {
        // The base name run, five padding digits and .txt extension fix every expected name in the
        // tests below.
        PaddedFilename pf = new PaddedFilename();
        pf.setDirectory(folder.getRoot().getPath());
        pf.setBaseName("run");
        pf.setPaddingDigits(5);
        pf.setTimeStampPadding(timeStamp);
        pf.setExtension(".txt");
        return pf;
    }

    @Test
    public void numberedNamesForEachSavedGroup() throws Exception {
        PaddedFilename pf = scheme(false);
        // the node name is cut at the first colon and stripped of tags and punctuation
        assertEquals(new File(folder.getRoot(), "run_Spectrum1_00000.txt"), pf.getNextFile("<b>Spectrum-1</b>:12"));
        // Index 0 becomes 1, so the next name ends in 00001.
        pf.incrementFileIndex();
        assertEquals("run_Spectrum1_00001.txt", pf.getNextFile("Spectrum-1:12").getName());

        // the writers' form adds their per-file counter
        File first = pf.getNextFile("Ch1", 3);
        // The per-file counter 3 appears between double underscores before the five-digit index.
        assertEquals("run_Ch1__3__00001.txt", first.getName());
        // a name already on disk is not reused
        assertTrue(first.createNewFile());
        // With run_Ch1__3__00001.txt now on disk, the next name adds a further suffix after the
        // index and points to a file that does not exist.
        File second = pf.getNextFile("Ch1", 3);
        assertNotEquals(first, second);
        assertTrue(second.getName().startsWith("run_Ch1__3__00001__"));
        assertFalse(second.exists());
    }

    @Test
    public void timeStampNamesKeepTheirTimeUntilReset() throws Exception {
        PaddedFilename pf = scheme(true);
        String name = pf.getNextFile("Ch1").getName();
        // With time stamps on, the index is replaced by four dash-separated numeric groups.
        assertTrue(name, name.matches("run_Ch1_\\d\\d-\\d\\d-\\d\\d-\\d\\d\\d\\.txt"));
        pf.incrementFileIndex();
        // In time stamp mode incrementing leaves the index at 0.
        assertEquals(0, pf.getCurrentFileIndex());
        // Waits 5 ms so a freshly taken time would differ; the same name shows the stored time is
        // reused.
        Thread.sleep(5);
        assertEquals(name, pf.getNextFile("Ch1").getName());
        pf.resetTimestamp();
        // After resetTimestamp a new time is taken, so the name changes.
        assertNotEquals(name, pf.getNextFile("Ch1").getName());
    }
}
