/*
 * Sets up the spectrometer feature for a 512-pixel detector that is reached only over the Ocean
 * Binary protocol. The constructor fills the inherited pixel count, intensity ceiling and
 * trigger-mode fields while holding synchObject. It then builds the spectrum request and read
 * exchanges plus a trigger-mode command, and wraps them in one OBPSpectrometerProtocol added to
 * protocolHelperCollection. initialize turns away any other protocol family before delegating to
 * the superclass. The nested classes supply the single on-demand trigger mapping and the fixed
 * integration-time limits.
 */
package com.ralvadex.omnidriver.vendors.ooi.features.spectrometer;

import com.ralvadex.omnidriver.api.constants.TriggerMode;
import com.ralvadex.omnidriver.api.constants.families.ProtocolFamilies;
import com.ralvadex.omnidriver.common.interfaces.Bus;
import com.ralvadex.omnidriver.common.interfaces.Module;
import com.ralvadex.omnidriver.common.interfaces.Protocol;
import com.ralvadex.omnidriver.common.interfaces.ProtocolHelper;
import com.ralvadex.omnidriver.common.interfaces.Transfer;
import com.ralvadex.omnidriver.vendors.ooi.features.wavelengthcalibration.WavelengthCoefficientFeature;
import com.ralvadex.omnidriver.vendors.ooi.protocols.oceanbinary.exchanges.ReadFormattedSpectrumExchange;
import com.ralvadex.omnidriver.vendors.ooi.protocols.oceanbinary.exchanges.ReadUnformattedSpectrumExchange;
import com.ralvadex.omnidriver.vendors.ooi.protocols.oceanbinary.exchanges.RequestRawSpectrumExchange;
import com.ralvadex.omnidriver.vendors.ooi.protocols.oceanbinary.exchanges.RequestSpectrumExchange;
import com.ralvadex.omnidriver.vendors.ooi.protocols.oceanbinary.exchanges.TriggerModeCommand;
import com.ralvadex.omnidriver.vendors.ooi.protocols.oceanbinary.impls.OBPHostInterfaceVersionProtocol;
import com.ralvadex.omnidriver.vendors.ooi.protocols.oceanbinary.impls.OBPSpectrometerProtocol;
import com.ralvadex.ooiutils.readers.BundleReader;

/**
 * Spectrometer feature for Stroker 1064V NIR.
 * 
 */
public class Stroker1064VNirFeature extends OOISpectrometerFeatureImpl
{
	public Stroker1064VNirFeature(Module moduleDescriptor, Object synchObject, boolean primary, WavelengthCoefficientFeature wlCoeff, IntegrationTimeFeature intTime)
	{
		// The integration-time feature is taken from the caller rather than built here, and Java
		// requires this call to come before the synchronized block.
		super(moduleDescriptor, synchObject, primary, wlCoeff, intTime);
		
		synchronized(synchObject)
		{
			// The pixel count is set first because both spectrum-read exchanges and the protocol
			// below are sized from it; 16383 is 2^14 − 1.
			numberOfPixels = 512;
			maxIntensityCounts = 16383;

			Transfer readUnformattedSpectrumExchange = new ReadUnformattedSpectrumExchange(numberOfPixels);
			Transfer readFormattedSpectrumExchange = new ReadFormattedSpectrumExchange(numberOfPixels);
			Transfer requestSpectrum = new RequestSpectrumExchange();
			Transfer requestRawSpectrum = new RequestRawSpectrumExchange();
			
			// triggerModes must be assigned before lastTriggerMode reads its default and before
			// TriggerModeCommand is given the adapter.
			triggerModes = new Stroker1064VNirTriggerModes();
			lastTriggerMode = triggerModes.getDefaultTriggerMode();
	
			TriggerModeCommand triggerModeTransfer = new TriggerModeCommand(triggerModes);
			
			OBPSpectrometerProtocol obpSpectrometerProtocol = new OBPSpectrometerProtocol(requestSpectrum, requestRawSpectrum, readUnformattedSpectrumExchange, readFormattedSpectrumExchange, triggerModeTransfer, numberOfPixels);
			protocolHelperCollection.add(obpSpectrometerProtocol);
		}
	}
	
	public String getFeatureDescription()
	{
		synchronized(synchObject)
		{
			return BundleReader.getMessage(Stroker1064mSpectrometerFeature.class, "TXT_Stroker1064mSpectrometerFeature");
		}
	}
	
	public boolean initialize(Protocol protocol, Bus bus)
	{
		ProtocolHelper helper = null;
		// Only the Ocean Binary family produces a helper. For any other family initialize returns
		// false and the superclass initialization never runs.
		if(protocol.getProtocolFamily().equals(ProtocolFamilies.OCEAN_BINARY_PROTOCOL))
		{
			helper = new OBPHostInterfaceVersionProtocol();
		}
		
		if(null == helper)
		{
			return false;
		}
		else
		{
			return super.initialize(protocol, bus);
		}
	}	
	
	private static class Stroker1064VNirTriggerModes extends TriggerModeAdapterImpl<Integer>
	{
		public Stroker1064VNirTriggerModes()
		{
			// ON_DEMAND maps to protocol value 0 and is the only mode, so getProtocolTriggerMode
			// returns null for every other mode.
			addMode(TriggerMode.ON_DEMAND, 0);
		}
		
		public TriggerMode getDefaultTriggerMode()
		{
			return TriggerMode.ON_DEMAND;
		}
	}
	
	public static class Stroker1064VNirIntegrationTime extends IntegrationTimeFeatureImpl
	{
		public static final int INTEGRATION_TIME_MINIMUM_USEC = 1;
		/**
		 * 16777215 is 2^24 − 1 microseconds, about 16.8 seconds.
		 */
		public static final int INTEGRATION_TIME_MAXIMUM_USEC = 16777215;
		public static final int INTEGRATION_TIME_INCREMENT_USEC = 1000;

		public Stroker1064VNirIntegrationTime(Module module, Object synchObject, ProtocolHelper[] helpers)
		{
			super(module, synchObject, helpers);
		}

		@Override
		public long getIntegrationTimeMinimumMicroseconds()
		{
			return INTEGRATION_TIME_MINIMUM_USEC;
		}

		@Override
		public long getIntegrationTimeMaximumMicroseconds()
		{
			return INTEGRATION_TIME_MAXIMUM_USEC;
		}

		@Override
		public long getIntegrationTimeIncrementMicroseconds()
		{
			return INTEGRATION_TIME_INCREMENT_USEC;
		}
	}
	

}
