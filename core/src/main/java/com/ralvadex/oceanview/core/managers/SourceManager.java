package com.ralvadex.oceanview.core.managers;

import com.ralvadex.oceanview.core.node.source.DeviceNode;
import com.ralvadex.oceanview.dataprocessor.node.NodeProvider;
import com.ralvadex.oceanview.driverlayer.interfaces.Device;
import com.ralvadex.oceanview.driverlayer.interfaces.Feature;

import java.util.Iterator;
import java.util.List;
import java.util.Vector;
import java.util.concurrent.CopyOnWriteArrayList;

/**
 * SourceManager creates, looks up, and deletes devices by ID. 
 *
 */
public class SourceManager {
    
    private SourceManager() {
        
    }
    
    /*
     * Create a new device node or return an existing instance
     * 
     * If a node with the same identification string already exists, it is
     * returned. Otherwise a new device node is created and registered.
     */
    public static synchronized DeviceNode createDeviceNode(Device device)
            throws Exception
    {
        synchronized (sourceNodes) {
            Iterator<DeviceNode> iterator = sourceNodes.iterator();
            DeviceNode node;
            while (iterator.hasNext()) {
                node = iterator.next();
                if (node.getDevice().getIdentificationString().equals(device.getIdentificationString()))
                    return node;
            }
            DeviceNode retval = null;
            Integer number = IdManager.getInstance().getIdNumber(Identification.DEVICE);
            retval = new DeviceNode(device, number, new NodeProvider(number.intValue()));
            if (!(retval.getDisplayName().startsWith("Stand") || retval.getDisplayName().startsWith("Device-Stand"))) {
                retval.setFeatures(device.getDeviceFeatures());
                retval.setName(device.getModelName());
                retval.setShortDescription("Device");
                retval.setDescription(device.getIdentificationString());
            }
            retval.setVisualName(deviceName + ":" + device.getIdentificationString());
            sourceNodes.add(retval);
            return retval;
        }
    }

    /* Lookup a device based on a device object
     * 
     *  @param device Device to use for lookup
     */
    public static DeviceNode lookupNode(Device device) {
        synchronized (sourceNodes) {
            Iterator<DeviceNode> iterator = sourceNodes.iterator();
            DeviceNode node;
            while (iterator.hasNext()) {
                node = iterator.next();
                if (node.getDevice().getIdentificationString().equals(device.getIdentificationString()))
                    return node;
            }
            return null;
        }
    }

    /* Lookup a device based on an ID number
     * 
     *  @param ID Identification number
     */
    public static DeviceNode lookupNode(int ID) {
        synchronized (sourceNodes) {
            Iterator<DeviceNode> iterator = sourceNodes.iterator();
            DeviceNode node;
            while (iterator.hasNext()) {
                node = iterator.next();
                if (node.getID() == ID)
                    return node;
            }
            return null;
        }
    }

    /*
     * Find a device by Base Name
     * 
     * @param name Name to search (model#)
     */
    public static DeviceNode findByBaseName(String name) {
        synchronized (sourceNodes) {
            Iterator<DeviceNode> iterator = sourceNodes.iterator();
            DeviceNode node;
            while (iterator.hasNext()) {
                node = iterator.next();
                if (node.getName().equals(name))
                    return node;
            }
            return null;
        }
    }

    /*
     * Find a device by serial number
     * @param name Name to search (serial#)
     */
    public static DeviceNode findBySerialNumber(String name) {
        synchronized (sourceNodes) {
            Iterator<DeviceNode> iterator = sourceNodes.iterator();
            DeviceNode node;
            while (iterator.hasNext()) {
                node = iterator.next();
                if (node.getDisplayName().equals(name))
                    return node;
            }
            return null;
        }
    }

    /*
     * Find a device node by the default name
     * @param name Name to search
     */
    public static DeviceNode findByName(String name) {
        synchronized (sourceNodes) {
            Iterator<DeviceNode> iterator = sourceNodes.iterator();
            DeviceNode node;
            while (iterator.hasNext()) {
                node = iterator.next();
                if (node.getVisualName().equals(name))
                    return node;
            }
        }
        return null;
    }

    /*
     * Find by node description
     * @param name Search string
     */
    public static DeviceNode findByDescription(String name) {
        synchronized (sourceNodes) {
            Iterator<DeviceNode> iterator = sourceNodes.iterator();
            DeviceNode node;
            while (iterator.hasNext()) {
                node = iterator.next();
                if (node.getDescription().equals(name))
                    return node;
            }
            return null;
        }
    }

    /* Get all device nodes
     * 
     */
    public static DeviceNode[] getAllNodes() {
        return sourceNodes.toArray(new DeviceNode[0]);
    }

    /*
     * Get all nodes that provide certain features
     * 
     * @param featureClasses List of classes to look for
     */
    public static DeviceNode[] getAllNodes(Class... featureClasses) {
        Iterator<DeviceNode> iter = sourceNodes.iterator();
        Vector<DeviceNode> retval = new Vector<DeviceNode>();
        while (iter.hasNext()) {
            DeviceNode dn = iter.next();
            Device dev = dn.getDevice();
            List<Feature> features = dev.getDeviceFeatures();
            boolean allMatched = true;
            for (int c = 0; c < featureClasses.length; c++) {
                boolean matched = false;
                Iterator<Feature> fIter = features.iterator();
                while (fIter.hasNext()) {
                    Feature feature = fIter.next();
                    if (featureClasses[c].isInstance(feature)) {
                        matched = true;
                        break;
                    }
                }
                if (false == matched) {
                    allMatched = false;
                    break;
                }
            }
            if (true == allMatched)
                retval.add(dn);
        }
        return retval.toArray(new DeviceNode[0]);
    }

    /*
     * Remove a device from the pool
     * @param node Device to remove
     */
    public static void remove(DeviceNode node) {
        if (node instanceof DeviceNode) {
            int devId = node.getID();
            ResourceManager.removeDevice(devId);
            IdManager.getInstance().returnIdNumber(Identification.DEVICE, devId);
            synchronized (sourceNodes) {
                sourceNodes.remove(node);
            }
        }
    }

    /*
     * Remove all sources
     */
    public static void removeAll() {
        synchronized (sourceNodes) {
            Iterator<DeviceNode> iterator = sourceNodes.iterator();
            while (iterator.hasNext()) {
                DeviceNode node = iterator.next();
                ResourceManager.removeDevice(node.getID());
                IdManager.getInstance().returnIdNumber(Identification.DEVICE, node.getID());
                DeviceManager.getInstance().closeDevice(node.getDevice(), node.getMasterThread());
            }
            sourceNodes.clear();
        }
    }

    // private data
    private static final CopyOnWriteArrayList<DeviceNode> sourceNodes = new CopyOnWriteArrayList<DeviceNode>();
    private static final String deviceName = "Device";
}
