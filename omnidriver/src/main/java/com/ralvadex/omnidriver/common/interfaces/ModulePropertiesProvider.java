package com.ralvadex.omnidriver.common.interfaces;

import java.util.Properties;

/** interface for classes capable of supplying feature module properties */
public
interface ModulePropertiesProvider
{
	/** returns an instance of a Properties object that will be used to 
	 * supply disk-based properties to the ModuleProperties on 
	 * getProperty(), setProperty(), saveProperty()
	 */
	public Properties getModuleProperties (Protocol protocol, Bus bus);
}
