package com.ralvadex.omnidriver.api.features;

/**
 * Interface for autonulling. This feature provides the signal level to which
 * spectrometers will nominally be baselined or nulled.  For example, if there
 * is a 4096 saturation level, and the offset count is 65, each spectrometer's
 * signal at minimum autonulled integration time will be between 4030 and
 * 4096 counts.
 */
public interface AutonullingConfigurationFeatureInterface
        extends SaturationConfigurationFeatureInterface {

    /**
     * Get the offset from saturation for this spectrometer, in counts.
     *
     * @return int The default offset, in counts.
     * @throws com.ralvadex.omnidriver.api.wrapper.OOIException Thrown if the request cannot be completed.
     */
    public int getBaselineOffset();

    /**
     * Set the offset from saturation for this spectrometer, in counts.
     *
     * @param baselineOffset int The offset from saturation for this
     *                       spectrometer, in counts.
     * @throws com.ralvadex.omnidriver.api.wrapper.OOIException Thrown if the request cannot be completed.
     */
    public void setBaselineOffset(int baselineOffset);
}
