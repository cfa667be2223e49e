package com.ralvadex.omnidriver.vendors.ooi.protocols.oceanbinary.exchanges;

import com.ralvadex.omnidriver.common.exceptions.ProtocolException;
import com.ralvadex.omnidriver.common.interfaces.TransferHelper;
import com.ralvadex.omnidriver.vendors.ooi.protocols.oceanbinary.hints.OBPControlHint;
import com.ralvadex.ooiutils.routines.ByteRoutines;

public class BackToBackTriggerCommand extends OBPCommandImpl {

    public BackToBackTriggerCommand() {
        super(0x110112);
        hints.add(new OBPControlHint());
    }

    /**
     * @param helper
     * @param backToBack number of spectra to acquire back to back, sent as four bytes, least
     * significant first
     * @throws ProtocolException if communication failed
     */
    public void setBackToBack(TransferHelper helper, int backToBack) throws ProtocolException {
        byte iData[] = new byte[4];
        iData[0] = ByteRoutines.getLowByte(ByteRoutines.getLowWord(backToBack));
        iData[1] = ByteRoutines.getHighByte(ByteRoutines.getLowWord(backToBack));
        iData[2] = ByteRoutines.getLowByte(ByteRoutines.getHighWord(backToBack));
        iData[3] = ByteRoutines.getHighByte(ByteRoutines.getHighWord(backToBack));

        // Fill payload
        payload = iData;

        // Send the command
        sendCommandToDevice(helper);
    }
}
