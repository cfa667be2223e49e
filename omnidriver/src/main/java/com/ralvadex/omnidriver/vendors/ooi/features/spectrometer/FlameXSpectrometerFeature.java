/*
 * Drives a spectrometer whose detector layout is read from the device instead of being fixed.
 * initialize caches the protocol and bus and installs the trigger-mode table. It then brings up
 * the identification, pixel, analog saturation and clock features, reads the pixel count and
 * optical dark ranges, initializes integration time, and registers an OBP spectrometer protocol
 * sized to that pixel count. setDetectorState and getDetectorState reuse the cached protocol and
 * bus, so initialize must run first. setTriggerMode reconfigures spectrum buffering, validates the
 * mode, sends it, and records it as the last trigger mode.
 */
package com.ralvadex.omnidriver.vendors.ooi.features.spectrometer;

import com.ralvadex.omnidriver.api.constants.TriggerMode;
import com.ralvadex.omnidriver.api.types.PixelIndexRange;
import com.ralvadex.omnidriver.common.exceptions.FeatureException;
import com.ralvadex.omnidriver.common.exceptions.FeatureProtocolNotFoundException;
import com.ralvadex.omnidriver.common.exceptions.ProtocolException;
import com.ralvadex.omnidriver.common.interfaces.Bus;
import com.ralvadex.omnidriver.common.interfaces.Module;
import com.ralvadex.omnidriver.common.interfaces.Protocol;
import com.ralvadex.omnidriver.common.interfaces.ProtocolHelper;
import com.ralvadex.omnidriver.common.interfaces.Transfer;
import com.ralvadex.omnidriver.vendors.ooi.features.rtc.ClockFeature;
import com.ralvadex.omnidriver.vendors.ooi.features.throughput.ThroughputFeature;
import com.ralvadex.omnidriver.vendors.ooi.features.throughput.ThroughputFeatureImpl;
import com.ralvadex.omnidriver.vendors.ooi.features.wavelengthcalibration.WavelengthCoefficientFeature;
import com.ralvadex.omnidriver.vendors.ooi.protocols.interfaces.SpectrometerProtocolInterface;
import com.ralvadex.omnidriver.vendors.ooi.protocols.oceanbinary.exchanges.ReadFormattedSpectrumAndVarMetadataExchange;
import com.ralvadex.omnidriver.vendors.ooi.protocols.oceanbinary.exchanges.ReadUnformattedSpectrumExchange;
import com.ralvadex.omnidriver.vendors.ooi.protocols.oceanbinary.exchanges.RequestBufferedSpectrumAndVarMetadataExchange;
import com.ralvadex.omnidriver.vendors.ooi.protocols.oceanbinary.exchanges.RequestRawSpectrumExchange;
import com.ralvadex.omnidriver.vendors.ooi.protocols.oceanbinary.exchanges.TriggerModeCommand;
import com.ralvadex.omnidriver.vendors.ooi.protocols.oceanbinary.impls.OBPSpectrometerProtocol;
import com.ralvadex.omnidriver.vendors.ooi.protocols.oceanbinary.impls.OBPThroughputProtocol;
import com.ralvadex.ooiutils.readers.BundleReader;

import java.util.ArrayList;
import java.util.List;

public class FlameXSpectrometerFeature extends OOISpectrometerFeatureImpl
{
	private final PixelSpecificationFeature pixelSpecification;
	protected AnalogAutonullingConfigurationFeature analogSaturation;
	protected DeviceIdentificationFeature deviceIdentification;
	protected ClockFeature clockFeature;
	
	private Protocol proto;
	private Bus bus;
	/**
	 * Tick rate handed to the formatted spectrum-and-metadata read exchange.
	 */
	private static final long TICKS_PER_SECOND = 1000;
	
	public FlameXSpectrometerFeature(Module moduleDescriptor, Object synch, boolean primary, 
			WavelengthCoefficientFeature wlCoeff,
			AutonullingConfigurationFeature autonullingConfig,
			AnalogAutonullingConfigurationFeature analogAutonullingConfig,
			DeviceIdentificationFeature deviceIdentification,
			ClockFeature clockFeature,
			PixelSpecificationFeature pixelConfig,
			IntegrationTimeFeature intTime) 
	{
		super(moduleDescriptor, synch, primary, wlCoeff, intTime);

		this.pixelSpecification = pixelConfig;
		this.analogSaturation = analogAutonullingConfig;
		this.deviceIdentification = deviceIdentification;
		this.clockFeature = clockFeature;
	}
	
