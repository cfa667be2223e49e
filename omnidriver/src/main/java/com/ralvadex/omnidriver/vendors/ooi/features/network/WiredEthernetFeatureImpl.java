package com.ralvadex.omnidriver.vendors.ooi.features.network;

import com.ralvadex.omnidriver.api.adapters.DeviceInterfaceHelper;
import com.ralvadex.omnidriver.api.adapters.OOIWiredEthernetFeatureAdapter;
import com.ralvadex.omnidriver.api.features.FeatureInterface;
import com.ralvadex.omnidriver.common.exceptions.FeatureException;
import com.ralvadex.omnidriver.common.exceptions.FeatureProtocolNotFoundException;
import com.ralvadex.omnidriver.common.exceptions.ProtocolException;
import com.ralvadex.omnidriver.common.interfaces.Bus;
import com.ralvadex.omnidriver.common.interfaces.Module;
import com.ralvadex.omnidriver.common.interfaces.Protocol;
import com.ralvadex.omnidriver.common.interfaces.ProtocolHelper;
import com.ralvadex.omnidriver.vendors.ooi.protocols.interfaces.WiredEthernetProtocolInterface;

/**
 * Wired Ethernet feature that adds gigabit control on top of EthernetFeatureImpl. Every device
 * call holds synchObject and addresses the interface selected by the inherited index.
 */
public class WiredEthernetFeatureImpl extends EthernetFeatureImpl implements WiredEthernetFeature
{
	public WiredEthernetFeatureImpl(Module moduleDescriptor, Object synchObject, ProtocolHelper[] helpers, int intfIndex)
	{
		super(moduleDescriptor, synchObject, helpers, intfIndex);
	}
	
	/**
	 * Probes support by doing a real isGigabitEnabled query and throwing its result away. Any
	 * exception, including a missing protocol or a bus failure, gives false, so a failed transfer
	 * reads the same as "not supported". Calling this takes the lock and does device I/O.
	 */
	public boolean hasGigabitEnable(Protocol protocol, Bus bus) throws FeatureException
	{
		try
		{
			isGigabitEnabled(protocol, bus);
			return true;
		}
		catch (Exception ex)
		{
			return false;
		}
	}
	
	/**
	 * Returns true if a certain Ethernet interface is gigabit-enabled
	 * @param protocol	the Protocol object to use to send the command 
	 * (see {@link com.ralvadex.omnidriver.enums.Protocols Protocols}) 
	 * @param bus		the Bus object to use to send the command 
	 * (see {@link com.ralvadex.omnidriver.enums.Buses Buses})
	 * @return boolean
	 * @throws FeatureException if there is a protocol exception or if the interface does not correspond to an Ethernet protocol  
	 */
	public boolean isGigabitEnabled(Protocol protocol, Bus bus) throws FeatureException
	{
		synchronized (synchObject)
		{
			WiredEthernetProtocolInterface ether = null;
			try
			{
				ether = lookupProtocolImpl(protocol, WiredEthernetProtocolInterface.class);
			}
			catch (FeatureProtocolNotFoundException ex)
			{
				// The lookup failure is replaced by a new exception with a fixed message; the
				// original exception is not attached.
				throw new FeatureProtocolNotFoundException("Could not find matching protocol implementation to " + "control Ethernet interface");
			}
			
			try
			{
				return ether.isGigabitEnabled(bus, index);
			}
			catch (ProtocolException ex)
			{
				// Only the message of the ProtocolException is carried over; its type and stack
				// trace are lost.
				throw new FeatureException("Caught protocol exception: " + ex.getMessage());
			}
		}
	}
	
	/**
	 * Enables or disables gigabit operation on a certain Ethernet interface
	 * @param protocol	the Protocol object to use to send the command 
	 * (see {@link com.ralvadex.omnidriver.enums.Protocols Protocols})
	 * @param bus		the Bus object to use to send the command 
	 * (see {@link com.ralvadex.omnidriver.enums.Buses Buses})
	 * @param enable	true to enable gigabit operation, false to disable it
	 * @throws FeatureException if there is a protocol exception or if the interface does not correspond to an Ethernet protocol  
	 */
	public void setGigabitEnable(Protocol protocol, Bus bus, boolean enable) throws FeatureException
	{
		synchronized (synchObject)
		{
			WiredEthernetProtocolInterface ether = null;
			try
			{
				ether = lookupProtocolImpl(protocol, WiredEthernetProtocolInterface.class);
			}
			catch (FeatureProtocolNotFoundException ex)
			{
				throw new FeatureProtocolNotFoundException("Could not find matching protocol implementation to " + "control wired Ethernet interface");
			}
			
			try
			{
				ether.setGigabitEnable(bus, index, enable);
			} catch (ProtocolException ex)
			{
				throw new FeatureException("Caught protocol exception: " + ex.getMessage());
			}
		}
	}
	
	
	/**
	 * The adapter is bound to this protocol and bus, so callers need a new adapter to use another
	 * bus.
	 */
	public FeatureInterface getFeatureInterface(Protocol protocol, Bus bus, DeviceInterfaceHelper deviceInterface)
	{
		return new OOIWiredEthernetFeatureAdapter(this, protocol, bus, deviceInterface);
	}
}
