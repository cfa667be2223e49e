/*
 * Declares the feature contract for reporting what kind of data link a device uses, given the
 * protocol and bus; the Ethernet feature answers with a constant.
 */
package com.ralvadex.omnidriver.vendors.ooi.features.network;

import com.ralvadex.omnidriver.api.constants.DataLinkType;
import com.ralvadex.omnidriver.common.exceptions.FeatureException;
import com.ralvadex.omnidriver.common.interfaces.Bus;
import com.ralvadex.omnidriver.common.interfaces.Feature;
import com.ralvadex.omnidriver.common.interfaces.Protocol;

public interface DataLinkFeature extends Feature 
{
	public DataLinkType getDataLinkType(Protocol proto, Bus bus) throws FeatureException;
}
