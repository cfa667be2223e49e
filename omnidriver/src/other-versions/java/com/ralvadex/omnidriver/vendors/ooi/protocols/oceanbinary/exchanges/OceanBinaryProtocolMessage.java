package com.ralvadex.omnidriver.vendors.ooi.protocols.oceanbinary.exchanges;

import com.ralvadex.ooiutils.routines.ByteRoutines;

/**
 * Structure of incoming or outgoing data.
 */
public class OceanBinaryProtocolMessage {

    /**
     * Header marker.
     */
    protected static final byte[] header = { (byte) 0xc1, (byte) 0xc0 };

    /**
     * Protocol version.
     */
    protected short protocolVersion;

    /**
     * Flags.
     */
    protected short flags;

    /**
     * Errno.
     */
    protected short errorNumber;

    /**
     * Code for message type.
     */
    protected int messageType;

    /**
     * Regarding.
     */
    protected int regarding;

    /**
     * Checksum type.
     */
    protected byte checksumType;

    /**
     * Immediate data length.
     */
    protected byte immediateDataLength;

    /**
     * Immediate data. 16 bytes maximum.
     */
    protected byte[] immediateData;

    /**
     * Bytes remaining in message after the header
     * (payload, checksum and footer).
     */
    protected int bytesRemaining;

    /**
     * The rest of the data (up to the checksum).
     */
    protected byte[] payload = null;

    /**
     * Checksum; 16 bytes long.
     */
    protected byte[] checksum = new byte[16];

    /**
     * Message footer.
     */
    protected static final byte[] footer = { (byte) 0xc5, (byte) 0xc4,
            (byte) 0xc3, (byte) 0xc2 };

    /**
     * Constant for bit flag, is a response packet.
     */
    public static final int RESPONSE_FLAG = 0x0001;

    /**
     * Constant for bit flag, is an Ack packet.
     */
    public static final int ACK_FLAG = 0x0002;

    /**
     * Constant for bit flag, is an ack request packet.
     */
    public static final int ACK_REQUESTED_FLAG = 0x0004;

    /**
     * Constant for bit flag, the request was not honored (NACK).
     */
    public static final int NACK_FLAG = 0x0008;

    /**
     * Constant for bit flag, exception bit is set.
     */
    public static final int EXCEPTION_FLAG = 0x0010;

    /**
     * The number of bytes in the header portion.
     */
    public static final int HEADER_LENGTH_BYTES = 44;

    /**
     * Empty constructor.
     */
    public OceanBinaryProtocolMessage() {
        // initialize everything to empty
        setPayload(null);
        setImmediateData(null);
    }

