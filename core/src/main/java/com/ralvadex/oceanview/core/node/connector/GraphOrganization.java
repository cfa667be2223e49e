/*
 * Keeps one shared Connector scene of processing nodes and edges, and coordinates adding, placing,
 * naming, linking and removing device, acquisition, algorithm, view and output-control nodes
 * against the ID lookups in WidgetNodeSearch and the various managers. Removal paths walk producer
 * or consumer links recursively into a set of IDs and then call removeNodeWithEdges for each
 * resolved node, which pauses through PauseProvider while the widget and its edges are deleted.
 * Persistence runs go through runPersistState and forwardPersistState, which hand the current
 * PersistState to ProcessState and then reset it to NORMAL. initialize probes devices, registers
 * the instance as a DeviceManagerListener and builds the first acquisitions and shared views
 * through createInitialConnection. During a RESCAN, deviceOpened rebuilds that graph on later
 * device arrivals.
 */
package com.ralvadex.oceanview.core.node.connector;

import com.google.common.eventbus.EventBus;
import com.ralvadex.oceanview.core.dialogs.DeviceProbeStatusDialog;
import com.ralvadex.oceanview.core.dialogs.DialogUtilities;
import com.ralvadex.oceanview.core.dialogs.events.ActivityState;
import com.ralvadex.oceanview.core.interfaces.DeviceManagerListener;
import com.ralvadex.oceanview.core.managers.AcquisitionManager;
import com.ralvadex.oceanview.core.managers.AlgorithmManager;
import com.ralvadex.oceanview.core.managers.ClusterManager;
import com.ralvadex.oceanview.core.managers.DeviceManager;
import com.ralvadex.oceanview.core.managers.IdManager;
import com.ralvadex.oceanview.core.managers.OutputControlManager;
import com.ralvadex.oceanview.core.managers.SourceManager;
import com.ralvadex.oceanview.core.managers.UpdateManager;
import com.ralvadex.oceanview.core.managers.ViewManager;
import com.ralvadex.oceanview.core.node.acquisition.DeviceAcquisitionNode;
import com.ralvadex.oceanview.core.node.algorithms.AlgorithmNode;
import com.ralvadex.oceanview.core.node.algorithms.constant.ConversionNode;
import com.ralvadex.oceanview.core.node.algorithms.core.PeakMetric;
import com.ralvadex.oceanview.core.node.connector.provider.PauseProvider;
import com.ralvadex.oceanview.core.node.output.DeviceOutputControlNode;
import com.ralvadex.oceanview.core.node.source.AcquisitionFeatureList;
import com.ralvadex.oceanview.core.node.source.DeviceNode;
import com.ralvadex.oceanview.core.node.source.SourceType;
import com.ralvadex.oceanview.core.node.view.ViewNode;
import com.ralvadex.oceanview.core.node.view.dual.SpectrumTopComponent;
import com.ralvadex.oceanview.core.persistence.PersistState;
import com.ralvadex.oceanview.core.persistence.ProcessState;
import com.ralvadex.oceanview.core.threads.CheckForUpdatesThread;
import com.ralvadex.oceanview.core.ui.EventBusMessage;
import com.ralvadex.oceanview.core.ui.statusbar.CustomStatusBar;
import com.ralvadex.oceanview.dataprocessor.manager.DataInputManager;
import com.ralvadex.oceanview.dataprocessor.node.ProcessorNode;
import com.ralvadex.oceanview.dataprocessor.node.processing.NodeLink;
import com.ralvadex.oceanview.driverlayer.constants.DisplayMethod;
import com.ralvadex.oceanview.driverlayer.feature.FeatureIdentifier;
import com.ralvadex.oceanview.driverlayer.feature.FileUtilities;
import com.ralvadex.oceanview.driverlayer.feature.ReadFeature;
import com.ralvadex.oceanview.driverlayer.feature.WriteFeature;
import com.ralvadex.oceanview.driverlayer.interfaces.Device;
import com.ralvadex.oceanview.driverlayer.interfaces.Feature;
import com.ralvadex.oceanview.driverlayer.utility.DataPair;

import java.awt.EventQueue;
import java.awt.Point;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collection;
import java.util.HashSet;
import java.util.Iterator;
import java.util.List;
import java.util.Set;
import java.util.Stack;
import java.util.Vector;
import java.util.concurrent.atomic.AtomicInteger;
import java.util.logging.Level;
import java.util.logging.Logger;

import javax.swing.JOptionPane;

import org.netbeans.api.progress.ProgressHandle;
import org.netbeans.api.progress.ProgressHandleFactory;
import org.netbeans.api.visual.widget.Widget;
import org.openide.ErrorManager;
import org.openide.nodes.Node;
import org.openide.util.Exceptions;
import org.openide.util.NbBundle;
import org.openide.windows.TopComponent;
import org.openide.windows.WindowManager;

/**
 * Implements DeviceManagerListener so that device open, close and removal events add or remove the
 * matching source nodes in the scene.
 */
public class GraphOrganization implements DeviceManagerListener
{
    /**
     * Horizontal position of device nodes placed by createInitialConnection; createDevice uses a
     * local constant with the same value 25.
     */
    private final int xLocation = 25;

    /**
     * The only scene instance, created in the constructor; every node, edge, validation and
     * repaint in this class goes through it.
     */
    private final Connector scene;

    /**
     * Counter behind edge names; getEdgeIndex pre-increments it, so after setEdgeIndex(0) the next
     * edge is named "edge1".
     */
    private int edgeIndex = 0;

    /**
     * Current persistence mode, NORMAL by default; forwardPersistState resets it to NORMAL after
     * each run, and deviceOpened checks it for RESCAN.
     */
    private PersistState state;

    /**
     * When true, the RESCAN branch of runPersistState skips its save step; that branch then clears
     * the flag.
     */
    private boolean unplug;

    /**
     * Set by conversionCollect when a ConversionNode is found upstream; removeViewAttachments
     * reads it and clears it only in the branch where it is true.
     */
    private boolean convFlag;

    /**
     * Handle created by initProgressBar and finished by progressFinish; it holds only the most
     * recent handle.
     */
    private ProgressHandle progressHandle;

    /**
     * Bus on which addAcquireAttachments posts DataPair messages; setEventBus can swap it, so
     * callers should fetch it through getEventBus rather than keep an old reference.
     */
    private EventBus eventBus = new EventBus();

    /**
     * Runs the persistence steps for a given PersistState and receives the experiment name.
     */
    private final ProcessState processState;

    private final String idraman = FileUtilities.application();

    /**
     * Working field reused by removeSource, removeSourceAcqPair and createInitialConnection; after
     * any of them it holds the last device node they handled.
     */
    private DeviceNode deviceNode;
    private String currentExperimentPath;

    /**
     * Private so that instances come only from createSingletonInstance; the scene starts empty and
     * the state starts as NORMAL.
     */
    private GraphOrganization()
    {
        this.scene = new Connector();
        this.processState = new ProcessState();
        this.state = PersistState.NORMAL;
    }

    /**
     * Creates the instance lazily under SINGLETON_LOCK and returns it; if every creation attempt
     * fails, the failure is logged and null is returned, so callers that dereference the result
     * directly assume creation succeeded.
     */
    public static GraphOrganization getInstance()
    {
        synchronized (SINGLETON_LOCK)
        {
            if (INSTANCE == null)
            {
                try
                {
                    // The constructor builds the Connector scene, so creation is arranged to run
                    // on the Swing event dispatch thread.
                    if (EventQueue.isDispatchThread())
                    {
                        createSingletonInstance();
                    }
                    else
                    {
                        // invokeAndWait blocks until the creation has finished on the event
                        // thread, so INSTANCE is set before the lock is released and the method
                        // returns.
                        EventQueue.invokeAndWait(() ->
                        {
                            try
                            {
                                createSingletonInstance();
                            }
                            catch (Throwable t1)
                            {
                                logger.log(Level.SEVERE, t1.getMessage(), t1);
                            }
                        });
                    }
                }
                catch (Throwable t)
                {
                    // Failures inside invokeAndWait arrive wrapped and are only logged here, not
                    // rethrown.
                    logger.log(Level.SEVERE, t.getMessage(), t);
                }

            }
        }

        return INSTANCE;
    }

