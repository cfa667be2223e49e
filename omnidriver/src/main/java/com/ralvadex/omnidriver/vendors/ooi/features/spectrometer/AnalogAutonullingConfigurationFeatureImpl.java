/*
 * Keeps a cached copy of the analog autonulling offset count, reference count and their two
 * constraint objects, and passes reads, writes and spectrum requests through to the device. Every
 * device call works the same way: it looks up the AnalogAutonullingProtocolInterface
 * implementation that matches the given protocol, calls it on the bus, and turns any
 * ProtocolException into a FeatureException. All of this runs while holding synchObject, which the
 * base class also holds. initialize fills the cache once, and the two setters refresh their cached
 * value only after the device has accepted the write. getFeatureInterface wraps this object in an
 * adapter for the public API.
 */
package com.ralvadex.omnidriver.vendors.ooi.features.spectrometer;

import com.ralvadex.omnidriver.api.adapters.DeviceInterfaceHelper;
import com.ralvadex.omnidriver.api.adapters.OOIAnalogAutonullingConfigurationFeatureAdapter;
import com.ralvadex.omnidriver.api.constants.families.FeatureFamilies;
import com.ralvadex.omnidriver.api.constants.families.FeatureFamily;
import com.ralvadex.omnidriver.api.features.FeatureInterface;
import com.ralvadex.omnidriver.common.baseclasses.FeatureImpl;
import com.ralvadex.omnidriver.common.data.OffsetConstraints;
import com.ralvadex.omnidriver.common.data.ReferenceConstraints;
import com.ralvadex.omnidriver.common.data.SpectrumUpdateData;
import com.ralvadex.omnidriver.common.exceptions.FeatureException;
import com.ralvadex.omnidriver.common.exceptions.FeatureProtocolNotFoundException;
import com.ralvadex.omnidriver.common.exceptions.ProtocolException;
import com.ralvadex.omnidriver.common.interfaces.Bus;
import com.ralvadex.omnidriver.common.interfaces.Module;
import com.ralvadex.omnidriver.common.interfaces.Protocol;
import com.ralvadex.omnidriver.common.interfaces.ProtocolHelper;
import com.ralvadex.omnidriver.vendors.ooi.protocols.interfaces.AnalogAutonullingProtocolInterface;
import com.ralvadex.ooiutils.readers.BundleReader;

/** 
 * A feature for managing an analog autonulling configuration
 */
public class AnalogAutonullingConfigurationFeatureImpl extends FeatureImpl implements AnalogAutonullingConfigurationFeature{
	
	// variables
	protected float offsetCount = 0;
	/**
	 * True only once offsetCount holds a value read by initialize or written by setOffsetCount.
	 */
	protected boolean validOffsetVoltage = false;

	/**
	 * Stays null until initialize reads the constraints; offsetConstraintsValid tells whether that
	 * read succeeded.
	 */
	protected OffsetConstraints offsetConstraints = null;
	protected boolean offsetConstraintsValid = false;
	
	protected ReferenceConstraints referenceConstraints = null;
	protected boolean referenceConstraintsValid = false;
	
	/**
	 * Same pattern as the offset fields, with setReferenceCount as the writer.
	 */
	protected float referenceCount = 0;
	protected boolean validReferenceVoltage = false;
	
	/**
	 * Main constructor.
	 * @param moduleDescriptor
	 * @param synchObject
	 * @param protocolHelpers
	 */
	public AnalogAutonullingConfigurationFeatureImpl(Module moduleDescriptor, 
            Object synchObject, ProtocolHelper[] protocolHelpers) {
		super(moduleDescriptor, synchObject, protocolHelpers);
	}
	
