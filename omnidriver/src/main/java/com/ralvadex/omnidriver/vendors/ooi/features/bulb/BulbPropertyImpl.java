/*
 * Reads a light source's bulb name, description and serial number over a bus, and starts bulb
 * initialisation, through a BulbLSPropsProtocolInterface bridge that each call looks up afresh
 * from the given protocol. getBulbProperties builds a map keyed by resource-bundle messages, and
 * getModuleProperties copies that map into a Properties object. The reads and the initialisation
 * run while holding synchObject, which is the lock taken from the base class. No bulb data is kept
 * between calls.
 */
package com.ralvadex.omnidriver.vendors.ooi.features.bulb;

import com.ralvadex.omnidriver.api.adapters.DeviceInterfaceHelper;
import com.ralvadex.omnidriver.api.adapters.LSBulbFeatureAdapter;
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
import com.ralvadex.omnidriver.vendors.ooi.protocols.interfaces.BulbLSPropsProtocolInterface;
import com.ralvadex.ooiutils.readers.BundleReader;

import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;
import java.util.Properties;

/**
 * Reads light-source bulb details through BulbLSPropsProtocolInterface. The details are returned
 * as a map, or as module properties.
 */
public class BulbPropertyImpl extends FeatureImpl implements BulbPropertyFeature {

	/**
	 * All arguments go to FeatureImpl, and the synchObject given here is the lock the methods
	 * below synchronise on.
	 */
	public BulbPropertyImpl(Module moduleDescriptor, Object synchObject, ProtocolHelper[] protocolHelpers) {
		super(moduleDescriptor, synchObject, protocolHelpers);
	}

	@Override
	public FeatureFamily getFeatureFamily() {
		synchronized (synchObject) {
			return FeatureFamilies.OOI_LS_BULB_FEATURE;
		}
	}

	@Override
	public String getFeatureDescription() {
		synchronized (synchObject) {
			// The description text comes from the resource bundle, looked up by key at each call.
			return BundleReader.getMessage(BulbPropertyImpl.class, "TXT_Bulb_SN_Feature_Description");
		}
	}

	/**
	 * Builds a new adapter on every call, wrapping this feature together with the given protocol,
	 * bus and helper. Unlike the other methods, it does not take the lock.
	 */
	@Override
	public FeatureInterface getFeatureInterface(Protocol protocol, Bus bus, DeviceInterfaceHelper deviceHelper) {
		return new LSBulbFeatureAdapter(this, protocol, bus, deviceHelper);
	}

	@Override
	public Map<String, String> getBulbProperties(Protocol protocol, Bus bus) throws FeatureException {
		synchronized (synchObject) {
			// Keys are messages taken from the resource bundle, not fixed constants.
			Map<String, String> retval = new HashMap<String, String>();
			BulbLSPropsProtocolInterface bridge;
			try {
				bridge = lookupProtocolImpl(protocol, BulbLSPropsProtocolInterface.class);
			} catch (FeatureProtocolNotFoundException ex) {
				// The lookup failure is thrown again with a fixed message, and the caught
				// exception is not attached as its cause.
				throw new FeatureProtocolNotFoundException("Could not find matching protocol implementation for serial number feature");
			}

			// Each field is read on its own. A ProtocolException skips only that field, so the map
			// may be partial or empty. Only a missing protocol implementation throws.
			try {
				String benchDeviceName = bridge.getBulbName(bus);
				// If two of the bundle messages resolve to the same text, the later put replaces
				// the earlier value. The map then holds fewer than three entries even when all
				// reads succeed.
				retval.put(BundleReader.getMessage(BulbPropertyImpl.class, "TXT_BulbLSName"), benchDeviceName);
			} catch (ProtocolException exception) {
			}
			
			try {
				String benchDeviceDecr = bridge.getBulbDesc(bus);
				retval.put(BundleReader.getMessage(BulbPropertyImpl.class, "TXT_BulbLSDesc"), benchDeviceDecr);
			} catch (ProtocolException exception) {
			}

			try {
				String benchDeviceMfg = bridge.getBulbSerialNo(bus);
				retval.put(BundleReader.getMessage(BulbPropertyImpl.class, "TXT_BulbLSSerialNumber"), benchDeviceMfg);
			} catch (ProtocolException exception) {
			}
			return retval;
		}
	}

	@Override
	public void initBulbs(Protocol protocol, Bus bus) throws FeatureException {
		synchronized (synchObject) {
			Map<String, String> retval = new HashMap<String, String>();
			BulbLSPropsProtocolInterface bridge;
			try {
				bridge = lookupProtocolImpl(protocol, BulbLSPropsProtocolInterface.class);
			} catch (FeatureProtocolNotFoundException ex) {
				throw new FeatureProtocolNotFoundException("Could not find matching protocol implementation for serial number feature");
			}

			try {
				// A ProtocolException from initialisation is reported to the caller as a
				// FeatureException.
				bridge.initAllBulbs(bus);
				retval.put(BundleReader.getMessage(BulbPropertyImpl.class, "TXT_BulbLSName"), "init error");
			} catch (ProtocolException exception) {
				// Only the message of the ProtocolException reaches the caller. Its type and stack
				// trace are not passed on.
				throw new FeatureException("Could not initialise bulbs: " + exception.getMessage());
			}
		}
	}

	@Override
	public Properties getModuleProperties(Protocol protocol, Bus bus) {
		// Copies the bulb map into Properties. If getBulbProperties throws a FeatureException, an
		// empty Properties is returned instead.
		try {
			// getBulbProperties takes the lock itself, so this method needs no synchronized block
			// of its own.
			Map<String, String> props = getBulbProperties(protocol, bus);
			Properties retval = new Properties();
			Iterator<String> iter = props.keySet().iterator();
			while (iter.hasNext()) {
				String key = iter.next();
				// Properties.setProperty rejects null. A null field value in the map therefore
				// raises a NullPointerException here, and the FeatureException catch below does
				// not handle it.
				retval.setProperty(key, props.get(key));
			}
			return retval;
		} catch (FeatureException fe) {
			return new Properties();
		}
	}
}
