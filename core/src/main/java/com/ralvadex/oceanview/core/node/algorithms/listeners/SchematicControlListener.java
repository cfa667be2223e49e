package com.ralvadex.oceanview.core.node.algorithms.listeners;

import com.ralvadex.oceanview.core.node.algorithms.AlgorithmNode;
import com.ralvadex.oceanview.core.node.connector.Connector;

/**
 * </pre>
 * The <code>SchematicControlListener</code> is the interface through
 * which a View can directly control a Round Robin processor's algorithm.
 * </pre>
 */
public interface SchematicControlListener
{
    /**
     * Two naming calls: setNodeName takes a node name and renameNode takes a script name. Every
     * schematic control must provide both.
     */
    void setNodeName(String nodeName);
    
    void renameNode(String scriptName);

 	/**
	 * </pre>
	 * Access to the Node's reference that holds this DataAlgorithm.
	 * </pre>
	 */
	AlgorithmNode getSourceNode();

	/**
	 * </pre>
	 * Access to the Node's scene reference that holds the Node's Scene.
	 * </pre>
	 */
	Connector getScene();
}
