/*
 * Writes incoming data groups to ASCII text files using two looping worker threads. newOutput
 * hands each group to a FileProducer, which keeps only the newest unread group, asks the DataRate
 * whether to save it, and queues accepted groups on a bounded deque. A FileConsumer drains the
 * deque oldest-first and runs a FileSaver inline for each item, which picks the target file and an
 * AsciiPeriodicWriter method by display type. Call setUpdateRules, setFormatScheme and
 * setFileHeaderInfo before startService, because the consumer and saver use rules, fileFormat and
 * header without null checks. shutdownService stops both loops and discards any queued groups.
 */
package com.ralvadex.oceanview.loader.ascii;

import com.google.common.base.Splitter;
import com.ralvadex.oceanview.dataprocessor.files.FileServiceNameTypes;
import com.ralvadex.oceanview.dataprocessor.files.PaddedFilename;
import com.ralvadex.oceanview.dataprocessor.interfaces.DataRate;
import com.ralvadex.oceanview.dataprocessor.interfaces.FileDataService;
import com.ralvadex.oceanview.dataprocessor.interfaces.FileHeaderData;
import com.ralvadex.oceanview.dataprocessor.interfaces.FileScheme;
import com.ralvadex.oceanview.driverlayer.baseclasses.Data;
import com.ralvadex.oceanview.driverlayer.constants.DisplayMethod;
import com.ralvadex.oceanview.driverlayer.data.CIEColorData;
import com.ralvadex.oceanview.driverlayer.data.PeakData;
import com.ralvadex.oceanview.driverlayer.data.PeakMetricData;
import com.ralvadex.oceanview.driverlayer.interfaces.MultiArrayDataType;
import com.ralvadex.oceanview.driverlayer.utility.DataPair;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.util.concurrent.BlockingDeque;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.ConcurrentMap;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.LinkedBlockingDeque;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.atomic.AtomicBoolean;
import java.util.logging.Level;
import java.util.logging.Logger;

import org.openide.util.Exceptions;
import org.openide.util.NbBundle;
import org.openide.util.lookup.ServiceProvider;

/**
 * This class serves as an AsciiFileWriter, implementing FileDataService for
 * ascii type formatting.
 */
@ServiceProvider(service = FileDataService.class, position = 100)
public class AsciiFileData implements FileDataService
{

	@Override
	public FileDataService copy()
	{
		// The copy starts with no update rules, format scheme or header, so the caller must set
		// them again.
		return new AsciiFileData();
	}

	@Override
	public String getExtention()
	{
		return ".txt";
	}

	@Override
	public String getFilterString()
	{
		return "txt TXT";
	}

	@Override
	public String getType(File file) throws FileNotFoundException
	{
		// Type detection from a file is not available, and every call throws.
		throw new UnsupportedOperationException("Not supported yet.");
	}

	@Override
	public String getServiceName()
	{
		return FileServiceNameTypes.getFILE_SCHEME_ASCII_HEADER();
	}

	@Override
	public void setUpdateRules(DataRate rules)
	{
		this.rules = rules;
	}

	@Override
	public DataRate getUpdateRules()
	{
		return rules;
	}

	@Override
	public void setFormatScheme(FileScheme scheme)
	{
		fileFormat = scheme;
	}

	@Override
	public FileScheme getFormatScheme()
	{
		return fileFormat;
	}

	@Override
	public void setFileHeaderInfo(FileHeaderData header)
	{
		this.header = header;
	}

	@Override
	public FileHeaderData getFileHeaderInfo()
	{
		return header;
	}

	// pass entire data array if more than one data arrived
	@Override
	public void newOutput(Data[] data)
	{
		// Data passed before startService or after shutdownService is dropped, because
		// fileProducer is null at those times.
		if (null != fileProducer)
		{
			fileProducer.addData(data);
		}
	}

	@Override
	public void startService()
	{
		// Each start gets a fresh producer, so a restarted service never picks up a group left in
		// an earlier producer.
		fileProducer = new FileProducer();
		consumeAlive = true;
		produceAlive = true;
		// shutdownService shuts both pools down together; new ones let a stopped service start
		// again.
		if (producerData.isShutdown())
		{
			producerData = Executors.newCachedThreadPool();
			execData = Executors.newCachedThreadPool();
		}

		// Both loops run on producerData so that one shutdownNow call interrupts them together.
		producerData.execute(fileProducer);
		producerData.execute(new FileConsumer());
	}

