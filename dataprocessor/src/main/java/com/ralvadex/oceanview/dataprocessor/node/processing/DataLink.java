package com.ralvadex.oceanview.dataprocessor.node.processing;

import com.ralvadex.oceanview.driverlayer.baseclasses.Data;

/**
 * Provides a standard way of indicating the processed output of a consumer node
 * Used to create a local input for another node to use Useful in changing the
 * result of a non-active node, i.e., a total event counter
 * 
 */
public abstract class DataLink {

	/**
	 * Both values are stored as given. data may be null, and subclasses may replace it later.
	 */
	public DataLink(int ID, Data data) {
		this.ID = ID;
		this.data = data;
	}

	/**
	 * Gets the ID of this Data Node
	 * 
	 * @return ID of the Node
	 */
	public int getID() {
		return ID;
	}

	/**
	 * Gets the data value of this Data Node
	 * 
	 * @return DataType
	 */
	public Data getData() {
		return data;
	}

	/*** Data Members ***/

	/* ID of the data node */
	protected int ID;

	/* Data/Value object */
	protected Data data;
}
