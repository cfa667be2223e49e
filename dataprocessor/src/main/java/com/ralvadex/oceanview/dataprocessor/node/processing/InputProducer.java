package com.ralvadex.oceanview.dataprocessor.node.processing;

import com.ralvadex.oceanview.driverlayer.baseclasses.Data;

/**
 * This interface provides the ability to take input nodes and pass them on to
 * #InputConsumer
 * 
 * 
 */
public interface InputProducer extends Activatable {

	/**
	 * Attaches a consumer to the producer
	 * 
	 * @param consumer
	 */
	public void addConsumer(InputConsumer consumer);

	/**
	 * Gets the data
	 * 
	 * @return
	 */
	public Data getData();

	/**
	 * Clears the data
	 */
	public void removeData();
}
