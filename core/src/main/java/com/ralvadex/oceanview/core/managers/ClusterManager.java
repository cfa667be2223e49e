/*
 * Splits the processing node graph into cluster scenes, which are groups of node IDs linked
 * through producer and consumer links, and finds the scene that holds a node. fuse rebuilds every
 * scene by walking producers and consumers recursively from a given node. The walks share static
 * counters and a circular flag that stop a walk after MAX_CIRCULATION link visits, so
 * resetCircularValidation must run between walks. After the scenes are built, spectrum views fed
 * by overlay or time algorithms are handed to RemoteConnector. The scene list is locked through
 * clusterGraph, but getClusterIndices hands it out live.
 */
package com.ralvadex.oceanview.core.managers;

import com.ralvadex.oceanview.core.node.algorithms.AlgorithmNode;
import com.ralvadex.oceanview.core.node.algorithms.constant.Overlay;
import com.ralvadex.oceanview.core.node.algorithms.time.TimeTrend;
import com.ralvadex.oceanview.core.node.algorithms.time.TimeUpdate;
import com.ralvadex.oceanview.core.node.connector.ClusterScene;
import com.ralvadex.oceanview.core.node.connector.RemoteConnector;
import com.ralvadex.oceanview.core.node.connector.WidgetNodeSearch;
import com.ralvadex.oceanview.core.node.view.ViewNode;
import com.ralvadex.oceanview.core.node.view.dual.SpectrumTopComponent;
import com.ralvadex.oceanview.dataprocessor.node.ProcessorNode;
import com.ralvadex.oceanview.dataprocessor.node.processing.NodeLink;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

/**
 * Cluster manager implements methods to manage the cluster scenes of the node graph
 */
public class ClusterManager {

    private ClusterManager() {
    }

    /**
     * Every member is static, so this instance carries no state of its own.
     */
    public static ClusterManager getInstance() {
        return ClusterManagerHolder.INSTANCE;
    }

    private static class ClusterManagerHolder {

        private static final ClusterManager INSTANCE = new ClusterManager();
    }

    /**
     * The lock is released on return, so a caller iterating the returned live list is not
     * protected by it.
     */
    public static List<ClusterScene> getClusterIndices() {
        synchronized (clusterGraph) {
            return clusterGraph;
        }
    }

    /**
     * Build indices of all scenes are checked before any algorithm index, and the first matching
     * scene is returned.
     */
    public static synchronized ClusterScene search(Integer id) {
        synchronized (clusterGraph) {
            for (ClusterScene scene : clusterGraph) {
                for (Integer node : scene.getBuildIndices()) {
                    if (null == node) {
                        continue;
                    }
                    if (id.equals(node)) {
                        return scene;
                    }
                }
            }
            for (ClusterScene scene : clusterGraph) {
                for (AlgorithmNode node : scene.getAlgorithmIndices()) {
                    if (null == node) {
                        continue;
                    }
                    if (id.equals(node.getID())) {
                        return scene;
                    }
                }
            }
            return null;
        }
    }

    /**
     * A scene is returned only when id is one of its build indices and one of its algorithms
     * directly consumes that node. For example, if build node 5 links to consumer 9 and the scene
     * holds algorithm 9, the scene is returned; if node 5 feeds only node 7, the scan goes on.
     */
    public static synchronized ClusterScene searchApply(Integer id) {
        synchronized (clusterGraph) {
            for (ClusterScene scene : clusterGraph) {
                for (Integer node : scene.getBuildIndices()) {
                    if (null == node) {
                        continue;
                    }
                    if (id.equals(node)) {
                        for (AlgorithmNode algorithmNode : scene.getAlgorithmIndices()) {
                            if (null == algorithmNode) {
                                continue;
                            }
                            if (validateAlgorithm(WidgetNodeSearch.lookup(node.intValue()), algorithmNode)) {
                                return scene;
                            }
                        }
                    }
                }
            }
            return null;
        }
    }

    /**
     * Returns null for a null node or an empty set. The scene is keyed by node's ID, and each ID
     * goes into the build indices and is then passed to validateIndices.
     */
    private static ClusterScene makeScene(ProcessorNode node, Set<Integer> list) {
        if ((null == node) || (list.isEmpty())) {
            return null;
        }

        ClusterScene scene = new ClusterScene(node.getID());
        for (Integer p : list) {
            scene.getBuildIndices().add(p);
            scene.validateIndices(p);
        }
        synchronized (clusterGraph) {
            clusterGraph.add(scene);
        }
        return scene;
    }

    /**
     * Looks only at direct consumers and skips null links, consumers whose display name starts
     * with "Inner", and self-links. Nodes are matched by ID.
     */
    private static boolean validateAlgorithm(ProcessorNode buildNode, ProcessorNode algorithmNode) {

        if (null == buildNode) {
            return false;
        }
        for (int index = 0; index < buildNode.getConsumers().size(); index++) {
            NodeLink consume = (NodeLink) buildNode.getConsumers().get(index);
            ProcessorNode child = (ProcessorNode) consume.getConsumer();

            if (null == child) {
                continue;
            }
            if (child.getDisplayName().startsWith("Inner")) {
                continue;
            }

            if (child.equals(buildNode)) {
                continue;
            }
            if (child.getID() == algorithmNode.getID()) {
                return true;
            }
        }
        return false;
    }

