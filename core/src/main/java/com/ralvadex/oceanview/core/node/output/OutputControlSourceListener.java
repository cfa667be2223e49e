package com.ralvadex.oceanview.core.node.output;

/**
 * 
 * <p>
 * <b><code>OutputControlSourceListener</code></b> provides a listener for the DeviceOutputControlNode
 * that is notified when a data source is added or removed.
 * </p>
 *
 */
public interface OutputControlSourceListener {
    
    /**
     * Called once for each newly added source name, from attachOperations.
     */
    public void dataSourceAdded( String source );
    
    public void dataSourceRemoved( String source );
    
}
