package com.ralvadex.omnidriver.vendors.ooi.protocols.snri.impls;

import com.ralvadex.omnidriver.common.baseclasses.ProtocolHelperImpl;
import com.ralvadex.omnidriver.common.data.ByteArray;
import com.ralvadex.omnidriver.common.exceptions.ProtocolBusMismatchException;
import com.ralvadex.omnidriver.common.exceptions.ProtocolException;
import com.ralvadex.omnidriver.common.interfaces.Bus;
import com.ralvadex.omnidriver.common.interfaces.Data;
import com.ralvadex.omnidriver.common.interfaces.TransferHelper;
import com.ralvadex.omnidriver.vendors.ooi.protocols.interfaces.SnRIIdentityProtocolInterface;
import com.ralvadex.omnidriver.vendors.ooi.protocols.snri.exchanges.IdentityExchange;

/**
 * This class is meant to implement a protocol level interface definition for reading a
 * protocol specific device identity.  This class should be able to work both for control and bulk transfers, 
 * so long as the proper transfer helpers have been installed with the bus that the 
 * protocol is being applied to.
 * 
 */
public class SnRIIdentityProtocol extends ProtocolHelperImpl implements SnRIIdentityProtocolInterface {


    public SnRIIdentityProtocol() {
        super(new SnRIProtocol());
    }

    /**
     * Returns 1 unless the serial field after "SERIAL# " begins with one digit followed by a
     * hyphen. In that case the digit becomes the version.
     */
    @Override
    public Integer readIdentity(Bus bus) throws ProtocolException {
        IdentityExchange.Query query = new IdentityExchange.Query();
        
        TransferHelper transferHelper;
        ByteArray readResults;

        //first transfer the query
        transferHelper = bus.getHelper(query.getHints());
        if (null == transferHelper) {
            throw new ProtocolBusMismatchException("Failed to find a helper to bridge given protocol and bus.");
        }
        
        Data resultData = query.transfer(transferHelper);
        readResults = (ByteArray)resultData;
        byte[] b = readResults.getByteArray();
        

        if (b.length < 1) {
            throw new ProtocolException("Got short serial number read result.");
        }
        // Scans up to the first zero byte, or to the end if there is none, so padding after the
        // terminator is dropped.
        int nullterm = 0;
        while (nullterm < b.length) {
            if (b[nullterm] == 0) {
                break;
            }
            nullterm++;
        }   
        
        // Example: the bytes 'A','B',0,0 give nullterm 2 and the string "AB".
        byte[] c = new byte[nullterm];
        System.arraycopy(b, 0, c, 0, nullterm);
        // The bytes are decoded with the platform default charset.
        String dString = new String(c);
        Integer version = 1;
        /** read the firmware version from dString, serial number looks like
         * "3-F0143   V1412001"
         */
        String[] dParts = dString.split("SERIAL# ");
        if (dParts.length < 2) {
            return version;
        }
        String dString2 = dParts[1];
        String dString3 = dString2.split("   ")[0];
        // A hyphen in the second position marks a version prefix, so "3-F0143" yields 3.
        if (dString3.length() > 1 && dString3.charAt(1) == '-') {
       	String verNo = ""+dString3.charAt(0);
       	version = Integer.parseInt(verNo);
       }
        
        return version;
        
    }

}
