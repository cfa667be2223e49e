/*
 * Writes incoming grouped data to files through a FileDataService built from the export controls,
 * and starts or stops writing on record and pause events. Triggers from the properties buttons
 * arrive on the Bridge event bus and are reposted on the graph event bus as PlayRecordWrapper
 * objects tagged with this node. The wrapper handler accepts only wrappers for this node's ID and
 * sets triggeredSave. evaluate then writes each GROUP input while both triggeredSave and
 * applyState are set. Header text is built once per configuration and cleared by writeParameters
 * or any String bus event; fileIndex carries the file counter across service rebuilds.
 */
package com.ralvadex.oceanview.core.node.algorithms.constant;

import com.google.common.base.Splitter;
import com.google.common.eventbus.Subscribe;
import com.ralvadex.oceanview.core.dialogs.events.ActivityState;
import com.ralvadex.oceanview.core.files.FilePlayRecordTrigger;
import com.ralvadex.oceanview.core.files.PlayRecordWrapper;
import com.ralvadex.oceanview.core.managers.AcquisitionManager;
import com.ralvadex.oceanview.core.managers.ClusterManager;
import com.ralvadex.oceanview.core.managers.SourceManager;
import com.ralvadex.oceanview.core.misc.LifeCycleComplete;
import com.ralvadex.oceanview.core.node.acquisition.DeviceAcquisitionNode;
import com.ralvadex.oceanview.core.node.algorithms.AlgorithmNode;
import com.ralvadex.oceanview.core.node.algorithms.AlgorithmParameters;
import com.ralvadex.oceanview.core.node.algorithms.SingleAlgorithm;
import com.ralvadex.oceanview.core.node.algorithms.dialogs.sub.FileExportConfigSub;
import com.ralvadex.oceanview.core.node.algorithms.factory.MathFactory;
import com.ralvadex.oceanview.core.node.algorithms.listeners.BlindListener;
import com.ralvadex.oceanview.core.node.algorithms.listeners.SubControlListener;
import com.ralvadex.oceanview.core.node.algorithms.time.TimeFilePersist;
import com.ralvadex.oceanview.core.node.connector.ClusterScene;
import com.ralvadex.oceanview.core.node.connector.GraphOrganization;
import com.ralvadex.oceanview.core.node.source.DeviceNode;
import com.ralvadex.oceanview.core.node.view.ViewNode;
import com.ralvadex.oceanview.core.node.view.ViewSupplier;
import com.ralvadex.oceanview.core.node.view.interfaces.GraphDataView;
import com.ralvadex.oceanview.core.ui.ImagePreferences;
import com.ralvadex.oceanview.dataprocessor.files.FileServiceNameTypes;
import com.ralvadex.oceanview.dataprocessor.files.PaddedFilename;
import com.ralvadex.oceanview.dataprocessor.interfaces.FileDataService;
import com.ralvadex.oceanview.dataprocessor.interfaces.FileHeaderData;
import com.ralvadex.oceanview.dataprocessor.node.NodeProvider;
import com.ralvadex.oceanview.dataprocessor.time.TimeUnits;
import com.ralvadex.oceanview.driverlayer.Bridge;
import com.ralvadex.oceanview.driverlayer.baseclasses.Data;
import com.ralvadex.oceanview.driverlayer.baseclasses.DataProperties;
import com.ralvadex.oceanview.driverlayer.files.DirectoryLists;

import java.awt.Image;
import java.awt.event.ActionEvent;
import java.beans.PropertyChangeEvent;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import javax.swing.AbstractAction;
import javax.swing.Action;
import javax.swing.JPanel;
import javax.swing.Timer;

import org.openide.awt.StatusDisplayer;
import org.openide.util.ImageUtilities;
import org.openide.util.NbBundle;

/**
 * Algorithm which represents writing data streams to a file.
 * <p>
 * Essentially a file write service, much of the algorithm management
 * entails maintaining the file naming scheme and writing data.
 *
 * @see FileDataService
 */
public final class FileWriterNode extends SingleAlgorithm implements BlindListener, LifeCycleComplete.ShutdownListener {

