/*
 * Sets up a 512-pixel NIR spectrometer feature by building its legacy spectrum protocol on top of
 * NIRSpectrometerFeature, which supplies integration time limits, trigger modes and bad pixel
 * removal. The parent constructor runs first, so triggerModes already exists when the trigger mode
 * exchange is built. The constructor then joins a request exchange, a raw read exchange, a
 * formatting exchange and the trigger exchange into one SpectrometerProtocol and adds it to
 * protocolHelperCollection. Both the setup and the description lookup hold synchObject, the lock
 * object handed in by the caller.
 */
package com.ralvadex.omnidriver.vendors.ooi.features.spectrometer;

import com.ralvadex.omnidriver.common.interfaces.Module;
import com.ralvadex.omnidriver.common.interfaces.Transfer;
import com.ralvadex.omnidriver.vendors.ooi.features.badpixelremoval.BadPixelRemovalFeature;
import com.ralvadex.omnidriver.vendors.ooi.features.wavelengthcalibration.WavelengthCoefficientFeature;
import com.ralvadex.omnidriver.vendors.ooi.protocols.ooilegacy.exchanges.NIRSpectrumExchange;
import com.ralvadex.omnidriver.vendors.ooi.protocols.ooilegacy.exchanges.ReadSpectrumExchange;
import com.ralvadex.omnidriver.vendors.ooi.protocols.ooilegacy.exchanges.RequestSpectrumExchange;
import com.ralvadex.omnidriver.vendors.ooi.protocols.ooilegacy.exchanges.TriggerModeExchange;
import com.ralvadex.omnidriver.vendors.ooi.protocols.ooilegacy.impls.SpectrometerProtocol;
import com.ralvadex.ooiutils.readers.BundleReader;

public class NIR512SpectrometerFeature extends NIRSpectrometerFeature {

    public NIR512SpectrometerFeature(Module moduleDescriptor, Object synchObject,
                                     BadPixelRemovalFeature badPixelRemovalFeatureBase, boolean primary,
                                     WavelengthCoefficientFeature wlCoeff)
    {
        super( moduleDescriptor, synchObject, badPixelRemovalFeatureBase, primary, wlCoeff );
        
        synchronized ( synchObject )
        {
            // set up protocol helpers here
            final int numberOfPixels = 512;
            // Keeps the instance field equal to the pixel count given to both spectrum exchanges
            // below, so the two agree on 512.
            this.numberOfPixels = numberOfPixels;
            
            // the spectrum readout is twice the number of pixels + 1 byte
            Transfer unformattedSpectrum =
                new ReadSpectrumExchange( numberOfPixels * 2 + 1, numberOfPixels );
            
            // Worked size: 512 pixels * 2 bytes + 1 = 1025 bytes per readout; the raw and
            // formatting exchanges get the same byte length and pixel count.
            Transfer formattedSpectrum =
                new NIRSpectrumExchange( numberOfPixels * 2 + 1, numberOfPixels ) ;
            
            Transfer requestSpectrum = new RequestSpectrumExchange();
            // The parent constructor has already set triggerModes to the NIR table, so this
            // exchange receives that table rather than null.
            TriggerModeExchange triggerMode = new TriggerModeExchange ( triggerModes );
            SpectrometerProtocol ooiSpectrometerProtocol = new SpectrometerProtocol ( requestSpectrum,
                                                                                  unformattedSpectrum,
                                                                                  formattedSpectrum,
                                                                                  triggerMode,
                                                                                  numberOfPixels );
            // Without this add, the collection holds no spectrum protocol for this feature.
            protocolHelperCollection.add ( ooiSpectrometerProtocol );
        }
    }

    @Override
    public String getFeatureDescription ( )
    {
        synchronized ( synchObject )
        {
            // The text comes from BundleReader under key TXT_NIR512SpectrometerFeature, looked up
            // against this class.
            return BundleReader.getMessage ( NIR512SpectrometerFeature.class, "TXT_NIR512SpectrometerFeature" );
        }
    }
}