    /**
     * Tries the constructor up to five times with a 150 ms pause after each failure. After the
     * loop it rethrows the last Error if one is held, otherwise the last other Throwable. For
     * example, two failures followed by a success clear both holders, so nothing is thrown and
     * INSTANCE is set.
     */
    private static void createSingletonInstance() throws Throwable
    {
        Error error = null;
        Throwable t = null;
        int ctr = 0;
        // The counter is declared outside the loop, but only the break on success ends it early.
        for (; ctr < 5; ctr++)
        {
            try
            {
                INSTANCE = new GraphOrganization();
                // Clearing both holders on success stops an earlier failed attempt from being
                // rethrown after a later one worked.
                error = null;
                t = null;
                break;
            }
            catch (Error e)
            {
                logger.log(Level.SEVERE, e.getMessage(), e);
                error = e;
            }
            catch (Throwable e)
            {
                logger.log(Level.SEVERE, e.getMessage(), e);
                t = e;
            }
            // Sleeps only after a failed attempt, and an interrupt during the sleep is ignored, so
            // the loop goes on to the next try.
            if (error != null || t != null)
            {
                try
                {
                    Thread.sleep(150);
                }
                catch (Exception ex)
                {
                }
            }
        }
        logger.log(Level.INFO, "GraphOrganization INSTANCE is NULL =  " + (INSTANCE == null));
        // An Error takes precedence: if an Error was recorded and a later attempt threw a checked
        // exception, the Error is the one thrown.
        if (error != null)
        {
            throw error;
        }

        if (t != null)
        {
            throw t;
        }
    }

    public String getCurrentExperimentPath() {
        return currentExperimentPath;
    }

    /**
     * Order matters: the name goes to ProcessState first, then both feature directories are set,
     * and loadFeatures is called only after ReadFeature knows the new directory. The field is
     * stored last.
     */
    public void setCurrentExperimentPath(String currentExperimentPath) {
		
        processState.setExperimentName(currentExperimentPath);
        
		 // WriteFeature takes the directory through a static setter, while ReadFeature is
		 // configured through its shared instance.
		 WriteFeature.setDirectoryLocation(currentExperimentPath);
		 
		 ReadFeature.getInstance().setDirectoryLocation(currentExperimentPath);
		 
		 ReadFeature.getInstance().loadFeatures();
        
		this.currentExperimentPath = currentExperimentPath;
    }

    public EventBus getEventBus()
    {
        return eventBus;
    }

    public void setEventBus(EventBus eventBus)
    {
        this.eventBus = eventBus;
    }

    public Connector getScene()
    {
        return this.scene;
    }

    public void setEdgeIndex(int edgeIndex)
    {
        this.edgeIndex = edgeIndex;
    }

    /**
     * Not a plain getter: each call advances the counter and returns the new value, so every
     * caller gets a fresh edge number.
     */
    public int getEdgeIndex()
    {
        return ++this.edgeIndex;
    }

    /**
     * Returns the lowest free y for a new node: the highest y among acquisition nodes in all
     * clusters, plus device nodes when deviceFlag is set, with a floor of 125, plus offset. For
     * example, acquisitions at y 300 and 100 with offset 200 give 500; with no placed nodes,
     * offset 200 gives 325.
     */
    public int getMaxRoomY(int offset, boolean deviceFlag)
    {
        int yHighMark = 125;

        // The cluster collection is copied into an array before iterating.
        int length = ClusterManager.getClusterIndices().size();
        ClusterScene[] clusters = ClusterManager.getClusterIndices().toArray(new ClusterScene[length]);

        for (ClusterScene cs : clusters)
        {
            if (null == cs || null == cs.getBuildIndices())
            {
                continue;
            }

            // Build indices hold Integer node IDs, which are resolved to nodes through
            // WidgetNodeSearch; IDs that do not resolve, or nodes with no point yet, are skipped.
            Object[] map = cs.getBuildIndices().toArray();
            for (int index = 0; index < map.length; index++)
            {
                Integer id = (Integer) map[index];
                ProcessorNode target = WidgetNodeSearch.lookup(id);
                if (null == target || null == target.getPoint())
                {
                    continue;
                }
                // Device nodes count only when deviceFlag is true, so acquisition placement can
                // ignore the device column.
                if (target instanceof DeviceNode && deviceFlag)
                {
                    yHighMark = (target.getPoint().y > yHighMark) ? target.getPoint().y : yHighMark;
                }
                else if (target instanceof DeviceAcquisitionNode)
                {
                    yHighMark = (target.getPoint().y > yHighMark) ? target.getPoint().y : yHighMark;
                }

            }
        }

        return yHighMark + offset;
    }

    /**
     * Scene-wide variant: takes the highest y of every placed node in the scene map, with a floor
     * of 0, and adds offset. For example, nodes at y 50 and 400 with offset 100 give 500.
     */
    public int getMaxRoomY(int offset)
    {
        int yHighMark = 0;

        // Unlike the two-argument overload, this one reads the scene's own node list rather than
        // cluster membership, so unclustered nodes count too.
        List<ProcessorNode> list = getScene().getMap();

        for (ProcessorNode node : list)
        {
            if (null == node.getPoint())
            {
                continue;
            }
            int point = node.getPoint().y;
            yHighMark = (point > yHighMark) ? point : yHighMark;
        }

        return yHighMark + offset;
    }

    public void sceneValidate()
    {
        this.scene.validate();
    }

    /**
     * Posts one add_ACQUIRE_VIEW message with the node ID for every registered acquisition, so
     * subscribers can attach their views.
     */
    public void addAcquireAttachments()
    {


        DeviceAcquisitionNode[] acqNodes = AcquisitionManager.getAllNodes();

        for (DeviceAcquisitionNode node : acqNodes)
        {
            eventBus.post(new DataPair(EventBusMessage.add_ACQUIRE_VIEW(), node.getID()));
            // Reassigns each acquisition its current state so that whatever the setter triggers
            // runs again after the attachment message.
            node.setAcquisitionState(node.getAcquisitionState());
        }

    }

    /**
     * Removes one node and its edges. It first holds processing through PauseProvider, closes peak
     * panels for PeakMetric nodes, drops the ID from WidgetNodeSearch and the widget from the
     * scene, then revalidates and sets the states back.
     */
    public void removeNodeWithEdges(ProcessorNode node)
    {


        // resolve and the FREE_RUNNING/PAUSED states are set before anything is taken out of the
        // graph, and the matching setStates call at the end follows the removal.
        PauseProvider.getInstance().resolve();

        PauseProvider.getInstance().setStates(ActivityState.FREE_RUNNING, ActivityState.PAUSED);

        // Every downstream view of a peak metric that draws a two-dimensional graph has its peak
        // panel hidden and destroyed before the metric goes; other display types are left alone.
        if (node instanceof PeakMetric)
        {
            Set<Integer> group = new HashSet<>();
            collectConsumers(node, group);
            ProcessorNode process = null;
            for (Iterator iterator = group.iterator(); iterator.hasNext();)
            {
                process = WidgetNodeSearch.lookup((Integer) iterator.next());

                if (process instanceof ViewNode)
                {

                    ViewNode peakView = (ViewNode) process;

                    DisplayMethod dm = peakView.getType();

                    if (dm.equals(DisplayMethod.TWO_DIMENSIONAL_GRAPH_DISPLAY))
                    {
                        peakView.getLayeredGraph().getPeakLayer().viewPeakPanel(false);
                        peakView.getLayeredGraph().getPeakLayer().destroyPeakPanel();
                    }
                }
            }

        }

        // The lookup entry goes before the widget does, so recursive walks that resolve IDs
        // afterward see null for this node and skip it.
        WidgetNodeSearch.remove(node.getID());

        if (null != node)
        {
            try
            {
                // The scene's removal flag brackets the call and is also reset in the catch block,
                // so an AssertionError from the scene does not leave it set.
                this.scene.setRemoval(true);
                if (scene.isNode(node))
                {
                    this.scene.removeNodeWithEdges(node);
                }
                this.scene.setRemoval(false);
            }
            catch (AssertionError ae)
            {
                this.scene.setRemoval(false);
                Logger.getLogger(GraphOrganization.class.getName()).warning(ae.getLocalizedMessage());
            }

        }

        this.scene.validate();

        // Passes FREE_RUNNING for both arguments once the node is gone, ending the pause set at
        // the start.
        PauseProvider.getInstance().setStates(ActivityState.FREE_RUNNING, ActivityState.FREE_RUNNING);

    }

