package com.ralvadex.oceanview.loader.spc;

import com.ralvadex.oceanview.dataprocessor.files.FileServiceNameTypes;
import com.ralvadex.oceanview.dataprocessor.interfaces.DataRate;
import com.ralvadex.oceanview.dataprocessor.interfaces.FileDataService;
import com.ralvadex.oceanview.dataprocessor.interfaces.FileHeaderData;
import com.ralvadex.oceanview.dataprocessor.interfaces.FileScheme;
import com.ralvadex.oceanview.driverlayer.baseclasses.Data;
import com.ralvadex.oceanview.driverlayer.data.CIEColorData;
import com.ralvadex.oceanview.driverlayer.data.PeakData;
import com.ralvadex.oceanview.driverlayer.data.PeakMetricData;
import com.ralvadex.oceanview.driverlayer.interfaces.MultiArrayDataType;
import com.ralvadex.oceanview.driverlayer.utility.DataPair;

import java.io.File;
import java.io.FileNotFoundException;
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
 * Service for SPC (Enhanced) Standard File Format (.spc):
 * A single asychronous thread is created to manage all exports.  Each export will call FileSaver which will generate
 * a new thread to handle the data at once.  
 * 
 */
@ServiceProvider(service = FileDataService.class, position = 500)
public class SpcFileData implements FileDataService {

    @Override
    public String getServiceName() {
        return FileServiceNameTypes.getFILE_SCHEME_GRAMS_SPC();
    }

    @Override
    public String getExtention() {
        return ".spc";
    }

    @Override
    public String getFilterString() {
        return "spc SPC";
    }

    @Override
    public String getType(File file) throws FileNotFoundException {
        throw new UnsupportedOperationException("Not supported yet.");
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
        // Data passed before startService or after shutdownService is dropped, because
        // fileProducer is null outside a running service.
        if (null != fileProducer) {
            fileProducer.addData(group);
        }
    }

    @Override
    public FileDataService copy() {
        // The copy is a fresh instance. Update rules, format scheme and header are not carried
        // over and must be set again before startService.
        return new SpcFileData();
    }

