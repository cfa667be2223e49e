/*
 * Declares a spectrometer feature that also reports a baseline count, read through the given
 * protocol and bus, as a double.
 */
package com.ralvadex.omnidriver.vendors.ooi.features.spectrometer;

import com.ralvadex.omnidriver.common.exceptions.FeatureException;
import com.ralvadex.omnidriver.common.interfaces.Bus;
import com.ralvadex.omnidriver.common.interfaces.Protocol;

public interface CorrectedBaselineFeature extends SpectrometerFeature
{
  double getBaselineCounts(Protocol protocol, Bus bus) throws FeatureException;
}
