/*
 * Static lookup facade that fans each query out over the five node managers, so callers need not
 * know which manager owns a node. Name and id lookups probe View, Algorithm, Acquisition, Source
 * and then OutputControl, and return the first non-null hit. lookupAll gathers every node in a
 * different order, starting with Source, and getFirstFound takes its first entry. remove and
 * removeAll clear the managers; removeAll hands source nodes to DeviceNode.removeDevice instead of
 * clearing SourceManager directly.
 */
package com.ralvadex.oceanview.core.node.connector;

import com.ralvadex.oceanview.core.managers.AcquisitionManager;
import com.ralvadex.oceanview.core.managers.AlgorithmManager;
import com.ralvadex.oceanview.core.managers.OutputControlManager;
import com.ralvadex.oceanview.core.managers.SourceManager;
import com.ralvadex.oceanview.core.managers.ViewManager;
import com.ralvadex.oceanview.core.node.source.DeviceNode;
import com.ralvadex.oceanview.dataprocessor.node.ProcessorNode;

import java.util.ArrayList;
import java.util.List;

public class WidgetNodeSearch {
    
    /**
     * Private constructor, because every member is static and no instance is ever needed.
     */
    private WidgetNodeSearch() {}
    
    
    
    //be aware that this does a search of every manager for the Name passed in as a parm
    public static ProcessorNode lookup(String name) {
        ProcessorNode target = null;
        // Probe order settles ties: if two managers both hold the name, the View manager's node
        // wins; when all five return null, the result is null.
        target = ViewManager.findByName(name);
        if (target != null) return target;
        
        target = AlgorithmManager.findByName(name);
        if (target != null) return target;
        
        target = AcquisitionManager.findByName(name);
        if (target != null) return target;

        target = SourceManager.findByName(name);
        if (target != null) return target;
        
        target = OutputControlManager.findByName(name);
        if (target != null) return target;
        
        return null;
    }
    
    
    
    
    
    //removes the id from every manager except the SourceManager
    public static void remove(int id) {
        
        // SourceManager is not touched, so lookup(int) can still return a source node with this id
        // afterwards.
        ViewManager.remove(id);
        AlgorithmManager.remove(id);
        AcquisitionManager.remove(id);
        OutputControlManager.remove(id);
    }
    
    

    
    //Method: lookup ProcessNode over ProcessorNode ID
    public static ProcessorNode lookup(int id) {
        ProcessorNode target = null;
        target = ViewManager.lookupNodeExposed(id);
        if (target != null) return target;
        
        target = AlgorithmManager.lookupNode(id);
        if (target != null) return target;

        target = AcquisitionManager.lookupNode(id);
        if (target != null) return target;

        target = SourceManager.lookupNode(id);
        if (target != null) return target;

        target = OutputControlManager.lookupNode(id);
        if (target != null) return target;

        return null;
        
    }
    
    
    
    
    
    
    
    /**
     * Returns a new list on each call, ordered Source, Acquisition, Algorithm, View,
     * OutputControl.
     */
    public static List<ProcessorNode> lookupAll() {
        List<ProcessorNode> map = new ArrayList<ProcessorNode>();
        ProcessorNode[] target = null;
        
        target = SourceManager.getAllNodes();
        for (ProcessorNode pn : target) map.add(pn);

        target = AcquisitionManager.getAllNodes();
        for (ProcessorNode pn : target) map.add(pn);

        target = AlgorithmManager.getAllNodes();
        for (ProcessorNode pn : target) map.add(pn);

        target = ViewManager.getAllNodes();
        for (ProcessorNode pn : target) {
            // View nodes whose display name begins with InnerView are left out: a node named
            // InnerView1 is skipped, while one named MainView is kept. getDisplayName must not
            // return null here.
            if (!pn.getDisplayName().startsWith("InnerView")) map.add(pn);
        }

        target = OutputControlManager.getAllNodes();
        for (ProcessorNode pn : target) map.add(pn);

        return map;
    }
    
    
    
    
    //Get the first node of lookupAll(), or null when there is none
    public static ProcessorNode getFirstFound() {
        // Builds the full list just to take index 0, so a source node is returned whenever one
        // exists.
        List<ProcessorNode> list = lookupAll();
        if (list.isEmpty()) return null;
        else return list.get(0);
    }
    
    
    
    
    //Upon Closing and destructing need to invoke all hashtables to remove()
    public static void removeAll() {
        ProcessorNode[] target = null;
        
        ViewManager.removeAll();
        AlgorithmManager.removeAll();
        AcquisitionManager.removeAll();
        
        target = SourceManager.getAllNodes();
        // Every node from SourceManager must be a DeviceNode or the cast throws. Sources are
        // removed one device at a time rather than by a removeAll call.
        for (ProcessorNode pn : target) ((DeviceNode) pn).removeDevice();
        OutputControlManager.removeAll();
    }
    
    
   
}