    /**
     * Count of visibility flags that initValues adds, the size of TimeFilePersist plus four.
     */
    private static final int VALUES_TO_PERSIST = TimeFilePersist.values().length + 4;
    private boolean triggeredSave = false; // a recording button has been activated
    private boolean applyState;            // the apply block has been completed
    private boolean setHeaderInfo;         // the header fields have been recorded
    private boolean recordHeader;          // the data file supports recording headers
    private FileDataService fileService;
    private Timer motionUpdate = null;
    private SubControlListener controls;
    /**
     * With the 100 ms timer, a delay of 17 ticks refreshes the saving status text about every 1.7
     * s; displayCount starts equal to the delay, so the first tick (17 % 17 == 0) shows the text
     * at once.
     */
    private int displayDelay = 17;
    private int displayCount = displayDelay;
    /**
     * File counter read back from the format scheme after each write and pushed into every new
     * PaddedFilename, so numbering carries on instead of starting over when the service or scheme
     * is replaced.
     */
    private int fileIndex = 0;
    /**
     * View whose displayed data savePausedState writes; while null, no paused snapshot is written.
     */
    private ViewNode vn = null;
    /**
     * Header holder passed to the file service; recordHeaderInfo fills it by display description.
     */
    private FileHeaderData fhData;

    public FileWriterNode(final int ID, final NodeProvider provider) {
        super(ID, provider);

        description = getVisualName() + ":" + ID;
        // Only the last two digits of the ID appear, e.g. ID 1234 gives "_34 (" plus the menu name
        // and ")".
        typeName = "_" + ID % 100 + " (" + MathFactory.FILE_WRITER_NODE.getMenuName() + ")";
        name = MathFactory.FILE_WRITER_NODE.toString();
        this.setNodeName(name);
        setHoverInformation(NbBundle.getMessage(MathFactory.class, "TTH_FileWriter"));
        controls = new FileExportConfigSub(this);

        applyControlParameters(controls);

        motionUpdate = new Timer(100, updateMotionAction);

        LifeCycleComplete.addShutdownListener(this);

        Bridge.getInstance().getEventBus().register(this);
        initValues();
    }

    /**
     * Icon mechanism for schematic.
     */
    @Override
    public Image getIcon(int type) {
        // The 128 px icon is loaded and then scaled smoothly to the current schematic node size,
        // so every type value gets the same image.
        Image image = ImageUtilities.loadImage("com/ralvadex/oceanview/core/resources/icons/schematic/file_writer1_128px.png", true);
        return image.getScaledInstance(ImagePreferences.getSchematicNodeWidth(),
                ImagePreferences.getSchematicNodeHeight(), Image.SCALE_SMOOTH);
    }

    public Image getOpenedIcon(int type) {
        return getIcon(0);
    }

    @Override
    public JPanel getProperties() {
        // Opening the sheet marks the controls as applied but clears triggeredSave, so recording
        // stops until a new RECORD trigger arrives.
        applyState = true;
        setTriggeredSave(false);
        ((FileExportConfigSub) controls).verifyDirectoryExist();
        return properties;
    }

    /**
     * Timer action that refreshes the status bar only on ticks where displayCount is a multiple of
     * displayDelay.
     */
    Action updateMotionAction = new AbstractAction() {

        @Override
        public void actionPerformed(ActionEvent e) {
            if ((displayCount % displayDelay) == 0) {
                StatusDisplayer.getDefault().setStatusText(NbBundle.getMessage(AlgorithmNode.class, "algorithm.file.saving"));
            }
            displayCount++;
        }
    };

    // ________________________________________
    @Override
    public void writeParameters(AlgorithmParameters values) {
        FileExportConfigSub fileExport = (FileExportConfigSub) controls;

        // The previous service is shut down before it is replaced, so it does not keep running
        // beside the new one.
        if (null != fileService) {
            fileService.shutdownService();
        }

        fileService = fileExport.getFileService().copy();
        fileService.setUpdateRules(fileExport.getUpdateState());
        PaddedFilename pf = (PaddedFilename) fileExport.getFileScheme();
        // The scheme taken from the controls gets the running fileIndex, so the new service
        // continues the old numbering.
        pf.setCurrentFileIndex(fileIndex);
        fileService.setFormatScheme(pf);

        fhData = fileExport.getFileHeaderData();

        fileService.setFileHeaderInfo(fhData);
        // Both header flags are reset so the next accepted write collects header text again for
        // the new service.
        setHeaderInfo = false;
        recordHeader = false;

        String servName = fileService.getServiceName();

        // Only services whose names begin with these two prefixes get header records.
        if (servName.startsWith("ASCII (with header") || servName.startsWith("Time Series")) {
            recordHeader = true;
        }
        fileService.startService();
    }

    /**
     * used to store the state when the node is de-activated.
     */
    @Override
    public void persistParameters(AlgorithmParameters values) {
        // Saves the control values into values and then loads that same object into the properties
        // sheet.
        paramControl.writeParameters(values);
        properties.loadPersistData(values);
    }

