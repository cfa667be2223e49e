package com.ralvadex.oceanview.core.managers;

import com.ralvadex.oceanview.core.interfaces.DriverManagerListener;
import com.ralvadex.oceanview.driverlayer.buses.BusLocation;
import com.ralvadex.oceanview.driverlayer.interfaces.Device;
import com.ralvadex.oceanview.driverlayer.interfaces.Driver;
import com.ralvadex.oceanview.driverlayer.interfaces.MetaDevice;

import java.util.Collection;
import java.util.HashSet;
import java.util.Iterator;
import java.util.List;
import java.util.Vector;

import org.openide.util.Lookup;

/**
 * This class encapsulates information ancillary to hardware and presents an abstraction interface so that
 * objects of this class can manage hardware.  Static inner class was used and a singleton class.
 * 
 * The Singleton design pattern ensures that a class only has one instance, and provides a global point
 * of access to the single instance.
 * 
 * A singleton class uses the private constructor design pattern. It guarantees that the singleton
 * can't be created anywhere else. This forces you to create your singleton by an accessor method.
 * 
 * @apiviz.landmark
 * @apiviz.stereotype singleton
 */
public class DriverManager {
	
	/**
	 * Runs once, from the holder below. Field initializers have already run, so driverList and
	 * listeners exist. The listener list is still empty, so the first driverAdded events reach no
	 * one.
	 */
	private DriverManager() {
        updateDriverList();
    }
    
    /**
     * Holder idiom: INSTANCE is built when getInstance() first touches this class, and class
     * initialization makes that thread-safe without a lock.
     */
    private static final class DriverManagerHolder {
        private static final DriverManager INSTANCE = new DriverManager();
    }
    
    public static DriverManager getInstance() {
        return DriverManagerHolder.INSTANCE;
    }
    	
    /**
     * A convenience method to tell all drivers to probe for connected devices.
     */
    public void probeDevices() {
    	// All access to driverList goes through the monitor of this singleton, so a probe never
    	// overlaps a driver list update.
    	synchronized( this ) {
            driverList.probe();
    	}
    }

    /**
     * This method returns a list of all the currently available devices for the application.
     * 
     * @return list will be of type List<Device> containing returned devices from driver
     */
    public List<Device> getAvailableDevices() {
    	
    	List<Device>	retval			= null;
    	
    	synchronized( this ) {
    		// Returns a new list built under the lock, so later probes do not change what the
    		// caller holds.
    		retval = driverList.getKnownDevices();
    	}
    	return retval;
    }

    /**
     * Returns a list of descriptions for those devices which cannot be probed.
	 * 
     * @return list will be of type List<MetaDevice> containing specifiable devices
     */
    public List<MetaDevice> getTypesRequiringDeviceLocation() {
    	
    	List<MetaDevice>	retval			= null;
    	
    	synchronized( this ) {
    		retval = driverList.getSpecifiableDevices();
    	}
    	return retval;
    }
    
    /**
     * Find the facility devices that can be added by a given project
     * 
     * @param name of type String which represents the name of the project of devices
     * @return device of type MetaDevice returned from getTypesRequiringProjectLocation
     */
    public MetaDevice getProjectDevices( String name ) {
    	
    	// Takes a snapshot of the drivers under the lock but asks them outside it. The first
    	// driver, in entry order, that returns a non-null type wins. Returns null when none does
    	// or there are no drivers.
    	List<Driver>	drivers	= getAllDrivers();
    	MetaDevice		retval	= null;

    	for( Driver d : drivers )
    	{
    		retval = d.getTypesRequiringProjectLocation( name );
    		
    		if( null != retval )
    			break;
    	}
    	
    	return retval;
    }
    
    /**
     * Passes the location of a device that cannot be probed to the driver that handles
     * the given device type.
     * 
     * @param deviceType of type MetaDevice for searching for encapsulated device(s)
     * @param location of type BusLocation for searching for encapsulated device(s)
     */
    public void specifyDeviceLocation(MetaDevice deviceType, BusLocation location) {
    	
    	synchronized( this )
    	{
            // Ignored when no driver listed this device type at the time it was added.
            driverList.specifyDeviceLocation(deviceType, location);
    	}
    }
    
