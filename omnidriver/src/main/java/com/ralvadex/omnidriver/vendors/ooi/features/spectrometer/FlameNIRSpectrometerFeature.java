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
import com.ralvadex.omnidriver.vendors.ooi.protocols.ooilegacy.exchanges.FlameNIR128SpectrumExchange;
import com.ralvadex.omnidriver.vendors.ooi.protocols.ooilegacy.exchanges.IntegrationTimeExchangeImpl_32bit;
import com.ralvadex.omnidriver.vendors.ooi.protocols.ooilegacy.exchanges.ReadSpectrumExchange;
import com.ralvadex.omnidriver.vendors.ooi.protocols.ooilegacy.exchanges.RequestSpectrumExchange;
import com.ralvadex.omnidriver.vendors.ooi.protocols.ooilegacy.exchanges.TriggerModeExchange;
import com.ralvadex.omnidriver.vendors.ooi.protocols.ooilegacy.impls.OOILegacyIntegrationTimeProtocol;
import com.ralvadex.omnidriver.vendors.ooi.protocols.ooilegacy.impls.SpectrometerProtocol;
import com.ralvadex.ooiutils.readers.BundleReader;
import com.ralvadex.ooiutils.routines.ByteRoutines;

import java.util.EnumMap;
import java.util.Set;
import java.util.logging.Level;
import java.util.logging.Logger;

/**
 * The FlameNIR features use their alternate spectrum exchange
 * rather than the one implemented in the USB2000PlusSeries.
 * 
 * @category Features
 */
public class FlameNIRSpectrometerFeature extends GainAdjustedSpectrometerFeatureImpl {

	/**
	 * Constructs a new feature using the supplied parameters.
	 * 
	 * @param moduleDescriptor
	 *            module descriptor used to identify the feature
	 * @param synchObject
	 *            synchronization object
	 * @param isPrimaryModule
	 *            <code>true</code> if the feature is part of a multi-module
	 *            configuration, otherwise <code>false</code>
	 * @param coeffFeature
	 *            feature that provides wavelength calibration coefficients
	 * @param autoNullingFeature
	 *            feature that defines which pixels are to be used in auto-nulling
	 */
    public FlameNIRSpectrometerFeature(
    		final Module moduleDescriptor,
    		final Object synchObject,
    		final boolean isPrimaryModule,
    		final WavelengthCoefficientFeature coeffFeature,
    		final AutonullingConfigurationFeature autoNullingFeature)
    {
        // Uses its own integration-time class with its own minimum, maximum and increment, not the
        // USB2KP one.
        super(moduleDescriptor, synchObject, isPrimaryModule, coeffFeature, autoNullingFeature,
                new FlameNIRIntegrationTime(moduleDescriptor, synchObject));
        
        synchronized(synchObject) {
            // Unlike the Flame-NIR128 feature, the transfers below are sized directly from these
            // 128 pixels.
            numberOfPixels = 128;
            // 65535 is the full unsigned 16-bit range, 2^16 - 1.
            maxIntensityCounts = 65535;

            electricDarkPixels = new int[0];    // zero electric dark pixels
        }
        
    }
    
