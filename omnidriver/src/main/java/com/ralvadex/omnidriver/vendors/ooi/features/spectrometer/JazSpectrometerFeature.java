package com.ralvadex.omnidriver.vendors.ooi.features.spectrometer;

import com.ralvadex.omnidriver.api.constants.TriggerMode;
import com.ralvadex.omnidriver.common.exceptions.FeatureException;
import com.ralvadex.omnidriver.common.interfaces.Bus;
import com.ralvadex.omnidriver.common.interfaces.Module;
import com.ralvadex.omnidriver.common.interfaces.Protocol;
import com.ralvadex.omnidriver.common.interfaces.ProtocolHelper;
import com.ralvadex.omnidriver.common.interfaces.Transfer;
import com.ralvadex.omnidriver.vendors.ooi.features.multichannel.MultiSpectrometerSelectionFeature;
import com.ralvadex.omnidriver.vendors.ooi.features.multichannel.SpectrometerChannelSelectionListener;
import com.ralvadex.omnidriver.vendors.ooi.features.versions.FirmwareVersionFeatureImpl_JazSpectrometerFPGA;
import com.ralvadex.omnidriver.vendors.ooi.features.wavelengthcalibration.WavelengthCoefficientFeature;
import com.ralvadex.omnidriver.vendors.ooi.protocols.ooilegacy.exchanges.IntegrationTimeExchangeImpl_32bit;
import com.ralvadex.omnidriver.vendors.ooi.protocols.ooilegacy.exchanges.OOIJazSpectrumExchange;
import com.ralvadex.omnidriver.vendors.ooi.protocols.ooilegacy.exchanges.ReadSpectrumExchange;
import com.ralvadex.omnidriver.vendors.ooi.protocols.ooilegacy.exchanges.RequestSpectrumExchange;
import com.ralvadex.omnidriver.vendors.ooi.protocols.ooilegacy.exchanges.TriggerModeExchange;
import com.ralvadex.omnidriver.vendors.ooi.protocols.ooilegacy.impls.OOILegacyIntegrationTimeProtocol;
import com.ralvadex.omnidriver.vendors.ooi.protocols.ooilegacy.impls.SpectrometerProtocol;
import com.ralvadex.ooiutils.readers.BundleReader;

/**
 * Spectrometer feature for one spectrometer channel of a Jaz.
 */
public class JazSpectrometerFeature extends GainAdjustedSpectrometerFeatureImpl implements SpectrometerChannelSelectionListener {

    /**
     * Registered as a listener in the constructor, so this feature is told about every channel
     * switch, including switches made for other channels.
     */
    protected final MultiSpectrometerSelectionFeature multiChannelSelectionFeature;
    protected int channel;
    protected FirmwareVersionFeatureImpl_JazSpectrometerFPGA fpgaFeature = null;
    /**
     * Null until setIntegrationTime completes. After that, the value is re-sent whenever this
     * channel is selected again. While null, no integration time is re-asserted.
     */
    protected Long lastIntegrationTime = null;
    /**
     * Channel-change notifications are ignored until this is true.
     */
    protected boolean initialized = false;

    /**
     * Constructs an SpectrometerFeature object. Spectrometer feature combining
     * optional non-zero dark pixel correction and optional nonlinearity
     * correction to the generic formatted spectrum produced by a spectrometer
     * protocol.
     * 
     * @param moduleDescriptor
     *            Module descriptor of device.
     * @param synchObject
     *            Object on which to synchronize.
     * @param multiChannelSelectionFeature
     *            The feature that manages multiple spectrometer channels for
     *            this device type (OOI always calls it J0, J1, etc)
     * @param channel
     *            The channel for this object.
     */
    public JazSpectrometerFeature(Module moduleDescriptor, Object synchObject, MultiSpectrometerSelectionFeature multiChannelSelectionFeature, int channel,
                                  boolean doESP, final WavelengthCoefficientFeature wavelengthFeature, final AutonullingConfigurationFeature autonull) {
        // The integration-time feature is created here, but its minimum depends on the FPGA
        // version, which initialize sets later. Until then, its version is 0 and the 3000 µs
        // minimum applies.
        super(moduleDescriptor, synchObject, doESP, wavelengthFeature, autonull, new JazIntegrationTime(moduleDescriptor, synchObject));
        // Each operation selects the channel and then talks to the device while holding this lock.
        // Another thread using the same lock cannot switch channels in between.
        synchronized (synchObject) {
            this.multiChannelSelectionFeature = multiChannelSelectionFeature;
            // This feature is registered before channel is assigned. spectrometerChannelChanged
            // returns early until initialized is set, so an early notification does nothing.
            this.multiChannelSelectionFeature.addSpectrometerSelectionListener(this);
            this.channel = channel;
            this.fpgaFeature = new FirmwareVersionFeatureImpl_JazSpectrometerFPGA(moduleDescriptor, synchObject, this.channel);
        }
    }

