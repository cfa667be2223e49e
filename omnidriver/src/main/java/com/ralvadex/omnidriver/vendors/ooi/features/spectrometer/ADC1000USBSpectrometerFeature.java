/*
 * Drives one channel of a multi-channel ADC1000-USB spectrometer, where several channel objects
 * share one device and one MultiSpectrometerSelectionFeature. Each instance registers itself as a
 * selection listener and records the last channel that listener reported. Before requesting a
 * spectrum it switches the hardware to its own channel when needed. When its channel becomes
 * active again, it reapplies the integration time and trigger mode it last stored, because another
 * channel may have changed them in the meantime. Raw counts are read through the inherited
 * spectrometer logic and then passed to the slave channel for pixel processing.
 */
package com.ralvadex.omnidriver.vendors.ooi.features.spectrometer;

import com.ralvadex.omnidriver.api.Metadata;
import com.ralvadex.omnidriver.api.constants.TriggerMode;
import com.ralvadex.omnidriver.common.exceptions.FeatureException;
import com.ralvadex.omnidriver.common.interfaces.Bus;
import com.ralvadex.omnidriver.common.interfaces.Module;
import com.ralvadex.omnidriver.common.interfaces.Protocol;
import com.ralvadex.omnidriver.common.interfaces.ProtocolHelper;
import com.ralvadex.omnidriver.common.interfaces.Transfer;
import com.ralvadex.omnidriver.vendors.ooi.features.multichannel.MultiSpectrometerSelectionFeature;
import com.ralvadex.omnidriver.vendors.ooi.features.multichannel.SpectrometerChannelSelectionListener;
import com.ralvadex.omnidriver.vendors.ooi.features.wavelengthcalibration.WavelengthCoefficientFeature;
import com.ralvadex.omnidriver.vendors.ooi.protocols.ooilegacy.exchanges.IntegrationTimeExchangeImpl_16bit;
import com.ralvadex.omnidriver.vendors.ooi.protocols.ooilegacy.exchanges.OOI2KSpectrumExchange;
import com.ralvadex.omnidriver.vendors.ooi.protocols.ooilegacy.exchanges.ReadSpectrumExchange;
import com.ralvadex.omnidriver.vendors.ooi.protocols.ooilegacy.exchanges.RequestSpectrumExchange;
import com.ralvadex.omnidriver.vendors.ooi.protocols.ooilegacy.exchanges.TriggerModeExchange;
import com.ralvadex.omnidriver.vendors.ooi.protocols.ooilegacy.impls.OOILegacyIntegrationTimeProtocol;
import com.ralvadex.omnidriver.vendors.ooi.protocols.ooilegacy.impls.SpectrometerProtocol;
import com.ralvadex.ooiutils.readers.BundleReader;

public class ADC1000USBSpectrometerFeature extends OOISpectrometerFeatureImpl implements SpectrometerChannelSelectionListener
{

    /***************************<b>CONSTANTS</b>*********************************/
    public static final int SAMPLING_RATE_MAXIMUM_KHZ = 1000; 
    public static final int SAMPLING_RATE_MINIMUM_KHZ = 8; 
           
    /***************************<b>MEMBER VARIABLES</b>****************************/
    
    protected LegacySlaveSpectrometerChannel slaveSpectrometer;
    protected int channelIndex;
    protected MultiSpectrometerSelectionFeature multiChannelSelectionFeature;
    /**
     * Null until setIntegrationTime succeeds once; while it is null, nothing is reapplied on a
     * channel change.
     */
    protected Long lastIntegrationTime = null;
    /**
     * Updated only by spectrometerChannelChanged; null means no selection has been reported yet.
     */
    protected Integer lastChannel = null;
    
    /***************************<b>METHODS</b>*************************************/
    