    /**
     * Converts this message into a byte stream.
     * @return byte[]
     *             The serialized message.
     */
    public byte[] toByteStream() {
        int offset = 0;
        // fixed length components and buffer size:
        // header = 2;
        // protocol version = 2;
        // flags = 2;
        // errno = 2;
        // message type = 4
        // regarding = 4
        // reserved = 6;
        // checksum type = 1
        // immediate data length = 1
        // immediate data = 16
        // bytes remaining = 4
        int length = 2 + 2 + 2 + 2 + 4 + 4 + 6 + 1 + 1 + 16 + 4;

        // add the checksum
        length += 16;
        // add the footer
        length += 4;
        if (null != payload) {
            length += payload.length;
        }
        // commence construction of message
        byte[] retval = new byte[length];

        // copy header to buffer
        for (int i = 0; i < header.length; i++) {
            retval[offset++] = header[i];
        }

        // Pack the integer datum:
        retval[offset++] = ByteRoutines.getLowByte(protocolVersion);
        retval[offset++] = ByteRoutines.getHighByte(protocolVersion);
        retval[offset++] = ByteRoutines.getLowByte(flags);
        retval[offset++] = ByteRoutines.getHighByte(flags);
        retval[offset++] = ByteRoutines.getLowByte(errorNumber);
        retval[offset++] = ByteRoutines.getHighByte(errorNumber);
        retval[offset++] = ByteRoutines
                .getLowByte(ByteRoutines.getLowWord(messageType));
        retval[offset++] = ByteRoutines
                .getHighByte(ByteRoutines.getLowWord(messageType));
        retval[offset++] = ByteRoutines
                .getLowByte(ByteRoutines.getHighWord(messageType));
        retval[offset++] = ByteRoutines
                .getHighByte(ByteRoutines.getHighWord(messageType));
        retval[offset++] = ByteRoutines
                .getLowByte(ByteRoutines.getLowWord(regarding));
        retval[offset++] = ByteRoutines
                .getHighByte(ByteRoutines.getLowWord(regarding));
        retval[offset++] = ByteRoutines
                .getLowByte(ByteRoutines.getHighWord(regarding));
        retval[offset++] = ByteRoutines
                .getHighByte(ByteRoutines.getHighWord(regarding));

        // byte-wide reserved fields
        for (int i = 0; i < 6; i++) {
            retval[offset++] = 0;
        }

        // single-byte fields
        retval[offset++] = checksumType;
        retval[offset++] = immediateDataLength;

        // copy the immediate data as possible:
        int immediateCopied = 0;
        if (null != immediateData) {
            for (int i = 0; i < 16 && i < immediateData.length; i++) {
                retval[offset++] = immediateData[i];
                immediateCopied++; // Used to bound updating offset
            }
        }
        // pad the immediate data with zeros
        for (int i = immediateCopied; i < 16; i++) {
            retval[offset++] = 0;
        }

        // Pack the bytes remaining
        retval[offset++] = ByteRoutines
                .getLowByte(ByteRoutines.getLowWord(bytesRemaining));
        retval[offset++] = ByteRoutines
                .getHighByte(ByteRoutines.getLowWord(bytesRemaining));
        retval[offset++] = ByteRoutines
                .getLowByte(ByteRoutines.getHighWord(bytesRemaining));
        retval[offset++] = ByteRoutines
                .getHighByte(ByteRoutines.getHighWord(bytesRemaining));

        // add the payload
        if (null != payload) {
            for (int i = 0; i < payload.length; i++) {
                retval[offset++] = payload[i];
            }
        }

        // insert checksum as zeroes
        for (int i = 0; i < 16; i++) {
            retval[offset++] = 0;
        }
        // add footer
        for (int i = 0; i < footer.length; i++) {
            retval[offset++] = footer[i];
        }
        return retval;
    }

    /**
     * Parses the header portion of a byte stream into a Java object.
     * @param  message
     *              The input message.
     * @return OceanBinaryProtocolMessage
     *              The parsed message.
     */
    public static OceanBinaryProtocolMessage parseHeaderFromByteStream(
            byte[] message) {
        OceanBinaryProtocolMessage retval = new OceanBinaryProtocolMessage();
        // check header and length
        if ((header[0] != message[0]) || (header[1] != message[1])) {
            throw new IllegalArgumentException("Could not find message header");
        }
        if (message.length < OceanBinaryProtocolMessage.HEADER_LENGTH_BYTES) {
            throw new IllegalArgumentException(
                    "Input is too short, need "
                            + OceanBinaryProtocolMessage.HEADER_LENGTH_BYTES
                            + " bytes, got " + message.length);
        }
        retval.protocolVersion = ByteRoutines.makeWord(message[3], message[2]);
        retval.flags = ByteRoutines.makeWord(message[5], message[4]);
        retval.errorNumber = ByteRoutines.makeWord(message[7], message[6]);
        retval.messageType = ByteRoutines.makeDWord(message[11], message[10],
                message[9], message[8]);
        retval.regarding = ByteRoutines.makeDWord(message[15], message[14],
                message[13], message[12]);
        // Skipping 6 bytes of reserved space
        retval.checksumType = message[22];
        retval.immediateDataLength = message[23];
        if ((retval.immediateDataLength < 0)
                || (retval.immediateDataLength > 16)) {
            throw new IllegalArgumentException(
                    "Invalid immediate data length field ("
                            + retval.immediateDataLength + ")");
        }
        retval.immediateData = new byte[retval.immediateDataLength];
        for (int i = 0; i < (retval.immediateData).length; i++) {
            retval.immediateData[i] = message[i + 24];
        }
        // wrap up:
        retval.bytesRemaining = ByteRoutines.makeDWord(message[43], message[42],
                message[41], message[40]);
        if (retval.bytesRemaining < (retval.checksum.length + footer.length)) {
            throw new IllegalArgumentException("Invalid bytes remaining field ("
                    + retval.bytesRemaining + ")");
        }
        return retval;
    }

