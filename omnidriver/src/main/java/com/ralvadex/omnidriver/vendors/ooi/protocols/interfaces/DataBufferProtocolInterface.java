/*
 * Declares management of data buffers picked by an int index over a Bus. It covers clearing a
 * buffer, reading its current, maximum and minimum capacity and its element count, and setting a
 * new capacity.
 */
package com.ralvadex.omnidriver.vendors.ooi.protocols.interfaces;

import com.ralvadex.omnidriver.common.exceptions.ProtocolException;
import com.ralvadex.omnidriver.common.interfaces.Bus;

public interface DataBufferProtocolInterface {

	void clearBuffer(Bus bus, int index) throws ProtocolException;

	int getBufferCapacity(Bus bus, int index) throws ProtocolException;

	int getBufferCapacityMaximum(Bus bus, int index) throws ProtocolException;

	int getBufferCapacityMinimum(Bus bus, int index) throws ProtocolException;

	int getNumberOfElements(Bus bus, int index) throws ProtocolException;

	void setBufferCapacity(Bus bus, int index, int count) throws ProtocolException;

}
