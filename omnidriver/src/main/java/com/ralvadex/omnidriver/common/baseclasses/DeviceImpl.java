package com.ralvadex.omnidriver.common.baseclasses;

import com.ralvadex.omnidriver.api.buses.BusAttributes;
import com.ralvadex.omnidriver.api.buses.DeviceLocator;
import com.ralvadex.omnidriver.api.constants.families.BusFamily;
import com.ralvadex.omnidriver.api.constants.families.FeatureFamilies;
import com.ralvadex.omnidriver.api.constants.families.FeatureFamily;
import com.ralvadex.omnidriver.api.constants.families.ProtocolFamily;
import com.ralvadex.omnidriver.common.interfaces.Bus;
import com.ralvadex.omnidriver.common.interfaces.Device;
import com.ralvadex.omnidriver.common.interfaces.Feature;
import com.ralvadex.omnidriver.common.interfaces.Module;
import com.ralvadex.omnidriver.common.interfaces.Protocol;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

/**
 * Base device holding buses, protocols and modules, each module paired with a cleanup policy. Most
 * accessors lock synchObject.
 */
public abstract class DeviceImpl implements Device 
{
	public DeviceImpl()
	{
		// Each new device takes the current counter value, then advances it. The first device gets
		// 0, the next 1.
		synchronized( DeviceImpl.class )
		{
			instanceID = lastInstanceID++;
		}
	}
	
	/**
	 * Returns the live list, not a copy, so changes by callers affect this device.
	 */
	public List<Bus> getBuses()
	{
		synchronized( synchObject )
		{
			return buses;
		}
	}

	/**
	 * Builds a new list on every call, with features flattened module by module in the order
	 * modules were added.
	 */
	public List<Feature> getFeatures()
	{
		synchronized( synchObject )
		{
			List<Feature> retval = new ArrayList<Feature>();

			/* Obtain a handle to the vector of Modules encapsulated
			 * by this Device.
			 */
			Iterator<ModuleWrapper> iter = this.modules.iterator();

			/* For each Module, get each of its Features,
			 * and add it to the return vector.
			 */
			while( iter.hasNext() )
			{
				ModuleWrapper wrapper = iter.next();
				Module mod = wrapper.getModule();
				List<Feature> features = mod.getFeatures();
				retval.addAll( features );
			}
			return retval;
		}
	}

	/**
	 * Returns a vector of Protocol objects that correspond
	 * to logical communications channels associated with the
	 * Device.
	 * 
	 */
	public List<Protocol> getProtocols()
	{
		synchronized( synchObject )
		{
			return protocols;
		}
	}
	
	public String getName()
	{
		synchronized( synchObject )
		{
			return name;
		}
	}
	
	/**
	 * Returns the same value as getName.
	 */
	public String getModelName()
	{
		synchronized( synchObject )
		{
			return name;
		}
	}
	
	/**
	 * For those devices that use id strings to determine
	 * accessory name, also.
	 */
	public void useAlternateName( String devName )
	{
		
	}
	
	public List<Module> getModules()
	{
		synchronized( synchObject )
		{
			List<Module> retval = new ArrayList<Module>();
		
			for(ModuleWrapper wrapper: modules)
			{
				retval.add(wrapper.getModule());
			}
			
			return retval;
		}
	}

	/**
	 * Every module is initialized even after one fails. The result is true only if all succeed,
	 * and true when there are no modules.
	 */
	public synchronized boolean initialize( Bus bus )
	{
		synchronized( synchObject )
		{
			/* Start with true; the result becomes false
			 * if any module initialization fails.
			 */
			boolean overall = true;
	
			/* Initialize each Module using the given Bus */
			for( ModuleWrapper wrapper: modules )
			{
				Module m = wrapper.getModule();
				boolean result = m.initialize( bus );
				if( false == result )
				{
					overall = false;
				}
			}
			return overall;
		}
	}
	
	/**
	 * Every module is finalized regardless of earlier failures. Removal goes through the iterator
	 * so the list can shrink mid-loop without ConcurrentModificationException. Modules under KEEP
	 * stay in the list.
	 */
	public synchronized boolean finalize( Bus bus )
	{
		synchronized( synchObject )
		{
			/* Start with true; the result becomes false
			 * if any module finalization fails.
			 */
			boolean overall = true;
			/* Finalize each Module using the given Bus, dropping
			 * those whose cleanup policy asks for removal.
			 */
			for( Iterator<ModuleWrapper> iter = modules.iterator(); iter.hasNext(); )
			{
				ModuleWrapper wrapper = iter.next();
				Module m = wrapper.getModule();
				boolean result = m.finalize( bus );
				if( false == result )
				{
					overall = false;
				}
				
				if( wrapper.getCleanupPolicy().removeAfterFinalize() )
				{
					iter.remove();
				}
			}
			return overall;
		}
	}
	
	/**
	 * Private features are never returned. Continuous strobe features are hidden when the device
	 * also has an LS-450 feature. Any other family returns every match, possibly an empty list.
	 */
	public synchronized List<Feature> getFeaturesOfFamily( FeatureFamily featureFamily )
	{
		synchronized( synchObject )
		{		
			List<Feature>retval = new ArrayList<Feature>();
			if( featureFamily.equals( FeatureFamilies.OOI_PRIVATE_FEATURE ) )
			{
				return retval;
			}
		
			if( featureFamily.equals( FeatureFamilies.OOI_CONTINUOUS_STROBE_FEATURE ) 
					&&
				hasFeatureOfType( FeatureFamilies.OOI_USB_LS_450_FEATURE ) )
			{
				return retval;
			}
		
			Iterator<Feature> iterator = this.getFeatures().iterator();
			while( iterator.hasNext() )
			{		
				Feature feature = iterator.next();
			
				if( feature.getFeatureFamily().equals( featureFamily ) )
				{
					retval.add( feature );
				}
			}

			return retval;
		}
	}

