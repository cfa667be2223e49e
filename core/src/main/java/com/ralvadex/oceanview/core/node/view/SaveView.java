/*
 * Exports the graph data reached from one device into a single tab-separated file. processSave
 * picks the device, asking the user only when more than one exists, and stores its description in
 * selection. RequestFileSave then asks for a file, opens a writer and lets RequestDataInput fill
 * it. RequestDataInput follows each consumer of that device to its cluster scene and writes one
 * view's data input per consumer.
 */
package com.ralvadex.oceanview.core.node.view;

import com.ralvadex.oceanview.core.dialogs.SourceSelection;
import com.ralvadex.oceanview.core.files.TsvFileBrowse;
import com.ralvadex.oceanview.core.files.TsvFileWriter;
import com.ralvadex.oceanview.core.managers.ClusterManager;
import com.ralvadex.oceanview.core.managers.SourceManager;
import com.ralvadex.oceanview.core.node.connector.ClusterScene;
import com.ralvadex.oceanview.core.node.connector.WidgetNodeSearch;
import com.ralvadex.oceanview.core.node.source.DeviceNode;
import com.ralvadex.oceanview.core.node.view.color.CIE1931TopComponent;
import com.ralvadex.oceanview.core.node.view.interfaces.GenericDataView;
import com.ralvadex.oceanview.core.node.view.single.ScalarTopComponent;
import com.ralvadex.oceanview.dataprocessor.node.ProcessorNode;
import com.ralvadex.oceanview.dataprocessor.node.processing.NodeLink;
import com.ralvadex.oceanview.driverlayer.files.DirectoryLists;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.IOException;

import javax.swing.JFileChooser;

import org.openide.DialogDescriptor;
import org.openide.DialogDisplayer;
import org.openide.util.Exceptions;
import org.openide.util.NbBundle;

/**
 * Generates a CSV file by selecting a device.
 * 
 */
public class SaveView {

    /**
     * Default constructor.
     */
    public SaveView() {
    
    }
    
    public void processSave() {
        // The loop both counts the devices and keeps the description of the last one visited,
        // which becomes the selection when there is exactly one device.
        int count=0;
        for (DeviceNode node : SourceManager.getAllNodes()) {
            selection = node.getDescription();
            count++;
        }
        // With more than one device a modal dialog lists the sources; with zero or one the save
        // starts at once, and with zero the selection keeps whatever value it had before.
        if (count > 1) {
        
            panel = new SourceSelection(true);

            panel.loadDeviceSources();

            DialogDescriptor dialog = new DialogDescriptor(
                    panel,
                    NbBundle.getMessage(SaveGraph.class, "File.select.device"),
                    true,
                    DialogDescriptor.OK_CANCEL_OPTION,
                    DialogDescriptor.OK_OPTION,
                    null);

            Object introResult = DialogDisplayer.getDefault().notify(dialog);
            // A null or non-OK result, such as cancel, ends the save without asking for a file.
            if (null != introResult) {
                if (DialogDescriptor.OK_OPTION == introResult) {
                    selection = panel.getSelection();
                    RequestFileSave();
                }
            }   
        } else {
            RequestFileSave();
        }
    }
    
    /**
     * Asks for a file and writes the data of the selected device's
     * views into it.
     */
    private void RequestFileSave() {
        TsvFileBrowse browse = new TsvFileBrowse();
        browse.getFileChooser().setCurrentDirectory(DirectoryLists.getInstance().getCsv());
        // panel is the dialog parent; it holds a selection panel only if processSave created one
        // for a multi-device choice.
        int retVal = browse.getFileChooser().showSaveDialog(panel);
        if (retVal == JFileChooser.APPROVE_OPTION) {
            File file = browse.getFileChooser().getSelectedFile();
            TsvFileWriter csv = new TsvFileWriter();
            try {
                csv.openFile(file);
                // The inner finally closes the writer even when writing throws; the remembered
                // directory is updated only if writing and closing both succeed.
                try {
                    RequestDataInput(csv);
                } finally {
                    csv.close();
                }
                DirectoryLists.getInstance().setCsv(file.getPath());
            } catch (FileNotFoundException ex) {
                // FileNotFoundException is caught before its superclass IOException; both are
                // handled the same way by printing the stack trace.
                Exceptions.printStackTrace(ex);                
            } catch (IOException ex) {
                Exceptions.printStackTrace(ex);
            }
        }
    }

    /**
     * For each consumer of the selected device, searches its cluster scene
     * and writes the data input of the first graph view found.
     * 
     * @param csv the opened writer the data is written to.
     */
    private void RequestDataInput(TsvFileWriter csv) {
        
        // selection should match a device; if none matches, nothing is written.
        DeviceNode deviceNode = SourceManager.findByDescription(selection);
        if (deviceNode == null) {
            return;
        }
        for (int index = 0; index < deviceNode.getConsumers().size(); index++) {
            NodeLink consume = (NodeLink) deviceNode.getConsumers().get(index);
            ProcessorNode child = (ProcessorNode) consume.getConsumer();
        
            ClusterScene acquire = ClusterManager.search(child.getID());
            // A consumer with no cluster scene is skipped.
            if (null != acquire) {
                Object[] map = acquire.getBuildIndices().toArray();
                for (int i = 0; i < map.length; i++) {
                    Integer ids = (Integer) map[i];

                    ProcessorNode target = WidgetNodeSearch.lookup(ids);
                    if (target != null) {
                      if (target instanceof ViewNode) {
                            GenericDataView view = ((ViewNode) target).getView();
                            // Within a cluster, the first view that is neither ScalarTopComponent
                            // nor CIE1931TopComponent is written, and the break ends the scan, so
                            // each consumer adds at most one data block.
                            if (!(view instanceof ScalarTopComponent) && !(view instanceof CIE1931TopComponent)) {
                                csv.writeOutput(((ViewNode) target).getDataInput());
                                // tabOver is called after each block, before the next consumer's
                                // data is written to the same file.
                                csv.tabOver();
                                break;
                            }
                      }
                    }
                }
            }
        }
    }
 
    private SourceSelection panel;
    /**
     * Holds a device description that RequestDataInput matches with
     * SourceManager.findByDescription.
     */
    private String selection;
}
