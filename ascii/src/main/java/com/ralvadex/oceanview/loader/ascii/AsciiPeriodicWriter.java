/*
 * Formats one Data item as tab-separated ASCII text and writes it to a file with a single channel
 * write. fileTimeWriteNIO writes a title, column headings, header properties and timed rows: one
 * row per buffer element for strip-chart data, or one row stamped with the current time otherwise.
 * fileWriteNIO writes header credentials and properties followed by x and intensity pairs for
 * array data. The constructor fixes the data, the header source, the number formats and the
 * description used to look up header lines.
 */
package com.ralvadex.oceanview.loader.ascii;

import com.ralvadex.oceanview.dataprocessor.interfaces.FileHeaderData;
import com.ralvadex.oceanview.driverlayer.baseclasses.Data;
import com.ralvadex.oceanview.driverlayer.baseclasses.NamedQuantity;
import com.ralvadex.oceanview.driverlayer.baseclasses.Timestamp;
import com.ralvadex.oceanview.driverlayer.constants.DisplayMethod;
import com.ralvadex.oceanview.driverlayer.data.StringData;
import com.ralvadex.oceanview.driverlayer.data.named.TimestampArray;
import com.ralvadex.oceanview.driverlayer.data.named.interfaces.DoubleArrayProvider;
import com.ralvadex.oceanview.driverlayer.exceptions.MissingEpochException;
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
 * Writes data to ASCII text files.
 */
public class AsciiPeriodicWriter
{

	public AsciiPeriodicWriter(Data data, FileHeaderData header, DataPair pair)
	{
		this.data = data;
		this.header = header;
		this.pair = pair;
		// The full description, not its first colon token, is the key for header properties and
		// credentials.
		nodeName = data.getDisplayDescription();

	}

	public void fileTimeWriteNIO(File outFile) throws FileNotFoundException, IOException
	{
		try
		{
			// Opening with append false truncates outFile, so each call replaces the file's
			// content even though the later write appends.
			writer = new PrintWriter(new FileWriter(outFile, false));
		} catch (IOException ex)
		{
			Logger.getLogger(AsciiPeriodicWriter.class.getName())
					.log(Level.SEVERE, NbBundle.getMessage(AsciiPeriodicWriter.class, "AsciiPeriodicWriter.file.append"), ex);
			// A failure to open is logged and rethrown before anything is written.
			throw ex;
		}
		// The writer only truncates the file; the text goes out through the channel below.
		close();

		// staging string buffer
		StringBuilder sb = new StringBuilder(256);
		sb.append(NbBundle.getMessage(AsciiPeriodicWriter.class, "AsciiPeriodicWriter.header.vname", outFile.getName())).append(System.lineSeparator()).append(System.lineSeparator());

		// write out column headers
		sb.append(NbBundle.getMessage(AsciiPeriodicWriter.class, "AsciiPeriodicWriter.single.column1"));
		sb.append(NbBundle.getMessage(AsciiPeriodicWriter.class, "AsciiPeriodicWriter.single.column2"));
		sb.append(NbBundle.getMessage(AsciiPeriodicWriter.class, "AsciiPeriodicWriter.single.column3")).append(System.lineSeparator());
		sb.append(NbBundle.getMessage(AsciiPeriodicWriter.class, "AsciiPeriodicWriter.single.column2_1")).append(System.lineSeparator());

		// Newlines inside a property become spaces, so each property stays on one line.
		for (String props : header.getProperties(nodeName))
		{
			sb.append(props.replace('\n', ' ').trim()).append(System.lineSeparator());
		}

		// time
		if (data.getPreferredDisplayMethod().equals(DisplayMethod.STRIP_CHART_DISPLAY))
		{
			double time = (double) System.currentTimeMillis();
			NamedQuantity xQuantity = data.getNamedQuantity(0);
			// Both times (or timestamps) and intensity must hold at least length entries. length
			// must be at least 1, because the last row reads index length - 1.
			final int length = data.getBufferSize();
			final double[] intensity = (double[]) data.getNamedQuantity(1).getElements();
			final DecimalFormat format = pair.getFirst();

			// If the x quantity is neither a DoubleArrayProvider nor a TimestampArray, only the
			// header is written.
			if (xQuantity instanceof DoubleArrayProvider)
			{
				double[] times = ((DoubleArrayProvider) xQuantity).getAsDoubleArray();

				for (int i = 0; i < length - 1; i++)
				{
					// Each row holds the time of day, whole epoch milliseconds and the intensity.
					// For times[i] = 1500.4 the second column is 1500 and the first is the local
					// time 1.5 s after the epoch.
					sb.append(timeFormat.format(times[i]));
					sb.append('\t');
					sb.append(epochFormat.format(times[i]));
					sb.append('\t');
					sb.append(format.format(intensity[i]));
					sb.append(System.lineSeparator());
				}

				// last entry
				sb.append(timeFormat.format(times[length - 1]));
				sb.append('\t');
				sb.append(epochFormat.format(times[length - 1]));
				sb.append('\t');
				sb.append(format.format(intensity[length - 1]));
				sb.append(System.lineSeparator());

			} else if (xQuantity instanceof TimestampArray)
			{
				Timestamp[] timestamps = ((TimestampArray) xQuantity).getTimestamps();

				for (int i = 0; i < length - 1; i++)
				{
					try
					{
						// A timestamp without an epoch leaves this column empty. In this branch
						// the second column is the elapsed-time text, not epoch milliseconds.
						sb.append(timeFormat.format(timestamps[i].toDate()));
					} catch (MissingEpochException mee)
					{
						sb.append("");
					}
					sb.append('\t');
					sb.append(timestamps[i].getElapsedTime().toString());
					sb.append('\t');
					sb.append(format.format(intensity[i]));
					sb.append(System.lineSeparator());
				}

				// last entry
				try
				{
					sb.append(timeFormat.format(timestamps[length - 1].toDate()));
				} catch (MissingEpochException mee)
				{
					sb.append("");
				}
				sb.append('\t');
				sb.append(timestamps[length - 1].getElapsedTime().toString());
				sb.append('\t');
				sb.append(format.format(intensity[length - 1]));
				sb.append(System.lineSeparator());

			}

		} else
		{
			// Non-strip-chart data gives a single row. StringData text is written as is; otherwise
			// the element must be a Double formatted with the first format.
			double time = (double) System.currentTimeMillis();
			// time, intensity
			sb.append(timeFormat.format(time));
			sb.append('\t');
			sb.append(epochFormat.format(time));
			sb.append('\t');

			if (data instanceof StringData)
			{
				String alpha = (String) data.getNamedQuantity(0).getElements();
				sb.append(alpha);

			} else
			{
				Double intensity = (Double) data.getNamedQuantity(0).getElements();
				sb.append(pair.getFirst().format(intensity.doubleValue()));
			}
			sb.append(System.lineSeparator());
		}

		byte[] input;
		ByteBuffer buffer;

		// build byte stream
		input = sb.toString().getBytes();
		buffer = ByteBuffer.wrap(input);

		// write using arrays
		try (FileOutputStream fos = new FileOutputStream(outFile, true);
				FileChannel channel = fos.getChannel())
		{
			// The whole text goes out in one write on a stream opened for append, so it lands in
			// the file that was just truncated.
			channel.write(buffer);
		}
	}