    public void removePreviouslySpecifiedDevice(Device device) {
    	
    	synchronized( this )
    	{
    		// Only devices found by the last probe can be matched; any other device is ignored.
    		driverList.removeSpecifiedDevice(device);
    	}
    }
    
    /**
     * Compares the currently installed driver services with the drivers loaded so far,
     * adding the new drivers and removing the ones that are gone.
     */
    public final void updateDriverList() {
    	
    	// The whole diff-and-apply runs under the lock, so no probe or query sees a partly updated
    	// list. Listener callbacks fired below also run while this monitor is held.
    	synchronized( this ) {
    		
	    	// Get the list of drivers that are currently installed and register the driver service
	        List<Driver> currentDrivers = findDriverServices();
	        
	        // Get the list of drivers that were previously loaded and registered the driver service
	        List<Driver> previousDrivers = getAllDrivers();
	    	
	    	//Get a list of driver objects that were installed and filter duplicate objects
	    	HashSet<Driver> current		= new HashSet<Driver>( currentDrivers );
	    	HashSet<Driver> previous	= new HashSet<Driver>( previousDrivers );
	    	// The set differences depend on Driver equals/hashCode. A driver instance that
	    	// compares equal to a loaded one counts as already loaded and is not added again.
	    	HashSet<Driver> added		= new HashSet<Driver>( current );
	    	
	    	//Drivers that are installed now but were not loaded before
	    	added.removeAll(previous);
	    	
	    	//Drivers that were loaded before but are no longer installed
	    	HashSet<Driver> removed = new HashSet<Driver>( previous );
	    	removed.removeAll(current);
	    	
	    	// Removals run before additions. A driver that is both gone and new in one pass cannot
	    	// happen, because the two sets are disjoint.
	    	removeDefunctDevices( removed );
	    	removeDrivers( removed );
			addDrivers( added );
    	}
    }
    
    /**
     * Method will get all the drivers that were added and return them as a list
     * 
     * @return list will be of type List<Driver> containing all driver(s) found 
     */
    public List<Driver> getAllDrivers() {
    	
    	List<Driver>	retval			= null; 
    	
    	synchronized( this ) {
    		retval = driverList.getAllDrivers();
    	}
    	return retval;
    }
    
    public void addListener(DriverManagerListener listener) {
    	
        // Not guarded by this monitor; the Vector synchronizes each call on its own.
        listeners.add(listener);
    }
    
    public void removeListener(DriverManagerListener listener) {
    	
        listeners.remove(listener);
    }
    
    public void removeFailedDevice(Device dev) {
    	
    	// Taken under the lock. Precondition: dev must be among the devices from the last
    	// probe, otherwise entry is null and the next call throws NullPointerException.
    	synchronized( this ) {
    		DriverEntry entry = driverList.getDriverEntry(dev);
    	
			// Let the driver that knows the device drop it.
			entry.removeDevice(dev);
    	}
    }
    
    /**
     * Method to find the drivers that are currently installed, using the default lookup.
     * 
     * @return retval will be of type List<Driver> containing the drivers currently installed in the system
     */
    private List<Driver> findDriverServices() {
    	
    	// Find the installed device driver services
    	//Iterate thru those services and create a list of the current drivers
		final Lookup.Template<Driver>	template	= new Lookup.Template<Driver>(Driver.class);
		// Default NetBeans Lookup: every registered Driver service present right now.
		final Lookup.Result<Driver>	result		= Lookup.getDefault().lookup(template);
		final Collection<? extends Driver> instances	= result.allInstances();
		Iterator<? extends Driver>	iter		= instances.iterator();
		
		final Vector<Driver>	retval		= new Vector<Driver>();
		
		while( iter.hasNext() ) {
			final Driver driver = iter.next(); 
			retval.add(driver);
		}
		
        return retval;
    }
    
    /**
     * Does nothing for the drivers that are gone.
     * 
     * @param dead will be of type Collection containing the drivers that were removed
     */
    private void removeDefunctDevices(Collection<Driver> dead) {
    }
    
    private void removeDrivers(Collection<Driver> removed) {
    	
    	Iterator<Driver> iter = removed.iterator();
    	
    	while( iter.hasNext() ) {
    		driverList.removeDriver( iter.next() );
    	}
    	
    	fireDriverRemovedEvents( removed );
    }
    
