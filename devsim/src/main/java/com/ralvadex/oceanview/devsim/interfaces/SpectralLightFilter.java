package com.ralvadex.oceanview.devsim.interfaces;

/**
 * A SpectralLightFilter modifies the spectrum provided to it according
 * to simulated properties of the filter. May be used with other instances
 * of spectral filters or sample applied in series as required for spectral simulation. 
 */
public interface SpectralLightFilter {
        
    /**
     * Human-friendly description of the filter type
     */
    public String getFilterName();
   
    /**
     * Whether the filter has been enabled. If the filter is disabled then the returned energy is the energy provided.
     * @param isOn
     */
    public void setFilterEnabled(boolean isOn);
        
     /**
     * Whether the filter has been enabled. If the filter is disabled then the returned energy is the energy provided.
     */
    public boolean isFilterEnabled();   
         
    /**
     * Return the spectral power value from the filter for each of the array values.
     * @param wavelengthsNm is the wavelengths for which to return spectral power
     * @param inputSpectrum is the spectral power provided to the filter prior to application of its attenuation properties.
     *
     * @return the spectral power for each of the wavelengths initially provided
     */
    public double[] filterSpectrum(double[] wavelengthsNm, double[] inputSpectrum);
    
}