    /**
     * Lighter removal used for views: it unregisters from ViewManager and deletes the widget but
     * skips PauseProvider, peak panel handling and WidgetNodeSearch.
     */
    public void removeView(ViewNode node)
    {
        // Eliminate references in ViewManager
        ViewManager.remove(node.getID());

        // Eliminate references in graph
        this.scene.setRemoval(true);
        if (scene.isNode(node))
        {
            this.scene.removeNodeWithEdges(node);
        }
        this.scene.setRemoval(false);
        this.scene.validate();

    }

    /**
     * Removes an acquisition's first consumer whose display name is "View", unless another
     * acquisition still uses it. With fewer than three consumers, or no consumer of that name,
     * nothing is removed.
     */
    public void removeScopeView(DeviceAcquisitionNode acquire)
    {

        if (acquire.getConsumers().size() < 3)
        {
            return;
        }

        ProcessorNode node = null;
        boolean foundView = false;
        // locate the base view consumer (named "View")
        for (int i = 0; i < acquire.getConsumers().size(); i++)
        {
            // Consumer links are cast to NodeLink and their consumer to ProcessorNode; the loop
            // stops at the first match, so later consumers named "View" are kept.
            NodeLink n = (NodeLink) acquire.getConsumers().get(i);
            node = (ProcessorNode) n.getConsumer();
            if (node.getDisplayName().equals("View"))
            {
                foundView = true;
                break;
            }
        }

        if (!foundView)
        {
            return;
        }

        boolean share = false;
        // Another acquisition counts as sharing the view when it has no cluster at all or when its
        // cluster contains the view's ID; either case keeps the view.
        for (DeviceAcquisitionNode other : AcquisitionManager.getAllNodes())
        {
            if (other == acquire)
            {
                continue;
            }
            Integer otherId = other.getID();

            // A missing cluster is treated as sharing, so in doubt the view is kept.
            ClusterScene otherScene = ClusterManager.search(otherId);
            if (null == otherScene)
            {
                share = true;
                break;
            }

            // Membership is tested by ID within the other acquisition's cluster scene.
            if (otherScene.search(node.getID()))
            {
                share = true;
                break;
            }
        }

        if (null != node && !share)
        {
            removeNodeWithEdges(node);
        }

    }

    /**
     * Clears the whole schematic. Every node listed in any cluster is removed with its edges, then
     * every registered view, then data inputs; finally IdManager.intialize is called and the scene
     * is validated and repainted.
     */
    public void removeAllScene()
    {
        int length = ClusterManager.getClusterIndices().size();
        ClusterScene[] clusters = ClusterManager.getClusterIndices().toArray(new ClusterScene[length]);

        for (ClusterScene cs : clusters)
        {
            if (null == cs || null == cs.getBuildIndices())
            {
                continue;
            }

            Object[] map = cs.getBuildIndices().toArray();
            for (int index = 0; index < map.length; index++)
            {
                Integer id = (Integer) map[index];
                ProcessorNode target = WidgetNodeSearch.lookup(id);

                if (target != null)
                {
                    removeNodeWithEdges(target);
                }
            }
        }

        // Views are removed in a second pass through ViewManager, so views that belong to no
        // cluster are removed too.
        ViewNode[] views = ViewManager.getAllNodes();
        for (ViewNode vNode : views)
        {
            removeView(vNode);
        }
        
         // DataInputManager and IdManager are reset only after all node removals have run.
         DataInputManager.removeAll();
        
        IdManager.getInstance().intialize();
        
        this.scene.validate();
        this.scene.repaint();
    }

    public void setSourceNode(ProcessorNode node)
    {
        this.scene.setSourceNodeAnchor(node);
    }

    /**
     * Removes a device source and everything built below it. Each direct consumer that is an
     * acquisition is paused, the non-device members of that consumer's cluster are removed, the
     * device is closed with its master thread and unregistered, and its widget is deleted. An
     * unknown ID returns without change.
     */
    public void removeSource(int id)
    {
        deviceNode = SourceManager.lookupNode(id);

        if (null == deviceNode)
        {
            return;
        }

        for (int index = 0; index < deviceNode.getConsumers().size(); index++)
        {
            NodeLink consume = (NodeLink) deviceNode.getConsumers().get(index);
            ProcessorNode child = (ProcessorNode) consume.getConsumer();

            // Pausing before removal applies whether the acquisition was running or
            // single-stepping.
            if (child instanceof DeviceAcquisitionNode)
            {
                ((DeviceAcquisitionNode) child).setAcquisitionState(ActivityState.PAUSED); // irrespective of playing or single step
            }

            ClusterScene acquire = ClusterManager.search(child.getID());

            if (null == acquire)
            {
                continue;
            }

            Object[] map = acquire.getBuildIndices().toArray();
            for (int i = 0; i < map.length; i++)
            {
                Integer ids = (Integer) map[i];
                ProcessorNode target = WidgetNodeSearch.lookup(ids);

                // The device node is skipped here because it is closed and removed only after all
                // its dependents are gone.
                if (target == null || target instanceof DeviceNode)
                {
                    continue;
                }

                this.removeNodeWithEdges(target);   // includes check for Peak metrics peak panels
            }

        }

        // The device is closed only after its dependents have been removed from the graph.
        DeviceManager.getInstance().closeDevice(deviceNode.getDevice(), deviceNode.getMasterThread());

        SourceManager.remove(deviceNode);

        // delete from view
        if (scene.isNode(deviceNode))
        {
            this.scene.removeNodeWithEdges(deviceNode);
        }
        this.scene.validate();

        // When the scene has a connector, device creation is re-enabled once the source is gone.
        if (null != this.scene.getConnector())
        {
            this.scene.getConnector().enableDevice(true);
        }

    }

    /**
     * Used when a device is closed. Unlike removeSource, it removes only the device's direct
     * consumers and direct producers, each with removeNodeWithEdges, not their whole clusters,
     * then closes, unregisters and deletes the device widget. An unknown ID returns at once.
     */
    public void removeSourceAcqPair(int id)
    {
        deviceNode = SourceManager.lookupNode(id);

        if (null == deviceNode)
        {
            return;
        }
        //remove acquisitions and any consumers
        for (int index = 0; index < deviceNode.getConsumers().size(); index++)
        {
            NodeLink consume = (NodeLink) deviceNode.getConsumers().get(index);
            ProcessorNode child = (ProcessorNode) consume.getConsumer();

            removeNodeWithEdges(child);
        }

        //remove any producers like Output Control
        for (int index = 0; index < deviceNode.getProducers().size(); index++)
        {
            // Producers of a device, such as an output control, are reached through each link's
            // producer side.
            NodeLink consume = (NodeLink) deviceNode.getProducers().get(index);
            ProcessorNode child = (ProcessorNode) consume.getProducer();

            removeNodeWithEdges(child);
        }

        // Same closing order as removeSource: dependents first, then device close, manager removal
        // and widget deletion.
        DeviceManager.getInstance().closeDevice(deviceNode.getDevice(), deviceNode.getMasterThread());

        SourceManager.remove(deviceNode);

        // delete from view
        if (scene.isNode(deviceNode))
        {
            this.scene.removeNodeWithEdges(deviceNode);
        }
        this.scene.validate();
    }

    /**
     * Ignores anything that is not a DeviceOutputControlNode; otherwise it sets the scene's
     * save-connector flag before the standard removal.
     */
    public void removeOutputControl(ProcessorNode process)
    {
        if (!(process instanceof DeviceOutputControlNode))
        {
            return;
        }

        DeviceOutputControlNode docNode = (DeviceOutputControlNode) process;

        // The flag is set before removeNodeWithEdges runs and is not reset here.
        this.scene.setSaveConnector(true);

        removeNodeWithEdges(docNode);

    }

