package com.ralvadex.omnidriver.vendors.ooi.features.filter;

import com.ralvadex.omnidriver.api.adapters.DeviceInterfaceHelper;
import com.ralvadex.omnidriver.api.adapters.OOILaserPowerFeatureAdapter;
import com.ralvadex.omnidriver.api.constants.families.FeatureFamilies;
import com.ralvadex.omnidriver.api.constants.families.FeatureFamily;
import com.ralvadex.omnidriver.api.constants.families.ProtocolFamilies;
import com.ralvadex.omnidriver.api.features.FeatureInterface;
import com.ralvadex.omnidriver.common.exceptions.FeatureException;
import com.ralvadex.omnidriver.common.exceptions.FeatureProtocolNotFoundException;
import com.ralvadex.omnidriver.common.exceptions.ProtocolException;
import com.ralvadex.omnidriver.common.interfaces.Bus;
import com.ralvadex.omnidriver.common.interfaces.Module;
import com.ralvadex.omnidriver.common.interfaces.Protocol;
import com.ralvadex.omnidriver.common.interfaces.ProtocolHelper;
import com.ralvadex.omnidriver.vendors.ooi.protocols.interfaces.VariableFilterProtocolInterface;
import com.ralvadex.omnidriver.vendors.ooi.protocols.snri.impls.SnRILightSourceProtocol_IDRamanMini;
import com.ralvadex.ooiutils.readers.BundleReader;

/** <P>
 * Handles the commanding of the Raman modules' filter stepper.  Specifically the filter stepper specific 
 * parameters are used such as number of filters and step index range.
 */ 

public class VariableFilterFeatureImpl_IDRaman extends VariableFilterFeatureImpl {
    
    /*********************************************************************************************************
     *  Constructors
     *********************************************************************************************************/

    public VariableFilterFeatureImpl_IDRaman(   Module moduleDescriptor, 
                                                        Object synchObject, 
                                                        ProtocolHelper[] protocolHelpers) 
    {
        // The superclass sizes lastSetpoints from NUMBER_OF_FILTERS. Index 0 below exists only
        // while that constant is at least 1.
        super(moduleDescriptor, synchObject, protocolHelpers, NUMBER_OF_FILTERS);
        // This makes the starting position explicit. With DEFAULT_SETPOINT at 0 it matches the
        // array default, but changing the constant changes what getFilterPosition reports before
        // any set.
        lastSetpoints[0] = DEFAULT_SETPOINT;
    }


    /*********************************************************************************************************
     *  Public Class Methods
     *********************************************************************************************************/

    /**
     * Enables the light source over the SnRI protocol, then runs the super class's initialize.
     */
    public boolean initialize(Protocol protocol, Bus bus) {
        // create the protocol interface object required for this feature
        SnRILightSourceProtocol_IDRamanMini lightSourceProtocol = null;
        // Only the SnRI protocol family gets a light source protocol. Any other family leaves it
        // null and initialize returns false without touching the device.
        if (protocol.getProtocolFamily().equals(ProtocolFamilies.SNRI_PROTOCOL)) {
            // create the protocol implementation
            lightSourceProtocol = new SnRILightSourceProtocol_IDRamanMini();
        }
        if (null != lightSourceProtocol) {
            try {
                // The light source is enabled before the superclass initializes. If enabling
                // throws, super.initialize is never run and false is returned.
                lightSourceProtocol.setLightSourceEnable(bus, 0, 0, true);
                // also call the super class's initialize
                return super.initialize(protocol, bus);
            } catch (ProtocolException pe){
                // The ProtocolException is swallowed, and callers see only false.
                return false;
            }
        } else {
            return false;
        }
    }


    /**
     * Disables the light source over the SnRI protocol, then runs the super class's finalize.
     */
    public boolean finalize(Protocol protocol, Bus bus) {
        SnRILightSourceProtocol_IDRamanMini lightSourceProtocol = null;
        // The protocol family check mirrors initialize. A non-SnRI protocol returns false and
        // skips super.finalize.
        if (protocol.getProtocolFamily().equals(ProtocolFamilies.SNRI_PROTOCOL)) {
            // create the protocol implementation
            lightSourceProtocol = new SnRILightSourceProtocol_IDRamanMini();
        }
        if (null != lightSourceProtocol) {
            // The light source is disabled before super.finalize. If disabling throws,
            // super.finalize is skipped.
            try {
                // this will turn off power to the laser
                lightSourceProtocol.setLightSourceEnable(bus, 0, 0, false);
                // also call the super class's finalize
                return super.finalize(protocol, bus);
            } catch (ProtocolException pe){
                return false;
            }
        } else {
            return false;
        }
    }