    // ------------------------------------------------------------------------

    public boolean initialize(Protocol protocol, Bus bus) {
        synchronized (synchObject) {
            // The channel is selected first so the FPGA version and saturation reads that follow
            // go to this channel.
            try {
                // make sure this is the selected spectrometer
                multiChannelSelectionFeature.selectSpectrometerChannel(protocol, bus, this.channel);

                // Default values
                numberOfPixels = 2048;
                // Fixed values for every channel: 2048 pixels and a largest count of 65535, the
                // 16-bit unsigned maximum. They are not read from the device.
                maxIntensityCounts = 65535;

                // Get the major version from the Jaz FPGA. Will be used to
                // determine the allowed integration times and trigger modes.
                if (fpgaFeature.initialize(protocol, bus) == false) {
                    // A failed FPGA version read aborts initialization and leaves initialized
                    // false.
                    return false;
                }
                // This one value selects both the integration-time minimum and the set of trigger
                // modes, so it must be read before either is configured.
                int fpgaFirmwareVersion = fpgaFeature.getFirmwareVersionValueForComparison();
                ((JazIntegrationTime)integrationTime).setFPGAMajorVersion(fpgaFirmwareVersion);

                if (saturation.initialize(protocol, bus) == false) {
                    return false;
                }

                // Create all the required exchanges
                Transfer unformattedSpectrum = new ReadSpectrumExchange(numberOfPixels * 2 + 1, numberOfPixels);
                Transfer formattedSpectrum = new OOIJazSpectrumExchange(numberOfPixels * 2, numberOfPixels, this);
                Transfer requestSpectrum = new RequestSpectrumExchange();

                // Set the set of supported trigger modes.
                triggerModes = new JazTriggerModes(fpgaFirmwareVersion);
                // Right after initialize, the remembered trigger mode is ON_DEMAND. A later
                // re-selection of this channel re-asserts it unless it has been changed.
                lastTriggerMode = triggerModes.getDefaultTriggerMode();

                // Create the required exchanges for the trigger control protocol.
                TriggerModeExchange triggerMode = new TriggerModeExchange(triggerModes);

                // Create the required protocols and add them to the driver.
                SpectrometerProtocol ooiSpectrometerProtocol = new SpectrometerProtocol(requestSpectrum, unformattedSpectrum, formattedSpectrum, triggerMode,
                        numberOfPixels);
                // register with the protocol helper that the protocol needs to be configured
                protocolHelperCollection.add(ooiSpectrometerProtocol);

                // Set the list of electric dark pixels.
                electricDarkPixels = new int[16]; // first 16
                // Sixteen entries, pixels 2 through 17. Pixels 0 and 1 are not in the list.
                for (int i = 0; i < electricDarkPixels.length; i++) {
                    electricDarkPixels[i] = i + 2; // 2, 3, 4,...(17)
                }

                // Set last, so a failure at any earlier step leaves re-assertion on channel change
                // disabled.
                initialized = true;
                return true;
            } catch (FeatureException ex) {
                // Ignore this: initialization failed.
                return false;

            }
        }

    }

    public byte[] getUnformattedSpectrum(Protocol protocol, Bus bus) throws FeatureException {
        synchronized (synchObject) {
            // make sure this is the selected spectrometer
            multiChannelSelectionFeature.selectSpectrometerChannel(protocol, bus, this.channel);
            return super.getUnformattedSpectrum(protocol, bus);
        }
    }

    public void setIntegrationTime(Protocol protocol, Bus bus, long timeMicroseconds) throws FeatureException, IllegalArgumentException {
        synchronized (synchObject) {
            // make sure this is the selected spectrometer
            multiChannelSelectionFeature.selectSpectrometerChannel(protocol, bus, this.channel);
            // The time is remembered only after the superclass call returns. If that call throws,
            // the previously stored time is still the one re-asserted.
            super.setIntegrationTime(protocol, bus, timeMicroseconds);
            // remember the last integration time for re-assertion.
            this.lastIntegrationTime = new Long(timeMicroseconds);
        }
    }

    public void writeRequestSpectrum(Protocol protocol, Bus bus) throws FeatureException {
        synchronized (synchObject) {
            // make sure this is the selected spectrometer
            multiChannelSelectionFeature.selectSpectrometerChannel(protocol, bus, this.channel);
            super.writeRequestSpectrum(protocol, bus);
        }
    }

    public void setTriggerMode(Protocol protocol, Bus bus, TriggerMode triggerMode) throws FeatureException, IllegalArgumentException {
        synchronized (synchObject) {
            // make sure this is the selected spectrometer
            multiChannelSelectionFeature.selectSpectrometerChannel(protocol, bus, this.channel);
            super.setTriggerMode(protocol, bus, triggerMode);
        }
    }