    /**
     * Associated with the buttons on the properties sheet for data recording.
     */
    @Subscribe
    public void recordRequest(FilePlayRecordTrigger command) {
        // Each trigger is reposted with this node attached; any other trigger value is ignored.
        switch (command) {
            case RECORD:
                PlayRecordWrapper prw = new PlayRecordWrapper(this, FilePlayRecordTrigger.RECORD);
                GraphOrganization.getInstance().getEventBus().post(prw);
                break;

            case PAUSE:
                PlayRecordWrapper prwp = new PlayRecordWrapper(this, FilePlayRecordTrigger.PAUSE);
                GraphOrganization.getInstance().getEventBus().post(prwp);
                break;

            default:
        }
    }

    /**
     * Wrapper allows for multiple recording algorithms in the same graph.
     */
    @Subscribe
    public void recordRequest(PlayRecordWrapper prw) {
        // Wrappers posted by other writer nodes are skipped, so several writers in one graph
        // respond only to their own requests.
        if (prw.getNode().getID() != this.getID()) {
            return;
        }

        // Until writeParameters has created a service there is nothing to record or pause.
        if (null == fileService) {
            return;
        }

        switch (prw.getTrigger()) {
            case RECORD:
                // RECORD restarts the update rules and turns recording on, makes sure the file
                // scheme holds the current index, and then writes one snapshot if the acquisition
                // is paused.
                fileService.getUpdateRules().restartEvents();
                setTriggeredSave(true);
                if (!applyState) {
                    setApplyState(true);
                }
                savePausedState();
                break;
            case PAUSE:
                // PAUSE tells the update rules they are paused and stops evaluate from writing.
                fileService.getUpdateRules().setPaused(true);
                setTriggeredSave(false);
                break;
            default: // not handled here
        }
    }

    /**
     * Change in control forces reset of data header information.
     */
    @Subscribe
    public void controlsUpdate(String command) {
        // Any String posted on the bus clears the header flag, whatever its content, so the header
        // is rebuilt on the next accepted write.
        setHeaderInfo = false;
    }

    @Override
    public void evaluate() {
        // Only GROUP evaluations are handled; other states write nothing.
        switch (current) {
            case GROUP:
                if (triggeredSave && applyState) {
                    // The Data array is taken from the first named quantity of the last input.
                    Data[] datum = (Data[]) lastData.getNamedQuantity(0).getElements();
                    // When the update rules stop allowing updates, the timer stops and a PAUSE
                    // wrapper for this node is posted; the write after this block runs in both
                    // branches, so the current array is still passed to newOutput.
                    if (fileService.getUpdateRules().checkUpdate()) {
                        if (recordHeader && !setHeaderInfo) {
                            // The first element always gets a full header; later cohesive elements
                            // get empty properties and credentials under their description, and
                            // later non-cohesive ones get full headers. For example, [A, B
                            // cohesive, C] gives A full, B empty, C full.
                            boolean firstDataProcessed = false;
                            for (Data data : datum) {
                                if (data.isCohesive() && firstDataProcessed) {
                                    fhData.setProperties(data.getDisplayDescription(), new ArrayList<>());
                                    fhData.setCredentials(data.getDisplayDescription(), new ArrayList<>());
                                } else {
                                    recordHeaderInfo(data);
                                    firstDataProcessed = true;
                                }
                            }
                            setHeaderInfo = true;
                        }

                        if (!motionUpdate.isRunning()) {
                            motionUpdate.restart();
                        }
                    } else {
                        motionUpdate.stop();
                        displayCount = displayDelay;
                        GraphOrganization.getInstance().getEventBus().post(new PlayRecordWrapper(this, FilePlayRecordTrigger.PAUSE));
                    }
                    fileService.newOutput(datum); // file write operation may be slow
                    fileIndex = fileService.getFormatScheme().getCurrentFileIndex();

                } else {
                    // While not recording, a running timer is stopped and the counter reset so the
                    // status text shows on the next start.
                    if (motionUpdate.isRunning()) {
                        motionUpdate.stop();
                        displayCount = displayDelay;
                    }
                }
                break;

            default:
                // skip this evaluation
        }
    }

    @Override
    public void apply() {
        // getProperties sets applyState and clears triggeredSave; setApplyState then pushes the
        // control's scheme with the current index into the service.
        JPanel panel = getProperties();
        panel.updateUI();
        setApplyState(true);
    }

