/*
 * Contract for thermo-electric controllers, each addressed by an integer id, with enable, fan,
 * set-point, temperature and save operations. Methods that take a protocol and bus may throw
 * FeatureException; the set-point minimum, maximum and increment queries take only the id.
 */
package com.ralvadex.omnidriver.vendors.ooi.features.temperature;

import com.ralvadex.omnidriver.api.FeatureInterfaceProvider;
import com.ralvadex.omnidriver.common.exceptions.FeatureException;
import com.ralvadex.omnidriver.common.interfaces.Bus;
import com.ralvadex.omnidriver.common.interfaces.Feature;
import com.ralvadex.omnidriver.common.interfaces.Protocol;

public interface ThermoElectricFeature extends Feature, FeatureInterfaceProvider {

	public int getNumberOfThermoElectricControllers();
	
	public void setThermoElectricEnable(Protocol protocol, Bus bus, int id, boolean enable) throws FeatureException;
	
	public boolean getThermoElectricEnable(Protocol protocol, Bus bus, int id) throws FeatureException;

	public boolean hasFanEnable(Protocol protocol, Bus bus, int id) throws FeatureException;
	
	public void setFanEnable(Protocol protocol, Bus bus, int id, boolean enable) throws FeatureException;
	
	public boolean getFanEnable(Protocol protocol, Bus bus, int id) throws FeatureException;

	public void setThermoElectricSetPointCelsius(Protocol protocol, Bus bus, int id, double setPointC) throws FeatureException;
	
	public double getThermoElectricSetPointCelsius(Protocol protocol, Bus bus, int id) throws FeatureException;
	
	public double getThermoElectricTemperatureCelsius(Protocol protocol, Bus bus, int id) throws FeatureException;

	/**
	 * Takes no protocol or bus, unlike saveThermoElectricState, which needs both and may throw
	 * FeatureException.
	 */
	public boolean canSaveThermoElectricState(int id);
	
	public void saveThermoElectricState(Protocol protocol, Bus bus, int id) throws FeatureException;
	
	public double getSetPointMinimumCelsius(int id);

	public double getSetPointMaximumCelsius(int id);

	public double getSetPointIncrementCelsius(int id);

}
