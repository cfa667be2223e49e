package com.ralvadex.omnidriver.vendors.ooi.protocols.ooilegacy.exchanges;

import com.ralvadex.omnidriver.common.baseclasses.TransferDirection;
import com.ralvadex.omnidriver.common.baseclasses.TransferImpl;
import com.ralvadex.omnidriver.common.interfaces.ProtocolHint;
import com.ralvadex.omnidriver.common.interfaces.Transfer;
import com.ralvadex.omnidriver.vendors.ooi.protocols.ooilegacy.hints.OOIControlHint;

import java.util.ArrayList;
import java.util.List;

/**
 * This exchange requests the detector temperature and reads back the response.
 *   
 */
public class NIRReadDetectorTemperatureExchange extends ReadDetectorTemperatureExchange
{
    /**
     * Builds a request transfer carrying instruction code 63 (detector temperature)
     * to the device, followed by a 14-byte response transfer from the device.
     * Both transfers carry an OOIControlHint.
     * @see TransferImpl#TransferImpl(List hints, byte[]  buffer, TransferDirection direction, int length)
     */
    public NIRReadDetectorTemperatureExchange()
    {   
        // Each transfer gets its own hint list and buffer, so the two never share state.
        List<ProtocolHint> hints = new ArrayList<ProtocolHint>();
        hints.add(new OOIControlHint());
        byte[] buffer = new byte[1];
        buffer[0] = (byte) 63;
    
        Transfer request = new TransferImpl(hints, buffer, TransferDirection.TO_DEVICE, 1) {};

        List<ProtocolHint> responseHints = new ArrayList<ProtocolHint>();
        responseHints.add(new OOIControlHint());
        byte[] responseBuffer = new byte[14];
        
        // Length 14 must match the response buffer size.
        Transfer response = new TransferImpl(responseHints, responseBuffer, TransferDirection.FROM_DEVICE, 14) {};
        
        // Order matters: the request carrying code 63 goes first, and then the 14-byte reply is
        // read.
        addTransfer(request);
        addTransfer(response);

   }
    
    
}