    // _________________________________________________________________________________________
    /**
     * Indicates the controls block has been applied.
     *
     * @param value - true = valid information
     */
    public void setApplyState(boolean value) {
        // A false value is ignored, so this method can never clear applyState.
        if (!value) {
            return; // ignore when applyState is negative.
        }
        FileExportConfigSub fileExport = (FileExportConfigSub) controls;
        // The scheme is read from the controls each time, so a changed naming setting takes effect
        // while keeping fileIndex.
        PaddedFilename pf = (PaddedFilename) fileExport.getFileScheme(); // get name from control
        pf.setCurrentFileIndex(fileIndex);
        if (null != fileService) {
            fileService.setFormatScheme(pf); // set with previous index count
        }
        applyState = value;
    }

    // _________________________________________________________________________________________
    @Override
    public void propertyChange(PropertyChangeEvent event) {
        super.propertyChange(event);

        // Once the controls exist, any property change re-applies the file scheme.
        if ((null != controls)) { // user has changed some parameter value
            setApplyState(true);
        }
    }

    /**
     * Writes one snapshot of the view's current data when this node's acquisition parent is PAUSED
     * or in SINGLE_UPDATE, then posts PAUSE so recording stops after that single write. It returns
     * early when there is no view node or trigger_off is set.
     */
    private void savePausedState() {
        if (null == vn) {
            return;
        }

        if (ImagePreferences.trigger_off) {
            return;
        }

        DeviceAcquisitionNode dNode = (DeviceAcquisitionNode) GraphOrganization.getInstance().getAcquisitionParent(this);
        GraphDataView gview = (GraphDataView) vn.getView();
        String view = gview.getViewName();
        if (null != dNode) {
            if (null != view
                    && (dNode.getAcquisitionState() == ActivityState.PAUSED || dNode.getAcquisitionState() == ActivityState.SINGLE_UPDATE)) {
                Map<Integer, Data> map = ViewSupplier.getInstance(view).get();
                // With nothing displayed, recording is paused without writing a file.
                if (map.isEmpty()) {
                    GraphOrganization.getInstance().getEventBus().post(new PlayRecordWrapper(this, FilePlayRecordTrigger.PAUSE));
                    return;
                }
                // The map values are copied into an array in the map's iteration order.
                Data[] datum = new Data[map.size()];
                int cnt = 0;
                for (Map.Entry<Integer, Data> entry : map.entrySet()) {
                    datum[cnt] = entry.getValue();
                    cnt++;
                }

                // Here shouldUpdate only controls whether header text is collected; newOutput
                // below runs either way.
                if (fileService.getUpdateRules().shouldUpdate()) {
                    if (recordHeader && !setHeaderInfo) {
                        boolean firstDataProcessed = false;
                        for (Data data : datum) {
                            if (data.isCohesive() && firstDataProcessed) {
                                fhData.setProperties(data.getDisplayDescription(), new ArrayList<>());
                                fhData.setCredentials(data.getDisplayDescription(), new ArrayList<>());
                            } else {
                                recordHeaderInfo(data);
                                firstDataProcessed = true;
                            }
                        }
                        setHeaderInfo = true;
                    }
                }
                fileService.newOutput(datum); // file write operation may be slow
                fileIndex = fileService.getFormatScheme().getCurrentFileIndex();
                GraphOrganization.getInstance().getEventBus().post(new PlayRecordWrapper(this, FilePlayRecordTrigger.PAUSE));
            }
        }
    }

