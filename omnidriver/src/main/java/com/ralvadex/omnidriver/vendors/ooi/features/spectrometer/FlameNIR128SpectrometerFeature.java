package com.ralvadex.omnidriver.vendors.ooi.features.spectrometer;

import com.ralvadex.omnidriver.api.OmniDriverLogger;
import com.ralvadex.omnidriver.common.exceptions.FeatureException;
import com.ralvadex.omnidriver.common.interfaces.Bus;
import com.ralvadex.omnidriver.common.interfaces.Module;
import com.ralvadex.omnidriver.common.interfaces.Protocol;
import com.ralvadex.omnidriver.common.interfaces.Transfer;
import com.ralvadex.omnidriver.vendors.ooi.features.fpga.FPGAFeature;
import com.ralvadex.omnidriver.vendors.ooi.features.fpga.FPGAFeatureImpl;
import com.ralvadex.omnidriver.vendors.ooi.features.wavelengthcalibration.WavelengthCoefficientFeature;
import com.ralvadex.omnidriver.vendors.ooi.protocols.ooilegacy.exchanges.FlameNIR128SpectrumExchange;
import com.ralvadex.omnidriver.vendors.ooi.protocols.ooilegacy.exchanges.ReadSpectrumExchange;
import com.ralvadex.omnidriver.vendors.ooi.protocols.ooilegacy.exchanges.RequestSpectrumExchange;
import com.ralvadex.omnidriver.vendors.ooi.protocols.ooilegacy.exchanges.TriggerModeExchange;
import com.ralvadex.omnidriver.vendors.ooi.protocols.ooilegacy.impls.SpecProtocol_FlameNIR128;
import com.ralvadex.omnidriver.vendors.ooi.protocols.ooilegacy.impls.SpectrometerProtocol;
import com.ralvadex.ooiutils.readers.BundleReader;
import com.ralvadex.ooiutils.routines.ByteRoutines;

import java.util.logging.Level;
import java.util.logging.Logger;

/**
 * The FlameNIR features use their alternate spectrum exchange
 * rather than the one implemented in the USB2000PlusSeries.
 * 
 * @category Features
 */
public class FlameNIR128SpectrometerFeature extends USB2KPSpectrometerFeature {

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
    public FlameNIR128SpectrometerFeature(
            Module moduleDescriptor,
            Object synchObject,
            boolean isPrimaryModule,
            WavelengthCoefficientFeature coeffFeature,
    		AutonullingConfigurationFeature autoNullingFeature) 
    {
        // Uses the unchanged USB2KP integration time. Only the pixel count and the spectrum
        // transfers differ from the parent.
        super(moduleDescriptor, synchObject, isPrimaryModule, coeffFeature, autoNullingFeature,
                new USB2KPIntegrationTime(moduleDescriptor, synchObject));
        
        synchronized(synchObject) {
            // The reported spectrum has 128 pixels, even though the transfers below are sized for
            // 2048.
            numberOfPixels = 128;

            electricDarkPixels = new int[0];    // zero electric dark pixels
        }
        
    }
    
    @Override
    public boolean initialize(Protocol protocol, Bus bus) {
        synchronized(synchObject) {
            
        	try {
	            // the raw spectrum is read at 2048 pixels, independent of numberOfPixels
	            int realPixels = 2048;
	            // The size is two bytes per pixel plus one more byte: 2048 * 2 + 1 = 4097 bytes.
	            Transfer unformattedSpectrum = new ReadSpectrumExchange(realPixels * 2 + 1, realPixels);
                // Sized like the raw read, so both exchanges agree on the 4097-byte transfer.
                Transfer formattedSpectrum = new FlameNIR128SpectrumExchange(realPixels * 2 + 1, realPixels, this);
	            Transfer requestSpectrum = new RequestSpectrumExchange();
	            
	            // A failure here returns before any helper is added, so protocolHelperCollection
	            // stays unchanged.
	            if (false == saturation.initialize(protocol, bus)) {
	                return false;
	            }
        		
	            /*
	             * The FPGA firmware version 3.x or above use the
	             * unified trigger modes.  Older versions use the 
	             * legacy mode.
	             */
	            FPGAFeature fpgaFeature = new FPGAFeatureImpl(moduleDescriptor, synchObject);
	            int firmwareVersion = 
	                    fpgaFeature.readFPGARegister(protocol, bus, (byte)0x4);
	            // The major version is the top four bits of bits 8 to 15. For example, a register
	            // value of 0x3105 gives 0x31, then 3.
	            int major = 
	                    (ByteRoutines.getHighByte(ByteRoutines.getLowWord(firmwareVersion)) >> 4);
	            
	            if (major >= 3) {
	                triggerModes = new USB2000PlusUnifiedTriggerModes();
	            } else {
	                triggerModes = new USB2000PlusLegacyTriggerModes();
	            }
	            // This must follow the adapter choice, because the default mode comes from
	            // whichever adapter was picked.
	            lastTriggerMode = triggerModes.getDefaultTriggerMode();
	            TriggerModeExchange triggerMode = new TriggerModeExchange(triggerModes);
	            
	            
	            // The protocol gets numberOfPixels (128), not the 2048 used to size the transfers.
	            SpectrometerProtocol ooiSpectrometerProtocol = 
	                    new SpecProtocol_FlameNIR128(requestSpectrum, unformattedSpectrum, formattedSpectrum, triggerMode, numberOfPixels);
	            // Adding is the last step, so an exception anywhere earlier leaves no partly built
	            // helper registered.
	            protocolHelperCollection.add(ooiSpectrometerProtocol);
	            
	            return true;
	        }
	        catch (FeatureException e) {
	        	// A failed device read is logged and reported as false rather than thrown to the
	        	// caller.
	        	Logger logger = OmniDriverLogger.getLogger();
	        	logger.log(Level.SEVERE, "Could not initialize feature: {0}", e.getMessage()); //$NON-NLS-1$
	            return false;
	        }
        }      
    }
    
    /**
     * @see com.ralvadex.omnidriver.vendors.ooi.features.spectrometer.USB2KPSpectrometerFeature#getFeatureDescription
     */
    @Override
    public String getFeatureDescription() {
        String featureDescription = null;
        synchronized(synchObject) {
            featureDescription = BundleReader.getMessage(FlameNIR128SpectrometerFeature.class, "TXT_FlameNIR128SpectrometerFeature");
        }
        return featureDescription;
    }
    
}
