package com.ralvadex.oceanview.dataprocessor.node.processing;

import com.ralvadex.oceanview.driverlayer.baseclasses.Data;
import com.ralvadex.oceanview.driverlayer.baseclasses.NamedQuantity;
import com.ralvadex.oceanview.driverlayer.data.TimeStampData;
import com.ralvadex.oceanview.driverlayer.interfaces.MultiArrayDataType;
import com.ralvadex.oceanview.driverlayer.interfaces.XunitConversionCompatable;

import java.util.concurrent.atomic.AtomicBoolean;

/**
 * Provides a standard way of indicating the processed output of a consumer node
 * Used to create a local input for another node to use Useful in changing the
 * result of a non-active node, i.e., a total event counter
 * 
 */
public class DataInput extends DataLink implements InputConsumer, InputProducer {

	/**
	 * Null data leaves acquireId at 0 and pureAxis null. For multi-array data other than
	 * TimeStampData, the first named quantity must be XunitConversionCompatable, or the cast
	 * throws ClassCastException.
	 */
	public DataInput(int ID, Data data) {
		super(ID, data);
		if (null != data) {
			acquireId = data.getAcquisitionId();
			// If the Data is a multi-array (non time stamp) object, snatch its axis information
			if (data instanceof MultiArrayDataType && !(data instanceof TimeStampData)) {
				NamedQuantity wave = data.getNamedQuantity(0);
				pureAxis = ((XunitConversionCompatable) wave).getOriginLengths();
			}
		}
	}

	@Override
	public void setActive(boolean state) {
		flag.set(state);
	}

	@Override
	public boolean isActive() {
		return flag.get();
	}

	@Override
	public void addProducer(InputProducer producer) {
		// Only one producer is kept. A later call replaces the earlier one.
		this.producer = producer;
	}

	@Override
	public void newInput() {
		// Needs addProducer first and non-null producer data, or NullPointerException is thrown.
		data = producer.getData();
		acquireId = data.getAcquisitionId();
	}

	@Override
	public void addConsumer(InputConsumer consumer) {
		this.consumer = consumer;
	}

	@Override
	public void removeProducer(InputProducer produce) {
	}

	@Override
	public void removeData() {
	}

	/**
	 * This is used to apply a change to dynamic data
	 */
	public void applyContext() {

	}

	public InputType getType() {
		return type;
	}

	public void setType(InputType type) {
		this.type = type;
	}

	public int getAcquireId() {
		return acquireId;
	}

	public void setAcquireId(int id) {
		this.acquireId = id;
	}

	/**
	 * Returns the stored array itself. It is null when the data was not multi-array.
	 */
	public double[] getPureAxis() {
		return pureAxis;
	}

	/*** Data Members ***/

	// Input type
	private InputType type;

	// The acquire Id associated with this input, makes sure a view isn't working
	// with input that isn't valid
	protected int acquireId;

	// The unscaled axis
	protected double[] pureAxis;

	/* Producer for this node */
	protected InputProducer producer = null;

	/* Consumer for this node */
	protected InputConsumer consumer = null;

	/* Activatable flag */
	private final AtomicBoolean flag = new AtomicBoolean(true);

}
