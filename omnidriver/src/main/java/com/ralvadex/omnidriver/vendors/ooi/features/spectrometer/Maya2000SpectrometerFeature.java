/*
 * Drives a 2080-pixel spectrometer with a 65535-count ceiling, wiring everything in the
 * constructor. The constructor builds the spectrum exchanges, a fixed trigger mode table and the
 * spectrum protocol, and registers that protocol. It also marks eight dark pixels at each end of
 * the array. Integration time goes through a helper that reports a 15 ms minimum, a 1600 s maximum
 * and 1 ms steps. Unlike the Pro variant, nothing depends on an FPGA version read, so the protocol
 * is available before initialize.
 */
package com.ralvadex.omnidriver.vendors.ooi.features.spectrometer;

import com.ralvadex.omnidriver.api.constants.TriggerMode;
import com.ralvadex.omnidriver.common.interfaces.Module;
import com.ralvadex.omnidriver.common.interfaces.ProtocolHelper;
import com.ralvadex.omnidriver.common.interfaces.Transfer;
import com.ralvadex.omnidriver.vendors.ooi.features.wavelengthcalibration.WavelengthCoefficientFeature;
import com.ralvadex.omnidriver.vendors.ooi.protocols.ooilegacy.exchanges.FPGASpectrumExchange;
import com.ralvadex.omnidriver.vendors.ooi.protocols.ooilegacy.exchanges.IntegrationTimeExchangeImpl_32bit;
import com.ralvadex.omnidriver.vendors.ooi.protocols.ooilegacy.exchanges.ReadSpectrumExchange;
import com.ralvadex.omnidriver.vendors.ooi.protocols.ooilegacy.exchanges.RequestSpectrumExchange;
import com.ralvadex.omnidriver.vendors.ooi.protocols.ooilegacy.exchanges.TriggerModeExchange;
import com.ralvadex.omnidriver.vendors.ooi.protocols.ooilegacy.impls.OOILegacyIntegrationTimeProtocol;
import com.ralvadex.omnidriver.vendors.ooi.protocols.ooilegacy.impls.SpectrometerProtocol;
import com.ralvadex.ooiutils.readers.BundleReader;

public class Maya2000SpectrometerFeature extends OOISpectrometerFeatureImpl
{
	
	/**
	 * The helper below reports its own private copies of these limits, not these public fields.
	 */
	public static final int INTEGRATION_TIME_MINIMUM = 15000;
	public static final int INTEGRATION_TIME_MAXIMUM = 1600000000;
	public static final int INTEGRATION_TIME_INCREMENT = 1000;
	public static final int INTEGRATION_TIME_BASE = 1;	

	public Maya2000SpectrometerFeature(Module moduleDescriptor, Object synchObject, boolean primary, WavelengthCoefficientFeature wlCoeff)
	{
		super (moduleDescriptor, synchObject, primary, wlCoeff, new Maya2000SpectrometerIntegrationTime(moduleDescriptor, synchObject));
		
		synchronized (synchObject)
		{
			this.numberOfPixels = 2080;
			this.maxIntensityCounts = 65535;
			// Both exchanges get the 4609-byte readout length and the 2080-pixel count.
			int readoutLength = 4609;
			Transfer unformattedSpectrum = new ReadSpectrumExchange(readoutLength,this.numberOfPixels);
			Transfer formattedSpectrum = new FPGASpectrumExchange(readoutLength,this.numberOfPixels);
			Transfer requestSpectrum = new RequestSpectrumExchange();
			
			this.triggerModes = new Maya2000TriggerModes();
			this.lastTriggerMode = this.triggerModes.getDefaultTriggerMode();
			
			TriggerModeExchange triggerMode = new TriggerModeExchange(this.triggerModes);
			
			// Registered in the constructor, so the protocol exists as soon as the feature does.
			SpectrometerProtocol ooiSpectrometerProtocol = new SpectrometerProtocol(requestSpectrum, unformattedSpectrum, formattedSpectrum, triggerMode, numberOfPixels);
			this.protocolHelperCollection.add(ooiSpectrometerProtocol);
			
			// Pixels 0 to 7 and the last eight of 2080 (2072 to 2079).
			this.electricDarkPixels = new int[16];
			
			this.electricDarkPixels[0] =    0;
			this.electricDarkPixels[1] =    1;
			this.electricDarkPixels[2] =    2;
			this.electricDarkPixels[3] =    3;
			
			this.electricDarkPixels[4] =    4;
			this.electricDarkPixels[5] =    5;
			this.electricDarkPixels[6] =    6;
			this.electricDarkPixels[7] =    7;
			
			this.electricDarkPixels[8] = 2072;
			this.electricDarkPixels[9] = 2073;
			this.electricDarkPixels[10] = 2074;
			this.electricDarkPixels[11] = 2075;
			
			this.electricDarkPixels[12] = 2076;
			this.electricDarkPixels[13] = 2077;
			this.electricDarkPixels[14] = 2078;
			this.electricDarkPixels[15] = 2079;
		}
	}
	 
	@Override
	public String getFeatureDescription()
	{
		synchronized (this.synchObject)
		{
			return BundleReader.getMessage(Maya2000SpectrometerFeature.class, "TXT_Maya2000SpectrometerFeature");
		}
	}
	
	/**
	 * Continuous is 0, level is 1 and rising edge is 3, with 2 unmapped; the default is
	 * continuous.
	 */
	private static class Maya2000TriggerModes extends TriggerModeAdapterImpl<Integer> {
		public Maya2000TriggerModes() {
			this.addMode(TriggerMode.CONTINUOUS, 0);
			this.addMode(TriggerMode.LEVEL, 1);
			this.addMode(TriggerMode.RISING_EDGE, 3);
		}
		
		@Override
		public TriggerMode getDefaultTriggerMode() {
			return TriggerMode.CONTINUOUS;
		}
	}

	/**
	 * Fixed limits in microseconds: 15000 minimum, 1,600,000,000 maximum (1600 s) and 1000 µs
	 * steps, with int constants widened to long on return.
	 */
	private static class Maya2000SpectrometerIntegrationTime extends IntegrationTimeFeatureImpl {
		
		private static final int INTEGRATION_TIME_MINIMUM_USEC = 15000;  // 15ms minimum
		private static final int INTEGRATION_TIME_MAXIMUM_USEC = 1600000000; // 1600s max for 32 bit register
		private static final int INTEGRATION_TIME_INCREMENT_USEC = 1000;
		private static final int INTEGRATION_TIME_BASE_USEC = 1;

		public Maya2000SpectrometerIntegrationTime(Module module, Object synchObject) {
			// The exchange is given a 1 µs base unit.
			super(module, synchObject, new ProtocolHelper[] { new OOILegacyIntegrationTimeProtocol(new IntegrationTimeExchangeImpl_32bit(INTEGRATION_TIME_BASE_USEC)) });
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
