/*
 * Sets up a 256-pixel NIRQuest spectrometer feature by building its legacy spectrum protocol on
 * top of NIRQuestSpectrometerFeature, whose constructor also receives the saturation
 * configuration. After the parent constructor sets up integration time, trigger modes and bad
 * pixel removal, this constructor joins a request exchange, a raw read exchange, a formatting
 * exchange and a trigger mode exchange into one SpectrometerProtocol. It then adds that protocol
 * to protocolHelperCollection. All of this runs while holding synchObject.
 */
package com.ralvadex.omnidriver.vendors.ooi.features.spectrometer;

import com.ralvadex.omnidriver.common.interfaces.Module;
import com.ralvadex.omnidriver.common.interfaces.Transfer;
import com.ralvadex.omnidriver.vendors.ooi.features.badpixelremoval.BadPixelRemovalFeature;
import com.ralvadex.omnidriver.vendors.ooi.features.wavelengthcalibration.WavelengthCoefficientFeature;
import com.ralvadex.omnidriver.vendors.ooi.protocols.ooilegacy.exchanges.NIRQuestSpectrumExchange;
import com.ralvadex.omnidriver.vendors.ooi.protocols.ooilegacy.exchanges.ReadSpectrumExchange;
import com.ralvadex.omnidriver.vendors.ooi.protocols.ooilegacy.exchanges.RequestSpectrumExchange;
import com.ralvadex.omnidriver.vendors.ooi.protocols.ooilegacy.exchanges.TriggerModeExchange;
import com.ralvadex.omnidriver.vendors.ooi.protocols.ooilegacy.impls.SpectrometerProtocol;
import com.ralvadex.ooiutils.readers.BundleReader;

public class NIRQuest256SpectrometerFeature extends NIRQuestSpectrometerFeature {

    public NIRQuest256SpectrometerFeature ( Module moduleDescriptor, Object synchObject,
                                            BadPixelRemovalFeature badPixelRemovalFeatureBase, boolean primary,
                                            WavelengthCoefficientFeature wlCoeff,
                                            SaturationConfigurationFeature saturationConfig )
    {
        super ( moduleDescriptor, synchObject, badPixelRemovalFeatureBase, primary, wlCoeff, saturationConfig );
        
        synchronized ( synchObject )
        {
            // set up protocol helpers here
            final int readoutLength = (256 * 2) + 1;
            final int numberOfPixels = 256;
            // Because numberOfPixels is 256, the readoutLength above is 513 bytes; both literals
            // have to change together if the pixel count changes.
            this.numberOfPixels = numberOfPixels;
            
            // The number of bytes returned by the spectrometer
            // will be (twice the number of pixels + 1)
            Transfer unformattedSpectrum =
                new ReadSpectrumExchange ( readoutLength, numberOfPixels );
            
            // The formatting exchange is handed this feature while its constructor is still
            // running, unlike the raw read exchange.
            Transfer formattedSpectrum =
                new NIRQuestSpectrumExchange ( readoutLength, numberOfPixels, this );
            
            Transfer requestSpectrum = new RequestSpectrumExchange();
            // This is the table the parent constructor installed; initialize later assigns a new
            // table object to the field, which is not the object passed here.
            TriggerModeExchange triggerModeOP = new TriggerModeExchange ( triggerModes );
            SpectrometerProtocol ooiSpectrometerProtocol = new SpectrometerProtocol ( requestSpectrum,
                    unformattedSpectrum,
                    formattedSpectrum,
                    triggerModeOP,
                    numberOfPixels );
            protocolHelperCollection.add ( ooiSpectrometerProtocol );
        }
    }

    @Override
    public String getFeatureDescription ( )
    {
        synchronized ( synchObject )
        {
            // The bundle key is looked up against NIRQuestSpectrometerFeature.class rather than
            // this class.
            return BundleReader.getMessage ( NIRQuestSpectrometerFeature.class, "TXT_NIRQuest256SpectrometerFeature" );
        }
    }
}
