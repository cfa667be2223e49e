package com.ralvadex.oceanview.loader.raw;

import com.ralvadex.oceanview.driverlayer.baseclasses.Data;
import com.ralvadex.oceanview.driverlayer.constants.DisplayMethod;
import com.ralvadex.oceanview.driverlayer.data.StringData;
import com.ralvadex.oceanview.driverlayer.data.named.TimestampArray;
import com.ralvadex.oceanview.driverlayer.utility.DataPair;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.FileWriter;
import java.io.IOException;
import java.io.PrintWriter;
import java.nio.ByteBuffer;
import java.nio.channels.FileChannel;
import java.text.DateFormat;
import java.text.DecimalFormat;
import java.text.SimpleDateFormat;
import java.util.logging.Level;
import java.util.logging.Logger;

import org.openide.util.NbBundle;

/**
 * Writes a single data set to a file, either as a timestamped line appended
 * to a file or as a complete two column spectrum.
 *
 */
public class RawPeriodicWriter {

    /**
     * Primary Constructor data to be saved and formatter pair for exporting the
     * data set
     *
     * @param xyData - data representing one output call
     * @param pair the format to be used for exported data
     */
    public RawPeriodicWriter(Data xyData, DataPair pair) {
        this.data = xyData;
        this.pair = pair;
    }