    /**
     * Clears what hangs off an acquisition: every downstream node is removed, and when a view is
     * among them, algorithm nodes upstream of the acquisition are removed as well. The acquisition
     * itself is not in the set and stays. Non-acquisition input returns at once.
     */
    public void removeAcquireAttachments(ProcessorNode process)
    {
        boolean checkProducers = false;

        Set<Integer> group = new HashSet<Integer>();
        if (!(process instanceof DeviceAcquisitionNode))
        {
            return;
        }

        // Gathers the IDs of every consumer reachable downstream.
        collectConsumers(process, group);

        for (Iterator iterator = group.iterator(); iterator.hasNext();)
        {
            ProcessorNode found = WidgetNodeSearch.lookup((Integer) iterator.next());
            if (found instanceof ViewNode)
            {
                checkProducers = true;
            }
        }
        // optimally, only do producer removal if applicable
        if (checkProducers)
        {
            // Upstream algorithms are added to the same set, so both directions are removed in one
            // pass.
            collectAlgorithmProducers(process, group); // Backward traversal, only for Algorithms
        }

        // IDs already removed by an earlier removal in this loop resolve to null and are skipped.
        for (Iterator iterator = group.iterator(); iterator.hasNext();)
        {
            Integer id = (Integer) iterator.next();
            ProcessorNode target = WidgetNodeSearch.lookup(id);

            if (target == null)
            {
                continue;
            }

            removeNodeWithEdges(target);
        }

    }

    /**
     * Walks producers upward and records their IDs until a ConversionNode is met. It then sets
     * convFlag and returns from that level, so the conversion node itself is not recorded and any
     * remaining producers at that level are not visited. For example, view ← algorithm A ←
     * conversion C yields {A} with the flag set.
     */
    private void conversionCollect(ProcessorNode node, Set<Integer> list)

    {
        if (null == node)
        {
            return;
        }

        if (null == node.getProducers())
        {
            return;
        }

        // With no ConversionNode anywhere upstream, every ancestor is recorded and convFlag stays
        // false.
        for (int index = 0; index < node.getProducers().size(); index++)
        {
            NodeLink produce = (NodeLink) node.getProducers().get(index);
            ProcessorNode parent = (ProcessorNode) produce.getProducer();

            if (parent instanceof ConversionNode)
            {
                convFlag = true;    // a ConversionNode lies upstream
                return;
            }

            list.add(parent.getID());

            conversionCollect(parent, list);
        }
    }

    /**
     * Removes the upstream processing of a view that belongs to a cluster. With a ConversionNode
     * upstream, every node between the view and that conversion is removed. Otherwise only
     * algorithm nodes anywhere upstream are removed. The view itself is not removed.
     */
    public void removeViewAttachments(ViewNode process)
    {

        // Views outside every cluster are left untouched.
        ClusterScene cluster = ClusterManager.search(process.getID());
        if (null == cluster)
        {
            return;
        }

        Set<Integer> group = new HashSet<>();
        Iterator iterator = null;

        // convFlag must be false on entry; it is reset below only in the branch that finds it
        // true.
        conversionCollect(process, group);

        // In this branch every collected node is removed, whatever its type, because the set holds
        // only nodes below the conversion.
        if (convFlag)
        {
            iterator = group.iterator();
            while (iterator.hasNext())
            {
                Integer id = (Integer) iterator.next();

                ProcessorNode target = WidgetNodeSearch.lookup(id);

                if (null == target)
                {
                    continue;
                }

                removeNodeWithEdges(target);
            }
            convFlag = false;
            return;
        }
        // The set may already hold devices and acquisitions from conversionCollect; this adds the
        // algorithm producers.
        collectAlgorithmProducers(process, group); // Backward traversal, only for Algorithms
        iterator = group.iterator();
        while (iterator.hasNext())
        {
            Integer id = (Integer) iterator.next();
            ProcessorNode target = WidgetNodeSearch.lookup(id);

            if (null == target)
            {
                continue;
            }
            // The type check keeps devices and acquisitions collected by the earlier walk from
            // being removed.
            if (target instanceof AlgorithmNode)
            {
                removeNodeWithEdges(target);
            }
        }
    }

    public void setSaveConnector(boolean setting)
    {
        this.scene.setSaveConnector(setting);
    }

    /* Collects the IDs of all downstream consumers
     */
    public void collectConsumers(ProcessorNode node, Set<Integer> list)
    {
        // Depth-first recursion; the set removes duplicate IDs, but a node reachable along two
        // paths is walked once per path.
        if (null == node)
        {
            return;
        }

        if (null == node.getConsumers())
        {
            return;
        }

        // The consumer list is read by index on each pass, and each link's consumer is cast to
        // ProcessorNode.
        for (int index = 0; index < node.getConsumers().size(); index++)
        {
            NodeLink consume = (NodeLink) node.getConsumers().get(index);
            ProcessorNode child = (ProcessorNode) consume.getConsumer();

            list.add(child.getID());

            collectConsumers(child, list);
        }
    }

    /**
     * Upward counterpart of collectConsumers: records the ID of every producer reachable through
     * producer links, depth-first.
     */
    public void collectProducers(ProcessorNode node, Set<Integer> list)
    {
        if (null == node)
        {
            return;
        }

        if (null == node.getProducers())
        {
            return;
        }

        for (int index = 0; index < node.getProducers().size(); index++)
        {
            NodeLink produce = (NodeLink) node.getProducers().get(index);
            ProcessorNode parent = (ProcessorNode) produce.getProducer();
            list.add(parent.getID());
            collectProducers(parent, list);
        }
    }

    /**
     * Recurses through every producer but records only AlgorithmNode IDs, so algorithms above
     * non-algorithm nodes are still found. For example, view ← A1 ← acquisition ← A0 records {A1,
     * A0}.
     */
    public void collectAlgorithmProducers(ProcessorNode node, Set<Integer> list)
    {
        if (null == node)
        {
            return;
        }

        if (null == node.getProducers())
        {
            return;
        }

        for (int index = 0; index < node.getProducers().size(); index++)
        {
            NodeLink produce = (NodeLink) node.getProducers().get(index);
            ProcessorNode parent = (ProcessorNode) produce.getProducer();

            // Non-algorithm producers are not recorded but are still recursed through.
            if (parent instanceof AlgorithmNode)
            {
                list.add(parent.getID());
            }
            collectAlgorithmProducers(parent, list);
        }
    }

    /**
     * Returns a DeviceAcquisitionNode found among all upstream producers, or null. With several
     * upstream acquisitions, the one returned depends on HashSet iteration order, not on distance
     * in the graph.
     */
    public ProcessorNode getAcquisitionParent(ProcessorNode node)
    {
        Set<Integer> group = new HashSet<Integer>();
        collectProducers(node, group);

        for (Iterator iterator = group.iterator(); iterator.hasNext();)
        {
            Integer id = (Integer) iterator.next();
            ProcessorNode target = WidgetNodeSearch.lookup(id);

            // IDs that no longer resolve through WidgetNodeSearch are skipped.
            if (null != target && target instanceof DeviceAcquisitionNode)
            {
                return target;
            }
        }

        return null;
    }

    /**
     * Deferred until the window system is ready. When both nodes are on the scene, only the first
     * edge found between them is removed; node2 then forgets node1's description as an originator
     * and clusters are re-fused from node1. If no edge exists, nothing changes.
     */
    public void removeSingleEdge(final ProcessorNode node1, final ProcessorNode node2)
    {
        WindowManager.getDefault().invokeWhenUIReady(new Runnable() {
            @Override
            public void run() {

                // Nodes removed from the scene before the deferred task runs make it a no-op.
                if (scene.isNode(node1) && scene.isNode(node2)) {
                    Collection<String> edge = scene.findEdgesBetween(node1, node2);
                    Object[] items = edge.toArray();
                    if (null != items && items.length > 0) {
                        // Only the first edge is removed, so a second parallel edge between the
                        // same nodes would remain.
                        scene.removeEdge((String) items[0]);

                        // The originator entry is keyed by node1's description, the "name_NN:ID"
                        // string built in compositeName.
                        node2.getOriginator().remove(node1.getDescription());
                        ClusterManager.fuse(node1);
                    }
                }
            }

        });
    }

