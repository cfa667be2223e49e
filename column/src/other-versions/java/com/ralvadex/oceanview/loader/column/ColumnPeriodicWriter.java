package com.ralvadex.oceanview.loader.column;

import com.ralvadex.oceanview.dataprocessor.interfaces.FileHeaderData;
import com.ralvadex.oceanview.driverlayer.baseclasses.Data;
import com.ralvadex.oceanview.driverlayer.baseclasses.Timestamp;
import com.ralvadex.oceanview.driverlayer.constants.DisplayMethod;
import com.ralvadex.oceanview.driverlayer.data.StringData;
import com.ralvadex.oceanview.driverlayer.data.XYDoubleArrayDataAdapter;
import com.ralvadex.oceanview.driverlayer.data.named.TimestampArray;
import com.ralvadex.oceanview.driverlayer.data.named.interfaces.DoubleScalarProvider;
import com.ralvadex.oceanview.driverlayer.data.named.interfaces.StringProvider;
import com.ralvadex.oceanview.driverlayer.exceptions.MissingEpochException;
import com.ralvadex.oceanview.driverlayer.utility.DataPair;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.PrintWriter;
import java.nio.ByteBuffer;
import java.nio.channels.FileChannel;
import java.text.DateFormat;
import java.text.DecimalFormat;
import java.text.SimpleDateFormat;
import java.util.Date;

import org.openide.util.NbBundle;

/**
 * ColumnPeriodicWriter formats scalar or spectral data outputs from a
 * particular device into a string representation and appends it to a file.
 *
 * Time lines: 1) time of day 2) system time in milliseconds since the epoch
 * 3) the data value.
 *
 * Column lines: 1) date and time 2) milliseconds since the epoch 3) data
 * values up to the buffer size.
 */
public class ColumnPeriodicWriter {

    /**
     * nodeName is taken from the data's display description and is used as the key for header
     * lookups.
     */
    public ColumnPeriodicWriter(Data data, FileHeaderData header, DataPair pair) {
        this.data = data;
        this.header = header;
        this.pair = pair;
        nodeName = data.getDisplayDescription();
    }

    /* current interval date/time */
    private static final DateFormat timeFormat = new SimpleDateFormat("HH:mm:ss.SSS");
    private static final DecimalFormat epochFormat = new DecimalFormat("#");

    /* file output for single data */
    private final Data data;
    private final FileHeaderData header;
    /* number formatters */
    private final DataPair<DecimalFormat, DecimalFormat> pair;
    /* file writer */
    private PrintWriter writer = null;

    /* name of the device for this data */
    private final String nodeName;

    /**
     * The header here has the file name line, the two column titles and then the property lines,
     * with no credentials. Errors while opening or writing propagate to the caller.
     */
    public void fileTimeWriteNIO(File outFile, boolean startup) throws FileNotFoundException, IOException {

        StringBuilder sb = new StringBuilder(256);

        if (startup) {

            // write device name and date
            sb.append(NbBundle.getMessage(ColumnPeriodicWriter.class, "ColumnPeriodicWriter.header.vname", outFile.getName()));

            // write header/column
            sb.append(NbBundle.getMessage(ColumnPeriodicWriter.class, "ColumnPeriodicWriter.single.column1_1"));
            sb.append(NbBundle.getMessage(ColumnPeriodicWriter.class, "ColumnPeriodicWriter.single.column2_1"));

            // write out the device property table
            for (String props : header.getProperties(nodeName)) {
                sb.append(props);
            }
        }

        // reset the timing variable
        double time = 0;

        /*
         *  write out the single column data
         */
        // if the data is drawn in the strip chart format
        if (data.getPreferredDisplayMethod().equals(DisplayMethod.STRIP_CHART_DISPLAY)) {

            // set the device buffer size index
            int location = data.getBufferSize() - 1;

            // data timing reference
            XYDoubleArrayDataAdapter adapter = XYDoubleArrayDataAdapter.create(data);

            // create a timestamp from specified variable
            if (null == adapter) {
                // extract the data from arrays
                TimestampArray tt = (TimestampArray) data.getNamedQuantity(0);
                // retrieve data values from nth location
                time = tt.getApproximateTimestamps()[location];
            } else {
                // extract an array of time values
                double[] times = adapter.getValuesAsDoubleArray(0);
                // retrieve data values from nth location
                time = times[location];
            }

            // format and store the time
            sb.append(timeFormat.format(time));
            // In strip-chart mode the time comes from the newest buffer slot (bufferSize - 1), not
            // the system clock. With a buffer of 500 that is index 499. The stored value is
            // formatted as epoch milliseconds in both cells.
            sb.append('\t');

            // store the time in milliseconds from epoch
            sb.append(epochFormat.format(time));
            sb.append('\t');

            // retrieve the intensity values of the device channel
            double[] intensity = null;

            // take the intensities from the adapter when there is one
            if (null == adapter) {
                // Without an adapter, quantity 1 holds the intensities, parallel to the timestamps
                // in quantity 0.
                intensity = (double[]) data.getNamedQuantity(1).getElements();
            } else {
                // Adapter series 1 holds the values that pair index-for-index with the times in
                // series 0.
                intensity = adapter.getValuesAsDoubleArray(1);
            }

            // Only the newest value is written. Unlike group lines, there is no tab after it.
            sb.append(pair.getFirst().format(intensity[location]));
            // add end of line cr/lf
            sb.append("\r\n");

        } else {

            // get the current time
            time = System.currentTimeMillis();

            // store the time reference
            sb.append(timeFormat.format(time));
            // Other display methods stamp the line with the current system time instead.
            sb.append('\t');
            // store the time in milliseconds from epoch
            sb.append(epochFormat.format(time));
            sb.append('\t');

            // if data is string
            if (data instanceof StringData && data.getNamedQuantity(0) instanceof StringProvider) {
                String alpha = ((StringProvider) data.getNamedQuantity(0)).getAsString();
                sb.append(alpha);
                // else numerical data
            } else if (data.getNamedQuantity(0) instanceof DoubleScalarProvider) {
                // extract data
                Double intense = ((DoubleScalarProvider) data.getNamedQuantity(0)).getAsDouble();
                // store data
                sb.append(pair.getFirst().format(intense.doubleValue()));
            }

            // If the data is neither a string nor a double scalar, the line ends with the tab
            // after the epoch cell.
            sb.append("\r\n");
        }

        // convert the string buffer
        byte[] input = sb.toString().getBytes();
        // The file is opened in append mode and closed on each call, so each call adds exactly one
        // data line.
        ByteBuffer buffer = ByteBuffer.wrap(input);

        // open the output stream
        FileOutputStream fos = new FileOutputStream(outFile, true);
        try {
            // open the nio channel
            FileChannel channel = fos.getChannel();
            // write the data to the file
            channel.write(buffer);

            // close the output stream
            channel.close();
        } finally {
            fos.close();
        }

    }

