/*
 * Finds the GRAMS SPC file service through the global Lookup, writes one three-point spectrum with
 * two header property lines into a temporary folder, and checks the file's bytes. The test polls
 * for the output instead of reading it as soon as newOutput returns. It then reads the file
 * little-endian and checks the main header, X array, subheader, Y values and log block at fixed
 * offsets.
 */
package com.ralvadex.oceanview.loader.spc;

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

import java.io.File;
import java.nio.ByteBuffer;
import java.nio.ByteOrder;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.Arrays;
import java.util.Calendar;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.openide.util.Lookup;

public class SpcFileDataTest {

    @Rule
    public TemporaryFolder folder = new TemporaryFolder();

    /**
     * A spectrum recorded as SPC: new format little-endian main header, the X array (TXVALS),
     * one subfile of float Y values and the log block holding the header properties.
     */
    @Test
    public void writesSpectrumAsSpcFile() throws Exception {
        FileDataService fs = null;
        for (FileDataService s : Lookup.getDefault().lookupAll(FileDataService.class)) {
            // If several services match, the copy of the last one is kept; with none, fs stays
            // null and the first call on it throws NullPointerException.
            if (s.getServiceName().equals(FileServiceNameTypes.getFILE_SCHEME_GRAMS_SPC())) {
                fs = s.copy();
            }
        }
        PaddedFilename pf = new PaddedFilename();
        pf.setDirectory(folder.getRoot().getPath());
        pf.setExtension(fs.getExtention());
        FileHeaderInfo header = new FileHeaderInfo();
        header.setProperties("Spectrum", Arrays.asList("Integration Time (sec): 0.1\n", "Scans to average: 2\n"));
        fs.setUpdateRules(new PeriodicUpdateState());
        fs.setFormatScheme(pf);
        fs.setFileHeaderInfo(header);

        Data spectrum = new SpectrumData(new double[] {400, 500.5, 600}, new double[] {10, 20.25, 30}, new Timestamp());
        spectrum.setDisplayDescription("Spectrum");
        fs.startService();
        fs.newOutput(new Data[] {spectrum});
        ByteBuffer b = null;
        // Polls up to 100 times at 50 ms each, about five seconds, and stops once exactly one
        // non-empty .spc file exists.
        for (int i = 0; i < 100 && null == b; i++) {
            Thread.sleep(50);
            File[] files = folder.getRoot().listFiles((d, n) -> n.endsWith(".spc"));
            if (files.length == 1 && files[0].length() > 0) {
                b = ByteBuffer.wrap(Files.readAllBytes(files[0].toPath())).order(ByteOrder.LITTLE_ENDIAN);
            }
        }
        fs.shutdownService();
        if (null == b) {
            fail("no SPC file");
        }

        // main header: flags TXVALS, version 0x4B, float Y exponent, points, first/last X,
        // one subfile, X nanometres, Y counts, date, source, log offset
        assertEquals((byte) 0x80, b.get(0));
        assertEquals(0x4B, b.get(1));
        assertEquals((byte) 0x80, b.get(3));
        assertEquals(3, b.getInt(4));
        assertEquals(400.0, b.getDouble(8), 0.0);
        assertEquals(600.0, b.getDouble(16), 0.0);
        assertEquals(1, b.getInt(24));
        assertEquals(3, b.get(28));
        assertEquals(4, b.get(29));
        // The date field is read as keeping the year in its top 12 bits, so shifting right by 20
        // leaves only the year.
        assertEquals(Calendar.getInstance().get(Calendar.YEAR), b.getInt(32) >>> 20);
        assertEquals("RalvaDex\0", new String(b.array(), 45, 9, StandardCharsets.US_ASCII));
        // Log offset is the 512-byte main header, plus 3 X floats (12), plus the 32-byte
        // subheader, plus 3 Y floats (12), giving 568.
        int log = 512 + 12 + 32 + 12;
        assertEquals(log, b.getInt(248));
        // X array, then the 32 byte subheader, then Y
        assertEquals(500.5f, b.getFloat(516), 0f);
        // The subheader starts at 512 + 12 = 524, and its byte 1 is expected to repeat the 0x80
        // exponent.
        assertEquals((byte) 0x80, b.get(524 + 1));
        // Y values start after the subheader at 524 + 32 = 556, four bytes apart.
        assertEquals(10f, b.getFloat(556), 0f);
        assertEquals(20.25f, b.getFloat(560), 0f);
        assertEquals(30f, b.getFloat(564), 0f);
        // log block: disk size, text offset, null-terminated CR LF text
        String text = "Integration Time (sec): 0.1\r\nScans to average: 2\r\n\0";
        // The block size runs to the end of the file, and the text starts 64 bytes in, at 632.
        assertEquals(b.capacity() - log, b.getInt(log));
        assertEquals(64, b.getInt(log + 8));
        assertEquals(text, new String(b.array(), log + 64, b.capacity() - log - 64, StandardCharsets.US_ASCII));
    }
}
