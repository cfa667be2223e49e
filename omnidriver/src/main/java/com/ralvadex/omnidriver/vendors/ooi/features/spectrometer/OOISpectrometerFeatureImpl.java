/*
 * Abstract base for a spectrometer feature that takes spectra, sets integration time and trigger
 * mode, and reports pixel count, intensity ceiling and wavelengths. Each operation locks the
 * synchObject handed to the constructor. Spectrum and trigger calls find a
 * SpectrometerProtocolInterface for the given protocol and turn a missing implementation or a
 * ProtocolException into FeatureException. Integration time is handled by the injected
 * IntegrationTimeFeature, and wavelengths by the WavelengthCalibrationFeature. A stability flag is
 * raised by setIntegrationTime and cleared by every successful spectrum read. needsStabilityScan
 * reports that flag.
 */
package com.ralvadex.omnidriver.vendors.ooi.features.spectrometer;

import com.ralvadex.omnidriver.api.Metadata;
import com.ralvadex.omnidriver.api.adapters.DeviceInterfaceHelper;
import com.ralvadex.omnidriver.api.adapters.OOISpectrometerFeatureAdapter;
import com.ralvadex.omnidriver.api.adapters.PrimaryFeatureDescriptor;
import com.ralvadex.omnidriver.api.constants.TriggerMode;
import com.ralvadex.omnidriver.api.constants.families.FeatureFamilies;
import com.ralvadex.omnidriver.api.constants.families.FeatureFamily;
import com.ralvadex.omnidriver.api.features.FeatureInterface;
import com.ralvadex.omnidriver.common.baseclasses.FeatureImpl;
import com.ralvadex.omnidriver.common.exceptions.FeatureException;
import com.ralvadex.omnidriver.common.exceptions.FeatureProtocolNotFoundException;
import com.ralvadex.omnidriver.common.exceptions.ProtocolException;
import com.ralvadex.omnidriver.common.interfaces.Bus;
import com.ralvadex.omnidriver.common.interfaces.Module;
import com.ralvadex.omnidriver.common.interfaces.Protocol;
import com.ralvadex.omnidriver.vendors.ooi.features.wavelengthcalibration.WavelengthCalibrationFeature;
import com.ralvadex.omnidriver.vendors.ooi.features.wavelengthcalibration.WavelengthCalibrationFeatureImpl_Coeffs;
import com.ralvadex.omnidriver.vendors.ooi.features.wavelengthcalibration.WavelengthCoefficientFeature;
import com.ralvadex.omnidriver.vendors.ooi.protocols.interfaces.SpectrometerProtocolInterface;
import com.ralvadex.ooiutils.readers.BundleReader;

import java.text.DecimalFormat;
import java.util.Iterator;
import java.util.Properties;
import java.util.Set;

public abstract class OOISpectrometerFeatureImpl extends FeatureImpl implements SpectrometerFeature {
   /**
    * Starts at 0 and is not assigned in this class, so it holds whatever a subclass sets.
    * readWavelengthsNanometers passes it as the wavelength count.
    */
   protected int numberOfPixels = 0;
   protected int maxIntensityCounts = 0;
   protected final IntegrationTimeFeature integrationTime;
   /**
    * The default adapter reports a null mode set, so setTriggerMode rejects every mode until a
    * subclass replaces this field.
    */
   protected TriggerModeAdapter<Integer> triggerModes = new DefaultTriggerModes();
   /**
    * Holds the last mode that the device accepted. getTriggerMode returns this value without
    * asking the device.
    */
   protected TriggerMode lastTriggerMode = TriggerMode.UNDEFINED;
   protected boolean primaryFeature;
   protected int[] electricDarkPixels = new int[0];
   /**
    * Raised by setIntegrationTime and lowered by a successful readSpectrumCounts or
    * readUnformattedSpectrum. A plain request through writeRequestSpectrum leaves it unchanged.
    */
   protected boolean stabilityScanNeeded = false;
   protected final WavelengthCalibrationFeature wavelengthCalibration;

   public OOISpectrometerFeatureImpl(Module moduleDescriptor, Object synchObject, boolean primary, WavelengthCalibrationFeature waveCalFeature, IntegrationTimeFeature intTime) {
      super(moduleDescriptor, synchObject, null);
      this.primaryFeature = primary;
      this.wavelengthCalibration = waveCalFeature;
      this.integrationTime = intTime;
   }

   /**
    * Wraps the coefficient feature in a WavelengthCalibrationFeatureImpl_Coeffs that shares the
    * same module and lock. That wrapper gets null protocol helpers.
    */
   public OOISpectrometerFeatureImpl(Module moduleDescriptor, Object synchObject, boolean primary, WavelengthCoefficientFeature wavelengthCoeffFeature, IntegrationTimeFeature intTime) {
      super(moduleDescriptor, synchObject, null);
      this.primaryFeature = primary;
      this.wavelengthCalibration = new WavelengthCalibrationFeatureImpl_Coeffs(moduleDescriptor, synchObject, null, wavelengthCoeffFeature);
      this.integrationTime = intTime;
   }

