/*
 * Implements the light-source side of an SnRI spectrometer as a single laser. Every call that
 * takes a module and source index first checks them against the counts the subclass reports. It
 * then either answers a fixed value or talks to the device through a TransferHelper the bus picks
 * from the exchange's hints. Enable state, and in the Counts subclass intensity counts, are cached
 * after each set and each read that carries the value, so a status reply lacking the value falls
 * back to the last known one. Storing defaults is not supported.
 */
package com.ralvadex.omnidriver.vendors.ooi.protocols.snri.impls;

import com.ralvadex.omnidriver.common.baseclasses.ProtocolHelperImpl;
import com.ralvadex.omnidriver.common.exceptions.ProtocolBusMismatchException;
import com.ralvadex.omnidriver.common.exceptions.ProtocolException;
import com.ralvadex.omnidriver.common.interfaces.Bus;
import com.ralvadex.omnidriver.common.interfaces.Protocol;
import com.ralvadex.omnidriver.common.interfaces.TransferHelper;
import com.ralvadex.omnidriver.vendors.ooi.protocols.interfaces.LightSourceProtocolInterface;
import com.ralvadex.omnidriver.vendors.ooi.protocols.snri.exchanges.LaserEnableCommand;
import com.ralvadex.omnidriver.vendors.ooi.protocols.snri.exchanges.LaserPowerCountsCommand;
import com.ralvadex.omnidriver.vendors.ooi.protocols.snri.exchanges.LaserStatusQuery;
import com.ralvadex.omnidriver.vendors.ooi.protocols.snri.exchanges.ShutterWheelPositionCommand;

public abstract class SnRILightSourceProtocolBase extends ProtocolHelperImpl implements LightSourceProtocolInterface {
    
    /**
     * Creates a new instance of SnRILightSourceProtocolBase
     */
    public SnRILightSourceProtocolBase(Protocol protocol) {
        super(protocol);
    }
    
    /**
     * Subclasses define the valid ranges: moduleIndex must lie in [0, getModuleCount()) and
     * lightSourceIndex in [0, getLightSourceCount(moduleIndex)). With one module holding one
     * source, only the pair (0, 0) passes.
     */
    protected abstract int getModuleCount();
    protected abstract int getLightSourceCount(int moduleIndex);

    /**
     * Answers true for any valid index pair; invalid indexes throw ProtocolException rather than
     * returning false.
     */
    public boolean hasLightSourceEnable(Bus bus, int moduleIndex, int lightSourceIndex)
    throws ProtocolException {
        if ( moduleIndex < 0 || moduleIndex >= this.getModuleCount() ) {
            throw new ProtocolException("Invalid module index: " + moduleIndex);
        }
        if ( lightSourceIndex < 0 || lightSourceIndex >= this.getLightSourceCount(moduleIndex) ) {
            throw new ProtocolException("Invalid light source index: " + lightSourceIndex);
        }
        
        return true;
    }
    /**
     * Queries laser status on every call, not only when the cache is empty. The device reports one
     * laser flag, so the index pair is only validated and does not select which state is read. A
     * missing helper or a failed transfer throws before the cache is touched.
     */
    public boolean isLightSourceEnabled(Bus bus, int moduleIndex, int lightSourceIndex)
    throws ProtocolException {
        if ( moduleIndex < 0 || moduleIndex >= this.getModuleCount() ) {
            throw new ProtocolException("Invalid module index: " + moduleIndex);
        }
        if ( lightSourceIndex < 0 || lightSourceIndex >= this.getLightSourceCount(moduleIndex) ) {
            throw new ProtocolException("Invalid light source index: " + lightSourceIndex);
        }
        
        //  Request light source enable from device.
        LaserStatusQuery query = new LaserStatusQuery();
        TransferHelper helper = bus.getHelper(query.getHints());
        if (null == helper)
            throw new ProtocolBusMismatchException("Failed to find a helper to bridge given protocol and bus.");
        query.transfer(helper);
        
        //  Attempt to obtain requested light source enable from result.
        Boolean retval = query.isLaserEnabled();
        if ( null != retval ) {
            lastLaserEnable = retval;
        } 
        
        //  If not available, return last light source enable set on device.
        return lastLaserEnable;
    }
    
    /**
     * Like hasLightSourceEnable, this returns true for every valid pair without asking the device.
     */
    public boolean hasVariableIntensity(Bus bus, int moduleIndex, int lightSourceIndex)
    throws ProtocolException {
        if ( moduleIndex < 0 || moduleIndex >= this.getModuleCount() ) {
            throw new ProtocolException("Invalid module index: " + moduleIndex);
        }
        if ( lightSourceIndex < 0 || lightSourceIndex >= this.getLightSourceCount(moduleIndex) ) {
            throw new ProtocolException("Invalid light source index: " + lightSourceIndex);
        }
        
        return true;
    }
    
    /**
     * Returns the fixed text "Laser" for every valid pair; nothing is read from the device.
     */
    public String getLightSourceDescription(Bus bus, int moduleIndex, int lightSourceIndex)
    throws ProtocolException {
        if ( moduleIndex < 0 || moduleIndex >= this.getModuleCount() ) {
            throw new ProtocolException("Invalid module index: " + moduleIndex);
        }
        if ( lightSourceIndex < 0 || lightSourceIndex >= this.getLightSourceCount(moduleIndex) ) {
            throw new ProtocolException("Invalid light source index: " + lightSourceIndex);
        }
        
        return "Laser";
    }
    
