/*
 * Keeps one tab of FeatureControls per acquisition node, titled with the node's visual name, and a
 * set of node IDs that stops a node from getting two tabs. addView and removeView add and remove
 * tabs; a rename posted on the shared event bus removes the tab by its old title and adds the node
 * again under its new name. Selecting a tab searches the exposed view nodes for ones whose cluster
 * contains both the tab's node ID and the view's own ID, and asks each such view's window to
 * become active.
 */
package com.ralvadex.oceanview.core.node.acquisition.dialogs;

import com.google.common.eventbus.Subscribe;
import com.ralvadex.oceanview.core.managers.ClusterManager;
import com.ralvadex.oceanview.core.managers.ViewManager;
import com.ralvadex.oceanview.core.node.acquisition.DeviceAcquisitionNode;
import com.ralvadex.oceanview.core.node.connector.ClusterScene;
import com.ralvadex.oceanview.core.node.connector.GraphOrganization;
import com.ralvadex.oceanview.core.node.connector.RenameImpl;
import com.ralvadex.oceanview.core.node.connector.WidgetNodeSearch;
import com.ralvadex.oceanview.core.node.view.ViewNode;
import com.ralvadex.oceanview.core.ui.EventBusMessage;
import com.ralvadex.oceanview.dataprocessor.node.ProcessorNode;

import java.awt.BorderLayout;
import java.awt.Component;
import java.util.HashSet;
import java.util.Iterator;
import java.util.Set;

import javax.swing.JPanel;
import javax.swing.JTabbedPane;
import javax.swing.event.ChangeEvent;
import javax.swing.event.ChangeListener;

import org.openide.windows.TopComponent;
import org.openide.windows.WindowManager;

/**
 * Tabbed panel holding the feature controls of each acquisition node, one tab
 * per node, named after the node's visual name.
 */
public class ViewControlsLayout extends JPanel {

    /**
     * Creates new form ViewControlsLayout
     */
    public ViewControlsLayout() {
        initComponents();
        // Clears the tabbed pane right after it is built, so the panel starts with no tabs.
        mainTabbedPane.removeAll();
        // Registering on the event bus is what makes processRequest receive RenameImpl posts.
        GraphOrganization.getInstance().getEventBus().register(this);
    }

    public void assignParent(String parentName) {
        this.parentName = parentName;
    }
    
    public void addView(DeviceAcquisitionNode id) {
        Integer nodeId = id.getID();
        // A repeated addView for the same node ID does nothing, so each node has at most one tab.
        if(!IDs.contains(nodeId)) {
            IDs.add(nodeId);
            // The new tab goes at the end, and its FeatureControls starts its own timed rebuild of
            // the feature panels.
            mainTabbedPane.add(id.getVisualName(), new FeatureControls(id));
        }
    }

    public void removeView(DeviceAcquisitionNode id) {
        // Tabs are found by title, so if two nodes share a visual name the first tab with that
        // title is the one removed.
        String title = id.getVisualName();
        removeTabTitle(title);
        IDs.remove(id.getID());
    }
    
    /**
     * Stops at the first tab whose title matches; when none matches, the tabs are left as they
     * were.
     */
    private synchronized void removeTabTitle(String title) {
        Component [] children = mainTabbedPane.getComponents();
        for(int index = 0; index < children.length; index++) {
            String tName = mainTabbedPane.getTitleAt(index);
            if(title.equals(tName)){
                mainTabbedPane.remove(index);
                break;
            }
        }
    }

    @Subscribe
    public void processRequest(RenameImpl rename) {
        if (EventBusMessage.getRENAME_NODE().equals(rename.getCommand())) {
            ProcessorNode pn = WidgetNodeSearch.lookup(rename.getCurrent());
            // Only acquisition nodes that have a tab here are handled. Other renamed nodes are ignored.
            if(null != pn && pn instanceof DeviceAcquisitionNode && IDs.contains(((DeviceAcquisitionNode) pn).getID())) {
                DeviceAcquisitionNode da = (DeviceAcquisitionNode) pn;
                // The tab still shows the old name, so it is removed by the previous title;
                // dropping the ID lets addView create a new tab under the new visual name at the
                // end.
                removeTabTitle(rename.getPrevious());
                IDs.remove(da.getID());
                addView(da);
            }
        }
    }
    
    /**
     * This method is called from within the constructor to initialize the form.
     */
    @SuppressWarnings("unchecked")
    private void initComponents() {

        mainTabbedPane = new JTabbedPane();

        setLayout(new BorderLayout());

        mainTabbedPane.setOpaque(true);
        // Every change of the selected tab triggers the search for the matching view window.
        mainTabbedPane.addChangeListener(new ChangeListener() {
            @Override
            public void stateChanged(ChangeEvent evt) {
                mainTabbedPaneStateChanged(evt);
            }
        });
        add(mainTabbedPane, BorderLayout.CENTER);
    }

    private void mainTabbedPaneStateChanged(ChangeEvent evt) {
        JTabbedPane tp = (JTabbedPane) evt.getSource();
        // The index is -1 when no tab is selected, such as after the last tab is removed, and then
        // nothing is focused.
        int index = tp.getSelectedIndex();
        if (index >= 0) {
            // The cast holds because addView only ever adds FeatureControls tabs.
            FeatureControls fc = (FeatureControls) (tp.getComponentAt(index));

            // find my associated view, and bring it to the foreground
            ViewNode[] vns = ViewManager.getAllNodesExposed();
            for (int i = 0; i < vns.length; i++) {
                if (vns[i].getView() instanceof TopComponent) {
                    boolean viewFound = false;
                    boolean nodeFound = false;

                    ClusterScene cs = ClusterManager.search(vns[i].getID());
                    if (cs != null) {
                        Set<Integer> bis = cs.getBuildIndices();
                        Iterator iter = bis.iterator();
                        while (iter.hasNext()) {
                            Integer j = (Integer) iter.next();
                            // nodeFound is set when the cluster holds the tab's node ID, and
                            // viewFound when it holds this view's own ID.
                            if (j.equals(fc.getId())) {
                                nodeFound = true;
                            } else {
                                if (j == vns[i].getID()) {
                                    viewFound = true;
                                }
                            }
                        }
                        // Both must be in the same cluster; with build indices {3, 7}, a tab for
                        // node 3 and a view with ID 7, that view's window is activated.
                        if (nodeFound && viewFound) {
                            final ViewNode vn = vns[i];
                            //focus on it
                            WindowManager.getDefault().invokeWhenUIReady(new Runnable() {

                                @Override
                                public void run() {
                                    ((TopComponent) (vn.getView())).requestActive();
                                }
                            });
                        }
                    }
                }
            }
        }

    }
    // Variables declaration - do not modify
    private JTabbedPane mainTabbedPane;
    private String parentName;
    /**
     * Node IDs that currently have a tab; kept in step with the tabs by addView, removeView and
     * processRequest.
     */
    private Set<Integer> IDs = new HashSet<Integer>();
    // End of variables declaration
}