	/**
	 * Reads the offset and reference counts and their constraints from
	 * the device via the specified protocols.
	 * 
     * @param protocol  The protocol
     * @param bus       The bus on which the device resides
     * @return          Always true
	 */
	@Override
	public boolean initialize(Protocol protocol, Bus bus) {
		// The four reads run in a fixed order: offset count, reference count, offset constraints,
		// then reference constraints. The flags are set only after all four succeed. If the third
		// read throws, the two counts already hold their new values, yet all four flags are set
		// false.
		synchronized (synchObject) {
			try {
				offsetCount = getOffsetCount(protocol, bus);
				referenceCount = getReferenceCount(protocol, bus);
				offsetConstraints = getOffsetConstraints(protocol, bus);
				referenceConstraints = getReferenceConstraints(protocol, bus);
			
				validReferenceVoltage = true;
				validOffsetVoltage = true;
				offsetConstraintsValid = true;
				referenceConstraintsValid = true;
			} catch (FeatureException fe) {
				validOffsetVoltage = false;
				validReferenceVoltage = false;
				offsetConstraintsValid = false;	
				referenceConstraintsValid = false;	
						
			}
		}
		// Returns true even when the reads failed, so the validity flags are the only record of
		// whether initialization worked.
		return true;
	}

	/** {@inheritDoc} */
	@Override
	public FeatureFamily getFeatureFamily() {
		return FeatureFamilies.OOI_ANALOG_AUTONULLING_CONFIGURATION_FEATURE;
	}

	/** {@inheritDoc} */
	@Override
	public String getFeatureDescription() {
		String msg;
		synchronized (synchObject) {
			msg = BundleReader.getMessage(
				AnalogAutonullingConfigurationFeature.class, 
				"TXT_AnalogAutonullingConfigurationFeature"); //$NON-NLS-1$
		}
		return msg;
	}
	
	/** {@inheritDoc} */
	@Override
	public void setOffsetCount(Protocol protocol, Bus bus, int offsetVoltage) 
		throws FeatureException {
		synchronized (synchObject) {
			AnalogAutonullingProtocolInterface autonulling = null;
			try {
				// A failed lookup is rethrown with a fixed message, so the original exception's
				// message is not passed on.
				autonulling = lookupProtocolImpl(protocol, 
						AnalogAutonullingProtocolInterface.class);
			} catch (FeatureProtocolNotFoundException ex) {
				throw new FeatureProtocolNotFoundException("Could not find "
					+ "matching protocol implementation to access autonulling");
			}
			
			try {
				// The cache and flag change only after the device call returns. If it throws,
				// offsetCount keeps its previous value.
				autonulling.setOffsetCount(bus,offsetVoltage);
				offsetCount = offsetVoltage;
				validOffsetVoltage = true;
			} catch (ProtocolException ex) {
				// Only the message of the protocol exception is carried over; the original
				// exception is not attached as a cause.
				throw new FeatureException("Caught protocol exception: "
						+ ex.getMessage());
			}
		}		
	}
	
	/** {@inheritDoc} */
	@Override
	public void setReferenceCount(Protocol protocol, Bus bus, int gainVoltage)
		throws FeatureException {
		synchronized (synchObject) {
			AnalogAutonullingProtocolInterface autonulling = null;
			try {
				autonulling = lookupProtocolImpl(protocol, 
						AnalogAutonullingProtocolInterface.class);
			} catch (FeatureProtocolNotFoundException ex) {
				throw new FeatureProtocolNotFoundException("Could not find "
					+ "matching protocol implementation to access autonulling");
			}
			
			try {
				// The gainVoltage argument is what gets stored as the cached reference count.
				autonulling.setReferenceCount(bus, gainVoltage);
				referenceCount = gainVoltage;
				validReferenceVoltage = true;
			} catch (ProtocolException ex) {
				throw new FeatureException("Caught protocol exception: "
						+ ex.getMessage());
			}
		}		
		
	}

	/** {@inheritDoc} */
	@Override
	public int getReferenceCount(Protocol protocol, Bus bus)
		throws FeatureException {
		synchronized (synchObject) {
			AnalogAutonullingProtocolInterface autonulling = null;
			try {
				autonulling = lookupProtocolImpl(protocol, 
						AnalogAutonullingProtocolInterface.class);
			} catch (FeatureProtocolNotFoundException ex) {
				throw new FeatureProtocolNotFoundException("Could not find "
					+ "matching protocol implementation to access autonulling");
			}
			
			try {
				// Reads the value from the device on every call; it neither checks nor updates the
				// cached referenceCount.
				return autonulling.getReferenceCount(bus);
			} catch (ProtocolException ex) {
				throw new FeatureException("Caught protocol exception: "
						+ ex.getMessage());
			}
		}		
	}