    /**
     * Appends a timestamped line to the file using NIO
     *
     * @param file the file object to be written.
     * @throws FileNotFoundException
     */
    public void fileTimeWriteNIO(File file) throws FileNotFoundException {
        // A strip chart set writes its newest sample, whose X value is formatted as a time in
        // milliseconds. Any other set writes the current time and a single value, either text or a
        // Double.
        StringBuilder seq = new StringBuilder(256);
        Double intensity;
        String text;
        try {
            if (data.getPreferredDisplayMethod().equals(DisplayMethod.STRIP_CHART_DISPLAY)) {
                // Get the most recent data from the strip chart array
                int i = data.getBufferSize() - 1;
                // getBufferSize() must be at least 1 and no larger than either array, since its
                // last index is read from both. Trend data (TimeStampData) holds Timestamps, whose
                // approximate times are the milliseconds.
                double x[] = (data.getNamedQuantity(0) instanceof TimestampArray)
                        ? ((TimestampArray) data.getNamedQuantity(0)).getApproximateTimestamps()
                        : (double[]) data.getNamedQuantity(0).getElements();
                double now = x[i];
                seq.append(timeFormat.format(now));
                seq.append('\t');
                // Epoch time
                seq.append(epochFormat.format(now));
                seq.append('\t');
                // Intensity
                double y[] = (double[]) data.getNamedQuantity(1).getElements();
                seq.append(pair.getFirst().format(y[i]));
                seq.append('\r').append('\n');
            } else {
                double now = System.currentTimeMillis();
                seq.append(timeFormat.format(now));
                seq.append('\t');
                // Epoch time
                seq.append(epochFormat.format(now));
                seq.append('\t');
                // Intensity
                if (data instanceof StringData) {
                    text = (String) data.getNamedQuantity(0).getElements();
                    seq.append(text);
                } else {
                    intensity = (Double) data.getNamedQuantity(0).getElements();
                    seq.append(pair.getFirst().format(intensity.doubleValue()));
                }
                seq.append('\r').append('\n');
            }
            // Encoded with the platform default charset. This local array shadows the data field.
            byte data[] = seq.toString().getBytes();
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

    /**
     * Appends a timestamped line to the file using a PrintWriter
     *
     * @param file the file object to be written.
     * @throws FileNotFoundException
     */
    public void fileTimeWrite(File file) throws FileNotFoundException {
        // Opens the file in append mode. println below ends the line with the platform line
        // separator rather than CR LF.
        try {
            writer = new PrintWriter(new FileWriter(file, true));
        } catch (IOException ex) {
            Logger.getLogger(RawPeriodicWriter.class.getName()).log(Level.SEVERE, NbBundle.getMessage(RawPeriodicWriter.class, "RawPeriodicWriter.file.append"), ex);
            return;
        }
        StringBuilder seq = new StringBuilder(256);
        Double intensity;
        String text;
        if (data.getPreferredDisplayMethod().equals(DisplayMethod.STRIP_CHART_DISPLAY)) {
                // Get the most recent data from the strip chart array
                int i = data.getBufferSize() - 1;
                double x[] = (data.getNamedQuantity(0) instanceof TimestampArray)
                        ? ((TimestampArray) data.getNamedQuantity(0)).getApproximateTimestamps()
                        : (double[]) data.getNamedQuantity(0).getElements();
                double now = x[i];
                seq.append(timeFormat.format(now));
                seq.append('\t');
                // Epoch time
                seq.append(epochFormat.format(now));
                seq.append('\t');
                // Intensity
                double y[] = (double[]) data.getNamedQuantity(1).getElements();
                seq.append(pair.getFirst().format(y[i]));
               writer.println(seq.toString());
        } else {
                double now = System.currentTimeMillis();
                seq.append(timeFormat.format(now));
                seq.append('\t');
                // Epoch time
                seq.append(epochFormat.format(now));
                seq.append('\t');
                // Intensity
                if (data instanceof StringData) {
                    text = (String) data.getNamedQuantity(0).getElements();
                    seq.append(text);
                } else {
                    intensity = (Double) data.getNamedQuantity(0).getElements();
                    seq.append(pair.getFirst().format(intensity.doubleValue()));
                }
               writer.println(seq.toString());
        }
        try {
            // Flushes and closes the writer opened above, so each call opens the file and then
            // closes it again.
            close();
        } catch (IOException ex) {
            Logger.getLogger(RawPeriodicWriter.class.getName()).log(Level.SEVERE, NbBundle.getMessage(RawPeriodicWriter.class, "RawPeriodicWriter.file.close"), ex);
        }
    }

    /**
     * Writes the wavelength and intensity columns to the file using NIO,
     * replacing any previous content
     *
     * @param file the file object to be written.
     * @throws FileNotFoundException
     */
    public void fileWriteNIO(File file) throws FileNotFoundException {
        // This is only an initial capacity; the builder grows as needed.
        StringBuilder seq = new StringBuilder(data.getBufferSize() * 3);
        try {
            double x[] = (double[]) data.getNamedQuantity(0).getElements();
            double y[] = (double[]) data.getNamedQuantity(1).getElements();
            // Writes one line per X value, as "x<TAB>y" followed by CR LF, so two wavelengths give
            // two lines. y must be at least as long as x. X uses the second formatter and Y the
            // first.
            for (int i = 0; i < x.length; i++) {
                seq.append(pair.getSecond().format(x[i]));
                seq.append('\t');
                seq.append(pair.getFirst().format(y[i]));
                seq.append("\r\n");
            }
            byte data[] = seq.toString().getBytes();
            ByteBuffer out = ByteBuffer.wrap(data);
            // Opened without append, so any previous content is replaced.
            try (FileOutputStream fos = new FileOutputStream(file);
                    FileChannel fc = fos.getChannel()) {
                fc.write(out);
            }
         } catch (IOException ex) {
            Logger.getLogger(RawPeriodicWriter.class.getName()).log(Level.SEVERE, NbBundle.getMessage(RawPeriodicWriter.class, "RawPeriodicWriter.file.close"), ex);
        }
    }

    /**
     * Writes the wavelength and intensity columns to the file using a
     * PrintWriter, replacing any previous content
     *
     * @param file the file object to be written.
     */
    public void fileWrite(File file) throws FileNotFoundException {
        // Opened without append, so previous content is replaced. If the file cannot be opened,
        // FileNotFoundException is thrown before anything is written.
        writer = new PrintWriter(new FileOutputStream(file));
        StringBuilder seq = new StringBuilder(data.getBufferSize() * 3);
        double x[] = (double[]) data.getNamedQuantity(0).getElements();
        double y[] = (double[]) data.getNamedQuantity(1).getElements();
        for (int i = 0; i < x.length; i++) {
            seq.append(pair.getSecond().format(x[i]));
            seq.append('\t');
            seq.append(pair.getFirst().format(y[i]));
            seq.append("\r\n");
        }
        writer.print(seq.toString());
        try {
            close();
        } catch (IOException ex) {
            Logger.getLogger(RawPeriodicWriter.class.getName()).log(Level.SEVERE, NbBundle.getMessage(RawPeriodicWriter.class, "RawPeriodicWriter.file.close"), ex);
        }
    }


    /**
     * Close streams
     *
     * @throws IOException
     */
    private void close() throws IOException {
        // writer stays null when this instance never opened a file.
        if (null == writer) {
            return;
        }
        writer.flush();
        boolean failed = writer.checkError();
        writer.close();
        if (failed) {
            throw new IOException("Error writing to the file");
        }
    }
    private PrintWriter writer = null;
    private final Data data;
    private final DataPair<DecimalFormat, DecimalFormat> pair;  // Format for Y and X
    /**
     * Static, so these formatters are shared by every instance. Times are given in the default
     * time zone, and epoch values are whole milliseconds with no grouping.
     */
    private final static DateFormat timeFormat = new SimpleDateFormat("HH:mm:ss.SSS");
    private final static DecimalFormat epochFormat = new DecimalFormat("#");

}
