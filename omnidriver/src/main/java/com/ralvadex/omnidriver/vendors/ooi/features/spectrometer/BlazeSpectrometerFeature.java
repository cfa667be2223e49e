/*
 * Sets up a spectrometer feature on top of the gain-adjusted base class. initialize first
 * initializes the pixel-specification, analog-autonulling, device-identification and clock
 * features it was given, then reads the pixel count and optical-dark pixel ranges from the device.
 * After that it initializes integration time and builds the bus transfers into one OBP protocol,
 * which it registers with the feature's protocol helpers. BlazeTriggerModes maps each TriggerMode
 * to the integer code sent by TriggerModeCommand. BlazeIntegrationTime supplies default limits to
 * a query-based integration-time base class.
 */
package com.ralvadex.omnidriver.vendors.ooi.features.spectrometer;

import com.ralvadex.omnidriver.api.constants.TriggerMode;
import com.ralvadex.omnidriver.api.types.PixelIndexRange;
import com.ralvadex.omnidriver.common.interfaces.Bus;
import com.ralvadex.omnidriver.common.interfaces.Module;
import com.ralvadex.omnidriver.common.interfaces.Protocol;
import com.ralvadex.omnidriver.common.interfaces.ProtocolHelper;
import com.ralvadex.omnidriver.common.interfaces.Transfer;
import com.ralvadex.omnidriver.vendors.ooi.features.rtc.ClockFeature;
import com.ralvadex.omnidriver.vendors.ooi.features.wavelengthcalibration.WavelengthCoefficientFeature;
import com.ralvadex.omnidriver.vendors.ooi.protocols.oceanbinary.exchanges.ReadFormattedSpectrumAndVarMetadataExchange;
import com.ralvadex.omnidriver.vendors.ooi.protocols.oceanbinary.exchanges.ReadUnformattedSpectrumExchange;
import com.ralvadex.omnidriver.vendors.ooi.protocols.oceanbinary.exchanges.RequestBufferedSpectrumAndVarMetadataExchange;
import com.ralvadex.omnidriver.vendors.ooi.protocols.oceanbinary.exchanges.RequestRawSpectrumExchange;
import com.ralvadex.omnidriver.vendors.ooi.protocols.oceanbinary.exchanges.TriggerModeCommand;
import com.ralvadex.omnidriver.vendors.ooi.protocols.oceanbinary.impls.OBPSpectrometerProtocol;
import com.ralvadex.ooiutils.readers.BundleReader;

import java.util.ArrayList;
import java.util.List;

public class BlazeSpectrometerFeature extends GainAdjustedSpectrometerFeatureImpl
{
  /////////////////////////////////////////////////////////////////////////////

  private final PixelSpecificationFeature pixelSpecification;
  /**
   * Holds the analog autonulling configuration passed to the constructor; if its initialize
   * returns false, initialize stops and returns false.
   */
  protected AnalogAutonullingConfigurationFeature analogSaturation;
  protected DeviceIdentificationFeature deviceIdentification;
  protected ClockFeature clockFeature;
  private static final long TICKS_PER_SECOND = 1000L;

  /////////////////////////////////////////////////////////////////////////////
  
  public BlazeSpectrometerFeature(
      Module moduleDescriptor,
      Object synch,
      boolean primary,
      WavelengthCoefficientFeature wlCoeff,
      AutonullingConfigurationFeature autonullingConfig,
      AnalogAutonullingConfigurationFeature analogAutonullingConfig,
      DeviceIdentificationFeature deviceIdentification,
      ClockFeature clockFeature,
      PixelSpecificationFeature pixelConfig,
      IntegrationTimeFeature intTime)
  {
    // Shared setup goes to the base class; the four Blaze-specific features are kept in fields so
    // initialize can prepare them.
    super(moduleDescriptor, synch, primary, wlCoeff, autonullingConfig, intTime);
    this.pixelSpecification = pixelConfig;
    this.analogSaturation = analogAutonullingConfig;
    this.deviceIdentification = deviceIdentification;
    this.clockFeature = clockFeature;
  }

  /////////////////////////////////////////////////////////////////////////////

