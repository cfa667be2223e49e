/*
 * Maps x-axis unit names to integers, with -1 meaning no match, and decides whether a unit should
 * auto-acquire.
 */
package com.ralvadex.oceanview.core.node.connector;

import com.ralvadex.oceanview.driverlayer.constants.XAxisUnit;

import java.util.HashMap;
import java.util.Map;

public class XAxisGroup {
    
    private Map<String, Integer> views;
    
    
    
    
    public XAxisGroup() {
        views = new HashMap<String, Integer>();
    }
    
    
    

    public void add(String key, Integer value) {
        views.put(key, value);
    }
    
    
    
    public Integer findMatch(String xaxis) {
        // Returns -1 only for a missing key; a key stored with a null value returns null.
        if (views.containsKey(xaxis)) return views.get(xaxis);
        else return -1;
    }

  

    
    public boolean invokeAutoAcquire(String key) {
        if (key.equals(XAxisUnit.Ramanshift.name())) return false;
        return true;
    }
    
    
    
}