    public ADC1000USBSpectrometerFeature(Module moduleDescriptor, Object synchObject, boolean primary, MultiSpectrometerSelectionFeature multiChannel, int specChannelIndex, LegacySlaveSpectrometerChannel slave, WavelengthCoefficientFeature wlCoeff)
    {
        // The integration-time feature gets the slave channel so that its limits can be clamped to
        // the slave's own range.
        super(moduleDescriptor, synchObject, primary, wlCoeff, new ADC1000USBIntegrationTime(moduleDescriptor, synchObject, slave));

        synchronized(synchObject)
        {
            slaveSpectrometer = slave;
            channelIndex = specChannelIndex;

            multiChannelSelectionFeature = multiChannel;
            // Registration lets every channel switch on the shared selection feature reach this
            // object, including switches made for other channels.
            multiChannelSelectionFeature.addSpectrometerSelectionListener(this);
            
            // Pixel count, electric dark pixels and buffer sizes all come from the slave channel,
            // so these objects must describe the same detector.
            numberOfPixels                = slave.getNumberOfPixels();
            maxIntensityCounts = 4095;
            
            // Buffer length is two bytes per raw pixel plus one byte; for example, 2048 raw pixels
            // give 4097 bytes.
            Transfer                unformattedSpectrum = new ReadSpectrumExchange(slave.getNumberOfRawPixels() * 2 + 1,slave.getNumberOfRawPixels());   // 2 bytes per pixel
            Transfer                formattedSpectrum   = new OOI2KSpectrumExchange(slave.getNumberOfRawPixels() * 2 + 1, slave.getNumberOfRawPixels());
            Transfer                requestSpectrum     = new RequestSpectrumExchange();
            triggerModes                            = new ADC1000USBTriggerModes();
            // This starts as CONTINUOUS, the mode that is reapplied later on a channel change if
            // none is set in the meantime.
            lastTriggerMode= triggerModes.getDefaultTriggerMode();
            TriggerModeExchange     triggerMode         = new TriggerModeExchange(triggerModes);
            
            ProtocolHelper ooiSpectrometerProtocol = new SpectrometerProtocol(requestSpectrum, unformattedSpectrum, formattedSpectrum, triggerMode, numberOfPixels);
            protocolHelperCollection.add(ooiSpectrometerProtocol);
            
            electricDarkPixels = slave.getElectricDarkPixelIndices();
        }//end synch
    } 

    @Override
    public void setIntegrationTime(Protocol protocol, Bus bus, long microseconds)
    throws FeatureException, IllegalArgumentException
    {
        synchronized(synchObject)
        {
            super.setIntegrationTime(protocol, bus, microseconds);
            // The value is stored only after the superclass call returns, so a rejected time is
            // never reapplied later.
            lastIntegrationTime = new Long(microseconds);
        }
    }
    
    @Override
    public void writeRequestSpectrum(Protocol protocol, Bus bus)
    throws FeatureException
    {
        synchronized(synchObject)
        {
            // The selection is skipped when this channel is already known to be active, which
            // saves a bus exchange on every repeated request.
            if((null == lastChannel) || (lastChannel.intValue() != channelIndex))
            {
                multiChannelSelectionFeature.selectSpectrometerChannel(protocol, bus, channelIndex);
            }
            super.writeRequestSpectrum(protocol, bus);
        }
    }
   
    @Override
    public double[] readSpectrumCounts(Protocol protocol, Bus bus, Metadata metadata) throws FeatureException
    {
        // Processing by the slave always comes after the inherited read and its metadata handling.
        double rawPixels[] = super.readSpectrumCounts(protocol, bus, metadata);
        return slaveSpectrometer.processRawIntensities(rawPixels);
    }
    
    @Override
    public void spectrometerChannelChanged(Protocol protocol, Bus bus, int newChannel) throws FeatureException
    {
        synchronized(synchObject)
        {
            lastChannel = new Integer(newChannel);
            // Every channel switch, whether to this channel or away from it, marks a stability
            // scan as needed.
            stabilityScanNeeded = true;
            
            // When this channel becomes active, re-apply its integration time and trigger mode
            if(newChannel == channelIndex)
            {
                try
                {
                    if(null != lastIntegrationTime)
                    {
                        // The superclass method is called directly, so lastIntegrationTime is not
                        // rewritten and the override's storing step is bypassed.
                        super.setIntegrationTime(protocol, bus, lastIntegrationTime.longValue());
                    }
                    super.setTriggerMode(protocol, bus, lastTriggerMode);
                }
                catch(IllegalArgumentException ex)
                {
                    // Only IllegalArgumentException is converted here; a FeatureException from
                    // either call reaches the caller unchanged.
                    throw new FeatureException("Re-asserting invalid trigger mode: "+ex.getMessage());
                }
            }
        }
    }