    private void addDrivers(Collection<Driver> added) {
    	
    	Iterator<Driver> iter = added.iterator();
    	
    	while( iter.hasNext() ) {
    		driverList.addDriver( iter.next() );
    	}
    	
    	fireDriverAddedEvents( added );
    }
    
    /**
     * Each listener gets one driverAdded call per driver, drivers in set iteration order. When
     * called from updateDriverList this runs with the manager's monitor held.
     */
    private void fireDriverAddedEvents(Collection<Driver> driversAdded) {
    	
    	Iterator<Driver>	driverIter		= driversAdded.iterator();
    	
    	//For every added driver notify all the listeners
    	while( driverIter.hasNext() ) {
    		Driver d = driverIter.next();
    		Iterator<DriverManagerListener> 	listenerIter	= new Vector<DriverManagerListener>( listeners ).iterator(); 
    		while( listenerIter.hasNext() ) {
    			listenerIter.next().driverAdded( d );
    		}
    	}
    }
    
    private void fireDriverRemovedEvents(Collection<Driver> driversRemoved) {
    	
    	Iterator<Driver>	driverIter		= driversRemoved.iterator();
    	
    	//For every removed driver notify all the listeners
    	while( driverIter.hasNext() ) {
    		Driver d = driverIter.next();
    		Iterator<DriverManagerListener> listenerIter	= new Vector<DriverManagerListener>( listeners ).iterator(); 
    		while( listenerIter.hasNext() ) {
    			listenerIter.next().driverRemoved( d );
    		}
    	}
    }
    
	/**
	 * Inner, not static: every method here relies on the caller holding the DriverManager monitor
	 * for consistency.
	 */
	private class DriverList {
		
		//DriverList has an encapsulated Driver DriverEntry
		private Vector<DriverEntry>	entries = new Vector<DriverEntry>();
		
		//Constructor that doesn't have any parameters
		public DriverList() { }
		
		private DriverEntry getDriverEntry(Driver d) {
			
			Iterator<DriverEntry> iter = entries.iterator();
			
			while( iter.hasNext() ) {
				final DriverEntry entry = iter.next(); 
				if( entry.getDriver().equals(d) ) {
					return entry;
				}
			}
			
			return null;
		}

		/**
		 * Matches against the type list each entry captured when its driver was added.
		 */
		private DriverEntry getDriverEntry(MetaDevice dev) {
			
			Iterator<DriverEntry> iter = entries.iterator();
			
			while( iter.hasNext() ) {
				final DriverEntry entry = iter.next(); 
				if( entry.hasSpecifiableDevice(dev) ) {
					return entry;
				}
			}
			
			return null;
		}

		/**
		 * Matches only devices from the entry's most recent probe.
		 */
		private DriverEntry getDriverEntry(Device dev) {
			Iterator<DriverEntry> iter = entries.iterator();
			
			while( iter.hasNext() ) {
				final DriverEntry entry = iter.next(); 
				if( entry.hasKnownDevice(dev) ) {
					return entry;
				}
			}
			
			return null;
		}

		public void probe() {
			
			//Probe every driver in the driver entry to see if it has any known devices to return
			Iterator<DriverEntry> iter = entries.iterator();
			
			while( iter.hasNext() ) {
				iter.next().probe();
			}
		}

		/**
		 * Returns a list of all the known devices across all the drivers
		 * 
		 * @return retval will be of type List<Device> containing all known devices
		 */
		public List<Device> getKnownDevices() {
			
			// A fresh Vector, so callers never get an entry's internal list.
			Vector<Device>	retval		= new Vector<Device>();
			
			Iterator<DriverEntry> iter = entries.iterator();
			
			while( iter.hasNext() ) {
				retval.addAll( iter.next().getKnownDevices() );
			}
			
			return retval;
		}

		/**
		 * Returns a list of all specifiable devices across all the drivers
		 * 
		 * @return retval will be of type List<MetaDevice> containing all specifiable devices that can be found by a BusLocation
		 */
		public List<MetaDevice> getSpecifiableDevices() {
			
			Vector<MetaDevice>	retval		= new Vector<MetaDevice>();
			
			Iterator<DriverEntry> iter = entries.iterator();
			
			while( iter.hasNext() ) {
				retval.addAll( iter.next().getSpecifiableDevices() );
			}
			
			return retval;
		}

