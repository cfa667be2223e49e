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

/**
 * Implements exporting of OceanView <code>Data[]</code> objects to plain text
 * files, using a producer/consumer system.
 *
 */
public class RawFileData implements FileDataService {

    /**
     * Create a new copy of this object. The producer is not shared; each copy
     * creates its own when its service is started.
     *
     * @return a newly copied FileData Object
     */
    @Override
    public FileDataService copy() {
        // The copy starts with no update rules, file scheme or header, so these must be set again
        // before its service is started.
        return new RawFileData();
    }

    /**
     * Get the filename extension name
     *
     * @return - A String representing the file extension
     */
    @Override
    public String getExtention() {
        return ".txt";
    }

    /**
     * Returns a filter string for making file filters in this object's type.
     *
     * @return the file extension for this export type
     */
    @Override
    public String getFilterString() {
        return "txt TXT";
    }

    /**
     * Determining the type of a given file is not supported by this service.
     *
     * @param file
     * @return never returns
     * @throws FileNotFoundException - declared by the interface
     * @throws UnsupportedOperationException always
     */
    @Override
    public String getType(File file) throws FileNotFoundException {
        throw new UnsupportedOperationException("Not supported yet.");
    }

    /**
     * Returns a property identifying this file data service
     *
     * @return this file data service type
     *
     */
    @Override
    public String getServiceName() {
        return FileServiceNameTypes.getFILE_SCHEME_ASCII_PLAIN();
    }

    /**
     * Sets the update rate for this object. Allows for determining when
     * subsequent export data can be accepted.
     *
     * @param rules - the appropriate rules for this instance.
     *
     */
    @Override
    public void setUpdateRules(DataRate rules) {
        this.rules = rules;
    }

    /**
     * Returns the update rate for this object.
     *
     * @return the appropriate rules for this instance.
     *
     */
    @Override
    public DataRate getUpdateRules() {
        return rules;
    }

    /**
     * Specify the file scheme to be used for exporting
     *
     * @param scheme - a file Specification to be used
     */
    @Override
    public void setFormatScheme(FileScheme scheme) {
        fileFormat = scheme;
    }

    /**
     * Obtain the file scheme currently being used for exporting
     *
     * @return - a file Specification to be used
     */
    @Override
    public FileScheme getFormatScheme() {
        return fileFormat;
    }

    /**
     * Provides Data for File header info, user provides the data to be placed
     * into the header attribute of a given file format
     *
     * @param header - the rich User object encompassing header information.
     *
     */
    @Override
    public void setFileHeaderInfo(FileHeaderData header) {
        this.header = header;
    }

    /**
     * Provides Data for File header info, user provides the data to be placed
     * into the header attribute of a given file format
     *
     * @return any user data being used which was meant to be incorporated into
     * the File Header Data.
     *
     */
    @Override
    public FileHeaderData getFileHeaderInfo() {
        return header;
    }

    /**
     * Called when a new round of data has been received and is available for
     * further processing by this class's producer thread.
     *
     * @param intensityData
     */
    @Override
    public void newOutput(Data[] intensityData) {
        // Data arriving before startService or after shutdownService is dropped. The array clone
        // is shallow, so the Data elements stay shared with the caller, and the consumer's later
        // description changes are visible to it.
        if (null != fileProducer) {
            fileProducer.addData(intensityData.clone());
        }
    }

    /**
     * Starts the producer and consumer threads of this service.
     */
    @Override
    public void startService() {
        // Rules and file scheme must be set first, because the producer and consumer threads call
        // them.
        fileProducer = new FileProducer();
        consumeAlive = true;
        produceAlive = true;
        // shutdownService shuts both pools down together; new ones let a stopped service start
        // again.
        if (producerData.isShutdown()) {
            producerData = Executors.newCachedThreadPool();
            execData = Executors.newCachedThreadPool();
        }
        producerData.execute(fileProducer);
        producerData.execute(new FileConsumer());
    }

    /**
     * Stops the producer and consumer threads, shuts down the executors and
     * clears any queued data.
     */
    @Override
    public void shutdownService() {
        consumeAlive = false;
        produceAlive = false;
        producerData.shutdownNow();
        try {
            // Waits at most 5 ms for the producer and consumer, logs if they are still running,
            // and then carries on with the cleanup regardless.
            if (!producerData.awaitTermination(5, TimeUnit.MILLISECONDS)) {
                Logger.getLogger(RawFileData.class.getName()).log(Level.SEVERE, NbBundle.getMessage(RawFileData.class, "RawFileData.thread.timeout"));
            }
        } catch (InterruptedException ex) {
            Logger.getLogger(RawFileData.class.getName()).log(Level.SEVERE, NbBundle.getMessage(RawFileData.class, "RawFileData.thread.interrupt"), ex);
        }
        // Clearing the producer makes newOutput ignore further data. shutdownNow interrupts
        // running savers and drops those not yet started. clear discards sets the consumer has not
        // taken.
        fileProducer = null;
        execData.shutdownNow();
        deque.clear();
    }

