/*
 * Builds the set-units message for destination 3000 with message type 3015. Its payload carries
 * the sensor index and the unit type's numeric code. OxySetUnitsExchange serializes it with
 * toByteStream.
 */
package com.ralvadex.omnidriver.vendors.ooi.protocols.messaging.exchanges;

import com.ralvadex.omnidriver.vendors.ooi.protocols.messaging.constants.OxygenUnitType;

public class OxySetUnitsCommand extends DispatchProtocolMessage {
    private static final int SET_UNITS_MESSAGE_LENGTH = 72;

    public OxySetUnitsCommand(int moduleIndex, OxygenUnitType units) {
        to = 3000;
        messageType = 3015;

        // 36 payload bytes plus 4 gives 40; the 72-byte length adds a 32-byte header.
        byte[] contents = new byte[36+4];
        // Written little-endian, low byte first, so index 1 becomes 01 00 00 00.
        contents[0] = (byte)(moduleIndex & 0xFF);
        contents[1] = (byte)((moduleIndex>>8) & 0xFF);
        contents[2] = (byte)((moduleIndex>>16) & 0xFF);
        contents[3] = (byte)((moduleIndex>>24) & 0xFF);
        int unitType = units.getNumericType();
        // The unit code fills bytes 4-7, and the remaining bytes stay zero.
        contents[4] = (byte)(unitType & 0xFF);
        contents[5] = (byte)((unitType>>8) & 0xFF);
        contents[6] = (byte)((unitType>>16) & 0xFF);
        contents[7] = (byte)((unitType>>24) & 0xFF);
        
        setPayload(contents);
    }

    public static int getReadLength() { return SET_UNITS_MESSAGE_LENGTH; }
}