    @Override
    public void startService() {
        // The producer is created and both flags are raised before either task runs, so neither
        // loop exits on its first check and newOutput has a target.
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

    @Override
    public void shutdownService() {
        // Lowering the flags ends both loops after their current pass.
        consumeAlive = false;
        produceAlive = false;
        producerData.shutdownNow();
        try {
            if (!producerData.awaitTermination(5, TimeUnit.MILLISECONDS)) {
                Logger.getLogger(SpcFileData.class.getName()).log(Level.SEVERE, NbBundle.getMessage(SpcFileData.class, "SpcFileData.thread.timeout"));
            }
        } catch (InterruptedException ex) {
            Logger.getLogger(SpcFileData.class.getName()).log(Level.SEVERE, NbBundle.getMessage(SpcFileData.class, "SpcFileData.thread.interrupt"), ex);
        }
        fileProducer = null;
        // Running FileSaver tasks are interrupted and queued ones are dropped. startService makes
        // both executors anew.
        execData.shutdownNow();
        // Groups queued but not yet taken by the consumer are discarded.
        deque.clear();
    }

    //
    // Makes a snap shot copy of the data requested and advises the consumer thread
    // to create the file output
    //
    private class FileProducer implements Runnable {

        private Data[] data;

        @Override
        public void run() {
            while (produceAlive) {
                if (dataAvailable.get() == true) {
                    try {
                        Data[] snapshot;
                        // Cleared whether or not the rules allowed the group, so a skipped group
                        // is not offered again.
                        synchronized (this) {
                            snapshot = data;
                            dataAvailable.set(false);
                        }
                        rules.notifyNewEvent();
                        if (rules.shouldUpdate()) {
                            // putFirst here with takeLast in the consumer makes the deque first-in
                            // first-out. putFirst blocks while all 896 slots are full.
                            deque.putFirst(snapshot);
                        }
                    } catch (InterruptedException ex) {
                        Logger.getLogger(SpcFileData.class.getName()).log(Level.SEVERE, NbBundle.getMessage(SpcFileData.class, "SpcFileData.thread.interrupt"), ex);
                    } catch (NullPointerException np) {
                        Logger.getLogger(SpcFileData.class.getName()).log(Level.SEVERE, NbBundle.getMessage(SpcFileData.class, "SpcFileData.thread.pointer"), np);
                    }
                }
                Thread.yield();
            }
        }

        /**
         * Only the latest group is kept. A group arriving before the producer's next pass replaces
         * the one stored here, and the earlier one is never queued.
         */
        public synchronized void addData(Data[] group) {
            this.data = group;
            dataAvailable.set(true);
        }
        private AtomicBoolean dataAvailable = new AtomicBoolean();
    }

    //
    // consumer class reads shared buffer looking for work to do
    // when work is acquired, it saves the data to a static.... file
    //
    private class FileConsumer implements Runnable {

        private int fileCtr = 0;

        @Override
        public void run() {
            while (consumeAlive) {
                try {
                    // Blocks until the producer queues a group.
                    Data[] group = deque.takeLast();
                    for (Data data : group) {
                        // Color, peak and peak metric results get no SPC file.
                        if (!(data instanceof CIEColorData) && !(data instanceof PeakData) && !(data instanceof PeakMetricData)) {
                            // putIfAbsent keeps the first entry per display description for the
                            // life of the service, so later groups reuse its file and started
                            // state.
                            map.putIfAbsent(data.getDisplayDescription(), new FileParameters(false, true));
                            execData.submit(new FileSaver(data, fileCtr));
                        }
                    }
                    // One counter value per group, shared by all of its savers. It advances even
                    // when every item in the group was skipped.
                    fileCtr++;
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

    //
    // saves the data to SPC one file per data type is created
    //
    private class FileSaver implements Runnable {

        private Data data;
        private int fileCtr;

        public FileSaver(Data data, int fileCtr) {
            this.data = data;
            this.fileCtr = fileCtr;
        }

        @Override
        public void run() {
            String dataName = data.getDisplayDescription();
            DataPair numberFormat = fileFormat.getNumberFormat();
            SpcPeriodicWriter rawWriter = new SpcPeriodicWriter(data, header, numberFormat);
            File file = fileFormat.getNextFile(dataName, fileCtr);
            // The fallback is not stored in the map, so changes made to it are not seen by later
            // savers.
            FileParameters fp = map.getOrDefault(dataName, new FileParameters(false, true));
            try {
                synchronized (fp) {
                    // The first saver for a name records its file as the append target. Later savers
                    // for that name keep the first file.
                    if (!fp.isSingle()) {
                        fp.setAppendFile(file);
                        fp.setSingle(true);
                    }
                    // Multi-array data goes to this run's own file. Other data goes to the append
                    // target recorded above.
                    if (data instanceof MultiArrayDataType) {
                        rawWriter.fileWrite(file, fp.serviceStarted);
                    } else {
                        rawWriter.fileTimeWrite(fp.appendFile, fp.serviceStarted);
                    }
                    // serviceStarted is true only for the first write per name.
                    if (fp.isServiceStarted()) {
                        fp.setServiceStarted(false);
                    }
                }
            } catch (FileNotFoundException ex) {
                Logger.getLogger(SpcFileData.class.getName()).log(Level.SEVERE, NbBundle.getMessage(SpcFileData.class, "SpcFileData.file.write"), ex);
            }
        }
    }

    // its possible this could be combined with the writer?
    private final class FileParameters {

        private File appendFile;
        private boolean single; // to be advised from reader.. 
        private boolean serviceStarted;

        public FileParameters(boolean single, boolean serviceStarted) {
            this.single = single;
            this.serviceStarted = serviceStarted;
        }

        public void setAppendFile(File appendFile) {
            this.appendFile = appendFile;
        }

        public boolean isSingle() {
            return single;
        }

        public boolean isServiceStarted() {
            return serviceStarted;
        }

        public void setServiceStarted(boolean serviceStarted) {
            this.serviceStarted = serviceStarted;
        }

        public void setSingle(boolean single) {
            this.single = single;
        }
    }

    // tracks all values related to the active data in this service creation generation
    private final ConcurrentMap<String, FileParameters> map = new ConcurrentHashMap<>();
    // single thread producer ensure order when advising execData of incoming items due to the single lock in the deque
    private ExecutorService producerData = Executors.newCachedThreadPool();
    // executor service is concurrent saving each file to unique FileSaver
    private ExecutorService execData = Executors.newCachedThreadPool();
    // Single lock used to create snap shots of incoming data for processing on another thread
    private final BlockingDeque<Data[]> deque = new LinkedBlockingDeque<>(896);
    private FileProducer fileProducer; // allows new data to be added to the consumer
    private DataRate rules;
    private FileScheme fileFormat;
    private FileHeaderData header;
    private volatile boolean produceAlive;
    private volatile boolean consumeAlive;
}