    /**
     * Climbs the producers and records only nodes that have no producers, which are the sources.
     * leftCount counts every producer link visited across the whole walk, not its depth. Past 300
     * visits circular is set, and every later call returns at once.
     */
    private static void collectLeftNodes(ProcessorNode node, Set<Integer> list) {
        if ((null == node) || (circular)) {
            return;
        }
        for (int index = 0; index < node.getProducers().size(); index++) {
            NodeLink produce = (NodeLink) node.getProducers().get(index);
            ProcessorNode parent = (ProcessorNode) produce.getProducer();
            leftCount++;
            if (leftCount > MAX_CIRCULATION) {
                circular = true;
                return;
            }
            collectLeftNodes(parent, list);
        }
        if (node.getProducers().isEmpty()) {
            list.add(node.getID());
        }
    }

    /**
     * Descends the consumers, skipping null, "Inner" and self links. A node is recorded when it
     * has zero or one consumer, so in A→B→C all three are recorded if A feeds only B. Skipped
     * links still count toward the consumer total.
     */
    private static void collectRightNodes(ProcessorNode node, Set<Integer> list) {
        if ((null == node) || (circular)) {
            return;
        }

        for (int index = 0; index < node.getConsumers().size(); index++) {
            NodeLink consume = (NodeLink) node.getConsumers().get(index);
            ProcessorNode child = (ProcessorNode) consume.getConsumer();

            if (null == child) {
                continue;
            }
            if (child.getDisplayName().startsWith("Inner")) {
                continue;
            }
            if (child.equals(node)) {
                continue;
            }
            rightCount++;
            if (rightCount > MAX_CIRCULATION) {
                circular = true;
                return;
            }

            collectRightNodes(child, list);
        }
        if (node.getConsumers().isEmpty() || (node.getConsumers().size() == 1)) {
            list.add(node.getID());
        }
    }

    /**
     * Adds every reachable consumer ID except "Inner" and self links. The ID is added before the
     * counter check, so the visit that trips the cap is still recorded.
     */
    public static void collectConsumer(ProcessorNode node, Set<Integer> list) {
        if (circular) {
            return;
        }
        if (null == node) {
            return;
        }

        for (int index = 0; index < node.getConsumers().size(); index++) {
            NodeLink consume = (NodeLink) node.getConsumers().get(index);
            ProcessorNode child = (ProcessorNode) consume.getConsumer();

            if (null == child) {
                continue;
            }
            if (child.getDisplayName().startsWith("Inner")) {
                continue;
            }
            if (child.equals(node)) {
                continue;
            }
            list.add(child.getID());
            rightCount++;
            if (rightCount > MAX_CIRCULATION) {
                circular = true;
                return;
            }
            collectConsumer(child, list);

        }
    }

    /**
     * Adds every ancestor ID. Unlike the consumer walk, producers are not filtered by name or by
     * self-links.
     */
    public static void collectProducer(ProcessorNode node, Set<Integer> list) {
        if (circular) {
            return;
        }
        if (null == node) {
            return;
        }

        for (int index = 0; index < node.getProducers().size(); index++) {
            NodeLink produce = (NodeLink) node.getProducers().get(index);
            ProcessorNode parent = (ProcessorNode) produce.getProducer();

            list.add(parent.getID());
            leftCount++;
            if (leftCount > MAX_CIRCULATION) {
                circular = true;
                return;
            }
            collectProducer(parent, list);
        }
    }

    /**
     * Must run after every walk, because a tripped circular flag would otherwise silence all later
     * walks.
     */
    private static void resetCircularValidation() {
        circular = false;
        leftCount = 0;
        rightCount = 0;
    }