    /**
     * method adds graph data to the file
     *
     * @param outFile instance of the file to be written
     * @param startup whether the header is written first
     */
    public void fileColumnWriteNIO(File outFile, boolean startup) throws FileNotFoundException, IOException {

        // This is only the starting capacity; the builder grows as wavelengths and intensities are
        // appended.
        StringBuilder sb = new StringBuilder(data.getBufferSize() * 2);

        // at the initial startup, write the header
        if (startup) {

            // write device name and date
            sb.append(NbBundle.getMessage(ColumnPeriodicWriter.class, "ColumnPeriodicWriter.header.vname", outFile.getName()));
            // write spectrometer info
            header.getCredentials(nodeName).stream().forEach(creds -> sb.append(creds));
            // write out the device property table
            header.getProperties(nodeName).stream().forEach(props -> sb.append(props));

            // construct the spectral data wavelength column 
            double[] waveLength = (double[]) data.getNamedQuantity(0).getElements();
            // This tab plus the tab before each wavelength leaves two empty cells. They match the
            // date-time and epoch cells of data rows, so each wavelength sits above its intensity.
            sb.append('\t');

            // populate the spectral array
            for (int index = 0; index < waveLength.length; index++) {
                sb.append('\t');
                // Wavelengths use the second formatter; intensities use the first.
                sb.append(pair.getSecond().format(waveLength[index]));
            }

            // add end of line
            sb.append("\r\n");
        }

        // get the reference timestamp
        Timestamp time = data.getTimestamp();

        // write out the current time reference one column to the left
        try {
            // If the timestamp has no epoch, toDate throws and the two time cells are left empty,
            // so the intensity cells still line up with the wavelength header.
            Date storedDate = time.toDate();
            // Produces "yyyy-MM-dd HH:mm:ss". The fraction that follows is the elapsed-time
            // microsecond count zero-padded to six digits, so 42 becomes ".000042".
            sb.append(String.format("%1$tF %1$tT", storedDate));
            sb.append(".").append(String.format("%06d", time.getElapsedTime().getNanoseconds() / 1000));
            // %tQ prints the date as milliseconds since the epoch.
            sb.append('\t').append(String.format("%1$tQ", storedDate));
        } catch (MissingEpochException mee) {
            // no epoch available; the time columns are left empty
            sb.append('\t');
        }

        // construct the spectral data intensity column
        double[] intensity = (double[]) data.getNamedQuantity(1).getElements();

        // populate the spectral array
        for (int index = 0; index < intensity.length; index++) {
            // Each intensity gets a tab before it, in the same order as the wavelength header row.
            sb.append('\t');
            sb.append(pair.getFirst().format(intensity[index]));
        }

        // add end of line
        sb.append("\r\n");

        // convert string file output buffer
        byte[] input = sb.toString().getBytes();
        ByteBuffer buffer = ByteBuffer.wrap(input);

        // open the output stream
        FileOutputStream fos = new FileOutputStream(outFile, true);
        try {
            // open the nio channel
            FileChannel channel = fos.getChannel();
            // write the data to the channel
            channel.write(buffer);

            // close the output stream
            channel.close();
        } finally {
            fos.close();
        }
        
    }

    /**
     * method closes the current data file
     *
     * @throws IOException
     */
    private void close() throws IOException {

        // no writer open; return
        if (null == writer) {
            return;
        }

        // flush any remaining data to the stream and close
        writer.flush();
        writer.close();
    }

}
