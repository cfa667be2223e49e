/*
 * Appends one tab-separated text row per call to an output file, built from the current contents
 * of a data source. fileTimeWriteNIO writes clock time, epoch milliseconds and a single value:
 * either the newest sample of a strip chart or the current scalar or string. fileColumnWriteNIO
 * writes a date and time, the epoch milliseconds and every intensity value of the source. When
 * startup is true, either method first writes a header block. For fileColumnWriteNIO that header
 * ends with a wavelength row aligned to the value columns. Both methods build the text in memory,
 * then open the file in append mode and write it, so rows pile up across calls.
 */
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

public class ColumnPeriodicWriter
 {

	private final Data data;
	private final  FileHeaderData header;
	/**
	 * The first format renders intensities and scalar values; the second renders wavelengths in
	 * the column header.
	 */
	private final DataPair<DecimalFormat, DecimalFormat> pair;

	/**
	 * A raw DataPair is accepted and stored into the parameterized field unchecked, so a pair
	 * holding other types fails only when a format is used.
	 */
	public ColumnPeriodicWriter (Data data, FileHeaderData header, DataPair pair)
	{
		this.data = data;
		this.header = header;
		this.pair = pair;
		nodeName = data.getDisplayDescription();
	}

	public void fileTimeWriteNIO (File outFile, boolean startup) throws FileNotFoundException, IOException {
		StringBuilder sb = new StringBuilder(256);
		if (startup) {
			// The header starts with a localized line naming the output file, followed by one
			// blank line.
			sb.append(NbBundle.getMessage(ColumnPeriodicWriter.class, "ColumnPeriodicWriter.header.vname", outFile.getName())).append(System.lineSeparator()).append(System.lineSeparator());

			sb.append(NbBundle.getMessage(ColumnPeriodicWriter.class, "ColumnPeriodicWriter.single.column1_1")).append(System.lineSeparator());
			sb.append(NbBundle.getMessage(ColumnPeriodicWriter.class, "ColumnPeriodicWriter.single.column2_1")).append(System.lineSeparator());

			for ( String props : header.getProperties(nodeName) )
				sb.append(props.replace('\n', ' ').trim()).append(System.lineSeparator());
		}
		// Strip charts write only their newest point, at index bufferSize - 1; a buffer of 100
		// reads index 99 of both the time and intensity arrays.
		if (data.getPreferredDisplayMethod().equals(DisplayMethod.STRIP_CHART_DISPLAY)) {
			double time = 0.0d;
			int location = data.getBufferSize() - 1;
			
			XYDoubleArrayDataAdapter adapter = XYDoubleArrayDataAdapter.create(data);
			if (null == adapter) {
				// Without an adapter, quantity 0 must be a TimestampArray and quantity 1 a double
				// array, or the casts throw ClassCastException.
				TimestampArray tt = (TimestampArray) data.getNamedQuantity(0);
				time = tt.getApproximateTimestamps()[location];
			} else {
				final double [] times = adapter.getValuesAsDoubleArray(0);
				time = times[location];
			}
			// Through DateFormat, a numeric time is read as milliseconds since the epoch; the same
			// value is also written as a whole number.
			sb.append(timeFormat.format(time));
			sb.append('\t');
			sb.append(epochFormat.format(time));
			sb.append('\t');

			double[] intensity = null;
			if (null == adapter) {
				intensity = (double[]) data.getNamedQuantity(1).getElements();
			} else {
				intensity = adapter.getValuesAsDoubleArray(1);
			}
			sb.append(pair.getFirst().format(intensity[location]));
		} else {
			// Non-chart data is stamped with the wall clock at write time, not with a timestamp
			// from the data.
			final double time = System.currentTimeMillis();
			sb.append(timeFormat.format(time));
			sb.append('\t');
			sb.append(epochFormat.format(time));
			sb.append('\t');
			// When quantity 0 is neither a string nor a double scalar, the row ends right after
			// the epoch column's tab.
			if ((data instanceof StringData) && data.getNamedQuantity(0) instanceof StringProvider) {
				String alpha = ((StringProvider)data.getNamedQuantity(0)).getAsString();
				sb.append(alpha);
			} else if (data.getNamedQuantity(0) instanceof DoubleScalarProvider) {
				Double intense = ((DoubleScalarProvider)data.getNamedQuantity(0)).getAsDouble();
				sb.append(pair.getFirst().format(intense.doubleValue()));
			}
		}
		sb.append(System.lineSeparator());

		// The text is encoded with the platform default charset.
		byte[] input = sb.toString().getBytes();
		ByteBuffer buffer = ByteBuffer.wrap(input);
		// Opening with append true adds to the end of the file; try-with-resources closes the
		// channel and stream even if the write throws.
		try (FileOutputStream fos = new
		FileOutputStream( outFile, true );
		FileChannel channel = fos.getChannel()) {
			channel.write(buffer);
		}
	}

	public void fileColumnWriteNIO ( File outFile, boolean startup ) throws FileNotFoundException, IOException
	{
		StringBuilder sb = new StringBuilder(data.getBufferSize()*2);

		if ( startup )
		{
			sb.append(NbBundle.getMessage(ColumnPeriodicWriter.class, "ColumnPeriodicWriter.header.vname", outFile.getName()))
			.append(System.lineSeparator()).append(System.lineSeparator());
			header.getCredentials(nodeName).stream().forEach((creds) -> {
				sb.append(creds.replace('\n', ' ').trim()).append(System.lineSeparator());
			});
			header.getProperties(nodeName).stream().forEach((props) -> {
				sb.append(props.replace('\n', ' ').trim()).append(System.lineSeparator());
			});
			// X axis units

			final double [] waveLength = (double[]) data.getNamedQuantity(0).getElements();
			// empty space to line up units correctly
			sb.append('\t');

			// The tab already written plus one per wavelength puts the first wavelength in the
			// third column, under the first intensity of data rows.
			for ( int index = 0; index < waveLength.length; index ++ )
			{
				sb.append('\t');
				sb.append( pair.getSecond().format( waveLength[index]));
			}
			sb.append(System.lineSeparator());
		}

		// We have the Y axis data now

			// Spectral Data series
		Timestamp time = data.getTimestamp();
		try {
			// toDate may throw before anything is appended, so the catch can add just the one tab.
			Date storedDate = time.toDate();
			// This gives a date such as 2020-01-31 and then 13:05:09.
			sb.append(String.format("%1$tF %1$tT", storedDate));
			// The microseconds of the elapsed time, zero-padded to six digits, so 42 becomes "000042".
			sb.append(".").append(String.format("%06d",time.getElapsedTime().getNanoseconds() / 1000));
			// %tQ writes milliseconds since the epoch.
			sb.append('\t').append(String.format("%1$tQ", storedDate));
		} catch (MissingEpochException mee) {
			// without an epoch the date and epoch columns are left empty
			sb.append('\t');
		}
		final double [] intensity = (double[]) data.getNamedQuantity(1).getElements();

		// Each intensity is preceded by a tab, keeping it under the wavelength written at the same
		// index.
		for ( int index = 0; index < intensity.length; index ++ )
		{
			sb.append('\t');
			sb.append( pair.getFirst().format( intensity[index]));
		}
		sb.append(System.lineSeparator());

		byte[] input = sb.toString().getBytes();
		ByteBuffer buffer = ByteBuffer.wrap(input);
		try (FileOutputStream fos = new
		FileOutputStream( outFile, true );
		FileChannel channel = fos.getChannel()) {
			channel.write(buffer);
		}
	}

	private void close () throws IOException
	{
		if(null == writer ) return;
		
		writer.flush();
		writer.close();
	}

	private PrintWriter writer = null;
	/**
	 * The display description is the key for header credential and property lookups.
	 */
	private final String nodeName;

	private final static DateFormat timeFormat = new SimpleDateFormat ("HH:mm:ss.SSS");
	/**
	 * The "#" pattern drops the fraction, rounding half-even, so 1234.5 becomes "1234" and 1235.5
	 * becomes "1236".
	 */
	private final static DecimalFormat epochFormat = new DecimalFormat("#");

}