    /**
     * Converts a byte stream into a Java object.
     * @param  message
     *             The input message.
     * @return OceanBinaryProtocolMessage
     *             The parsed message.
     */
    public static OceanBinaryProtocolMessage parseByteStream(byte[] message) {
        OceanBinaryProtocolMessage retval = parseHeaderFromByteStream(message);

        if (retval.bytesRemaining > (message.length - HEADER_LENGTH_BYTES)) {
            throw new IllegalArgumentException("Invalid bytes remaining field ("
                    + retval.bytesRemaining + "), input holds "
                    + message.length + " bytes");
        }

        // store the payload
        retval.payload = new byte[retval.bytesRemaining - retval.checksum.length
                - (footer.length)];
        int offset = HEADER_LENGTH_BYTES; // skip the header and length fields
        for (int i = 0; i < (retval.payload).length; i++) {
            retval.payload[i] = message[offset++];
        }
        for (int i = 0; i < (retval.checksum).length; i++) {
            retval.checksum[i] = message[offset++];
        }
        for (int i = 0; i < (footer).length; i++) {
            if (footer[i] != message[offset++]) {
                throw new IllegalArgumentException(
                        "Could not find message footer");
            }

        }
        return retval;
    }

    /**
     * Getter-method for data field.
     * @return byte[]
     *              The immediate data if present, otherwise the payload.
     */
    public byte[] getData() {
        if ((null != immediateData) && (0 != immediateDataLength)) {
            return immediateData;
        } else if ((null != payload)
                && ((checksum.length + footer.length) < bytesRemaining)) {
            return payload;
        }
        return new byte[0];
    }

    /**
     * Getter-method for bytes remaining field.
     * @return int
     *            The number of bytes remaining in the input.
     */
    public int getBytesRemaining() {
        return bytesRemaining;
    }

    /**
     * Getter-method for checksum type field.
     * @return byte
     *             The type of checksum included in this message
     */
    public byte getChecksumType() {
        return checksumType;
    }

    /**
     * Getter-method for errno field.
     * @return short
     *             The error number field of the message.
     */
    public short getErrno() {
        return errorNumber;
    }

    /**
     * Getter-method for flags field.
     * @return short
     *             The flags associated with this message.
     */
    public short getFlags() {
        return flags;
    }

    /**
     * Getter-method for immediate data field.
     * @return byte[]
     *             The immediate data associated with the message (if any).
     */
    public byte[] getImmediateData() {
        return immediateData;
    }

    /**
     * Getter-method for immediate data length field.
     * @return byte
     *            The length of the immediate data fields (if any).
     */
    public byte getImmediateDataLength() {
        return immediateDataLength;
    }

    /**
     * Getter-method for message type field.
     * @return int
     *             The code for the message type.
     */
    public int getMessageType() {
        return messageType;
    }

    /**
     * Getter-method for payload field.
     * @return byte[]
     *              The payload data.
     */
    public byte[] getPayload() {
        return payload;
    }

    /**
     * Getter-method for protocol version field.
     * @return short
     *             The value of the protocol version.
     */
    public short getProtocolVersion() {
        return protocolVersion;
    }

    /**
     * Getter-method for regarding field.
     * @return int
     *             The value of the regarding field.
     */
    public int getRegarding() {
        return regarding;
    }

