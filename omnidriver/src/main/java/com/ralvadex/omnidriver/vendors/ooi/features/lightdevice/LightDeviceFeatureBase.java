package com.ralvadex.omnidriver.vendors.ooi.features.lightdevice;

import com.ralvadex.omnidriver.api.adapters.DeviceInterfaceHelper;
import com.ralvadex.omnidriver.api.adapters.OOILightDeviceFeatureAdapter;
import com.ralvadex.omnidriver.api.adapters.PrimaryFeatureDescriptor;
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
import com.ralvadex.omnidriver.vendors.ooi.protocols.interfaces.DeviceLSProtocolInterface;
import com.ralvadex.ooiutils.readers.BundleReader;

import java.util.Properties;

/**
 * Each device method follows one pattern. It holds synchObject, finds the
 * DeviceLSProtocolInterface implementation for the given protocol, and makes a single protocol
 * call. A ProtocolException from that call becomes a FeatureException that carries only the
 * original message text.
 */
public class LightDeviceFeatureBase extends FeatureImpl implements LightDeviceFeature
{

  public LightDeviceFeatureBase(Module md, Object so, ProtocolHelper[] ph)
  {
    super(md, so, ph);
  }

  public FeatureFamily getFeatureFamily()
  {
    synchronized (synchObject)
    {
      return FeatureFamilies.OOI_LS_DEVICE_FEATURE;
    }
  }

  public String getFeatureDescription()
  {
    synchronized (synchObject)
    {
      return BundleReader.getMessage(LightDeviceFeatureBase.class, "TXT_LSDeviceFeature");
    }
  }
	/**
	 * Locks or unlocks the spectrometer.
	 * @param protocol the Protocol object
	 * @param bus the Bus that this protocol executes over
	 * @param enabled the enable value 
	 * @throws FeatureException if the protocol reports an error
	 * @throws FeatureProtocolNotFoundException if no matching protocol implementation is found
     */
  public void setLockEnable(Protocol protocol, Bus bus, boolean enabled) throws FeatureException
  {
    // The lock covers both the lookup and the bus exchange, so two calls through this feature
    // never interleave on the device.
    synchronized (synchObject)
    {
      DeviceLSProtocolInterface dlsProtocol = null;
      try
      {
        // The lookup is keyed by DeviceLSProtocolInterface.class, and that is what lets this cast
        // hold. If no implementation matches, the caught exception is dropped and a new one with a
        // fixed message is thrown instead.
        dlsProtocol = lookupProtocolImpl(protocol, DeviceLSProtocolInterface.class);
      }
      catch (FeatureProtocolNotFoundException fpnfe)
      {
        throw new FeatureProtocolNotFoundException("Could not find matching protocol implementation to control bulbs");
      }
      try
      {
        dlsProtocol.writeLockEnable(bus, enabled);
      }
      catch (ProtocolException pe)
      {
        // The ProtocolException is not attached as a cause, so its stack trace is lost and only
        // its message reaches the caller.
        throw new FeatureException("Caught protocol exception: " + pe.getMessage());
      }
    }
  }


	/**
	 * Checks the lock status of the spectrometer.
	 * @param protocol the Protocol object
	 * @param bus the Bus that this protocol executes over
	 * @throws FeatureException if the protocol reports an error
	 * @throws FeatureProtocolNotFoundException if no matching protocol implementation is found
	 * @return boolean True if locked else false is returned.
     */
  public boolean isLockEnable(Protocol protocol, Bus bus) throws FeatureException
  {
    synchronized (synchObject)
    {
      DeviceLSProtocolInterface dlsProtocol = null;
      boolean lockStatus = false;
      try
      {
        dlsProtocol = lookupProtocolImpl(protocol, DeviceLSProtocolInterface.class);
      }
      catch (FeatureProtocolNotFoundException fpnfe)
      {
        throw new FeatureProtocolNotFoundException("Could not find matching protocol implementation to control bulbs");
      }
      try
      {
        // The result is returned only when the read succeeds. The false start value never reaches
        // the caller, because a failed read throws.
        lockStatus = dlsProtocol.readLockEnable(bus);
      }
      catch (ProtocolException pe)
      {
        throw new FeatureException("Caught protocol exception: " + pe.getMessage());
      }
      return lockStatus;
    }
  }

