package com.ralvadex.oceanview.dataprocessor.node.processing;

import com.ralvadex.oceanview.driverlayer.baseclasses.Data;

/**
 * Used as a generic place for data storage No logic needed Useful in maintaining
 * independence of output data from algorithmic data In other words, some nodes
 * replace their data, i.e., spectrum Average, if they store their output data
 *  in the ProcDataNode of the algorithm node, it could affect other calculations
 * 
 * 
 */
public class GenericDataInput extends DataInput {

	public GenericDataInput(int ID, Data data) {
		super(ID, data);
		// Every GenericDataInput starts typed ANY. setType can still change it afterwards.
		setType(InputType.ANY);
	}

}
