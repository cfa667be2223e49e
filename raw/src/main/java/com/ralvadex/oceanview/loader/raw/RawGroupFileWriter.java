package com.ralvadex.oceanview.loader.raw;

import com.ralvadex.oceanview.driverlayer.baseclasses.Data;
import com.ralvadex.oceanview.driverlayer.constants.DisplayMethod;
import com.ralvadex.oceanview.driverlayer.utility.DataPair;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.nio.ByteBuffer;
import java.nio.channels.FileChannel;
import java.text.DecimalFormat;
import java.util.logging.Level;
import java.util.logging.Logger;

import org.openide.util.NbBundle;

/**
 * Writes a group of data sets to a file. Only peak data sets are written.
 *
 */
public class RawGroupFileWriter {

    /**
     * Primary Constructor data to be saved and formatter pair for exporting the
     * data set
     *
     * @param xyData - data array representing one output call
     * @param pair the format to be used for exported data
     */
    public RawGroupFileWriter(Data[] xyData, DataPair pair) {
        // The array must hold at least one element, because its first element decides whether
        // anything is written.
        this.data = xyData;
        this.pair = pair;
    }

    /**
     * Appends the formatted peak data to the given file using NIO, if the
     * group is displayed as peak marks.
     *
     * @param file the file object to be written.
     * @throws FileNotFoundException
     */
    public void fileTimeWriteNIO(File file) throws FileNotFoundException {
        // Groups not displayed as peak marks are ignored, and the file is not even opened.
        if (data[0].getPreferredDisplayMethod() == DisplayMethod.PEAK_MARKS) {
            // The whole line, including its CR LF, is built before the file is opened.
            String output = (new RawPeaksWriter(data, pair)).format();
            try {
                // Encoded with the platform default charset. This local array shadows the data
                // field.
                byte data[] = output.getBytes();
                ByteBuffer out = ByteBuffer.wrap(data);
                // Open in append mode, writes only to the end of the file
                try (FileOutputStream fos = new FileOutputStream(file, true);
                        FileChannel fc = fos.getChannel()) {
                    fc.write(out);
                }
             } catch (IOException ex) {
                Logger.getLogger(RawPeriodicWriter.class.getName()).log(Level.SEVERE, NbBundle.getMessage(RawPeriodicWriter.class, "RawPeriodicWriter.file.close"), ex);
            }
        }
    }
    
    private final Data[] data;
    /** Formatter for Y and X respectively */
    private final DataPair<DecimalFormat, DecimalFormat> pair;
}
