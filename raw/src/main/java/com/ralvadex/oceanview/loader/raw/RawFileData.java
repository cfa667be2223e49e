/*
 * Saves streamed measurement data to plain-text files as a pluggable file service. Callers pass
 * each new Data group to newOutput; a producer thread keeps only the latest group and, when the
 * DataRate rules allow, pushes it onto a bounded deque. A consumer thread takes groups in arrival
 * order and submits writer tasks to a second pool: one per item, or one per group for peak marks.
 * The FileScheme supplies file names, number formatting and the running file index, and a map of
 * per-name FileParameters picks the file each name appends to. The rules and scheme need to be set
 * before startService, and shutdownService stops every thread and empties the queue.
 */
package com.ralvadex.oceanview.loader.raw;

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
import java.util.Iterator;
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
 * Registered as a FileDataService with lookup position 200, so the platform lookup can find it
 * among other file services.
 */
@ServiceProvider(service = FileDataService.class, position = 200)
public class RawFileData implements FileDataService {

    @Override
    public FileDataService copy() {
        // The copy starts with no rules, scheme or header, so they have to be set again before it
        // is started.
        return new RawFileData();
    }

    @Override
    public String getExtention() {
        return ".txt";
    }

    @Override
    public String getFilterString() {
        return "txt TXT";
    }

    @Override
    public String getType(File file) throws FileNotFoundException {
        throw new UnsupportedOperationException("Not supported yet.");
    }

    @Override
    public String getServiceName() {
        return FileServiceNameTypes.getFILE_SCHEME_ASCII_PLAIN();
    }

    @Override
    public void setUpdateRules(DataRate rules) {
        this.rules = rules;
    }

    @Override
    public DataRate getUpdateRules() {
        return rules;
    }

    @Override
    public void setFormatScheme(FileScheme scheme) {
        fileFormat = scheme;
    }

    @Override
    public FileScheme getFormatScheme() {
        return fileFormat;
    }

    @Override
    public void setFileHeaderInfo(FileHeaderData header) {
        this.header = header;
    }

    @Override
    public FileHeaderData getFileHeaderInfo() {
        return header;
    }

    @Override
    public void newOutput(Data[] group) {
        if (null != fileProducer) {
            // The array is cloned so later changes to the caller's array don't alter the queued
            // group, though the Data objects inside are shared. Before startService or after
            // shutdownService the group is dropped.
            fileProducer.addData(group.clone());
        }
    }

    @Override
    public void startService() {
        // The flags are raised before the tasks are submitted; otherwise both loops could see
        // false and return at once.
        fileProducer = new FileProducer();
        consumeAlive = true;
        produceAlive = true;
        // shutdownService shuts both pools down together; new ones let a stopped service start
        // again.
        if (producerData.isShutdown()) {
            producerData = Executors.newCachedThreadPool();
            execData = Executors.newCachedThreadPool();
        }
        // The producer and consumer loop forever, so each takes one thread of the cached pool for
        // as long as the service runs.
        producerData.execute(fileProducer);
        producerData.execute(new FileConsumer());
    }

    @Override
    public void shutdownService() {
        // Clearing the flags first means that when shutdownNow interrupts a thread blocked in
        // putFirst or takeLast, its loop test fails and it exits instead of waiting again.
        consumeAlive = false;
        produceAlive = false;
        producerData.shutdownNow();
        try {
            // The wait is only 5 ms, so a thread still inside a file write is only logged here,
            // not waited for.
            if (!producerData.awaitTermination(5, TimeUnit.MILLISECONDS)) {
                Logger.getLogger(RawFileData.class.getName()).log(Level.SEVERE, NbBundle.getMessage(RawFileData.class, "RawFileData.thread.timeout"));
            }
        } catch (InterruptedException ex) {
            Logger.getLogger(RawFileData.class.getName()).log(Level.SEVERE, NbBundle.getMessage(RawFileData.class, "RawFileData.thread.interrupt"), ex);
        }
        fileProducer = null;
        // Writer tasks still queued or running are interrupted and discarded, so groups taken from
        // the deque but not yet written may never reach disk.
        execData.shutdownNow();
        // The map is not cleared, so after a restart each name keeps appending to the file it
        // first chose.
        deque.clear();
    }

