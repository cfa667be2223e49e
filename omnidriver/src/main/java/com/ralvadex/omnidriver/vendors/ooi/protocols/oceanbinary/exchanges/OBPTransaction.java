package com.ralvadex.omnidriver.vendors.ooi.protocols.oceanbinary.exchanges;

import com.ralvadex.omnidriver.common.baseclasses.ExchangeImpl;
import com.ralvadex.omnidriver.common.exceptions.BusException;
import com.ralvadex.omnidriver.common.exceptions.BusTransferException;
import com.ralvadex.omnidriver.common.exceptions.ProtocolException;
import com.ralvadex.omnidriver.common.interfaces.TransferHelper;

import java.util.logging.Level;
import java.util.logging.Logger;

public class OBPTransaction extends ExchangeImpl {

    static final Logger logger =
        Logger.getLogger("protocols.oceanbinary.OBPTransaction");
    /**
     * Queries a device by sending an Ocean Binary Protocol message.
     * @param   helper
     *              The transfer helper used to talk to the device.
     * @param   messageType
     *              The type of the message.
     * @param   data
     *              Optional data to be sent with the message.
     * @return byte[]
     *              The data associated with the message response, or null
     *              on a NACK, a bad response or a device malloc error.
     * @throws  ProtocolException
     *              if the transaction fails.
     */
    byte[] queryDevice(TransferHelper helper, int messageType, byte[] data)
            throws ProtocolException {

        // ##########
        // ## CONSTRUCT THE QUERY BUFFER
        // ##########
        int flag = 0;
        byte[] bytes = null;
        byte[] fullMessage = null;
        OceanBinaryProtocolMessage message = new OceanBinaryProtocolMessage();
        OceanBinaryProtocolMessage response = null;
        // initialize the message
        message.setMessageType(messageType);
        message.setData(data);

        try {
            // ###########
            // ## WRITE TO DEVICE
            // ###########

            bytes = message.toByteStream();
            flag = helper.send(bytes, bytes.length);
            if (flag != bytes.length) { // transfer cnt mismatch
                logger.log(Level.SEVERE, "write length mismatch");
            }
        } catch (BusException be) {
            logger.log(Level.SEVERE, "Failed to write");
            throw new ProtocolException("Failed to write to bus: "
                    + be.getMessage());
        }

        try {
            // ###########
            // ## READ FROM DEVICE
            // ###########
            // a minimal message: header, checksum and footer
            bytes = new byte[64];
            flag = helper.receive(bytes, bytes.length);
            if (flag != bytes.length) { // transfer cnt mismatch
                logger.log(Level.SEVERE, "wrong header size");
            }
            // first parse just the message header and determine if
            // the response is an ACK, a NACK or contains data.
            try {
                response = OceanBinaryProtocolMessage
                        .parseHeaderFromByteStream(bytes);
            } catch (IllegalArgumentException iae) {
                response = null;
            }

            if ((null == response) || (true == response.isNackFlagSet())
                    || (response.getMessageType() != messageType)) {
                // NACK:
                logger.log(Level.SEVERE, "nack or bad response");
                return null;
            }

            // check for device malloc errors
            if (response.getErrno() == 11) {
                logger.log(Level.SEVERE, "device failed to malloc");
                return null;
            }

            // read the rest of this message, if the header
            // signals the existence of additional data
            // (checksum and footer are already in the buffer)
            int bytesToRead = response.getBytesRemaining() - 20;
            if (bytesToRead > Integer.MAX_VALUE - bytes.length) {
                logger.log(Level.SEVERE, "invalid bytes remaining field");
                return null;
            }
            if (bytesToRead > 0) {
                // allocate a new buffer and put the bytes read so far in it
                // then read the remainder of the message.
                fullMessage = new byte[bytesToRead + bytes.length];
                System.arraycopy(bytes, 0, fullMessage, 0, bytes.length);
                // read the remaining data
                byte[] remainder = new byte[bytesToRead];
                flag = helper.receive(remainder, remainder.length);
                System.arraycopy(remainder, 0, fullMessage, bytes.length,
                        remainder.length);
            } else {
                // there is no remaining input
                fullMessage = bytes;
                bytes = null; // loose this reference
            }
            // attempt to parse the entire response.
            try {
                response = OceanBinaryProtocolMessage
                        .parseByteStream(fullMessage);
            } catch (IllegalArgumentException iae) {
                logger.log(Level.SEVERE, "Failed to parse message.");
                response = null;
            }
        } catch (BusTransferException be) {
            logger.log(Level.SEVERE, "Failed on read.");
            throw new ProtocolException("Failed to read from bus: "
                    + be.getMessage());
        }

        if (null == response) {
            logger.log(Level.SEVERE, "Bad or no response on parse");
            throw new ProtocolException("Failed to parse extended message");
        }

        return response.getData();
    }

    /*
     * Send the specified command and wait for an OceanBinaryProtocol ACK.
     * If the response is a NACK, return false. If the response is an ACK,
     * return true. This does not handle any set of commands which should
     * return a complex response (eg. getSerialNumber()).
     *
     * @param helper
     * The transfer helper used to talk to the device.
     * @param messageType
     * The type of message.
     * @param data
     * Data to be sent with the message.
     * @throws ProtocolException
     * If the response is neither an ACK nor a NACK.
     * @return true
     * If the command is ACK'd.
     */
    boolean sendCommandToDevice(TransferHelper helper, int messageType,
            byte[] data) throws ProtocolException {
        boolean retval = false;
        int flag = 0;
        byte[] bytes = null;
        OceanBinaryProtocolMessage message = new OceanBinaryProtocolMessage();
        OceanBinaryProtocolMessage response = null;

        // initialize the message
        message.setMessageType(messageType);
        // set the ACK flag in this message
        // we are expecting to get an ACK.
        message.setAckRequestedFlag();
        message.setData(data);

        // write the message to the device
        try {
            bytes = message.toByteStream();
            flag = helper.send(bytes, bytes.length);

            if (flag != bytes.length) { // transfer cnt mismatch
            }
        } catch (BusException be) {
            logger.log(Level.SEVERE, "Failed to write to bus");
            throw new ProtocolException("Failed to write to bus: "
                    + be.getMessage());
        }

        try {
            // ## READ FROM DEVICE
            bytes = new byte[64];
            flag = helper.receive(bytes, bytes.length);

            if (flag != bytes.length) { // transfer cnt mismatch
            }
            // first parse just the message header and determine if
            // the response is an ACK, a NACK or contains data.
            try {
                response = OceanBinaryProtocolMessage
                        .parseHeaderFromByteStream(bytes);
            } catch (IllegalArgumentException iae) {
                response = null;
            }

        } catch (BusException be) {
            logger.log(Level.SEVERE, "Failed to read from bus");
            throw new ProtocolException("Failed to read from bus: "
                    + be.getMessage());
        }

        // #############
        // ## PARSE RESPONSE
        // #############
        if ((null == response) || (true == response.isNackFlagSet())
                || (response.getMessageType() != messageType)) {
            // NACK:
            logger.log(Level.SEVERE, "nack or bad response");
            retval = false;
        } else {
            // check for device malloc errors
            if (response.getErrno() == 11) {
                logger.log(Level.SEVERE, "device failed to malloc");
                retval = false;
            } else if (true != response.isAckFlagSet()) {
                throw new ProtocolException("Illegal device response");
            } else {
                // ACK:
                retval = true;
            }
        }
        return retval;
    }

}
