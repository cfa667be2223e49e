/*
 * Models one protocol message as a fixed 32-byte header followed by a variable payload, and
 * converts it to and from bytes. Callers either set fields and call toByteStream, or pass received
 * bytes to the array constructor, which runs parseByteStream and, through it, parseHeader. The
 * header's bytesRemaining field carries the payload length: setPayload keeps it in step with the
 * payload, and parseByteStream uses it to decide how many bytes to copy. Subclasses assign the
 * protected fields directly and read payload values with makeU32.
 */
package com.ralvadex.omnidriver.vendors.ooi.protocols.messaging.exchanges;

import com.ralvadex.ooiutils.routines.ByteRoutines;

public class DispatchProtocolMessage {
    
    /**
     * Every serialized message begins with this byte, and parseHeader rejects input whose first
     * byte differs.
     */
    protected static final byte startByte = (byte)0x02;
    
    protected byte    flags;
    protected short   checksum;
    /**
     * Unsigned 32-bit values are held in long so values above 2^31-1 stay positive; serialization
     * keeps only their low 32 bits.
     */
    protected long    from;  // unsigned 32 bit
    protected long    to;  // unsigned 32 bit
    protected long    messageType;  // unsigned 32 bit
    protected long    regarding;  // unsigned 32 bit
    protected long    sequenceNumber;  // unsigned 32 bit
    protected long    sequelPointer;  // unsigned 32 bit
    protected long    bytesRemaining;  // unsigned 32 bit
    /**
     * Starts empty so toByteStream and toString work on a message that never had a payload set.
     */
    protected byte[]  payload = new byte[0];
    
    public DispatchProtocolMessage() {
        // create default constructor
    }

    public DispatchProtocolMessage(byte[]  message) {
        parseByteStream(message);
    }
        
    public byte[] toByteStream() {
        
        int i = 0;
        
        // create byte array for buffer
        byte[] retval = new byte[32 + payload.length];

        // Header layout: byte 0 is the start byte, byte 1 the flags, bytes 2-3 the checksum, then
        // seven 4-byte fields at offsets 4, 8, ..., 28.
        retval[i++] = startByte;
        retval[i++] = flags;
        retval[i++] = ByteRoutines.getLowByte(checksum);
        retval[i++] = ByteRoutines.getHighByte(checksum);
        
        // Cast to int, keeping the low 32 bits, then written from the low byte of the low word up
        // to the high byte of the high word; parseHeader reads them back in the same positions.
        retval[i++] = ByteRoutines.getLowByte(ByteRoutines.getLowWord((int)from));
        retval[i++] = ByteRoutines.getHighByte(ByteRoutines.getLowWord((int)from));
        retval[i++] = ByteRoutines.getLowByte(ByteRoutines.getHighWord((int)from));
        retval[i++] = ByteRoutines.getHighByte(ByteRoutines.getHighWord((int)from));

        retval[i++] = ByteRoutines.getLowByte(ByteRoutines.getLowWord((int)to));
        retval[i++] = ByteRoutines.getHighByte(ByteRoutines.getLowWord((int)to));
        retval[i++] = ByteRoutines.getLowByte(ByteRoutines.getHighWord((int)to));
        retval[i++] = ByteRoutines.getHighByte(ByteRoutines.getHighWord((int)to));
        
        retval[i++] = ByteRoutines.getLowByte(ByteRoutines.getLowWord((int)messageType));
        retval[i++] = ByteRoutines.getHighByte(ByteRoutines.getLowWord((int)messageType));
        retval[i++] = ByteRoutines.getLowByte(ByteRoutines.getHighWord((int)messageType));
        retval[i++] = ByteRoutines.getHighByte(ByteRoutines.getHighWord((int)messageType));
        
        retval[i++] = ByteRoutines.getLowByte(ByteRoutines.getLowWord((int)regarding));
        retval[i++] = ByteRoutines.getHighByte(ByteRoutines.getLowWord((int)regarding));
        retval[i++] = ByteRoutines.getLowByte(ByteRoutines.getHighWord((int)regarding));
        retval[i++] = ByteRoutines.getHighByte(ByteRoutines.getHighWord((int)regarding));
        
        retval[i++] = ByteRoutines.getLowByte(ByteRoutines.getLowWord((int)sequenceNumber));
        retval[i++] = ByteRoutines.getHighByte(ByteRoutines.getLowWord((int)sequenceNumber));
        retval[i++] = ByteRoutines.getLowByte(ByteRoutines.getHighWord((int)sequenceNumber));
        retval[i++] = ByteRoutines.getHighByte(ByteRoutines.getHighWord((int)sequenceNumber));
        
        retval[i++] = ByteRoutines.getLowByte(ByteRoutines.getLowWord((int)sequelPointer));
        retval[i++] = ByteRoutines.getHighByte(ByteRoutines.getLowWord((int)sequelPointer));
        retval[i++] = ByteRoutines.getLowByte(ByteRoutines.getHighWord((int)sequelPointer));
        retval[i++] = ByteRoutines.getHighByte(ByteRoutines.getHighWord((int)sequelPointer));
        
        retval[i++] = ByteRoutines.getLowByte(ByteRoutines.getLowWord((int)bytesRemaining));
        retval[i++] = ByteRoutines.getHighByte(ByteRoutines.getLowWord((int)bytesRemaining));
        retval[i++] = ByteRoutines.getLowByte(ByteRoutines.getHighWord((int)bytesRemaining));
        retval[i++] = ByteRoutines.getHighByte(ByteRoutines.getHighWord((int)bytesRemaining));
        
        // The payload starts at offset 32 and is copied in full, so the output length is 32 plus
        // payload.length whatever bytesRemaining holds.
        for (int j = 0; j < payload.length; j++) {
            retval[i] = payload[j];
            i++;
        }

        return retval;
        
    }
    