	@Override
	public void shutdownService()
	{
		// stop things
		consumeAlive = false;
		produceAlive = false;
		// shutdownNow interrupts the consumer while it is blocked in takeLast. Because
		// consumeAlive is already false, its catch stays silent and its loop ends.
		producerData.shutdownNow();

		try
		{
			// The wait is only 5 ms, so a FileSaver still writing may outlast it; that case is
			// logged, not waited for.
			if (!producerData.awaitTermination(5, TimeUnit.MILLISECONDS))
			{
				Logger.getLogger(AsciiFileData.class.getName())
						.log(Level.SEVERE, NbBundle.getMessage(AsciiFileData.class, "AsciiFileData.thread.timeout"));
			}

		} catch (InterruptedException ex)
		{
			Logger.getLogger(AsciiFileData.class.getName())
					.log(Level.SEVERE, NbBundle.getMessage(AsciiFileData.class, "AsciiFileData.thread.interrupt"), ex);
		}

		fileProducer = null;
		execData.shutdownNow();
		// Groups still in the deque are thrown away without being written.
		deque.clear(); // empty contents
	}

	/**
	 * Polls for the newest group and hands it to the deque. Groups that arrive faster than the
	 * loop polls overwrite each other in data, so only the last group of a burst is considered.
	 */
	private class FileProducer implements Runnable
	{

		@Override
		public void run()
		{
			while (produceAlive)
			{

				// check for new data
				if (true == dataAvailable.get())
				{
					Data[] group;
					// The flag is cleared even when the group is skipped, so each group is
					// considered once.
					synchronized (this)
					{
						// Reading data and clearing the flag on the same monitor that addData
						// locks means a group set between the two steps can't be lost behind a
						// cleared flag.
						group = data;
						dataAvailable.set(false);
					}
					try
					{
						// update if necessary, else move on
						rules.notifyNewEvent();
						// Every considered group counts as an event for the rate rules, and only
						// groups the rules accept are queued. A null rules throws
						// NullPointerException, which is logged, and the group is dropped.
						if (rules.shouldUpdate())
						{
							// putFirst here and takeLast in the consumer give first-in first-out
							// order. putFirst blocks while 896 groups are waiting, which stalls
							// this loop until the consumer catches up.
							deque.putFirst(group);
						}

					} catch (InterruptedException ex)
					{
						Logger.getLogger(AsciiFileData.class.getName()).log(Level.SEVERE, NbBundle.getMessage(AsciiFileData.class, "AsciiFileData.thread.interrupt"), ex);

					} catch (NullPointerException np)
					{
						Logger.getLogger(AsciiFileData.class.getName()).log(Level.SEVERE, NbBundle.getMessage(AsciiFileData.class, "AsciiFileData.thread.pointer"), np);

					}
				} // end if

				// The loop never blocks when nothing is pending, so it yields between polls.
				Thread.yield();

			}// end while

		}// end run()

		/**
		 * Runs on the caller's thread and replaces any group the loop has not yet taken.
		 */
		public synchronized void addData(Data[] group)
		{
			this.data = group;
			dataAvailable.set(true);
		}
		private Data[] data; // data to write
		private AtomicBoolean dataAvailable = new AtomicBoolean();
	}

	private class FileConsumer implements Runnable
	{

		@Override
		public void run()
		{
			while (consumeAlive)
			{

				try
				{
					Data[] group = deque.takeLast();
					for (Data data : group)
					{
						// CIE color, peak and peak-metric data are skipped and produce no file.
						if ((data instanceof CIEColorData) || (data instanceof PeakData) || (data instanceof PeakMetricData))
						{

						} else
						{
							// The file-name key is the first non-empty colon-separated part of the
							// display description, trimmed; "Spectrum : USB1" gives "Spectrum".
							Splitter colon = Splitter.on(':').omitEmptyStrings().trimResults();
							Iterable<String> tokens = colon.split(data.getDisplayDescription());
							String newDisplayDesc = null;
							for (String token : tokens)
							{
								newDisplayDesc = token;
								break;
							}
							// Makes sure the saver finds a FileParameters for this name; a new one
							// starts with single false.
							map.putIfAbsent(newDisplayDesc, new FileParameters(false));
							// The item is saved on this thread, so items are written one at a time
							// and in queue order.
							new FileSaver(data, newDisplayDesc, fileCtr).run();
						}
					}
					// fileCtr counts consumed groups and goes to getNextFile, so every item of one
					// group shares the same value.
					fileCtr += 1;

					// update completed
					rules.didUpdate();
					// The scheme's file index advances and its timestamp resets after each group,
					// even when every item was skipped.
					fileFormat.incrementFileIndex();
					fileFormat.resetTimestamp();
					Thread.yield();

				} catch (InterruptedException ex)
				{
					// shutdownService interrupts the wait after clearing consumeAlive
					if (consumeAlive)
					{
						Exceptions.printStackTrace(ex);
					}
				}
			}// end while
		}
		private int fileCtr = 0;
	}

