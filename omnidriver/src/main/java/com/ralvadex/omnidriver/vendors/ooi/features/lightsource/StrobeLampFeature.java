/*
 * Contract for strobe lamp outputs addressed by index. Callers switch an output on or off through
 * a protocol and bus, read its enable state back by index, and learn how many outputs exist.
 */
package com.ralvadex.omnidriver.vendors.ooi.features.lightsource;

import com.ralvadex.omnidriver.api.FeatureInterfaceProvider;
import com.ralvadex.omnidriver.common.exceptions.FeatureException;
import com.ralvadex.omnidriver.common.interfaces.Bus;
import com.ralvadex.omnidriver.common.interfaces.Feature;
import com.ralvadex.omnidriver.common.interfaces.Protocol;

public interface StrobeLampFeature extends Feature, FeatureInterfaceProvider {

  public void setStrobeEnable(Protocol protocol, Bus bus, int strobeIndex, boolean strobeState) throws FeatureException;

  public boolean getStrobeEnable(int strobeIndex) throws FeatureException;

  public int getNumberOfLampOutputs();
}
