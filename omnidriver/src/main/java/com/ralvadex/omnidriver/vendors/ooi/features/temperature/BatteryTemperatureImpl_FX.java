/*
 * Reports one battery temperature as a temperature-sensor feature. It extends FeatureImpl
 * directly, so it carries its own family, description and adapter methods and reads through
 * BatteryProtocolInterface.getTemperature(bus) rather than a per-sensor protocol call. Reads and
 * the metadata getters lock the synchObject given to the constructor, so they serialize with other
 * users of that object.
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
import com.ralvadex.omnidriver.vendors.ooi.protocols.interfaces.BatteryProtocolInterface;
import com.ralvadex.ooiutils.readers.BundleReader;

public class BatteryTemperatureImpl_FX extends FeatureImpl implements TemperatureSensorFeature {

	public BatteryTemperatureImpl_FX(Module moduleDescriptor, Object synchObject, ProtocolHelper[] helperArr) {
		super(moduleDescriptor, synchObject, helperArr);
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
	 * Fixed at one, matching getTemperatureSensorDescription, which accepts only index 0.
	 */
	public int getNumberOfTemperatureSensors() {
		return 1;
	}
	
	/**
	 * sensorIndex is never passed on, so every index yields the same battery reading. A failed
	 * lookup is rethrown with a fixed message and the original exception is not attached; a
	 * ProtocolException becomes a FeatureException carrying only its message text.
	 */
	public double readTemperatureCelsius(Protocol protocol, Bus bus, int sensorIndex) throws FeatureException {
		synchronized (this.synchObject) {
			BatteryProtocolInterface temperatureProtocolInterface = null;
			try {
				temperatureProtocolInterface = this .lookupProtocolImpl(protocol, BatteryProtocolInterface.class);
			} catch (FeatureProtocolNotFoundException ex) {
				throw new FeatureProtocolNotFoundException("Could not find matching protocol implementation to get temperature");
			}
			try {
				return temperatureProtocolInterface.getTemperature(bus);
			} catch (ProtocolException ex) {
				throw new FeatureException("Caught protocol exception: " + ex.getMessage());
			}
		}
	}

	/**
	 * The battery label key is read from BoardTemperatureFeatureImpl_OBP's bundle, not this
	 * class's; any index other than 0 throws IllegalArgumentException.
	 */
	public String getTemperatureSensorDescription(int sensorIndex) {
		if (0 == sensorIndex) {
			return BundleReader.getMessage(BoardTemperatureFeatureImpl_OBP.class, "TXT_Battery");
		}
		else {
			throw new IllegalArgumentException("Temperature sensor " + sensorIndex + " does not exist.");
		}
	}

	/**
	 * Builds an adapter around this feature for the given protocol and bus; it takes no lock.
	 */
	public FeatureInterface getFeatureInterface(Protocol protocol, Bus bus, DeviceInterfaceHelper deviceInterface) {
		return new OOITemperatureSensorFeatureAdapter(this, protocol, bus, deviceInterface);
	}
		

}
