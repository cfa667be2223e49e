package com.ralvadex.omnidriver.vendors.ooi.features.bench;

import com.ralvadex.omnidriver.api.FeatureInterfaceProvider;
import com.ralvadex.omnidriver.common.exceptions.FeatureException;
import com.ralvadex.omnidriver.common.interfaces.Bus;
import com.ralvadex.omnidriver.common.interfaces.Feature;
import com.ralvadex.omnidriver.common.interfaces.ModulePropertiesProvider;
import com.ralvadex.omnidriver.common.interfaces.Protocol;

import java.util.Map;

/** Reads information about the optical bench of a spectrometer, such as the grating, filter, slit width
* or detector coating.  The exact information returned is spectrometer specific.<br>
* <br>
* The returned map uses human-readable names of each piece of information as keys
* and strings giving the specifics of the spectrometer as values.
*
*/
public interface BenchFeature extends Feature, FeatureInterfaceProvider, ModulePropertiesProvider
{

/** Returns the number of bench features available for the spectrometer.
* @return the number of bench features available.
* @see #getBenchProperties
*/
int getNumberOfFeatures();

/** Retrieves bench information from the spectrometer.
* @param protocol the protocol to use for the information retrieval.
* @param bus the bus over which to communicate with the device.
   * @return all of the bench information available for the spectrometer.
   * @throws FeatureException if the bench information cannot be retrieved, for example when no
* matching protocol implementation is available.
*/
   java.util.Map<String,String> getBenchProperties(Protocol protocol, Bus bus) throws FeatureException;
}