    // ------------------------------------------------------------------------

    /**
     * @return The feature's description.
     */
    public String getFeatureDescription() {
        synchronized (synchObject) {
            return BundleReader.getMessage(JazSpectrometerFeature.class, "TXT_JazSpectrometerFeature");
        }

    }

    /**
     * Invoked when the selected spectrometer channel changes.
     * 
     * @param protocol Protocol to aid in communication.
     * @param bus Bus to aid in communication.
     * @param channelNumber the newly selected channel number
     * @throws FeatureException
     */
    public void spectrometerChannelChanged(Protocol protocol, Bus bus, int channelNumber) throws FeatureException {
        synchronized (synchObject) {
            if (false == this.initialized) {
                // no need to do anything here. We haven't talked to the
                // hardware yet.
                return;
            }

            // Notifications for other channels need no action here.
            if (channelNumber == this.channel) {
                // The spectrometer has just been re-requested.
                // re-assert the last requested integration time AND the trigger
                // mode without re-requesting the spectrometer!
                try {
                    if (null != this.lastIntegrationTime) {
                        // The superclass methods are called directly, so no second channel
                        // selection is made while this notification is being handled.
                        super.setIntegrationTime(protocol, bus, this.lastIntegrationTime);
                    }
                    super.setTriggerMode(protocol, bus, this.lastTriggerMode);
                } catch (IllegalArgumentException ex) {
                    // The unchecked exception is wrapped so the caller of the channel change gets
                    // a FeatureException.
                    throw new FeatureException("Re-asserting invalid trigger mode: " + ex.getMessage());
                }
            }

        }
    }

    // ------------------------------------------------------------------------
    /**
     * Jaz Trigger Mode: The version of the FPGA firmware on the Jaz minor bus
     * determines which of the trigger modes are available.
     */
    private static class JazTriggerModes extends TriggerModeAdapterImpl<Integer> {

        public JazTriggerModes(int fpgaFirmwareVersion) {
            addMode(TriggerMode.ON_DEMAND, 0);

            // Version values of 147 and above add level, synchronous and rising-edge modes, paired
            // with 1 to 3. Below 147, only on-demand (0) is offered.
            if (fpgaFirmwareVersion >= 147) {
                addMode(TriggerMode.LEVEL, 1);
                addMode(TriggerMode.SYNCHRONOUS, 2);
                addMode(TriggerMode.RISING_EDGE, 3);

            }
        }

        public TriggerMode getDefaultTriggerMode() {
            return TriggerMode.ON_DEMAND;
        }

    }

    // ------------------------------------------------------------------------
    /**
     * Jaz Integration time:
     * 
     * The integration time on the Jaz has the following minimum, maximum and
     * increment depending on the version of FPGA.
     * 
     * FPGA version value below 147: MIN 3000, MAX 65535000, INC 10
     * Otherwise: MIN 1000, MAX 65535000, INC 10
     */
    private static class JazIntegrationTime extends IntegrationTimeFeatureImpl {

        private static final int INTEGRATION_TIME_MINIMUM_OLD_USEC = 3000;
        private static final int INTEGRATION_TIME_MINIMUM_NEW_USEC = 1000;
        /**
         * 65535000 µs is 65.535 s. This is the maximum for every FPGA version.
         */
        private static final int INTEGRATION_TIME_MAXIMUM_USEC = 65535000;
        private static final int INTEGRATION_TIME_INCREMENT_USEC = 10;
        private static final int INTEGRATION_TIME_BASE_USEC = 1;
        /**
         * Stays 0 until setFPGAMajorVersion is called, so the older 3000 µs minimum applies.
         */
        private int fpgaMajorVersion = 0;

        public JazIntegrationTime(Module module, Object synchObject) {
            super(module, synchObject, new ProtocolHelper[] { new OOILegacyIntegrationTimeProtocol(new IntegrationTimeExchangeImpl_32bit(INTEGRATION_TIME_BASE_USEC)) });
        }

        public void setFPGAMajorVersion(int fpgaVersion) {
            this.fpgaMajorVersion = fpgaVersion;
        }

        /**
         * This overrides the lower bound used by the parent's range check. Versions 147 and above
         * accept 1000 to 65535000 µs; lower versions accept 3000 to 65535000 µs.
         */
        public long getIntegrationTimeMinimumMicroseconds() {
            if (this.fpgaMajorVersion >= 147) {
                return INTEGRATION_TIME_MINIMUM_NEW_USEC;
            } else {
                return INTEGRATION_TIME_MINIMUM_OLD_USEC;
            }
        }

        public long getIntegrationTimeMaximumMicroseconds() {
            return INTEGRATION_TIME_MAXIMUM_USEC;
        }

        public long getIntegrationTimeIncrementMicroseconds() {
            return INTEGRATION_TIME_INCREMENT_USEC;
        }

    }
}
