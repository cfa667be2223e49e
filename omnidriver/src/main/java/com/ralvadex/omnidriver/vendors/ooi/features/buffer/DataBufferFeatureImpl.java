/*
 * Carries out each data buffer operation by forwarding it to the DataBufferProtocolInterface
 * implementation found for the caller's protocol. Every method follows the same order while
 * holding synchObject. It first rejects a buffer index outside 0 to getNumberOfBuffers() minus
 * one, then looks up the protocol implementation, and then makes one call on it with the bus and
 * index. A failed lookup surfaces as FeatureProtocolNotFoundException and a protocol failure as
 * FeatureException.
 */
package com.ralvadex.omnidriver.vendors.ooi.features.buffer;

import com.ralvadex.omnidriver.common.exceptions.FeatureException;
import com.ralvadex.omnidriver.common.exceptions.FeatureProtocolNotFoundException;
import com.ralvadex.omnidriver.common.exceptions.ProtocolException;
import com.ralvadex.omnidriver.common.interfaces.Bus;
import com.ralvadex.omnidriver.common.interfaces.Module;
import com.ralvadex.omnidriver.common.interfaces.Protocol;
import com.ralvadex.omnidriver.common.interfaces.ProtocolHelper;
import com.ralvadex.omnidriver.vendors.ooi.protocols.interfaces.DataBufferProtocolInterface;

public class DataBufferFeatureImpl extends DataBufferFeatureBase {

	public DataBufferFeatureImpl (
		Module moduleDescriptor,
		Object synchObject,
		ProtocolHelper protocolHelpers[],
		int numberOfBuffers) {
		super(moduleDescriptor, synchObject, protocolHelpers, numberOfBuffers);
	}

	@Override
	public void clearBuffer(Protocol protocol, Bus bus, int bufferIndex) throws FeatureException {
		// The lock is held for the whole method, so the index check, the lookup and the device
		// call cannot interleave with other operations that lock the same object.
		synchronized (synchObject) {
			// The index is checked before the lookup, so a bad index fails without reaching the
			// protocol. With 2 buffers, index 2 or -1 throws, and with 0 buffers every index
			// throws.
			if (bufferIndex < 0 || bufferIndex >= getNumberOfBuffers()) {
				throw new FeatureException("Invalid buffer index: " + bufferIndex);
			}
			DataBufferProtocolInterface dataBuffer;
			try {
				dataBuffer = lookupProtocolImpl(protocol, DataBufferProtocolInterface.class);
			} catch (FeatureProtocolNotFoundException fpnfe) {
				// A failed lookup is rethrown as a new exception with a fixed message, so the
				// message and cause of the caught exception are not passed on.
				throw new FeatureProtocolNotFoundException(
					"Could not find matching protocol implementation to control buffer");
			}
			try {
				dataBuffer.clearBuffer(bus, bufferIndex);
			} catch (ProtocolException pe) {
				// A protocol failure becomes a FeatureException that carries only the localized
				// text of the original exception, not the exception itself.
				throw new FeatureException("Caught protocol exception: " + pe.getLocalizedMessage());
			}
		}
	}

	@Override
	public int getBufferCapacity(Protocol protocol, Bus bus, int bufferIndex) throws FeatureException {
		synchronized (synchObject) {
			if (bufferIndex < 0 || bufferIndex >= getNumberOfBuffers()) {
				throw new FeatureException("Invalid buffer index: " + bufferIndex);
			}
			DataBufferProtocolInterface dataBuffer;
			try {
				dataBuffer = lookupProtocolImpl(protocol, DataBufferProtocolInterface.class);
			} catch (FeatureProtocolNotFoundException fpnfe) {
				throw new FeatureProtocolNotFoundException(
					"Could not find matching protocol implementation to control buffer");
			}
			try {
				// The capacity comes straight from the protocol implementation, with no range
				// check or conversion applied here.
				return dataBuffer.getBufferCapacity(bus, bufferIndex);
			} catch (ProtocolException pe) {
				throw new FeatureException("Caught protocol exception: " + pe.getLocalizedMessage());
			}
		}
	}

