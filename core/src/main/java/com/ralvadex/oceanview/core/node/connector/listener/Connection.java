/*
 * Callback contract for switching the save and device actions on or off.
 */
package com.ralvadex.oceanview.core.node.connector.listener;

public interface Connection {
    
    public void enableSave(boolean enable);
    public void enableDevice(boolean enable);
    
    
}