    /**
     * Builds the header lines (device, acquisition metadata, x-axis unit, pixel count, start
     * marker) and stores them in fhData under the data's display descriptions. A null argument
     * stores "unknown" with no lines.
     */
    private void recordHeaderInfo(Data headData) {
        List<String> header = new ArrayList<>();

        if (null == headData) {
            fhData.setProperties("unknown", new ArrayList<>());
            return;
        }

        // search for acquisitions
        DeviceAcquisitionNode aNode = null;
        int acquireId = headData.getAcquisitionId();
        // Takes the first non-empty, trimmed token before a colon as the short name, e.g.
        // "Spectrum A : 12" gives "Spectrum A".
        Splitter colon = Splitter.on(':').omitEmptyStrings().trimResults();
        Iterable<String> tokens = colon.split(headData.getDisplayDescription());
        String newDisplayDesc = null;
        for (String token : tokens) {
            newDisplayDesc = token;
            break;
        }
        // An acquisition ID of 0 means none is set: the first acquisition in this node's cluster
        // is used, and if there is none, the first one in the whole system.
        if (0 == acquireId) { // search within graph
            ClusterScene graph = ClusterManager.search(this.getID());
            for (Object aqScene : graph.getAcquisitionIndices()) {
                aNode = (DeviceAcquisitionNode) aqScene;
                acquireId = aNode.getID();
                break;
            }
            if (null == aNode) { // search over all nodes in system
                for (DeviceAcquisitionNode acq : AcquisitionManager.getAllNodes()) {
                    aNode = acq;
                    acquireId = aNode.getID();
                    break;
                }
            }
        } else {// search all acquisitions for id
            aNode = AcquisitionManager.lookupNode(acquireId);
        }

        DeviceNode dNode = SourceManager.lookupNode(aNode.getSourceID());
        header.add("Spectrometer: " + dNode.getDescription() + "\n");

        String xAxisUnitLine;
        String xAxisUnitName;
        // Any failure to read the first quantity's unit leaves the name null, and then the x-axis
        // unit line is left out.
        try {
            xAxisUnitName = headData.getNamedQuantities()[0].getUnitDescriptor().getUnitName();
        } catch (Exception ex) {
            xAxisUnitName = null;
        }

        Data aData = aNode.getData();
        DataProperties dP = aData.getMetadata();
        for (String key : dP.getAllKeys()) {
            // These three kinds of key are skipped; xAxisChange is added after the loop, combined
            // with the unit name.
            if (key.contains("averagingAbort")) {
                continue;
            }
            if (key.contains("autosetIntegrationTime")) {
                continue;
            }
            if (key.contains("xAxisChange")) { // has its own field
                continue;
            }

            header.add(dP.getDescriptionForKey(key) + ": " + dP.getProperty(key) + "\n");
        }

        xAxisUnitLine = dP.getDescriptionForKey("xAxisChange");
        if ((null != xAxisUnitLine) && (null != xAxisUnitName)) {
            header.add(xAxisUnitLine + ": " + xAxisUnitName + "\n");
        }

        header.add("Number of Pixels in Spectrum: " + aData.getBufferSize() + "\n");
        header.add(">>>>>Begin Spectral Data<<<<<\n");

        // If the description had no tokens, the built header is dropped and "unknown" gets an
        // empty list.
        if (newDisplayDesc == null) {
            fhData.setProperties("unknown", new ArrayList<>());
            return;
        }

        // The same header is stored under both the short token and the full description, so
        // lookups by either name find it.
        fhData.setProperties(newDisplayDesc, header);
        fhData.setProperties(headData.getDisplayDescription(), header);
    }

    public void setViewNode(ViewNode vn) {
        this.vn = vn;
    }

    /**
     * Builds the default parameter list of 17 values in fixed positions, adds one visible flag per
     * persisted value and persists them through persistParameters.
     */
    private void initValues() {
        AlgorithmParameters params = new AlgorithmParameters();
        List<String> list = new ArrayList<>();
        List<Boolean> visList = new ArrayList<>();
        list.add(0, new Integer(0).toString());                     //  0 file number
        list.add(1, new Integer(100).toString());                   //  1  0%
        list.add(2, new Integer(100).toString());                   //  2 100%
        list.add(3, TimeUnits.SECONDS.toString());                  //  3  time span
        list.add(4, new Integer(100).toString());                   //  4  % change
        list.add(5, TimeUnits.MILLISECONDS.toString());             //  5  time log
        list.add(6, new Integer(0).toString());                     //  6  counts
        list.add(7, TimeUnits.MINUTE.toString());                   //  7  time file
        list.add(8, new Integer(1).toString());                     //  8  Prebuffer track
        list.add(9, new Integer(1).toString());                     //  9  Prebuffer start
        list.add(10, new Integer(0).toString());                    //  Prebuffer start wait
        list.add(11, new Integer(60).toString());                   //  Prebuffer stop
        list.add(12, TimeUnits.SECONDS.toString());                 //  Prebuffer units

        // The default output directory is the absolute path of the continue-save directory,
        // trimmed.
        list.add(13, DirectoryLists.getInstance().getContinueSaveDir().getAbsolutePath().trim());   // 13  directory

        list.add(14, FileServiceNameTypes.getFILE_SCHEME_ASCII_HEADER()); // 14  ascii header format
        list.add(15, new Integer(5).toString());                    // 15 rounding increment
        list.add(16, new String(""));                               // 16 fill
        params.setValue(list);
        for (int index = 0; index < VALUES_TO_PERSIST; index++) {
            params.getVisible().add(true);
        }
        persistParameters(params);
    }

    public void setTriggeredSave(boolean triggeredSave) {
        this.triggeredSave = triggeredSave;
    }

    @Override
    public void close() {
        super.close();
        // Shuts down the service only if writeParameters has created one.
        if (null != fileService) {
            fileService.shutdownService();
        }
    }

    @Override
    public void applicationTerminating() {
        // On application shutdown the node closes, which also shuts down its file service.
        close();
    }
}
