/*
 * Writes one Data item to disk as a binary SPC file. fileWrite opens the target, asks GramsSPC for
 * the complete byte image and writes it in one call, then close flushes and closes the stream. The
 * stream is kept in a field, so each instance should handle one write at a time.
 */
package com.ralvadex.oceanview.loader.spc;

import com.ralvadex.oceanview.dataprocessor.interfaces.FileHeaderData;
import com.ralvadex.oceanview.driverlayer.baseclasses.Data;
import com.ralvadex.oceanview.driverlayer.utility.DataPair;
import com.ralvadex.oceanview.loader.spc.grams.GramsSPC;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.text.DecimalFormat;
import java.util.logging.Level;
import java.util.logging.Logger;

import org.openide.util.NbBundle;

/**
 * Grams SPC file writer
 * 
 */
public class SpcPeriodicWriter {

    public SpcPeriodicWriter(Data data, FileHeaderData header, DataPair pair) {
        this.data = data;
        this.header = header;
        this.pair = pair;
    }

    /**
     * 
     * @param outFile
     * @param startup
     * @throws FileNotFoundException
     */
    public void fileTimeWrite(File outFile, boolean startup) throws FileNotFoundException {
        // not yet supported
    }

    /**
     * 
     * @param outFile
     * @param startup
     * @throws FileNotFoundException
     */
    public void fileWrite(File outFile, boolean startup) throws FileNotFoundException {
        try {
            output = new FileOutputStream(outFile);
            try {
                // The whole file is built in memory before writing. Data that cannot be read as an
                // XY pair yields an empty array, which leaves an empty file.
                byte[] byteStream = GramsSPC.getSPCByteStream(data, header);
                output.write(byteStream);
            } finally {
                // Runs in finally so the stream is closed even when building or writing the bytes
                // throws.
                close();
            }
        } catch (IOException ex) {
            // FileNotFoundException is an IOException, so a failure to open the file is also
            // logged here rather than thrown to the caller.
            Logger.getLogger(SpcPeriodicWriter.class.getName()).log(Level.SEVERE, NbBundle.getMessage(SpcPeriodicWriter.class, "SpcPeriodicWriter.file.append"), ex);
        }
    }

    private void close() throws IOException {
        if (null == output) {
            return;
        }
        output.flush();
        output.close();
    }
    private FileOutputStream output = null;
    private Data data;
    private FileHeaderData header;
    private DataPair<DecimalFormat, DecimalFormat> pair;
}
