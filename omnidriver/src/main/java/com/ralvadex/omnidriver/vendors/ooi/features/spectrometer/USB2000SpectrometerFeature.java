/*
 * Configures the spectrometer feature for a 2048-pixel, 12-bit detector on the legacy protocol.
 * The constructor passes super an integration-time feature it builds itself. Under synchObject, it
 * sets the pixel count and intensity ceiling and combines the read, request and trigger exchanges
 * into one SpectrometerProtocol in protocolHelperCollection. It then lists the first
 * CCD_DARK_PIXEL_COUNT pixels as electrically dark. Nested classes give the three trigger-mode
 * mappings and the integration-time limits with a 1000 µs base.
 */
package com.ralvadex.omnidriver.vendors.ooi.features.spectrometer;

import com.ralvadex.omnidriver.api.constants.TriggerMode;
import com.ralvadex.omnidriver.common.interfaces.Module;
import com.ralvadex.omnidriver.common.interfaces.ProtocolHelper;
import com.ralvadex.omnidriver.common.interfaces.Transfer;
import com.ralvadex.omnidriver.vendors.ooi.features.wavelengthcalibration.WavelengthCoefficientFeature;
import com.ralvadex.omnidriver.vendors.ooi.protocols.ooilegacy.exchanges.IntegrationTimeExchangeImpl_16bit;
import com.ralvadex.omnidriver.vendors.ooi.protocols.ooilegacy.exchanges.OOI2KSpectrumExchange;
import com.ralvadex.omnidriver.vendors.ooi.protocols.ooilegacy.exchanges.ReadSpectrumExchange;
import com.ralvadex.omnidriver.vendors.ooi.protocols.ooilegacy.exchanges.RequestSpectrumExchange;
import com.ralvadex.omnidriver.vendors.ooi.protocols.ooilegacy.exchanges.TriggerModeExchange;
import com.ralvadex.omnidriver.vendors.ooi.protocols.ooilegacy.impls.OOILegacyIntegrationTimeProtocol;
import com.ralvadex.omnidriver.vendors.ooi.protocols.ooilegacy.impls.SpectrometerProtocol;
import com.ralvadex.ooiutils.readers.BundleReader;

/**
 * Spectrometer feature for USB2000 and similar.
 * 
 */
public class USB2000SpectrometerFeature extends OOISpectrometerFeatureImpl
{
	/**
	 * The number of leading pixels, indices 0 through 17, that the constructor records as electric
	 * dark pixels.
	 */
	protected static final int CCD_DARK_PIXEL_COUNT = 18;
		
	public USB2000SpectrometerFeature(Module moduleDescriptor, Object synchObject, boolean primary, WavelengthCoefficientFeature wlCoeff)
	{
		super(moduleDescriptor, synchObject, primary, wlCoeff, new USB2000IntegrationTime(moduleDescriptor, synchObject));
		
		synchronized(synchObject)
		{
			numberOfPixels = 2048;
			// 4095 is 2^12 − 1. numberOfPixels is set first because the spectrum exchanges and
			// protocol are sized from it (numberOfPixels*2+1 = 4097).
			maxIntensityCounts = 4095;
			
			Transfer unformattedSpectrum = new ReadSpectrumExchange(numberOfPixels*2+1, numberOfPixels);
			Transfer formattedSpectrum = new OOI2KSpectrumExchange(numberOfPixels*2+1, numberOfPixels);
			Transfer requestSpectrum = new RequestSpectrumExchange();
			
			triggerModes = new USB2000TriggerModes();
			// Must follow the triggerModes assignment, since the default comes from that adapter.
			lastTriggerMode = triggerModes.getDefaultTriggerMode();
			
			TriggerModeExchange triggerMode = new TriggerModeExchange(triggerModes);
			
			SpectrometerProtocol ooiSpectrometerProtocol = new SpectrometerProtocol(requestSpectrum, unformattedSpectrum, formattedSpectrum, triggerMode, numberOfPixels);
			protocolHelperCollection.add(ooiSpectrometerProtocol);
			
			electricDarkPixels = new int[CCD_DARK_PIXEL_COUNT];
			for(int i=0; i<electricDarkPixels.length; i++)
			{
				electricDarkPixels[i]=i;
			}
		}
	}
	
	public String getFeatureDescription()
	{
		synchronized(synchObject)
		{
			return BundleReader.getMessage(USB2000SpectrometerFeature.class, "TXT_USB2000SpectrometerFeature");
		}
	}
	
	private static class USB2000TriggerModes extends TriggerModeAdapterImpl<Integer>
	{
		public USB2000TriggerModes()
		{
			// Protocol values 0, 1 and 3 are used and 2 is unmapped; CONTINUOUS, not ON_DEMAND, is
			// the default.
			addMode(TriggerMode.CONTINUOUS, 0);
			addMode(TriggerMode.LEVEL, 1);
			addMode(TriggerMode.RISING_EDGE, 3);
		}
		
		public TriggerMode getDefaultTriggerMode()
		{
			return TriggerMode.CONTINUOUS;
		}
	}
	
	private static class USB2000IntegrationTime extends IntegrationTimeFeatureImpl
	{
		// Time in microseconds
		private static final int INTEGRATION_TIME_MINIMUM_USEC = 3000;
		private static final int INTEGRATION_TIME_MAXIMUM_USEC = 65535000;
		private static final int INTEGRATION_TIME_INCREMENT_USEC = 1000;
		/**
		 * The 16-bit exchange receives a 1000 µs base. The 65535000 µs maximum equals 65535 × this
		 * base, and the 3000 µs minimum is three such steps.
		 */
		private static final int INTEGRATION_TIME_BASE_USEC = 1000;
		
		public USB2000IntegrationTime(Module module, Object synchObject)
		{
			super(module, synchObject, new ProtocolHelper[]{new OOILegacyIntegrationTimeProtocol(new IntegrationTimeExchangeImpl_16bit(INTEGRATION_TIME_BASE_USEC))});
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
