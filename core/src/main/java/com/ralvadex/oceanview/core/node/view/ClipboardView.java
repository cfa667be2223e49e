/*
 * Collects data for a clipboard copy during a half-second window, then hands the collected map to
 * the clipboard in one call. Construction first seeds the map with the data of every Overlay node
 * across all cluster scenes, which also opens the view to display calls. A 500 ms timer then marks
 * the view halted, stops itself and passes the map on.
 */
package com.ralvadex.oceanview.core.node.view;

import com.ralvadex.oceanview.core.dialogs.listeners.PanelObserver;
import com.ralvadex.oceanview.core.managers.ClusterManager;
import com.ralvadex.oceanview.core.node.algorithms.AlgorithmNode;
import com.ralvadex.oceanview.core.node.algorithms.constant.Overlay;
import com.ralvadex.oceanview.core.node.connector.ClusterScene;
import com.ralvadex.oceanview.core.node.view.dialogs.ClipboardCopy;
import com.ralvadex.oceanview.core.node.view.graph.layers.LayeredGraph;
import com.ralvadex.oceanview.core.node.view.interfaces.DataView;
import com.ralvadex.oceanview.driverlayer.baseclasses.Data;

import java.awt.BorderLayout;
import java.awt.Dimension;
import java.awt.event.ActionEvent;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import javax.swing.AbstractAction;
import javax.swing.Action;
import javax.swing.JPanel;
import javax.swing.Timer;

public class ClipboardView extends JPanel implements DataView {

    public ClipboardView(ClipboardCopy clipboard, ClusterScene map) {
        initComponents();
        this.clipboard = clipboard;
        this.map = map;
        setupMap();
        dataUpdate = new Timer(500, updateAction);
        dataUpdate.start();
    }

    private void initComponents() {
        setLayout(new BorderLayout());
    } // end of initComponents()


    @Override 
    public void display(Data data) {
        // Incoming data is ignored after the timer has fired and before setupMap has run;
        // otherwise it is stored by data id, and a later item with the same id replaces the
        // earlier one.
        if (halt) {
            return;
        }
        if (nodeBlock) {
            return;
        }
        if (null != data) {
            clips.put(data.getId(), data);
        }
    }

    @Override
    public ViewNode getView() {
        return null;
    }
    
    @Override
    public void removeTrendline(String name){
    }

    @Override
    public LayeredGraph getGraph() {
        throw new UnsupportedOperationException("Not supported yet.");
    }

    @Override
    public Dimension getWindowSize() {
        throw new UnsupportedOperationException("Not supported yet.");
    }

    @Override
    public PanelObserver getToolbar() {
        throw new UnsupportedOperationException("Not supported yet.");
    }

    @Override
    public void CaptureUpdate(String name) {
    }

    // stops collecting and hands the gathered clips to the clipboard
    Action updateAction = new AbstractAction() {
        @Override
        public void actionPerformed(ActionEvent e) {
            // Setting halt and stopping the repeating timer before the hand-off means the
            // clipboard receives the map only once.
            halt = true;
            dataUpdate.stop();
            clipboard.inputsResolved(clips);
        }

    };

    private void setupMap() {
        // A null map skips the seeding, but the node block is still lifted below.
        if (null != map) {
            List<ClusterScene> scenes = ClusterManager.getClusterIndices();
            for (ClusterScene maps : scenes) {
                for (AlgorithmNode node : maps.getAlgorithmIndices()) {
                    if (node instanceof Overlay) {
                        // Overlay data is keyed by node id in the same map as the data ids from
                        // display, so equal numbers overwrite each other.
                        clips.put(node.getID(), node.getData()); //TODO MAYBE THIS IS NOT THE CORRECT WAY TO DO THIS
                    }
                }
            }
        }
        nodeBlock = false;
    }
    
    @Override
    public void scaleGraph() {
    }
    
    private Map<Integer, Data> clips = new HashMap<>();
    
    private Timer dataUpdate = null;
    private ClipboardCopy clipboard;
    private boolean nodeBlock = true;
    private boolean halt;
    
    private final ClusterScene map;
}
