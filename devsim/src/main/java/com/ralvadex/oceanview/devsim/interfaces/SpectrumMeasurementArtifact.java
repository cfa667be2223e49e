package com.ralvadex.oceanview.devsim.interfaces;

/**
 * A `SpectrumMeasurementArtifact` is a spectral processing artifact that may be
 * added to a SpectralScope based on the real or virtual properties of the device
 * or used used to simulate device responses to non-idea conditions.
 * May be used alone, in series, or with other artifacts as desired to provide the 
 * desired simulation effects and in combination with other simulation features such as samples.
 */
public interface SpectrumMeasurementArtifact {
        
    /**
     * The human-friendly description of the artifact type.
     */
    public String getArtifactName();
       
    
     /**
     * Whether the artifact is active for simulation
     */
    public boolean isArtifactEnabled();   
         
    
    /**
     * Whether the artifact is active for simulation
     * @param isActive
     */
    public void setArtifactEnabled(boolean isActive);   
    
    /**
      * Return the spectral that has the artifact applied to it
      * @param wavelengthsNm is the wavelengths for which the spectral values applied.
      * @param inputSpectrum is the input spectral power.
      *
      * @return the resulting spectral power values after application of the artifact to the input.
      */
    public double[] addMeasurementArtifacts(double[] wavelengthsNm, double[] inputSpectrum);
    
    
}
