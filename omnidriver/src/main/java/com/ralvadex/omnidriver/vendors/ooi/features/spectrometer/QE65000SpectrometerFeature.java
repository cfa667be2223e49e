package com.ralvadex.omnidriver.vendors.ooi.features.spectrometer;

import com.ralvadex.omnidriver.api.OmniDriverLogger;
import com.ralvadex.omnidriver.api.constants.TriggerMode;
import com.ralvadex.omnidriver.common.exceptions.FeatureException;
import com.ralvadex.omnidriver.common.interfaces.Bus;
import com.ralvadex.omnidriver.common.interfaces.Module;
import com.ralvadex.omnidriver.common.interfaces.Protocol;
import com.ralvadex.omnidriver.common.interfaces.ProtocolHelper;
import com.ralvadex.omnidriver.common.interfaces.Transfer;
import com.ralvadex.omnidriver.vendors.ooi.features.fpga.FPGAFeature;
import com.ralvadex.omnidriver.vendors.ooi.features.fpga.FPGAFeatureImpl;
import com.ralvadex.omnidriver.vendors.ooi.features.wavelengthcalibration.WavelengthCoefficientFeature;
import com.ralvadex.omnidriver.vendors.ooi.protocols.ooilegacy.exchanges.IntegrationTimeExchangeImpl_32bit;
import com.ralvadex.omnidriver.vendors.ooi.protocols.ooilegacy.exchanges.QESpectrumExchange;
import com.ralvadex.omnidriver.vendors.ooi.protocols.ooilegacy.exchanges.ReadSpectrumExchange;
import com.ralvadex.omnidriver.vendors.ooi.protocols.ooilegacy.exchanges.RequestSpectrumExchange;
import com.ralvadex.omnidriver.vendors.ooi.protocols.ooilegacy.exchanges.TriggerModeExchange;
import com.ralvadex.omnidriver.vendors.ooi.protocols.ooilegacy.impls.OOILegacyIntegrationTimeProtocol;
import com.ralvadex.omnidriver.vendors.ooi.protocols.ooilegacy.impls.SpectrometerProtocol;
import com.ralvadex.ooiutils.readers.BundleReader;
import com.ralvadex.ooiutils.routines.ByteRoutines;

import java.util.logging.Level;

/**
 * <p> 
 * The QE65000SpectrometerFeature encapsulates the functionality of the
 * OOI QE65000 Spectrometer.  This is a special case as both the unformatted
 * and the formatted spectral values are transferred from the spectrometer.
 *
 * The unformatted value read from the spectrometer need to be copied into
 * the formatted spectrum array, because it is this array that is usually
 * reported when a spectrum is read from a device.
 * 
 * </p> 
 */

