/*
 * Configures the legacy-protocol spectrometer feature for one detector with fixed geometry: 2068
 * pixels, a ceiling of 64000 intensity counts, and electric-dark pixels at both ends. At
 * construction it gets its own integration-time feature with fixed limits. initialize builds the
 * spectrum protocol from request, read, format and trigger-mode exchanges, then hands off to the
 * superclass. The only trigger mode offered is on-demand.
 */
package com.ralvadex.omnidriver.vendors.ooi.features.spectrometer;

import com.ralvadex.omnidriver.api.constants.TriggerMode;
import com.ralvadex.omnidriver.common.interfaces.Bus;
import com.ralvadex.omnidriver.common.interfaces.Module;
import com.ralvadex.omnidriver.common.interfaces.Protocol;
import com.ralvadex.omnidriver.common.interfaces.ProtocolHelper;
import com.ralvadex.omnidriver.common.interfaces.Transfer;
import com.ralvadex.omnidriver.vendors.ooi.features.wavelengthcalibration.WavelengthCoefficientFeature;
import com.ralvadex.omnidriver.vendors.ooi.protocols.ooilegacy.exchanges.IntegrationTimeExchangeImpl_32bit;
import com.ralvadex.omnidriver.vendors.ooi.protocols.ooilegacy.exchanges.MayaPro2000SpectrumExchange;
import com.ralvadex.omnidriver.vendors.ooi.protocols.ooilegacy.exchanges.ReadSpectrumExchange;
import com.ralvadex.omnidriver.vendors.ooi.protocols.ooilegacy.exchanges.RequestSpectrumExchange;
import com.ralvadex.omnidriver.vendors.ooi.protocols.ooilegacy.exchanges.TriggerModeExchange;
import com.ralvadex.omnidriver.vendors.ooi.protocols.ooilegacy.impls.OOILegacyIntegrationTimeProtocol;
import com.ralvadex.omnidriver.vendors.ooi.protocols.ooilegacy.impls.SpectrometerProtocol;
import com.ralvadex.ooiutils.readers.BundleReader;

/**
 * Spectrometer feature for the Apex.
 */
public class ApexSpectrometerFeature extends OOISpectrometerFeatureImpl {

	public ApexSpectrometerFeature(Module moduleDescriptor, Object synchObject, 
			boolean primary, WavelengthCoefficientFeature wlCoeffFeature) {		
		super(moduleDescriptor, synchObject, primary, wlCoeffFeature,
				new ApexIntegrationTime(moduleDescriptor, synchObject));
		synchronized (synchObject) {
			// These must be set here because the exchanges built in initialize size themselves
			// from numberOfPixels.
			numberOfPixels = 2068;
			maxIntensityCounts = 64000;
			// Four dark pixels sit at each end: indices 0 to 3, and numberOfPixels - 4 to
			// numberOfPixels - 1, which is 2064 to 2067 for 2068 pixels.
			electricDarkPixels = new int[8];
			electricDarkPixels[0] = 0;
			electricDarkPixels[1] = 1;
			electricDarkPixels[2] = 2;
			electricDarkPixels[3] = 3;
			electricDarkPixels[4] = 2064;
			electricDarkPixels[5] = 2065;
			electricDarkPixels[6] = 2066;
			electricDarkPixels[7] = 2067;
		}

	}

	@Override
	public boolean initialize(Protocol protocol, Bus bus) {
		
		boolean success;
		
		synchronized (synchObject) {
			// Add the spectrometer protocol.
			int readoutLength = 4609;
			// The unformatted and formatted exchanges both get the same readout length and pixel
			// count.
			Transfer unformattedSpectrum = new ReadSpectrumExchange(readoutLength, numberOfPixels);			
			Transfer formattedSpectrum = new MayaPro2000SpectrumExchange(readoutLength, numberOfPixels);
			Transfer requestSpectrum = new RequestSpectrumExchange();		
			// The mode table is created before lastTriggerMode and the TriggerModeExchange,
			// because both depend on it.
			triggerModes = new ApexTriggerModes();
			lastTriggerMode = triggerModes.getDefaultTriggerMode();
			TriggerModeExchange triggerMode = new TriggerModeExchange(triggerModes);
			
			SpectrometerProtocol ooiSpectrometerProtocol = new SpectrometerProtocol(requestSpectrum,
				unformattedSpectrum, formattedSpectrum, triggerMode, numberOfPixels);
			// Added before super.initialize, so the protocol is already in
			// protocolHelperCollection when the base initialization runs.
			protocolHelperCollection.add(ooiSpectrometerProtocol);
			success = super.initialize(protocol, bus); 
		}
		
		return success;
	}

	/** {@inheritDoc} */
	@Override
	public String getFeatureDescription() {
		String msg;
		synchronized (synchObject) {
			msg = BundleReader.getMessage(ApexSpectrometerFeature.class,
					"TXT_ApexSpectrometerFeature"); 
		}
		return msg;
	}
	
	private static class ApexTriggerModes extends TriggerModeAdapterImpl<Integer> {
		
		public ApexTriggerModes() {
			// ON_DEMAND, mapped to 0, is the only registered mode.
			addMode(TriggerMode.ON_DEMAND, 0);
		}
		
		@Override
		public TriggerMode getDefaultTriggerMode() {
			return TriggerMode.ON_DEMAND;
		}		
		
	}
	
	private static class ApexIntegrationTime extends IntegrationTimeFeatureImpl {
		
		private final static int INTEGRATION_TIME_MINIMUM_USEC = 7200;
		/**
		 * 1,600,000,000 µs is 1600 s, which fits below the signed 32-bit int limit of
		 * 2,147,483,647.
		 */
		private final static int INTEGRATION_TIME_MAXIMUM_USEC = 1600000000;
		private final static int INTEGRATION_TIME_INCREMENT_USEC = 10;
		private final static int INTEGRATION_TIME_BASE_USEC = 1;

		public ApexIntegrationTime(Module module, Object synchObject) {
			// The integration-time protocol gets a 32-bit exchange built with
			// INTEGRATION_TIME_BASE_USEC.
			super(module, synchObject, new ProtocolHelper[] { 
					new OOILegacyIntegrationTimeProtocol(
							new IntegrationTimeExchangeImpl_32bit(INTEGRATION_TIME_BASE_USEC))
					});
		}
		
		@Override
		public long getIntegrationTimeMinimumMicroseconds() {
			return INTEGRATION_TIME_MINIMUM_USEC;
		}

		@Override
		public long getIntegrationTimeMaximumMicroseconds() {
			return INTEGRATION_TIME_MAXIMUM_USEC;
		}

		@Override
		public long getIntegrationTimeIncrementMicroseconds() {
			return INTEGRATION_TIME_INCREMENT_USEC;
		}

	} 

}
