/*
 * Reuses the USB2KP spectrometer setup unchanged, supplying a USB2KPIntegrationTime built from the
 * same module and lock. It overrides only the localized description text, which is read while
 * holding synchObject.
 */
package com.ralvadex.omnidriver.vendors.ooi.features.spectrometer;

import com.ralvadex.omnidriver.common.interfaces.Module;
import com.ralvadex.omnidriver.vendors.ooi.features.wavelengthcalibration.WavelengthCoefficientFeature;
import com.ralvadex.ooiutils.readers.BundleReader;

public class USB2000PlusSpectrometerFeature extends USB2KPSpectrometerFeature
{
	public USB2000PlusSpectrometerFeature(Module moduleDescriptor, Object synchObject, boolean primary, WavelengthCoefficientFeature wlCoeff, AutonullingConfigurationFeature autonullingConfig)
	{
		super(moduleDescriptor, synchObject, primary, wlCoeff, autonullingConfig, new USB2KPIntegrationTime(moduleDescriptor, synchObject));
	}

	public String getFeatureDescription()
	{
		synchronized(synchObject)
		{
			return BundleReader.getMessage(USB2000PlusSpectrometerFeature.class, "TXT_USB2000PlusSpectrometerFeature");
		}
	}

}
