/*
 * Provides an abstract base for one Ethernet interface of a device. It reads and writes that
 * interface's MAC address through the protocol implementation matching the caller's protocol,
 * passing the interface index fixed at construction so that each instance addresses one interface.
 * MAC access runs under the shared synchronization object, while the data-link type and feature
 * family are constants returned without locking. A missing protocol implementation is rethrown as
 * FeatureProtocolNotFoundException with an Ethernet message; other protocol errors become
 * FeatureException carrying only the original message.
 */
package com.ralvadex.omnidriver.vendors.ooi.features.network;

import com.ralvadex.omnidriver.api.constants.DataLinkType;
import com.ralvadex.omnidriver.api.constants.families.FeatureFamilies;
import com.ralvadex.omnidriver.api.constants.families.FeatureFamily;
import com.ralvadex.omnidriver.api.types.EthernetMACAddress;
import com.ralvadex.omnidriver.common.baseclasses.FeatureImpl;
import com.ralvadex.omnidriver.common.exceptions.FeatureException;
import com.ralvadex.omnidriver.common.exceptions.FeatureProtocolNotFoundException;
import com.ralvadex.omnidriver.common.exceptions.ProtocolException;
import com.ralvadex.omnidriver.common.interfaces.Bus;
import com.ralvadex.omnidriver.common.interfaces.Module;
import com.ralvadex.omnidriver.common.interfaces.Protocol;
import com.ralvadex.omnidriver.common.interfaces.ProtocolHelper;
import com.ralvadex.omnidriver.vendors.ooi.protocols.interfaces.EthernetProtocolInterface;
import com.ralvadex.ooiutils.readers.BundleReader;

public abstract class EthernetFeatureImpl extends FeatureImpl implements EthernetFeature
{
	/**
	 * Position of the Ethernet interface on the device that this instance addresses; it is sent
	 * with every MAC read and write.
	 */
	protected int index;
	
	public EthernetFeatureImpl(Module moduleDescriptor, Object synchObject, ProtocolHelper[] helpers, int intfIndex )
	{
		super(moduleDescriptor, synchObject, helpers);
		index = intfIndex;
	}
	
	@Override
	public DataLinkType getDataLinkType(Protocol proto, Bus bus) throws FeatureException
	{
		// Constant answer, so proto and bus are not consulted and no lock is taken.
		return DataLinkType.WIRED_ETHERNET;
	}
	
	@Override
	public EthernetMACAddress getMACAddress(Protocol proto, Bus bus) throws FeatureException
	{
		synchronized(synchObject)
		{
			EthernetProtocolInterface ether = null;
			try 
			{
				ether = lookupProtocolImpl(proto, EthernetProtocolInterface.class);
			}
			catch (FeatureProtocolNotFoundException ex) 
			{
				// Rethrown as the same exception type rather than a plain FeatureException, so
				// callers can still tell a missing protocol apart from a device error.
				throw new FeatureProtocolNotFoundException("Could not find matching protocol implementation to control Ethernet interface");
			}
			
			try
			{
				return ether.getMACAddress(bus, index);
			}
			catch ( ProtocolException ex )
			{
				throw new FeatureException("Caught protocol exception: " + ex.getMessage());
			}
		}
	}

	@Override
	public void setMACAddress(Protocol proto, Bus bus, EthernetMACAddress addr) throws FeatureException
	{
		synchronized(synchObject)
		{
			 EthernetProtocolInterface ether = null;
			
			try
			{
				ether = lookupProtocolImpl(proto, EthernetProtocolInterface.class);
			}
			catch (FeatureProtocolNotFoundException ex) 
			{
				throw new FeatureProtocolNotFoundException("Could not find matching protocol implementation to control Ethernet interface");
			}
			
			try
			{
				// Any check of addr is left to the protocol implementation; this method passes it
				// through with the interface index.
				ether.setMACAddress(bus, index, addr);
			}
			catch ( ProtocolException ex )
			{
				throw new FeatureException("Caught protocol exception: " + ex.getMessage());
			}
		}
	}

	@Override
	public FeatureFamily getFeatureFamily()
	{
		// Returned without the lock, unlike getFeatureDescription below.
		return FeatureFamilies.OOI_ETHERNET_FEATURE;
	}

	@Override
	public String getFeatureDescription()
	{
		synchronized(synchObject) {
			return BundleReader.getMessage(EthernetFeatureImpl.class, "TXT_EthernetFeatureDescription");
		}
	}
}