   /**
    * Passes numberOfPixels as the count, so a subclass that never sets it asks the calibration for
    * 0 wavelengths.
    */
   public double[] readWavelengthsNanometers(Protocol protocol, Bus bus, int spectrometerIndex) throws FeatureException {
      double[] wavelengths;
      synchronized(this.synchObject) {
         wavelengths = this.wavelengthCalibration.readWavelengths(protocol, bus, spectrometerIndex, this.numberOfPixels);
      }

      return wavelengths;
   }

   /**
    * The metadata object goes straight to the protocol. The stability flag is cleared only after
    * readSpectrum returns without throwing. A failure rethrows with only the protocol message
    * text, and the original exception is not attached.
    */
   public double[] readSpectrumCounts(Protocol protocol, Bus bus, Metadata meta) throws FeatureException {
      synchronized(this.synchObject) {
         double[] retval = null;
         SpectrometerProtocolInterface spi = null;

         try {
            spi = this.lookupProtocolImpl(protocol, SpectrometerProtocolInterface.class);
         } catch (FeatureProtocolNotFoundException ex) {
            throw new FeatureException("Could not find matching protocol implementation to get spectrum");
         }

         try {
            retval = spi.readSpectrum(bus, meta);
            this.stabilityScanNeeded = false;
         } catch (ProtocolException ex) {
            throw new FeatureException("Caught Protocol Exception: " + ex.getMessage());
         }

         return retval;
      }
   }

   /**
    * The request and the read share one lock hold, so no other caller on the same synchObject can
    * slip a command between them. The nested synchronized blocks in the two callees reenter the
    * same monitor.
    */
   public byte[] getUnformattedSpectrum(Protocol protocol, Bus bus) throws FeatureException {
      byte[] spectrum;
      synchronized(this.synchObject) {
         this.writeRequestSpectrum(protocol, bus);
         spectrum = this.readUnformattedSpectrum(protocol, bus);
      }

      return spectrum;
   }

   /**
    * Reads without sending a request first. A caller that uses this alone must already have called
    * writeRequestSpectrum.
    */
   public byte[] readUnformattedSpectrum(Protocol protocol, Bus bus) throws FeatureException {
      synchronized(this.synchObject) {
         byte[] retval = null;
         SpectrometerProtocolInterface spi = null;

         try {
            spi = this.lookupProtocolImpl(protocol, SpectrometerProtocolInterface.class);
         } catch (FeatureProtocolNotFoundException ex) {
            throw new FeatureException("Could not find matching protocol implementation to read raw spectrum");
         }

         try {
            retval = spi.readUnformattedSpectrum(bus);
            this.stabilityScanNeeded = false;
         } catch (ProtocolException ex) {
            throw new FeatureException("Caught Protocol Exception: " + ex.getMessage());
         }

         return retval;
      }
   }

   /**
    * The flag is raised only if the integration-time setter returns normally. If it throws, the
    * previous flag value stays.
    */
   public void setIntegrationTime(Protocol protocol, Bus bus, long microSeconds) throws FeatureException, IllegalArgumentException {
      synchronized(this.synchObject) {
         this.integrationTime.setIntegrationTimeMicroseconds(protocol, bus, microSeconds);
         this.stabilityScanNeeded = true;
      }
   }

   public void writeRequestSpectrum(Protocol protocol, Bus bus) throws FeatureException {
      synchronized(this.synchObject) {
         SpectrometerProtocolInterface spi = null;

         try {
            spi = this.lookupProtocolImpl(protocol, SpectrometerProtocolInterface.class);
         } catch (FeatureProtocolNotFoundException ex) {
            throw new FeatureException("Could not find matching protocol implementation to write request spectrum");
         }

         try {
            spi.requestSpectrum(bus);
         } catch (ProtocolException ex) {
            throw new FeatureException("Caught Protocol Exception: " + ex.getMessage());
         }
      }
   }

   /**
    * Validates before touching the device. A null supported set leaves iter null, so the loop
    * never runs and the mode is rejected.
    */
   public void setTriggerMode(Protocol protocol, Bus bus, TriggerMode mode) throws FeatureException, IllegalArgumentException {
      synchronized(this.synchObject) {
         SpectrometerProtocolInterface spi = null;
         boolean validMode = false;
         Set<TriggerMode> supportedModes = this.triggerModes.getSupportedTriggerModes();
         Iterator<TriggerMode> iter = null == supportedModes ? null : supportedModes.iterator();

         while(null != iter && iter.hasNext() && !validMode) {
            if (iter.next().equals(mode)) {
               validMode = true;
            }
         }

         if (!validMode) {
            throw new IllegalArgumentException("Specified trigger mode [" + mode + "] is not supported.");
         } else {
            try {
               spi = this.lookupProtocolImpl(protocol, SpectrometerProtocolInterface.class);
            } catch (FeatureProtocolNotFoundException ex) {
               throw new FeatureException("Could not find matching protocol implementation to set trigger mode");
            }

            try {
               spi.setTriggerMode(bus, mode);
            } catch (ProtocolException ex) {
               throw new FeatureException("Caught Protocol Exception: " + ex.getMessage());
            }

            // Recorded only after the protocol call succeeds, so a failed call leaves the previous
            // mode in place.
            this.lastTriggerMode = mode;
         }
      }
   }

