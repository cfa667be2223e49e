/*
 * Sends a set-units command for one oxygen sensor as a TO_DEVICE transfer with the messaging
 * control hint. MessagingOxygenProtocol runs it before every sample read, so the reading that
 * follows comes back in the requested units.
 */
package com.ralvadex.omnidriver.vendors.ooi.protocols.messaging.exchanges;

import com.ralvadex.omnidriver.common.baseclasses.TransferDirection;
import com.ralvadex.omnidriver.common.baseclasses.TransferImpl;
import com.ralvadex.omnidriver.vendors.ooi.protocols.messaging.constants.OxygenUnitType;
import com.ralvadex.omnidriver.vendors.ooi.protocols.messaging.hints.MessagingControlHint;

public class OxySetUnitsExchange extends TransferImpl {
	public OxySetUnitsExchange(int moduleIndex, OxygenUnitType units) {
        hints.add(new MessagingControlHint());
        direction = TransferDirection.TO_DEVICE;

        OxySetUnitsCommand command = new OxySetUnitsCommand(moduleIndex, units);
        buffer = command.toByteStream();
        length = buffer.length;

        checkBufferSize();
	}
}
