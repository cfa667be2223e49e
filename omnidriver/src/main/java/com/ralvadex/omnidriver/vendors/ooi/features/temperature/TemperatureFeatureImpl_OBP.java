/*
 * Base for OBP temperature features: it takes device sensor indices from the subclass, stores them
 * in array order, and registers one OBPTemperatureSensorProtocol built from that list. The sensor
 * count is the list length.
 */
package com.ralvadex.omnidriver.vendors.ooi.features.temperature;

import com.ralvadex.omnidriver.common.interfaces.Module;
import com.ralvadex.omnidriver.vendors.ooi.protocols.oceanbinary.impls.OBPTemperatureSensorProtocol;

import java.util.ArrayList;

/**
 * Abstract for implementing temperature sensor API on features for multiple (1..N) temperature sensors.
 */
public abstract class TemperatureFeatureImpl_OBP extends TemperatureSensorFeatureBase {
	
	/**
	 * Filled once in the constructor; its size is the reported sensor count.
	 */
	protected ArrayList<Integer> sensorIndices = new ArrayList<Integer>();
	
	public TemperatureFeatureImpl_OBP(Module moduleDescriptor, Object synchObject, int[] sensorIndexArr) {
		// No helpers are passed up; the OBP protocol is added to protocolHelperCollection below
		// instead.
		super(moduleDescriptor, synchObject, null);

		// Duplicates are kept, and an empty array gives a count of zero, e.g. { 2 } stores [2] and
		// reports one sensor.
		for(int index : sensorIndexArr) {
			sensorIndices.add(index);
		}
		
		OBPTemperatureSensorProtocol proto = new OBPTemperatureSensorProtocol(sensorIndices);
		protocolHelperCollection.add(proto);
	}
	
	public int getNumberOfTemperatureSensors() {
		return sensorIndices.size();
	}

}
