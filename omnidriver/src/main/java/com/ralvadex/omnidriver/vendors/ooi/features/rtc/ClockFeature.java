package com.ralvadex.omnidriver.vendors.ooi.features.rtc;

import com.ralvadex.omnidriver.api.FeatureInterfaceProvider;
import com.ralvadex.omnidriver.common.exceptions.FeatureException;
import com.ralvadex.omnidriver.common.interfaces.Bus;
import com.ralvadex.omnidriver.common.interfaces.Feature;
import com.ralvadex.omnidriver.common.interfaces.Protocol;

/**
 * Device real-time clock access. Both calls go over the given protocol and bus; the reading and
 * the value to write are plain longs.
 */
public interface ClockFeature extends Feature, FeatureInterfaceProvider
{
	/**
	 * @return Time of the RTC in milliseconds
	 * @throws FeatureException
	 */
	public long geTime(Protocol protocolHelper, Bus bus)
		throws FeatureException;

	/**
	 * @param milliseconds RTC time in milliseconds
	 * @throws FeatureException
	 */
	public void setTime(Protocol protocolHelper, Bus bus, long milliseconds)
		throws FeatureException;
}
