package com.ralvadex.oceanview.driverlayer.interfaces;

import java.util.List;
import java.util.Map;
import java.util.Properties;

/**	a module is a set of hardware that would be functional at the same time, but
 *	may be only a piece of the overall device.  In some devices the device may
 *	describe many modules, other devices may have only one.  Modules provide a functional
 *	interface to a set of features that are closely related.
 *	(A Platform as well has Modules)
 */
public interface Module {
    /**
     * These are the features grouped in this module. Each Feature exposes getModule() as the
     * reverse link, and Device lists its features separately through getDeviceFeatures().
     */
    List<Feature> getFeatures();
	/**	What is the description for the module
	*/
	String getDescription();
	/**	What is the name of the module?  This should be reasonably unique for internal
		debugging purposes.
	*/
	String getName();
	
	/**	Provider a list of properties that qualify the module.
		The name of particular interest here is NAME_KEY
	*/
	Map< String, Properties > getProperties();
}
