package com.ralvadex.oceanview.dataprocessor.node;

import java.util.logging.Logger;

import org.openide.nodes.AbstractNode;
import org.openide.nodes.Children;
import org.openide.util.lookup.Lookups;

/**
 * Base Class for nodes used in The DataProcessor module
 * 
 */
public abstract class OceanViewNode extends AbstractNode {

	public OceanViewNode(Children children, final int ID, NodeProvider np) {
		// Node is associated with a object
		super(children, Lookups.singleton(np));
		this.ID = ID;
		// logger is static, so each construction replaces it for all nodes with the newest class's
		// logger.
		logger = Logger.getLogger(getClass().getName());
	}

	/**
	 * Gets the ID of this Data Node
	 * 
	 * @return ID of the Node
	 */
	public final int getID() {
		return ID;
	}

	public void setID(int ID) {
		this.ID = ID;
	}

	/*** Data Members ***/

	/* ID of the data node */
	protected int ID = 0;

	protected static Logger logger;
}
