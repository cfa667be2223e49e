package com.ralvadex.omnidriver.vendors.ooi.protocols.ooilegacy.exchanges;

import com.ralvadex.omnidriver.common.exceptions.ProtocolException;
import com.ralvadex.omnidriver.common.interfaces.Transfer;
import com.ralvadex.omnidriver.common.interfaces.TransferHelper;

/**
 * A transfer that writes the integration time to the device.
 * 
 */
public interface IntegrationTimeTransfer extends Transfer {	

    /**
     * Both implementations send the value through helper during this call instead of storing it
     * for a later transfer.
     */
    void setIntegrationTimeMicroseconds(TransferHelper helper, long integrationTimeMicroseconds) throws ProtocolException;

}