   /**
    * Takes no lock and does not use protocol or bus.
    */
   public TriggerMode getTriggerMode(Protocol protocol, Bus bus) throws FeatureException {
      return this.lastTriggerMode;
   }

   public Set<TriggerMode> getSupportedTriggerModes() {
      synchronized(this.synchObject) {
         return this.triggerModes.getSupportedTriggerModes();
      }
   }

   public boolean needsStabilityScan() {
      // Suppresses the flag while the last mode may stall. For example, after setIntegrationTime
      // raises the flag, a stalling trigger mode makes this return false, while UNDEFINED or
      // another non-stalling mode returns true.
      return null != this.lastTriggerMode && this.lastTriggerMode.mayCauseStall() ? false : this.stabilityScanNeeded;
   }

   public final long getIntegrationTimeMaximumMicroseconds() {
      synchronized(this.synchObject) {
         return this.integrationTime.getIntegrationTimeMaximumMicroseconds();
      }
   }

   public final long getIntegrationTimeMinimumMicroseconds() {
      synchronized(this.synchObject) {
         return this.integrationTime.getIntegrationTimeMinimumMicroseconds();
      }
   }

   public final long getIntegrationTimeIncrementMicroseconds() {
      synchronized(this.synchObject) {
         return this.integrationTime.getIntegrationTimeIncrementMicroseconds();
      }
   }

   public final int getMaxIntensityCounts() {
      synchronized(this.synchObject) {
         return this.maxIntensityCounts;
      }
   }

   public int getNumberOfPixels() {
      synchronized(this.synchObject) {
         return this.numberOfPixels;
      }
   }

   /**
    * Returns the field's own array. It starts empty until a subclass assigns it.
    */
   public int[] getElectricDarkPixelIndices() {
      synchronized(this.synchObject) {
         return this.electricDarkPixels;
      }
   }

   public FeatureFamily getFeatureFamily() {
      synchronized(this.synchObject) {
         return FeatureFamilies.OOI_SPECTROMETER_FEATURE;
      }
   }

   public FeatureInterface getFeatureInterface(Protocol protocol, Bus bus, DeviceInterfaceHelper deviceInterface) {
      // Only a primary feature gets an adapter with a PrimaryFeatureDescriptor. Otherwise the
      // four-argument adapter constructor is used.
      if (true == this.primaryFeature) {
         PrimaryFeatureDescriptor pfd = new PrimaryFeatureDescriptor(true);
         return new OOISpectrometerFeatureAdapter<>(this, protocol, bus, deviceInterface, pfd);
      } else {
         return new OOISpectrometerFeatureAdapter<>(this, protocol, bus, deviceInterface);
      }
   }

   /**
    * Pixel count and maximum counts are always set. The wavelength range is added only when
    * spectrometer 0 returns at least two values. For example, a first value of 200.0 and a last of
    * 1100.126 give "200.00-1100.13" followed by the localized nm text. A FeatureException from the
    * wavelength read is swallowed, so the two count entries are still returned.
    */
   public Properties getModuleProperties(Protocol protocol, Bus bus) {
      Properties retval = new Properties();
      retval.setProperty(BundleReader.getMessage(SpectrometerFeature.class, "TXT_PixelCount"), Integer.toString(this.getNumberOfPixels()));
      retval.setProperty(BundleReader.getMessage(SpectrometerFeature.class, "TXT_MaximumCounts"), Integer.toString(this.getMaxIntensityCounts()));

      try {
         double[] wavelengths = this.readWavelengthsNanometers(protocol, bus, 0);
         DecimalFormat formatter = new DecimalFormat("0.00");
         if (null != wavelengths && wavelengths.length > 1) {
            retval.setProperty(BundleReader.getMessage(SpectrometerFeature.class, "TXT_WavelengthRange"), formatter.format(wavelengths[0]) + "-" + formatter.format(wavelengths[wavelengths.length - 1]) + BundleReader.getMessage(SpectrometerFeature.class, "TXT_nm"));
         }
      } catch (FeatureException fe) {
         ;
      }

      return retval;
   }

   /**
    * Placeholder adapter: it supports no modes and defaults to UNDEFINED.
    */
   protected final class DefaultTriggerModes implements TriggerModeAdapter<Integer> {
      public DefaultTriggerModes() {
      }

      public Set<TriggerMode> getSupportedTriggerModes() {
         return null;
      }

      public Integer getProtocolTriggerMode(TriggerMode triggerMode) {
         // Every conversion fails, because this adapter defines no mapping.
         throw new UnsupportedOperationException("No trigger modes defined.");
      }

      public TriggerMode getDefaultTriggerMode() {
         return TriggerMode.UNDEFINED;
      }
   }
}
