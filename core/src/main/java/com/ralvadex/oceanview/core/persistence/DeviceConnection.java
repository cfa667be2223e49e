/*
 * Restores device graphs from saved device files while an experiment loads. execute lists XML
 * files in the root folder whose names start with a bundle prefix, loads each through ProcessLoad
 * into a DeviceFile, and builds a graph for every device node whose display name matches the
 * stored identification. When none matches, a modal dialog lets the user pick a replacement, and
 * the stored file is rewritten to that device. One sample of data is then acquired on a worker
 * thread and awaited through the condition flag, and the graph is built with the missing-device
 * flag set. Cancelling any dialog makes execute return false.
 */
package com.ralvadex.oceanview.core.persistence;

import com.ralvadex.oceanview.core.dialogs.DeviceSelectorPanel;
import com.ralvadex.oceanview.core.managers.DeviceManager;
import com.ralvadex.oceanview.core.managers.SourceManager;
import com.ralvadex.oceanview.core.node.connector.GraphOrganization;
import com.ralvadex.oceanview.core.node.source.DeviceNode;
import com.ralvadex.oceanview.core.persistence.output.DeviceFile;
import com.ralvadex.oceanview.driverlayer.baseclasses.Data;
import com.ralvadex.oceanview.driverlayer.exceptions.DataAcquisitionException;
import com.ralvadex.oceanview.driverlayer.interfaces.DataProducer;
import com.ralvadex.oceanview.driverlayer.interfaces.Feature;
import com.ralvadex.oceanview.driverlayer.interfaces.MetaDevice;
import com.ralvadex.oceanview.driverlayer.interfaces.MultiArrayDataType;

import java.awt.Dialog;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;
import java.io.File;
import java.io.FilenameFilter;
import java.io.IOException;
import java.util.List;
import java.util.concurrent.atomic.AtomicBoolean;
import java.util.logging.Level;
import java.util.logging.Logger;

import javax.swing.JTable;

import org.openide.DialogDescriptor;
import org.openide.DialogDisplayer;
import org.openide.util.Exceptions;
import org.openide.util.NbBundle;

public class DeviceConnection {

    /**
     * Reads each device file and builds the graphs; its missing-device flag is set per file.
     */
    private final ProcessLoad load;
    /**
     * listFiles gives null if this is not a readable directory, which falls into the no-files
     * branch.
     */
    private final File root;
    
    public DeviceConnection (ProcessLoad load, File root)
    {
        this.load = load;
        this.root = root;
    }
     