    @Override
    public boolean initialize(Protocol protocol, Bus bus) {
        synchronized(synchObject) {
            
        	try {
        		// Checked before any exchange is built. On false, nothing is registered in
        		// protocolHelperCollection.
        		final boolean initialized = saturation.initialize(protocol, bus);
	            if (false == initialized) {
	                return false;
	            }
	            
	            // Two bytes per pixel plus one trailing synchronization byte: 128 * 2 + 1 = 257 bytes.
	            Transfer unformattedSpectrum = new ReadSpectrumExchange(numberOfPixels * 2 + 1, numberOfPixels);
                Transfer formattedSpectrum = new FlameNIR128SpectrumExchange(numberOfPixels * 2 + 1, numberOfPixels, this);
	            Transfer requestSpectrum = new RequestSpectrumExchange();
        		
	            /*
	             * The FPGA firmware version 3.x or above use the
	             * unified trigger modes.  Older versions use the 
	             * legacy mode.
	             */
	            FPGAFeature fpgaFeature = new FPGAFeatureImpl(moduleDescriptor, synchObject);
	            int firmwareVersion = 
	                    fpgaFeature.readFPGARegister(protocol, bus, (byte)0x4);
	            // The major version is the top four bits of bits 8 to 15. For example, a register
	            // value of 0x2407 gives 0x24, then 2, which selects the legacy modes.
	            int major = 
	                    (ByteRoutines.getHighByte(ByteRoutines.getLowWord(firmwareVersion)) >> 4);
	            
	            // Firmware 3.x and later maps modes to the unified codes 0, 2, 3 and 4. Older
	            // firmware uses the legacy codes 0 to 3.
	            if (major >= 3) {
	                triggerModes = new FlameNIRUnifiedTriggerModes();
	            } else {
	                triggerModes = new FlameNIRLegacyTriggerModes();
	            }
	            // This must follow the adapter choice. The default is CONTINUOUS on legacy
	            // firmware and ON_DEMAND on unified firmware.
	            lastTriggerMode = triggerModes.getDefaultTriggerMode();
	            TriggerModeExchange triggerMode = new TriggerModeExchange(triggerModes);
	            
	            
	            SpectrometerProtocol ooiSpectrometerProtocol = 
	                    new SpectrometerProtocol(requestSpectrum, unformattedSpectrum, formattedSpectrum, triggerMode, numberOfPixels);
	            // Adding is the last step, so an exception anywhere earlier leaves no partly built
	            // helper registered.
	            protocolHelperCollection.add(ooiSpectrometerProtocol);
	            
	            return true;
	        }
	        catch (FeatureException e) {
	        	// A failed FPGA register read is logged and reported as false rather than thrown
	        	// to the caller.
	        	Logger logger = OmniDriverLogger.getLogger();
	        	logger.log(Level.SEVERE, "Could not initialize feature: {0}", e.getMessage()); //$NON-NLS-1$
	            return false;
	        }
        }      
    }
    
    @Override
    public String getFeatureDescription() {
        String featureDescription = null;
        synchronized(synchObject) {
            featureDescription = BundleReader.getMessage(FlameNIRSpectrometerFeature.class, "TXT_FlameNIR128SpectrometerFeature");
        }
        return featureDescription;
    }
    
    /**
     * Provides the legacy trigger modes specific to the Flame-NIR.
     * 
     */
    protected static class FlameNIRLegacyTriggerModes implements TriggerModeAdapter<Integer> {

        /** Map from OmniDriver trigger modes to protocol trigger modes. */
        private final EnumMap<TriggerMode, Integer> map = 
                new EnumMap<TriggerMode, Integer>(TriggerMode.class);
        
        /**
         * Constructs <code>FlameNIRLegacyTriggerModes</code> adapter.
         */
        public FlameNIRLegacyTriggerModes() {
            // Protocol codes 0 to 3 in order. ON_DEMAND has no entry, so it is unsupported with
            // legacy firmware.
            map.put(TriggerMode.CONTINUOUS, 0);
            map.put(TriggerMode.LEVEL, 1);
            map.put(TriggerMode.SYNCHRONOUS, 2);
            map.put(TriggerMode.RISING_EDGE, 3);
        }
        
        /**
         * @see TriggerModeAdapter#getSupportedTriggerModes()
         */
        public Set<TriggerMode> getSupportedTriggerModes() {
            // This is a view backed by the map, iterated in TriggerMode declaration order.
            return map.keySet();
        }

        /**
         * @see TriggerModeAdapter#getProtocolTriggerMode
         */
        public Integer getProtocolTriggerMode(TriggerMode aTriggerMode) {
            // Returns null for any mode without an entry, including ON_DEMAND.
            return map.get(aTriggerMode);
        }
        