    /*
     Return a reference to a pre-existing matched Acquisition, or null      
     */
    public DeviceAcquisitionNode checkAqcuisition(final Node feature, Node source) {
        DeviceAcquisitionNode acquisitionNode = null;

        // An acquisition matches when its feature name equals the feature node's display name and
        // its source ID equals the ID of the source, which is cast to DeviceNode. Every match
        // queues a warning dialog, and if several match, the last one is returned.
        DeviceAcquisitionNode[] acqNodes = AcquisitionManager.getAllNodes();
        for (DeviceAcquisitionNode acq : acqNodes) {
            if (acq.getFeatureName().equals(feature.getDisplayName()) && ((DeviceNode) source).getID() == acq.getSourceID()) {

                acquisitionNode = acq;

                // The dialog is queued on the event thread, so the method returns before the user
                // sees it.
                EventQueue.invokeLater(new Runnable() {
                    @Override
                    public void run() {
                        String message = NbBundle.getMessage(GraphOrganization.class, "MSG_Current_Source", feature.getDisplayName());
                        JOptionPane.showMessageDialog(WindowManager.getDefault().getMainWindow(), message, NbBundle.getMessage(GraphOrganization.class, "TTL_Current_Source"), JOptionPane.WARNING_MESSAGE);
                    }
                });
            }

        }
        return acquisitionNode;
    }

    /**
     * Links parent to a shared view. The first view whose top component is a SpectrumTopComponent
     * is reused and its component renamed to that view's visual name. Otherwise a new
     * two-dimensional view is created and placed. For example, location 1 places it at (400, 425).
     */
    public void connectSharedView(ProcessorNode parent, int location)
    {
        boolean checkView = false;

        // If there is a app-level view, use it
        ProcessorNode sNode = null;
        ViewNode[] views = ViewManager.getAllNodes();
        for (ViewNode node : views)
        {
            // Views shown in other component types are not candidates for sharing.
            if (!(node.getView() instanceof SpectrumTopComponent))
            {
                continue;
            }

            sNode = node;
            // dependencyConnect only adds an edge, so the reused view keeps its position and name.
            dependencyConnect(parent, sNode);
            checkView = true;
            // update the dualview name
            SpectrumTopComponent dualValue = (SpectrumTopComponent) node.getView();
            dualValue.setName(sNode.getVisualName());
            break;
        }

        // uniConnect also names the new view and shifts it down if another node occupies its spot.
        if (!checkView)
        {
            // no view exists
            sNode = ViewManager.createViewNode(NbBundle.getMessage(GraphOrganization.class, "CTL_ViewType"), DisplayMethod.TWO_DIMENSIONAL_GRAPH_DISPLAY);
            // y is (location + 1) * 200 + 25, so location 0 gives 225 and each step adds 200.
            sNode.setPoint(new Point(400, ((location + 1) * 200) + 25));
            uniConnect(parent, sNode);
        }

        this.scene.validate();
    }

    /**
     * Builds the base name from the node type, using a bundle text when an acquisition, view or
     * output control has no name; algorithms keep their name as is. Other node types get null,
     * which concatenation renders as "null". The visual name appends ID % 100 and the description
     * appends the full ID. For example, base "Scope" with ID 137 gives "Scope_37" and
     * "Scope_37:137".
     */
    public void compositeName(ProcessorNode node)
    {
        String nodeName = null;

        if (node instanceof DeviceAcquisitionNode)
        {
            final DeviceAcquisitionNode device = (DeviceAcquisitionNode) node;

            // A null name takes the bundle default, so repeated calls keep whichever name was set
            // first.
            if (null == device.getName())
            {
                nodeName = NbBundle.getMessage(GraphOrganization.class, "CTL_AcquisitioinType");
            }
            else
            {
                nodeName = device.getName();
            }

        }
        else if (node instanceof AlgorithmNode)
        {
            final AlgorithmNode algorithm = (AlgorithmNode) node;
            nodeName = algorithm.getName();
        }
        else if (node instanceof ViewNode)
        {
            final ViewNode display = (ViewNode) node;
            if (null == display.getName())
            {
                nodeName = NbBundle.getMessage(GraphOrganization.class, "CTL_ViewType");
            }
            else
            {
                nodeName = display.getName();
            }
        }
        else if (node instanceof DeviceOutputControlNode)
        {
            final DeviceOutputControlNode doc = (DeviceOutputControlNode) node;
            if (null == doc.getName())
            {
                nodeName = NbBundle.getMessage(GraphOrganization.class, "CTL_OutputControl");
            }
            else
            {
                nodeName = doc.getName();
            }
        }

        // The base name is stored before the suffix is added, so calling this again does not stack
        // suffixes.
        node.setName(nodeName);

        // ID % 100 keeps the visible suffix to at most two digits; IDs 37 and 137 share "_37",
        // while the description keeps the full ID.
        final String extName = nodeName + "_" + node.getID() % 100;
        node.setVisualName(extName);
        node.setDescription(extName + ":" + node.getID());

        // Views are also renamed through renameNode with the same suffixed text.
        if (node instanceof ViewNode)
        {
            node.renameNode(nodeName + "_" + node.getID() % 100);
        }
    }

    /**
     * Computes a free position for tgt: starting from its point, the candidate y moves down 96
     * pixels whenever another node sits at exactly the same x and the candidate y. The node's
     * point is not changed here.
     */
    private Point preventOverlap(ProcessorNode tgt)
    {
        int yy = tgt.getPoint().y;
        int xx = tgt.getPoint().x;
        Set<?> set = this.scene.getObjects();
        Iterator i = null;

        // Only ProcessorNode objects from the scene are considered; other scene objects are
        // ignored.
        Set<ProcessorNode> nodes = new HashSet<ProcessorNode>();
        i = set.iterator();
        while (i.hasNext())
        {
            Object w = i.next();
            if (w instanceof ProcessorNode)
            {
                nodes.add((ProcessorNode) w);
            }
        }
        // The outer loop repeats the full scan once per scene node, so after a shift, later passes
        // catch nodes at the new y. For example, tgt at (225, 300) with others at (225, 300) and
        // (225, 396) ends at 492 regardless of set order.
        i = set.iterator();
        while (i.hasNext())
        {
            Object w = i.next();

            if (!(w instanceof ProcessorNode))
            {
                continue;
            }

            for (Iterator ii = nodes.iterator(); ii.hasNext();)
            {
                ProcessorNode pNode = (ProcessorNode) ii.next();
                if (pNode.equals(tgt))
                {
                    continue;
                }

                // Only exact coordinate matches count, so a node a few pixels away does not move
                // the candidate.
                if (pNode.getPoint().x != (tgt.getPoint().x) || pNode.getPoint().y != yy)
                {
                    continue;
                }

                // A fixed 96-pixel step; several shifts can happen in one pass when nodes are
                // stacked.
                yy = yy + 96;

            }
        }

        return new Point(xx, yy);
    }

    /**
     * Adds the node's widget, moves it to an overlap-free spot, stores that point back on the node
     * and composes its names, without creating any edge.
     */
    public void singleConnect(ProcessorNode single)
    {
        Widget childNode = this.scene.addNode(single);
        Point location = preventOverlap(single);
        childNode.setPreferredLocation(location);
        single.setPoint(location);

        compositeName(single);

        this.scene.validate();
    }

    /**
     * Adds only an edge, so both nodes are expected to be on the scene already; uniConnect and
     * reverseConnect are the variants that also add a widget.
     */
    public void dependencyConnect(ProcessorNode parent, ProcessorNode child)
    {
        if (this.scene == null)
        {
            return;
        }

        // getEdgeIndex advances the counter, so each edge gets a new name.
        String edge = "edge" + this.getEdgeIndex();
        this.scene.addEdge(edge);

        this.scene.setEdgeSource(edge, parent);
        this.scene.setEdgeTarget(edge, child);

        // Clusters are fused starting from the child after the edge exists.
        ClusterManager.fuse(child);
        this.scene.validate();
    }

