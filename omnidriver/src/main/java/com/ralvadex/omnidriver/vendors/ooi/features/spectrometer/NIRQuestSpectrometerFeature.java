/*
 * Shared base for NIRQuest spectrometer features, adding a 32-bit integration time range, NIRQuest
 * trigger tables and bad pixel removal to the gain-adjusted spectrometer. The constructor installs
 * the older trigger table as a start. initialize first requires the saturation feature to
 * initialize, then reads FPGA register 0x04 and picks the unified table when the firmware value is
 * 4229 or higher. readSpectrumCounts takes the counts read by the parent and passes them through
 * the bad pixel removal feature. Construction, initialization and reads all hold synchObject.
 */
package com.ralvadex.omnidriver.vendors.ooi.features.spectrometer;

import com.ralvadex.omnidriver.api.Metadata;
import com.ralvadex.omnidriver.api.OmniDriverLogger;
import com.ralvadex.omnidriver.api.constants.TriggerMode;
import com.ralvadex.omnidriver.common.exceptions.FeatureException;
import com.ralvadex.omnidriver.common.interfaces.Bus;
import com.ralvadex.omnidriver.common.interfaces.Module;
import com.ralvadex.omnidriver.common.interfaces.Protocol;
import com.ralvadex.omnidriver.common.interfaces.ProtocolHelper;
import com.ralvadex.omnidriver.vendors.ooi.features.badpixelremoval.BadPixelRemovalFeature;
import com.ralvadex.omnidriver.vendors.ooi.features.fpga.FPGAFeature;
import com.ralvadex.omnidriver.vendors.ooi.features.fpga.FPGAFeatureImpl;
import com.ralvadex.omnidriver.vendors.ooi.features.wavelengthcalibration.WavelengthCoefficientFeature;
import com.ralvadex.omnidriver.vendors.ooi.protocols.ooilegacy.exchanges.IntegrationTimeExchangeImpl_32bit;
import com.ralvadex.omnidriver.vendors.ooi.protocols.ooilegacy.impls.OOILegacyIntegrationTimeProtocol;
import com.ralvadex.ooiutils.routines.ByteRoutines;

import java.util.logging.Level;

public abstract class NIRQuestSpectrometerFeature extends GainAdjustedSpectrometerFeatureImpl
{
    /**
     * It must be non-null, since readSpectrumCounts calls it on every read.
     */
    protected final BadPixelRemovalFeature badPixelRemovalFeature;

    public NIRQuestSpectrometerFeature ( Module moduleDescriptor, Object synchObject,
            BadPixelRemovalFeature badPixelRemovalFeature, boolean primary,
            WavelengthCoefficientFeature wlCoeff, SaturationConfigurationFeature saturationConfig )
    {
        // The NIRQuest integration time feature is created inside the super call, because the
        // parent constructor takes it as an argument.
        super ( moduleDescriptor, synchObject, primary, wlCoeff, saturationConfig,
                new NIRQuestIntegrationTime ( moduleDescriptor, synchObject ) );

        synchronized ( synchObject )
        {
            // 65535 is the largest unsigned 16-bit value, used here as the count ceiling.
            this.maxIntensityCounts = 65535;
            this.badPixelRemovalFeature = badPixelRemovalFeature;
            this.triggerModes = new NIRQuestTriggerModes();
            // Starts as ON_DEMAND, the default of the older table, until initialize may swap
            // tables.
            lastTriggerMode = triggerModes.getDefaultTriggerMode();
        }
    }

