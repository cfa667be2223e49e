/*
 * Shared implementation of the temperature-sensor feature: a read finds the
 * TemperatureSensorProtocolInterface helper that lookupProtocolImpl matches to the given protocol
 * and passes it the bus and sensor index. Subclasses supply the sensor count and descriptions.
 * Reads and the family and description getters all hold the synchObject monitor given at
 * construction, so calls sharing that object run one at a time. getFeatureInterface wraps this
 * object in an adapter for the public API.
 */
package com.ralvadex.omnidriver.vendors.ooi.features.temperature;

import com.ralvadex.omnidriver.api.adapters.DeviceInterfaceHelper;
import com.ralvadex.omnidriver.api.adapters.OOITemperatureSensorFeatureAdapter;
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
import com.ralvadex.omnidriver.vendors.ooi.protocols.interfaces.TemperatureSensorProtocolInterface;
import com.ralvadex.ooiutils.readers.BundleReader;

/**
 * Abstract for implementing temperature sensor API on features for multiple (1..N) temperature sensors.
 */
public abstract class TemperatureSensorFeatureBase extends FeatureImpl implements TemperatureSensorFeature {

	public TemperatureSensorFeatureBase(Module module, Object synchObj, ProtocolHelper[] protocolHelperArray) {
		super(module, synchObj, protocolHelperArray);
	}
	
	/**
	 * sensorIndex is passed on unchecked, so any range check rests with the protocol. A failed
	 * lookup is rethrown with a fixed message and the original exception is not attached; a
	 * ProtocolException becomes a FeatureException carrying only its message.
	 */
	public double readTemperatureCelsius(Protocol protocol, Bus bus, int sensorIndex) throws FeatureException {
		synchronized (this.synchObject) {
			TemperatureSensorProtocolInterface temperatureProtocolInterface = null;					
			try {
				temperatureProtocolInterface = this.lookupProtocolImpl(protocol, TemperatureSensorProtocolInterface.class);
			} catch (FeatureProtocolNotFoundException ex) {
				throw new FeatureProtocolNotFoundException("Could not find matching protocol implementation to get temperature");
			}
			try {
				return temperatureProtocolInterface.readTemperatureCelsius(bus, sensorIndex);
			} catch (ProtocolException ex) {
				throw new FeatureException("Caught protocol exception: " + ex.getMessage());
			}
		}
	}

	public FeatureFamily getFeatureFamily() {
		synchronized (this.synchObject) {
			return FeatureFamilies.OOI_TEMPERATURE_SENSOR_FEATURE;
		}
	}

	public String getFeatureDescription() {
		synchronized (this.synchObject) {
			return BundleReader.getMessage(TemperatureSensorFeatureBase.class, "TXT_TemperatureSensorFeature");
		}
	}

	/**
	 * Takes no lock; it only builds the adapter from this feature, protocol, bus and device
	 * helper.
	 */
	public FeatureInterface getFeatureInterface(Protocol protocol, Bus bus, DeviceInterfaceHelper deviceInterface) {
		return new OOITemperatureSensorFeatureAdapter(this, protocol, bus, deviceInterface);
	}

}