	public void fileWriteNIO(File outFile) throws FileNotFoundException, IOException
	{
		// staging string buffer
		StringBuilder sb = new StringBuilder(data.getBufferSize() * 3);
		// No truncating writer is opened here; the FileOutputStream below opens without append and
		// overwrites outFile.
		sb.append(NbBundle.getMessage(AsciiPeriodicWriter.class, "AsciiPeriodicWriter.header.vname", outFile.getName())).append(System.lineSeparator());
		sb.append(System.lineSeparator());

		for (String creds : header.getCredentials(nodeName))
		{
			sb.append(creds.replace('\n', ' ').trim()).append(System.lineSeparator());
		}

		for (String props : header.getProperties(nodeName))
		{
			sb.append(props.replace('\n', ' ').trim()).append(System.lineSeparator());
		}

		double[] waveLength = (double[]) data.getNamedQuantity(0).getElements();
		double[] intensity = (double[]) data.getNamedQuantity(1).getElements();

		// Mismatched lengths return before outFile is opened, so no file is written and an
		// existing one stays unchanged.
		if (waveLength.length != intensity.length)
		{
			return;
		}

		for (int index = 0; index < waveLength.length; index++)
		{
			// The second format applies to the x value and the first to intensity, one
			// tab-separated pair per line.
			sb.append(pair.getSecond().format(waveLength[index]));
			sb.append('\t');
			sb.append(pair.getFirst().format(intensity[index]));
			sb.append(System.lineSeparator());
		}

		byte[] input;
		ByteBuffer buffer;

		// build byte stream
		input = sb.toString().getBytes();
		buffer = ByteBuffer.wrap(input);

		// write using arrays
		try (FileOutputStream fos = new FileOutputStream(outFile);
				FileChannel channel = fos.getChannel())
		{
			channel.write(buffer);
		}
	}

	/**
	 * Flushes and closes the truncating writer, and does nothing if none was opened.
	 */
	private void close() throws IOException
	{
		if (null == writer)
		{
			return;
		}

		writer.flush();
		writer.close();
	}
	private Data data;
	private FileHeaderData header;
	/**
	 * The first format is used for intensity values; the second is used for x values in
	 * fileWriteNIO.
	 */
	private DataPair<DecimalFormat, DecimalFormat> pair;
	private PrintWriter writer = null;
	private String nodeName;
	/**
	 * Static and shared by every instance; turns a millisecond count into local time of day.
	 */
	private static final DateFormat timeFormat = new SimpleDateFormat("HH:mm:ss.SSS");
	/**
	 * Rounds to a whole number with no grouping, so 1500.6 prints as 1501.
	 */
	private static final DecimalFormat epochFormat = new DecimalFormat("#");

}// end class
