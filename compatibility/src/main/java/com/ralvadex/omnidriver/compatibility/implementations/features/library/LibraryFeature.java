package com.ralvadex.omnidriver.compatibility.implementations.features.library;

import com.google.common.eventbus.Subscribe;
import com.ralvadex.oceanview.driverlayer.Bridge;
import com.ralvadex.oceanview.driverlayer.data.json.JsonSpectrum;
import com.ralvadex.oceanview.driverlayer.data.json.JsonXchange;
import com.ralvadex.oceanview.driverlayer.exceptions.CommunicationException;
import com.ralvadex.oceanview.driverlayer.feature.FeatureControlPanel;
import com.ralvadex.oceanview.driverlayer.interfaces.DeviceTransferStrategy;
import com.ralvadex.oceanview.driverlayer.interfaces.FeatureContext;
import com.ralvadex.oceanview.driverlayer.interfaces.FeatureContextConsumer;
import com.ralvadex.oceanview.driverlayer.interfaces.Module;
import com.ralvadex.oceanview.driverlayer.interfaces.OutputController;
import com.ralvadex.oceanview.driverlayer.interfaces.markers.LibraryMarkerFeature;
import com.ralvadex.omnidriver.api.DeviceInterface;
import com.ralvadex.omnidriver.api.features.LibraryFeatureInterface;
import com.ralvadex.omnidriver.compatibility.OmniDriverDeviceFeature;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.atomic.AtomicBoolean;

import org.openide.util.NbBundle;

/**
 * Class that provides Library Translation functionality.
 *
 */
