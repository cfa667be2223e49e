/*
 * Drives the laser power switch of a device and keeps a cached copy of its state. setPowerEnable
 * finds the laser interlock protocol implementation for the given Protocol and sends the command
 * over the Bus. Only when that call succeeds does it record the new state in powerEnable.
 * getPowerEnable only reads that cached field and sends nothing to the device. All access is
 * serialized on the synchObject supplied at construction.
 */
package com.ralvadex.omnidriver.vendors.ooi.features.laser;

import com.ralvadex.omnidriver.api.adapters.DeviceInterfaceHelper;
import com.ralvadex.omnidriver.api.adapters.OOILaserToggleFeatureAdapter;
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
import com.ralvadex.omnidriver.vendors.ooi.protocols.interfaces.LaserInterlockProtocolInterface;
import com.ralvadex.ooiutils.readers.BundleReader;

public class LaserToggleFeatureImpl
extends FeatureImpl
implements LaserToggleFeature {
    
    /**
     * Last state successfully sent by setPowerEnable. It starts false, so until a set succeeds
     * getPowerEnable reports disabled whatever the hardware is doing.
     */
    protected boolean powerEnable;
    
    public LaserToggleFeatureImpl(Module moduleDescriptor,
                                  Object synchObject,
                                  ProtocolHelper[] protocolHelpers ) {
        
        super( moduleDescriptor, synchObject, protocolHelpers );
        
        powerEnable = false;
    }
    
    public FeatureFamily getFeatureFamily() {
        
        return FeatureFamilies.OOI_LASER_TOGGLE_FEATURE;
    }

    public String getFeatureDescription() {
        
        synchronized( synchObject ) {
            return BundleReader.getMessage(
                LaserToggleFeatureImpl.class,
                "TXT_LaserToggleFeatureDescription" );
        }
    }

    public boolean getPowerEnable(
        Protocol protocol, 
        Bus bus )
        throws FeatureException
    {
        // Returns the cached value rather than querying the device, so the protocol and bus
        // arguments are not used here.
        synchronized( synchObject ) {

            return powerEnable;
        }
    }
    
    public void setPowerEnable(
        Protocol protocol, 
        Bus bus,
        boolean enable )
    throws FeatureException 
    {
        synchronized( synchObject ) {
            
            LaserInterlockProtocolInterface protocolImpl = null;
            
            try {
                
                protocolImpl = 
                    lookupProtocolImpl(protocol,
                                       LaserInterlockProtocolInterface.class);
            } catch ( FeatureProtocolNotFoundException ex) {
                // A new exception with a fixed message replaces the one thrown by the lookup, so
                // the lookup's own message is not passed on.
                throw new FeatureProtocolNotFoundException(
                                           "Could not find matching " +
                                           "protocol implementation to " +
                                           "control raster" );
            }
            
            try {
                
                protocolImpl.enableLaserPower(bus, enable );
            } catch (ProtocolException ex) {
                
                // Only the protocol exception's message text is carried into the FeatureException.
                throw new FeatureException( "Caught protocol exception: " +
                                            ex.getMessage());
            }
            
            // Updated only after enableLaserPower returns normally, so a failed command leaves the
            // cached state as it was.
            this.powerEnable = enable;
        }
    }
    
    public FeatureInterface getFeatureInterface(Protocol protocol, 
                                                Bus bus,
                                                DeviceInterfaceHelper device ) {
        
        // A new adapter is built on each call, holding this feature together with the given
        // protocol, bus and device.
        return new OOILaserToggleFeatureAdapter( this, protocol, bus, device );       
    }
}
