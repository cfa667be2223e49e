/*
 * Exports the data behind a graph view to tab-separated files, one file per data source.
 * RequestFileSave asks the user for a path. SearchGraphData then walks every node built into the
 * cluster scene that holds the listener's view node and passes each source's DataInput to
 * RequestDataInput. That method derives a short name from the data's display description and
 * writes the data with a header to a file named from the chosen path and that name. Naming
 * failures and I/O errors for one source are logged, and the loop goes on to the others.
 */
package com.ralvadex.oceanview.core.node.view;

import com.ralvadex.oceanview.core.dialogs.SourceSelection;
import com.ralvadex.oceanview.core.files.TsvFileBrowse;
import com.ralvadex.oceanview.core.files.TsvFileWriter;
import com.ralvadex.oceanview.core.managers.ClusterManager;
import com.ralvadex.oceanview.core.node.acquisition.DeviceAcquisitionNode;
import com.ralvadex.oceanview.core.node.algorithms.AlgorithmNode;
import com.ralvadex.oceanview.core.node.algorithms.constant.Overlay;
import com.ralvadex.oceanview.core.node.connector.ClusterScene;
import com.ralvadex.oceanview.core.node.connector.WidgetNodeSearch;
import com.ralvadex.oceanview.core.node.view.color.CIE1931TopComponent;
import com.ralvadex.oceanview.core.node.view.dialogs.listeners.ToolbarListener;
import com.ralvadex.oceanview.core.node.view.interfaces.GenericDataView;
import com.ralvadex.oceanview.core.node.view.single.ScalarTopComponent;
import com.ralvadex.oceanview.dataprocessor.node.ProcessorNode;
import com.ralvadex.oceanview.dataprocessor.node.processing.DataInput;
import com.ralvadex.oceanview.dataprocessor.node.processing.NodeLink;
import com.ralvadex.oceanview.driverlayer.baseclasses.Data;
import com.ralvadex.oceanview.driverlayer.files.DirectoryLists;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.util.logging.Logger;

import javax.swing.JFileChooser;

import org.openide.util.NbBundle;

/**
 * Generates a CSV file to save graph data.
 * 
 */
public class SaveGraph {

    /**
     * Constructor.
     * 
     */
    public SaveGraph(ToolbarListener listener) {
        this.listener = listener;
    }
    
    /**
     * Asks for a file name and saves the data of the view node's cluster.
     * Acquired data is stored, and if there are any algorithms feeding
     * a view, their results are stored too.
     */
    public void RequestFileSave() {
        TsvFileBrowse browse = new TsvFileBrowse();
        browse.getFileChooser().setCurrentDirectory(DirectoryLists.getInstance().getCsv());
        // Nothing is saved unless the user approves the dialog; cancelling leaves the files and
        // the remembered directory unchanged.
        int retVal = browse.getFileChooser().showSaveDialog(panel);
        if (retVal == JFileChooser.APPROVE_OPTION) {
            // The selected path is a prefix, not the final file: each source later writes to this
            // path plus an underscore and its own name.
            String fileName = browse.getFileChooser().getSelectedFile().getAbsolutePath();
            SearchGraphData(fileName);
        }
    }

    /**
     * Searches the cluster scene database and collects the acquired data,
     * overlay data, and the data of any algorithms producing for a view.
     * 
     * @param fileName CSV file name prefix, passed on to each file written.
     */
    private void SearchGraphData (String fileName) {
        
        // The cluster is found by the view node's ID; its build indices are the IDs of the nodes
        // in that cluster, each resolved back to a node below.
        ClusterScene acquire = ClusterManager.search(listener.getViewNode().getID());
        Object[] map = acquire.getBuildIndices().toArray();
        for (int i = 0; i < map.length; i++) {
            Integer ids = (Integer) map[i];
                        
            ProcessorNode target = WidgetNodeSearch.lookup(ids);
            if (target != null) {
              // Views contribute the results of their algorithm producers, while acquisition and
              // overlay nodes contribute their own input; other node types are skipped.
              if (target instanceof ViewNode) {
                    GenericDataView view = ((ViewNode) target).getView();
                    // ScalarTopComponent and CIE1931TopComponent views are skipped, so only other
                    // view types export algorithm output.
                    if (!(view instanceof ScalarTopComponent) && !(view instanceof CIE1931TopComponent)) {
                        for (int index = 0; index < target.getProducers().size(); index++) {
                           NodeLink produce = (NodeLink)target.getProducers().get(index);
                           ProcessorNode parent = (ProcessorNode)produce.getProducer();
                           if (parent instanceof AlgorithmNode) {
                            Data data = parent.getData();
                            if (null==data) {
                                // Missing algorithm data is logged and only that producer is
                                // skipped.
                                LOG.severe(NbBundle.getMessage(SaveGraph.class, "File.data.name.error"));
                            } else {
                                RequestDataInput(fileName, new DataInput(data.getId(), data));
                            }
                           }
                        }
                    }
              } else
              if (target instanceof DeviceAcquisitionNode) {
                  RequestDataInput(fileName, ((DeviceAcquisitionNode)target).getDataInput());
              } else 
              if (target instanceof Overlay) {
                  RequestDataInput(fileName, ((Overlay)target).getInput());                  
              }
           }
        }
    }

    /**
     * Writes the acquired data to its own file.
     * 
     * @param fileName
     * @param di 
     */
    private void RequestDataInput(String fileName, DataInput di) {
        String dataName = di.getData().getDisplayDescription();
        try {
           // The name is the display description up to its first colon, so "Spectrum A:raw"
           // becomes "Spectrum A".
           String[] name = dataName.split(":");
           if (null != name[0]) {
               dataName = name[0];
           }
           // A name ending in a non-digit gets an underscore and the data ID modulo 100 appended,
           // so "Spectrum A" with ID 1234 becomes "Spectrum A_34"; a name ending in a digit is
           // kept. An empty name makes substring throw, which the catch logs before returning
           // without writing.
           String last = dataName.substring(dataName.length() - 1);
           if (last.matches("\\D")) {
                StringBuilder sb = new StringBuilder(dataName);
                sb.append("_");
                String attach = new Integer(di.getData().getId() %100).toString();
                sb.append(attach);
                dataName = sb.toString();
           }
        } catch (Exception ex) {
            StringBuilder sb = new StringBuilder (NbBundle.getMessage(SaveGraph.class, "File.data.name.error"));
            sb.append(ex.getLocalizedMessage());
            LOG.severe(sb.toString());
            return;
        }
        TsvFileWriter csv = new TsvFileWriter();
        // For example, path "/data/run" and name "Spectrum A_34" give the file "/data/run_Spectrum
        // A_34".
        File file = new File(fileName+"_"+dataName);
        try {
            csv.openFile(file);
            csv.writeOutputWithHeader(di);            
            csv.close();
            // The directory is remembered for the next dialog only after the file was opened,
            // written and closed without an exception.
            DirectoryLists.getInstance().setCsv(file.getPath());
        } catch (FileNotFoundException fn) {            
            StringBuilder sb = new StringBuilder(NbBundle.getMessage(SaveGraph.class, "File.data.write.error"));
            sb.append(fn.getLocalizedMessage());
            LOG.severe(sb.toString());
        } catch (IOException io) {
            StringBuilder sb = new StringBuilder(NbBundle.getMessage(SaveGraph.class, "File.general.error"));
            sb.append(io.getLocalizedMessage());
            LOG.severe(sb.toString());
        }
    }

    
    
    private static final Logger LOG = Logger.getLogger(SaveGraph.class.getName());
    private SourceSelection panel;
    private final ToolbarListener listener;
    
}
