package com.ralvadex.oceanview.core.node.algorithms.listeners;

/**
 * </pre>
 * The <code>DataPropertyListener</code> is the interface through
 * which a View can directly control a DataPropertyAlgorithm.
 * </pre>
 */
public interface DataPropertyListener extends SchematicControlListener
{
    /**
     * </pre>
     * Access to the Data's property which is to be extracted to be able to build a
     * statistical evaluation of incoming Data.
     * </pre>
     */
    String getPropertyKey();
    
    /**
     * </pre>
     * Set the Data's property which is to be extracted to be able to build a
     * statistical evaluation of incoming Data.
     * </pre>
     *
 	 * @param propertyKey
     */
    void setPropertyKey(String propertyKey);
}