	/**
     * Returns the number of bulbs: one if the flag is set, otherwise two.
     */
  public int getNumberOfBulbs(boolean singleDataCard)
  {
    // This method is not synchronized, because it reads only its argument and never any device or
    // shared state.
    if (singleDataCard)
    {
      return 1;
    }
    else
    {
      return 2;
    }
  }

	/**
	 * Turns a bulb on or off; non-inclusive.
	 * @param protocol the Protocol object
	 * @param bus the Bus that this protocol executes over
	 * @param bulbNumber Which bulb to turn on or off
	 * @param enabled The enable/disable state 
	 * @throws FeatureException if the protocol reports an error
	 * @throws FeatureProtocolNotFoundException if no matching protocol implementation is found
     */
  public void setBulbEnable(Protocol protocol, Bus bus, int bulbNumber, boolean enabled) throws FeatureException
  {
    synchronized (synchObject)
    {
      DeviceLSProtocolInterface dlsProtocol = null;
      try
      {
        dlsProtocol = lookupProtocolImpl(protocol, DeviceLSProtocolInterface.class);
      }
      catch (FeatureProtocolNotFoundException fpnfe)
      {
        throw new FeatureProtocolNotFoundException("Could not find matching protocol implementation to control bulbs");
      }
      try
      {
        // bulbNumber is passed on without checking it against getNumberOfBulbs, so this method
        // accepts any int.
        dlsProtocol.writeBulbEnable(bus, bulbNumber, enabled);
      }
      catch (ProtocolException pe)
      {
        throw new FeatureException("Caught protocol exception: " + pe.getMessage());
      }
    }
  }


	/**
	 * Checks the bulb on or off status; non-inclusive.
	 * @param protocol the Protocol object
	 * @param bus the Bus that this protocol executes over
	 * @param bulbNumber Which bulb to check
	 * @throws FeatureException if the protocol reports an error
	 * @throws FeatureProtocolNotFoundException if no matching protocol implementation is found
	 * @return boolean Returns True if bulb is enabled else false
     */
  public boolean isBulbEnable(Protocol protocol, Bus bus, int bulbNumber) throws FeatureException
  {
    synchronized (synchObject)
    {
      DeviceLSProtocolInterface dlsProtocol = null;
      boolean bulbStatus = false;
      try
      {
        dlsProtocol = lookupProtocolImpl(protocol, DeviceLSProtocolInterface.class);
      }
      catch (FeatureProtocolNotFoundException fpnfe)
      {
        throw new FeatureProtocolNotFoundException("Could not find matching protocol implementation to control bulbs");
      }
      try
      {
        // As in setBulbEnable, bulbNumber is not range-checked here.
        bulbStatus = dlsProtocol.readBulbEnable(bus, bulbNumber);
      }
      catch (ProtocolException pe)
      {
        throw new FeatureException("Caught protocol exception: " + pe.getMessage());
      }
      return bulbStatus;
    }
  }


	/**
	 * Turns the attenuator on or off.
	 */
  public void setAttenuate(Protocol protocol, Bus bus, boolean enabled) throws FeatureException
  {
    synchronized (synchObject)
    {
      DeviceLSProtocolInterface dlsProtocol = null;
      try
      {
        dlsProtocol = lookupProtocolImpl(protocol, DeviceLSProtocolInterface.class);
      }
      catch (FeatureProtocolNotFoundException fpnfe)
      {
        throw new FeatureProtocolNotFoundException("Could not find matching protocol implementation to control bulbs");
      }
      try
      {
        // At the protocol level, this feature call is named setAttenuator.
        dlsProtocol.setAttenuator(bus, enabled);
      }
      catch (ProtocolException pe)
      {
        throw new FeatureException("Caught protocol exception: " + pe.getMessage());
      }
    }
  }

