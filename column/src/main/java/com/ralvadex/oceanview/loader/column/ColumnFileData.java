/*
 * Writes incoming data groups to tab-delimited text files through a two-stage pipeline. newOutput
 * hands each group to a FileProducer thread, which asks the DataRate rules whether to keep it and
 * pushes kept groups onto a bounded deque. A FileConsumer thread drains that deque oldest first,
 * sorts each group's items by kind and submits FileSaver or GroupFileSaver tasks to a one-thread
 * executor. Those tasks share fileMap, keyed by the first colon-separated token of each display
 * description, to pick one output file per name and to mark only the first save for that name as
 * the startup write. newOutput does nothing until startService runs, and shutdownService stops
 * both loops and drops queued groups and saves not yet started.
 */
package com.ralvadex.oceanview.loader.column;

import com.google.common.base.Splitter;
import com.ralvadex.oceanview.dataprocessor.files.FileServiceNameTypes;
import com.ralvadex.oceanview.dataprocessor.interfaces.DataRate;
import com.ralvadex.oceanview.dataprocessor.interfaces.FileDataService;
import com.ralvadex.oceanview.dataprocessor.interfaces.FileHeaderData;
import com.ralvadex.oceanview.dataprocessor.interfaces.FileScheme;
import com.ralvadex.oceanview.driverlayer.baseclasses.Data;
import com.ralvadex.oceanview.driverlayer.constants.DisplayMethod;
import com.ralvadex.oceanview.driverlayer.data.CIEColorData;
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
 * Registered in the NetBeans lookup as a FileDataService; position orders it among the other
 * registered providers.
 */
@ServiceProvider(service = FileDataService.class, position = 300)
public class ColumnFileData implements FileDataService
{

