package com.ralvadex.omnidriver.vendors.ooi.protocols.oceanbinary.impls;

import com.ralvadex.omnidriver.common.exceptions.ProtocolException;
import com.ralvadex.omnidriver.common.interfaces.Bus;

/**
 * Device with a single module holding a single source: only module 0, light source 0 is valid,
 * with intensity normalized to 0.0 through 1.0.
 */
public class OBPLightSourceProtocol_Ventana
    extends OBPLightSourceProtocolBase.NormalizedIntensity
{
    
    protected static final double LAMP_INTENSITY_MINIMUM = 0.0;
    protected static final double LAMP_INTENSITY_MAXIMUM = 1.0;
    
    public OBPLightSourceProtocol_Ventana() {
        super(new OceanBinaryProtocol());
    }
    
    
    protected int getModuleCount()
    {
        // One module, so the base class accepts only moduleIndex 0.
        return 1;
    }
    
    protected int getLightSourceCount(int moduleIndex)
    {
        if (0 == moduleIndex) {
            return 1;
        }
        // Any other module has no sources, so every light source index would fail the base class
        // range check.
        return 0;
    }
    
    
    /* Can this light source be enabled by software?
     * @param moduleIndex A zero-based index to the module of this source's device
     * @param lightSourceIndex A zero-based index to the light source within its module
     * @return true if the light source can be enabled or disabled, otherwise false
     * @throw ProtocolException If the light source or module could not be found
     */
    public boolean hasLightSourceEnable(
        Bus bus, int moduleIndex, int lightSourceIndex) throws ProtocolException
    {
        if (moduleIndex != 0) {
            throw new ProtocolException("Invalid module index: " + moduleIndex);
        }
        if (lightSourceIndex != 0) {
            throw new ProtocolException("Invalid light source index: " + lightSourceIndex);
        }
        // Always true for the only valid source. Any other index is rejected above.
        return true;
    }
    
    
    /* Can this light source use a floating-point range of intensity values?
     * @param moduleIndex A zero-based index to the module of this source's device
     * @param lightSourceIndex A zero-based index to the light source within its module
     * @return true if the light source's range is floating-point, false if integral
     * @throw ProtocolException If the light source or module could not be found
     */
    public boolean hasVariableIntensity(
        Bus bus, int moduleIndex, int lightSourceIndex)
            throws ProtocolException
    {
        if (moduleIndex != 0) {
            throw new ProtocolException("Invalid module index: " + moduleIndex);
        }
        if (lightSourceIndex != 0) {
            throw new ProtocolException("Invalid light source index: " + lightSourceIndex);
        }
        return true;
    }
    
    

    /* Documentation Interface
     * ------------------------------------------------------------
     */
    
    /* Describe the light source by a human-readable string
     * @return A string that is human-readable
     * @throw ProtocolException If the light source or module could not be found
     */
    public String getLightSourceDescription(
        Bus bus, int moduleIndex, int lightSourceIndex)   throws ProtocolException
    {
        if (moduleIndex != 0) {
            throw new ProtocolException("Invalid module index: " + moduleIndex);
        }
        if (lightSourceIndex != 0) {
            throw new ProtocolException("Invalid light source index: " + lightSourceIndex);
        }
        return "Laser";
    }


    
    
    /* Offline Data Interface
     * ------------------------------------------------------------
     */
    
    /** Does this interface allow writing the current settings of a device
     * as the new default after power-up or reset?
     */
    public boolean hasConfigurableDefaultSettings(
        Bus bus, int moduleIndex) throws ProtocolException
    {
        // The module index is checked even though the answer is fixed, so a bad index fails the
        // same way as in the other methods.
        if (moduleIndex != 0) {
            throw new ProtocolException("Invalid module index: " + moduleIndex);
        }
        return false;
    }
    
    /** Store the current settings of a light as its default on power-up or reset.
     * Throw an UnsupportedOperationException if it is a read-only device.
     */
    public void storeCurrentSettingsAsDefault(
        Bus bus, int moduleIndex) throws ProtocolException
    {
        // An invalid module is reported as ProtocolException before the
        // UnsupportedOperationException, matching the other index checks.
        if (moduleIndex != 0) {
            throw new ProtocolException("Invalid module index: " + moduleIndex);
        }
        throw new UnsupportedOperationException("Cannot store lamp settings to this device.");
    }



    /* Configuration Interface
     * ------------------------------------------------------------
     */

    public boolean initial(Bus bus) throws ProtocolException
    {
        // No device traffic is needed here, so this always reports success.
        return true;
    }
    

    

    /* Minimum and maximum relative support
     * ------------------------------------------------------------
     */
    
    /* Get the lower bound of the range of valid intensities for the light source.
     * @param moduleIndex A zero-based index to the module of this source's device
     * @param lightSourceIndex A zero-based index to the light source within its module
     */
    public double getIntensityMinimum(Bus bus, int moduleIndex, int lightSourceIndex)
    {
        if (moduleIndex == 0 && lightSourceIndex == 0) {
            return LAMP_INTENSITY_MINIMUM;
        }
        // Other indices yield a 0.0 to 0.0 range. setIntensity never reaches this with them
        // because it checks the indices first.
        return 0.0;
    }
    
    
    /* Get the upper bound of the range of valid intensities for the light source.
     * @param moduleIndex A zero-based index to the module of this source's device
     * @param lightSourceIndex A zero-based index to the light source within its module
     */
    public double getIntensityMaximum(Bus bus, int moduleIndex, int lightSourceIndex)
    {
        if (moduleIndex == 0 && lightSourceIndex == 0) {
            return LAMP_INTENSITY_MAXIMUM;
        }
        return 0.0;
    }

    
}