    /**
     * Adds a new upstream node: the parent is named, added and placed first, then linked to the
     * child, and clusters are fused from the child.
     */
    public void reverseConnect(ProcessorNode parent, ProcessorNode child)
    {
        if (this.scene == null)
        {
            return;
        }

        // The parent is named before it is added, unlike uniConnect, which names the child both
        // before and after linking.
        compositeName(parent);

        Widget childNode = this.scene.addNode(parent);
        Point location = preventOverlap(parent);
        childNode.setPreferredLocation(location);
        parent.setPoint(location);
        String edge = "edge" + this.getEdgeIndex();
        this.scene.addEdge(edge);

        this.scene.setEdgeSource(edge, parent);
        this.scene.setEdgeTarget(edge, child);

        ClusterManager.fuse(child);
        this.scene.validate();
    }

    /**
     * Links parent to child, adding and placing the child only if it is not on the scene yet, so
     * an existing child keeps its position.
     */
    public void uniConnect(ProcessorNode parent, ProcessorNode child)
    {
        if (this.scene == null)
        {
            return;
        }

        // Naming happens before placement so the node already carries its visual name when its
        // widget is created.
        compositeName(child);
        // An existing node is not placed again, so a second parent only adds an edge.
        if (!this.scene.isNode(child))
        {
            Widget childNode = this.scene.addNode(child);
            Point location = preventOverlap(child);
            childNode.setPreferredLocation(location);
            child.setPoint(location);
        }

        String edge = "edge" + this.getEdgeIndex();
        this.scene.addEdge(edge);
        this.scene.setEdgeSource(edge, parent);
        this.scene.setEdgeTarget(edge, child);
        // recomposite the name
        compositeName(child);

        ClusterManager.fuse(child);

        this.scene.validate();
    }

    /**
     * Reapplies context 0 to every algorithm registered in every cluster.
     */
    public void calculateStaticClusters()
    {

        for (ClusterScene cluster : ClusterManager.getClusterIndices())
        {
            for (AlgorithmNode mask : cluster.getAlgorithmIndices())
            {
                // Zero is passed for every algorithm regardless of its position.
                mask.applyContext(0);
            }
        }
    }

    public PersistState getPersistState()
    {
        return state;
    }

    public void setPersistState(PersistState state)
    {
        this.state = state;
    }

    /**
     * Creates a progress handle for the given text and starts it on a new thread, so the caller
     * does not wait; progressFinish stops it.
     */
    public void initProgressBar(String display)
    {
        progressHandle = ProgressHandleFactory.createHandle(display);

        Runnable run = new Runnable() {
            @Override
            public void run() {
                progressHandle.start();
            }
        };

        // The thread only starts the handle and ends; the handle stays running until finish is
        // called.
        Thread t = new Thread(run);
        t.start();
    }

    /**
     * Finishes the current handle when one was created; calling it before initProgressBar does
     * nothing.
     */
    public void progressFinish()
    {
        if (null != progressHandle)
        {
            progressHandle.finish();
        }
    }

    /**
     * Stores the mode, records each acquisition's current state and pauses them all, then
     * branches. LOAD removes every source, starts a progress bar and clears the scene, devices and
     * probe state. RESCAN saves first when anything exists and unplug is not set, then clears. Any
     * other mode runs persistence directly and can resume acquisitions.
     */
    public void runPersistState(PersistState persistState, boolean alive)
    {
        this.state = persistState;

        // Post-activity states must be captured before pausing, otherwise every acquisition would
        // record PAUSED.
        setAllPostActivityStates();
        pauseAllAcquisitions();
        // This branch does not call forwardPersistState; allDevicesRemoved forwards the pending
        // state when it is not NORMAL.
        if (state == PersistState.LOAD)
        {
            for (DeviceNode d : SourceManager.getAllNodes())
            {
                this.removeSource(d.getID());
            }

            // Sources are removed before the progress bar starts and the scene is cleared.
            initProgressBar(NbBundle.getMessage(GraphOrganization.class, "SchematicTopComponent.loading"));
            removeAllScene();
            DeviceManager.getInstance().clearAllDevices();
            DeviceManager.getInstance().clearProbeState();
        }
        else if (state == PersistState.RESCAN)
        {
            // capture current state, then load
            boolean nodeFound = false;

            // Any source, acquisition or algorithm counts as existing graph content worth saving.
            if (SourceManager.getAllNodes().length > 0)
            {
                nodeFound = true;
            }
            if (AcquisitionManager.getAllNodes().length > 0)
            {
                nodeFound = true;
            }
            if (AlgorithmManager.getAllNodes().length > 0)
            {
                nodeFound = true;
            }

            // With an empty graph there is nothing to save, so the RESCAN state is forwarded at
            // once and reset to NORMAL.
            if (!nodeFound)
            {
                forwardPersistState();
            }
            else
            {
                // A set unplug flag skips the save, so the graph is cleared without storing its
                // state.
                if (!this.isUnplug())
                {
                    // forwardPersistState resets the state to NORMAL, so RESCAN is reassigned
                    // right after the save for deviceOpened to see.
                    this.state = PersistState.SAVE;
                    forwardPersistState();
                    this.state = PersistState.RESCAN;
                }

                // The unplug flag holds for one rescan only.
                setUnplug(false);

                // The state stays RESCAN after clearing, so devices reopened afterward rebuild
                // their connections in deviceOpened.
                removeAllScene();

                DeviceManager.getInstance().clearAllDevices();

            }
        }
        else
        {
            // Covers modes other than LOAD and RESCAN; afterward, alive restarts acquisitions with
            // the series check enabled.
            forwardPersistState();
            if (alive)
            {
                runAllAcquisitions(true);
            }
        }

    }

    /**
     * Waits two seconds, then runs persistence for the current state and resets it to NORMAL. An
     * interrupt during the wait is printed and persistence still runs.
     */
    public void forwardPersistState()
    {
        try
        {
            Thread.sleep(2000);
        } catch (InterruptedException ex)
        {
            Exceptions.printStackTrace(ex);
        }
        // The state passed is whatever runPersistState or other callers set, including a temporary
        // SAVE.
        processState.runPersistence(this.state);
        this.state = PersistState.NORMAL;
    }

    /**
     * Places a device at x 25 and y equal to the highest device or acquisition y, floor 125, plus
     * 200; its widget is added only if absent. For example, a highest node at 325 gives y 525.
     */
    public void createDevice(DeviceNode dev)
    {
        // Local constant with the same value as the field, so the device column stays at x 25.
        final int xLocation = 25;

        // determine y
        dev.setPoint(new Point(xLocation, getMaxRoomY(200, true)));

        // If the node is already on the scene, only its stored point changes and its widget is not
        // moved.
        if (!this.scene.isNode(dev))
        {
            Widget widget = this.scene.addNode(dev);
            widget.setPreferredLocation(dev.getPoint());
            this.scene.validate();
            this.scene.repaint();
        }
    }

    /**
     * Creates a two-dimensional view at (400, y) and adds it with no edges; singleConnect may push
     * it down in 96-pixel steps.
     */
    public ProcessorNode createView(int y)
    {
        ProcessorNode vNode = ViewManager.createViewNode(NbBundle.getMessage(GraphOrganization.class, "CTL_ViewType"), DisplayMethod.TWO_DIMENSIONAL_GRAPH_DISPLAY);
        vNode.setPoint(new Point(400, y));
        singleConnect(vNode);
        return vNode;
    }

    /**
     * Passes null to each registered acquisition's acquisitionKilled.
     */
    public void killAllAcquisitions()
    {
        DeviceAcquisitionNode[] acqNodes = AcquisitionManager.getAllNodes();

        for (DeviceAcquisitionNode acquire : acqNodes)
        {
            acquire.acquisitionKilled(null);
        }
    }

    /**
     * Copies each acquisition's current state into its post-activity state.
     */
    public void setAllPostActivityStates()
    {
        DeviceAcquisitionNode[] acqNodes = AcquisitionManager.getAllNodes();

        for (DeviceAcquisitionNode acquire : acqNodes)
        {
            acquire.setPostActivityState(acquire.getAcquisitionState());
        }
    }

