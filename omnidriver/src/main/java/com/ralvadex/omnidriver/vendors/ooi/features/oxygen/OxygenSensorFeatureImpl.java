package com.ralvadex.omnidriver.vendors.ooi.features.oxygen;

import com.ralvadex.omnidriver.api.adapters.DeviceInterfaceHelper;
import com.ralvadex.omnidriver.api.adapters.OOIOxygenSensorFeatureAdapter;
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
import com.ralvadex.omnidriver.vendors.ooi.protocols.interfaces.OxygenSensorProtocolInterface;
import com.ralvadex.ooiutils.readers.BundleReader;

/**
 * Oxygen sensor feature backed by OxygenSensorProtocolInterface. The sensor count is read once in
 * initialize and cached. All reads check the index against that cached count under synchObject.
 */
public class OxygenSensorFeatureImpl extends FeatureImpl implements OxygenSensorFeature
{
	public OxygenSensorFeatureImpl(Module moduleDescriptor, Object synchObject, ProtocolHelper[] helpers)
	{
		super(moduleDescriptor, synchObject, helpers);
	}
	

	/**
	 * Stays 0 until initialize succeeds. While it is 0, every read method rejects every sensor
	 * index.
	 */
	private int numberOfSensors = 0;
	
	/**
	 * Returns false only when no matching protocol implementation is found. In that case
	 * numberOfSensors keeps its earlier value, which is 0 if initialize never succeeded. Call this
	 * again after switching protocol or bus so the cached count matches the device.
	 */
	public boolean initialize(Protocol protocol, Bus bus)
	{
		synchronized (synchObject)
		{
			try
			{
				OxygenSensorProtocolInterface oxyProtocolInterface;
				oxyProtocolInterface = 
					lookupProtocolImpl(protocol, OxygenSensorProtocolInterface.class);
				numberOfSensors = oxyProtocolInterface.getNumberOfOxygenSensors(bus);
				return true;
			} 
			catch (FeatureProtocolNotFoundException ex)
			{
			}
			// Reached only through the FeatureProtocolNotFoundException catch above; the exception
			// is not passed on.
			return false;
		}
	}
	
	
	/**
	 * Returns the number of oxygen sensors available.
	 * 
	 * @return the number of oxygen sensors available.
	 */
	public int getNumberOfOxygenSensors()
	{
		// Returns the cached value from the last successful initialize, without asking the device
		// and without the lock.
		return numberOfSensors;
	}

	/**
	 * Returns the O2 concentration (percent), measured from a specific sensor. 
	 * 
	 * @param protocol the Protocol object used to send the command
	 * @param bus the Bus object used to send the command
	 * @param sensor the oxygen sensor number (Beginning with zero)
	 * @return the O2 concentration (percent)
	 */
	public double readOxygenConcentrationPercent(Protocol protocol, Bus bus, int sensor) throws FeatureException
	{
		synchronized (synchObject)
		{
			// Checked against the cached count before any lookup. For example, with 2 sensors,
			// index 2 or -1 throws without bus traffic.
			if (sensor < 0 || sensor >= numberOfSensors)
				throw new FeatureException("Invalid sensor index: " + sensor);
			
			
			OxygenSensorProtocolInterface oxyProtocolInterface = null;
			try
			{
				oxyProtocolInterface =  lookupProtocolImpl(protocol, 
										OxygenSensorProtocolInterface.class);
			} 
			catch (FeatureProtocolNotFoundException ex)
			{
				// The lookup failure is replaced by a new exception with a fixed message; the
				// original exception is not attached.
				throw new FeatureProtocolNotFoundException("Could not find matching protocol implementation " +
						"to control lamp");
			}
			
			try
			{
				return oxyProtocolInterface.readOxygenConcentrationPercent(bus, sensor);
			} 
			catch (ProtocolException ex)
			{
				// Only the message of the ProtocolException is kept.
				throw new FeatureException("Caught protocol exception: " + ex.getMessage());
			}
		}
	}
	