	private class FileSaver implements Runnable
	{

		public FileSaver(Data data, String newDisplayDesc, int fileCtr)
		{
			this.data = data;
			dataName = newDisplayDesc;
			this.fileCtr = fileCtr;
		}

		@Override
		public void run()
		{
			// The entry is taken out of the map, so the next group with this name finds the unset
			// entry the consumer puts in and takes its file from a new getNextFile call.
			AsciiFileData.FileParameters fp = map.getOrDefault(dataName, new AsciiFileData.FileParameters(false));
			map.remove(dataName);
			DataPair dp = fileFormat.getNumberFormat();
			AsciiPeriodicWriter apWriter = new AsciiPeriodicWriter(data, header, dp);

			// fileFormat must be a PaddedFilename, or this cast throws.
			File file = ((PaddedFilename) fileFormat).getNextFile(dataName, fileCtr);
			// this is where we need to filter which kind of file to feed
			try
			{
				// time
				if (data.getPreferredDisplayMethod().equals(DisplayMethod.STRIP_CHART_DISPLAY))
				{
					// create new file if this is the first
					if (!fp.isSingle())
					{
						fp.setAppendFile(file);
						fp.setSingle(true);
					}

					// append to file
					apWriter.fileTimeWriteNIO(fp.appendFile);

					// multi-array data - one set of data per file
				} else if (data instanceof MultiArrayDataType)
				{
					// Multi-array data is written whole to the file from getNextFile through
					// fileWriteNIO.
					apWriter.fileWriteNIO(file);

				} else
				{
					// create new file if this is the first
					if (!fp.isSingle())
					{
						fp.setAppendFile(file);
						fp.setSingle(true);
					}

					// append to file
					apWriter.fileTimeWriteNIO(fp.appendFile);
				}

			} catch (FileNotFoundException ex)
			{
				Logger.getLogger(AsciiFileData.class.getName())
						.log(Level.SEVERE, NbBundle.getMessage(AsciiFileData.class, "AsciiFileData.file.write"), ex);

			} catch (IOException iox)
			{
				Logger.getLogger(AsciiFileData.class.getName())
						.log(Level.SEVERE, NbBundle.getMessage(AsciiFileData.class, "AsciiFileData.file.write"), iox);

			} catch (Exception ex)
			{
				// Any other failure while writing is logged, so the consumer loop goes on to the
				// next item.
				Logger.getLogger(AsciiFileData.class.getName())
						.log(Level.SEVERE, NbBundle.getMessage(AsciiFileData.class, "AsciiFileData.file.write"), ex);

			}
		}

		private Data data;
		private String dataName;
		private int fileCtr;
	}

	/**
	 * Holds per-name state: the file that time-series writes go to, and whether that file has been
	 * chosen yet.
	 */
	private class FileParameters
	{

		public FileParameters(boolean single)
		{
			this.single = single;
		}

		public void setAppendFile(File appendFile)
		{
			this.appendFile = appendFile;
		}
		private File appendFile;

		public boolean isSingle()
		{
			return single;
		}
		/**
		 * true once the append file has been set, false while a new file is still to be chosen
		 */
		public void setSingle(boolean single)
		{
			this.single = single;
		}
		private boolean single;
	}//end class FileParamters

	/**
	 * Runs the producer and consumer loops; startService replaces it after a shutdown.
	 */
	private ExecutorService producerData = Executors.newCachedThreadPool();
	private ExecutorService execData = Executors.newCachedThreadPool(); // class private
	private final BlockingDeque<Data[]> deque = new LinkedBlockingDeque<Data[]>(896);
	/**
	 * FileParameters keyed by the first description token, shared by the consumer and FileSaver.
	 */
	private final ConcurrentMap<String, FileParameters> map = new ConcurrentHashMap<String, FileParameters>();
	private FileProducer fileProducer;
	private DataRate rules;
	private FileScheme fileFormat;
	private FileHeaderData header;
	/**
	 * Declared volatile so that values set in shutdownService and startService are seen by the
	 * loop threads.
	 */
	private volatile boolean produceAlive, consumeAlive;
}//end class AsciiFileData
