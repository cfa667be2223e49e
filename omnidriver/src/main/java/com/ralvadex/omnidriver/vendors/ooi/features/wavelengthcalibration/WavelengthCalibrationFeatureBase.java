package com.ralvadex.omnidriver.vendors.ooi.features.wavelengthcalibration;

import com.ralvadex.omnidriver.api.constants.families.FeatureFamilies;
import com.ralvadex.omnidriver.api.constants.families.FeatureFamily;
import com.ralvadex.omnidriver.common.baseclasses.FeatureImpl;
import com.ralvadex.omnidriver.common.interfaces.Module;
import com.ralvadex.omnidriver.common.interfaces.ProtocolHelper;
import com.ralvadex.ooiutils.readers.BundleReader;

/**
 * <p>Base class for all WavelengthCalibrationFeature implementations.</p>
 * 
 *
 */
public abstract class WavelengthCalibrationFeatureBase extends FeatureImpl 
                                                       implements WavelengthCalibrationFeature
{
    /**
     * Construct a wavelength calibration feature
     *
     * @param moduleDescriptor <code>Module</code> that is the root of the feature tree
     * @param synchObject to synchronize access on (from <code>FeatureTree</code>)
     * @param helpers to support transport protocols (IO)
     */
    public WavelengthCalibrationFeatureBase(Module moduleDescriptor, Object synchObject, ProtocolHelper[] helpers)
    {
        super(moduleDescriptor, synchObject, helpers);
    }
    
    /**
     * Returns OOI_WAVELENGTH_CALIBRATION_FEATURE for this implementation.
     *
     * @return OOI_WAVELENGTH_CALIBRATION_FEATURE
     */    
    public FeatureFamily getFeatureFamily()
    {
        synchronized(synchObject)
        {
            // All wavelength calibration implementations report this family unless a subclass
            // overrides it.
            return FeatureFamilies.OOI_WAVELENGTH_CALIBRATION_FEATURE;
        }
    }

    /**
     * Returns text description for feature 
     *
     * @return String description of the feature
     */
    public String getFeatureDescription()
    {
        synchronized(synchObject)
        {
            // The description is read from the FeatureFamilies bundle, not a per-class one. Every
            // subclass that does not override this shares the same text.
            return BundleReader.getMessage(FeatureFamilies.class, "TXT_Wavelength_Calibration_Feature_Description");
        }
    }
}
