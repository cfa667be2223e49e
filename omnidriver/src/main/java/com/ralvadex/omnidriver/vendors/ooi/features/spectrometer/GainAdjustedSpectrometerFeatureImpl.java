/*
 * Adds a programmable saturation level to a spectrometer feature and derives an intensity gain
 * from it: full-scale counts divided by the saturation, with the saturation first clamped into
 * range. initialize brings up the saturation feature before the base feature, and both gain and
 * saturation reads hold synchObject.
 */
package com.ralvadex.omnidriver.vendors.ooi.features.spectrometer;

import com.ralvadex.omnidriver.common.exceptions.FeatureException;
import com.ralvadex.omnidriver.common.interfaces.Bus;
import com.ralvadex.omnidriver.common.interfaces.Module;
import com.ralvadex.omnidriver.common.interfaces.Protocol;
import com.ralvadex.omnidriver.vendors.ooi.features.wavelengthcalibration.WavelengthCoefficientFeature;

public abstract class GainAdjustedSpectrometerFeatureImpl extends OOISpectrometerFeatureImpl implements GainAdjustedSpectrometerFeature
{
	protected ProgrammableSaturationFeature saturation;
	
	protected GainAdjustedSpectrometerFeatureImpl(Module moduleDescriptor, Object synchObject, boolean primary, WavelengthCoefficientFeature waveCalFeature, ProgrammableSaturationFeature saturation, IntegrationTimeFeature intTime)
	{
		super( moduleDescriptor, synchObject, primary, waveCalFeature, intTime);
	
		this.saturation = saturation;
	}
	

	public boolean initialize( Protocol protocol,Bus bus)
	{
		// When saturation setup fails, the base feature is never initialized.
		if(false == saturation.initialize(protocol,bus)) return false;
		
		return super.initialize(protocol, bus);
	}
	
	/* (non-Javadoc)
	 * @see com.ralvadex.omnidriver.vendors.ooi.features.spectrometer.GainAdjustedSpectrometerFeature#getIntensityGain()
	 */
	public double getIntensityGain()
	{
		synchronized( this.synchObject)
		{
			int sat = getSaturation();
			// getSaturation clamps zero or negative readings to maxIntensityCounts, so zero
			// arrives only when that field is zero. This guard avoids division by zero in that
			// case. With a maximum of 65535 and a saturation of 50000, the gain is about 1.31.
			if( 0 == sat)
				return 1.0;
			return this.getMaxIntensityCounts() / (double) sat;
		}
	}
	
	/**
	 * Determines what saturation should be applied to the results of all readings
	 * to obtain gain-corrected values during normal operation.
	 * 
	 * @return the saturation to apply
	 */
	protected int getSaturation()
	{
		synchronized( this.synchObject)
		{
			try
			{
				int result = this.saturation.getSaturation();
				
				// Values outside 1 to maxIntensityCounts fall back to full scale. With a maximum
				// of 65535, readings of 0, -5 or 70000 all become 65535.
				if(result <=0 || result > this.maxIntensityCounts)
					result = this.maxIntensityCounts;
				return result;
			}
			catch( FeatureException fe)
			{
				// A failed read is treated the same as an out-of-range value.
				return this.maxIntensityCounts;
			}
		}
	}
	
}
