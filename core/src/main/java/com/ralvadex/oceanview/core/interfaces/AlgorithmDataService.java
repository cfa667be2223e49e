package com.ralvadex.oceanview.core.interfaces;

import com.ralvadex.oceanview.core.node.algorithms.AlgorithmNode;

import java.util.List;

/**
 * Interface for a data service group.
 */
public interface AlgorithmDataService
{
    /**
     * Gets the service name.
     *
     * @return the service name
     */
    String getServiceName();

    /**
     * Deep copies content to new instance of the group
     *
     * @return AlgorithmDataService
     */
    AlgorithmDataService copy();

    /**
     * Start the group. Prepare all the algorithms to be reused again.
     */
    void startService();

    /**
     * Shutdown and release any persistent connections, the data service is 
     * going to be removed.
     */
    void shutdownService();

    /**
     * Return the group category name.
     *
     * @return category name
     */
    String getCategoryName();

    /**
     * Returns a list of the names of all the algorithms in the group.
     *
     * @return List containing names
     */
    List<String> getNodeNames();

    /**
     *
     * Returns an instance of a named algorithm from the group. 
     *
     * @param name a String containing the name of the algorithm
     * @param instance a integer containing the instance of the algorithm
     * @return AlgorithmNode - object with algorithm execute() method
     */
    AlgorithmNode getNode(String name, int instance);

    /**
     * Return if the data service is validated.
     * 
     * @return true if validated.
     */
    boolean isServiceValidated();
}
