package com.ralvadex.oceanview.core.managers;

import com.ralvadex.oceanview.core.interfaces.ResourceConsumer;

import java.util.ArrayList;
import java.util.HashMap;

/**
 * Use the resource manager where there are conflicts in resources
 * 
 * @apiviz.landmark
 */
public class ResourceManager {
	
	// Private constructor to force use of static methods
	private ResourceManager() {
	}

	// Add a new resourceID to the list
	public static void addDevice( int sourceID ) {
		
		// Both maps are always updated together under this lock. A queue exists for a source
		// exactly when a resource does. Adding an existing sourceID replaces its holder and
		// waiting queue.
		synchronized( synchObject ) {
			
			deviceResources.put( sourceID, new DeviceResource( sourceID ) );
			requestQueues.put( sourceID, new ArrayList() );
		}
	}

	// A module wants to get a device
	public static void requestDevice( ResourceConsumer consumer, int sourceID ) {
		
		synchronized( synchObject ) {
			
			// Raw maps keyed by boxed Integer. new Integer(sourceID) equals the autoboxed key, so
			// lookups match.
			ArrayList		queue		= (ArrayList) requestQueues.get( new Integer(sourceID) );
			DeviceResource	resource	= (DeviceResource) deviceResources.get( sourceID );
			
			// Requests for a source that was never added, or was removed, are silently dropped.
			if( null == queue || null == resource ) {
				return;
			}
			
			// Granted immediately only when no one holds the device and no one is waiting.
			// resourceProvided is called while the shared lock is held.
			if( queue.isEmpty() && resource.getConsumer() == null ) {
				consumer.resourceProvided( sourceID );
				resource.setConsumer( consumer );
			} else {
				queue.add(consumer);
			}
		}
	}

	// A module doesn't need a device anymore
	public static void releaseDevice( ResourceConsumer consumer, int sourceID ) {
		
		synchronized( synchObject ) {
			
			ArrayList queue = (ArrayList)requestQueues.get( new Integer(sourceID) );
			
			if( null == queue ) {
				return;
			}
			
			// Removes consumer from the waiting queue if present; a holder that never queued is
			// unaffected by this step.
			queue.remove(consumer);
			
			// Non-null here because the queue was found and both maps change together.
			DeviceResource	resource	= (DeviceResource) deviceResources.get( sourceID );
			if( resource.getConsumer() != consumer ) {
				return;
			}
			resource.setConsumer(null);
			
			if( !queue.isEmpty() ) {
				
				ResourceConsumer nextConsumer = (ResourceConsumer) queue.get(0);
				
				resource.setConsumer(nextConsumer);
				nextConsumer.resourceProvided( sourceID );
			}
		}
	}

	// If a device goes away
	public static void removeDevice( int sourceID ) {
		
		synchronized( synchObject ) {
			deviceResources.remove( sourceID );
			requestQueues.remove( sourceID );
		}
	}
	
	///////////////////////////////////////////////////////////////////////
	
	// Record a device availability
	private static class DeviceResource {
		
		public DeviceResource( int sourceID ) {
			this.sourceID = sourceID;
			consumer = null;
		}
		
		public int getSourceID() {
			return sourceID;
		}

		public ResourceConsumer getConsumer() {
			return consumer;
		}
		
		public void setConsumer( ResourceConsumer consumer ) {
			this.consumer = consumer;
		}

		private int				sourceID	= 0;
		private ResourceConsumer	consumer;
	}

	
	// Table of resources for each device (keyed by source ID)
	private static HashMap	deviceResources		= new HashMap();
	
	// Table of request queues for each device (keyed by source ID)
	private static HashMap	requestQueues		= new HashMap();

	/**
	 * One static lock shared by all sources, so requests for different devices also serialize.
	 */
	private static Object 	synchObject 		= new Object();
}
