/*
 * Configures the SnRI laser protocol for a device with one module holding one laser, whose
 * intensity runs from 0 to 127 counts. The base classes do the device traffic and caching. This
 * class supplies only the index ranges, the count limits and an initial step that reports success.
 */
package com.ralvadex.omnidriver.vendors.ooi.protocols.snri.impls;

import com.ralvadex.omnidriver.common.exceptions.ProtocolException;
import com.ralvadex.omnidriver.common.interfaces.Bus;

public class SnRILightSourceProtocol_IDRamanMini extends SnRILightSourceProtocolBase.Counts {

    /**
     * Creates a new instance of SnRILightSourceProtocol_IDRamanMini
     */
    public SnRILightSourceProtocol_IDRamanMini() {
        super(new SnRIProtocol());
    }

    
    protected int getModuleCount() {
        return MODULE_COUNT;
    }
    /**
     * Gives 1 for module 0 and 0 for any other index. The base checks therefore reject every light
     * source index when the module is out of range, and accept only 0 otherwise.
     */
    protected int getLightSourceCount(int moduleIndex) {
        if ( moduleIndex < 0 || moduleIndex >= this.getModuleCount() ) {
            return 0;
        } else {
            return 1;
        }
    }

    /**
     * Returns a constant after the same index checks as the base class; for (0, 0) this gives 0
     * here and 127 from getIntensityMaximumCounts.
     */
    public int getIntensityMinimumCounts(Bus bus, int moduleIndex, int lightSourceIndex)
    throws ProtocolException {
        if ( moduleIndex < 0 || moduleIndex >= this.getModuleCount() ) {
            throw new ProtocolException("Invalid module index: " + moduleIndex);
        }
        if ( lightSourceIndex < 0 || lightSourceIndex >= this.getLightSourceCount(moduleIndex) ) {
            throw new ProtocolException("Invalid light source index: " + lightSourceIndex);
        }

        return INTENSITY_COUNTS_MINIMUM;
    }
    public int getIntensityMaximumCounts(Bus bus, int moduleIndex, int lightSourceIndex)
    throws ProtocolException {
        if ( moduleIndex < 0 || moduleIndex >= this.getModuleCount() ) {
            throw new ProtocolException("Invalid module index: " + moduleIndex);
        }
        if ( lightSourceIndex < 0 || lightSourceIndex >= this.getLightSourceCount(moduleIndex) ) {
            throw new ProtocolException("Invalid light source index: " + lightSourceIndex);
        }

        return INTENSITY_COUNTS_MAXIMUM;
    }

    /**
     * Sends nothing on the bus and returns true unconditionally.
     */
    public boolean initial(Bus bus) throws ProtocolException {
        return true;
    }


    //---------------------------------------------------------------------------
    // Class constants
    //---------------------------------------------------------------------------
    private static final int MODULE_COUNT               = 1;

    private static final int INTENSITY_COUNTS_MINIMUM   = 0;
    private static final int INTENSITY_COUNTS_MAXIMUM   = 127;

}
