package com.ralvadex.oceanview.dataprocessor.node.processing;

import com.ralvadex.oceanview.driverlayer.baseclasses.Data;

/**
 * This interface indicates the objects and the events needed to
 * produce new output on the active transaction of the object
 * It can have many OutputConsumer
 * 
 */
public interface OutputProducer extends Activatable {

	/**
	 * This is used to attach a Consumer to this producer 
	 * 
	 * @param consumer 
	 * 					Consumer of the producer's data
	 */
	public void addConsumer(OutputConsumer consumer);
	
	/**
	 * This is used to remove a Consumer from this producer
	 * 
	 * @param consumer to remove data
	 */
	public void removeConsumer(OutputConsumer consumer);
	
	
	/**
	 * Returns the value output of the chain when the producer is executed
	 *       
	 * @return a Data Type
	 */
	public Data getData();
}