public class LibraryFeature extends OmniDriverDeviceFeature<LibraryFeatureInterface>
        implements FeatureContextConsumer, OutputController, LibraryMarkerFeature {

    //Protected class variables
    protected String family;
    //Private class variables
    private LibraryControl control;
    /**
     * One context object is shared by the master control and by every panel returned from
     * getControls(), so a change through any of them is seen by all.
     */
    private LibraryContext contxt;

    /**
     * Creates an instance of the library feature.
     *
     * @param device the device linked to the feature.
     * @param feat the feature being linked to the device.
     * @param mod the Module to which this feature belongs.
     * @throws NullPointerException if feat is {@code null}.
     */
    public LibraryFeature(DeviceInterface device, LibraryFeatureInterface feat, Module mod) {
        // The null check runs only after super(), so the superclass constructor still receives a
        // null feat before the exception is thrown.
        super(device, feat, mod);
        //Test for null Feature
        if (null == feat) {
            throw new NullPointerException("FeatureInterface object cannot be null.");
        }
        feature = feat;
        family = feat.getAggregate();
        // Built before the master control so that control is created holding this same context;
        // registration with the event bus afterwards makes deviceTransfer() receive posted
        // DeviceTransferStrategy objects.
        contxt = new LibraryContext();
        //Create Library Control but set Panel as Control
        control = new LibraryControl(this, contxt, true);
        //Register this as Subscriber
        Bridge.getInstance().getEventBus().register(this);

    }

    @Override
    public boolean initialize() {
        return true;
    }

    @Override
    public String getDescription() {
        return feature.getFeatureDescription();
    }

    @Override
    public String getName() {
        return NbBundle.getMessage(LibraryFeature.class,
                "TNM_Library_Source"); //NOI18N
    }

    @Override
    public String getDisplayName() {
        return NbBundle.getMessage(LibraryFeature.class,
                "TTL_Library_Source"); //NOI18N
    }

    public String getComplexDescription() {
        return "See description";
    }

    /**
     * Get an array of {@link FeatureControlPanel} classes that correspond to the
     * controls representing this feature. A single, non-master <i>Library
     * Control</i> is returned.
     *
     * @return an array of {@code Control Panels}.
     */
    public FeatureControlPanel[] getControls() {
        FeatureControlPanel[] retval = new FeatureControlPanel[1];
        // Each call makes a new non-master panel, but all of them share contxt with the master
        // control.
        retval[0] = new LibraryControl(this, contxt, false);
        return retval;
    }

    @Override
    public FeatureControlPanel[] getMasterControls() {
        return new FeatureControlPanel[]{control};
    }

    @Override
    public boolean deinitialize() {
        return true;
    }

    @Override
    public void loadPersistence(int i) {
    }

    @Override
    public void savePersistence(int i) {
    }

    /**
     * Being synchronized only excludes other applyContext() calls; deviceTransfer() is not
     * synchronized, so the condition flag is what keeps the two from running at once.
     */
    public synchronized void applyContext(FeatureContext fc)
            throws IllegalArgumentException, CommunicationException {

        //Block the queue
        boolean interrupted = false;
        while (false == condition.compareAndSet(false, true)) {
            try {
                // Polls every 10 ms until the flag is free; an interrupt does not end the wait
                // but is restored once the flag is released.
                Thread.sleep(10);
            } catch (InterruptedException ex) {
                interrupted = true;
            }
        }

        try {
        if (fc instanceof LibraryContext) {
            //Request library unlocking
            if (((LibraryContext) fc).getLibUnlock()) {
                // An unlock request takes precedence, and a sample download is then skipped for
                // this call; the download is given the feature's own context, not fc.
                control.requestUnlock((LibraryContext) fc);
            } else if (((LibraryContext) fc).getSampleDwnLd()) {
                control.requestSamplesDwnLoad(contxt);
            }
            // Unchecked contexts are filled from the device: open libraries first, then encrypted
            // ones, both appended to the same list.
            if (((LibraryContext) fc).isChecked()) {
                control.applyContext((LibraryContext) fc);
            } else {
                //Read open and encrypted library names from the device
                resolveNames((LibraryContext) fc, feature.getOpenLibs(), false);
                resolveNames((LibraryContext) fc, feature.getEncryptLibs(), true);
            }
        } else {
            throw new IllegalArgumentException("Unsupported Feature Context.");

        }
        } finally {
            condition.set(false);
            if (interrupted) {
                Thread.currentThread().interrupt();
            }
        }
    }

    public LibraryFeatureInterface getFeature() {
        return feature;
    }

    /**
     * Adds the library entries found in the given list to the context and
     * periodically refreshes the recent sample count.
     *
     * @param ctxt Defines the Context of the Library feature.
     * @param fs defines the String with the file and access information.
     * @param enc states if feature is checking Encrypted or Open Library.
     */
    private void resolveNames(LibraryContext ctxt, String[] fs, boolean enc) {

        for (String s : fs) {
            // Entries under 6 characters are skipped, and so is any that does not split into
            // exactly two fields on a double tab; "abc\t\tE" gives entry ("abc", true, enc).
            if (6 <= s.length()) {
                String[] brk = s.split("\t\t");
                if (2 == brk.length) {
                    String temp = null;
                    boolean state = false;
                    //Strip surrounding whitespace from the name
                    temp = brk[0].trim();
                    if (brk[1].contains("E")) {
                        state = true;
                    }
                    ctxt.getLibraryList().add(new LibraryEntry(temp, state, enc));
                }
            }
        }
        // seekCnt starts at 26 and applyContext() calls this twice, so the first refresh happens
        // on the encrypted pass of the first unchecked apply (count 27), then every 27 calls (54,
        // 81, ...). Being odd, 27 makes refreshes alternate between open and encrypted passes.
        if (0 == (seekCnt % 27)) {
            String nArray = feature.listDir(samplesLoc);
            String[] fSample = nArray.split("\n\r");
            // One piece of the listing is not counted as a sample: "a\n\rb\n\rc" gives 3 pieces
            // and a count of 2, and an empty listing gives 1 piece and 0. The count is set through
            // LibraryEntry, not on any one entry.
            LibraryEntry.setSampleCnt(fSample.length - 1);
        }
        seekCnt++;

    }

    /**
     * Handles communication with device for library files.
     *
     * @param dts the device transfer strategy.
     */
    @Subscribe
    public void deviceTransfer(DeviceTransferStrategy dts) {

        //Block the queue
        boolean interrupted = false;
        while (false == condition.compareAndSet(false, true)) {
            try {
                Thread.sleep(10);
            } catch (InterruptedException ex) {
                interrupted = true;
            }

        }
        try {
        // Keeps the last command seen; only UP_LIBRARY does any work here.
        state = dts.getCurrent();
        if (state == DeviceTransferStrategy.CommandTypes.LIST_SAMPLES) {
            //Nothing to do for sample listing
        } else if (state == DeviceTransferStrategy.CommandTypes.DWN_SAMPLES) {
            //Nothing to do for sample download
        } else if (state == DeviceTransferStrategy.CommandTypes.UP_LIBRARY) {
            // Replaced on every upload, so it only ever holds the records of the current library.
            record = new ArrayList<LibraryRecord>();
            JsonSpectrum[] up = dts.receiveLibrary();
            String dName = dts.getLibraryName();
            // The library name must contain a "."; everything from the last dot on is dropped, so
            // "plastics.lib" becomes "plastics", and with no dot substring(0, -1) throws.
            dName = dName.substring(0, dName.lastIndexOf("."));
            for (JsonSpectrum js : up) {
                String fName = js.getName();
                String pay = JsonXchange.xByteGroup(js);
                pay = "[" + pay + "]";
                // Each spectrum becomes "<spectrum name>.json" inside the directory named after
                // the library; getBytes() uses the platform default charset.
                LibraryRecord lr = new LibraryRecord(pay.getBytes(), dName,
                        fName + ".json");
                record.add(lr);
            }
            // Every record is built before the first upload, so a failure while converting spectra
            // sends nothing to the device.
            for (LibraryRecord sample : record) {
                feature.uploadOpenLib(sample.getMessage(), sample.getDirName(), sample.getFileName());
            }

        }
        } finally {
            condition.set(false);
            if (interrupted) {
                Thread.currentThread().interrupt();
            }
        }
    }

    @Override
    public String getFamily() {
        return family;
    }

    /**
     * Private class used to obtain and store information from library.
     *
     *
     */
    private class LibraryRecord {

        private final byte[] message;
        private final String dirName;
        private final String fileName;

        /**
         * Constructor for the data contained by the Library.
         *
         * @param m the message.
         * @param dir the directory of the Library.
         * @param file the file name.
         */
        public LibraryRecord(byte[] m, String dir, String file) {
            message = m;
            dirName = dir;
            fileName = file;
        }

        /**
         * Message payload of the library.
         *
         * @return binary representation of message data.
         */
        public byte[] getMessage() {
            return message;
        }

        /**
         * Directory where the library is maintained.
         *
         * @return name of the directory.
         */
        public String getDirName() {
            return dirName;
        }

        /**
         * Name of the file.
         *
         * @return file name.
         */
        public String getFileName() {
            return fileName;
        }

    }
    // <editor-fold desc="Class Declarations">  
    //Private declarations
    private int seekCnt = 26;
    private List<LibraryRecord> record;
    /**
     * Starts as DWN_SAMPLES until the first transfer event arrives.
     */
    private DeviceTransferStrategy.CommandTypes state
            = DeviceTransferStrategy.CommandTypes.DWN_SAMPLES;
    // </editor-fold>
    //Reading and writing thread condition
    private final AtomicBoolean condition = new AtomicBoolean(false);
    //Reading samples destination
    private final String samplesLoc = "/snri/userspectra/.recent/";

}
