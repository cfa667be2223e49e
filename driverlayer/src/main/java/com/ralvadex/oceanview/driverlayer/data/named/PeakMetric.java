/*
 * Wraps a SpectrumPeakMetrics object as a named quantity with a unitless descriptor, and returns
 * it through the peak-metrics provider interface so callers can read it without knowing the
 * template type.
 */
package com.ralvadex.oceanview.driverlayer.data.named;

import com.ralvadex.oceanview.driverlayer.baseclasses.NamedQuantity;
import com.ralvadex.oceanview.driverlayer.data.named.interfaces.SpectrumPeakMetricsProvider;
import com.ralvadex.oceanview.driverlayer.data.named.unit.UnitlessUnitDescriptor;
import com.ralvadex.spam.advancedprocessing.SpectrumPeakMetrics;

/**
 * This class represents metrics computed over the peak of a spectrum
 */

public class PeakMetric extends NamedQuantity.Template<SpectrumPeakMetrics> implements SpectrumPeakMetricsProvider
{
	public PeakMetric(SpectrumPeakMetrics metrics) {
		super(metrics);
		unitDescriptor = new UnitlessUnitDescriptor();
	}

	@Override
	public SpectrumPeakMetrics getAsSpectrumPeakMetrics() {
		// This is the metrics object that the constructor passed to the base template.
		return value;
	}
}