    /**
     * Acts as a latest-value slot: addData overwrites any group the loop has not yet handled, so
     * groups arriving faster than the loop runs are skipped, not queued.
     */
    private class FileProducer implements Runnable {

        private Data[] data;
        /**
         * Set by addData and cleared by the loop only after the group it read has been handled.
         */
        private AtomicBoolean dataAvailable = new AtomicBoolean();

        @Override
        public void run() {
            while (produceAlive) {
                if (true == dataAvailable.get()) {
                    Data[] current;
                    synchronized (this) {
                        // The group is copied under the lock so the rest of the pass works on one
                        // consistent reference while addData may replace the field.
                        current = data;
                    }
                    try {
                        // Each group counts as an event for the rules, even when shouldUpdate then
                        // skips it.
                        rules.notifyNewEvent();
                        if (rules.shouldUpdate()) {
                            // putFirst blocks once 896 groups are waiting; meanwhile newOutput
                            // keeps overwriting the slot, so only the newest group is queued when
                            // space frees.
                            deque.putFirst(current);
                        }
                        synchronized (this) {
                            // If addData replaced the group during this pass (data != current),
                            // the flag stays set so the newer group is handled on the next pass. A
                            // null rules throws NullPointerException before this point, and the
                            // flag also stays set.
                            if (data == current) {
                                dataAvailable.set(false);
                            }
                        }
                    } catch (InterruptedException ex) {
                        Logger.getLogger(RawFileData.class.getName()).log(Level.SEVERE, NbBundle.getMessage(RawFileData.class, "RawFileData.thread.interrupt"), ex);
                    } catch (NullPointerException np) {
                        Logger.getLogger(RawFileData.class.getName()).log(Level.SEVERE, NbBundle.getMessage(RawFileData.class, "RawFileData.thread.pointer"), np);
                    }
                }
                // The loop polls instead of blocking, so yielding keeps it from holding the CPU
                // while no data is pending.
                Thread.yield();
            }
        }

        public synchronized void addData(Data[] group) {
            data = group;
            dataAvailable.set(true);
        }
    }

    /**
     * Runs on one thread, so fileCtr needs no locking. Each new consumer starts its counter at
     * zero again.
     */
    private class FileConsumer implements Runnable {

        private int fileCtr;
        
        public FileConsumer() {
            
            fileCtr = 0;
        }

