/*
 * A command whose message ID comes from the caller; it adds nothing else of its own.
 */
package com.ralvadex.omnidriver.vendors.ooi.protocols.oceanbinary.exchanges;

public class AbortAcquisitionCommand extends OBPCommandImpl {

    public AbortAcquisitionCommand(int messageID) {
        super(messageID);
    }

}