	@Override
	public boolean initialize(Protocol protocol, Bus bus)
	{
		// Cache protocol and bus for later use
		this.bus = bus;
		// These cached references are the ones the detector-state methods use later.
		this.proto = protocol;
		
		// Use FlameX features to configure trigger modes
		this.triggerModes = new FlameXTriggerModes();
		// Every initialize resets the recorded mode to ON_DEMAND. No command is sent to the device
		// here.
		this.lastTriggerMode = this.triggerModes.getDefaultTriggerMode();
		
		// Initialize feature protocols
		try
		{
			// Features start in this order, and the first false return aborts. The cached bus,
			// protocol and trigger table stay updated even when it does.
			if(false == deviceIdentification.initialize(protocol, bus)) return false;
			if(false == pixelSpecification.initialize(protocol, bus)) return false;
			if(false == analogSaturation.initialize(protocol, bus)) return false;
			if(false == clockFeature.initialize(protocol, bus)) return false;
			
			// Get the number of pixels from the current detector
			this.numberOfPixels = pixelSpecification.getNumberOfPixels(protocol, bus);

			// Initialize the electric dark pixels for the current detector
			PixelIndexRange[] opticalDarkRanges = pixelSpecification.getOpticalDarkPixelRanges( protocol, bus);
			List<Integer> darks = new ArrayList<Integer>();
			for(PixelIndexRange range : opticalDarkRanges)
			{
				// Ranges are inclusive at both ends; a range from 3 to 5 contributes 3, 4 and 5.
				// Overlapping ranges add duplicate indices. An empty range array yields a
				// zero-length dark pixel array.
				for(int pixel = range.getMinimumIndex(); pixel <= range.getMaximumIndex(); pixel++)
					darks.add(pixel);
			}
			// Copies the list into a plain int array, keeping the range order.
			this.electricDarkPixels = new int[darks.size()];
			for( int i=0; i<darks.size(); i++)
				electricDarkPixels[i] = darks.get(i);

			// Initialize max intensity from the current detector
			// FIXME: Get from feature!!!!
			this.maxIntensityCounts = 65535;
			
			// A failure here returns false after the pixel count and dark pixels have already been
			// replaced.
			if(false == integrationTime.initialize(protocol, bus)) return false;
			
			// The unformatted read is sized by the pixel count just read, so it has to follow
			// getNumberOfPixels.
			final Transfer readUnformattedSpectrumExchange = new ReadUnformattedSpectrumExchange(this.numberOfPixels);
			final Transfer readFormattedSpectrumExchange = new ReadFormattedSpectrumAndVarMetadataExchange(TICKS_PER_SECOND);
			final Transfer requestSpectrum = new RequestBufferedSpectrumAndVarMetadataExchange();
			final Transfer requestRawSpectrum = new RequestRawSpectrumExchange();
			// The command gets the same adapter as the feature, so the codes it sends match the
			// table used to validate modes.
			final TriggerModeCommand triggerModeTransfer = new TriggerModeCommand(this.triggerModes);
			
			final OBPSpectrometerProtocol obpSpectrometerProtocol = new OBPSpectrometerProtocol(
					requestSpectrum, 
					requestRawSpectrum, 
					readUnformattedSpectrumExchange, 
					readFormattedSpectrumExchange,
					triggerModeTransfer, 
					this.numberOfPixels);

			this.protocolHelperCollection.add( obpSpectrometerProtocol);
		}
		catch(Exception ex)
		{
			// Any exception, including runtime ones, becomes a false return and is not logged.
			return false;
		}

		return true;
	}
	
    public String getFeatureDescription()
    {
            synchronized( synchObject)
            {
                return BundleReader.getMessage(FlameXSpectrometerFeature.class, "TXT_OceanBaseSpectrometerFeature");
            }
    }
    
    /**
     * Relies on proto and bus from the last initialize. A detector change can alter the pixel
     * count and dark ranges, which is why everything is rebuilt afterward.
     */
    public void setDetectorState(int value) throws FeatureException
    {
    	deviceIdentification.setDetectorState(proto, bus, value);
    	
    	// Re-initialize the spectrometer to accommodate a new detector
		if(false == initialize(proto, bus))
			throw new FeatureException( "Could not re-initialize the spectrometer for the new detector state");
    }
    
    public int getDetectorState() throws FeatureException
    {
    	return deviceIdentification.getDetectorState(proto, bus);
    }
    