	@Override
	public int getBufferCapacityMaximum(Protocol protocol, Bus bus, int bufferIndex) throws FeatureException {
		synchronized (synchObject) {
			if (bufferIndex < 0 || bufferIndex >= getNumberOfBuffers()) {
				throw new FeatureException("Invalid buffer index: " + bufferIndex);
			}
			DataBufferProtocolInterface dataBuffer;
			try {
				dataBuffer = lookupProtocolImpl(protocol, DataBufferProtocolInterface.class);
			} catch (FeatureProtocolNotFoundException fpnfe) {
				throw new FeatureProtocolNotFoundException(
					"Could not find matching protocol implementation to control buffer");
			}
			try {
				// No value is cached here, so each call goes through the protocol implementation
				// again.
				return dataBuffer.getBufferCapacityMaximum(bus, bufferIndex);
			} catch (ProtocolException pe) {
				throw new FeatureException("Caught protocol exception: " + pe.getLocalizedMessage());
			}
		}
	}

	@Override
	public int getBufferCapacityMinimum(Protocol protocol, Bus bus, int bufferIndex) throws FeatureException {
		synchronized (synchObject) {
			if (bufferIndex < 0 || bufferIndex >= getNumberOfBuffers()) {
				throw new FeatureException("Invalid buffer index: " + bufferIndex);
			}
			DataBufferProtocolInterface dataBuffer;
			try {
				dataBuffer = lookupProtocolImpl(protocol, DataBufferProtocolInterface.class);
			} catch (FeatureProtocolNotFoundException fpnfe) {
				throw new FeatureProtocolNotFoundException(
					"Could not find matching protocol implementation to control buffer");
			}
			try {
				return dataBuffer.getBufferCapacityMinimum(bus, bufferIndex);
			} catch (ProtocolException pe) {
				throw new FeatureException("Caught protocol exception: " + pe.getLocalizedMessage());
			}
		}
	}

	@Override
	public int getNumberOfElements(Protocol protocol, Bus bus, int bufferIndex) throws FeatureException {
		synchronized (synchObject) {
			// The index rule matches clearBuffer, and the count returned is whatever the protocol
			// implementation reports.
			if (bufferIndex < 0 || bufferIndex >= getNumberOfBuffers()) {
				throw new FeatureException("Invalid buffer index: " + bufferIndex);
			}
			DataBufferProtocolInterface dataBuffer;
			try {
				dataBuffer = lookupProtocolImpl(protocol, DataBufferProtocolInterface.class);
			} catch (FeatureProtocolNotFoundException fpnfe) {
				throw new FeatureProtocolNotFoundException(
					"Could not find matching protocol implementation to control buffer");
			}
			try {
				return dataBuffer.getNumberOfElements(bus, bufferIndex);
			} catch (ProtocolException pe) {
				throw new FeatureException("Caught protocol exception: " + pe.getLocalizedMessage());
			}
		}
	}

	@Override
	public void setBufferCapacity(Protocol protocol, Bus bus, int bufferIndex, int newCapacity) throws FeatureException {
		synchronized (synchObject) {
			// Only the buffer index is validated. newCapacity is not compared with
			// getBufferCapacityMinimum or getBufferCapacityMaximum before it is passed to the
			// protocol implementation.
			if (bufferIndex < 0 || bufferIndex >= getNumberOfBuffers()) {
				throw new FeatureException("Invalid buffer index: " + bufferIndex);
			}
			DataBufferProtocolInterface dataBuffer;
			try {
				dataBuffer = lookupProtocolImpl(protocol, DataBufferProtocolInterface.class);
			} catch (FeatureProtocolNotFoundException fpnfe) {
				throw new FeatureProtocolNotFoundException(
					"Could not find matching protocol implementation to control buffer");
			}
			try {
				dataBuffer.setBufferCapacity(bus, bufferIndex, newCapacity);
			} catch (ProtocolException pe) {
				throw new FeatureException("Caught protocol exception: " + pe.getLocalizedMessage());
			}
		}
	}
}