		/**
		 * Return a list of drivers from this driver list
		 * 
		 * @return retval will be of type List<Driver> containing all drivers in the driver list
		 */
		public List<Driver> getAllDrivers() {
			
			Vector<Driver>	retval		= new Vector<Driver>();
			
			Iterator<DriverEntry> iter = entries.iterator();
			
			//Add all the specified drivers in the list to retval
			while( iter.hasNext() ) {
				retval.add( iter.next().getDriver() );
			}
			
			return retval;
		}

		/**
		 * Adds a new driver entry to the driver entry list
		 * 
		 * @param d driver object to add to the driver entry list
		 */
		public void addDriver(Driver d) {
			
			// A new entry starts with no known devices until the next probe.
			DriverEntry entry = new DriverEntry( d );
			
			entries.add( entry );
		}

		public boolean hasDriver(Driver d) {
			
			boolean retval	= false;
			
			DriverEntry entry = getDriverEntry( d );
			if( null == entry ) {
				retval = false;
			}
			else {
				retval = true;
			}
			
			return retval;
		}
		
		public void removeDriver(Driver d) {
			
			Iterator<DriverEntry> iter = entries.iterator();
			
			while( iter.hasNext() ) {
				DriverEntry entry = iter.next();
				// Removes every entry whose driver equals d. iter.remove keeps the iteration valid
				// while removing.
				if( entry.getDriver().equals(d) ) {
										
					// Remove the entry from the referenced list.
					iter.remove();
				}
			}
		}
		
		public Driver getDriverForDevice(MetaDevice dev) {
			
			Driver			retval		= null;
			
			DriverEntry entry = getDriverEntry( dev );
			if( null != entry ) {
				retval = entry.getDriver();
			}
			
			return retval;
		}
		
		/**
		 * Forwards the device location to the driver that can specify the given device type
		 * 
		 * @param deviceType of type MetaDevice
		 * @param location of type BusLocation
		 */
		public void specifyDeviceLocation(MetaDevice deviceType, BusLocation location) {
			
			DriverEntry entry = getDriverEntry( deviceType );
			
			if( null == entry ) {
				return;
			}
			else {	
				// The location is passed straight to the driver. This class records nothing, and
				// the device only appears after a later probe.
				entry.getDriver().specifyDeviceLocation(deviceType, location);
			}
		}

		public void removeSpecifiedDevice(Device dev) {
			
			final DriverEntry entry = getDriverEntry( dev );
			
			if( null != entry ) {
				final Driver drvr = entry.getDriver();
				
				drvr.removePreviouslySpecifiedDevice( dev );
			}
		}
    }  
    
	private class DriverEntry {
		
		private Driver driver;
		private Vector<Device> knownDevices = new Vector<Device>();
		private Vector<MetaDevice> specifiableDevices = new Vector<MetaDevice>();
		private Vector<MetaDevice> projectDevices = new Vector<MetaDevice>();
				
		public DriverEntry(Driver drv) {
			driver = drv;
			
			// Snapshot taken once, when the driver is added. Types the driver reports later are
			// not seen until it is removed and added again.
			specifiableDevices.addAll( drv.getTypesRequiringDeviceLocation() );
		}
		
		public final void probe() {
			
			// Replaces the list wholesale, so devices no longer reported drop out on each probe.
			knownDevices.removeAllElements();
			knownDevices.addAll( driver.getAvailableDevices() );
		}
		
		public Driver getDriver() {
			return driver;
		}
		
		public boolean hasKnownDevice(Device dev) {
			return knownDevices.contains(dev);
		}
		
		public boolean hasSpecifiableDevice(MetaDevice dev) {
			return specifiableDevices.contains(dev);
		}
		
		public List<Device> getKnownDevices() {
			// The live internal list; the only caller shown copies it with addAll.
			return knownDevices;
		}
		
		public List<MetaDevice> getSpecifiableDevices() {
			return specifiableDevices;
		}
		
		public void removeDevice(Device dev) {
						
			driver.removeFailedDevice(dev);
		}
	}
    
    private final DriverList driverList = new DriverList();
	
    private Vector<DriverManagerListener>	listeners		= new Vector<DriverManagerListener>();

}
