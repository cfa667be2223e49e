/*
 * Configures the spectrometer feature for a 2048-pixel detector on the legacy protocol, with gain
 * adjustment and autonulling handled by the superclass. The constructor builds its own
 * integration-time feature and passes it to super. Then, under synchObject, it sets the pixel
 * count and intensity ceiling and assembles the read, request and trigger exchanges into one
 * SpectrometerProtocol. It also records which pixels are electrically dark. Nested classes map
 * four trigger modes to protocol values and fix the integration-time limits.
 */
package com.ralvadex.omnidriver.vendors.ooi.features.spectrometer;

import com.ralvadex.omnidriver.api.constants.TriggerMode;
import com.ralvadex.omnidriver.common.interfaces.Module;
import com.ralvadex.omnidriver.common.interfaces.ProtocolHelper;
import com.ralvadex.omnidriver.common.interfaces.Transfer;
import com.ralvadex.omnidriver.vendors.ooi.features.wavelengthcalibration.WavelengthCoefficientFeature;
import com.ralvadex.omnidriver.vendors.ooi.protocols.ooilegacy.exchanges.IntegrationTimeExchangeImpl_32bit;
import com.ralvadex.omnidriver.vendors.ooi.protocols.ooilegacy.exchanges.ReadSpectrumExchange;
import com.ralvadex.omnidriver.vendors.ooi.protocols.ooilegacy.exchanges.RequestSpectrumExchange;
import com.ralvadex.omnidriver.vendors.ooi.protocols.ooilegacy.exchanges.TriggerModeExchange;
import com.ralvadex.omnidriver.vendors.ooi.protocols.ooilegacy.exchanges.USBFPGASpectrumExchange;
import com.ralvadex.omnidriver.vendors.ooi.protocols.ooilegacy.impls.OOILegacyIntegrationTimeProtocol;
import com.ralvadex.omnidriver.vendors.ooi.protocols.ooilegacy.impls.SpectrometerProtocol;
import com.ralvadex.ooiutils.readers.BundleReader;

/**
 * Torus.
 *
 */
public class TorusSpectrometerFeature extends GainAdjustedSpectrometerFeatureImpl
{
	public TorusSpectrometerFeature(Module moduleDescriptor, Object synchObject, boolean primary, WavelengthCoefficientFeature wlCoeff, AutonullingConfigurationFeature autonullingConfig)
	{
		// The integration-time feature is built here rather than taken from the caller, and it is
		// bound to the same module and lock.
		super(moduleDescriptor, synchObject, primary, wlCoeff, autonullingConfig, new TorusIntegrationTime(moduleDescriptor, synchObject));
		
		synchronized(synchObject)
		{
			// 65535 is 2^16 − 1. The pixel count must be set before the exchanges below, which
			// receive numberOfPixels*2+1 (4097 for 2048 pixels) and numberOfPixels.
			numberOfPixels = 2048;
			maxIntensityCounts = 65535;
			
			Transfer unformattedSpectrum = new ReadSpectrumExchange(numberOfPixels*2+1, numberOfPixels);
			Transfer formattedSpectrum = new USBFPGASpectrumExchange(numberOfPixels*2+1, numberOfPixels, this);
			Transfer requestSpectrum = new RequestSpectrumExchange();
			
			triggerModes = new TorusTriggerModes();
			lastTriggerMode = triggerModes.getDefaultTriggerMode();
			
			TriggerModeExchange triggerMode = new TriggerModeExchange(triggerModes);
			
			SpectrometerProtocol ooiSpectrometerProtocol = new SpectrometerProtocol(requestSpectrum, unformattedSpectrum, formattedSpectrum, triggerMode, numberOfPixels);
			protocolHelperCollection.add(ooiSpectrometerProtocol);

			// Marks pixels 2 through 17 as electrically dark: 16 entries, each at index i+2.
			electricDarkPixels = new int[16];
			for(int i=0; i<electricDarkPixels.length; i++)
			{
				electricDarkPixels[i]=i+2;
			}
		}
	}
	
	public String getFeatureDescription()
	{
		synchronized(synchObject)
		{
			return BundleReader.getMessage(TorusSpectrometerFeature.class, "TXT_TorusSpectrometerFeature");
		}
	}
	
	private static class TorusTriggerModes extends TriggerModeAdapterImpl<Integer>
	{
		public TorusTriggerModes()
		{
			addMode(TriggerMode.ON_DEMAND, 0);
			// No mode uses protocol value 1. Requests for an unmapped mode, such as CONTINUOUS,
			// get null from getProtocolTriggerMode.
			addMode(TriggerMode.LEVEL, 2);
			addMode(TriggerMode.SYNCHRONOUS, 3);
			addMode(TriggerMode.RISING_EDGE, 4);
		}
		
		public TriggerMode getDefaultTriggerMode()
		{
			return TriggerMode.ON_DEMAND;
		}
	}
	
	private static class TorusIntegrationTime extends IntegrationTimeFeatureImpl
	{
		// Time in microseconds
		private static final int INTEGRATION_TIME_MINIMUM_USEC = 1000;
		private static final int INTEGRATION_TIME_MAXIMUM_USEC = 65535000;
		private static final int INTEGRATION_TIME_INCREMENT_USEC = 10;
		/**
		 * This base is passed to the 32-bit integration-time exchange. The limits run from 1000 µs
		 * to 65535000 µs in 10 µs steps.
		 */
		private static final int INTEGRATION_TIME_BASE_USEC = 1;
		
		public TorusIntegrationTime(Module module, Object synchObject)
		{
			super(module, synchObject, new ProtocolHelper[]{new OOILegacyIntegrationTimeProtocol(new IntegrationTimeExchangeImpl_32bit(INTEGRATION_TIME_BASE_USEC))});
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
