package com.ralvadex.omnidriver.vendors.ooi.protocols.oceanbinary.impls;

import com.ralvadex.omnidriver.common.baseclasses.ProtocolHelperImpl;
import com.ralvadex.omnidriver.common.exceptions.ProtocolBusMismatchException;
import com.ralvadex.omnidriver.common.exceptions.ProtocolException;
import com.ralvadex.omnidriver.common.interfaces.Bus;
import com.ralvadex.omnidriver.common.interfaces.Protocol;
import com.ralvadex.omnidriver.common.interfaces.TransferHelper;
import com.ralvadex.omnidriver.vendors.ooi.protocols.interfaces.LightSourceProtocolInterface;
import com.ralvadex.omnidriver.vendors.ooi.protocols.oceanbinary.exchanges.LightSourceEnableCommand;
import com.ralvadex.omnidriver.vendors.ooi.protocols.oceanbinary.exchanges.LightSourceEnabledQuery;
import com.ralvadex.omnidriver.vendors.ooi.protocols.oceanbinary.exchanges.LightSourceIntensityCommand;
import com.ralvadex.omnidriver.vendors.ooi.protocols.oceanbinary.exchanges.LightSourceIntensityQuery;

/**
 * Shared argument checks and message exchange for light sources addressed by module and source
 * index. Subclasses define how many modules and sources exist, and every index check here is
 * bounded by those counts.
 */