	/**
	 * Returns the feature list of the first module with that ID. Returns null, not an empty list,
	 * when no module matches.
	 */
	public synchronized List<Feature> getFeaturesForHardwareNode( int hardwareNodeID )
	{
		synchronized( synchObject )
		{
			for( ModuleWrapper wrapper: modules )
			{
				Module mod = wrapper.getModule();
				if( mod.getID() == hardwareNodeID )
				{
					return mod.getFeatures();
				}
			}
		}

		return null;
	}

	public synchronized List<Bus> getBusesOfFamily( BusFamily busFamily )
	{
		synchronized( synchObject )
		{
			List<Bus> retval = new ArrayList<Bus>();

			/* Collect each Bus that matches 
			 * the requested Bus Family.
			 */
			Iterator<Bus> iterator = this.buses.iterator();

			while( iterator.hasNext() )
			{			
				Bus bus = iterator.next();

				if( bus.getBusFamily().equals( busFamily ) )
				{
					/* Bus family found */
					retval.add( bus );
				}
			}

			/* Return list of Buses in the requested Bus Family */
			return retval;
		}
	}

	public synchronized List<Protocol> getProtocolsOfFamily( ProtocolFamily protocolFamily )
	{
		synchronized( synchObject )
		{
			List<Protocol> retval = new ArrayList<Protocol>();

			/* Collect each Protocol that matches 
			 * the requested Protocol Family.
			 */
			Iterator<Protocol> iterator = protocols.iterator();

			while( iterator.hasNext() )
			{			
				Protocol protocol = iterator.next();

				if( protocol.getProtocolFamily().equals( protocolFamily ) )
				{
					/* Protocol family found */
					retval.add( protocol );
				}
			}

			/* Return list of Protocols in the requested Protocol Family */
			return retval;
		}
	}

	/**
	 * Module order here sets the order used by initialize, finalize and getFeatures. A null
	 * argument makes ModuleWrapper throw IllegalArgumentException.
	 */
	protected final void addModule( Module module, CleanupPolicy cleanupPolicy )
	{
		modules.add( new ModuleWrapper( module, cleanupPolicy ) );
	}

	private boolean hasFeatureOfType( FeatureFamily featureFamily )
	{
		synchronized( synchObject )
		{		
			Iterator<Feature> iterator = getFeatures().iterator();

			while( iterator.hasNext() )
			{		
				Feature feature = iterator.next();
		
				if( feature.getFeatureFamily().equals( featureFamily ) )
				{
					return true;
				}
			}
			return false;
		}
	}

	/**
	 * Returns the first protocol implementation of the protocol family
	 * supported for the given feature family on the given bus family,
	 * or null if there is none.
	 */
	protected Protocol getProtocolImplementationForFeatureFamily( FeatureFamily featFamily, BusFamily busFamily )
	{
		/* Get the supported protocol */
		ProtocolFamily protocolFamily = getSupportedProtocol( featFamily, busFamily );

		/* Get a vector of implementations */
		List<Protocol> protocolImplementations = getProtocolsOfFamily( protocolFamily );

		// Null entries are skipped, so the first non-null protocol in list order is returned.
		Iterator<Protocol> iterator = protocolImplementations.iterator();

		while( iterator.hasNext() )
		{
			Protocol protocol = iterator.next();

			if( null != protocol )
			{
				return protocol;
			}
		}

		return null;
	}

	@Override
	public void setClaimedLocation(DeviceLocator loc) 
	{
		this.location = loc;
	}
	/**
	 * Returns false while no location is claimed, even when loc is also null.
	 */
	@Override
	public boolean claimsLocation(DeviceLocator loc) 
	{
		if(null == this.location)
		{
			return false;
		}
		
		return this.location.equals(loc);
	}

	@Override
	public DeviceLocator getLocation() 
	{
		return this.location;
	}

	/**
	 * Returns the attributes of the first bus of that family in list order, or null if none
	 * exists.
	 */
	@Override
	public BusAttributes getBusAttributes(BusFamily busFamily)
	{
		for(Bus b: this.buses)
		{
			if( b.getBusFamily().equals(busFamily) )
			{
				return b.getAttributes();
			}
		}
		
		return null;
	}
	
	@Override
	public int getUniqueInstanceID()
	{
		return this.instanceID;
	}
	
	/**
	 * Convenient container for module
	 * and cleanup information...
	 *
	 */
	protected static class ModuleWrapper
	{
		/**
		 * The throw on a null argument means no wrapper ever exists with a null module or policy.
		 */
		public ModuleWrapper( Module mod, CleanupPolicy policy )
		{
			this.module = mod;
			this.cleanupPolicy = policy;
			if
			(
				null == this.module
					||
				null == this.cleanupPolicy
			)
			{
				throw new IllegalArgumentException("Module and cleanup policy cannot be null.");
			}
		}
		
		public Module getModule()
		{
			return this.module;
		}
		
		public CleanupPolicy getCleanupPolicy()
		{
			return this.cleanupPolicy;
		}
		
		private final Module module;
		private final CleanupPolicy cleanupPolicy;
	}
	
	protected List<Bus> buses = new ArrayList<Bus>();
	protected List<Protocol> protocols = new ArrayList<Protocol>();
	protected String name = "";
	protected List<ModuleWrapper> modules = new ArrayList<ModuleWrapper>();
	protected final Object synchObject = new Object();
	protected DeviceLocator location = null;
	protected final int instanceID;
	protected static int lastInstanceID;
}
