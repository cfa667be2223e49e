/*
 * Switches a laser raster on or off for each interface, using the protocol implementation that
 * matches the caller's protocol. It also remembers the last value written, so reads never touch
 * the device. setRasterEnable holds synchObject while it finds the LaserRasterProtocolInterface,
 * sends the value, and records it. getRasterEnable reads that record under the same lock.
 * getFeatureInterface wraps the feature in an adapter. finalize switches raster off on interface
 * 0.
 */
package com.ralvadex.omnidriver.vendors.ooi.features.raster;

import com.ralvadex.omnidriver.api.adapters.DeviceInterfaceHelper;
import com.ralvadex.omnidriver.api.adapters.OOILaserRasterFeatureAdapter;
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
import com.ralvadex.omnidriver.vendors.ooi.protocols.interfaces.LaserRasterProtocolInterface;
import com.ralvadex.ooiutils.readers.BundleReader;

import java.util.HashMap;
import java.util.Map;
import java.util.logging.Level;
import java.util.logging.Logger;

public class LaserRasterFeatureImpl
	extends FeatureImpl
	implements LaserRasterFeature
{
	//////////////////////
	// PUBLIC CONSTRUCT //
	//////////////////////

	public LaserRasterFeatureImpl (
    Module moduleDescriptor, 
    Object synch,
    ProtocolHelper[] protocolHelpers)
  {
    // The module descriptor, the shared lock object and the candidate protocol helpers are all
    // handled by FeatureImpl; this class adds no state to construction.
    super (moduleDescriptor, synch, protocolHelpers);
  }
  
	
  ////////////////////
  // PUBLIC METHODS //
  ////////////////////

	/**
	 * Returns the feature family of this feature
	 */
  @Override
	public FeatureFamily getFeatureFamily (
		) 
	{
    // The family is a fixed constant and reads no instance state, so unlike the other accessors it
    // takes no lock.
    return FeatureFamilies.OOI_RASTER_POWER_FEATURE;

	}
	
    /**
     * Returns a description of this feature
     */
  @Override
    public String getFeatureDescription() 
  {
    synchronized (synchObject) {
        // The text comes from the resource bundle tied to this class, so changing the wording
        // means editing the bundle, not this code.
        return BundleReader.getMessage(LaserRasterFeatureImpl.class, "TXT_OrbitalRasterFeatureDescription");
    }
  }

	//////////////////////////////////////////////////////////////
  //												//
  //				Feature declarations			//
  //												//
  //////////////////////////////////////////////////////////////
 
    /**
     * Returns true if raster is enabled
     */  
  @Override
    public boolean getRasterEnable(int intfIndex)
        throws FeatureException 
    {
        
    	// The device is not queried. This returns the flag last stored by setRasterEnable for
    	// this interface, and false until the first successful write to it.
    	synchronized (synchObject) {
            // The map is keyed by interface index and boxed, so an index that was never written
            // comes back as null.
            Boolean enabled = rasterEnableByIntf.get(intfIndex);
            return enabled != null && enabled.booleanValue();
    	}      
    }

    /**
     * Set raster power on or off
     *
     */                              
  @Override
    public void setRasterEnable(Protocol protocol, Bus bus, int intfIndex, boolean rasterEnable) 
        throws FeatureException
    {
            // The lookup, the device write and the cache update all run under one lock, so a
            // concurrent getRasterEnable never sees a value that has not yet been sent.
            LaserRasterProtocolInterface setOrbitRasterEnaProtocolImpl = null;

            synchronized (synchObject) {
                // Get the correct protocol interface
                try
                {
                setOrbitRasterEnaProtocolImpl = lookupProtocolImpl (
                    protocol,
                    LaserRasterProtocolInterface.class);
                }
                catch(FeatureProtocolNotFoundException fpnfe)
                {
                    // The original lookup exception is replaced by a new one of the same type that
                    // carries a raster-specific message.
                    throw new FeatureProtocolNotFoundException( 
                        "Could not find matching protocol " +
                        "implementation to control raster");
                }
			
                // set the raster enable
                try
                {
                    // moduleIndex is a protected field that starts at 0, so every call addresses
                    // module 0 unless a subclass assigns it.
                    setOrbitRasterEnaProtocolImpl.setRasterEnable(bus, this.moduleIndex, intfIndex, rasterEnable);
                }
                catch (ProtocolException ex )
                {
                    // Only the message text of the ProtocolException is carried into the
                    // FeatureException, and the method exits before the cache is touched.
                    throw new FeatureException("Caught protocol exception: " + ex.getMessage());
                }
        
                // Update internal variables
                this.orbitRasterEnable = rasterEnable;  
                // This runs only after the device write returned normally, so a failed write
                // leaves the remembered state as it was.
                rasterEnableByIntf.put(intfIndex, rasterEnable);
            }
    }

  @Override
    public FeatureInterface getFeatureInterface(Protocol protocolHelper, Bus bus,
      DeviceInterfaceHelper deviceInterface)
    {
        // A new adapter is built on every call, bound to this feature and to the given protocol,
        // bus and device interface.
        return new OOILaserRasterFeatureAdapter(this,protocolHelper,bus, deviceInterface);
    }
  
  @Override
  public boolean finalize(Protocol protocolHelper, Bus bus) {
      // Teardown sends false to interface 0 only. Any other index keeps its remembered state.
      try {
      setRasterEnable (protocolHelper, bus,
              0, false);
      } catch (FeatureException ex) {
      // A failed write is logged at SEVERE with the exception attached, and the method still
      // returns true.
      Logger.getLogger(LaserRasterFeatureImpl.class.getName()).log(Level.SEVERE, null, ex);
      }

      return true; // success
  }

	//////////////////////////////////////////////////////////////
  //												//
  //				Data Members					//
  //												//
  //////////////////////////////////////////////////////////////

    protected int moduleIndex = 0;

    protected boolean orbitRasterEnable=false;

    /**
     * Guarded by synchObject. An entry exists only for an interface that has had at least one
     * successful setRasterEnable.
     */
    private final Map<Integer, Boolean> rasterEnableByIntf = new HashMap<Integer, Boolean>();
}
