package com.ralvadex.omnidriver.api.features;

import com.ralvadex.omnidriver.common.data.OffsetConstraints;
import com.ralvadex.omnidriver.common.data.ReferenceConstraints;
import com.ralvadex.omnidriver.common.data.SpectrumUpdateData;

/**
 * Offset and reference counts are distances below saturation, not absolute levels. For example,
 * with saturation at 4096, an offset count of 65 puts the nulled baseline near 4031. The reference
 * count is taken with dark current subtracted. getOffsetConstraints and getReferenceConstraints
 * give the limits that values passed to setOffsetCount and setReferenceCount should respect.
 * getSpectrum returns the autonulled spectrum, so it reflects whatever counts are currently set.
 */
public interface AnalogAutonullingConfigurationFeatureInterface extends FeatureInterface {

    /**
     * Get the offset from saturation for this spectrometer, in counts.
     * 
     * @return int The default offset, in counts.
     * @throws com.ralvadex.omnidriver.api.wrapper.OOIException
     *             Thrown if the request cannot be completed.
     */
    public abstract int getOffsetCount();

    /**
     * Set the offset from saturation for this spectrometer, in counts.
     * 
     * @param offsetCount
     *            int The offset from saturation for this spectrometer, in counts.
     * @throws com.ralvadex.omnidriver.api.wrapper.OOIException
     *             Thrown if the request cannot be completed.
     */
    public abstract void setOffsetCount(int offsetCount);

    /**
     * Get the reference signal from saturation for this spectrometer, with dark
     * current subtracted, in counts.
     * 
     * @return int The reference signal from saturation, in counts.
     * @throws com.ralvadex.omnidriver.api.wrapper.OOIException
     *             Thrown if the request cannot be completed.
     */
    public abstract int getReferenceCount();

    /**
     * Set the reference signal from saturation for this spectrometer, with dark
     * current subtracted, in counts.
     * 
     * @param referenceCount
     *            int The reference signal from saturation, in counts.
     * @throws com.ralvadex.omnidriver.api.wrapper.OOIException
     *             Thrown if the request cannot be completed.
     */
    public abstract void setReferenceCount(int referenceCount);

    /**
     * Get the offset constraints for this spectrometer.
     * 
     * @throws com.ralvadex.omnidriver.api.wrapper.OOIException
     *             Thrown if the request cannot be completed.
     * @return OffsetConstraints The offset constraints.
     */
    public abstract OffsetConstraints getOffsetConstraints();

    /**
     * Get the reference constraints for this spectrometer.
     * 
     * @return ReferenceConstraints The reference constraints.
     * @throws com.ralvadex.omnidriver.api.wrapper.OOIException
     *             Thrown if the request cannot be completed.
     */
    public abstract ReferenceConstraints getReferenceConstraints();

    /**
     * Get the autonulled spectrum.
     * 
     * @return SpectrumUpdateData The spectrum.
     * @throws com.ralvadex.omnidriver.api.wrapper.OOIException
     *             Thrown if the request cannot be completed.
     */
    public abstract SpectrumUpdateData getSpectrum();
}