    public boolean execute() throws DataAcquisitionException
    {
        // get device files from the folder
        boolean execute = true;
        // Node list taken once up front and refetched only for entries whose identification starts
        // with Spectrometer.
        DeviceNode[] deviceNodes = SourceManager.getAllNodes();
        FilenameFilter select = new FileListFilter(
                NbBundle.getMessage(ProcessLoad.class, "PER_DeviceNode"), "xml");
        File[] content = root.listFiles(select);
        if (content != null && content.length > 0) {
            for (File file: content) {
                // get Process from the device file
                boolean deviceNotPresent = true;
                // Cleared for every file so only a replacement device built at the end of this
                // iteration carries the flag.
                load.setLoadDeviceMissing(false);
                DeviceList.getInstance().createSimulation();

                DeviceFile storage = new DeviceFile();
                try {
                    storage = (DeviceFile) load.getProcess(storage,
                            file.getCanonicalPath());
                    String srcName = storage.getIdentification();
                    String nname = storage.getName();
                    // if name matches any device node then create graph
                    if(srcName.startsWith("Spectrometer")) {
                        deviceNodes = SourceManager.getAllNodes();
                    }
                    for (DeviceNode device: deviceNodes) {
                        String devName = device.getDisplayName().trim();
                        // Comparison ignores case and the display name's surrounding spaces; every
                        // matching node gets its own graph, so two matches build two graphs.
                        if (srcName.equalsIgnoreCase(devName)) {
                            deviceNotPresent = false;
                            load.createDeviceGraph(device, storage);
                        }
                    }
                    if (deviceNotPresent) {
                        //popup with device list 
                        MetaDevice metaDevice = DeviceManager.getInstance().getProjectDevices(
                                nname);
                        DeviceSelectorPanel panel =
                                new DeviceSelectorPanel(
                                metaDevice, srcName);
                        final DialogDescriptor dialog = new DialogDescriptor(panel, NbBundle.getMessage(DeviceManager.class, "DeviceManager.dialog.replacement"),
                                true, DialogDescriptor.OK_CANCEL_OPTION, DialogDescriptor.OK_OPTION, null);
                        final Dialog dial = DialogDisplayer.getDefault().createDialog(dialog);
                        JTable pick = panel.getSelectTable();
                        // Double-clicking a row accepts it like OK: the dialog value is set, the
                        // dialog hidden, and found raised, which the check after the dialog also
                        // accepts.
                        pick.addMouseListener(new MouseAdapter() {

                            @Override
                            public void mouseClicked(MouseEvent me) {
                                if (me.getClickCount() == 2) {
                                    dialog.setValue(DialogDescriptor.OK_OPTION);
                                    dial.setVisible(false);
                                    found = true;
                                }
                            }
                        });
                        final GraphOrganization gfo = GraphOrganization.getInstance();
                        gfo.sceneValidate();
                        // Modal, so this thread blocks until the dialog is closed or hidden by a
                        // double-click.
                        dial.setVisible(true);
                        // found is reset at once so it cannot carry over to the next file's
                        // dialog.
                        if (dialog.getValue() == DialogDescriptor.OK_OPTION || found) {
                            found = false;
                            String selectedId = panel.getChoice();

                            DeviceNode dNode = SourceManager.findBySerialNumber(
                                    selectedId);
                            // The loaded DeviceFile is rewritten to describe the chosen node, so
                            // the graph built below refers to it instead of the absent device.
                            storage.setIdentification(dNode.getDescription());
                            storage.setName(dNode.getName());
                            storage.setVisualName(dNode.getVisualName());
                            StringBuilder sb = new StringBuilder(dNode.getName());
                            sb.append(
                                    NbBundle.getMessage(ProcessLoad.class, "MSG_SerialNo"));
                            sb.append(" ");
                            sb.append(dNode.getDescription());
                            // Label joins name, bundle text, a space and description;
                            // DeviceList.add later pairs targets with it.
                            DeviceList.getInstance().setCurrentDevice(sb.toString());
                            List<Feature> fe = dNode.getFeatures();
                            Feature mainFeature = null;
                            // Picks the first data producer whose example data is a
                            // MultiArrayDataType; non-producers and null examples are skipped, and
                            // if none qualifies no acquisition is started.
                            for (Feature ff : fe) {
                                if (!(ff instanceof DataProducer)) {
                                    continue;
                                }
                                Data test = ((DataProducer) ff).getDataExample();
                                if (null != test) {
                                    if ((Object) test instanceof MultiArrayDataType) {
                                        mainFeature = ff;
                                        break;
                                    }
                                }
                            }
                            if (null != mainFeature) {

                                final DataProducer dataProducer =
                                        (DataProducer) mainFeature;
                                // Acquisition runs on its own thread. It clears condition after
                                // the data is stored or the acquisition fails; a failure is logged.
                                new Thread() {

                                    @Override
                                    public void run() {
                                        Data data = null;
                                        try {
                                            data = dataProducer.getData();
                                            // Stored in the DeviceList singleton so later loading
                                            // code can read it back through getData.
                                            DeviceList.getInstance().setData(data);
                                        } catch (DataAcquisitionException dqe) {
                                            Logger.getAnonymousLogger().fine(
                                                    dqe.getLocalizedMessage());
                                        } finally {
                                            condition.set(false);
                                        }

                                    }
                                }.start();

                            } else {
                                // No producer to wait for, so the flag is released straight away.
                                condition.set(false);
                            }
                            // wait until the acquisition thread has stored its data
                            while (!condition.compareAndSet(false, true))
                            {
                                // compareAndSet both detects the release and sets condition back
                                // to true, so the next file's wait starts blocked again. The
                                // thread polls every 100 ms and keeps waiting if interrupted.
                                try {
                                    Thread.sleep(100);
                                }
                                catch (InterruptedException ex) {
                                }
                            }
                            // Marks the graph as built for a substitute device; the flag is
                            // cleared again at the start of the next file.
                            load.setLoadDeviceMissing(true);
                            load.createDeviceGraph(dNode, storage);
                        } else {
                            // Cancelled: any earlier sample is dropped and execute will return
                            // false, though the remaining files are still processed.
                            DeviceList.getInstance().setData(null);
                            execute = false;
                        }
                    }
                } catch (IOException ex) {
                    // An I/O failure on one file is printed and the loop moves on to the next
                    // file.
                    Exceptions.printStackTrace(ex);
                }
            }
        } else {
            Logger.getLogger("global").log(Level.WARNING, "No device files found");
        }

        // remove a simul source and acq if none of the node paired to this
        DeviceNode sim = SourceManager.findBySerialNumber("Spectrometer");
        if (null != sim) {
            if (sim.getConsumers().isEmpty()) {
                GraphOrganization.getInstance().removeSourceAcqPair(sim.getID());
            }
        }
        // False if any replacement dialog was cancelled, otherwise true, including when no files
        // were found.
        return execute;
    }
    /**
     * Raised by the double-click listener on the event thread and read right after the modal
     * dialog returns.
     */
    private boolean found = false;
    /**
     * True means an acquisition is pending; the worker thread or the no-producer branch sets it
     * false, and the wait loop sets it true again.
     */
    private final AtomicBoolean condition
            = new AtomicBoolean(true);

    /**
     * Accepts file names that start with name and end with a dot plus extension, both checks
     * case-sensitive; a null part skips its check. With extension xml, a.xml passes and a.xml.bak
     * fails.
     */
    private class FileListFilter implements FilenameFilter {

        private final String name;
        private final String extension;

        public FileListFilter(String name, String extension) {
            this.name = name;
            this.extension = extension;
        }

        @Override
        public boolean accept(File directory, String filename) {
            boolean fileOK = true;
            if (name != null) {
                fileOK &= filename.startsWith(name);
            }
            if (extension != null) {
                fileOK &= filename.endsWith('.' + extension);
            }
            return fileOK;
        }
    }
}