    /**
     * Private Producer class to process trigger related items and place data
     * sets on queue for processing.
     */
    private class FileProducer implements Runnable {

        /**
         * Holds only the most recent set. addData overwrites any set not yet picked up, so sets
         * arriving faster than this loop runs are lost. Every picked-up set counts as an event for
         * the rules, but only sets the rules accept are queued.
         */
        @Override
        public void run() {
            while (produceAlive) {
                if (true == dataAvailable.get()) {
                    Data[] current;
                    synchronized (this) {
                        current = data;
                    }
                    try {
                        rules.notifyNewEvent();
                        if (rules.shouldUpdate()) {
                            // New sets go in at the front and the consumer takes from the back, so
                            // sets are saved in arrival order. putFirst blocks while the deque is
                            // full.
                            deque.putFirst(current);
                        }
                        // Cleared only after the hand-off, and only if no newer set has arrived. On
                        // interruption or a NullPointerException, for example when no rules are
                        // set, the flag stays set and the same set is tried again on the next pass.
                        synchronized (this) {
                            if (current == data) {
                                dataAvailable.set(false);
                            }
                        }
                    } catch (InterruptedException ex) {
                        Logger.getLogger(RawFileData.class.getName()).log(Level.SEVERE, NbBundle.getMessage(RawFileData.class, "RawFileData.thread.interrupt"), ex);
                    } catch (NullPointerException np) {
                        Logger.getLogger(RawFileData.class.getName()).log(Level.SEVERE, NbBundle.getMessage(RawFileData.class, "RawFileData.thread.pointer"),
                                np);
                    }
                }
                // Nothing here blocks, so the loop keeps polling; yield only lets other threads
                // run between checks.
                Thread.yield();
            }
        }

        public synchronized void addData(Data[] data) {
            this.data = data;
            dataAvailable.set(true);
        }

        private Data[] data;
        private AtomicBoolean dataAvailable = new AtomicBoolean();
    }

    /**
     * Private Consumer class which takes data sets from the queue and submits
     * them for saving.
     */
    private class FileConsumer implements Runnable {

