/*
 * Reuses the Maya2000Pro feature, including its FPGA-dependent initialize and integration time
 * helper. It keeps 2068 pixels and 64000 counts but marks eight dark pixels and supplies its own
 * description key.
 */
package com.ralvadex.omnidriver.vendors.ooi.features.spectrometer;

import com.ralvadex.omnidriver.common.interfaces.Module;
import com.ralvadex.omnidriver.vendors.ooi.features.wavelengthcalibration.WavelengthCoefficientFeature;
import com.ralvadex.ooiutils.readers.BundleReader;

public class MayaLSLSpectrometerFeature extends Maya2000ProSpectrometerFeature
{

	/**
	 * After the parent constructor builds the Pro state, this constructor replaces its six dark
	 * pixel indices with eight.
	 */
	public MayaLSLSpectrometerFeature(Module moduleDescriptor, Object synchObject, boolean primary, WavelengthCoefficientFeature wlCoeff, IntegrationTimeFeature intTime)
	{
		super(moduleDescriptor, synchObject, primary, wlCoeff);
		
		synchronized (synchObject)
		{
			this.numberOfPixels = 2068;
			this.maxIntensityCounts = 64000;
	
			// Pixels 0 to 3 and the last four of 2068 (2064 to 2067).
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

	@Override
	public String getFeatureDescription()
	{
		synchronized (this.synchObject)
		{
			return BundleReader.getMessage(MayaLSLSpectrometerFeature.class, "TXT_MayaLSLSpectrometerFeature");
		}
	}
}
