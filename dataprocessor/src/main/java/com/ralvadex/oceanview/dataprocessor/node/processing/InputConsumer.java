package com.ralvadex.oceanview.dataprocessor.node.processing;

/**
 * This interface takes an input coming from an input producer
 * 
 * 
 */
public interface InputConsumer extends Activatable {

	/**
	 * Attaches a producer to the consumer
	 * 
	 * @param producer
	 */
	public void addProducer(InputProducer producer);

	/**
	 * Removes a producer from the consumer
	 * 
	 * @param producer
	 */
	public void removeProducer(InputProducer producer);

	/**
	 * Gets the new inputted data
	 */
	public void newInput();
}
