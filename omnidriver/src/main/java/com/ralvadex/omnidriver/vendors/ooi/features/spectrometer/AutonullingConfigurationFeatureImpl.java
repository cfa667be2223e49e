/*
 * Manages the autonulling saturation level and baseline offset. Each device operation looks up the
 * AutonullingProtocolInterface implementation for the given protocol under synchObject, calls it
 * on the bus, and rethrows ProtocolException as FeatureException. Saturation is cached: initialize
 * reads it once, setSaturation refreshes it, and the no-argument getSaturation serves the cached
 * value. Baseline offset is never cached and always goes to the device.
 */
package com.ralvadex.omnidriver.vendors.ooi.features.spectrometer;

import com.ralvadex.omnidriver.api.adapters.DeviceInterfaceHelper;
import com.ralvadex.omnidriver.api.adapters.OOIAutonullingConfigurationFeatureAdapter;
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
import com.ralvadex.omnidriver.vendors.ooi.protocols.interfaces.AutonullingProtocolInterface;
import com.ralvadex.ooiutils.readers.BundleReader;

/** 
 * A feature for managing an autonulling configuration
 */
public class AutonullingConfigurationFeatureImpl extends FeatureImpl implements AutonullingConfigurationFeature{
	
	/**
	 * The cached saturation is trusted only while valid is true, which requires a successful read
	 * or write.
	 */
	protected int saturation = 0;
	protected boolean valid = false;

	/**
	 * Main constructor.
	 * @param moduleDescriptor
	 * @param synchObject
	 * @param protocolHelpers
	 */
	public AutonullingConfigurationFeatureImpl(Module moduleDescriptor, 
            Object synchObject, ProtocolHelper[] protocolHelpers) {
		super(moduleDescriptor, synchObject, protocolHelpers);
	}
	
	/**
	 * Reads the saturation level from the device via 
	 * the specified protocol.
	 * 
     * @param protocol  The protocol
     * @param bus       The bus on which the device resides
     * @return          Always true
	 */
	@Override
	public boolean initialize(Protocol protocol, Bus bus) {
		synchronized (synchObject) {
			try {
				// If the read fails, valid becomes false and saturation keeps its earlier value (0
				// on first use). The method still returns true.
				saturation = getSaturation(protocol, bus);
				valid = true;
			} catch (FeatureException fe) {
				valid = false;
			}
		}
		return true;
	}

	/** {@inheritDoc} */
	@Override
	public int getBaselineOffset(Protocol protocol, Bus bus)
			throws FeatureException {
		synchronized (synchObject) {
			AutonullingProtocolInterface autonulling = null;
			try {
				autonulling = lookupProtocolImpl(protocol, 
						AutonullingProtocolInterface.class);
			} catch (FeatureProtocolNotFoundException ex) {
				throw new FeatureProtocolNotFoundException("Could not find "
					+ "matching protocol implementation to access autonulling");
			}
			
			try {
				// Each call reads from the device; nothing is stored locally.
				return autonulling.getBaselineOffset(bus);
			} catch (ProtocolException ex) {
				throw new FeatureException("Caught protocol exception: "
						+ ex.getMessage());
			}
		}	
	}

	/** {@inheritDoc} */
	@Override
	public void setBaselineOffset(Protocol protocol, Bus bus, int baselineOffset)
		throws FeatureException {
		synchronized (synchObject) {
			AutonullingProtocolInterface autonulling = null;
			try {
				autonulling = lookupProtocolImpl(protocol, 
						AutonullingProtocolInterface.class);
			} catch (FeatureProtocolNotFoundException ex) {
				throw new FeatureProtocolNotFoundException("Could not find "
					+ "matching protocol implementation to access autonulling");
			}
			
			try {
				// Writes straight through; no cached state changes, so a later getBaselineOffset
				// asks the device again.
				autonulling.setBaselineOffset(bus, baselineOffset);
			} catch (ProtocolException ex) {
				throw new FeatureException("Caught protocol exception: "
						+ ex.getMessage());
			}
		}			
	}

	/** {@inheritDoc} */
	@Override
	public int getSaturation() throws FeatureException {
		// Returns the cached value without locking or touching the device. It throws until
		// initialize or setSaturation has succeeded at least once.
		if (false == valid) {
			throw new FeatureException("Autonulling configuration not " +
					"properly initialized");
		}
		return saturation;
	}
	
	/**
	 * Reads the saturation level from the device.
	 */
	protected int getSaturation(Protocol protocol, Bus bus) 
		throws FeatureException {
		synchronized (synchObject) {
			AutonullingProtocolInterface autonulling = null;
			try {
				autonulling = lookupProtocolImpl(protocol, 
						AutonullingProtocolInterface.class);
			} catch (FeatureProtocolNotFoundException ex) {
				throw new FeatureProtocolNotFoundException("Could not find "
					+ "matching protocol implementation to access autonulling");
			}
			
			try {
				return autonulling.getSaturation(bus);
			} catch (ProtocolException ex) {
				throw new FeatureException("Caught protocol exception: "
						+ ex.getMessage());
			}
		}	
	}

	/** {@inheritDoc} */
	@Override
	public void setSaturation(Protocol protocol, Bus bus, int sat) 
		throws FeatureException {
		synchronized (synchObject) {
			AutonullingProtocolInterface autonulling = null;
			try {
				autonulling = lookupProtocolImpl(protocol, 
						AutonullingProtocolInterface.class);
			} catch (FeatureProtocolNotFoundException ex) {
				throw new FeatureProtocolNotFoundException("Could not find "
					+ "matching protocol implementation to access autonulling");
			}
			
			try {
				// saturation and valid change only after the device accepts the write. On failure
				// the old cache stays as it was.
				autonulling.setSaturation(bus, sat);
				saturation = sat;
				valid = true;
			} catch (ProtocolException ex) {
				throw new FeatureException("Caught protocol exception: "
						+ ex.getMessage());
			}
		}		
		
	}

	/** {@inheritDoc} */
	@Override
	public FeatureFamily getFeatureFamily() {
		return FeatureFamilies.OOI_AUTONULLING_CONFIGURATION_FEATURE;
	}

	/** {@inheritDoc} */
	@Override
	public String getFeatureDescription() {
		String msg;
		synchronized (synchObject) {
			msg = BundleReader.getMessage(
				AutonullingConfigurationFeature.class, 
				"TXT_AutonullingConfigurationFeature"); //$NON-NLS-1$
		}
		return msg;
	}

	@Override
	public FeatureInterface getFeatureInterface(Protocol protocol, Bus bus,
			DeviceInterfaceHelper deviceInterface) {

		// Wraps this feature, the given protocol, bus and helper in the public adapter, without
		// locking or any device access.
		return new OOIAutonullingConfigurationFeatureAdapter(this, protocol, bus, deviceInterface);
	}

}
