package com.ralvadex.oceanview.dataprocessor.node.processing;

/**
 * This interface is used to take outputs from an OuputProducer
 * 
 * 
 */
public interface OutputConsumer extends Activatable {

	/**
	 * Attaches an OutputProducer to the OutputConsumer
	 * 
	 * @param producer
	 */
	public void addProducer(OutputProducer producer);

	/**
	 * Run to get the new data
	 */
	public void newOutput();
}
