/*
 * Base class for device features that holds the owning module, a lock object supplied by the
 * creator, and a collection of ProtocolHelper bridges. Subclasses call lookupProtocolImpl to find
 * the helper registered for a protocol and cast it to the interface they need. setProtocol
 * replaces the whole helper collection under the same lock. The default initialize and finalize do
 * nothing and report success.
 */
package com.ralvadex.omnidriver.common.baseclasses;

import com.ralvadex.omnidriver.api.constants.families.FeatureFamily;
import com.ralvadex.omnidriver.common.exceptions.FeatureProtocolNotFoundException;
import com.ralvadex.omnidriver.common.interfaces.Bus;
import com.ralvadex.omnidriver.common.interfaces.Feature;
import com.ralvadex.omnidriver.common.interfaces.Module;
import com.ralvadex.omnidriver.common.interfaces.Protocol;
import com.ralvadex.omnidriver.common.interfaces.ProtocolHelper;

import java.util.Arrays;
import java.util.Vector;

public abstract class FeatureImpl implements Feature
{
	/**
	 * A null helpers array leaves the collection empty. Otherwise the elements are copied into the
	 * Vector, so later changes to the array do not reach it.
	 */
	public FeatureImpl( Module moduleDescriptor, Object synchObject, ProtocolHelper[] helpers )
	{
		this.moduleDescriptor = moduleDescriptor;
		this.synchObject = synchObject;
		if( null != helpers )
		{
			this.protocolHelperCollection.addAll( Arrays.asList( helpers ) );
		}
	}
	
	public boolean initialize( Protocol protocol, Bus bus )
	{
		return true;
	}

	public boolean finalize( Protocol protocol, Bus bus )
	{
		return true;
	}
	
	public abstract FeatureFamily getFeatureFamily();
	
	public abstract String getFeatureDescription();
	
	public Module getModule()
	{
		synchronized( this.synchObject )
		{
			return this.moduleDescriptor;
		}
	}
	
	public void setProtocol(ProtocolHelper[] helpers)
	{
		synchronized( this.synchObject )
		{
			this.protocolHelperCollection.clear();
			
			if( null != helpers )
			{
				this.protocolHelperCollection.addAll( Arrays.asList( helpers ) );
			}
		}
	}
	
	public void setAggregate( String family )
	{
		this.family = family;
	}
	
	public String getAggregate()
	{
		return this.family;
	}
	
	/**
	 * Returns the first helper whose protocol equals p and which is an instance of ifaceClass. A
	 * matching helper of the wrong type is skipped by swallowing the ClassCastException, so a
	 * later helper can still match.
	 */
	protected <T> T lookupProtocolImpl( Protocol p, Class<T> ifaceClass ) throws FeatureProtocolNotFoundException
	{
		synchronized( this.synchObject )
		{
			for( ProtocolHelper ph: this.protocolHelperCollection )
			{
				if( ph.getProtocol().equals( p ) )
				{
					try
					{
						return ifaceClass.cast( ph );
					}catch( ClassCastException cce ){}
				}
			}
			// Reached when no helper matches both the protocol and the type, which includes an
			// empty collection.
			throw new FeatureProtocolNotFoundException( "Could not find protocol-bridge to the required protocol (" + p.getProtocolFamily().getDescription() + ")" + " for the " + this.getFeatureDescription() + " feature." );
		}
	}
	
	protected Vector<ProtocolHelper> protocolHelperCollection = new Vector<ProtocolHelper>();
	protected Module moduleDescriptor = null;
	protected final Object synchObject;
	protected String family; 
	
	public static final int FEATURE_TYPE_PRIMITIVE = 0;
	public static final int FEATURE_TYPE_COMPLEX = 1;
}