    /**
     * Pauses every registered acquisition through its state setter.
     */
    public void pauseAllAcquisitions()
    {
        DeviceAcquisitionNode[] acqNodes = AcquisitionManager.getAllNodes();

        for (DeviceAcquisitionNode acquire : acqNodes)
        {
            acquire.setAcquisitionState(ActivityState.PAUSED);
        }
    }

    /**
     * Sets every acquisition running; with laserCheck, those whose source name contains the IDR
     * series text are skipped. Each acquisition's source ID is expected to resolve to a node,
     * since the result is dereferenced.
     */
    public void runAllAcquisitions(boolean laserCheck)
    {
        DeviceAcquisitionNode[] acqNodes = AcquisitionManager.getAllNodes();

        for (DeviceAcquisitionNode acquire : acqNodes)
        {
            if (laserCheck)
            {
                // The check is by substring of the source's name, not by node type.
                DeviceNode dn = SourceManager.lookupNode(acquire.getSourceID());

                if (dn.getName().contains(SourceType.getIDRSeries()))
                {
                    continue;       // IDR series sources are left paused
                }
            }

            acquire.setAcquisitionState(ActivityState.FREE_RUNNING);
        }
    }

    /**
     * Puts every acquisition into SINGLE_UPDATE.
     */
    public void stepAllAcquisitions()
    {
        DeviceAcquisitionNode[] acqNodes = AcquisitionManager.getAllNodes();

        for (DeviceAcquisitionNode acquire : acqNodes)
        {
            acquire.setAcquisitionState(ActivityState.SINGLE_UPDATE);
        }

    }

    /*
     Walks the graph downstream from all acquisitions with a stack and returns the
     last acquisition met before reaching the target, or null.
     */
    public DeviceAcquisitionNode getMatchingDeviceAcquisitionNode(ProcessorNode targetNode) {
        // The stack holds lists of nodes still to visit, and only the list on top is read.
        Stack<List<ProcessorNode>> stack = new Stack<>();
        DeviceAcquisitionNode source = null;
        DeviceAcquisitionNode matchedSource = null;
        
        // Seeds with every registered acquisition; this same list object is pushed again below, so
        // edge targets are appended to it and popped from its end.
        List<ProcessorNode> stackEntry = new ArrayList<>(Arrays.asList(AcquisitionManager.getAllNodes()));
        Set<ProcessorNode> scannedNode = new HashSet<>();

        // With no acquisitions, the seed list is empty and the loop ends at once with null.
        stack.push(stackEntry); // initial seeds

        while (!stack.isEmpty()) {
            // An exhausted list is popped before any node is taken, so an empty top never yields a
            // node.
            List<ProcessorNode> lastElement = stack.lastElement();
            
            // The shared list is empty only once every appended target has been taken.
            if (lastElement.isEmpty()) {
                stack.pop();
                continue;
            }

            // Taking from the end makes the walk last-in, first-out, so the newest targets are
            // visited first.
            ProcessorNode currentNode = lastElement.remove(lastElement.size() - 1); // pull the last element

            if (currentNode.equals(targetNode)) {
                matchedSource = source;
                break;          
            }

            // The pointer is updated before the scanned check, so reaching an acquisition again
            // still makes it the current source.
            if (currentNode instanceof DeviceAcquisitionNode) { // update the pointer
                source = (DeviceAcquisitionNode) currentNode;
            }

            // Nodes already expanded are not expanded again, which ends the walk on repeated
            // paths.
            if (scannedNode.contains(currentNode)) {
                continue;
            }
            
            scannedNode.add(currentNode);   // update the scan list
            
            // The edges found for currentNode are resolved to their target nodes; none means a
            // leaf.
            Collection<String> outputEdges = scene.findNodeEdges(currentNode, true, false);
            if (null == outputEdges || outputEdges.isEmpty()) {
                continue;
            }

            // Targets are appended to the shared list; null targets are skipped.
            outputEdges.forEach((edge) -> {
                ProcessorNode edgeNode = scene.getEdgeTarget(edge);
                if (null != edgeNode) {
                    stackEntry.add(edgeNode);
                }
            });
            
            // Pushes the shared list again when it is not empty.
            if (!stackEntry.isEmpty()) {
                stack.push(stackEntry);
            }
        } 
 
        return matchedSource;
    }
    
    
    
    /**
     * Builds the feature list for featureID, creates an acquisition for the device, places it at x
     * 225 below existing acquisitions by offset, links it from the device, adds a status bar entry
     * for its ID and refreshes the scene.
     */
    public DeviceAcquisitionNode createAcquisition(DeviceNode device, FeatureIdentifier featureID, int offset) {
            DeviceAcquisitionNode acquisitionNode = null;

            // Device features are passed unfiltered; buildFeatureList receives featureID to select
            // from them.
            AcquisitionFeatureList features = AcquisitionFeatureList.buildFeatureList(device.getFeatures(), featureID);

            acquisitionNode = AcquisitionManager.createAcquisitionNode(device.getID(), features);                    
            // Device nodes are excluded from the y scan, so acquisitions stack in their own
            // column; for example, a highest acquisition at 325 with offset 100 gives 425.
            acquisitionNode.setPoint(new Point(225, getMaxRoomY(offset, false)));
            // uniConnect may push the node further down if another node sits at the same spot.
            uniConnect(device, acquisitionNode);

            // Add an additional entry to the device status (On / Off)
            CustomStatusBar.addDeviceStatus(acquisitionNode.getID());

            this.scene.revalidate();
            this.scene.repaint();

        return acquisitionNode;
    }

    
    /**
     * Same placement as createAcquisition, but features are filtered by identifier before the list
     * is built, and no status bar entry is added.
     */
    public DeviceOutputControlNode createOutputControl(DeviceNode device, FeatureIdentifier featureID, int offset) {
     
            DeviceOutputControlNode controlNode = null;
            Vector<Feature> featureList = new Vector<>();
            
            // Only features whose identifier equals featureID are kept; none gives an empty list.
            for (Feature f : device.getFeatures()) {
                if (f.getIdentifier().equals(featureID)) {
                    featureList.add(f);
                }
            }
        
        
            // Gets the identifier-filtered list rather than all device features.
            AcquisitionFeatureList features = AcquisitionFeatureList.buildFeatureList(featureList, featureID);

            controlNode = OutputControlManager.createOutputControlNode(device.getID(), features);
            controlNode.setPoint(new Point(225, getMaxRoomY(offset, false))); 
            uniConnect(device, controlNode);

        return controlNode;
    }

    /**
     * For each registered device: places it at x 25, 100 below the lowest device or acquisition,
     * adds it to the scene if absent, and skips it if it already has consumers. Otherwise it
     * creates acquisitions for primary, auto-acquire-recommended features and links each to a view
     * shared by X axis. It ends by posting attachment messages.
     */
    public void createInitialConnection()
    {
        
        // The X axis grouping lives only for this call, so views are shared only among
        // acquisitions created in the same run.
        XAxisGroup xGroup = new XAxisGroup(); // define local context
        DeviceNode[] deviceNodes = SourceManager.getAllNodes();
        
        for (int i = 0; i < deviceNodes.length; i++) {
            deviceNode = deviceNodes[i];
            
            // Taken before this device's acquisitions exist, and reused as the y of any new view
            // for this device.
            int ySpace = getMaxRoomY(100,true);
            deviceNode.setPoint(new Point(xLocation, ySpace));

            // A device already on the scene gets its stored point updated but its widget is not
            // moved.
            if (!this.scene.isNode(deviceNode)) {
                Widget widget = this.scene.addNode(deviceNode);
                widget.setPreferredLocation(deviceNode.getPoint());
            }

            // Any existing consumer means the device was already wired, so reruns after a rescan
            // build only for bare devices.
            Set<Integer> group = new HashSet<>();
            collectConsumers(deviceNode, group);

            // This check prevents a second set of acquisitions for a wired device.
            if (!group.isEmpty()) {
                continue;
            }
            
            List<Feature> features = deviceNode.getFeatures();
            
            // Both conditions are required; other features get no acquisition here.
            for (Feature f : features) {
                if (f.isPrimaryFeature() && f.isAutoAcquireRecommended()) {
                
                    DeviceAcquisitionNode aNode = createAcquisition(deviceNode, f.getIdentifier(), 100);
                    
                    String ax = aNode.getExamplarXAxis();

                    // A missing exemplar X axis stops all remaining features of this device, but
                    // the acquisition just created stays on the scene.
                    if (null == ax) {
                        break;
                    }

                    // Values above zero are taken as the ID of a view already created for the same
                    // axis.
                    Integer val = xGroup.findMatch(ax);

                    ProcessorNode vNode;

                    // Reused views are looked up by ID through ViewManager.
                    if (val > 0) {
                        vNode = ViewManager.lookupNode(val);
                    } else {
                        // A new view is placed at the device's y and registered under the axis so
                        // later matching acquisitions share it.
                        vNode = createView(ySpace);
                        
                        xGroup.add(ax, vNode.getID());
                    }

                    // dependencyConnect is used because the view is already on the scene in both
                    // cases.
                    dependencyConnect(aNode, vNode);

                    // XAxisGroup decides per axis whether acquisitions start running or paused.
                    if (xGroup.invokeAutoAcquire(ax)) {
                        aNode.setAcquisitionState(ActivityState.FREE_RUNNING);
                    } else {
                        aNode.setAcquisitionState(ActivityState.PAUSED);
                    }
                }
            }
        }
        // Attachment messages are posted for every registered acquisition, including ones that
        // existed before this call.
        addAcquireAttachments();
    }

