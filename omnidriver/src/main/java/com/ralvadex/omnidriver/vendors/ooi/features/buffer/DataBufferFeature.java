package com.ralvadex.omnidriver.vendors.ooi.features.buffer;

import com.ralvadex.omnidriver.api.FeatureInterfaceProvider;
import com.ralvadex.omnidriver.common.exceptions.FeatureException;
import com.ralvadex.omnidriver.common.interfaces.Bus;
import com.ralvadex.omnidriver.common.interfaces.Feature;
import com.ralvadex.omnidriver.common.interfaces.Protocol;

/**
 * Feature interface for data buffer control
 */
public interface DataBufferFeature extends Feature, FeatureInterfaceProvider {

	/**
	 * Count of buffers on the device. Valid buffer indexes run from 0 to this count minus one.
	 */
	public int getNumberOfBuffers();

	/**
	 * Empties the buffer at index. The index must be below getNumberOfBuffers().
	 */
	public void clearBuffer(Protocol protocol, Bus bus, int index) throws FeatureException;

	/**
	 * @return The buffer capacity
	 * @throws FeatureException
	 */
	public int getBufferCapacity(Protocol protocol, Bus bus, int index) throws FeatureException;

	public int getBufferCapacityMaximum(Protocol protocol, Bus bus, int index) throws FeatureException;

	public int getBufferCapacityMinimum(Protocol protocol, Bus bus, int index) throws FeatureException;

	/**
	 * Gets the number of data elements presently in buffer with the given
	 * index.
	 */
	public int getNumberOfElements(Protocol protocol, Bus bus, int index) throws FeatureException;

	/**
	 * elements is a count of data elements for the buffer at index. Its limits can be read with
	 * the minimum and maximum getters for the same index.
	 */
	public void setBufferCapacity(Protocol protocol, Bus bus, int index, int elements) throws FeatureException;

}