	/**
	 * Sets high power mode
	 * @param protocol the Protocol object
	 * @param bus the Bus that this protocol executes over
	 * @param enabled boolean to be written
	 * @throws FeatureException if the protocol reports an error
	 * @throws FeatureProtocolNotFoundException if no matching protocol implementation is found
     */
  public void setHiPwrMode(Protocol protocol, Bus bus, boolean enabled) throws FeatureException
  {
    synchronized (synchObject)
    {
      DeviceLSProtocolInterface dlsProtocol = null;
      try
      {
        dlsProtocol = lookupProtocolImpl(protocol, DeviceLSProtocolInterface.class);
      }
      catch (FeatureProtocolNotFoundException fpnfe)
      {
        throw new FeatureProtocolNotFoundException("Could not find matching protocol implementation to control bulbs");
      }
      try
      {
        // At the protocol level, this feature call is named setPowerMode.
        dlsProtocol.setPowerMode(bus, enabled);
      }
      catch (ProtocolException pe)
      {
        throw new FeatureException("Caught protocol exception: " + pe.getMessage());
      }
    }
    return;
  }

	/**
	 * Checks High power mode
	 * @param protocol the Protocol object
	 * @param bus the Bus that this protocol executes over
	 * @throws FeatureException if the protocol reports an error
	 * @throws FeatureProtocolNotFoundException if no matching protocol implementation is found
	 * @return boolean true if high power mode enabled else false
     */
  public boolean isHiPower(Protocol protocol, Bus bus) throws FeatureException
  {
    synchronized (synchObject)
    {
      DeviceLSProtocolInterface dlsProtocol = null;
      boolean powerStatus = false;
      try
      {
        dlsProtocol = lookupProtocolImpl(protocol, DeviceLSProtocolInterface.class);
      }
      catch (FeatureProtocolNotFoundException fpnfe)
      {
        throw new FeatureProtocolNotFoundException("Could not find matching protocol implementation to control bulbs");
      }
      try
      {
        // The protocol's isPowerMode answer is passed through unchanged as the high-power state.
        powerStatus = dlsProtocol.isPowerMode(bus);
      }
      catch (ProtocolException pe)
      {
        throw new FeatureException("Caught protocol exception: " + pe.getMessage());
      }
      return powerStatus;
    }
  }


	/**
	 * Writes the shutter enable state through the protocol. Lookup, locking and error handling are
	 * the same as in setLockEnable.
	 */
	public void setShutterEnable(Protocol protocol, Bus bus, boolean enabled) throws FeatureException
	{
		synchronized (synchObject)
		{
			DeviceLSProtocolInterface dlsProtocol = null;
			try
			{
				dlsProtocol = lookupProtocolImpl(
															protocol,
															DeviceLSProtocolInterface.class);
			}
			catch (FeatureProtocolNotFoundException fpnfe)
			{
				throw new FeatureProtocolNotFoundException("Could not find matching protocol implementation to control bulbs");
			}
			try
			{
				dlsProtocol.setShutterEnable(bus, enabled);
			}
			catch (ProtocolException pe)
			{
				throw new FeatureException("Caught protocol exception: " + pe.getMessage());
			}
			return;
		}
	}

	/**
	 * Reads the shutter enable state back from the device. It gives no answer unless the read
	 * succeeds.
	 */
	public boolean isShutterEnable (Protocol protocol, Bus bus) throws FeatureException 
	{
		synchronized (synchObject)
		{
			DeviceLSProtocolInterface dlsProtocol = null;
			boolean shutterEnable = false;
			try
			{
				dlsProtocol = lookupProtocolImpl(
															protocol,
															DeviceLSProtocolInterface.class);
			}
			catch (FeatureProtocolNotFoundException fpnfe)
			{
				throw new FeatureProtocolNotFoundException("Could not find matching protocol implementation to control bulbs");
			}
			try
			{
				shutterEnable = dlsProtocol.isShutterEnable(bus);
			}
			catch (ProtocolException pe)
			{
				throw new FeatureException("Caught protocol exception: " + pe.getMessage());
			}
			return shutterEnable;
		}
	}