    @Override
    public boolean initialize ( Protocol protocol, Bus bus )
    {
        synchronized ( synchObject )
        {
            try
            {
                // A saturation setup failure returns false before any FPGA access, leaving the
                // constructor's trigger table in place.
                if ( false == saturation.initialize ( protocol, bus ) ) {
                    return false;
                }

                // use FPGA to read the firmware version
                // then check if the firmware version is > v4228.
                // if so, set the triggerModes to the new unified trigger modes
                FPGAFeature fpga = new FPGAFeatureImpl ( moduleDescriptor, synchObject );
                final byte WORD_ADDRESS = 0x04;
                int version = fpga.readFPGARegister ( protocol, bus, WORD_ADDRESS );
                // Only the low 16 bits of the register are used, and makeDWord with two zero high
                // bytes rebuilds them as a non-negative int; for example, a low word of 0x1085
                // gives 4229 and selects the unified table.
                byte LSB = ByteRoutines.getLowByte ( ByteRoutines.getLowWord ( version ) );
                byte MSB = ByteRoutines.getHighByte ( ByteRoutines.getLowWord ( version ) );
                int firmwareVersionValue = ByteRoutines.makeDWord ( ( byte ) 0, ( byte ) 0, MSB, LSB );
                if ( firmwareVersionValue >= 4229 )
                    triggerModes = new NIRQuestUnifiedTriggerModes();
                else
                    triggerModes = new NIRQuestTriggerModes();
                // Reset after the swap so that lastTriggerMode names a mode in the current table;
                // both tables default to ON_DEMAND.
                lastTriggerMode = triggerModes.getDefaultTriggerMode();

                return true;
            }
            catch ( FeatureException ex ) {
                // If the exception came before the swap, triggerModes keeps the constructor's
                // table, and the method falls through to return false.
                OmniDriverLogger.getLogger ().log ( Level.SEVERE, "Could not initialize feature: {0}", ex.getMessage ( ) );
            }
            return false;
        }
    }


    @Override
    public double[] readSpectrumCounts ( Protocol protocol, Bus bus, Metadata metadata ) throws FeatureException
    {
        synchronized ( synchObject )
        {
            // Removing bad pixels inside the same lock as the parent read means each returned
            // spectrum has already been through removal.
            double[] retval = super.readSpectrumCounts ( protocol, bus, metadata );
            retval = badPixelRemovalFeature.removeBadPixels ( retval );
            return retval;
        }
    }

    /**
     * Trigger table for firmware values below 4229: ON_DEMAND maps to 0 and RISING_EDGE to 3, and
     * LEVEL is not offered.
     */
    @SuppressWarnings ( "serial" )
    protected static class NIRQuestTriggerModes extends TriggerModeAdapterImpl<Integer>
    {
        public NIRQuestTriggerModes()
        {
            this.addMode ( TriggerMode.ON_DEMAND, 0 );
            this.addMode ( TriggerMode.RISING_EDGE, 3 );
        }

        @Override
        public TriggerMode getDefaultTriggerMode()
        {
            return TriggerMode.ON_DEMAND;
        }
    }

    /**
     * Trigger table for firmware values of 4229 and higher, which adds LEVEL as 1 to the two modes
     * of the older table.
     */
    @SuppressWarnings ( "serial" )
    protected static class NIRQuestUnifiedTriggerModes extends TriggerModeAdapterImpl<Integer>
    {
        public NIRQuestUnifiedTriggerModes()
        {
            this.addMode ( TriggerMode.ON_DEMAND, 0 );
            this.addMode ( TriggerMode.LEVEL, 1 );
            this.addMode ( TriggerMode.RISING_EDGE, 3 );
        }

        @Override
        public TriggerMode getDefaultTriggerMode()
        {
            return TriggerMode.ON_DEMAND;
        }
    }

    /**
     * NIRQuest integration time limits run from 1 ms to 1,600,000 ms in 1 ms steps; the maximum of
     * 1,600,000,000 microseconds still fits in an int.
     */
    private static class NIRQuestIntegrationTime extends IntegrationTimeFeatureImpl
    {
        private final static int INTEGRATION_TIME_MINIMUM_USEC = 1000;
        private final static int INTEGRATION_TIME_MAXIMUM_USEC = 1600000000;  // 1,600,000 ms
        private final static int INTEGRATION_TIME_INCREMENT_USEC = 1000;
        private final static int INTEGRATION_TIME_BASE_USEC = 1000;

        // set up protocol helpers here (it's a small protocol)
        public NIRQuestIntegrationTime ( Module module, Object synchObject )
        {
            // The 32-bit exchange is built with a base of 1000 microseconds, the same value as the
            // increment.
            super ( module, synchObject,
                    new ProtocolHelper[] { new OOILegacyIntegrationTimeProtocol ( new IntegrationTimeExchangeImpl_32bit ( INTEGRATION_TIME_BASE_USEC ) ) } );
        }

        @Override
        public long getIntegrationTimeMinimumMicroseconds ( )
        {
            return INTEGRATION_TIME_MINIMUM_USEC;
        }

        @Override
        public long getIntegrationTimeMaximumMicroseconds ( )
        {
            return INTEGRATION_TIME_MAXIMUM_USEC;
        }

        @Override
        public long getIntegrationTimeIncrementMicroseconds ( )
        {
            return INTEGRATION_TIME_INCREMENT_USEC;
        }
    }

}
