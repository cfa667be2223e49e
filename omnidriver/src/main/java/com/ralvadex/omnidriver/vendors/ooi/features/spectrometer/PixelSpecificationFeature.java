/*
 * Queries a device's pixel layout through a protocol and bus: the total pixel count, plus index
 * ranges for the active, optical-dark and electronic-offset pixels. Each call may fail with
 * FeatureException.
 */
package com.ralvadex.omnidriver.vendors.ooi.features.spectrometer;

import com.ralvadex.omnidriver.api.types.PixelIndexRange;
import com.ralvadex.omnidriver.common.exceptions.FeatureException;
import com.ralvadex.omnidriver.common.interfaces.Bus;
import com.ralvadex.omnidriver.common.interfaces.Feature;
import com.ralvadex.omnidriver.common.interfaces.Protocol;

public interface PixelSpecificationFeature extends Feature {
   int getNumberOfPixels(Protocol protocol, Bus bus) throws FeatureException;

   PixelIndexRange[] getActivePixelRanges(Protocol protocol, Bus bus) throws FeatureException;

   PixelIndexRange[] getOpticalDarkPixelRanges(Protocol protocol, Bus bus) throws FeatureException;

   PixelIndexRange[] getElectronicOffsetPixelRanges(Protocol protocol, Bus bus) throws FeatureException;
}
