package com.ralvadex.oceanview.driverlayer.data.named;

import com.ralvadex.oceanview.driverlayer.baseclasses.NamedQuantity;
import com.ralvadex.oceanview.driverlayer.data.named.interfaces.SpectrumPeakProvider;
import com.ralvadex.oceanview.driverlayer.data.named.unit.UnitlessUnitDescriptor;
import com.ralvadex.spam.advancedprocessing.SpectrumPeak;

/**
 * This class represents a single peak found in a spectrum. The
 * peak contains the wavelength and intensity of the peak.
 */

public class Peak extends NamedQuantity.Template<SpectrumPeak> implements SpectrumPeakProvider
{
	/**
	 * The SpectrumPeak carries both wavelength and intensity, so one unitless descriptor covers
	 * the pair rather than either unit.
	 */
	public Peak(SpectrumPeak spectrumPeak) {
		super(spectrumPeak);
		unitDescriptor = new UnitlessUnitDescriptor();
	}

	@Override
	public SpectrumPeak getAsSpectrumPeak() {
		return value;
	}
}
