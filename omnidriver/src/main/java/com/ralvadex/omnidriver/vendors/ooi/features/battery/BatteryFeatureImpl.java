/*
 * Answers battery queries by forwarding each one to the battery protocol implementation that
 * matches the protocol passed in. Every query repeats the same steps under the shared lock: find
 * the implementation, call it with the bus, and turn protocol errors into feature errors. Nothing
 * is cached between calls, so each query goes to the device again. Family, description and the
 * adapter follow the same pattern as the other feature classes.
 */
package com.ralvadex.omnidriver.vendors.ooi.features.battery;

import com.ralvadex.omnidriver.api.adapters.DeviceInterfaceHelper;
import com.ralvadex.omnidriver.api.adapters.OOIBatteryFeatureAdapter;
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
import com.ralvadex.omnidriver.vendors.ooi.protocols.interfaces.BatteryProtocolInterface;
import com.ralvadex.ooiutils.readers.BundleReader;

public class BatteryFeatureImpl extends FeatureImpl implements BatteryFeature {

    public BatteryFeatureImpl( Module moduleDescriptor, Object synchObject, ProtocolHelper[] protocolArray ) {
        super( moduleDescriptor, synchObject, protocolArray );
    }

    // Override methods
    @Override
    public FeatureFamily getFeatureFamily() {
        return FeatureFamilies.OOI_BATTERY_FEATURE;
    }

    @Override
    public String getFeatureDescription() {
        String description = "";
        synchronized (synchObject) {
            description = BundleReader.getMessage(BatteryFeatureImpl.class, "TXT_BatteryFeatureDescription");
        }
        return description;
    }

    /**
     * The protocol implementation is looked up again on each call, so one instance can serve
     * callers that use different protocols.
     */
    public boolean hasBattery(Protocol protocol, Bus bus) throws FeatureException {
        boolean result = false;
        synchronized (synchObject) {
            BatteryProtocolInterface bridge = null;
            try {
                bridge = lookupProtocolImpl( protocol, BatteryProtocolInterface.class );
            } catch (FeatureProtocolNotFoundException ex) {
                // A new exception is thrown in place of the caught one, so the original lookup
                // details are dropped.
                throw new FeatureProtocolNotFoundException( "Could not find matching protocol implementation for blue tooth feature" );
            }
            
            try {
                result = bridge.hasBattery(bus);
            } catch (ProtocolException ex) {
                // Only the protocol exception's message is carried over, not the exception itself,
                // so its stack trace is lost.
                throw new FeatureException("Caught protocol exception: " + ex.getMessage() );
            }
        }
        return result;
    }

    public int getChargeLevel(Protocol protocol, Bus bus) throws FeatureException {
        // The -1 start value is never returned, because every failure path throws. A successful
        // call returns whatever the protocol reports.
        int result = -1;
        synchronized (synchObject) {
            BatteryProtocolInterface bridge = null;
            try {
                bridge = lookupProtocolImpl( protocol, BatteryProtocolInterface.class );
            } catch (FeatureProtocolNotFoundException ex) {
                throw new FeatureProtocolNotFoundException( "Could not find matching protocol implementation for blue tooth feature" );
            }
            
            try {
                result = bridge.getChargeLevel(bus);
            } catch (ProtocolException ex) {
                throw new FeatureException("Caught protocol exception: " + ex.getMessage() );
            }
        }
        return result;
    }

    /**
     * Follows the same lookup, forward and wrap sequence as hasBattery.
     */
    public boolean isCharging(Protocol protocol, Bus bus) throws FeatureException {
        boolean result = false;
        synchronized (synchObject) {
            BatteryProtocolInterface bridge = null;
            try {
                bridge = lookupProtocolImpl( protocol, BatteryProtocolInterface.class );
            } catch (FeatureProtocolNotFoundException ex) {
                throw new FeatureProtocolNotFoundException( "Could not find matching protocol implementation for blue tooth feature" );
            }
            
            try {
                result = bridge.isCharging(bus);
            } catch (ProtocolException ex) {
                throw new FeatureException("Caught protocol exception: " + ex.getMessage() );
            }
        }
        return result;
    }
    
    public double getBatteryTemperature(Protocol protocol, Bus bus)throws FeatureException {
        double result = -1;
        synchronized(synchObject) {
            BatteryProtocolInterface bridge = null;
            try {
                bridge = lookupProtocolImpl(protocol, BatteryProtocolInterface.class );
            } catch (FeatureProtocolNotFoundException ex) {
                throw new FeatureProtocolNotFoundException( "Could not find matching protocol implementation for blue tooth feature");
            }
            
            try {
                // Forwards to the protocol's temperature query and returns its value unchanged.
                result = bridge.getTemperature(bus);
            } catch (ProtocolException ex) {
                throw new FeatureException("Caught protocol exception: " + ex.getMessage() );
            }
        }
        return result;
    }

    public FeatureInterface getFeatureInterface(Protocol protocol,
                                                Bus bus, DeviceInterfaceHelper deviceInterfaceHelper) {
        // A new adapter is built on each call and wraps this instance, so it uses the same shared
        // lock.
        return new OOIBatteryFeatureAdapter(this, protocol, bus, deviceInterfaceHelper);
    }

}
