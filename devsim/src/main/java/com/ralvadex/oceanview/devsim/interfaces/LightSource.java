package com.ralvadex.oceanview.devsim.interfaces;

/**
 * A LightSource instance provides the normalized source energy used to for scope measurements.
 * The energy values for multiple wavelength values are provided in a single call. 
 * A device instance may contain a list of LightSource components.
 * May be used together with, or instead of, a Sample instance, depending on the simulator device behavior.
 */
public interface LightSource {
    
    /**
     * Returns the friendly light source name.
     */
    public String getLightSourceName();
    
    /*
     * Whether the light source is enabled. If false the normalized energy is 0.0.
     */
    public boolean isLightSourceEnabled();

    /**
     * Return the normalized (0.0 to 1.0) energy from this component for each of the array values.
     * @param wavelengthsNm is the wavelengths for which to return normalized energy
     *
     * @return the normalized energy for each of the wavelengths provided
     */
    public double[] getNormalizedEnergyForWavelengthsNm(double[] wavelengthsNm);
      
    
}
