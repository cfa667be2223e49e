/*
 * Streams groups of Data to JSON files on background threads. newOutput hands each group to a
 * FileProducer, which keeps only the latest unread group and, when the DataRate allows, queues it
 * at the front of a bounded deque. A FileConsumer takes groups from the back in arrival order and
 * submits one FileSaver per eligible item to a second pool, stamping each with the group's
 * counter. FileSaver asks the FileScheme for the target file and leaves the writing to
 * JsonPeriodicWriter. The worker threads dereference the rules, scheme and header fields, so those
 * need setting before startService.
 */
package com.ralvadex.oceanview.loader.json;

import com.ralvadex.oceanview.dataprocessor.files.FileServiceNameTypes;
import com.ralvadex.oceanview.dataprocessor.interfaces.DataRate;
import com.ralvadex.oceanview.dataprocessor.interfaces.FileDataService;
import com.ralvadex.oceanview.dataprocessor.interfaces.FileHeaderData;
import com.ralvadex.oceanview.dataprocessor.interfaces.FileScheme;
import com.ralvadex.oceanview.driverlayer.baseclasses.Data;
import com.ralvadex.oceanview.driverlayer.data.CIEColorData;
import com.ralvadex.oceanview.driverlayer.data.PeakData;
import com.ralvadex.oceanview.driverlayer.data.PeakMetricData;
import com.ralvadex.oceanview.driverlayer.data.SnRIGroupData;
import com.ralvadex.oceanview.driverlayer.interfaces.MultiArrayDataType;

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
 * Registered through the NetBeans lookup as a FileDataService, where position orders it among
 * other providers.
 */
@ServiceProvider(service = FileDataService.class, position = 400)
public class JsonFileData implements FileDataService {

    /**
     * Return a new copy of this object.
     *
     */
    @Override
    public FileDataService copy()
        {return new JsonFileData();}

    @Override
    public String getExtention()
        {return ".rmn";}

    @Override
    public String getFilterString()
        {return "rmn RMN";}

    @Override
    public String getType(File file) throws FileNotFoundException {
        throw new UnsupportedOperationException("Not supported yet.");
    }

    @Override
    public String getServiceName()
        {return FileServiceNameTypes.getFILE_SCHEME_JSON_FORMAT();}

    @Override
    public void setUpdateRules(DataRate rules)
        {this.rules = rules;}

    @Override
    public DataRate getUpdateRules()
        {return rules;}

    @Override
    public void setFormatScheme(FileScheme scheme)
        {fileFormat = scheme;}

    @Override
    public FileScheme getFormatScheme()
        {return fileFormat;}

    @Override
    public void setFileHeaderInfo(FileHeaderData header)
        {this.header = header;}

    @Override
    public FileHeaderData getFileHeaderInfo()
        {return header;}

    @Override
    public void newOutput(Data[] group)
    {
        // Ignore data that arrives while the service is not running.
        if (null != fileProducer)
            fileProducer.addData(group);
    }

    @Override
    public void startService()
    {
        // A fresh producer on each start means no group left from an earlier run is pending.
        fileProducer = new FileProducer();
        consumeAlive = true;
        produceAlive = true;
        // shutdownService shuts both pools down together; new ones let a stopped service start
        // again.
        if (producerData.isShutdown()) {
            producerData = Executors.newCachedThreadPool();
            execData = Executors.newCachedThreadPool();
        }
        // Both loops run on producerData, so one shutdownNow there interrupts both; the new
        // FileConsumer also restarts fileCtr at 0.
        producerData.execute(fileProducer);
        producerData.execute(new FileConsumer());
    }

    @Override
    public void shutdownService()
    {
        consumeAlive = false;
        produceAlive = false;

        // shutdownNow interrupts a consumer blocked in takeLast and a producer blocked in putFirst
        // on a full deque, and the cleared flags keep either loop from running again.
        producerData.shutdownNow();

        try {
            // Waits only 5 ms; a timeout is logged and shutdown carries on regardless.
            if (!producerData.awaitTermination(5, TimeUnit.MILLISECONDS))
                Logger.getLogger(JsonFileData.class.getName()).log(Level.SEVERE, NbBundle.getMessage(JsonFileData.class, "JsonFileData.thread.timeout"));
        }
        catch (InterruptedException ex) {
            Logger.getLogger(JsonFileData.class.getName()).
                    log(Level.SEVERE, NbBundle.getMessage(JsonFileData.class, "JsonFileData.thread.interrupt"), ex);
        }

        // Cleared only after the producer pool is stopped; from here on newOutput drops incoming
        // groups.
        fileProducer = null;
        // FileSaver tasks not yet started are discarded and running ones are interrupted.
        execData.shutdownNow();
        // Groups queued but never consumed are discarded, so a restart begins with an empty deque.
        deque.clear();
    }

    /**
     * Lets newOutput callers only store a reference, while this loop does the rate test and the
     * possibly blocking enqueue on its own thread.
     */
    private class FileProducer implements Runnable
    {
        @Override
        public void run()
        {
            // Busy-polls with Thread.yield instead of waiting, so it keeps a thread active while
            // running.
            while (produceAlive)
            {
                if (dataAvailable.getAndSet(false))
                {
                    try {
                        // Every group read counts as an event for the DataRate, even when
                        // shouldUpdate then rejects it.
                        rules.notifyNewEvent();
                        // putFirst here with takeLast in the consumer gives first-in first-out
                        // order: groups A then B become [B, A] and A is written first; putFirst
                        // blocks once MAX_FILE_DEPTH groups wait.
                        if (rules.shouldUpdate())
                        deque.putFirst(data);
                        // The flag was cleared on reading, whether or not the group is queued.
                    }
                    catch (InterruptedException ex) {
                        Logger.getLogger(JsonFileData.class.getName()).
                                log(Level.SEVERE, NbBundle.getMessage(JsonFileData.class, "JsonFileData.thread.interrupt"), ex);
                    }
                    catch (NullPointerException np)
                    {
                        // Reached when rules is unset or the stored group is null, which
                        // LinkedBlockingDeque rejects; that group is dropped and polling
                        // continues.
                        Logger.getLogger(JsonFileData.class.getName()).
                                log(Level.SEVERE, NbBundle.getMessage(JsonFileData.class, "JsonFileData.thread.pointer"), np);
                    }
                }

                Thread.yield();
            }
        }