  @Override
  public boolean initialize(Protocol protocol, Bus bus)
  {
    // Set before the try block, so trigger modes and lastTriggerMode (ON_DEMAND) exist even when a
    // later step fails; TriggerModeCommand below needs this object.
    triggerModes = new BlazeTriggerModes();
    lastTriggerMode = triggerModes.getDefaultTriggerMode();

    // Any exception from the sub-features or from building transfers is caught below and turned
    // into a false result, so callers only see the boolean.
    try
    {
      // pre-requisites
      if (false == pixelSpecification.initialize(protocol, bus))
      {
        // A prerequisite that fails to initialize ends initialize here, before any pixel data is
        // read from the device.
        return false;
      }

      if (false == analogSaturation.initialize(protocol, bus))
      {
        return false;
      }

      if (false == deviceIdentification.initialize(protocol, bus))
      {
        return false;
      }

      if (false == clockFeature.initialize(protocol, bus))
      {
        return false;
      }

      // The device-reported pixel count sizes the unformatted-spectrum transfer and the protocol,
      // so it must be read before they are built.
      numberOfPixels = this.pixelSpecification.getNumberOfPixels(protocol,
          bus);
      PixelIndexRange opticalDarkRanges[] = pixelSpecification.getOpticalDarkPixelRanges(protocol, bus);
      java.util.List<Integer> darks = new ArrayList<Integer>();
      // Ranges are inclusive at both ends: a range of 2..5 adds pixels 2, 3, 4 and 5. Pixels keep
      // the order the ranges arrive in, and an empty range array gives a zero-length
      // electricDarkPixels.
      for (PixelIndexRange range : opticalDarkRanges)
      {
        for (int pixel = range.getMinimumIndex(); pixel <= range.getMaximumIndex(); pixel++)
        {
          darks.add(pixel);
        }
      }
      // Copies the boxed list into a plain int array of the same length and order.
      electricDarkPixels = new int[darks.size()];
      for (int i = 0; i < darks.size(); ++i)
      {
        electricDarkPixels[i] = darks.get(i);
      }

      // 65535 is the largest unsigned 16-bit value, used as the intensity ceiling.
      maxIntensityCounts = 65535;

      // now we can start initializing the bus transfers and protocol
      if (false == integrationTime.initialize(protocol, bus))
      {
        return false;
      }

      if (false == analogSaturation.initialize(protocol, bus))
      {
        return false;
      }

      Transfer readUnformattedSpectrumExchange
          = new ReadUnformattedSpectrumExchange(this.numberOfPixels);
      Transfer readFormattedSpectrumExchange
          = new ReadFormattedSpectrumAndVarMetadataExchange(1000L);
      Transfer requestSpectrum
          = new RequestBufferedSpectrumAndVarMetadataExchange();
      Transfer requestRawSpectrum = new RequestRawSpectrumExchange();
      // Receives the BlazeTriggerModes table so it can turn a requested TriggerMode into its
      // integer code.
      TriggerModeCommand triggerModeTransfer = new TriggerModeCommand(
          this.triggerModes);

      // now we need to create and register the protocol
      OBPSpectrometerProtocol obpSpectrometerProtocol
          = new OBPSpectrometerProtocol(
              requestSpectrum,
              requestRawSpectrum,
              readUnformattedSpectrumExchange,
              readFormattedSpectrumExchange,
              triggerModeTransfer,
              this.numberOfPixels);
      // Only reached when every earlier step succeeded; later protocol lookups can then find this
      // OBP implementation.
      this.protocolHelperCollection.add(obpSpectrometerProtocol);
    }
    catch (Exception ex)
    {
      // The exception is dropped without its message; the caller only learns that initialization
      // failed.
      return false;
    }
    return true;
  }

  /////////////////////////////////////////////////////////////////////////////

  @Override
  public String getFeatureDescription()
  {
    // Locks the same synchObject the constructor handed to the base class, matching the other
    // features that share it.
    synchronized (synchObject)
    {
      return BundleReader.getMessage(
          BlazeSpectrometerFeature.class, "TXT_OceanBaseSpectrometerFeature");
    }
  }

  /////////////////////////////////////////////////////////////////////////////

  private static class BlazeTriggerModes
      extends TriggerModeAdapterImpl<Integer>
  {

    /**
     * Registers four modes with their codes: ON_DEMAND 0, EDGE_RISE 1, EDGE_FALL 2, LEVEL 3.
     */
    public BlazeTriggerModes()
    {
      //Trigger Modes
      this.addMode(TriggerMode.ON_DEMAND, 0x00);
      this.addMode(TriggerMode.EDGE_RISE, 0x01);
      this.addMode(TriggerMode.EDGE_FALL, 0x02);
      this.addMode(TriggerMode.LEVEL, 0x03);
    }

    @Override
    public TriggerMode getDefaultTriggerMode()
    {
      // initialize copies this into lastTriggerMode, so a fresh feature starts in on-demand mode.
      return TriggerMode.ON_DEMAND;
    }

  }

  /////////////////////////////////////////////////////////////////////////////

  public static class BlazeIntegrationTime
      extends IntegrationTimeFeatureImpl_Query
  {
    /**
     * Values are in microseconds: 6000 µs is 6 ms minimum, 1,600,000,000 µs is 1600 s maximum, and
     * steps are 1000 µs (1 ms).
     */
    protected static long INTEGRATION_TIME_MINIMUM_USEC = 6000;
    protected static long INTEGRATION_TIME_MAXIMUM_USEC = 1600000000L;
    protected static long INTEGRATION_TIME_INCREMENT_USEC = 1000;

    public BlazeIntegrationTime(
        Module module,
        Object synchObject,
        ProtocolHelper[] helpers)
    {
      super(module, synchObject, helpers);
    }

    /**
     * These three overrides hand the static defaults above to IntegrationTimeFeatureImpl_Query.
     */
    @Override
    protected long getDefaultMinimumMicroseconds()
    {
      return INTEGRATION_TIME_MINIMUM_USEC;
    }

    @Override
    protected long getDefaultMaximumMicroseconds()
    {
      return INTEGRATION_TIME_MAXIMUM_USEC;
    }

    @Override
    protected long getDefaultIncrementMicroseconds()
    {
      return INTEGRATION_TIME_INCREMENT_USEC;
    }
  }
}
