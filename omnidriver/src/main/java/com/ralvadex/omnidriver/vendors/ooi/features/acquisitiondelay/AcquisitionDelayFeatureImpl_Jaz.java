package com.ralvadex.omnidriver.vendors.ooi.features.acquisitiondelay;

import com.ralvadex.omnidriver.common.exceptions.FeatureException;
import com.ralvadex.omnidriver.common.interfaces.Bus;
import com.ralvadex.omnidriver.common.interfaces.Module;
import com.ralvadex.omnidriver.common.interfaces.Protocol;
import com.ralvadex.omnidriver.vendors.ooi.features.multichannel.MultiSpectrometerSelectionFeature;
import com.ralvadex.omnidriver.vendors.ooi.features.multichannel.SpectrometerChannelSelectionListener;

/**
 * Acquisition delay for one spectrometer channel of a multi-channel device.
 * <p>
 * The channel is selected before the delay is written. When this channel is
 * selected again, the last delay set through this feature is written again.
 * 
 */
public class AcquisitionDelayFeatureImpl_Jaz extends AcquisitionDelayFeatureImpl_FPGA
                                            implements SpectrometerChannelSelectionListener {
	
	protected MultiSpectrometerSelectionFeature multiChannelSelectionFeature;
	protected int channel;
    /**
     * Null until the first successful set, so the channel listener never writes a delay that was
     * never requested.
     */
    protected Integer lastDelayMicros = null;

	public AcquisitionDelayFeatureImpl_Jaz(Module moduleDescriptor, Object synchObject,
                            MultiSpectrometerSelectionFeature multiChannel, int channel) {
		super(moduleDescriptor, synchObject);
		synchronized(synchObject) {
		    this.channel = channel;
		    multiChannelSelectionFeature = multiChannel;
		    // Registers itself so it is told whenever the selected channel changes.
		    multiChannelSelectionFeature.addSpectrometerSelectionListener(this);
		}
	}
	
	/**
	 * The channel is selected first because the register write applies to the currently selected
	 * channel. If the delay is out of range, the channel stays switched and lastDelayMicros keeps
	 * its old value.
	 */
	public void setAcquisitionDelay(Protocol protocol, Bus bus, int acquisitionDelayInMicroseconds) throws FeatureException {
	    synchronized(synchObject) {
			// select the appropriate channel
			multiChannelSelectionFeature.selectSpectrometerChannel(protocol, bus, channel);
			
			// call superclass implementation after channel has been selected
			super.setAcquisitionDelay(protocol, bus, acquisitionDelayInMicroseconds);
			
			lastDelayMicros = acquisitionDelayInMicroseconds;
		}
	}
	
    /**
     * Calls the superclass directly, so no channel selection is issued from inside the
     * channel-change notification. Only a change to this instance's channel triggers a write.
     */
    public void spectrometerChannelChanged(Protocol protocol, Bus bus, int newChannel) throws FeatureException {
        synchronized(synchObject) {
            // if this channel was selected, reapply the last acquisition delay
            if (null != lastDelayMicros && newChannel == channel)
                super.setAcquisitionDelay(protocol, bus, lastDelayMicros.intValue());
        }
    }
}
