package com.ralvadex.oceanview.dataprocessor.node.processing;

import com.ralvadex.oceanview.driverlayer.baseclasses.Data;

import java.util.concurrent.atomic.AtomicBoolean;

/**
 * Consumer and Producer for the OutputConsumer data type Used to indicate output
 * data. The display description is very useful in a data input output selection
 * box
 * 
 */
public class DataOutput extends DataLink implements OutputConsumer, OutputProducer {

	@Override
	public void setActive(boolean state) {
		flag.set(state);
	}

	@Override
	public boolean isActive() {
		return flag.get();
	}

	public DataOutput(int ID, String displayDescription, Data data) {
		super(ID, data);
		if (null != data) {
			// Writes the description and ID into the Data object itself, so every holder of that
			// Data sees them. Null data skips this.
			data.setDisplayDescription(displayDescription);
			data.setId(ID); // synchronized - data id and node id
		}
	}

	@Override
	public void addProducer(OutputProducer producer) {
		// Attaching activates the producer. The previous producer is replaced without being
		// deactivated.
		producer.setActive(true);
		this.producer = producer;
	}

	@Override
	public void newOutput() {
		// Needs addProducer first, or NullPointerException is thrown.
		data = producer.getData();
	}

	@Override
	public void addConsumer(OutputConsumer consumer) {
		this.consumer = consumer;
	}

	@Override
	public void removeConsumer(OutputConsumer consume) {
	}

	/* Producer for this node */
	private OutputProducer producer = null;

	/* Consumer for this node */
	private OutputConsumer consumer = null;

	/* Activatable flag */
	private final AtomicBoolean flag = new AtomicBoolean(true);
}