	/**
	 * Returns the dissolved O2 concentration (PPM), measured from a specific sensor.
	 * The sensor if specified senses absolute pressure and
	 * calculates dissolved O2.
	 * 
	 * @param protocol the Protocol object used to send the command
	 * @param bus the Bus object used to send the command
	 * @param sensor the oxygen sensor number (Beginning with zero)
	 * @return the dissolved O2 concentration (PPM)
	 */
	public double readOxygenConcentrationDissolvedPPM(Protocol protocol, Bus bus, int sensor) throws FeatureException
	{
		synchronized (synchObject)
		{
			if (sensor < 0 || sensor >= numberOfSensors)
				throw new FeatureException("Invalid sensor index: " + sensor);
			
			
			OxygenSensorProtocolInterface oxyProtocolInterface = null;
			try
			{
				oxyProtocolInterface =  lookupProtocolImpl(protocol, 
										OxygenSensorProtocolInterface.class);
			} 
			catch (FeatureProtocolNotFoundException ex)
			{
				throw new FeatureProtocolNotFoundException("Could not find matching protocol implementation " +
						"to control lamp");
			}
			
			try
			{
				// The range check and lookup match readOxygenConcentrationPercent; only the
				// protocol call differs.
				return oxyProtocolInterface.readOxygenConcentrationDissolvedPPM(bus, sensor);
			} 
			catch (ProtocolException ex)
			{
				throw new FeatureException("Caught protocol exception: " + ex.getMessage());
			}
		}
	}

	
	/**
	 * Returns the O2 pressure (Torr), measured from a specific sensor. 
	 * 
	 * @param protocol the Protocol object used to send the command
	 * @param bus the Bus object used to send the command
	 * @param sensor the oxygen sensor number (Beginning with zero)
	 * @return the O2 pressure (Torr)
	 */
	public double readOxygenPressureTorr(Protocol protocol, Bus bus, int sensor) throws FeatureException
	{
		synchronized (synchObject)
		{
			if (sensor < 0 || sensor >= numberOfSensors)
				throw new FeatureException("Invalid sensor index: " + sensor);
			
			
			OxygenSensorProtocolInterface oxyProtocolInterface = null;
			try
			{
				oxyProtocolInterface =  lookupProtocolImpl(protocol, 
										OxygenSensorProtocolInterface.class);
			} 
			catch (FeatureProtocolNotFoundException ex)
			{
				throw new FeatureProtocolNotFoundException("Could not find matching protocol implementation " +
						"to control lamp");
			}
			
			try
			{
				// The value comes straight from the protocol; there is no conversion here.
				return oxyProtocolInterface.readOxygenPressureTorr(bus, sensor);
			} 
			catch (ProtocolException ex)
			{
				throw new FeatureException("Caught protocol exception: " + ex.getMessage());
			}		
		}
	}

	
	/**
	 * Returns the O2 concentration in micromoles (umol) per Liter, measured from a specific sensor. 
	 * 
	 * @param protocol the Protocol object used to send the command
	 * @param bus the Bus object used to send the command
	 * @param sensor the oxygen sensor number (Beginning with zero)
	 * @return the O2 concentration in micromoles (umol) per liter
	 */
	public double readOxygenConcentration_umol_L(Protocol protocol, Bus bus, int sensor) throws FeatureException
	{
		synchronized (synchObject)
		{
			if (sensor < 0 || sensor >= numberOfSensors)
				throw new FeatureException("Invalid sensor index: " + sensor);
			
			
			OxygenSensorProtocolInterface oxyProtocolInterface = null;
			try
			{
				oxyProtocolInterface =  lookupProtocolImpl(protocol, 
										OxygenSensorProtocolInterface.class);
			} 
			catch (FeatureProtocolNotFoundException ex)
			{
				throw new FeatureProtocolNotFoundException("Could not find matching protocol implementation " +
						"to control lamp");
			}
			
			try
			{
				// The value comes straight from the protocol; there is no conversion here.
				return oxyProtocolInterface.readOxygenConcentration_umol_L(bus, sensor);
			} 
			catch (ProtocolException ex)
			{
				throw new FeatureException("Caught protocol exception: " + ex.getMessage());
			}			
		}		
	}
	
	public FeatureInterface getFeatureInterface(Protocol protocol, Bus bus, DeviceInterfaceHelper deviceInterface)
	{
		// The adapter is bound to this protocol and bus.
		return new OOIOxygenSensorFeatureAdapter(this, protocol, bus, deviceInterface);
	}
	
	public String getFeatureDescription()
	{
		synchronized (synchObject)
		{
			// The text comes from the bundle tied to this class, unlike the nonlinearity feature,
			// which uses the FeatureFamilies bundle.
			return BundleReader.getMessage(OxygenSensorFeatureImpl.class, "TXT_OxygenSensorFeatureDescription");
		}
	}
	
	public FeatureFamily getFeatureFamily()
	{
		// Returns a constant, so it does not take the lock.
		return FeatureFamilies.OOI_OXYGEN_SENSOR_FEATURE;
	}

}