    /**
     * Requires a non-null array of at least 32 bytes that starts with startByte, otherwise it
     * throws IllegalArgumentException. It fills every header field but leaves payload untouched,
     * and on success returns 32, the number of bytes consumed.
     */
    public int parseHeader(byte[] message) {
        if (null != message && message.length >= 32 && startByte == message[0]) {
            flags = message[1];
            // Byte 3 is passed first as the high byte, mirroring the low-then-high order used by
            // toByteStream.
            checksum = ByteRoutines.makeWord(message[3], message[2]);
            from = ByteRoutines.makeDWord(message[ 7], message[ 6], message[ 5], message[ 4]);
            to   = ByteRoutines.makeDWord(message[11], message[10], message[ 9], message[ 8]);
            messageType = ByteRoutines.makeDWord(message[15], message[14], message[13], message[12]);
            regarding = ByteRoutines.makeDWord(message[19], message[18], message[17], message[16]);
            sequenceNumber = ByteRoutines.makeDWord(message[23], message[22], message[21], message[20]);
            sequelPointer = ByteRoutines.makeDWord(message[27], message[26], message[25], message[24]);
            bytesRemaining = ByteRoutines.makeDWord(message[31], message[30], message[29], message[28]);            
        } else {
            throw new IllegalArgumentException("Could not parse header.");
        }
        
        // header read successful, return bytes read
        return 32;
    }
    
    /**
     * Takes exactly bytesRemaining bytes after the header as the payload and returns the total
     * consumed. Example: for a 96-byte array whose header says 60, it returns 92 and ignores the
     * last 4 bytes; a header saying 70 throws.
     */
    public int parseByteStream(byte[] message) {
        int retval = parseHeader(message);
        if (bytesRemaining < 0 || bytesRemaining > message.length - retval) {
            throw new IllegalArgumentException("Could not parse payload.");
        }
        // The cast stays within int range because the check above bounds bytesRemaining by
        // message.length.
        payload = new byte[(int)bytesRemaining];
        for (int i = 0; i < payload.length; i++) {
            payload[i] = message[i + retval];
        }
        retval = retval + payload.length;
        return retval;
    }


    /**
     * @return Returns the bytesRemaining.
     */
    public long getBytesRemaining() {
        return bytesRemaining;
    }

    /**
     * @return Returns the checksum.
     */
    public short getChecksum() {
        return checksum;
    }

    /**
     * @return Returns the flags.
     */
    public byte getFlags() {
        return flags;
    }

    /**
     * @return Returns the from.
     */
    public long getFrom() {
        return from;
    }