  /**
   * Asks the protocol whether one bulb is warming up. bulbNumber is not range-checked here.
   */
  public boolean isWarmUp(Protocol protocol, Bus bus, int bulbNumber) throws FeatureException 
	{
		synchronized (synchObject)
		{
			DeviceLSProtocolInterface dlsProtocol = null;
			boolean warmUp = false;
			try
			{
				dlsProtocol = lookupProtocolImpl(
															protocol,
															DeviceLSProtocolInterface.class);
			}
			catch (FeatureProtocolNotFoundException fpnfe)
			{
				throw new FeatureProtocolNotFoundException("Could not find matching protocol implementation to control bulbs");
			}
			try
			{
				warmUp = dlsProtocol.isWarmUp(bus, bulbNumber);
			}
			catch (ProtocolException pe)
			{
				throw new FeatureException("Caught protocol exception: " + pe.getMessage());
			}
			return warmUp;
		}
	}

  /**
   * The status string is returned exactly as the protocol produces it. Nothing here parses it or
   * checks it for null.
   */
  public String getBulbStatus(Protocol protocol, Bus bus, int bulbNumber) throws FeatureException 
	{
		synchronized (synchObject)
		{
			DeviceLSProtocolInterface dlsProtocol = null;
			// The variable has no start value because every path either assigns it or throws
			// before the return.
			String bulbStatus;
			try
			{
				dlsProtocol = lookupProtocolImpl(
															protocol,
															DeviceLSProtocolInterface.class);
			}
			catch (FeatureProtocolNotFoundException fpnfe)
			{
				throw new FeatureProtocolNotFoundException("Could not find matching protocol implementation to control bulbs");
			}
			try
			{
				bulbStatus = dlsProtocol.getBulbStatus(bus, bulbNumber);
			}
			catch (ProtocolException pe)
			{
				throw new FeatureException("Caught protocol exception: " + pe.getMessage());
			}
			return bulbStatus;
		}
	}

  /**
   * The bulb's metadata is returned as the protocol gives it, with no copy and no null check. A
   * null from the protocol therefore reaches the caller.
   */
  public Properties getMetaData(Protocol protocol, Bus bus, int bulbNumber) throws FeatureException 
	{
		synchronized (synchObject)
		{
			DeviceLSProtocolInterface dlsProtocol = null;
			// The null start value is never returned, because the call below either replaces it or
			// throws.
			Properties meta = null;
			try
			{
				dlsProtocol = lookupProtocolImpl(
															protocol,
															DeviceLSProtocolInterface.class);
			}
			catch (FeatureProtocolNotFoundException fpnfe)
			{
				throw new FeatureProtocolNotFoundException("Could not find matching protocol implementation to control bulbs");
			}
			try
			{
				meta = dlsProtocol.getMetaData(bus, bulbNumber);
			}
			catch (ProtocolException pe)
			{
				throw new FeatureException("Caught protocol exception: " + pe.getMessage());
			}
			return meta;
		}
  }

 /**
  *
  * 
  * The FeatureInterfaceProvider interface which gets the Adapter wrapper around
  * the Feature Level API.
  */

  public FeatureInterface getFeatureInterface(Protocol protocol, Bus bus, DeviceInterfaceHelper dih)
  {
     // Each call builds a new adapter bound to this feature and to the protocol and bus passed in.
     // An adapter the caller already holds keeps its own protocol and bus.
     return new OOILightDeviceFeatureAdapter(this, protocol, bus, dih, new PrimaryFeatureDescriptor(true));
  }
}