public abstract class OBPLightSourceProtocolBase extends ProtocolHelperImpl
    implements LightSourceProtocolInterface
{
    
    public OBPLightSourceProtocolBase(Protocol protocol) {
        super(protocol);
    }
    
    /**
     * Valid module indices are 0 to count-1, so a count of 0 makes every call fail the index
     * check.
     */
    protected abstract int getModuleCount();
    /**
     * Only called after moduleIndex has passed the module check, so an implementation may assume
     * the module is valid.
     */
    protected abstract int getLightSourceCount(int moduleIndex);
    
    
    /* Is this light source currently enabled?
     * @param bus The bus which reads/writes messages from the external device
     * @param moduleIndex A zero-based index to the module of this source's device
     * @param lightSourceIndex A zero-based index to the light source within its module
     * @return true if the light source is enabled, otherwise false
     * @throw ProtocolException If the light source or module could not be found
     */
    public boolean isLightSourceEnabled(
        Bus bus, int moduleIndex, int lightSourceIndex) throws ProtocolException
    {
        /*
         * Check the arguments
         */
        if (moduleIndex < 0 || moduleIndex >= getModuleCount()) {
            throw new ProtocolException("Invalid module index: " + moduleIndex);
        }
        // The module is checked first because getLightSourceCount is given moduleIndex and should
        // only ever see a valid one.
        if (lightSourceIndex < 0 || lightSourceIndex >= getLightSourceCount(moduleIndex)) {
            throw new ProtocolException("Invalid light source index: " + lightSourceIndex);
        }
        /*
         * Create a message to ask the protocol object to execute.  Associate the message with
         * a transfer helper and ask the helper to talk to the message and send/receive messages.
         */
        LightSourceEnabledQuery msg = new LightSourceEnabledQuery(moduleIndex, lightSourceIndex);
        TransferHelper helper = null;
        // The message's hints select a helper that can carry it over this bus. A null helper means
        // this bus cannot carry the protocol.
        helper = bus.getHelper(msg.getHints());
        if (null == helper) {
            // Thrown before the query runs, so a bus mismatch never reaches the device.
            throw new ProtocolBusMismatchException(
                "Failed to find a helper to bridge given protocol and bus.");
        }
        return msg.queryEnable(helper);
    }
    
    
    /* Enable or disable a light source, if the device supports it
     * @param bus The bus which reads/writes messages from the external device
     * @param moduleIndex A zero-based index to the module of this source's device
     * @param lightSourceIndex A zero-based index to the light source within its module
     * @param enabled true to enable the light source, false to disable it
     * @throw ProtocolException If the light source or module could not be found
     */
    public void setLightSourceEnable(
        Bus bus, int moduleIndex, int lightSourceIndex, boolean enabled)
            throws ProtocolException
    {
        /*
         * Check the arguments
         */
        if (moduleIndex < 0 || moduleIndex >= getModuleCount()) {
            throw new ProtocolException("Invalid module index: " + moduleIndex);
        }
        if (lightSourceIndex < 0 || lightSourceIndex >= getLightSourceCount(moduleIndex)) {
            throw new ProtocolException("Invalid light source index: " + lightSourceIndex);
        }
        /*
         * Create a message to ask the protocol object to execute.  Associate the message with
         * a transfer helper and ask the helper to talk to the message and send/receive messages.
         */
        TransferHelper helper = null;
        LightSourceEnableCommand msg = new LightSourceEnableCommand();
        // The indices and the requested state are stored in the message before the helper lookup.
        // Nothing is sent until sendCommandToDevice.
        msg.setLightSourceEnable(moduleIndex, lightSourceIndex, enabled);
        helper = bus.getHelper(msg.getHints());
        if (null == helper) {
            throw new ProtocolBusMismatchException(
                "Failed to find a helper to bridge given protocol and bus.");
        }
        msg.sendCommandToDevice(helper);
    }
    
    
    
    
    /**
     * Adds reading and writing of a light source's intensity. The permitted range comes from
     * getIntensityMinimum and getIntensityMaximum of the concrete subclass.
     */
    public static abstract class NormalizedIntensity extends OBPLightSourceProtocolBase
        implements LightSourceProtocolInterface.NormalizedIntensity
    {
        
        public NormalizedIntensity(Protocol protocol) {
            super(protocol);
        }
        
        /* Get the intensity value of a light source
         * @param moduleIndex A zero-based index to the module of this source's device
         * @param lightSourceIndex A zero-based index to the light source within its module
         * @return A floating-point number between 0.0 and 1.0 inclusive
         * @throw ProtocolException If the light source could not be read
         */
        public double getIntensity(
                Bus bus, int moduleIndex, int lightSourceIndex)
                    throws ProtocolException
        {
            /*
             * Check the arguments
             */
            if (moduleIndex < 0 || moduleIndex >= getModuleCount()) {
                throw new ProtocolException("Invalid module index: " + moduleIndex);
            }
            if (lightSourceIndex < 0 || lightSourceIndex >= getLightSourceCount(moduleIndex)) {
                throw new ProtocolException("Invalid light source index: " + lightSourceIndex);
            }
            /*
             * Create a message to ask the protocol object to execute.  Associate the message with
             * a transfer helper and ask the helper to talk to the message and send/receive messages.
             */
            LightSourceIntensityQuery msg =
                new LightSourceIntensityQuery(moduleIndex, lightSourceIndex);
            TransferHelper helper = null;
            helper = bus.getHelper(msg.getHints());
            if (null == helper) {
                throw new ProtocolBusMismatchException(
                    "Failed to find a helper to bridge given protocol and bus.");
            }
            // The device value arrives as a float and is widened to double on return without loss.
            float intensity = msg.queryIntensity(helper);
            return intensity;
        }
        
        /* Set the intensity value of a light source
         * @param bus The bus which reads/writes messages from the external device
         * @param moduleIndex A zero-based index to the module of this source's device
         * @param lightSourceIndex A zero-based index to the light source within its module
         * @param intensity A floating-point number between 0.0 and 1.0 inclusive
         * @throw ProtocolException If the light source could not be set
         */
        public void setIntensity(
                Bus bus,
                int moduleIndex,
                int lightSourceIndex,
                double intensity)
                throws ProtocolException
        {
            /*
             * Check the arguments
             */
            if (moduleIndex < 0 || moduleIndex >= getModuleCount()) {
                throw new ProtocolException("Invalid module index: " + moduleIndex);
            }
            if (lightSourceIndex < 0 || lightSourceIndex >= getLightSourceCount(moduleIndex)) {
                throw new ProtocolException("Invalid light source index: " + lightSourceIndex);
            }
            // Both bounds are inclusive: with a range of 0.0 to 1.0, 1.0 is accepted and 1.01 is
            // rejected. The indices are checked first because the bound methods take them as
            // arguments.
            if (intensity > getIntensityMaximum(bus, moduleIndex, lightSourceIndex) ||
                intensity < getIntensityMinimum(bus, moduleIndex, lightSourceIndex))
            {
                throw new ProtocolException("Intensity value is out of bounds: " + intensity);
            }
            /*
             * Create a message to ask the protocol object to execute.  Associate the message with
             * a transfer helper and ask the helper to talk to the message and send/receive messages.
             */
            LightSourceIntensityCommand msg = new LightSourceIntensityCommand();
            msg.setLightSourceIntensity(moduleIndex, lightSourceIndex, intensity);
            TransferHelper helper = null;
            helper = bus.getHelper(msg.getHints());
            if (null == helper) {
                throw new ProtocolBusMismatchException(
                    "Failed to find a helper to bridge given protocol and bus.");
            }
            // The range check above runs before this send, so an out-of-range intensity is never
            // transmitted.
            msg.sendCommandToDevice(helper);
        }

    }


}
