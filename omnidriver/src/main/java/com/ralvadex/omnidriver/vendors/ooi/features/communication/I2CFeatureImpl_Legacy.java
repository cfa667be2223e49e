package com.ralvadex.omnidriver.vendors.ooi.features.communication;

import com.ralvadex.omnidriver.common.exceptions.FeatureException;
import com.ralvadex.omnidriver.common.interfaces.Bus;
import com.ralvadex.omnidriver.common.interfaces.Module;
import com.ralvadex.omnidriver.common.interfaces.Protocol;
import com.ralvadex.omnidriver.common.interfaces.ProtocolHelper;

/**
 * For devices with a fixed single I2C bus. Once initialized, only bus index 0 is accepted by read
 * and write.
 */
public class I2CFeatureImpl_Legacy extends I2CFeatureImpl {

	protected final static int NUMBER_OF_I2C_BUSES = 1;
	
	public I2CFeatureImpl_Legacy(Module moduleDescriptor, Object synchObject, ProtocolHelper[] helpers) {
		super(moduleDescriptor, synchObject, helpers);
	}
	
	/**
	 * Returns the number of I2C buses that are available
	 * @param proto Which protocol to use.
	 * @param bus Which bus the device is connected on.
	 */
	public int getNumberOfI2CBuses(Protocol proto, Bus bus) throws FeatureException {
		// Never throws and never touches the protocol, so initialize here always succeeds with a
		// count of 1.
		return NUMBER_OF_I2C_BUSES;
	}

}