    @Override
    public void setTriggerMode( Protocol protocol, Bus bus, TriggerMode mode) throws FeatureException, IllegalArgumentException
    {
    	synchronized(this.synchObject)
    	{
    		// A throughput feature is built on each call with its own OBP throughput helper and a
    		// null module. The protocol argument is not used for these buffer calls.
    		ThroughputFeature thruPut = new ThroughputFeatureImpl( null, this.synchObject, 
    				new ProtocolHelper[] { new OBPThroughputProtocol() },
					1,1);
            Protocol ph = new OBPThroughputProtocol().getProtocol();
            
            // A null mode throws NullPointerException here. A non-ON_DEMAND mode enables buffering
            // and ON_DEMAND disables it. Both branches set a back-to-back capacity of 1 and clear
            // the buffer. These buffer writes happen before the mode is validated, so they take
            // effect even if the method then throws.
            if( !mode.equals( TriggerMode.ON_DEMAND))
            {
            	thruPut.setBufferEnable(ph, bus, true);
            	thruPut.setB2BCapacity(ph, bus, 1);
            	thruPut.clearBuffer(ph, bus);
            }
            else
            {
            	thruPut.setBufferEnable( ph, bus, false);
            	thruPut.setB2BCapacity( ph, bus, 1);
            	thruPut.clearBuffer( ph, bus);
            }
            
    		SpectrometerProtocolInterface spectrometerProtocolInterface = null;
    		
    		// Ensure trigger mode is supported
    		boolean validMode = false;
    		// Linear search of the adapter's supported modes using equals.
    		for( TriggerMode m : this.triggerModes.getSupportedTriggerModes())
    		{
    			if( m.equals( mode))
    			{
    				validMode = true;
    				break;
    			}
    		}
    		
    		if( !validMode)
    			throw new IllegalArgumentException( "Specified trigger mode [" + mode + "] is not supported.");
    		
    		// Determine which protocol is available for use
    		try
    		{
    			spectrometerProtocolInterface = lookupProtocolImpl( protocol, SpectrometerProtocolInterface.class);
    		}
    		catch( FeatureProtocolNotFoundException ex)
    		{
    			// The lookup failure is replaced by a FeatureException without the original cause.
    			throw new FeatureException( "Could not find matching protocol implementation to set trigger mode");
    		}
    		
    		// Set trigger mode
    		try
    		{
    			spectrometerProtocolInterface.setTriggerMode( bus, mode);
    		}
    		catch( ProtocolException ex)
    		{
    			// Only the protocol exception's message is carried over.
    			throw new FeatureException( "Caught Protocol Exception: " + ex.getMessage());
    		}

    		// Recorded only after the device command returns without error.
    		this.lastTriggerMode = mode;
    	}
    }

    /**
     * Pairs each supported mode with an integer code from 0 to 3. Modes outside this table fail
     * validation in setTriggerMode.
     */
    private static class FlameXTriggerModes extends TriggerModeAdapterImpl<Integer>
    {
        public FlameXTriggerModes()
        {
        	addMode( TriggerMode.ON_DEMAND, 0);   
        	addMode( TriggerMode.EDGE_RISE, 1);
        	addMode( TriggerMode.EDGE_FALL, 2);
        	addMode( TriggerMode.LEVEL, 3);
        }

		@Override
		public TriggerMode getDefaultTriggerMode()
		{
			return TriggerMode.ON_DEMAND;
		}
    }
    
    /**
     * The limits are non-final statics, so assigning one changes it for every instance. The
     * defaults allow 1 ms to 60 s in 1 ms steps, which is 60000 settings.
     */
    public static class FlameXIntegrationTime extends IntegrationTimeFeatureImpl_Query
	{
		protected static long INTEGRATION_TIME_MINIMUM_USEC   = 1000;		//1 ms
		protected static long INTEGRATION_TIME_MAXIMUM_USEC   = 60000000;	//60 seconds
		protected static long INTEGRATION_TIME_INCREMENT_USEC = 1000;		//1 ms
		
		public FlameXIntegrationTime(Module module, Object synchObject, ProtocolHelper[] helpers)
		{
			super( module, synchObject, helpers);
		}
	
		@Override
		protected long getDefaultMinimumMicroseconds()
		{
			return INTEGRATION_TIME_MINIMUM_USEC;
		}
	
		@Override
		protected long getDefaultMaximumMicroseconds()
		{
			return INTEGRATION_TIME_MAXIMUM_USEC;
		}
	
		@Override
		protected long getDefaultIncrementMicroseconds()
		{
			return INTEGRATION_TIME_INCREMENT_USEC;
		}
	}
}