    /**
     * The cache is updated only after the send returns. If sending throws, lastLaserEnable keeps
     * its old value, so a later status read without a flag still reports the previous state.
     */
    public void setLightSourceEnable(Bus bus, int moduleIndex, int lightSourceIndex, boolean enable)
    throws ProtocolException {
        if ( moduleIndex < 0 || moduleIndex >= this.getModuleCount() ) {
            throw new ProtocolException("Invalid module index: " + moduleIndex);
        }
        if ( lightSourceIndex < 0 || lightSourceIndex >= this.getLightSourceCount(moduleIndex) ) {
            throw new ProtocolException("Invalid light source index: " + lightSourceIndex);
        }
        
        LaserEnableCommand command = new LaserEnableCommand();
        TransferHelper helper = bus.getHelper(command.getHints());
        if (null == helper)
            throw new ProtocolBusMismatchException("Failed to find a helper to bridge given protocol and bus.");
        command.setLaserEnable(enable);
        command.sendCommandToDevice(helper);
        //  Record new enable in historical context for future queries.
        lastLaserEnable = enable;
    }
    /**
     * Sends the shutter wheel's shutdown position command; it checks no indexes and updates no
     * cached state.
     */
    private void shutdownWheel(Bus bus) throws ProtocolException {
        ShutterWheelPositionCommand command = new ShutterWheelPositionCommand();
        TransferHelper helper = bus.getHelper(command.getHints());
        if (null == helper)
            throw new ProtocolBusMismatchException("Failed to find a helper to bridge given protocol and bus.");
        command.shutdownWheel();
        command.sendCommandToDevice(helper);

    }
    
    public boolean hasConfigurableDefaultSettings(Bus bus, int moduleIndex)
    throws ProtocolException {
        
        //  Default settings are not supported.
        return false;
    }
    public void storeCurrentSettingsAsDefault(Bus bus, int moduleIndex)
    throws ProtocolException {
         
        //  Do not bother verifying arguments.
        //  This protocol does not even support storing default settings.
          
        throw new ProtocolException("Protocol does not support storing defaults.");
    }
    
    //---------------------------------------------------------------------------
    // Instance variables
    //---------------------------------------------------------------------------
    protected boolean lastLaserEnable = false;
    
    
    //=================================================================================
    //  LightSourceCounts Nested class.
    //=================================================================================
    public abstract static class Counts extends SnRILightSourceProtocolBase
    implements LightSourceProtocolInterface.Counts {
        
        /**
         * Creates a new instance of Counts
         */
        public Counts(Protocol protocol) {
            // Passes the protocol up unchanged. lastCounts starts at 0, so getIntensityCounts
            // returns 0 if nothing was set and the first status reply carries no count.
            super(protocol);
        }
        
        
        /**
         * Re-queries the device on every call. A count in the reply replaces lastCounts; otherwise
         * the cached value is returned. The index pair only gates the call and is not sent with
         * the query.
         */
        public int getIntensityCounts(Bus bus, int moduleIndex, int lightSourceIndex)
        throws ProtocolException {
            if ( moduleIndex < 0 || moduleIndex >= this.getModuleCount() ) {
                throw new ProtocolException("Invalid module index: " + moduleIndex);
            }
            if ( lightSourceIndex < 0 || lightSourceIndex >= this.getLightSourceCount(moduleIndex) ) {
                throw new ProtocolException("Invalid light source index: " + lightSourceIndex);
            }
            
            //  Request light source status from device.
            LaserStatusQuery query = new LaserStatusQuery();
            TransferHelper helper = bus.getHelper(query.getHints());
            if (null == helper)
                throw new ProtocolBusMismatchException("Failed to find a helper to bridge given protocol and bus.");
            query.transfer(helper);
            
            //  Attempt to obtain requested counts setting from result.
            Integer counts = query.getLaserIntensityCounts();
            if ( null != counts ) {
                lastCounts = counts;
            }
            
            //  If not available, return last counts set on device.
            return lastCounts;
        }
        /**
         * The counts go to the device as given; the minimum and maximum a subclass reports are not
         * applied here. The value is cached only after the send returns.
         */
        public void setIntensityCounts(Bus bus, int moduleIndex, int lightSourceIndex, int counts)
        throws ProtocolException {
            if ( moduleIndex < 0 || moduleIndex >= this.getModuleCount() ) {
                throw new ProtocolException("Invalid module index: " + moduleIndex);
            }
            if ( lightSourceIndex < 0 || lightSourceIndex >= this.getLightSourceCount(moduleIndex) ) {
                throw new ProtocolException("Invalid light source index: " + lightSourceIndex);
            }
            
            LaserPowerCountsCommand command = new LaserPowerCountsCommand();
            TransferHelper helper = bus.getHelper(command.getHints());
            if (null == helper)
                throw new ProtocolBusMismatchException("Failed to find a helper to bridge given protocol and bus.");
            
            command.setLaserPowerCounts(counts);
            command.sendCommandToDevice(helper);
            //  Record new counts in historical context for future queries.
            lastCounts = counts;
        }
        
        //  Instance variables
        private int lastCounts;
    }
}
