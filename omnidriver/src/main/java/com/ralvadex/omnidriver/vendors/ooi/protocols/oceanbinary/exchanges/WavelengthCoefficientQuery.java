/*
 * Reads one wavelength coefficient: the order is sent as a one-byte payload, and the first four
 * reply bytes are rebuilt into a float.
 */
package com.ralvadex.omnidriver.vendors.ooi.protocols.oceanbinary.exchanges;

import com.ralvadex.omnidriver.common.exceptions.ProtocolException;
import com.ralvadex.omnidriver.common.interfaces.TransferHelper;
import com.ralvadex.omnidriver.vendors.ooi.protocols.oceanbinary.hints.OBPControlHint;
import com.ralvadex.ooiutils.routines.ByteRoutines;

public class WavelengthCoefficientQuery extends OBPQueryImpl {

    public WavelengthCoefficientQuery() {
        super(0x180101);
        hints.add(new OBPControlHint());
    }
    
    public float readWavelengthCoefficient(TransferHelper helper, int order) throws ProtocolException {
        
        byte[] args = new byte[1];
        args[0] = (byte) order;
        payload = args;
        byte[] result = queryDevice(helper);
        if (null == result) {
            throw new ProtocolException("Got null result for wavelength calibration read");
        }
        
        // The bytes go in reverse order, result[3] first, to match the low-byte-first layout that
        // the write command uses; a reply shorter than four bytes throws
        // ArrayIndexOutOfBoundsException rather than ProtocolException.
        int temp = ByteRoutines.makeDWord(result[3], result[2], result[1], result[0]);
        float coeff = Float.intBitsToFloat(temp);
      
        return coeff;

    }
}
