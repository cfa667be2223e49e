/*
 * A feature that reports the device's saturation level as an int. Reading it can fail with
 * FeatureException.
 */
package com.ralvadex.omnidriver.vendors.ooi.features.spectrometer;

import com.ralvadex.omnidriver.common.exceptions.FeatureException;
import com.ralvadex.omnidriver.common.interfaces.Feature;

public interface ProgrammableSaturationFeature extends Feature {
   int getSaturation() throws FeatureException;
}
