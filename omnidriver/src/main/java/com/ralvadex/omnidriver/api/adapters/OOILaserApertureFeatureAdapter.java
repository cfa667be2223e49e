/*
 * Ties the vendor aperture-warning feature to the public aperture-warning interface and adds no
 * methods of its own. It only passes its arguments to FeatureAdapter. As a concrete class, it
 * compiles only because the interface's methods are supplied by FeatureAdapter or by interface
 * defaults, or because the interface declares none.
 */
package com.ralvadex.omnidriver.api.adapters;

import com.ralvadex.omnidriver.api.features.ApertureWarnFeatureInterface;
import com.ralvadex.omnidriver.common.interfaces.Bus;
import com.ralvadex.omnidriver.common.interfaces.Protocol;
import com.ralvadex.omnidriver.vendors.ooi.features.aperture.ApertureWarnFeature;

public class OOILaserApertureFeatureAdapter
    extends FeatureAdapter<ApertureWarnFeature>
    implements ApertureWarnFeatureInterface
{
    public OOILaserApertureFeatureAdapter(ApertureWarnFeature feature,
                                 Protocol protocol,
                                 Bus bus,
				 DeviceInterfaceHelper deviceInterface)
    {
	super(feature, protocol, bus, deviceInterface);
    }
}