        /**
         * Overwrites any group the loop has not read yet, so if two groups arrive between polls
         * only the second is handled.
         */
        public synchronized void addData(Data[] group)
        {
            data = group;
            dataAvailable.set(true);
        }

        private AtomicBoolean dataAvailable = new AtomicBoolean();
        private Data[] data;
    }

    private class FileConsumer implements Runnable
    {
        @Override
        public void run()
        {
            while (consumeAlive) {
                try {
                    Data[] group = deque.takeLast();
                    // Color and peak results are skipped; every other item gets its own saver, and
                    // all of them share this group's fileCtr.
                    for (Data data : group)
                        if (!(data instanceof CIEColorData)
                         && !(data instanceof PeakData)
                         && !(data instanceof PeakMetricData))
                    {
                        // The first item seen with a given description creates its entry; later
                        // ones keep the existing entry.
                        map.putIfAbsent(data.getDisplayDescription(), new FileParameters(false, true));
                        execData.submit(new FileSaver(data, fileCtr));
                    }

                    // The counter and the scheme's file index advance once per group, even if
                    // every item was filtered out: the first group consumed uses 0, the next 1.
                    ++fileCtr;
                    rules.didUpdate();
                    fileFormat.incrementFileIndex();

                    Thread.yield();
                } catch (InterruptedException ex) {
                    // shutdownService interrupts the wait after clearing consumeAlive
                    if (consumeAlive) {
                        Exceptions.printStackTrace(ex);
                    }
                }
            }
        }

        /**
         * Starts at 0 for each FileConsumer, hence on each startService.
         */
        private int fileCtr;
    }

    /**
     * Runs on execData, so saves may finish in any order; fileCtr carries the group's position
     * instead.
     */
    private class FileSaver implements Runnable
    {
        public FileSaver(Data data, int fileCtr)
        {
            this.data = data;
            this.fileCtr = fileCtr;
        }

        @Override
        public void run()
        {
            String dataName = data.getDisplayDescription();

            // Falls back to an unshared default when no entry exists, in which case the flag
            // change below affects nothing stored.
            FileParameters fp = map.getOrDefault(dataName, new FileParameters(false, true));
            fp.setServiceStarted(false);

            JsonPeriodicWriter apWriter = new JsonPeriodicWriter(data, header);
            // The file is requested from the scheme even when the type check below skips writing.
            File file = fileFormat.getNextFile(dataName, fileCtr);
            try {
                // Only multi-array and SnRI group data are written; other types produce no file.
                if (data instanceof MultiArrayDataType || data instanceof SnRIGroupData)
                   apWriter.fileWrite(file);
            }
            catch (FileNotFoundException ex) {
                // Write errors are logged per item and do not stop other saves.
                Logger.getLogger(JsonFileData.class.getName()).
                        log(Level.SEVERE, NbBundle.getMessage(JsonFileData.class, "JsonFileData.file.write"), ex);
            }
            catch (IOException iox) {
                Logger.getLogger(JsonFileData.class.getName()).
                        log(Level.SEVERE, NbBundle.getMessage(JsonFileData.class, "JsonFileData.file.write"), iox);
            }
        }

        private Data data;
        private int fileCtr;
    }

    /**
     * This object contains information needed by the Runnable class
     * to perform a desired task.
     */
    private class FileParameters
    {
        public FileParameters(boolean single, boolean serviceStarted)
        {
            this.single = single;
            this.serviceStarted = serviceStarted;
        }

        public void setAppendFile(File appendFile)
            {this.appendFile = appendFile;}

        public boolean isSingle()
            {return single;}

        public void setSingle(boolean single)
            {this.single = single;}

        public boolean isServiceStarted()
            {return serviceStarted;}

        public void setServiceStarted(boolean serviceStarted)
            {this.serviceStarted = serviceStarted;}

        private File appendFile;
        private boolean single;
        private boolean serviceStarted;
    }

    /**
     * Runs the producer and consumer loops; startService replaces it after a shutdown.
     */
    private ExecutorService producerData = Executors.newCachedThreadPool();
    /**
     * Runs the FileSaver tasks, one per saved item.
     */
    private ExecutorService execData = Executors.newCachedThreadPool();
    /**
     * Holds at most MAX_FILE_DEPTH groups; the producer adds at the front and the consumer removes
     * from the back.
     */
    private final BlockingDeque<Data[]> deque = new LinkedBlockingDeque<>(MAX_FILE_DEPTH);

    /**
     * Per-description parameters keyed by getDisplayDescription, shared by the consumer and saver
     * threads.
     */
    private final ConcurrentMap<String, FileParameters> map = new ConcurrentHashMap<>();

    private FileProducer fileProducer;
    private DataRate rules;
    private FileScheme fileFormat;
    private FileHeaderData header;

    /**
     * volatile so the loops on pool threads see shutdownService clearing them.
     */
    private volatile boolean produceAlive;
    private volatile boolean consumeAlive;

    private static final int MAX_FILE_DEPTH = 896;
}
