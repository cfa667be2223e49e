/*
 * Strobe lamp feature tied to one channel of a multi-spectrometer device that shares a channel
 * selector. Each enable request first selects this feature's channel. The feature also registers
 * as a selection listener, so when the selector switches back to its channel, the last requested
 * state is sent again.
 */
package com.ralvadex.omnidriver.vendors.ooi.features.lightsource;

import com.ralvadex.omnidriver.common.exceptions.FeatureException;
import com.ralvadex.omnidriver.common.interfaces.Bus;
import com.ralvadex.omnidriver.common.interfaces.Module;
import com.ralvadex.omnidriver.common.interfaces.Protocol;
import com.ralvadex.omnidriver.common.interfaces.ProtocolHelper;
import com.ralvadex.omnidriver.vendors.ooi.features.multichannel.MultiSpectrometerSelectionFeature;
import com.ralvadex.omnidriver.vendors.ooi.features.multichannel.SpectrometerChannelSelectionListener;

public class StrobeLampFeatureImpl_Jaz extends StrobeLampFeatureImpl implements SpectrometerChannelSelectionListener {

  public StrobeLampFeatureImpl_Jaz(Module moduleDescriptor, Object synchObject,
      ProtocolHelper[] protocolHelpers, MultiSpectrometerSelectionFeature multiChannel, int channel) {

    super(moduleDescriptor, synchObject, protocolHelpers);

    synchronized (synchObject) {
      this.multiChannelSelectionFeature = multiChannel;
      this.multiChannelSelectionFeature.addSpectrometerSelectionListener(this);
      this.channel = channel;
    }
  }

  @Override
  public void setStrobeEnable(Protocol protocol, Bus bus, int strobeIndex, boolean strobeState) throws FeatureException {
    synchronized (synchObject) {
      multiChannelSelectionFeature.selectSpectrometerChannel(protocol, bus, channel);
      super.setStrobeEnable(protocol, bus, strobeIndex, strobeState);
      // Set after the base call returns, so a failed command leaves the remembered state as it
      // was.
      enabled = strobeState;
    }
  }

  @Override
  public void spectrometerChannelChanged(Protocol protocol, Bus bus, int newSpectrometerChannel) throws FeatureException {
    synchronized (synchObject) {
      // Null means no state has ever been requested, so nothing is resent. The base method is
      // called directly so that the channel is not selected a second time.
      if ((null != enabled) && (newSpectrometerChannel == channel)) {
        super.setStrobeEnable(protocol, bus, 0, this.enabled);
      }
    }
  }

  protected Boolean enabled = null;
  protected MultiSpectrometerSelectionFeature multiChannelSelectionFeature;
  protected int channel;
}