        @Override
        public void run() {
            // takeLast blocks, so the loop sees consumeAlive only after another set arrives or the
            // thread is interrupted.
            while (consumeAlive) {
                try {
                    Data[] intensityData = deque.takeLast();
                    // A peak set is written as one line for the whole group, named after its first
                    // element. Any other set is split, and each element is saved on its own.
                    if (intensityData[0].getPreferredDisplayMethod() == DisplayMethod.PEAK_MARKS) {
                        map.putIfAbsent(intensityData[0].getDisplayDescription(), new FileParameters(false));
                        execData.submit(new GroupFileSaver(intensityData));
                    } else {
                        for (Data data: intensityData) {
                            if (data instanceof CIEColorData) {
                                // Protect against colorimeter data
                            } else {
                                // Keeps only the trimmed text before the first colon as the name,
                                // so "Spectrum: Device 1" becomes "Spectrum" and ":abc" becomes
                                // "abc". An empty description, or one made only of colons, gives
                                // no token and stays as it is. This renames the Data object
                                // itself.
                                Splitter colon = Splitter.on(':').omitEmptyStrings().trimResults();
                                Iterable<String> tokens = colon.split(data.getDisplayDescription());
                                Iterator<String> iterator = tokens.iterator();
                                if (iterator.hasNext()) {
                                    String token = iterator.next();
                                    data.setDisplayDescription(token);
                                }
                                // The entry must exist before the saver runs. Without it, the
                                // saver works on a throwaway FileParameters and the chosen append
                                // file is not remembered for later sets.
                                map.putIfAbsent(data.getDisplayDescription(), new FileParameters(false));
                                System.out.println("C: " + data.getDisplayDescription());
                                execData.submit(new FileSaver(data));
                            }
                        }
                    }
                    // Called once per dequeued set, after its saves are submitted but not
                    // necessarily finished. The file index advances at the same point.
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
     * Saves one data set on a saver thread. Strip chart and single-value sets append a line to one
     * file per name, chosen on the first save and reused after that. MultiArrayDataType sets that
     * are not strip charts are written to the next file in full each time.
     */
    private class FileSaver implements Runnable {

        public FileSaver(Data data) {
            this.data = data;
        }

        @Override
        public void run() {
            String dataName = data.getDisplayDescription();
            FileParameters fp = map.getOrDefault(dataName, new FileParameters(false));
            DataPair dp = fileFormat.getNumberFormat();
            RawPeriodicWriter rawWriter = new RawPeriodicWriter(data, dp);
            // A file is requested from the scheme on every run, but appended output uses it only
            // on the first save for this name.
            File file = fileFormat.getNextFile(dataName);
            try {
                if (data.getPreferredDisplayMethod().equals(DisplayMethod.STRIP_CHART_DISPLAY)) {
                    synchronized (fp) {
                        if (fp.isSingle()) {
                            rawWriter.fileTimeWriteNIO(fp.appendFile);
                        } else {
                            fp.setAppendFile(file);
                            fp.setSingle(true);
                            rawWriter.fileTimeWriteNIO(fp.appendFile);
                        }
                    }
                } else {
                    if (data instanceof MultiArrayDataType) {
                        rawWriter.fileWriteNIO(file);
                    } else {
                        synchronized (fp) {
                            if (fp.isSingle()) {
                                rawWriter.fileTimeWriteNIO(fp.appendFile);
                            } else {
                                fp.setAppendFile(file);
                                fp.setSingle(true);
                                rawWriter.fileTimeWriteNIO(fp.appendFile);
                            }
                        }
                    }
                }
            } catch (FileNotFoundException ex) {
                Logger.getLogger(RawFileData.class.getName()).log(Level.SEVERE, NbBundle.getMessage(RawFileData.class, "RawFileData.file.write"), ex);
            }
        }
        private final Data data;
    }

    /**
     * Appends one line per peak group to a single file per group name, chosen on the first save.
     */
    private class GroupFileSaver implements Runnable {

        public GroupFileSaver(Data[] data) {
            this.data = data;
        }

        @Override
        public void run() {
            String dataName = data[0].getDisplayDescription();
            FileParameters fp = map.getOrDefault(dataName, new FileParameters(false));
            DataPair dp = fileFormat.getNumberFormat();
            RawGroupFileWriter rawWriter = new RawGroupFileWriter(data, dp);
            File file = fileFormat.getNextFile(dataName);
            try {
                synchronized (fp) {
                    if (fp.isSingle()) {
                        rawWriter.fileTimeWriteNIO(fp.appendFile);
                    } else {
                        fp.setAppendFile(file);
                        fp.setSingle(true);
                        rawWriter.fileTimeWriteNIO(fp.appendFile);
                    }
                }
            } catch (FileNotFoundException ex) {
                Logger.getLogger(RawFileData.class.getName()).log(Level.SEVERE, NbBundle.getMessage(RawFileData.class, "RawFileData.file.write"), ex);
            }
        }
        private final Data[] data;
    }

    /**
     * State kept per name: single becomes true once appendFile has been chosen, and every later
     * line for that name goes to appendFile.
     */
    private class FileParameters {

        public FileParameters(boolean isSingle) {
            this.single = isSingle;
        }

        public void setAppendFile(File appendFile) {
            this.appendFile = appendFile;
        }

        public boolean isSingle() {
            return single;
        }

        public void setSingle(boolean isSingle) {
            this.single = isSingle;
        }
        private boolean single;
        private File appendFile;
    }
    /**
     * Keyed by display description. The consumer adds entries and nothing removes them, so a name
     * keeps its append file for the life of this object.
     */
    private final ConcurrentMap<String, FileParameters> map = new ConcurrentHashMap<>();
    /**
     * Runs the producer and consumer loops; execData runs the savers.
     */
    private ExecutorService producerData = Executors.newCachedThreadPool();
    private ExecutorService execData = Executors.newCachedThreadPool();
    /**
     * Holds at most 896 sets; when it is full, the producer blocks in putFirst.
     */
    private final BlockingDeque<Data[]> deque = new LinkedBlockingDeque<Data[]>(896);
    private FileProducer fileProducer;
    private DataRate rules;
    private FileScheme fileFormat;
    private FileHeaderData header;
    /**
     * Set by startService and shutdownService, and read by the producer and consumer loops.
     */
    private volatile boolean produceAlive;
    private volatile boolean consumeAlive;
}
