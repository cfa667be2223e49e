/*
 * Keeps a process-wide, static registry of acquisition nodes, each tied to a source node and to an
 * ID from the ACQUIRE pool of IdManager. Both createAcquisitionNode overloads obtain or register
 * an ID and then go through createNode, which builds the node and adds it to the list. Lookups
 * scan the list in insertion order and return the first match or null. remove tears a node down in
 * a fixed order and hands its ID back, while removeAll only returns the IDs and empties the list.
 */
package com.ralvadex.oceanview.core.managers;

import com.ralvadex.oceanview.core.node.acquisition.AcquisitionIdentifier;
import com.ralvadex.oceanview.core.node.acquisition.DeviceAcquisitionNode;
import com.ralvadex.oceanview.core.node.connector.GraphOrganization;
import com.ralvadex.oceanview.core.node.source.AcquisitionFeatureList;
import com.ralvadex.oceanview.core.node.source.DeviceNode;
import com.ralvadex.oceanview.core.ui.EventBusMessage;
import com.ralvadex.oceanview.core.ui.statusbar.CustomStatusBar;
import com.ralvadex.oceanview.dataprocessor.node.NodeProvider;
import com.ralvadex.oceanview.driverlayer.feature.FeatureIdentifier;
import com.ralvadex.oceanview.driverlayer.utility.DataPair;

import java.util.Iterator;
import java.util.concurrent.CopyOnWriteArrayList;

/**
 * Acquisition Manager implements methods to manage DeviceAcquisitionNode
 */
public class AcquisitionManager {

    private AcquisitionManager(){}

    /**
     * The acquisition ID is written into the feature list before the node is built, and the
     * display name is copied from the source found by sourceID, so that source must already be
     * registered with SourceManager.
     */
    private static DeviceAcquisitionNode createNode(AcquisitionIdentifier id, int sourceID, AcquisitionFeatureList acquisitionFeatures){
        acquisitionFeatures.setAcquisitionID(id);
        DeviceAcquisitionNode retval = new DeviceAcquisitionNode(id, sourceID, acquisitionFeatures, new NodeProvider(id.getIdentifier()));
        retval.setDisplayName(SourceManager.lookupNode(sourceID).getDisplayName());
        acquisitionNodes.add(retval);
        return retval;
    }

    public static DeviceAcquisitionNode createAcquisitionNode(int sourceID, AcquisitionFeatureList acquisitionFeatures){
        // Draws a fresh ID from the ACQUIRE pool.
        AcquisitionIdentifier id = new AcquisitionIdentifier(IdManager.getInstance().getIdNumber(Identification.ACQUIRE));
        return createNode(id, sourceID, acquisitionFeatures);
    }

    /**
     * Used when the ID already exists: it is registered with the ACQUIRE pool through
     * reuseIdNumber instead of a new one being drawn.
     */
    public static DeviceAcquisitionNode createAcquisitionNode(AcquisitionIdentifier id, int sourceID, AcquisitionFeatureList acquisitionFeatures){
        IdManager.getInstance().reuseIdNumber(Identification.ACQUIRE, id.getIdentifier());
        return createNode(id, sourceID, acquisitionFeatures);
    }

    /**
     * Returns a snapshot array, so later additions or removals do not change an array a caller
     * already holds.
     */
    public static DeviceAcquisitionNode[] getAllNodes(){
        return acquisitionNodes.toArray(new DeviceAcquisitionNode[0]);
    }

    public static DeviceAcquisitionNode lookupNode(int ID){
        for (DeviceAcquisitionNode acquisitionNode : acquisitionNodes) {
            if (acquisitionNode.getID() == ID) {
                return acquisitionNode;
            }
        }
        return null;
    }

    /**
     * Exact, case-sensitive match on the visual name; the first node in insertion order wins.
     */
    public static DeviceAcquisitionNode findByName(String name){
        for (DeviceAcquisitionNode acquisitionNode : acquisitionNodes) {
            if (acquisitionNode.getVisualName().equals(name)) {

                return acquisitionNode;
            }
        }
        return null;
    }

    public static DeviceAcquisitionNode findByFeatureId(FeatureIdentifier fID){
        for (DeviceAcquisitionNode acquisitionNode : acquisitionNodes) {
            // FeatureIdentifier is compared by reference, so only the very same instance matches,
            // not an equal copy.
            if (acquisitionNode.getMainFeatureID() == fID) {

                return acquisitionNode;
            }
        }
        return null;
    }

    public static void remove(DeviceAcquisitionNode node){
        remove(node.getID());
    }

    /**
     * Removal order is: post the remove-view message, notify the node with
     * acquisitionKilled(null), drop it from the list, return its ID, then clear its status-bar
     * entry. An unknown ID does nothing.
     */
    public static void remove(int ID){

        for (DeviceAcquisitionNode acquisitionNode : acquisitionNodes) {
            if (acquisitionNode.getID() == ID) {
                GraphOrganization.getInstance().getEventBus().post(new DataPair(EventBusMessage.remove_AQUIRE_VIEW(), acquisitionNode.getID()));
                acquisitionNode.acquisitionKilled(null);
                acquisitionNodes.remove(acquisitionNode);
                IdManager.getInstance().returnIdNumber(Identification.ACQUIRE, ID);
                // remove status bar
                CustomStatusBar.removeDeviceStatus(ID);
                acquisitionNode = null;
                break;
            }
        }
    }

    /**
     * Unlike remove, this posts no event, calls no acquisitionKilled and leaves status-bar entries
     * in place.
     */
    public static void removeAll(){
        IdManager.getInstance().returnAll(Identification.ACQUIRE);
        acquisitionNodes.clear();
    }

    public static void setBurstMode(boolean value){
        burstmode = value;
    }

    public static boolean isBurstMode(){
        return burstmode;
    }

    /**
     * Copy-on-write lets remove drop an element while its loop is still iterating over a snapshot.
     */
    private static CopyOnWriteArrayList<DeviceAcquisitionNode>  acquisitionNodes = new CopyOnWriteArrayList<>();
    /**
     * Plain static flag, false until setBurstMode is called.
     */
    private static boolean burstmode;
}
