/*
 * Exposes a feature's data properties and identifier; Feature extends this interface, so every
 * feature supplies both.
 */
package com.ralvadex.oceanview.driverlayer.interfaces;

import com.ralvadex.oceanview.driverlayer.baseclasses.DataProperties;
import com.ralvadex.oceanview.driverlayer.feature.FeatureIdentifier;

public interface MetaFeature {
    DataProperties getDataProperties();
    FeatureIdentifier getIdentifier();
}
