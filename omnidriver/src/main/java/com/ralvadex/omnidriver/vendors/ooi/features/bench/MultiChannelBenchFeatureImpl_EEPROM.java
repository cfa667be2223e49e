/*
 * Ties an EEPROM bench feature to one channel of a multi-channel spectrometer. Reads go through
 * the same parser as the parent class, but each call first tells the selector to switch to this
 * object's channel, so each instance reports only its own channel's bench data.
 */
package com.ralvadex.omnidriver.vendors.ooi.features.bench;

import com.ralvadex.omnidriver.common.exceptions.FeatureException;
import com.ralvadex.omnidriver.common.interfaces.Bus;
import com.ralvadex.omnidriver.common.interfaces.Module;
import com.ralvadex.omnidriver.common.interfaces.Protocol;
import com.ralvadex.omnidriver.common.interfaces.ProtocolHelper;
import com.ralvadex.omnidriver.vendors.ooi.features.multichannel.MultiSpectrometerSelectionFeature;

import java.util.Map;

public class MultiChannelBenchFeatureImpl_EEPROM extends BenchFeatureImpl_EEPROM
{
    public MultiChannelBenchFeatureImpl_EEPROM(
            Module moduleDescriptor,
            Object synchObject,
            ProtocolHelper[] protocolHelpers,
            MultiSpectrometerSelectionFeature multiChannelSelector,
            int channel )
    {
        super( moduleDescriptor, synchObject, protocolHelpers );
        this.multiChannelSelector = multiChannelSelector;
        this.channel = channel;
    }

   public Map<String,String> getBenchProperties( Protocol protocol, Bus bus ) 
      throws FeatureException
   {
       // The channel must be selected before the EEPROM slots are read, or the parser would read
       // whichever channel was selected last. Both steps run while holding synchObject.
       synchronized( synchObject )
       {
           multiChannelSelector.selectSpectrometerChannel( protocol, bus, channel );
           // The parent method synchronizes on the same object again; Java monitors are reentrant,
           // so the nested lock does not block.
           return super.getBenchProperties( protocol, bus );
       }
   }   

    /**
     * Selector passed in at construction and used to switch the device's active channel before
     * each read.
     */
    private MultiSpectrometerSelectionFeature multiChannelSelector;
    /**
     * Channel number handed to the selector on every call to getBenchProperties.
     */
    private int channel;
}