    /**
     * @return Returns the messageType.
     */
    public long getMessageType() {
        return messageType;
    }

    /**
     * @return Returns the payload.
     */
    public byte[] getPayload() {
        // Returns the internal array itself, so a caller's changes alter what toByteStream writes.
        return payload;
    }

    /**
     * @return Returns the regarding.
     */
    public long getRegarding() {
        return regarding;
    }

    /**
     * @return Returns the sequelPointer.
     */
    public long getSequelPointer() {
        return sequelPointer;
    }

    /**
     * @return Returns the sequenceNumber.
     */
    public long getSequenceNumber() {
        return sequenceNumber;
    }

    /**
     * @return Returns the to.
     */
    public long getTo() {
        return to;
    }

    /**
     * @param bytesRemaining The bytesRemaining to set.
     */
    public void setBytesRemaining(long bytesRemaining) {
        this.bytesRemaining = bytesRemaining;
    }

    /**
     * @param flags The flags to set.
     */
    public void setFlags(byte flags) {
        this.flags = flags;
    }

    /**
     * @param from The from to set.
     */
    public void setFrom(long from) {
        this.from = from;
    }

    /**
     * @param messageType The messageType to set.
     */
    public void setMessageType(long messageType) {
        this.messageType = messageType;
    }

    /**
     * @param data The payload to set.
     */
    public void setPayload(byte[] data) {
        // Set the bytes remaining
        // including zero-sized arrays
        
        if (null == data || 0 == data.length) {
            // null or empty data
            setBytesRemaining(0);
            // Null and empty input both become a fresh zero-length payload with bytesRemaining set
            // to 0.
            payload = new byte[0];
        } else {
            // valid non-zero data
            setBytesRemaining(data.length);
            // Copies the caller's array so later changes to it do not reach this message.
            byte[] pl = new byte[data.length];
            System.arraycopy(data, 0, pl, 0, pl.length);
            payload = pl;
        }
            
    }

    /**
     * @param regarding The regarding to set.
     */
    public void setRegarding(long regarding) {
        this.regarding = regarding;
    }

    /**
     * @param sequelPointer The sequelPointer to set.
     */
    public void setSequelPointer(long sequelPointer) {
        this.sequelPointer = sequelPointer;
    }

    /**
     * @param sequenceNumber The sequenceNumber to set.
     */
    public void setSequenceNumber(long sequenceNumber) {
        this.sequenceNumber = sequenceNumber;
    }

    /**
     * @param to The to to set.
     */
    public void setTo(long to) {
        this.to = to;
    }

    /**
     * Prints some header fields, then a hex dump with 16 bytes per row, each row prefixed with its
     * offset in hex. Example: 20 bytes give a row at 0x0 with 16 values and a row at 0x10 with 4.
     * Values are not zero-padded, so 0x05 prints as 5.
     */
    public String toString () {
        String retval = new String();

        retval = retval + "startByte: "         + startByte;
        retval = retval + ", from: "            + from;
        retval = retval + ", to: "              + to;
        retval = retval + ", message type: "    + messageType;
        retval = retval + ", bytes remaining: " + bytesRemaining;
        
        retval = retval + "\nPayload:\n";
        for (int i = 0; i < payload.length; i++) {
            if ( 0 == i % 16) {
                retval = retval + "0x" + Integer.toHexString(i) + ":\t";
            }
            // The mask turns a negative byte such as -1 into 255, printed as ff rather than
            // ffffffff.
            retval = retval + Integer.toHexString(payload[i] & 0xFF) + " ";
            if (0 == (i + 1) % 16) {
                retval = retval + "\n";
            }
        }
        return retval;
    }
    
    /**
     * Reads four little-endian bytes into a signed int and needs offset+3 inside the array.
     * Example: 10 27 00 00 gives 0x2710, which is 10000; a top byte of 0x80 or more gives a
     * negative result.
     */
    protected int makeU32(byte[] bytes, int offset) {
        
        return (bytes[offset] & 0xFF) | 
                        ((bytes[offset + 1] & 0xFF) << 8) |
                        ((bytes[offset + 2] & 0xFF) << 16) |
                        ((bytes[offset + 3] & 0xFF) << 24);
    }

    
}
