/*
 * Controls a single legacy thermoelectric cooler whose enable is tied to its fan. Asking for the
 * cooler while the fan is off only records the request in teEnableOverride, and turning the fan on
 * later replays it. Turning the fan off while the cooler is on first sends ten cooler disables 20
 * ms apart. It then sets the override so that the next fan enable brings the cooler back. Every
 * public method except getNumberOfThermoElectricControllers locks synchObject, and those taking an
 * index reject one outside zero to the controller count; the set point getters return the fields
 * at the end of the class.
 */
package com.ralvadex.omnidriver.vendors.ooi.features.temperature;

import com.ralvadex.omnidriver.common.exceptions.FeatureException;
import com.ralvadex.omnidriver.common.interfaces.Bus;
import com.ralvadex.omnidriver.common.interfaces.Module;
import com.ralvadex.omnidriver.common.interfaces.Protocol;
import com.ralvadex.ooiutils.readers.BundleReader;

import java.util.logging.Level;
import java.util.logging.Logger;

public abstract class ThermoElectricFeatureImpl_Legacy
extends ThermoElectricFeatureBase
{
	/**
	 * One flag per controller, true while a cooler enable is pending because the fan was off.
	 */
	protected boolean teEnableOverride[];
    protected
	ThermoElectricFeatureImpl_Legacy(Module moduleDescriptor, Object synchObject)
	{
		super(moduleDescriptor, synchObject);
		teEnableOverride = new boolean[getNumberOfThermoElectricControllers()];
	}

	public int getNumberOfThermoElectricControllers()
	{
		return 1;
	}
	
	
	
	
	public boolean hasFanEnable(Protocol protocol, Bus bus, int index)
	throws FeatureException
	{
    	synchronized (synchObject) {
    		// With one controller, only index 0 passes; -1 or 1 throws IllegalArgumentException.
    		if(index < 0 || index >= getNumberOfThermoElectricControllers()) {
    			throw new IllegalArgumentException("Invalid themoelectric unit index: " + index);
    		}
    		return true;
    	}
	}

	public double getSetPointMinimumCelsius(int index)
	{
    	synchronized (synchObject) {
    		if(index < 0 || index >= getNumberOfThermoElectricControllers()) {
    			throw new IllegalArgumentException("Invalid themoelectric unit index: " + index);
    		}
    		return SETPOINT_MIN_DEGREES_C;
    	}
	}

	public double getSetPointMaximumCelsius( int index )
	{
    	synchronized (synchObject) {
    		if(index < 0 || index >= getNumberOfThermoElectricControllers()) {
    			throw new IllegalArgumentException("Invalid themoelectric unit index: " + index);
    		}
    		return SETPOINT_MAX_DEGREES_C;
    	}
	}

	public double getSetPointIncrementCelsius( int index )
	{
    	synchronized (synchObject) {
    		if(index < 0 || index >= getNumberOfThermoElectricControllers()) {
    			throw new IllegalArgumentException("Invalid themoelectric unit index: " + index);
    		}
    		return SETPOINT_INCREMENT;
    	}
	}

	protected double getDefaultThermoElectricSetPointCelsius( int index )
	{
		return SETPOINT_DEFAULT_DEGREES_C;
	}

	public String getFeatureDescription()
	{
    	synchronized (synchObject) {
    		return BundleReader.getMessage(ThermoElectricFeatureImpl_Legacy.class,"TXT_ThermoElectricFeature");
    	}
	}

	public void setFanEnable(Protocol protocol, Bus bus, int index, boolean fanEnable)
	throws FeatureException
	{
    	synchronized (synchObject) {
    		if(index < 0 || index >= getNumberOfThermoElectricControllers()) throw new IllegalArgumentException("Invalid thermoelectric unit index: " + index);
    		if (true == fanEnable) {
    			super.setFanEnable(protocol, bus, index, true);
    			// The ten enables go through setThermoElectricEnable, so each reaches the
    			// superclass only when fanEnable[index] is already true. The first such call
    			// clears the override, but the loop still sends all ten.
    			if (true == teEnableOverride[index]) {
    				for(int i=0; i<10; i++) {
    					setThermoElectricEnable(protocol, bus, index, true);
    					try {
							Thread.sleep(20);
						} catch (InterruptedException ex) {
							// An interrupt is logged, the interrupt flag is restored, and the
							// loop stops.
							Logger.getLogger(ThermoElectricFeatureImpl_Legacy.class.getName()).log(Level.SEVERE, null, ex);
							Thread.currentThread().interrupt();
							break;
						}
    				}
    			}
    		}
    		else {
    			// teEnable is superclass state; with the cooler off, nothing is sent and only the
    			// fan is switched off.
    			if (true == teEnable[index]) {
    				// All ten disables still go out, because the fan is switched off below; an
    				// interrupt is logged and the flag is restored after the loop.
    				boolean interrupted = false;
    				for(int i=0; i<10; i++) {
    					setThermoElectricEnable(protocol, bus, index, false);
    					try {
							Thread.sleep(20);
						} catch (InterruptedException ex) {
							Logger.getLogger(ThermoElectricFeatureImpl_Legacy.class.getName()).log(Level.SEVERE, null, ex);
							interrupted = true;
						}
    				}
    				if (interrupted) {
    					Thread.currentThread().interrupt();
    				}
    				// Set after the loop because every disable in it clears the flag; leaving it
    				// true makes the next setFanEnable(true) turn the cooler back on.
    				teEnableOverride[index] = true;
    			}
        		super.setFanEnable(protocol, bus, index, false);
    		}
    	}
	}
	

	public void setThermoElectricEnable(Protocol protocol, Bus bus, int index, boolean enable)
	throws FeatureException
	{
    	synchronized (synchObject) {
    		if(index < 0 || index >= getNumberOfThermoElectricControllers()) {
    			throw new IllegalArgumentException("Invalid themoelectric unit index: " + index);
    		}
    		// An enable while the fan is off sends nothing and only records the request. Every
    		// other call, including a disable with the fan off, goes to the superclass and drops
    		// any pending request.
    		if( (true == enable) && (false == fanEnable[index]) ) {
    			teEnableOverride[index] = true;
    		}
    		else {
            	super.setThermoElectricEnable(protocol, bus, index, enable);
        		teEnableOverride[index] = false;
    		}
    	}
	}
	


	/**
	 * Instance initializers run only after the superclass constructor returns, so any read of
	 * these values through the getters during that constructor sees 0.0.
	 */
	protected double SETPOINT_MIN_DEGREES_C = -40.0;
	protected double SETPOINT_MAX_DEGREES_C =  25.0;
	protected double SETPOINT_INCREMENT     =   0.1;
	protected double COUNTS_PER_DEGREES_C   =  10.0;
	protected double SETPOINT_DEFAULT_DEGREES_C =  -10.0;
}
