/*
 * Sends a has-function query over the bus and checks that a byte-array reply came back. The
 * reply's contents are not inspected, and featureName is never given to the query. Whenever the
 * call does not throw, it returns null.
 */
package com.ralvadex.omnidriver.vendors.ooi.protocols.snri.impls;

import com.ralvadex.omnidriver.common.baseclasses.ProtocolHelperImpl;
import com.ralvadex.omnidriver.common.data.ByteArray;
import com.ralvadex.omnidriver.common.exceptions.ProtocolBusMismatchException;
import com.ralvadex.omnidriver.common.exceptions.ProtocolException;
import com.ralvadex.omnidriver.common.interfaces.Bus;
import com.ralvadex.omnidriver.common.interfaces.Data;
import com.ralvadex.omnidriver.common.interfaces.TransferHelper;
import com.ralvadex.omnidriver.vendors.ooi.protocols.snri.exchanges.HasFunctionExchange;

public class SnRIHasFunctionProtocol extends ProtocolHelperImpl {


    public SnRIHasFunctionProtocol() {
        super(new SnRIProtocol());
    }
    
    public String hasFunction(Bus bus, String featureName) throws ProtocolException {
        HasFunctionExchange.Query exchange = new HasFunctionExchange.Query();
        
        TransferHelper transferHelper;

        //first transfer the query
        transferHelper = bus.getHelper(exchange.getHints());
        // No helper for the query's hints is reported as a bus mismatch.
        if (null == transferHelper) {
            throw new ProtocolBusMismatchException("Failed to find a helper to bridge given protocol and bus.");
        }
        
        Data resultData = exchange.transfer(transferHelper);
        // Both a null result and a reply of any Data type other than ByteArray raise a
        // ProtocolException. The exception text speaks of a serial number read.
        if (null == resultData || (false == resultData instanceof ByteArray)) {
            throw new ProtocolException("Got null or unexpected result for serial number read");
        } 
        
        return null;
    }

}