        @Override
        public void run() {
            while (consumeAlive) {
                try {
                    Data[] group = deque.takeLast();
                    // group[0] has to exist, so an empty group would throw here.
                    if (group[0].getPreferredDisplayMethod() == DisplayMethod.PEAK_MARKS) {
                        // The entry is registered before the task is submitted, so the saver finds
                        // this shared instance instead of a private default.
                        map.putIfAbsent(group[0].getDisplayDescription(), new FileParameters(false));
                        execData.submit(new GroupFileSaver(group, fileCtr));
                    } else {
                        for (Data data : group) {
                            if (!(data instanceof CIEColorData)) {
                                // Use the first colon-separated token as the description.
                                Splitter colon = Splitter.on(':').omitEmptyStrings().trimResults();

                                Iterable<String> tokens = colon.split(data.getDisplayDescription());
                                Iterator iterator = tokens.iterator();

                                // With a description like "Spectrum: A" the first token "Spectrum"
                                // becomes the description. An empty or colon-only description
                                // gives no token and stays as it was.
                                if (iterator.hasNext()) {
                                    String token = (String) iterator.next();
                                    data.setDisplayDescription(token);
                                }
                                map.putIfAbsent(data.getDisplayDescription(), new FileParameters(false));
                                // Every item of the group gets the same fileCtr, so their file
                                // names share one index.
                                execData.submit(new FileSaver(data, fileCtr));
                            }
                        }
                    }
                    // The counter, the rules and the scheme's file index all advance once per
                    // group taken, whether or not any saver was submitted.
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
    }

    /**
     * Writes one Data item, holding the name's FileParameters lock so writes for the same name
     * never overlap.
     */
    private class FileSaver implements Runnable {

        private final Data data;
        private int fileCtr;

        public FileSaver(Data sourceData, int fileCtr) {
            this.data = sourceData;
            this.fileCtr = fileCtr;
        }

        @Override
        public void run() {
            String dataName = data.getDisplayDescription();
            // The default is only used if no entry exists; a fresh default is not stored, so it is
            // not shared with other tasks.
            FileParameters fp = map.getOrDefault(dataName, new FileParameters(false));
            DataPair dp = fileFormat.getNumberFormat();
            RawPeriodicWriter rawWriter = new RawPeriodicWriter(data, dp);
            // A file name is computed every time, but append modes only use it on the first write
            // for this name.
            File file = fileFormat.getNextFile(dataName, fileCtr);
            synchronized (fp) {
                try {
                    // A strip chart goes to one file fixed on its first write, and later rows
                    // append to it. Example: the first write sets appendFile and single=true; the
                    // second skips this block and reuses that file.
                    if(data.getPreferredDisplayMethod().equals(DisplayMethod.STRIP_CHART_DISPLAY)){
                        if(!fp.isSingle()){
                            fp.setAppendFile(file);
                            fp.setSingle(true);
                        }
                        rawWriter.fileTimeWriteNIO(fp.appendFile);
                    }else if(data instanceof MultiArrayDataType){
                        // Multi-array data gets its own file per group, named from dataName and
                        // fileCtr.
                        rawWriter.fileWriteNIO(file);
                    }else{
                       if(!fp.isSingle()){
                            fp.setAppendFile(file);
                            fp.setSingle(true);
                        }
                        rawWriter.fileTimeWriteNIO(fp.appendFile); 
                    }
                } catch (FileNotFoundException ex) {
                    Logger.getLogger(RawFileData.class.getName()).log(Level.SEVERE, NbBundle.getMessage(RawFileData.class, "RawFileData.file.write"), ex);
                }
            }
        }
    }

    /**
     * Writes a whole peak-marks group to one appended file keyed by the first item's description.
     */
    private class GroupFileSaver implements Runnable {

        private final Data[] data;
        private int fileCtr;

        public GroupFileSaver(Data[] groupData, int fileCtr) {
            this.data = groupData;
            this.fileCtr = fileCtr;
        }

        @Override
        public void run() {
            String dataName = data[0].getDisplayDescription();
            FileParameters fp = map.getOrDefault(dataName, new FileParameters(false));
            DataPair dp = fileFormat.getNumberFormat();
            RawGroupFileWriter rawWriter = new RawGroupFileWriter(data, dp);
            File file = fileFormat.getNextFile(dataName, fileCtr);
            synchronized (fp) {
                try {
                    // The first group for this name fixes the file; later groups append to it.
                    if(!fp.isSingle()){
                        fp.setAppendFile(file);
                        fp.setSingle(true);
                    }
                        rawWriter.fileTimeWriteNIO(fp.appendFile);
                } catch (FileNotFoundException ex) {
                    Logger.getLogger(RawFileData.class.getName()).log(Level.SEVERE, NbBundle.getMessage(RawFileData.class, "RawFileData.file.write"), ex);
                }
            }
        }
    }

    /**
     * Per-name write state: single records whether appendFile has been chosen. The instance is
     * also the lock that orders writes for that name.
     */
    private class FileParameters {

        private File appendFile;
        private boolean single;

        public FileParameters(boolean single) {
            this.single = single;
        }

        public void setAppendFile(File appendFile) {
            this.appendFile = appendFile;
        }

        public boolean isSingle() {
            return single;
        }

        public void setSingle(boolean single) {
            this.single = single;
        }
    }

    /**
     * Keyed by display description after colon trimming. putIfAbsent keeps one FileParameters per
     * name for the life of this service object.
     */
    private final ConcurrentMap<String, FileParameters> map = new ConcurrentHashMap<>();

    /**
     * Runs the producer and consumer loops; replaced together with execData when a stopped service
     * starts again.
     */
    private ExecutorService producerData = Executors.newCachedThreadPool();
    /**
     * Runs the FileSaver and GroupFileSaver tasks, which can run in parallel for different names.
     */
    private ExecutorService execData = Executors.newCachedThreadPool();

    /**
     * The producer adds at the front and the consumer takes from the back, so groups are written
     * in the order they were queued.
     */
    private final BlockingDeque<Data[]> deque = new LinkedBlockingDeque<>(896);

    private FileProducer fileProducer;

    private DataRate rules;

    private FileScheme fileFormat;
    
    private FileHeaderData header; 

    /**
     * Volatile so the loop threads see a change made by startService or shutdownService on another
     * thread.
     */
    private volatile boolean produceAlive;
    private volatile boolean consumeAlive;
}