    /**
     * Setter-method for bytes remaining field.
     * @param bytesRemaining
     *            The new value of bytes remaining field.
     */
    public void setBytesRemaining(int bytesRemaining) {
        this.bytesRemaining = bytesRemaining;
    }

    /**
     * Setter-method for checksum type field.
     * @param checksumType
     *             The new value of the checksum type field.
     */
    public void setChecksumType(byte checksumType) {
        this.checksumType = checksumType;
    }

    /**
     * Setter-method for the errno field.
     * @param errorNumber
     *             The new value of the errno field.
     */
    public void setErrorNumber(short errorNumber) {
        this.errorNumber = errorNumber;
    }

    /**
     * Setter-method for flags field.
     * @param flags
     *            The new value of the flags field.
     */
    public void setFlags(short flags) {
        this.flags = flags;
    }

    /**
     * Sets the ACK Requested flag.
     */
    public void setAckRequestedFlag() {
        flags |= ACK_REQUESTED_FLAG;
    }

    /**
     * Checks if the NACK Flag is set.
     * @return true
     *            If NACK flag is set.
     */
    public boolean isNackFlagSet() {
        return (flags & NACK_FLAG) != 0;
    }

    /**
     * Checks if the ACK Flag is set.
     * @return true
     *             If ACK flag  is set.
     */
    public boolean isAckFlagSet() {
        return (flags & ACK_FLAG) != 0;
    }

    /**
     * Checks if the response Flag is set.
     * @return true
     *            If response flag is set.
     */
    public boolean isResponseFlagSet() {
        return (flags & RESPONSE_FLAG) != 0;
    }

    /**
     * Setter-method for the data, stored as immediate data or payload.
     * @param data
     *             The new data field.
     */
    public void setData(byte[] data) {
        // requires that both immediate data and payload be
        // set to avoid confusing the device.
        // also the length field (immediate or payload length)
        // must be correct.
        if ((null != data) && (data.length > 16)) {
            // put everything into the payload:
            setPayload(data);
            // setPayload calls setImmediateData(null);
        } else {
            // data can be put into immediate field
            setImmediateData(data);
            setPayload(null);
        }
    }

    /**
     * Setter-method for immediate data field.
     * @param immediateData
     *             the immediate data to set
     */
    public final void setImmediateData(byte[] immediateData) {
        this.immediateData = immediateData;
        // reset the immediate data length
        if (null != this.immediateData) {
            if (immediateData.length <= 16) {
                this.immediateDataLength = (byte) immediateData.length;
            } else {
                // truncate the immediate data
                this.immediateDataLength = 16;
            }
            setPayload(null);
        } else {
            this.immediateDataLength = 0;
        }
    }

    /**
     * Setter-method for immediate data length field.
     * @param immediateDataLength
     *             the immediateDataLength to set
     */
    public void setImmediateDataLength(byte immediateDataLength) {
        this.immediateDataLength = immediateDataLength;
    }

    /**
     * Setter-method for message type field.
     * @param messageType
     *             the messageType to set
     */
    public void setMessageType(int messageType) {
        this.messageType = messageType;
    }

    /**
     * Setter-method for payload field.
     * @param payload
     *             the payload data to set.
     */
    public final void setPayload(byte[] payload) {
        this.payload = payload;
        // reset the bytesRemaining
        if (null != this.payload) {
            this.bytesRemaining = this.payload.length + (this.checksum).length
                    + (footer).length;

            if (this.payload.length > 0) {
                // ensure that data field is empty
                setImmediateData(null);
            }
        } else {
            this.bytesRemaining = this.checksum.length + (footer).length;
        }
    }

    /**
     * Set method for ProtocolVersion field.
     * @param protocolVersion
     *             the protocolVersion to set
     */
    public void setProtocolVersion(short protocolVersion) {
        this.protocolVersion = protocolVersion;
    }

    /**
     * Setter-method for regarding field.
     * @param regarding
     *             the regarding to set
     */
    public void setRegarding(int regarding) {
        this.regarding = regarding;
    }
}