	/** {@inheritDoc} */
	@Override
	public int getOffsetCount(Protocol protocol, Bus bus)
		throws FeatureException {
		synchronized (synchObject) {
			AnalogAutonullingProtocolInterface autonulling = null;
			try {
				autonulling = lookupProtocolImpl(protocol, 
						AnalogAutonullingProtocolInterface.class);
			} catch (FeatureProtocolNotFoundException ex) {
				throw new FeatureProtocolNotFoundException("Could not find "
					+ "matching protocol implementation to access autonulling");
			}
			
			try {
				// Reads live from the device, like getReferenceCount, and leaves offsetCount
				// unchanged.
				return autonulling.getOffsetCount(bus);
			} catch (ProtocolException ex) {
				throw new FeatureException("Caught protocol exception: "
						+ ex.getMessage());
			}
		}	
	}

	@Override
	public OffsetConstraints getOffsetConstraints(Protocol protocol, Bus bus) 
		throws FeatureException {
		synchronized (synchObject) {
			AnalogAutonullingProtocolInterface autonulling = null;
			try {
				autonulling = lookupProtocolImpl(protocol, 
						AnalogAutonullingProtocolInterface.class);
			} catch (FeatureProtocolNotFoundException ex) {
				throw new FeatureProtocolNotFoundException("Could not find "
					+ "matching protocol implementation to access autonulling");
			}
			
			try {
				// Reads fresh constraints on each call; only initialize stores them in
				// offsetConstraints.
				return autonulling.getOffsetConstraints(bus);
			} catch (ProtocolException ex) {
				throw new FeatureException("Caught protocol exception: "
						+ ex.getMessage());
			}
		}	
	}

	@Override
	public ReferenceConstraints getReferenceConstraints(Protocol protocol, Bus bus) 
		throws FeatureException {
		synchronized (synchObject) {
			AnalogAutonullingProtocolInterface autonulling = null;
			try {
				autonulling = lookupProtocolImpl(protocol, 
						AnalogAutonullingProtocolInterface.class);
			} catch (FeatureProtocolNotFoundException ex) {
				throw new FeatureProtocolNotFoundException("Could not find "
					+ "matching protocol implementation to access autonulling");
			}
			
			try {
				// Reads from the device without updating referenceConstraints or its flag.
				return autonulling.getReferenceConstraints(bus);
			} catch (ProtocolException ex) {
				throw new FeatureException("Caught protocol exception: "
						+ ex.getMessage());
			}
		}	
	}

	/** {@inheritDoc} */
	@Override
	public SpectrumUpdateData getSpectrum(Protocol protocol, Bus bus)
			throws FeatureException {
		synchronized (synchObject) {
			AnalogAutonullingProtocolInterface autonulling = null;
			try {
				autonulling = lookupProtocolImpl(protocol, 
						AnalogAutonullingProtocolInterface.class);
			} catch (FeatureProtocolNotFoundException ex) {
				throw new FeatureProtocolNotFoundException("Could not find "
					+ "matching protocol implementation to access autonulling");
			}
			
			try {
				// Fetched through the same autonulling protocol interface and under the same lock,
				// so it cannot run at the same time as a count change.
				return autonulling.getSpectrum(bus);
			} catch (ProtocolException ex) {
				throw new FeatureException("Caught protocol exception: "
						+ ex.getMessage());
			}
		}	
	}

	@Override
	public FeatureInterface getFeatureInterface(Protocol protocol, Bus bus,
			DeviceInterfaceHelper deviceInterface) {

		// Builds the adapter from this feature plus the given protocol, bus and helper. It takes
		// no lock and does not touch the device.
		return new OOIAnalogAutonullingConfigurationFeatureAdapter(this, protocol, bus, deviceInterface);
	}

}