    /**
     * Startup sequence. It starts the update check, closes the library window if open, shows the
     * probe status dialog while probing, waits for the probe, starts the update notifier and adds
     * status entry 0. Then, holding this instance's monitor, it registers as listener, offers a
     * simulation when no device opened, creates device nodes and builds the initial connections.
     */
    public void initialize() {

        UpdateManager.getInstance().startUpdateCheck();

        // The library window is closed only if the window manager finds it.
        TopComponent tc = WindowManager.getDefault().findTopComponent("LibraryTopComponent");
        if (null != tc) {
            tc.close();
        }

        // The probe is started after the dialog is built and before it is shown.
        DeviceProbeStatusDialog dialog = new DeviceProbeStatusDialog(WindowManager.getDefault().getMainWindow(), true);
        DialogUtilities.centerDialog(dialog);
        DeviceManager.getInstance().startDeviceProbe();
        dialog.setVisible(true);
        
        // Waits for the probe even after the dialog is closed, so device lists below are complete.
        DeviceManager.getInstance().waitForDeviceProbe();

        CheckForUpdatesThread updateNotifier = new CheckForUpdatesThread(10);
        updateNotifier.start();

        CustomStatusBar.addDeviceStatus(0);

        // deviceOpened threads lock the same singleton monitor, so device events arriving now wait
        // until the initial graph is built.
        synchronized (this) {
            DeviceManager.getInstance().addListener(this);
            Device[] devices = DeviceManager.getInstance().getOpenDevices();
            // 0 is JOptionPane.YES_OPTION; the device list is read again afterward whatever the
            // answer.
            if (devices.length == 0){
                if (0 == JOptionPane.showConfirmDialog(null, NbBundle.getMessage(GraphOrganization.class, "GraphOrganization.JOptionPanel.text"), 
                            NbBundle.getMessage(GraphOrganization.class, "GraphOrganization.JOptionPanel.Title"), JOptionPane.YES_NO_OPTION)) {
                    DeviceManager.getInstance().createSimulation(new Class[0]);
                }            
            devices = DeviceManager.getInstance().getOpenDevices(); //repopulate
            }
            
            if (0 == devices.length) {
                return;
            }

            // A device whose node creation fails is reported as a warning and the rest are still
            // created.
            for (int i = 0; i < devices.length; i++) {
                try {
                    SourceManager.createDeviceNode(devices[i]);
                } catch (Exception ex) {
                    ErrorManager.getDefault().notify(ErrorManager.WARNING, ex);
                }
            }

            // Runs only when at least one device is open, and while the monitor is still held.
            createInitialConnection();
        }
    }

    public GraphNode getSelection() {
        return this.scene.getSelection();
    }

    public boolean isUnplug() {
        return unplug;
    }

    public void setUnplug(boolean unplug) {
        this.unplug = unplug;
    }

    /**
     * Removal is handled the same way as closing.
     */
    @Override
    public void deviceRemoved(Device dev) {
		deviceClosed(dev);
    }

    @Override
    public void deviceAdded(Device dev) {
    }

    /**
     * Handles each opened device on a new thread under the singleton monitor. A device that
     * already has a node is ignored. Otherwise a node is created and placed, the counter rises,
     * and a UI task rebuilds connections when the state is RESCAN. For example, two devices
     * opening during a rescan raise the counter to 2, and the second UI task brings it to 0 and
     * resets the state to NORMAL.
     */
    @Override
    public void deviceOpened(final Device dev) {
  
                final Device d = dev;
			
			// Work is moved off the caller's thread because the monitor may be held by initialize
			// for a while.
			Thread thread = new Thread() {
			@Override
			public void run(){  
				try
			{
				// Same monitor as initialize and getInstance's result, so node creation is
				// serialized with startup wiring.
				synchronized (getInstance()){
                DeviceNode device = SourceManager.lookupNode(d);
            
				// Duplicate open events for the same device return here without touching the scene
				// or the counter.
				if (null != device) {
                return;
				}
            
				
                device = SourceManager.createDeviceNode(d);
				GraphOrganization.getInstance().createDevice(device); 
				
				// Incremented for every new device, whether or not a rescan is in progress.
				deviceOpenCtr.incrementAndGet();
				// The UI task runs later, outside the monitor held by this thread.
				WindowManager.getDefault().invokeWhenUIReady(new Runnable()
				{
				
				@Override                    
				public void run()
				{
				// Outside a rescan the device is only placed; no acquisitions or views are created
				// for it.
				if (GraphOrganization.this.state == PersistState.RESCAN)
				{
						createInitialConnection();
						deviceOpenCtr.decrementAndGet();
						// When the last pending rescan task finishes, the counter is reset to 0
						// and the persist state goes back to NORMAL, ending the rescan.
						if (deviceOpenCtr.intValue() <= 0)
						{
								// reset the lock
								getInstance().setPersistState(PersistState.NORMAL);
								deviceOpenCtr.set(0);
						}
                }
				}
				} );
				}
                
			} catch (Exception e)
				{
                // Failures are logged as warnings and the thread ends; the counter is not adjusted
                // here.
                logger.log(Level.WARNING, e.getMessage(), e);
                return;
				}
			}
			};
			
			thread.start();
    }

    /**
     * Counts devices opened through deviceOpened whose rescan rebuild has not yet run.
     */
    private final AtomicInteger deviceOpenCtr = new AtomicInteger(0);

    /**
     * Does nothing for a device with no node; otherwise removes its direct consumers and producers
     * along with the device node itself.
     */
    @Override
    public void deviceClosed(Device dev) {
        final DeviceNode node = SourceManager.lookupNode(dev);
        if (null == node) {
            return;
        }
        // trigger the necessary node elimination / cluster fusion
        GraphOrganization.getInstance().removeSourceAcqPair(node.getID());
        // removeSourceAcqPair already unregisters the node, so this second removal repeats that
        // step for the same node.
        SourceManager.remove(node);
    }

    @Override
    public void deviceProbeStatus(int devicesKnown, int devicesOpened, String lastDeviceName) {
    }

    @Override
    public void deviceProbeFinished() {
    }

    /**
     * Forwards a pending non-NORMAL state, such as the one left by a LOAD, once all devices are
     * gone; in NORMAL nothing happens.
     */
    @Override
    public void allDevicesRemoved() {
        // NORMAL means no persistence step is waiting.
        if (state == PersistState.NORMAL)
        {
            return;
        }

        GraphOrganization.getInstance().forwardPersistState();

    }

    /**
     * Assigned only in createSingletonInstance, which runs while getInstance holds SINGLETON_LOCK.
     */
    private static GraphOrganization INSTANCE = null;

    private final static Logger logger = Logger.getLogger(GraphOrganization.class.getName());

    /**
     * Guards the null check and the creation in getInstance so that only one instance is built.
     */
    private static final Object SINGLETON_LOCK = new Object();
}
