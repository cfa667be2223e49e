/*
 * Reads a raw 2048-pixel spectrum from a legacy spectrometer and removes bad pixels from it. It
 * then resamples the spectrum by cubic spline onto a fixed, evenly spaced wavelength grid whose
 * length is the pixel count passed to the constructor. The constructor registers the spectrum
 * protocol and scales the electric dark pixel indices to that count. initialize must succeed
 * before readSpectrumCounts is called, because it reads the calibrated raw wavelengths and builds
 * the output grid. Callers only ever see the interpolated pixel count and wavelengths, and each
 * public method locks the shared synch object.
 */
package com.ralvadex.omnidriver.vendors.ooi.features.spectrometer;

import com.ralvadex.omnidriver.api.Metadata;
import com.ralvadex.omnidriver.api.OmniDriverLogger;
import com.ralvadex.omnidriver.api.constants.TriggerMode;
import com.ralvadex.omnidriver.common.exceptions.FeatureException;
import com.ralvadex.omnidriver.common.exceptions.FeatureProtocolNotFoundException;
import com.ralvadex.omnidriver.common.exceptions.ProtocolException;
import com.ralvadex.omnidriver.common.interfaces.Bus;
import com.ralvadex.omnidriver.common.interfaces.Module;
import com.ralvadex.omnidriver.common.interfaces.Protocol;
import com.ralvadex.omnidriver.common.interfaces.Transfer;
import com.ralvadex.omnidriver.vendors.ooi.features.badpixelremoval.BadPixelRemovalFeature;
import com.ralvadex.omnidriver.vendors.ooi.features.wavelengthcalibration.WavelengthCoefficientFeature;
import com.ralvadex.omnidriver.vendors.ooi.protocols.interfaces.SpectrometerProtocolInterface;
import com.ralvadex.omnidriver.vendors.ooi.protocols.oceanbinary.exchanges.RequestSpectrumExchange;
import com.ralvadex.omnidriver.vendors.ooi.protocols.ooilegacy.exchanges.OOI2KSpectrumExchange;
import com.ralvadex.omnidriver.vendors.ooi.protocols.ooilegacy.exchanges.ReadSpectrumExchange;
import com.ralvadex.omnidriver.vendors.ooi.protocols.ooilegacy.exchanges.TriggerModeExchange;
import com.ralvadex.omnidriver.vendors.ooi.protocols.ooilegacy.impls.SpectrometerProtocol;
import com.ralvadex.ooiutils.math.CommonNumericalMethods;

public class LegacyInterpolatedSpectrometerFeature extends USB2000SpectrometerFeature
{
	/**
	 * Calibrated wavelengths of the 2048 raw pixels, read by initialize and used as the x values
	 * of the spline; null until then.
	 */
	protected double[] actualWavelengths = null;
	/**
	 * Output wavelength grid, with one entry per interpolated pixel, built by initialize.
	 */
	protected double[] interpolatedWavelengths = null;
	/**
	 * Output pixel count taken from the constructor argument; initialize accepts only 251, 326,
	 * 501 or 651.
	 */
	protected final int numberOfInterpolatedPixels;
	/**
	 * Applied to every raw spectrum before interpolation.
	 */
	protected BadPixelRemovalFeature badPixelRemovalFeature;

	/**
	 * The count passed to super is the interpolated one, but the body then sets
	 * this.numberOfPixels to the raw 2048 and keeps the argument as numberOfInterpolatedPixels.
	 */
	public LegacyInterpolatedSpectrometerFeature(Module moduleDescriptor, Object synchObject, int numberOfPixels, BadPixelRemovalFeature badPixelRemovalFeature, boolean primary, WavelengthCoefficientFeature wlCoeff)
	{
		super(moduleDescriptor, numberOfPixels, primary, wlCoeff);
		synchronized (synchObject)
		{
			// The raw pixel count sizes the exchanges below, while getNumberOfPixels reports the
			// interpolated count.
			this.numberOfPixels = 2048;
			this.numberOfInterpolatedPixels = numberOfPixels;
			this.maxIntensityCounts = 4095;
			this.badPixelRemovalFeature = badPixelRemovalFeature;
			
			// Two bytes per raw pixel plus one: 2048 * 2 + 1 = 4097.
			Transfer unformattedSpectrum = new ReadSpectrumExchange(this.numberOfPixels*2+1, this.numberOfPixels);
			Transfer formattedSpectrum = new OOI2KSpectrumExchange(this.numberOfPixels*2+1, this.numberOfPixels);
			Transfer requestSpectrum = new RequestSpectrumExchange();
			
			this.triggerModes = new LegacyInterpolatedTriggerModes();
			this.lastTriggerMode = this.triggerModes.getDefaultTriggerMode();
			TriggerModeExchange triggerMode = new TriggerModeExchange(this.triggerModes);
			// The constructor parameter numberOfPixels shadows the field here, so the protocol
			// receives the interpolated count rather than 2048.
			SpectrometerProtocol ooiSpectrometerProtocol = new SpectrometerProtocol(requestSpectrum, unformattedSpectrum, formattedSpectrum, triggerMode, numberOfPixels);
			this.protocolHelperCollection.add(ooiSpectrometerProtocol);
			
			// Scales 18 raw dark pixels to the output grid with integer division, multiplying
			// first: for 501 pixels, 18 * 501 / 2048 = 9018 / 2048 = 4; for 651 pixels it is 5.
			int darkPixelCount = 18 * numberOfInterpolatedPixels / this.numberOfPixels;
			this.electricDarkPixels = new int[darkPixelCount];
			  
			for (int i = 0; i < this.electricDarkPixels.length; i++)
			{
				this.electricDarkPixels[i] = i;
			}
		}
	}

