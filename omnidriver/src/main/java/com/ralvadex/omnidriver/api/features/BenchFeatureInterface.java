package com.ralvadex.omnidriver.api.features;

import java.util.Map;

/** Assigned to spectrometer chips, which map out the electrical devices as features.
 */
public interface BenchFeatureInterface extends FeatureInterface {

    /**
     * Returns the number of features.
     *
     * @return int Number of features.
     * @throws com.ralvadex.omnidriver.api.wrapper.OOIException Thrown if the request cannot be completed.
     */
    public int getNumberOfFeatures();

    /**
     * Returns the bench property map for the spectrometer chip.
     *
     * @return map The property map.
     * @throws com.ralvadex.omnidriver.api.wrapper.OOIException Thrown if the request cannot be completed.
     */
    public Map<String, String> getBenchProperties();
}
