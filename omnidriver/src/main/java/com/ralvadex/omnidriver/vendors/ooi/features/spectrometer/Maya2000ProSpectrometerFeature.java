/*
 * Drives a 2068-pixel spectrometer with a 64000-count ceiling whose trigger modes and minimum
 * integration time depend on the FPGA major version. The constructor sets the pixel count, the
 * dark pixels and the integration time helper. initialize reads FPGA register 4, derives the major
 * version and hands it to that helper. It then picks the unified or legacy trigger table,
 * registers the spectrum protocol and finally runs the superclass initialize. The spectrum
 * protocol and trigger modes therefore exist only after initialize has run.
 */
package com.ralvadex.omnidriver.vendors.ooi.features.spectrometer;

import com.ralvadex.omnidriver.api.OmniDriverLogger;
import com.ralvadex.omnidriver.api.constants.TriggerMode;
import com.ralvadex.omnidriver.common.exceptions.FeatureException;
import com.ralvadex.omnidriver.common.interfaces.Bus;
import com.ralvadex.omnidriver.common.interfaces.Module;
import com.ralvadex.omnidriver.common.interfaces.Protocol;
import com.ralvadex.omnidriver.common.interfaces.ProtocolHelper;
import com.ralvadex.omnidriver.common.interfaces.Transfer;
import com.ralvadex.omnidriver.vendors.ooi.features.fpga.FPGAFeature;
import com.ralvadex.omnidriver.vendors.ooi.features.fpga.FPGAFeatureImpl;
import com.ralvadex.omnidriver.vendors.ooi.features.wavelengthcalibration.WavelengthCoefficientFeature;
import com.ralvadex.omnidriver.vendors.ooi.protocols.ooilegacy.exchanges.IntegrationTimeExchangeImpl_32bit;
import com.ralvadex.omnidriver.vendors.ooi.protocols.ooilegacy.exchanges.MayaPro2000SpectrumExchange;
import com.ralvadex.omnidriver.vendors.ooi.protocols.ooilegacy.exchanges.ReadSpectrumExchange;
import com.ralvadex.omnidriver.vendors.ooi.protocols.ooilegacy.exchanges.RequestSpectrumExchange;
import com.ralvadex.omnidriver.vendors.ooi.protocols.ooilegacy.exchanges.TriggerModeExchange;
import com.ralvadex.omnidriver.vendors.ooi.protocols.ooilegacy.impls.OOILegacyIntegrationTimeProtocol;
import com.ralvadex.omnidriver.vendors.ooi.protocols.ooilegacy.impls.SpectrometerProtocol;
import com.ralvadex.ooiutils.readers.BundleReader;
import com.ralvadex.ooiutils.routines.ByteRoutines;

import java.util.logging.Level;

public class Maya2000ProSpectrometerFeature extends OOISpectrometerFeatureImpl
{
	public Maya2000ProSpectrometerFeature(Module moduleDescriptor, Object synchObject, boolean primary, WavelengthCoefficientFeature wlCoeff)
	{
		super (moduleDescriptor, synchObject, primary, wlCoeff, new Maya2000ProIntegrationTime(moduleDescriptor, synchObject));
		
		synchronized (synchObject)
		{
			this.numberOfPixels = 2068;
			this.maxIntensityCounts = 64000;
	
			// Two dark pixels near the start (2 and 3) and the last four of the 2068 pixels (2064
			// to 2067).
			this.electricDarkPixels = new int[6];
			
			this.electricDarkPixels[0] = 2;
			this.electricDarkPixels[1] = 3;
	
			this.electricDarkPixels[2] = 2064;
			this.electricDarkPixels[3] = 2065;
			this.electricDarkPixels[4] = 2066;
			this.electricDarkPixels[5] = 2067;
		}
	}
	 
