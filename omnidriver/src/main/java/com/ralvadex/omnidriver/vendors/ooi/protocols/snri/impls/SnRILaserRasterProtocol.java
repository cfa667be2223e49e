/*
 * Implements laser raster control for a single orbital raster. Module and raster indices are only
 * checked to be non-negative and never address hardware. State is read with a RasterStatusQuery
 * and written with a RasterEnableCommand, each sent through a transfer helper that its hints pick
 * from the bus. lastRasterEnable holds the last known state, updated by every completed set and by
 * every status read that yields a value. Default settings cannot be configured, and storing them
 * throws.
 */
package com.ralvadex.omnidriver.vendors.ooi.protocols.snri.impls;

import com.ralvadex.omnidriver.common.baseclasses.ProtocolHelperImpl;
import com.ralvadex.omnidriver.common.exceptions.ProtocolBusMismatchException;
import com.ralvadex.omnidriver.common.exceptions.ProtocolException;
import com.ralvadex.omnidriver.common.interfaces.Bus;
import com.ralvadex.omnidriver.common.interfaces.TransferHelper;
import com.ralvadex.omnidriver.vendors.ooi.protocols.interfaces.LaserRasterProtocolInterface;
import com.ralvadex.omnidriver.vendors.ooi.protocols.snri.exchanges.RasterEnableCommand;
import com.ralvadex.omnidriver.vendors.ooi.protocols.snri.exchanges.RasterStatusQuery;

public class SnRILaserRasterProtocol extends ProtocolHelperImpl implements LaserRasterProtocolInterface {
    
    /**
     * Starts false, so a status read that yields null before any set or successful read reports
     * false.
     */
    protected boolean lastRasterEnable = false;

    public SnRILaserRasterProtocol() {
        super(new SnRIProtocol());

    }
    
    @Override
    public String getRasterDescription(Bus bus, int moduleIndex, int lightSourceIndex)
    throws ProtocolException {

        // Any pair of non-negative indices gets the same fixed description; a negative index
        // throws ProtocolException.
        if (moduleIndex < 0) {
            throw new ProtocolException("Invalid module index: " + moduleIndex);
        }
        
        if (lightSourceIndex < 0) {
            throw new ProtocolException("Invalid light source index: " + lightSourceIndex);
        }

        return "Orbital Raster";
    }
    
    
    /******************************************************
     * Default Settings
     * 
     */

    @Override
    public boolean hasConfigurableDefaultSettings(Bus bus, int moduleIndex)
    throws ProtocolException {
        // Returns false for every module, which matches storeCurrentSettingsAsDefault always
        // throwing.
        return false;
    }
    

    /******************************************************
     * Raster
     * 
     */

    @Override
    public boolean hasRasterEnable(Bus bus, int moduleIndex, int rasterIndex)
    throws ProtocolException {

        if (moduleIndex < 0) {
            throw new ProtocolException("Invalid module index: " + moduleIndex);
        }
        
        if (rasterIndex < 0) {
            throw new ProtocolException("Invalid light source index: " + rasterIndex);
        }

        // Every non-negative index pair is reported as having a raster enable control.
        return true;
    }
    

    @Override
    public boolean isRasterEnabled(Bus bus, int moduleIndex, int rasterIndex)
    throws ProtocolException {

        if (moduleIndex < 0) {
            throw new ProtocolException("Invalid module index: " + moduleIndex);
        }
        
        if (rasterIndex < 0) {
            throw new ProtocolException("Invalid light source index: " + rasterIndex);
        }


        RasterStatusQuery query = new RasterStatusQuery();

        TransferHelper helper = bus.getHelper(query.getHints());
        if (null == helper) {
            throw new ProtocolBusMismatchException("Failed to find a helper to bridge given protocol and bus.");
        }

        // The returned Data is not used; the raster state is read back from the query afterwards.
        query.transfer(helper);

        Boolean retval = query.isRasterEnabled();
        // A null means the reply gave no state, so the cached value is returned. For example,
        // after setRasterEnable(true), a reply without a state still yields true.
        if (null != retval) {
            lastRasterEnable = retval.booleanValue();
        }
        
        return lastRasterEnable;
    }
    

    @Override
    public void setRasterEnable(Bus bus, int moduleIndex, int rasterIndex, boolean enable)
    throws ProtocolException {

        if (moduleIndex < 0) {
            throw new ProtocolException("Invalid module index: " + moduleIndex);
        }
        
        if (rasterIndex < 0) {
            throw new ProtocolException("Invalid light source index: " + rasterIndex);
        }

        RasterEnableCommand command = new RasterEnableCommand();
        TransferHelper helper = bus.getHelper(command.getHints());
        if (null == helper) {
            throw new ProtocolBusMismatchException("Failed to find a helper to bridge given protocol and bus.");
        }
        // Set before sending so that the command carries the requested state.
        command.setRasterEnable(enable);
        command.sendCommandToDevice(helper);

        // Cached only after the send returns, so a send that throws leaves the previous value in
        // place.
        lastRasterEnable = enable;
    }

    @Override
    public void storeCurrentSettingsAsDefault(Bus bus, int moduleIndex)
    throws ProtocolException {
        // Thrown for every module index, since this protocol has no stored defaults.
        throw new ProtocolException("Protocol does not support storing defaults.");
    }
 
}
