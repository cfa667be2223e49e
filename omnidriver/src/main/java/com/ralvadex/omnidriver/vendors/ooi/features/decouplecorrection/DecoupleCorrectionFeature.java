/*
 * Declares the decouple-correction feature as a Feature that also supplies a feature interface,
 * with no members of its own.
 */
package com.ralvadex.omnidriver.vendors.ooi.features.decouplecorrection;

import com.ralvadex.omnidriver.api.FeatureInterfaceProvider;
import com.ralvadex.omnidriver.common.interfaces.Feature;

public interface DecoupleCorrectionFeature extends Feature, FeatureInterfaceProvider {
    
}
