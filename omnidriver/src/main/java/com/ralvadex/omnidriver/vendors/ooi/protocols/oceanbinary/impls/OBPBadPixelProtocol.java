/*
 * Reads the device's list of bad pixel indices over the Ocean Binary protocol. It looks up a
 * TransferHelper from the query's hints and queries the device. It then turns the raw reply into
 * an int array, two bytes per index.
 */
package com.ralvadex.omnidriver.vendors.ooi.protocols.oceanbinary.impls;

import com.ralvadex.omnidriver.common.baseclasses.ProtocolHelperImpl;
import com.ralvadex.omnidriver.common.exceptions.ProtocolBusMismatchException;
import com.ralvadex.omnidriver.common.exceptions.ProtocolException;
import com.ralvadex.omnidriver.common.interfaces.Bus;
import com.ralvadex.omnidriver.common.interfaces.TransferHelper;
import com.ralvadex.omnidriver.vendors.ooi.protocols.interfaces.BadPixelRemovalProtocolInterface;
import com.ralvadex.omnidriver.vendors.ooi.protocols.oceanbinary.exchanges.BadPixelQuery;
import com.ralvadex.ooiutils.routines.ByteRoutines;

public class OBPBadPixelProtocol 
extends ProtocolHelperImpl implements BadPixelRemovalProtocolInterface {

    /**
     * Class constructor.
     */
    public OBPBadPixelProtocol() {
        super(new OceanBinaryProtocol());
    }
    
    @Override
    public int[] getBadPixels(Bus bus) throws ProtocolException {
        BadPixelQuery badPixelQuery = new BadPixelQuery();
        TransferHelper helper = bus.getHelper(badPixelQuery.getHints());
        if ( null == helper ) {
            throw new ProtocolBusMismatchException(
                "Failed to find a helper to bridge the given protocol and bus.");
        }
        byte[] result = badPixelQuery.queryDevice(helper);
        if (null == result) {
            // No data from the device: report no bad pixels.
            return new int[0];
        } else {
            // Integer division drops an odd trailing byte. For example, a 5-byte reply gives 2
            // indices built from bytes 0-3, and an empty reply gives an empty array.
            int[] retval = new int[result.length/2];
            for(int i=0; i<retval.length; i++) {
                // For pair i, byte 2*i+1 is passed to makeWord first and byte 2*i second. For i=1
                // that is bytes 3 and 2.
                retval[i] = ByteRoutines.makeWord(result[2*i+1], result[2*i]);
            }
            return retval;
        }
    }
}
