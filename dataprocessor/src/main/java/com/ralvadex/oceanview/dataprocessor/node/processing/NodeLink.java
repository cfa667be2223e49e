/*
 * Joins one output producer to one input consumer. newOutput copies the producer's Data into a
 * cached field and then notifies the consumer, which can read it through getData.
 */
package com.ralvadex.oceanview.dataprocessor.node.processing;

import com.ralvadex.oceanview.driverlayer.baseclasses.Data;

import java.util.concurrent.atomic.AtomicBoolean;

// Single or one output to one input
public class NodeLink implements OutputConsumer, InputProducer {

	@Override
	public void setActive(boolean state) {
		flag.set(state);
	}

	@Override
	public boolean isActive() {
		return flag.get();
	}

	@Override
	public void addProducer(OutputProducer producer) {
		producer.setActive(true);
		this.producer = producer;
	}

	/**
	 * addProducer must be called first because producer is used without a null check. If no
	 * consumer is attached, only the cache is updated.
	 */
	@Override
	public void newOutput() {
		// The data is cached before the consumer is told, so getData already returns it during
		// newInput.
		inputData = producer.getData();
		if(null != consumer) {
			consumer.newInput();
		}
	}

	@Override
	public void addConsumer(InputConsumer consumer) {
		consumer.setActive(true);
		this.consumer = consumer;
	}

	/**
	 * Returns null until the first newOutput and again after removeData.
	 */
	@Override
	public Data getData() {
		return inputData;
	}

	@Override
	public void removeData() {
		inputData = null;
	}
	
	public OutputProducer getProducer() {
		return producer;
	}
	
	public InputConsumer getConsumer() {
		return consumer;
	}
	
	
	/*** Data Members ***/
	/* Producer for this node */
	private OutputProducer producer = null;
	/* Consumer for this node */
	private InputConsumer consumer = null;
	/* Memory of data */
	private Data inputData = null;
	/* Activatable flag */
	private AtomicBoolean flag = new AtomicBoolean(true);
}
