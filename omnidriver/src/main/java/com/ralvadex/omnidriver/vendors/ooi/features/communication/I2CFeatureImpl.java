/*
 * Gives a module I2C access by finding, on each call, the protocol helper that implements
 * I2CProtocolInterface and handing the request to it while holding the lock on the object passed
 * to the constructor. initialize must run first: it caches the bus count, and read and write
 * refuse any i2cBus outside 0 to that count minus one, so before initialize, or after it fails,
 * every bus index is refused. A ProtocolException from the helper is rethrown as a
 * FeatureException that keeps only its message.
 */
package com.ralvadex.omnidriver.vendors.ooi.features.communication;

import com.ralvadex.omnidriver.api.adapters.DeviceInterfaceHelper;
import com.ralvadex.omnidriver.api.adapters.OOII2CFeatureAdapter;
import com.ralvadex.omnidriver.api.constants.families.FeatureFamilies;
import com.ralvadex.omnidriver.api.constants.families.FeatureFamily;
import com.ralvadex.omnidriver.api.features.FeatureInterface;
import com.ralvadex.omnidriver.common.baseclasses.FeatureImpl;
import com.ralvadex.omnidriver.common.exceptions.FeatureException;
import com.ralvadex.omnidriver.common.exceptions.FeatureProtocolNotFoundException;
import com.ralvadex.omnidriver.common.exceptions.ProtocolException;
import com.ralvadex.omnidriver.common.interfaces.Bus;
import com.ralvadex.omnidriver.common.interfaces.Module;
import com.ralvadex.omnidriver.common.interfaces.Protocol;
import com.ralvadex.omnidriver.common.interfaces.ProtocolHelper;
import com.ralvadex.omnidriver.vendors.ooi.protocols.interfaces.I2CProtocolInterface;
import com.ralvadex.ooiutils.readers.BundleReader;

/**
 * Implements a feature which provides I2C communication with the Module.
 *
 */
public class I2CFeatureImpl extends FeatureImpl implements I2CFeature {
	
	/**
	 * The number of I2C buses.
	 */
	protected int numberOfI2CBuses = 0;

	/** 
	 * Constructor.
	 */
	public I2CFeatureImpl(Module moduleDescriptor, Object synchObject, ProtocolHelper[] helpers) {
		super(moduleDescriptor, synchObject, helpers);
	}
	
	@Override
	public boolean initialize(Protocol proto, Bus bus) {
		try {
			// The cached count bounds later reads and writes; a count of 2 accepts i2cBus 0 and 1
			// and refuses 2. In I2CFeatureImpl_Legacy this call returns a fixed 1 without asking
			// the device.
			this.numberOfI2CBuses = this.getNumberOfI2CBuses(proto, bus);
			return true;
		} catch (FeatureException fe) {
			// Resetting to zero makes read and write refuse every bus after a failed initialize,
			// instead of keeping a count from an earlier success.
			this.numberOfI2CBuses = 0;
			return false;
		}
	}

	@Override
	public int getNumberOfI2CBuses(Protocol protocol, Bus bus) throws FeatureException {
		// Locking the shared object keeps this exchange from interleaving with any other call that
		// locks the same object.
		synchronized (synchObject) {
			I2CProtocolInterface proto = null;
			try {
				proto = lookupProtocolImpl(protocol, I2CProtocolInterface.class);
			} catch (FeatureProtocolNotFoundException ex) {
				// The lookup failure is rethrown with a message naming the bus query; the original
				// exception is not attached as a cause.
				throw new FeatureProtocolNotFoundException("Could not find matching protocol implementation to query I2C bus");
			}
			try {
				return proto.getNumberOfI2CBuses(bus);
			} catch (ProtocolException ex) {
				// Only the message survives; the ProtocolException itself is not chained.
				throw new FeatureException("Caught protocol exception: " + ex.getMessage());
			}
		}
	}
	
	@Override
	public byte[] readI2CBytes(Protocol protocol, Bus bus, int i2cBus, byte i2cAddress, int numberOfBytes) throws FeatureException {
		synchronized(synchObject) {
			I2CProtocolInterface proto = null;
			try {
				proto = lookupProtocolImpl(protocol, I2CProtocolInterface.class);
			} catch (FeatureProtocolNotFoundException ex) {
				throw new FeatureProtocolNotFoundException("Could not find matching protocol implementation to communicate via I2C");
			}	
			// The protocol lookup runs before this check, so a missing protocol is reported even
			// for a bad index. Only the bus index is checked; the address and byte count go to the
			// protocol unchanged.
			if (i2cBus < 0 || i2cBus >= this.numberOfI2CBuses) {
				throw new FeatureException("Invalid I2C bus: " + i2cBus);
			}			
			try {
				return proto.readI2CBytes(bus, i2cBus, i2cAddress, numberOfBytes);
			} catch (ProtocolException ex) {
				throw new FeatureException("Caught protocol exception: " + ex.getMessage());
			}
		}
	}

	@Override
	public void writeI2CBytes(Protocol protocol, Bus bus, int i2cBus, byte i2cAddress, byte[] bytes) throws FeatureException {
		synchronized(synchObject) {
			I2CProtocolInterface proto = null;
			try {
				proto = lookupProtocolImpl(protocol, I2CProtocolInterface.class);
			} catch (FeatureProtocolNotFoundException ex) {
				throw new FeatureProtocolNotFoundException("Could not find matching protocol implementation to communicate via I2C");
			}	
			// Same bounds rule as reads; the bytes array is passed to the protocol as given.
			if (i2cBus < 0 || i2cBus >= this.numberOfI2CBuses) {
				throw new FeatureException("Invalid I2C bus: " + i2cBus);
			}			
			try {
				proto.writeI2CBytes(bus, i2cBus, i2cAddress, bytes);
			} catch (ProtocolException ex) {
				throw new FeatureException("Caught protocol exception: " + ex.getMessage());
			}
		}
	}

	@Override
	public FeatureFamily getFeatureFamily() {
		synchronized(synchObject) {
			return FeatureFamilies.OOI_I2C_COMMUNICATION_FEATURE;
		}
	}
	
	public String getFeatureDescription(){
		synchronized(synchObject) {
			// The description text is read from the resource bundle under this key.
			return BundleReader.getMessage(I2CFeatureImpl.class, "TXT_I2CFeature");
		}
	}

	/**
	 * Each call builds a new adapter bound to this feature and the given protocol and bus; unlike
	 * the other methods it takes no lock.
	 */
	public FeatureInterface getFeatureInterface(Protocol protocol, Bus bus, DeviceInterfaceHelper deviceInterface){
			return new OOII2CFeatureAdapter(this,protocol,bus,deviceInterface);
	}
}
