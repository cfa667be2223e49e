/*
 * Drives a spectrometer with fixed geometry: 2068 pixels, a 64000-count ceiling, and four electric
 * dark pixels at each end, all set in the constructor. initialize reads the FPGA version register
 * and derives a major version. That version sets the integration-time minimum and picks the
 * trigger-mode table. initialize then registers a legacy spectrometer protocol built from that
 * table and delegates to the parent initialize.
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

public class FlameUSpectrometerFeature extends OOISpectrometerFeatureImpl
{
	public FlameUSpectrometerFeature( Module moduleDescriptor, Object synchObject, boolean primary, WavelengthCoefficientFeature wlCoeff)
	{
		super( moduleDescriptor, synchObject, primary, wlCoeff, new FlameUIntegrationTime( moduleDescriptor, synchObject));

		synchronized( synchObject)
		{
			// The dark pixel indices written below assume exactly this count; the last index,
			// 2067, is numberOfPixels - 1.
			this.numberOfPixels    = 2068;
			this.maxIntensityCounts   = 64000;
			//2068 is the total number of pixels.
			// Electric dark pixels: 0-3 and 2064-2067.
			this.electricDarkPixels = new int[8];
			this.electricDarkPixels[0] = 0;
			this.electricDarkPixels[1] = 1;
			this.electricDarkPixels[2] = 2;
			this.electricDarkPixels[3] = 3;
			this.electricDarkPixels[4] = 2064;
			this.electricDarkPixels[5] = 2065;
			this.electricDarkPixels[6] = 2066;
			this.electricDarkPixels[7] = 2067;
		} 
	}
	
	public boolean initialize( Protocol protocol, Bus bus)
	{
		synchronized( synchObject)
		{
			try
			{
				// Both read exchanges are built with the same readout length and pixel count.
				int readoutLength = 5121;
		
				final Transfer readSpectrum                          = new ReadSpectrumExchange( readoutLength, this.numberOfPixels);
				final Transfer mayaSpectrumConcatExchange            = new MayaPro2000SpectrumExchange( readoutLength, this.numberOfPixels);
				final Transfer requestSpectrum                       = new RequestSpectrumExchange();
				
				//Need to get the FPGA major version number in order to decide:
				//	The lowest integration time:
				//		7200 for V3.0 and later.
				//		13000 for earlier versions.
				//	Which trigger modes are supported.
				FPGAFeature fpga = new FPGAFeatureImpl( this.moduleDescriptor, synchObject);
				int fpgaVersion = fpga.readFPGARegister( protocol, bus, (byte) 0x4);
				// The major version is the upper four bits of the byte that getHighByte returns
				// for the register's low word. If that byte is 0x30, the result is 3.
				int majorFPGAVersion = ByteRoutines.getHighByte( ByteRoutines.getLowWord( fpgaVersion)) >> 4;
				( (FlameUIntegrationTime) this.integrationTime).setFPGAMajorVersion( majorFPGAVersion);
				if( majorFPGAVersion >= 3)
				{
					this.triggerModes = new FlameUUnifiedTriggerModes();
				}
				else
				{
					this.triggerModes = new FlameULegacyTriggerModes();
				}
				// Resets the recorded mode to the default of whichever table was chosen: ON_DEMAND
				// for version 3 and later, CONTINUOUS otherwise.
				this.lastTriggerMode = this.triggerModes.getDefaultTriggerMode();

				// The exchange uses the chosen table, so codes follow the FPGA generation. Code 2
				// exists only in the version 3 table, where it means SYNCHRONOUS.
				TriggerModeExchange triggerMode                      = new TriggerModeExchange( this.triggerModes);
				
				final SpectrometerProtocol ooiSpectrometerProtocol = new SpectrometerProtocol( 
						requestSpectrum, readSpectrum, mayaSpectrumConcatExchange, triggerMode,
						this.numberOfPixels);

				this.protocolHelperCollection.add( ooiSpectrometerProtocol);

				// The protocol is added before the parent initialize runs, and the parent's result
				// becomes this method's result.
				return super.initialize( protocol, bus);
			}
			catch( FeatureException fe)
			{
				// Only FeatureException is caught here; other exceptions propagate to the caller.
				OmniDriverLogger.getLogger().log( Level.SEVERE, "WARNING: Could not initialize Spectrometer Feature: {0}", fe.getMessage());
				return false;
			}
		}
	}
	
      public String getFeatureDescription()
      {
              synchronized( synchObject)
              {
                  // The bundle lookup is keyed on Maya2000ProSpectrometerFeature.class, so the key
                  // must exist in the bundle resolved for that class.
                  return BundleReader.getMessage(
                               Maya2000ProSpectrometerFeature.class, "TXT_FlameU_SpectrometerFeature"
                                                              );
              }           
      }
	
    /**
     * Has no ON_DEMAND mode and no code 2.
     */
    private static class FlameULegacyTriggerModes extends TriggerModeAdapterImpl<Integer>
    {
        public FlameULegacyTriggerModes()
        {
        	addMode( TriggerMode.CONTINUOUS, 0);   
        	addMode( TriggerMode.LEVEL, 1);   
        	addMode( TriggerMode.RISING_EDGE, 3);   
        }

		@Override
		public TriggerMode getDefaultTriggerMode()
		{
			return TriggerMode.CONTINUOUS;
		}
    }

    private static class FlameUUnifiedTriggerModes extends TriggerModeAdapterImpl<Integer>
    {
        public FlameUUnifiedTriggerModes()
        {
        	addMode( TriggerMode.ON_DEMAND, 0);
            addMode( TriggerMode.LEVEL, 1);   
            addMode( TriggerMode.SYNCHRONOUS, 2);   
            addMode( TriggerMode.RISING_EDGE, 3);   
        }

		@Override
		public TriggerMode getDefaultTriggerMode()
		{
			return TriggerMode.ON_DEMAND;
		}
    }
	
	/**
	 * Integration time is sent through a legacy protocol with a 32-bit exchange. The maximum of
	 * 1600000000 µs is 1600 s, adjustable in 10 µs steps.
	 */
	private static class FlameUIntegrationTime extends IntegrationTimeFeatureImpl
	{
		private static final int INTEGRATION_TIME_MINIMUM_USEC = 13000;
		private static final int INTEGRATION_TIME_MINIMUM_V3_USEC = 7200;
		private static final int INTEGRATION_TIME_MAXIMUM_USEC   = 1600000000;
		private static final int INTEGRATION_TIME_INCREMENT_USEC = 10;
		private static final int INTEGRATION_TIME_BASE_USEC = 1;
		
		//Used to decide the minimum integration time.
		private int fpgaMajorVersion = 0;
		
		public FlameUIntegrationTime( Module module, Object synchObject)
		{
			super( module, synchObject, new ProtocolHelper[] { new OOILegacyIntegrationTimeProtocol( new IntegrationTimeExchangeImpl_32bit( 1))});
		}
		
		public void setFPGAMajorVersion( final int fpgaVersion)
		{
			this.fpgaMajorVersion = fpgaVersion;
		}

		@Override
		public long getIntegrationTimeMinimumMicroseconds()
		{
			// Major version 2 gives 13000 µs; versions 3 and 4 give 7200 µs.
			if( fpgaMajorVersion >= 3)
			{
				return INTEGRATION_TIME_MINIMUM_V3_USEC;
			}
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