        /**
         * @see TriggerModeAdapter#getDefaultTriggerMode()
         */
        public TriggerMode getDefaultTriggerMode() {
            // The default maps to protocol code 0.
            return TriggerMode.CONTINUOUS;
        }
        
    }
    
    /**
     * The unified trigger modes for the Flame-NIR.
     * 
     */
    protected static class FlameNIRUnifiedTriggerModes implements TriggerModeAdapter<Integer> {

        /** Map from OmniDriver trigger modes to protocol trigger modes. */
        private final EnumMap<TriggerMode, Integer> map = 
                new EnumMap<TriggerMode, Integer>(TriggerMode.class);
        
        /**
         * Constructs <code>FlameNIRUnifiedTriggerModes</code> adapter.
         */
        public FlameNIRUnifiedTriggerModes() {
            // Code 1 is never produced, and CONTINUOUS has no entry in the unified set.
            map.put(TriggerMode.ON_DEMAND, 0);
            map.put(TriggerMode.LEVEL, 2);
            map.put(TriggerMode.SYNCHRONOUS, 3);
            map.put(TriggerMode.RISING_EDGE, 4);
        }
        
        /**
         * @see TriggerModeAdapter#getSupportedTriggerModes()
         */
        public Set<TriggerMode> getSupportedTriggerModes() {
            // This is a view backed by the map, iterated in TriggerMode declaration order.
            return map.keySet();
        }

        /**
         * @see TriggerModeAdapter#getProtocolTriggerMode 
         */
        public Integer getProtocolTriggerMode(TriggerMode aTriggerMode) {
            // Returns null for any mode without an entry, including CONTINUOUS.
            return map.get(aTriggerMode);
        }
        
        /**
         * @see TriggerModeAdapter#getDefaultTriggerMode()
         */
        public TriggerMode getDefaultTriggerMode() {
            // The default maps to protocol code 0, the same code the legacy default uses.
            return TriggerMode.ON_DEMAND;
        }
        
    }
    
    /**
     * Stores Flame-NIR integration times and implements the methods 
     * specific to the Flame-NIR.
     * 
     */
    private static class FlameNIRIntegrationTime extends IntegrationTimeFeatureImpl {
    	
    	/**
    	 * The minimum integration time for the Flame-NIR.
    	 */
    	private static final int INTEGRATION_TIME_MINIMUM_USEC = 1000;

    	/**
    	 * The maximum integration time for the Flame-NIR.
    	 */
    	private static final int INTEGRATION_TIME_MAXIMUM_USEC = 65535000;

    	/**
    	 * The increment integration time for the Flame-NIR.
    	 */
    	private static final int INTEGRATION_TIME_INCREMENT_USEC = 10;

        /**
         * Constructs a <code>FlameNIRIntegrationTime</code> using
         * the supplied parameters.
         * 
         * @param moduleDescriptor
         *            module descriptor used to identify the feature
         * @param synchObject
         *            synchronization object
         */
        public FlameNIRIntegrationTime(final Module moduleDescriptor, final Object synchObject) {
            // Registers exactly one protocol helper, the one used for the integration-time
            // exchange.
            super(moduleDescriptor, synchObject,
            		new ProtocolHelper[] { new OOILegacyIntegrationTimeProtocol(new IntegrationTimeExchangeImpl_32bit(1L)) });
        }

        @Override
        public long getIntegrationTimeMinimumMicroseconds() {
            // 1000 microseconds is 1 millisecond.
            return INTEGRATION_TIME_MINIMUM_USEC;
        }

        @Override
        public long getIntegrationTimeMaximumMicroseconds() {
            // 65535000 microseconds is 65535 milliseconds, about 65.5 seconds.
            return INTEGRATION_TIME_MAXIMUM_USEC;
        }

        @Override
        public long getIntegrationTimeIncrementMicroseconds() {
        	// The reported step is 10 microseconds, so values from the minimum run 1000, 1010,
        	// 1020 and so on.
        	return INTEGRATION_TIME_INCREMENT_USEC;
        }
        
    }
}