    /**
     * @see com.ralvadex.omnidriver.vendors.ooi.features.spectrometer.OOISpectrometerFeatureImpl#getFeatureDescription()
     */
    @Override
    public String getFeatureDescription()
    {
        synchronized(synchObject)
        {
            return BundleReader.getMessage(ADC1000USBSpectrometerFeature.class, "TXT_ADC1000USBSpectrometerFeature");
        }
    }

    /**
     * Maps each supported trigger mode to the integer that TriggerModeExchange sends, from 0 for
     * CONTINUOUS to 3 for RISING_EDGE.
     */
    private static class ADC1000USBTriggerModes extends TriggerModeAdapterImpl<Integer>
    {
        public ADC1000USBTriggerModes()
        {
            addMode(TriggerMode.CONTINUOUS,0);
            addMode(TriggerMode.LEVEL,1);
            addMode(TriggerMode.SYNCHRONOUS, 2);
            addMode(TriggerMode.RISING_EDGE, 3);
        }
        
        @Override
        public TriggerMode getDefaultTriggerMode()
        {
            return TriggerMode.CONTINUOUS;
        }
    }

    private static class ADC1000USBIntegrationTime extends IntegrationTimeFeatureImpl
    {
        private static final int INTEGRATION_TIME_MINIMUM_USEC    = 3000;       //  3 ms
        private static final int INTEGRATION_TIME_MAXIMUM_USEC    = 65535000;   // 65 sec
        private static final int INTEGRATION_TIME_INCREMENT_USEC  = 1000;       // 1ms
        private static final int INTEGRATION_TIME_BASE_USEC       = 1000;       // base is 1 ms
        
        private final LegacySlaveSpectrometerChannel slave;
        
        public ADC1000USBIntegrationTime(Module module, Object synchObject, LegacySlaveSpectrometerChannel slaveChannel)
        {
            // The 16-bit exchange works in 1 ms units, so the largest value, 65535 units, gives
            // 65535 × 1000 = 65535000 µs, the maximum below.
            super(module, synchObject, new ProtocolHelper[] {new OOILegacyIntegrationTimeProtocol(new IntegrationTimeExchangeImpl_16bit(INTEGRATION_TIME_BASE_USEC))});
            slave = slaveChannel;
        }
        
        /**
         * @return time in microseconds
         */
        @Override
        public long getIntegrationTimeMinimumMicroseconds()
        {
            if(null == slave)
            {
                return INTEGRATION_TIME_MINIMUM_USEC;
            }
            // With a slave channel present, the tighter limit wins: a slave minimum of 5000 µs
            // gives 5000, and one of 1000 µs gives 3000.
            return Math.max(slave.getIntegrationTimeMinimumMicroseconds(), INTEGRATION_TIME_MINIMUM_USEC);
        }
        
        /**
         * @return time in microseconds
         */
        @Override
        public long getIntegrationTimeMaximumMicroseconds()
        {
            if(null == slave)
            {
                return INTEGRATION_TIME_MAXIMUM_USEC;
            }
            // Same clamping for the upper limit; the smaller of the slave maximum and 65535000 µs
            // is returned.
            return Math.min(slave.getIntegrationTimeMaximumMicroseconds(),INTEGRATION_TIME_MAXIMUM_USEC);
        }
        
        /**
         * @return time in microseconds
         */
        @Override
        public long getIntegrationTimeIncrementMicroseconds()
        {
            return INTEGRATION_TIME_INCREMENT_USEC;
        }
    }
}