	@Override
	public boolean initialize(Protocol protocol, Bus bus)
	{
		synchronized (this.synchObject)
		{
			try
			{
				// Reads all 2048 raw wavelengths starting at index 0; a FeatureException here is
				// logged and initialize returns false.
				this.actualWavelengths = this.wavelengthCalibration.readWavelengths(protocol, bus, 0, 2048);

				this.interpolatedWavelengths = new double[this.numberOfInterpolatedPixels];
				
				// Both 251 and 326 use 2 nm steps from 350 nm; 326 points end at 350 + 2 * 325 =
				// 1000 nm and 251 points end at 850 nm.
				if ((this.numberOfInterpolatedPixels == 326) || (this.numberOfInterpolatedPixels == 251))
				{
					for (int i = 0;i<this.numberOfInterpolatedPixels;i++)
					{
						this.interpolatedWavelengths[i] = 350.0 + 2.0 * i;
					}
				}
				else if (this.numberOfInterpolatedPixels == 651)
				{	
					// Uses 1 nm steps: 350 to 1000 nm when the first calibrated wavelength is
					// above 210 nm, otherwise 200 to 850 nm.
					if (this.actualWavelengths[0] > 210.0)
					{
						for (int i = 0;i<this.numberOfInterpolatedPixels;i++)
						{
							this.interpolatedWavelengths[i] = 350.0 + i;
						}
					}
					else
					{
						for (int i = 0;i<this.numberOfInterpolatedPixels;i++)
						{
							this.interpolatedWavelengths[i] = 200.0 + i;
						}
					}
				}
				else if (this.numberOfInterpolatedPixels == 501)
				{
					// 501 points at 1 nm steps cover 350 to 850 nm.
					for (int i = 0;i<this.numberOfInterpolatedPixels;i++)
					{
						this.interpolatedWavelengths[i] = 350.0 + i;
					}
				}
				else
				{
					// Any other count is rejected here, even though the grid array has already
					// been allocated.
					OmniDriverLogger.getLogger().severe("Unexpected number of pixels: "+this.numberOfInterpolatedPixels);
					return false;  // did not initialize
				}
				return true;
			}
			catch (FeatureException ex)
			{
				OmniDriverLogger.getLogger().severe(ex.getMessage());
			}
			return false;
		}
	}

	/**
	 * Relies on initialize having filled both wavelength arrays, because the spline maps the raw
	 * counts at actualWavelengths onto interpolatedWavelengths.
	 */
	@Override
	public double[] readSpectrumCounts(Protocol protocol, Bus bus, Metadata metadata) throws FeatureException
	{
		synchronized (this.synchObject)
		{
			double[] retval = this.getUnInterpolatedSpectrum(protocol, bus, metadata);
			retval = CommonNumericalMethods.cubicSpline(this.actualWavelengths, retval, this.interpolatedWavelengths);
			
			return retval;
		}
	}

	/**
	 * The index is ignored; the grid array itself is returned rather than a copy.
	 */
	@Override
	public double[] readWavelengthsNanometers(Protocol protocol, Bus bus, int index)
					throws FeatureException
	{
		synchronized (this.synchObject)
		{
			return this.interpolatedWavelengths;
		}
	}

	/**
	 * Reports the interpolated count, not the 2048 raw pixels.
	 */
	@Override
	public int getNumberOfPixels()
	{
		synchronized (this.synchObject)
		{
			return this.numberOfInterpolatedPixels;
		}
	}

	/**
	 * Writes the spectrum request, finds the protocol, reads the spectrum and then removes bad
	 * pixels, in that order. A lookup failure or a protocol failure is rethrown as a
	 * FeatureException.
	 */
	protected double[] getUnInterpolatedSpectrum(Protocol protocol, Bus bus, Metadata metadata)
			throws FeatureException
	{
		synchronized (this.synchObject)
		{
			this.writeRequestSpectrum(protocol, bus);
			
			SpectrometerProtocolInterface spectrometerProtocolInterface = null;
			try
			{
				spectrometerProtocolInterface = lookupProtocolImpl(protocol, SpectrometerProtocolInterface.class);
			}
			catch (FeatureProtocolNotFoundException ex)
			{
				throw new FeatureException("Could not find matching protocol implementation to get spectrum");
			}
			
			double[] retval = null;
			try
			{
				retval = spectrometerProtocolInterface.readSpectrum(bus, metadata);
			}
			catch (ProtocolException ex)
			{
				throw new FeatureException("Caught Protocol Exception: "+ex.getMessage());
			}
			
			// Bad pixels are replaced on the raw data so the spline sees the corrected values.
			retval = this.badPixelRemovalFeature.removeBadPixels(retval);
			return retval;
		}
	}
	
	/**
	 * Maps continuous to 0, level to 1 and rising edge to 3, leaving value 2 unmapped; the default
	 * is continuous.
	 */
	protected static class LegacyInterpolatedTriggerModes extends TriggerModeAdapterImpl<Integer> {
		public LegacyInterpolatedTriggerModes() {
			this.addMode(TriggerMode.CONTINUOUS, 0);
			this.addMode(TriggerMode.LEVEL, 1);
            this.addMode(TriggerMode.RISING_EDGE, 3);
		}
		
		@Override
		public TriggerMode getDefaultTriggerMode() {
			return TriggerMode.CONTINUOUS;
		}
	}

}
