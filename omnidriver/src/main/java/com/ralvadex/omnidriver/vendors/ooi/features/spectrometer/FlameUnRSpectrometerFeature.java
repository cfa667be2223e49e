/*
 * Configures a spectrometer that keeps the USB2KP spectrometer behaviour but sets its own electric
 * dark pixel indices and a higher integration-time minimum. It does this by handing a private
 * integration-time subclass to the parent constructor.
 */
package com.ralvadex.omnidriver.vendors.ooi.features.spectrometer;

import com.ralvadex.omnidriver.common.interfaces.Module;
import com.ralvadex.omnidriver.vendors.ooi.features.wavelengthcalibration.WavelengthCoefficientFeature;
import com.ralvadex.ooiutils.readers.BundleReader;

public class FlameUnRSpectrometerFeature extends USB2KPSpectrometerFeature
{
	public FlameUnRSpectrometerFeature( Module moduleDescriptor, Object synchObject, boolean primary, WavelengthCoefficientFeature wlCoeff, AutonullingConfigurationFeature autonullingConfig)
	{
		// The integration-time feature is created here, because the parent constructor takes it as
		// an argument.
		super( moduleDescriptor, synchObject, primary, wlCoeff, autonullingConfig, new FlameUnRIntegrationTime( moduleDescriptor, synchObject));

		synchronized( synchObject)
		{
			// Electric dark pixels are 3-9.
			this.electricDarkPixels = new int[7];
			for( int i = 3; i < 10; i++)
			{
				electricDarkPixels[i-3] = i;
			}
		}
	}

	public String getFeatureDescription()
	{
		synchronized( synchObject)
	    {
			return BundleReader.getMessage( FlameUnRSpectrometerFeature.class, "TXT_FlameUnR_SpectrometerFeature");
	    }
	}
	
	/**
	 * Overrides only the minimum. Maximum and increment still come from the USB2KP
	 * integration-time class.
	 */
	private static class FlameUnRIntegrationTime extends USB2KPSpectrometerFeature.USB2KPIntegrationTime
	{
		private static final int INTEGRATION_TIME_MINIMUM_USEC = 10000;
		
		public FlameUnRIntegrationTime( Module module, Object synchObject)
		{
			super( module, synchObject);
		}

		@Override
		public long getIntegrationTimeMinimumMicroseconds()
		{
			// 10000 µs is 10 ms.
			return INTEGRATION_TIME_MINIMUM_USEC;
		}
	}	
}
