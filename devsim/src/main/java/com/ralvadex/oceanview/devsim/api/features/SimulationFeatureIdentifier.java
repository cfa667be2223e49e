/*
 * Feature identifier whose persistence key is the class name joined by a colon to an index, for
 * example the class name followed by ":0" for index 0.
 */
package com.ralvadex.oceanview.devsim.api.features;

import com.ralvadex.oceanview.driverlayer.feature.FeatureIdentifier;

public class SimulationFeatureIdentifier extends FeatureIdentifier {

    public SimulationFeatureIdentifier(Class c, int index) {
        this.persistenceKey = c.getName() + ":" + index;
    }

    @Override
    public String getPersistenceKey() {
        return this.persistenceKey;
    }

    protected String persistenceKey;

}