    /**
     * Rebuilds all scenes from scratch, and the lists are cleared before the null check, so
     * fuse(null) leaves no scenes. Each pass climbs from the current node to its sources and
     * descends from each of them to the ends. It then widens by the consumers of the sources and
     * the producers of the ends, turns the result into a scene and strikes its IDs from
     * masterIdList.
     */
    public static synchronized void fuse(ProcessorNode node) {
        synchronized (clusterGraph) {
        ClusterScene mainScene = null;

        masterIdList.clear();
        clusterGraph.clear();
        resetCircularValidation();

        if (null == node) {
            return;
        }

        // Each node known to WidgetNodeSearch starts out unplaced. A pass strikes the IDs of the
        // scene it makes, and the loop ends once none remain.
        for (ProcessorNode pn : WidgetNodeSearch.lookupAll()) {
            masterIdList.add(pn.getID());
        }

        while (!masterIdList.isEmpty()) {
            // The starting node is remembered so it is struck at the end of the pass even if it
            // ended up in no set.
            ProcessorNode start = node;
            Set<Integer> list = new HashSet<>();
            Set<Integer> listStart = new HashSet<>();
            collectLeftNodes(node, listStart);
            resetCircularValidation();

            list.addAll(listStart);

            if (!listStart.isEmpty()) {
                // The scene is keyed by whichever source the HashSet yields first.
                node = WidgetNodeSearch.lookup(listStart.iterator().next().intValue());
            }

            Set<Integer> listEnd = new HashSet<>();
            // The chosen source is descended once here and then again inside the loop below; the
            // sets drop the duplicates.
            collectRightNodes(node, listEnd);
            resetCircularValidation();
            // Every source is descended, so a constant feeding one branch stays in the scene of
            // the acquisition that drives the others.
            for (Integer x : listStart) {
                collectRightNodes(WidgetNodeSearch.lookup(x.intValue()), listEnd);
                resetCircularValidation();
            }

            list.addAll(listEnd);

            for (Integer x : listStart) {
                collectConsumer(WidgetNodeSearch.lookup(x.intValue()), list);
                resetCircularValidation();
            }
            for (Integer y : listEnd) {
                collectProducer(WidgetNodeSearch.lookup(y.intValue()), list);
                resetCircularValidation();
            }

            if (list.isEmpty()) {
                masterIdList.remove((node).getID());
            } else {
                mainScene = makeScene(node, list);
            }

            for (Integer xy : list) {
                if (masterIdList.contains(xy)) {
                    masterIdList.remove(xy);
                }
            }
            masterIdList.remove(start.getID());

            if (masterIdList.isEmpty()) {
                break;
            } else {
                // The next pass starts from whichever unplaced ID the HashSet yields first. A
                // single leftover node joins the most recent scene instead of getting its own:
                // with node 1 feeding 2 and node 3 isolated, the pass from 1 makes {1,2}, then 3
                // is added to that scene. If no scene has been made yet, that node lands in none.
                Integer[] array = masterIdList.toArray(new Integer[masterIdList.size()]);
                node = WidgetNodeSearch.lookup(array[0].intValue());
                if (array.length < 2) {
                    if (null != mainScene) {
                        mainScene.getBuildIndices().add(array[0].intValue());
                        mainScene.validateIndices(array[0]);
                    }
                    break;
                }
            }
        }

        // View-to-algorithm links are rebuilt from scratch on every fuse.
        viewsSource.clear();
        RemoteConnector.getInstance().removeAll();
        /**
         * Proceed to validate and connect algorithms that connect only to Visuals
         */
        resetCircularValidation();
        // For each spectrum view in any scene, all of its ancestors are collected and only
        // Overlay, TimeUpdate and TimeTrend nodes are kept. Views with none of these are not
        // registered.
        for (ClusterScene scene : clusterGraph) {
            for (Integer mask : scene.getBuildIndices()) {
                ProcessorNode p = WidgetNodeSearch.lookup(mask.intValue());
                if (p instanceof ViewNode) {
                    ViewNode view = (ViewNode) p;
                    if (view.getView() instanceof SpectrumTopComponent) {
                        Set<Integer> algs = new HashSet<>();
                        Set<Integer> list = new HashSet<>();
                        collectProducer(WidgetNodeSearch.lookup(p.getID()), list);
                        resetCircularValidation();
                        for (Integer xy : list) {
                            ProcessorNode algorithm = WidgetNodeSearch.lookup(xy.intValue());
                            if (algorithm instanceof Overlay) {
                                algs.add(xy);
                                continue;
                            }
                            if (algorithm instanceof TimeUpdate) {
                                algs.add(xy);
                                continue;
                            }
                            if (algorithm instanceof TimeTrend) {
                                algs.add(xy);
                                continue;
                            }
                        }
                        if (!algs.isEmpty()) {
                            viewsSource.put(view, algs);
                        }
                    }
                }
            }
        }

        if (!viewsSource.isEmpty()) {
            RemoteConnector.getInstance().addAll(viewsSource);
        }
        }
    }

    /**
     * Goes through search, so a match on a build or an algorithm index counts, and only the first
     * matching scene is removed.
     */
    public static synchronized void deleteScene(int id) {

        synchronized (clusterGraph) {
            ClusterScene scene = search(id);
            if (null != scene) {
                clusterGraph.remove(scene);
            }
        }
    }

    public static void deleteScene(ClusterScene scene) {
        synchronized (clusterGraph) {
            clusterGraph.remove(scene);
        }
    }

    public static void removeGraph() {
        synchronized (clusterGraph) {
            if (null != clusterGraph) {
                clusterGraph.clear();
            }
        }
    }

    /**
     * IDs not yet placed in a scene during fuse.
     */
    private static final Set<Integer> masterIdList = new HashSet<>();
    private static final List<ClusterScene> clusterGraph = new ArrayList<>();
    private static Map<ViewNode, Set<Integer>> viewsSource = new HashMap<>();
    /**
     * Caps the number of link visits per walk, counted over the whole recursive walk.
     */
    private static final int MAX_CIRCULATION = 300;
    private static int leftCount = 0;
    private static int rightCount = 0;

    /**
     * Once set by a walk over the cap, it stays set until resetCircularValidation, and every
     * collector returns without doing anything until then.
     */
    private static boolean circular;
}