public class QE65000SpectrometerFeature
    extends OOISpectrometerFeatureImpl{


    /**
     * These public limits repeat the private ones in QE65000IntegrationTime, which are the values
     * the integration time feature actually reports. Change both sets together or they will
     * disagree.
     */
    public static final int INTEGRATION_TIME_MINIMUM = 8000;
    public static final int INTEGRATION_TIME_MAXIMUM = 1600000000;
    public static final int INTEGRATION_TIME_INCREMENT = 1000;
    public static final int INTEGRATION_TIME_BASE = 1000;


    //*************************************************************************************

    // constructors

    public QE65000SpectrometerFeature(
                                      Module moduleDescriptor,
                                      Object bulkLock,
                                      boolean primary,
                                      WavelengthCoefficientFeature wlCoeff) {
        // The integration time feature is built here and given bulkLock as its lock, so it
        // serialises with the same object passed to the parent as the bulk lock.
        super(moduleDescriptor, bulkLock, primary, wlCoeff, new QE65000IntegrationTime(moduleDescriptor, bulkLock) );

	    synchronized (synchObject) {

            // The electric dark pixel indices below must stay under this count, so valid indices
            // run 0 to 1043.
            numberOfPixels = 1044;
            
            // intensity counts allowable from A/D converter
            maxIntensityCounts = 65535;   // We have a 16 bit A/D converter 
            
            // set the electric dark pixel indices
            electricDarkPixels = new int[8];   
		    // There are two groups of four dark pixels, 1024-1027 and 1040-1043. The indices are
		    // listed in ascending order.
		    electricDarkPixels[0] = 1024;
		    electricDarkPixels[1] = 1025;
		    electricDarkPixels[2] = 1026;
		    electricDarkPixels[3] = 1027;
		    electricDarkPixels[4] = 1040;
		    electricDarkPixels[5] = 1041;
		    electricDarkPixels[6] = 1042;
		    electricDarkPixels[7] = 1043;

        }
    }

   
    /**
     * <p>Initialize performs the exchanges between the spectrometer
     * device and the host.  These exchanges are the actual writes and reads
     * of the imaginary connection between the spectrometer and the host.
     * Parent must be instantiated!</p>
     */
    
    public boolean initialize(Protocol protocol, Bus bus) {

         boolean initSynch = false;

         synchronized (synchObject) {
            try {  
        
                // create the spectrometer exchanges
                final int readoutLength = 2561;
		        // Both read exchanges get the same readoutLength and pixel count. The formatted
		        // array is the one normally reported, so both exchanges must keep agreeing on
		        // these sizes.
		        Transfer unformattedSpectrum = new ReadSpectrumExchange(readoutLength, numberOfPixels);
				Transfer formattedSpectrum = new QESpectrumExchange(readoutLength, numberOfPixels);
				Transfer requestSpectrum = new RequestSpectrumExchange();
		        
                // read the FPGA version register
                final FPGAFeature fpga = new FPGAFeatureImpl(moduleDescriptor, synchObject);
                // Reading the FPGA register needs a live protocol and bus, so the trigger mode
                // table can only be chosen here and not in the constructor.
                int version = fpga.readFPGARegister(protocol, bus, (byte) 0x04);
                
                // Bits 12-15 of the register's low word give the major version. For example,
                // 0x3100 gives low word 0x3100, high byte 0x31, and 0x31 >> 4 = 3.
                final int majorVersion = ByteRoutines.getHighByte(ByteRoutines.getLowWord(version)) >> 4;  // keep just the upper nibble
                
                // trigger modes depend on the FPGA major version
                if (majorVersion >= 3)
                {
                    // Major version 3 or later supports SYNCHRONOUS (code 2) and defaults to
                    // ON_DEMAND. Older FPGAs get the legacy table, which defaults to CONTINUOUS.
                    triggerModes = new QE65000UnifiedTriggerModes();
                }
                else
                {
                    triggerModes = new QE65000LegacyTriggerModes();   // default legacy behavior
                }
                // This must follow the table choice, because the default mode differs between the
                // two tables.
                lastTriggerMode = triggerModes.getDefaultTriggerMode();
                
                // The exchange is built from the selected table, so the codes sent to the device
                // match its FPGA version.
                final TriggerModeExchange triggerMode = new TriggerModeExchange(triggerModes);
                

		        // create a spectrometer protocol helper to handle  
                // communication with the spectrometer
		        final SpectrometerProtocol ooiSpectrometerProtocol = 
                    new SpectrometerProtocol(requestSpectrum,
                                             unformattedSpectrum, 
                                             formattedSpectrum,
                                             triggerMode,
                                             numberOfPixels);


                // set the protocol's helpers
                protocolHelperCollection.add(ooiSpectrometerProtocol);

                // This is set only after the helper is added. On a FeatureException the method
                // returns false and no spectrometer helper is registered. Other exceptions
                // propagate.
                initSynch = true;   
                
            } 

            catch (FeatureException fe) {
                // could not initialize spectrometer -- log this
                OmniDriverLogger.getLogger().log(Level.SEVERE, 
                                  "WARNING: Could not initialize Spectrometer Feature: {0}", fe.getMessage());
            }
        }
        
        return initSynch;    
    }

    //*************************************************************************************
    // Trigger Modes
    
    private static class QE65000LegacyTriggerModes  extends TriggerModeAdapterImpl<Integer>
    {
        /**
         * Code 0 is CONTINUOUS here but ON_DEMAND in the unified table, so the same code means
         * different modes depending on the FPGA version.
         */
        public QE65000LegacyTriggerModes()
        {
            super();
            
            addMode(TriggerMode.CONTINUOUS,  0);
            addMode(TriggerMode.LEVEL,       1);
            addMode(TriggerMode.RISING_EDGE, 3);
        }
        
        public TriggerMode getDefaultTriggerMode() { return TriggerMode.CONTINUOUS; }
    }
    
    private static class QE65000UnifiedTriggerModes  extends TriggerModeAdapterImpl<Integer> 
    {
        public QE65000UnifiedTriggerModes()
        {
            super();
            
            addMode(TriggerMode.ON_DEMAND,   0);
            addMode(TriggerMode.LEVEL,       1);
            addMode(TriggerMode.SYNCHRONOUS, 2);
            addMode(TriggerMode.RISING_EDGE, 3);
        }
        
        public TriggerMode getDefaultTriggerMode() { return TriggerMode.ON_DEMAND; }
    }


    //*************************************************************************************
    // for polymorphic reasons: need to override new class to retrieve
    // the correct min/max/increment

    private static class QE65000IntegrationTime extends IntegrationTimeFeatureImpl
    {
        // QE65000 Integration Time limits (microseconds)
        private static final int INTEGRATION_TIME_MINIMUM_USEC = 8000;
        /**
         * The maximum of 1,600,000,000 µs (1600 s) still fits in an int.
         */
        private static final int INTEGRATION_TIME_MAXIMUM_USEC = 1600000000;
        private static final int INTEGRATION_TIME_INCREMENT_USEC = 1000;
        private static final int INTEGRATION_TIME_BASE_USEC = 1000;
        
        //*************************************************
        //  Constructor

            public QE65000IntegrationTime(Module module, Object synchObject) 
            {
                // The base value goes only to the 32-bit exchange. The limits the feature reports
                // come from the overrides below.
                super(module, synchObject, new ProtocolHelper[]{
                                new OOILegacyIntegrationTimeProtocol(
                                new IntegrationTimeExchangeImpl_32bit(INTEGRATION_TIME_BASE_USEC))});
            }
            
            @Override
            public long getIntegrationTimeMinimumMicroseconds()   { return INTEGRATION_TIME_MINIMUM_USEC; }
            
            @Override
            public long getIntegrationTimeMaximumMicroseconds()   { return INTEGRATION_TIME_MAXIMUM_USEC; }
            
            @Override
            public long getIntegrationTimeIncrementMicroseconds() { return INTEGRATION_TIME_INCREMENT_USEC; }
    }


    //*************************************************************************************
    // Misc. methods

    /**
     * Feature Description
     */
    public String getFeatureDescription() {
        String retStr = null;
        synchronized (synchObject) {
            retStr = BundleReader.getMessage(QE65000SpectrometerFeature.class,
                    "TXT_QE65000SpectrometerFeature");
        }
        return retStr;
    }

}