    @Override
    public String getServiceName()
    {
        return FileServiceNameTypes.getFILE_SCHEME_TIME_SERIES();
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

    /**
     * this would be from trying to figure out what type of file, not 
     * necessary for exporting data
     * 
     * @param file
     * @return
     * @throws java.io.FileNotFoundException
     */
    @Override
    public String getType(File file) throws FileNotFoundException
    {
        throw new UnsupportedOperationException("Not supported yet.");
    }

    @Override
    public void setUpdateRules(DataRate rules)
    {
        this.rules = rules;
    }

    @Override
    public DataRate getUpdateRules()
    {
        return this.rules;
    }

    @Override
    public void setFormatScheme(FileScheme format)
    {
        this.fileFormat = format;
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
        return this.header;
    }

    @Override
    public void newOutput(Data[] group)
    {
        // hold keeps this null check and the hand-off together. Before startService, or after
        // shutdownService, fileProducer is null and the group is dropped.
        synchronized (hold)
        {
            if (null != fileProducer)
            {
                // addData keeps only the newest group, so a group the producer thread has not yet
                // picked up is replaced by the next one.
                fileProducer.addData(group);
            }
        }
    }

    @Override
    public FileDataService copy()
    {
        // The copy gets none of this instance's rules, format scheme, header or file map; they
        // stay null or empty until set.
        ColumnFileData cleanDataFileService = new ColumnFileData();

        return cleanDataFileService;
    }

    @Override
    public void startService()
    {
        // A fresh producer starts with no pending group, so nothing left in an earlier producer is
        // written again.
        fileProducer = new FileProducer();

        // The flags must be true before the threads start, or both loops would exit on their first
        // check after a shutdown.
        consumeAlive = true;
        produceAlive = true;
        // shutdownService shuts both pools down together; new ones let a stopped service start
        // again.
        if (producerData.isShutdown())
        {
            producerData = Executors.newCachedThreadPool();
            execData = Executors.newFixedThreadPool(1);
        }
        // The cached pool gives each loop its own thread, so producer and consumer run at the same
        // time while execData stays free for the file writes.
        producerData.execute(fileProducer);
        producerData.execute(new FileConsumer());
    }

    @Override
    public void shutdownService()
    {
        // The consumer only rechecks its flag after takeLast returns or is interrupted, so the
        // loop threads are interrupted below to let it leave its loop.
        consumeAlive = false;
        produceAlive = false;
        // Both executors are shut down here; startService makes new ones.
        producerData.shutdownNow();
        try
        {
            if (!producerData.awaitTermination(5, TimeUnit.MILLISECONDS))
            {
                Logger.getLogger(ColumnFileData.class.getName()).log(Level.SEVERE, NbBundle.getMessage(ColumnFileData.class, "ColumnFileData.thread.timeout"));
            }
        } catch (InterruptedException ex)
        {
            Logger.getLogger(ColumnFileData.class.getName()).log(Level.SEVERE, NbBundle.getMessage(ColumnFileData.class, "ColumnFileData.thread.interrupt"), ex);
        }
        fileProducer=null;
        // Saves not yet started are discarded and a running one is interrupted.
        execData.shutdownNow();

        // Groups still waiting are dropped so a restart begins with an empty deque.
        deque.clear();
    }

    private class FileProducer implements Runnable
    {

        @Override
        public void run()
        {
            while (produceAlive)
            {
                if (true == dataAvailable.get())
                {
                    // Clearing the flag before reading data means an addData call that lands
                    // meanwhile sets it again, so that group is seen on a later pass.
                    dataAvailable.set(false);
                    try
                    {
                        // Every group counts as an event, but only those shouldUpdate accepts are
                        // queued. With no rules set, the NullPointerException below is logged and
                        // the group is skipped.
                        rules.notifyNewEvent();
                        if (rules.shouldUpdate())
                        {
                            // Groups go in at the front and the consumer takes from the back,
                            // giving first-in, first-out order; this blocks while the deque is
                            // full.
                            deque.putFirst(data);
                        }

                    } catch (InterruptedException ex)
                    {
                        Logger.getLogger(ColumnFileData.class.getName()).log(Level.SEVERE, NbBundle.getMessage(ColumnFileData.class, "ColumnFileData.thread.interrupt"), ex);
                    } catch (NullPointerException np)
                    {
                        Logger.getLogger(ColumnFileData.class.getName()).log(Level.SEVERE, NbBundle.getMessage(ColumnFileData.class, "ColumnFileData.thread.pointer"), np);
                    }

                }
                // The loop polls the flag without blocking, yielding between passes.
                Thread.yield();
            }

        }

        public synchronized void addData(Data[] csdata)
        {
            // data is assigned before the flag is raised, so the producer never sees the flag
            // without a group in place.
            this.data = csdata;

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
            while (consumeAlive)
            {
                try
                {

                    BlockingDeque<Data> arrayQue = new LinkedBlockingDeque<>();
                    BlockingDeque<Data> cohesiveQue = new LinkedBlockingDeque<>();
                    Splitter colon = Splitter.on(':').omitEmptyStrings().trimResults();

                    // Blocks until a group is queued; the interrupt from shutdownService ends the
                    // wait.
                    Data[] group = deque.takeLast();

                    //this breakes out the different data types types neds
                    //to write files differently timeseries/fixed 
                    for (Data datem : group)
                    {
                        // CIEColorData items are not written by this service.
                        if (!(datem instanceof CIEColorData))
                        {
                            if (datem instanceof MultiArrayDataType)
                            {
                                // putFirst reverses the group's order, so the arrays built from
                                // these queues list items last to first; n[0] below is the last
                                // qualifying item in the group.
                                arrayQue.putFirst(datem);
                            } else
                            {
                                cohesiveQue.putFirst(datem);
                            }
                        }
                    }
                    if (!arrayQue.isEmpty())
                    {
                        Data[] n = arrayQue.toArray(new Data[arrayQue.size()]);
                        //process all in this group of the same type

                        for (Data data : n)
                        {
                            //ONLY PROCESS FIRST ELEMENT
                            Iterable<String> tokens = colon.split(data.getDisplayDescription());
                            // Keeps only the first colon-separated token, trimmed, with empty
                            // pieces skipped: "Spectrum A : Dev 1" becomes "Spectrum A". A
                            // description with no non-empty token is left unchanged.
                            for (String token : tokens)
                            {
                                data.setDisplayDescription(token);
                                break;
                            }

                            //create map element if needed. set isSingle to false
                            //spawn file saver
                            fileMap.putIfAbsent(data.getDisplayDescription(), new FileParameters(false, true));
                            // putIfAbsent keeps an existing entry, so the file choice and startup
                            // flag carry over from earlier groups; a new entry starts with single
                            // false and serviceStarted true.
                            execData.submit(new FileSaver(data));
                        }

                    }

                    if (!cohesiveQue.isEmpty())
                    {
                        Data[] n = cohesiveQue.toArray(new Data[cohesiveQue.size()]);
                        // If n[0] is neither cohesive nor drawn as peak marks, each item gets its
                        // own file; otherwise all items are written together as one row under
                        // n[0]'s name.
                        if (!n[0].isCohesive() && (n[0].getPreferredDisplayMethod() != DisplayMethod.PEAK_MARKS))
                        {
                            for (Data data : n)
                            {
                                //ONLY PROCESS FIRST ELEMENT
                                Iterable<String> tokens = colon.split(data.getDisplayDescription());
                                for (String token : tokens)
                                {
                                    data.setDisplayDescription(token);
                                    break;
                                }

                                //create map element if needed. set isSingle to false
                                //spawn file saver
                                fileMap.putIfAbsent(data.getDisplayDescription(), new FileParameters(false, true));
                                execData.submit(new FileSaver(data));
                            }
                        } else
                        {
                            Iterable<String> tokens = colon.split(n[0].getDisplayDescription());
                            for (String token : tokens)
                            {
                                n[0].setDisplayDescription(token);
                                break;
                            }

                            fileMap.putIfAbsent(n[0].getDisplayDescription(), new FileParameters(false, true));
                            execData.submit(new GroupFileSaver(n));
                        }

                    }
                    // Both calls run once per consumed group, even when every item in it was
                    // skipped.
                    rules.didUpdate();

                    fileFormat.incrementFileIndex();
                    Thread.yield();
                } catch (InterruptedException ex)
                {
                    // The loop goes on after an interrupt as long as consumeAlive is true;
                    // shutdownService interrupts the wait after clearing it.
                    if (consumeAlive)
                    {
                        Exceptions.printStackTrace(ex);
                    }
                }
            }
        }
    }

    private class FileSaver implements Runnable
    {

        private Data data;

        public FileSaver(Data data)
        {
            this.data = data;
        }

        @Override
        public void run()
        {
            // The consumer has already cut the description to its first token, so this normally
            // leaves it unchanged.
            Splitter colon = Splitter.on(':').omitEmptyStrings().trimResults();

            Iterable<String> tokens = colon.split(data.getDisplayDescription());
            for (String token : tokens)
            {
                data.setDisplayDescription(token);
                break;
            }

            String dataName = data.getDisplayDescription();
            // Without an entry, a fresh FileParameters is used that is not stored, so its state is
            // lost after this save.
            FileParameters fp = fileMap.getOrDefault(dataName, new FileParameters(false,true));
            // appnd is true only on the first save for a name and false after, and is passed as
            // the writer's second argument.
            boolean appnd=fp.serviceStarted;
                    
            fp.setServiceStarted(false);
            //true Append, pass this in flag header

            DataPair dp = fileFormat.getNumberFormat();
            ColumnPeriodicWriter rawWriter = new ColumnPeriodicWriter(data, header, dp);

            // A file is requested on every save, but only the first save for a name stores it;
            // later saves reuse appendFile.
            File file = fileFormat.getNextFile(dataName);

            try
            {
                // execData has one thread, so saves run one at a time in submit order and never
                // touch the same FileParameters together.
                if (!fp.isSingle())
                {
                    fp.setAppendFile(file);
                    fp.setSingle(true);

                }
                // Strip-chart items and other items without multiple arrays use the time-series
                // writer; the rest use the column writer.
                if (data.getPreferredDisplayMethod().equals(DisplayMethod.STRIP_CHART_DISPLAY))
                {
                    rawWriter.fileTimeWriteNIO(fp.appendFile, appnd);
                } else
                {
                    if (data instanceof MultiArrayDataType)
                    {
                        rawWriter.fileColumnWriteNIO(fp.appendFile, appnd);
                    } else
                    {
                        rawWriter.fileTimeWriteNIO(fp.appendFile, appnd);
                    }
                }
            } catch (FileNotFoundException ex)
            {
                Logger.getLogger(ColumnFileData.class.getName()).log(Level.SEVERE, NbBundle.getMessage(ColumnFileData.class, "ColumnFileData.file.write"), ex);
            } catch (IOException iox)
            {
            Logger.getLogger(ColumnFileData.class.getName()).log(Level.SEVERE, NbBundle.getMessage(ColumnFileData.class, "ColumnFileData.file.write"),iox);
            }

        }
    }

    private class GroupFileSaver implements Runnable
    {

        private final Data[] data;

        public GroupFileSaver(Data[] data)
        {
            this.data = data;
        }

        @Override
        public void run()
        {

            Splitter colon = Splitter.on(':').omitEmptyStrings().trimResults();

            Iterable<String> tokens = colon.split(data[0].getDisplayDescription());
            for (String token : tokens)
            {
                data[0].setDisplayDescription(token);
                break;
            }

            String dataName = data[0].getDisplayDescription();
            FileParameters fp = fileMap.getOrDefault(dataName, new FileParameters(false, true));
            boolean appnd = fp.serviceStarted;
            fp.setServiceStarted(false);
            
            //true Append, pass this in flag header
            DataPair dp = fileFormat.getNumberFormat();
            ColumnGroupFileWriter rawWriter = new ColumnGroupFileWriter(data, header, dp);

            File file = fileFormat.getNextFile(dataName);

            try
            {
                if (!fp.isSingle())
                {
                    fp.setAppendFile(file);
                    fp.setSingle(true);
                }

                // On the first save for this name appnd is true, which makes the writer put the
                // header before the data row.
                rawWriter.fileTimeWriteNIO(fp.appendFile, appnd);

            } catch (FileNotFoundException ex)
            {
                Logger.getLogger(ColumnFileData.class.getName()).log(Level.SEVERE, NbBundle.getMessage(ColumnFileData.class, "ColumnFileData.file.write"), ex);
            }

        }
    }

    /**
     * Keyed by truncated display description. Entries are never removed, even by shutdownService,
     * so after a restart saves keep appending to the same files with appnd false.
     */
    private final ConcurrentMap<String,FileParameters> fileMap = new ConcurrentHashMap<>();

    private final class FileParameters
    {

        private File appendFile;
        /**
         * single becomes true once appendFile holds the file chosen on the first save.
         */
        private boolean single;
        /**
         * serviceStarted is true until the first save for the name reads it and clears it.
         */
        private boolean serviceStarted;

        public FileParameters(boolean single, boolean serviceStarted)
        {
            this.single = single;
            this.serviceStarted=serviceStarted;
        }

        public void setAppendFile(File appendFile)
        {
            this.appendFile = appendFile;
        }

        public boolean isSingle()
        {
            return single;
        }

        public boolean isServiceStarted()
        {
            return serviceStarted;
        }

        public void setServiceStarted(boolean serviceStarted)
        {
            this.serviceStarted = serviceStarted;
        }
        
        public void setSingle(boolean single)
        {
            this.single = single;
        }
    }

    private FileProducer fileProducer;
    protected ExecutorService producerData = Executors.newCachedThreadPool();
    /**
     * One thread, so all file writes happen in the order they were submitted.
     */
    protected ExecutorService execData = Executors.newFixedThreadPool(1);
    /**
     * Bounded, so a slow consumer makes the producer block rather than grow the queue.
     */
    protected final BlockingDeque<Data[]> deque = new LinkedBlockingDeque<>(896);

    protected DataRate rules;
    protected FileScheme fileFormat;
    protected FileHeaderData header;
    /**
     * volatile so the loop threads see the false written by shutdownService.
     */
    protected volatile boolean produceAlive;
    protected volatile boolean consumeAlive;
    protected final Object hold = new Object();

}
