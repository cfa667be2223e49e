package com.ralvadex.omnidriver.vendors.ooi.protocols.oceanbinary.exchanges;

import com.ralvadex.omnidriver.common.baseclasses.TransferDirection;
import com.ralvadex.omnidriver.common.baseclasses.TransferImpl;
import com.ralvadex.omnidriver.common.data.ByteArray;
import com.ralvadex.omnidriver.common.exceptions.BusTransferException;
import com.ralvadex.omnidriver.common.exceptions.ProtocolException;
import com.ralvadex.omnidriver.common.interfaces.Data;
import com.ralvadex.omnidriver.common.interfaces.ProtocolHint;
import com.ralvadex.omnidriver.common.interfaces.TransferHelper;

/**
 * Class to aggregate code common to various protocols supporting
 * the ability to conduct the following types of data transfers:
 *
 *  1. A request for spectral data with metadata is made.
 *  2. The response data's initial bytes identify the spectrum metadata
 *     and payload lengths.
 *  3. A "rest of packet" transfer is made to receive each of the bytes not
 *     yet received.
 *  4. The converted data (spectrum data or metadata?) is returned to
 *     the caller.
 *
 */
public class ReadVariableLengthResponseExchange extends TransferImpl {

    /** Create a generic Transfer instance to support variable length responses. */
    public ReadVariableLengthResponseExchange(int message, ProtocolHint[] transferHints) {

        // Hints are appended to the inherited list, and a null array adds none.
        messageType = message;
        if (null != transferHints) {
            for (ProtocolHint hint : transferHints) {
                hints.add(hint);
            }
        }

        // This response transfer is initiated by receiving from the device a
        // response packet of variable size:
        direction = TransferDirection.FROM_DEVICE;
    }

    /** Conducts a two-part variable length protocol transfer. */
    public Data transfer(TransferHelper helper) throws ProtocolException {

        // The first read is always 512 bytes, whatever the message size. It therefore carries the
        // whole header plus the first part of the payload.
        final int HDR_BYTE_SIZE = 512;

        // First read a "header" of HDR_BYTE_SIZE bytes:
        byte[] header = new byte[HDR_BYTE_SIZE];
        try {
            helper.receive(header, header.length);
        }
        catch (BusTransferException ex) {
            throw new ProtocolException("Failed to get OBP header: " + ex.getMessage());
        }

        OceanBinaryProtocolMessage message;
        try {
            message = OceanBinaryProtocolMessage.parseHeaderFromByteStream(header);
        }
        catch (IllegalArgumentException iae) {

            message = null;
        }
        
        // A null return means none of the remaining bytes are read.
        if ((null == message) || (message.getMessageType() != messageType)) {
            // Spectrum response messages not in queue for us - give up...
            return null;
        }

        // Now, get rest of response packet; part of it already came with the header read:
        final int initialPayloadReadSize = 468;
        // A count below 468 would make a negative array size.
        if (message.getBytesRemaining() < initialPayloadReadSize) {
            throw new ProtocolException("Invalid OBP message length: " + message.getBytesRemaining()
                    + " bytes remaining");
        }
        byte[] extended = new byte[message.getBytesRemaining() - initialPayloadReadSize];
        try {
            helper.receive(extended, extended.length);
        }
        catch (BusTransferException ex) {
            throw new ProtocolException("Failed to get rest of OBP message: " + ex.getMessage());
        }

        // The message is reassembled so that the full parse sees the header and the entire payload
        // together.
        byte[] wholeTransfer = new byte[header.length + extended.length];
        System.arraycopy(header, 0, wholeTransfer, 0, header.length);
        System.arraycopy(extended, 0, wholeTransfer, header.length, extended.length);

        try {
            message = OceanBinaryProtocolMessage.parseByteStream(wholeTransfer);
        }
        catch (IllegalArgumentException ex) {
            throw new ProtocolException("Failed to parse extended OBP message: " + ex.getMessage());
        }

        // Only the payload is returned, with the header stripped.
        byte[] data = message.getData();

        ByteArray byteArray = new ByteArray(data);

        return byteArray;
    }
        
    protected int messageType;
}