    /*********************************************************************************************************
     *  Public Class Methods <VariableFilterFeature interface>
     *********************************************************************************************************/

    /**
     * Returns the minimum number of steps allowed for the filter stepper step index.
     */
    public int getMinimumFilterPosition(Protocol protocol, Bus bus, int filterIndex) throws FeatureException {
        // The range is the same for every valid filter. The index is still checked so that bad
        // indices fail the same way as in set and get.
        if (filterIndex < 0 || filterIndex >= getNumberOfFilters()) {
            throw new FeatureException("Invalid filter index: " + filterIndex);
        }
        // Valid positions are MINIMUM_SETPOINT..MAXIMUM_SETPOINT inclusive, which is 0..18, or 19
        // positions.
        return MINIMUM_SETPOINT;
    }


    /**
     * Returns the maximum number of steps allowed for the stepper step index. 
     */
    public int getMaximumFilterPosition(Protocol protocol, Bus bus, int filterIndex) throws FeatureException {
        if (filterIndex < 0 || filterIndex >= getNumberOfFilters()) {
            throw new FeatureException("Invalid filter index: " + filterIndex);
        }
        return MAXIMUM_SETPOINT;
    }


    /**
     * Every valid filter index has position markers.
     */
    public boolean hasPositionMarkers(Protocol protocol, Bus bus, int filterIndex) {
        // An out-of-range index yields false instead of an exception, because this method declares
        // no FeatureException.
        if (filterIndex < 0 || filterIndex >= getNumberOfFilters()) {
            return false;
        } else {
            return true;
        }
    }


    /**
     * Asks the protocol for the marker of the given position of the given filter.
     */
    public String getPositionMarker(Protocol protocol, Bus bus, int filterIndex, int position) 
    throws FeatureException {
        // The lookup and the device query run under synchObject, so they cannot interleave with a
        // setFilterPosition on the same lock.
        synchronized(synchObject) {
            if (filterIndex < 0 || filterIndex >= getNumberOfFilters()) {
                throw new FeatureException("Invalid filter index: " + filterIndex);
            }
            VariableFilterProtocolInterface filterImpl = null;
            try {
                filterImpl = 
                    lookupProtocolImpl(protocol,
                                                                        VariableFilterProtocolInterface.class);
            } catch (FeatureProtocolNotFoundException fpnfe) {
                // The caught exception is replaced by a new one with a fixed message and no cause.
                throw new FeatureProtocolNotFoundException("Could not find matching protocol implementation to " +
                                                           "control filter");
            }
            try {
                // Position is passed through unchecked. Its valid range is whatever the protocol
                // implementation accepts.
                return filterImpl.getPositionMarker(bus, filterIndex, position);
            } catch (ProtocolException pe){
                throw new FeatureException("Caught protocol exception: " + pe.getLocalizedMessage());
            }
        }
    }


    public boolean getPowerStage(Protocol protocol, Bus bus) throws FeatureException {
        throw new UnsupportedOperationException("Not supported yet.");
    }


    /*********************************************************************************************************
     *  Public Class Methods <Feature interface>
     *********************************************************************************************************/

    /**
     *@return    The featureFamily value
     */
    public FeatureFamily getFeatureFamily() {
        // The family, the description key at 309 and the adapter at 317 all refer to laser power
        // entries. Changing one without the others makes them disagree.
        return FeatureFamilies.OOI_LASER_POWER_FEATURE;
    }


    public String getFeatureDescription() {
        String description = null;
        synchronized (synchObject) {
            // The message is looked up in the resource bundle tied to this class under the given
            // key.
            description = BundleReader.getMessage(VariableFilterFeatureImpl_IDRaman.class,
                    "TXT_LaserPowerFeatureDescription");
        }
        return description;
    }


    public FeatureInterface getFeatureInterface(Protocol protocol, Bus bus, DeviceInterfaceHelper adapterHelper) {
        return new OOILaserPowerFeatureAdapter(this, protocol, bus, adapterHelper);
    }


    /*********************************************************************************************************
     *  Protected Fields
     *********************************************************************************************************/

    // Class attributes
    protected static final int NUMBER_OF_FILTERS = 1;
    protected static final int MINIMUM_SETPOINT = 0;
    protected static final int MAXIMUM_SETPOINT = 18;
    protected static final int DEFAULT_SETPOINT = 0;

}
