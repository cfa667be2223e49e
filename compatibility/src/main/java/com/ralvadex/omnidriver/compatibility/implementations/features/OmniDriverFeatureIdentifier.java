/*
 * Builds a persistence key from the feature's runtime class and module ID. For example, class Foo
 * in package p with module ID 2 gives "class p.Foo:2".
 */
package com.ralvadex.omnidriver.compatibility.implementations.features;

import com.ralvadex.oceanview.driverlayer.feature.FeatureIdentifier;
import com.ralvadex.omnidriver.api.features.FeatureInterface;

public class OmniDriverFeatureIdentifier extends FeatureIdentifier
{
    public OmniDriverFeatureIdentifier( FeatureInterface intf ){
        this.key = intf.getClass() + ":" + intf.getModuleID();
    }

    public String getPersistenceKey(){
        return key;
    }

    protected String key;
}