	@Override
	public boolean initialize(Protocol protocol, Bus bus)
	{
		// Note: Initialization code specific for this class since it has specific trigger modes
		synchronized (this.synchObject)
		{
			try
			{
				// Both spectrum exchanges share this readout length in bytes.
				int readoutLength = 4609;
				Transfer unformattedSpectrum = new ReadSpectrumExchange(readoutLength, this.numberOfPixels);
				Transfer formattedSpectrum = new MayaPro2000SpectrumExchange(readoutLength, this.numberOfPixels);
				Transfer requestSpectrum = new RequestSpectrumExchange();
				
				// must do fpga version check to determine if we should use legacy or unified trigger mode exchange
				FPGAFeature fpga = new FPGAFeatureImpl(this.moduleDescriptor, this.synchObject);
				// register 4 holds the FPGA version
				int version = fpga.readFPGARegister(protocol, bus, (byte) 4);
				
				// The major version is the value shifted right by four of the byte that
				// getHighByte returns for the low word of the register value.
				int majorVersion = ByteRoutines.getHighByte(ByteRoutines.getLowWord(version)) >> 4;
				
				((Maya2000ProIntegrationTime)this.integrationTime).setFPGAMajorVersion(majorVersion);				
				
				// Version 3 and above gets the unified table, with on-demand as the default plus a
				// synchronous mode; the integration time helper also lowers its minimum to 7200 µs
				// for these versions.
				if (majorVersion >= 3) {
					this.triggerModes = new Maya2000ProUnifiedTriggerModes();
				} else {
					this.triggerModes = new Maya2000ProLegacyTriggerModes();
				}
				
				// The last trigger mode is reset to the default of whichever table was just
				// chosen.
				this.lastTriggerMode = this.triggerModes.getDefaultTriggerMode();
				TriggerModeExchange triggerMode = new TriggerModeExchange(this.triggerModes);
				SpectrometerProtocol ooiSpectrometerProtocol = new SpectrometerProtocol(requestSpectrum, unformattedSpectrum, formattedSpectrum, triggerMode, numberOfPixels);
				this.protocolHelperCollection.add(ooiSpectrometerProtocol);
				
				// Runs only after the protocol is registered; its result becomes the result of
				// initialize.
				return super.initialize(protocol, bus);
			}
			catch (FeatureException fe)
			{
				// Any FeatureException from the try block is logged at SEVERE and reported as a
				// failed initialization.
				OmniDriverLogger.getLogger().log(Level.SEVERE, "WARNING: Could not initialize Spectrometer Feature: {0}", fe.getMessage());
				return false;
			}
		}
	}
	
	@Override
	public String getFeatureDescription()
	{
		synchronized (this.synchObject)
		{
			// Localized description looked up by key in the resource bundle.
			return BundleReader.getMessage(Maya2000ProSpectrometerFeature.class, "TXT_MayaPro2000SpectrometerFeature");
		}
	}
	
	/**
	 * Values 0, 1 and 3, with no mode for 2; the default is continuous.
	 */
	private static class Maya2000ProLegacyTriggerModes extends TriggerModeAdapterImpl<Integer> {
		public Maya2000ProLegacyTriggerModes() {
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
	 * On-demand takes value 0, where the legacy table has continuous, and synchronous fills value
	 * 2.
	 */
	private static class Maya2000ProUnifiedTriggerModes extends TriggerModeAdapterImpl<Integer> {
		public Maya2000ProUnifiedTriggerModes() {
			this.addMode(TriggerMode.ON_DEMAND, 0);
			this.addMode(TriggerMode.LEVEL, 1);
			this.addMode(TriggerMode.SYNCHRONOUS, 2);
			this.addMode(TriggerMode.RISING_EDGE, 3);			
		}
		
		@Override
		public TriggerMode getDefaultTriggerMode() {
			return TriggerMode.ON_DEMAND;
		}
	}

	/**
	 * Integration time helper that uses a 32-bit exchange with a 1 µs base; every limit it reports
	 * is in microseconds.
	 */
	private static class Maya2000ProIntegrationTime extends IntegrationTimeFeatureImpl {
		
		private static final int INTEGRATION_TIME_MINIMUM_USEC = 13000;  // 13ms minimum for any FPGA earlier than v3
		private static final int INTEGRATION_TIME_MINIMUM_V3_USEC = 7200; // 7.2ms minimum for FPGA v3 and higher
		/**
		 * 1,600,000,000 µs is 1600 s and still fits in an int.
		 */
		private static final int INTEGRATION_TIME_MAXIMUM_USEC = 1600000000; // 1600s max for 32 bit register
		private static final int INTEGRATION_TIME_INCREMENT_USEC = 10;
		private static final int INTEGRATION_TIME_BASE_USEC = 1;
		
		/**
		 * Stays 0 until initialize sets it, so until then the minimum reported is 13000 µs.
		 */
		private int fpgaMajorVersion = 0;
		
		public Maya2000ProIntegrationTime(Module module, Object synchObject) {
			super(module, synchObject, new ProtocolHelper[] { new OOILegacyIntegrationTimeProtocol(new IntegrationTimeExchangeImpl_32bit(INTEGRATION_TIME_BASE_USEC)) });
		}
		
		public void setFPGAMajorVersion(int fpgaVersion) {
			fpgaMajorVersion = fpgaVersion;
		}
		
		@Override
		public long getIntegrationTimeMinimumMicroseconds() {
			if (fpgaMajorVersion >= 3)
			{
				return INTEGRATION_TIME_MINIMUM_V3_USEC;
			}
			else
			{
				return INTEGRATION_TIME_MINIMUM_USEC;
			}
			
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
