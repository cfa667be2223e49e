/*
 * Keeps a static registry of algorithm nodes whose IDs come from the ALGORITHM pool of IdManager.
 * Factory-made nodes pass through createNode, which hands the ID to MathFactory and then asks the
 * factory for the node. Service nodes are built by the caller and only receive a fresh ID and an
 * entry in the list. remove also removes the node's data inputs from DataInputManager.
 * applyContext sends a context ID to the algorithms of the matching cluster scene and then to
 * every capture and file node.
 */
package com.ralvadex.oceanview.core.managers;

import com.ralvadex.oceanview.core.node.algorithms.AlgorithmNode;
import com.ralvadex.oceanview.core.node.algorithms.constant.CaptureNode;
import com.ralvadex.oceanview.core.node.algorithms.constant.FileNode;
import com.ralvadex.oceanview.core.node.algorithms.factory.MathFactory;
import com.ralvadex.oceanview.core.node.connector.ClusterScene;
import com.ralvadex.oceanview.dataprocessor.manager.DataInputManager;
import com.ralvadex.oceanview.dataprocessor.node.processing.DataInput;

import java.util.ConcurrentModificationException;
import java.util.Iterator;
import java.util.concurrent.CopyOnWriteArrayList;

import org.openide.ErrorManager;

/**
 * Algorithm Manager implements methods to manage AlgorithmNode
 */
public class AlgorithmManager {

    private AlgorithmManager() {
    }

    /**
     * The ID reaches the factory only through the static MathFactory.setID, called just before
     * math.get(). The node is named after math.toString().
     */
    private static AlgorithmNode createNode(MathFactory math, int id) {
        MathFactory.setID(id);
        AlgorithmNode retval = math.get();
        retval.setName(math.toString());
        algorithmNodes.add(retval);
        return retval;
    }

    public static AlgorithmNode createAlgorithmNode(MathFactory math) {
        return createNode(math, IdManager.getInstance().getIdNumber(Identification.ALGORITHM));
    }

    /**
     * Used for a known ID: it is registered with the ALGORITHM pool through reuseIdNumber and not
     * drawn anew.
     */
    public static AlgorithmNode createAlgorithmNode(MathFactory math, int id) {
        IdManager.getInstance().reuseIdNumber(Identification.ALGORITHM, id);
        return createNode(math, id);
    }

    /**
     * The caller-built node gets a fresh ALGORITHM ID, replacing whatever ID it held before.
     */
    public static AlgorithmNode createServiceNode(AlgorithmNode mathNode) {
        mathNode.setID(IdManager.getInstance().getIdNumber(Identification.ALGORITHM));
        algorithmNodes.add(mathNode);
        return mathNode;
    }

    public static AlgorithmNode createServiceNode(AlgorithmNode mathNode, String name) {
        mathNode.setID(IdManager.getInstance().getIdNumber(Identification.ALGORITHM));
        mathNode.setName(name);
        algorithmNodes.add(mathNode);
        return mathNode;
    }

    /**
     * Draws an ID from the pool without registering any node; the caller then holds that ID.
     */
    public static Integer getId(){
        return IdManager.getInstance().getIdNumber(Identification.ALGORITHM);
    }


    public static AlgorithmNode[] getAllNodes() {
        return algorithmNodes.toArray(new AlgorithmNode[0]);
    }

    public static AlgorithmNode lookupNode(int ID) {
        for (AlgorithmNode algorithmNode : algorithmNodes) {
            if (algorithmNode.getID() == ID) {
                return algorithmNode;
            }
        }
        return null;
    }

    /**
     * Nodes with a null visual name are skipped entirely, even when their description would match.
     * For the others the description is checked before the visual name.
     */
    public static AlgorithmNode findByName(String name) {
        for (AlgorithmNode algorithmNode : algorithmNodes) {
            if (null == algorithmNode.getVisualName()) {
                continue;
            }
            if (algorithmNode.getDescription().equals(name)) {
                return algorithmNode;
            }
            if (algorithmNode.getVisualName().equals(name)) {
                return algorithmNode;
            }
        }
        return null;
    }

    /**
     * The node's inputs are removed from DataInputManager first, skipping a null array or null
     * entries, and only then is the node dropped and its ID returned. An unknown ID does nothing.
     */
    public static void remove(int ID) {

        for (AlgorithmNode algorithmNode : algorithmNodes) {
            if (algorithmNode.getID() == ID) {
                DataInput[] d = algorithmNode.getInputs();
                if (null != d) {
                    for (DataInput di : d) {
                        if (di != null) {
                            DataInputManager.remove(di.getID());
                        }
                    }
                }
                algorithmNodes.remove(algorithmNode);
                IdManager.getInstance().returnIdNumber(Identification.ALGORITHM, ID);
                algorithmNode = null;
                break;
            }
        }
    }

    /**
     * Returns every ALGORITHM ID and empties the list without touching DataInputManager.
     */
    public static void removeAll() {
        IdManager.getInstance().returnAll(Identification.ALGORITHM);
        algorithmNodes.clear();
    }

    /**
     * The scene comes from ClusterManager.searchApply, so only algorithms that directly consume a
     * build node equal to id receive the context. A ConcurrentModificationException on an element
     * is reported as a warning and the loop goes on.
     */
    public static void applyContext(int id) {

        ClusterScene map = ClusterManager.searchApply(id);
        if (null != map) {
            for (Iterator it = map.getAlgorithmIndices().iterator(); it.hasNext(); ) {
                try {
                    AlgorithmNode algorithmNode = (AlgorithmNode) it.next();
                    if (null != algorithmNode) {
                        algorithmNode.applyContext(id);
                    }
                } catch (ConcurrentModificationException ex) {
                    ErrorManager.getDefault().notify(ErrorManager.WARNING, ex);
                }
            }
        }
        // Capture and file nodes get the context whatever their scene, so one that was already
        // reached through the scene receives it a second time.
        for (AlgorithmNode n : algorithmNodes) {
            if ((n instanceof CaptureNode) || (n instanceof FileNode)) {
                n.applyContext(id);
            }
        }
    }

    private static final CopyOnWriteArrayList<AlgorithmNode> algorithmNodes = new CopyOnWriteArrayList<>();
}
