/*
 * Gives a module SPI access. initialize asks the protocol for the number of SPI buses and then the
 * chip-select count of each, caching them in chipSelectCount, whose length is the bus count.
 * doSPITransfer checks spiIndex and chipSelect against that cache, then finds the helper
 * implementing SPIProtocolInterface and has it perform a duplex transfer. Each protocol call is
 * made while holding the lock on the object passed to the constructor, and a ProtocolException
 * becomes a FeatureException that keeps only its message. initialize must run before
 * doSPITransfer.
 */
package com.ralvadex.omnidriver.vendors.ooi.features.communication;

import com.ralvadex.omnidriver.api.adapters.DeviceInterfaceHelper;
import com.ralvadex.omnidriver.api.adapters.OOISPIFeatureAdapter;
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
import com.ralvadex.omnidriver.vendors.ooi.protocols.interfaces.SPIProtocolInterface;
import com.ralvadex.ooiutils.readers.BundleReader;

/**
 * Implements a feature which provides SPI communication with the Module.
 *
 */
public class SPIFeatureImpl extends FeatureImpl implements SPIFeature {

	/**
	 * One entry per SPI bus holding its chip-select count; {2, 1} means bus 0 accepts chip selects
	 * 0 and 1 and bus 1 accepts only 0. Stays null until initialize runs.
	 */
	protected int[] chipSelectCount = null;
	
	/** 
	 * Constructor.
	 */
	public SPIFeatureImpl(Module moduleDescriptor, Object synchObject, ProtocolHelper[] helpers) {
		super(moduleDescriptor, synchObject, helpers);
	}
	
	
	@Override
	public boolean initialize(Protocol proto, Bus bus) {		
		try {
			int spiCount = this.getNumberOfSPIBuses(proto, bus);
			// Sizing the array from the bus count makes its length the bus limit that
			// doSPITransfer checks.
			this.chipSelectCount = new int[spiCount];
			for (int i = 0; i < this.chipSelectCount.length; ++i) {
				// Buses are queried in order from 0; a failure on any of them jumps to the catch,
				// which throws away the partly filled array.
				this.chipSelectCount[i] = this.getNumberOfSPIChipSelects(proto, bus, i);
			}
			return true;
		}
		catch (FeatureException fe) {  // on error, clients still get a count of zero
			// An empty array rather than null, so doSPITransfer refuses every bus index with a
			// FeatureException.
			this.chipSelectCount = new int[0];
			return false;
		}
	}
		

	@Override
	public int getNumberOfSPIBuses(Protocol proto, Bus bus) throws FeatureException {
		// Locking the shared object keeps this exchange from interleaving with any other call that
		// locks the same object.
		synchronized (synchObject) {
			SPIProtocolInterface protoInterface = null;
			try {
				protoInterface = lookupProtocolImpl(proto, SPIProtocolInterface.class);
			} catch (FeatureProtocolNotFoundException ex) {
				throw new FeatureProtocolNotFoundException("Could not find matching protocol implementation to communicate via SPI");
			}
			
			try {
				return protoInterface.getNumberOfSPIBuses(bus);
			} catch (ProtocolException ex) {
				throw new FeatureException("Caught protocol exception: " + ex.getMessage());
			}
		}
	}

	@Override
	public int getNumberOfSPIChipSelects(Protocol proto, Bus bus, int spiIndex) throws FeatureException {
		synchronized (synchObject) {
			SPIProtocolInterface protoInterface = null;
			try {
				protoInterface = lookupProtocolImpl(proto, SPIProtocolInterface.class);
			} catch (FeatureProtocolNotFoundException ex) {
				throw new FeatureProtocolNotFoundException("Could not find matching protocol implementation to communicate via SPI");
			}
			
			try {
				// spiIndex is passed through unchecked here, unlike in doSPITransfer, because
				// initialize uses this call to build the cache that later checks rely on.
				return protoInterface.getNumberOfSPIChipSelects(bus, spiIndex);
			} catch (ProtocolException ex) {
				throw new FeatureException("Caught protocol exception: " + ex.getMessage());
			}			
		}		
	}

	
	@Override
	public byte[] doSPITransfer(Protocol proto, Bus bus, int spiIndex, int chipSelect, byte[] message, int length) throws FeatureException {
		synchronized(synchObject) {
			// Both index checks come before the protocol lookup, so a bad bus or chip select is
			// reported even when no SPI protocol is available.
			SPIProtocolInterface protoInterface = null;
			
			// pre-calculated count of SPI buses exceeded by count supplied?
			if (spiIndex < 0 || spiIndex >= this.chipSelectCount.length) {
				throw new FeatureException("Invalid SPI bus index: " + spiIndex);
			}
			
			// pre-calculated count of SPI chip selects exceeded by count supplied?
			if (chipSelect < 0 || chipSelect >= this.chipSelectCount[spiIndex]) {
				throw new FeatureException("Invalid chip select for bus index " + spiIndex + ": " + chipSelect);
			}
			
			// look for a protocol which supports SPI
			try {
				protoInterface = lookupProtocolImpl(proto, SPIProtocolInterface.class);
			} catch (FeatureProtocolNotFoundException ex) {
				throw new FeatureProtocolNotFoundException("Could not find matching protocol implementation to communicate via SPI");
			}
			
			// call that implementation
			try {
				// spiDuplex sends the message and returns the bytes read back during the same
				// transfer.
				return protoInterface.spiDuplex(bus, spiIndex, chipSelect, message);
			} catch (ProtocolException ex) {
				throw new FeatureException("Caught protocol exception: " + ex.getMessage());
			}
		}
	}
	
	@Override
	public FeatureFamily getFeatureFamily() {
		synchronized(synchObject) {
			return FeatureFamilies.OOI_SPI_COMMUNICATION_FEATURE;
		}
	}
	public String getFeatureDescription(){
		synchronized(synchObject){
			// The description text is read from the resource bundle under this key.
			return BundleReader.getMessage(SPIFeatureImpl.class, "TXT_SPIFeature");
		}
	}
	
	/**
	 * Each call builds a new adapter bound to this feature and the given protocol and bus; it
	 * takes no lock.
	 */
	public FeatureInterface getFeatureInterface(Protocol protocol, Bus bus, DeviceInterfaceHelper deviceInterface){
			return new OOISPIFeatureAdapter(this,protocol,bus,deviceInterface);
	}
}
