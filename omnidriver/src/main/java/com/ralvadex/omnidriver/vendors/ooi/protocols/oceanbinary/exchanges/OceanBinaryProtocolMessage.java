package com.ralvadex.omnidriver.vendors.ooi.protocols.oceanbinary.exchanges;

import com.ralvadex.ooiutils.routines.ByteRoutines;

/**
 * One OceanBinary frame: a 44-byte header, an optional payload, a 16-byte checksum and a 4-byte
 * footer. Header offsets are: 0-1 header, 2-3 version, 4-5 flags, 6-7 error number, 8-11 message
 * type, 12-15 regarding, 16-21 reserved, 22 checksum type, 23 immediate length, 24-39 immediate
 * data, 40-43 bytes remaining. All multi-byte fields are little-endian.
 */
public class OceanBinaryProtocolMessage
{
	    protected static final byte []header=new byte[]{(byte)0xc1,(byte)0xc0};
        protected short protocolVersion;
        protected short flags;
        protected short errorNumber;
        protected int messageType;
        protected int regarding;
        protected byte checksumType;
        protected byte immediateDataLength;
        protected byte []immediateData;
        /**
         * Counts payload, checksum and footer. It is 20 with no payload and 120 with a 100-byte
         * payload.
         */
        protected int bytesRemaining;
        protected byte []payload=null;
        /**
         * toByteStream always writes 16 zero bytes here. Only parseByteStream fills this array.
         */
        protected byte []checksum= new byte[16];
        protected static final byte []footer= new byte[]{(byte)0xc5,(byte)0xc4,(byte)0xc3,(byte)0xc2};
        
        /**
         * Bit masks for the 16-bit flags field.
         */
        public static final int RESPONSE_FLAG=0x0001;
        public static final int ACK_FLAG=0x0002;
        public static final int ACK_REQUESTED_FLAG=0x0004;
        public static final int NACK_FLAG=0x0008;
        public static final int EXCEPTION_FLAG=0x0010;
        
        /**
         * Length of the OceanBinary message header, in bytes
         */
        public static final int HEADER_LENGTH_BYTES = 44;
        
        /**
         * Block size of the first packet of a spectrum read, in bytes.
         */
        public static final int OBP_SPECTRUM_FIRST_PACKET_BLOCK_SIZE = 512;
        
        /**
         * After this, bytesRemaining is 20 and immediateDataLength is 0.
         */
        public OceanBinaryProtocolMessage(){
                //Start with no payload and no immediate data
                setPayload(null); //Sets bytesRemaining to 20 (length of checksum + footer) 
                setImmediateData(null); //Sets immediateDataLength to 0
        }
        
        /**
         * Constructs and returns the byte representation of the OceanBinary Protocol
         * message.
         * @return The byte representation of the message.
         */
        public byte[] toByteStream(){
        	// 16 + 4 + 44 = 64 bytes with no payload. A 100-byte payload makes it 164.
        	int retvalLength = checksum.length + footer.length + (HEADER_LENGTH_BYTES);
        	
        	//Add payload length if exists
        	if (null!=payload)
        		retvalLength += payload.length;
        	
        	byte[] retval = new byte[retvalLength];	
        	int i;
        	int offset=0;   // target location in frame
        	
        	//Copy each element of the header into the array
        	for(i=0;i<header.length;i++)    
        		retval[offset++]=header[i];

        	//Put the protocol version in
        	retval[offset++]=ByteRoutines.getLowByte(protocolVersion);
        	retval[offset++] = ByteRoutines.getHighByte(protocolVersion);
        	
	        //Put the flags in 
        	retval[offset++] = ByteRoutines.getLowByte(flags);
	        retval[offset++] = ByteRoutines.getHighByte(flags);
	        
	        //Put the error number in
	        retval[offset++] = ByteRoutines.getLowByte(errorNumber);
	        retval[offset++] = ByteRoutines.getHighByte(errorNumber);
	        
	        //Put the message type in
	        retval[offset++] = ByteRoutines.getLowByte(ByteRoutines.getLowWord(messageType));
	        // Low byte first: 0x11223344 is written as 44 33 22 11.
	        retval[offset++] = ByteRoutines.getHighByte(ByteRoutines.getLowWord(messageType));
	        retval[offset++] = ByteRoutines.getLowByte(ByteRoutines.getHighWord(messageType));
	        retval[offset++] = ByteRoutines.getHighByte(ByteRoutines.getHighWord(messageType));
	        
	        //Put the regarding field in
	        retval[offset++] = ByteRoutines.getLowByte(ByteRoutines.getLowWord(regarding));
	        retval[offset++] = ByteRoutines.getHighByte(ByteRoutines.getLowWord(regarding));
	        retval[offset++] = ByteRoutines.getLowByte(ByteRoutines.getHighWord(regarding));
	        retval[offset++] = ByteRoutines.getHighByte(ByteRoutines.getHighWord(regarding));
	        
	        //Put in the 6 byte reserved field
	        for (i = 0; i < 6; i++)
	        	retval[offset++]=(byte)0;
	        
	      //Put in checksum type
	        retval[offset++]=checksumType;
	        
	      //Put in immediate data length
	        retval[offset++]=immediateDataLength;
	        
	      //Put in immediate data
	        i = 0;
	        // At most 16 bytes are copied and the rest of the field is zero-filled, so the header
	        // stays 44 bytes. Byte 23 comes from immediateDataLength, not from the array's length.
	        if(null!=immediateData)
		        while(i<16 && i<immediateData.length) retval[offset++]=immediateData[i++];
	        
	        //Fill remaining immediate data field with zeros
	        while(i<16) {
	        	retval[offset++]=(byte)0;
	        	i++;
	        }
	        
	        //Put in bytes remaining
	        retval[offset++]=ByteRoutines.getLowByte(ByteRoutines.getLowWord(bytesRemaining));
	        retval[offset++]=ByteRoutines.getHighByte(ByteRoutines.getLowWord(bytesRemaining));
	        retval[offset++]=ByteRoutines.getLowByte(ByteRoutines.getHighWord(bytesRemaining));
	        retval[offset++]=ByteRoutines.getHighByte(ByteRoutines.getHighWord(bytesRemaining));
	        
	        //Put in payload
	        if(null!=payload)
	        	for(i=0;i<payload.length;i++) retval[offset++]=payload[i];
	        
	        //Put in checksum
	        for(i=0;i<16;i++) retval[offset++] = (byte)0;
	        
	        //Put in footer
	        for(i=0;i<footer.length;i++) retval[offset++] = footer[i];
	        return retval;
        }
        

        /**
         * Parses the message header from the supplied byte array
         * @param message The byte array
         * @return The parsed OceanBinaryProtocol message with header parsed
         * but without payload data set.
         */
        public static OceanBinaryProtocolMessage parseHeaderFromByteStream(byte[] message){
            // Parses the header only. The payload and checksum are left at their defaults.
            OceanBinaryProtocolMessage retval = new OceanBinaryProtocolMessage();
        	//Check to see that the header exists 
        	if(!(header[0]==message[0] && header[1]==message[1]))
        		throw new IllegalArgumentException("Could not find message header");
        	if(message.length<HEADER_LENGTH_BYTES)
        		throw new IllegalArgumentException("Input is too short, need " + 
        				HEADER_LENGTH_BYTES + " bytes, got "+message.length);
        	// makeWord takes the high byte first, which mirrors the low-first order toByteStream
        	// writes.
        	retval.protocolVersion = ByteRoutines.makeWord(message[3], message[2]);
        	retval.flags = ByteRoutines.makeWord(message[5], message[4]);
        	retval.errorNumber = ByteRoutines.makeWord(message[7], message[6]);
        	retval.messageType = ByteRoutines.makeDWord(message[11], message[10], message[9], message[8]);
        	retval.regarding = ByteRoutines.makeDWord(message[15], message[14], message[13], message[12]);
        	retval.checksumType = message[22];
        	retval.immediateDataLength = message[23];
        	retval.immediateData = new byte[retval.immediateDataLength];
        	int i;
        	for(i=0;i<retval.immediateData.length;i++)
        		retval.immediateData[i]=message[i+24];
        	//Set byte remaining field of message.
        	retval.bytesRemaining = ByteRoutines.makeDWord(message[43], message[42], message[41], message[40]);
        	// A minimum of 20 keeps the payload length computed in parseByteStream from going
        	// negative.
        	if(retval.bytesRemaining < retval.checksum.length+footer.length)
        		throw new IllegalArgumentException("Invalid bytes remaining field (" +
        				retval.bytesRemaining + ")");
        	return retval;
        }

		/**
		 * Constructs and returns an OceanBinaryProtocol message with
		 * payload and data fields set.
		 * @param message The message to be parsed. 
		 * @return The parsed OceanBinaryMessage.
		 */
		public static OceanBinaryProtocolMessage parseByteStream(byte[] message)
		{
			// The message must hold 44 + bytesRemaining bytes. With bytesRemaining 120, the
			// payload is 44-143, the checksum 144-159 and the footer 160-163.
			OceanBinaryProtocolMessage retval = parseHeaderFromByteStream(message);
			//Set the payload to length (bytesRemaining - length of checksum - length of footer)
			retval.payload = new byte[retval.bytesRemaining -
			                          retval.checksum.length -
			                          footer.length];
			//Skip header
			int i, offset = HEADER_LENGTH_BYTES;
			//Copy payload bytes
			for(i=0;i<retval.payload.length;i++)
				retval.payload[i]=message[offset++];
			
			//Copy checksum
			for(i=0;i<retval.checksum.length;i++)
				retval.checksum[i]=message[offset++];
			
			//Compare footer bytes
			for(i=0;i<footer.length;i++)
				if(footer[i]!=message[offset++])
					throw new IllegalArgumentException("Could not find message footer");
			return retval;
		}

		/**
		 * Immediate data wins whenever immediateDataLength is non-zero. Otherwise the payload is
		 * returned if bytesRemaining exceeds 20, else an empty array. The internal array itself is
		 * returned, not a copy.
		 */
		public byte[] getData()
        {
        	if(null==immediateData || 0==immediateDataLength)
        	{
        		if(null==payload || checksum.length+footer.length >= bytesRemaining)
        		{
        			return new byte[0];
        		} else
        		{
        			return payload;
        		}
        	} else
        	{
        		return immediateData;
        	}
        }

        /**
         * Gets the number of bytes remaining in the message
         * @return The number of bytes remaining.
         */
        public int getBytesRemaining()
        {
            return bytesRemaining;
        }

        /**
         * Gets the checksum type
         * @return The checksum type.
         */
        public byte getChecksumType()
        {
            return checksumType;
        }

        /**
         * Gets the error number
         * @return The error number.
         */
        public short getErrno()
        {
            return errorNumber;
        }

        /**
         * Gets the message flags.
         * @return The message flags.
         */
        public short getFlags()
        {
            return flags;
        }

        /**
         * Gets the immediate data
         * @return The immediate data.
         */
        public byte[] getImmediateData()
        {
            return immediateData;
        }

        /**
         * Gets the immediate data length
         * @return The immediate data length.
         */
        public byte getImmediateDataLength()
        {
            return immediateDataLength;
        }

        /**
         * Gets the message type
         * @return The message type.
         */
        public int getMessageType()
        {
            return messageType;
        }

        /**
         * Gets the payload
         * @return The payload.
         */
        public byte[] getPayload()
        {
            return payload;
        }

        /**
         * Gets the protocol version
         * @return The protocol version.
         */
        public short getProtocolVersion()
        {
            return protocolVersion;
        }

        /**
         * Gets the regarding field
         * @return The regarding field.
         */
        public int getRegarding()
        {
            return regarding;
        }

        /**
         * Sets the bytes remaining field 
         * @param bytesRemaining The new number of bytes remaining
         */
        public void setBytesRemaining(int bytesRemaining)
        {
            this.bytesRemaining = bytesRemaining;
        }

        /**
         * Sets the checksum type byte.
         * @param checksumType The new checksum type.
         */
        public void setChecksumType(byte checksumType)
        {
            this.checksumType = checksumType;
        }

        /**
         * Sets the error number
         * @param errorNumber The new error number.
         */
        public void setErrorNumber(short errorNumber)
        {
            this.errorNumber = errorNumber;
        }

        /**
         * Sets the message flags
         * @param flags The new flags.
         */
        public void setFlags(short flags)
        {
            this.flags = flags;
        }

        /**
         * Sets the ACK request flag
         */
        public void setAckRequestedFlag(){
        	// The other flag bits are kept.
        	flags |= ACK_REQUESTED_FLAG;
        }
        
        /**
         * Returns true if NACK flag is set in the current message flags
         * @return True if the NACK flag is set.
         */
        public boolean isNackFlagSet(){
        	// The int cast sign-extends, but every flag mask lies in the low bits, so the test is
        	// unaffected.
        	if((((int)flags) & NACK_FLAG) != 0) return true;
        	return false;
        }
        
        /**
         * Returns true if ACK flag is set in the current message flags.
         * @return ACK flag is set.
         */
        public boolean isAckFlagSet(){
        	if((((int)flags) & ACK_FLAG) != 0) return true;
        	return false;
        }
        	
        /**
         * Returns true if response flag is set in the current message flags.
         * @return Response flag is set.
         */
        public boolean isResponseFlagSet(){
        	if((((int)flags) & RESPONSE_FLAG) != 0) return true;
        	return false;
        }
        
        /**
         * Sets the message data, as payload if too long for immediate data
         * @param data The message data.
         */
        public void setData(byte[] data)
        {
            // Data of 17 or more bytes becomes the payload, which clears the immediate data. Null
            // or up to 16 bytes goes to immediate data and resets bytesRemaining to 20.
            if(null!=data && data.length>16)
            {
            	setPayload(data);
            } else
            {
                setImmediateData(data);
            	setPayload(null);
            }
        }

        /**
         * Sets the immediate data byte array.
         * @param immediateData The new immediate data.
         */
        public final void setImmediateData(byte[] immediateData)
        {
            this.immediateData = immediateData;
            if(null!=immediateData)
            {
            	// A longer array is still stored whole, but only its first 16 bytes are ever
            	// serialised.
            	if(immediateData.length <= 16)
            	{
            		this.immediateDataLength = (byte)immediateData.length;
            	} else
            	{
                   //Limit immediate data length to 16 bytes
            	   this.immediateDataLength = 16;
            	}
            	setPayload(null);
            } else
            {
                this.immediateDataLength = 0;
            }
        }

        /**
         * Sets the immediate data length, bytes
         * @param immediateDataLength The new immediate data length, in bytes.
         */
        public void setImmediateDataLength(byte immediateDataLength)
        {
            this.immediateDataLength = immediateDataLength;
        }

        /**
         * Sets the message type
         * @param messageType The new message type
         */
        public void setMessageType(int messageType)
        {
            this.messageType = messageType;
        }

        /**
         * Sets the payload byte array
         * @param payload The new payload.
         */
        public final void setPayload(byte[] payload)
        {
            this.payload = payload;
            if(null!=payload)
            {
            	// An empty payload gives bytesRemaining 20 and keeps any immediate data.
            	bytesRemaining = payload.length + checksum.length + (byte) footer.length;
                if(payload.length > 0) // if there is a payload, clear immediate data
            	{
                   setImmediateData(null);                    
            	}
            } else
            {
                bytesRemaining = checksum.length + (byte) footer.length;
            }
        }

        /**
         * Sets the protocol version
         * @param protocolVersion The new protocol version.
         */
        public void setProtocolVersion(short protocolVersion)
        {
            this.protocolVersion = protocolVersion;
        }

        /**
         * Sets the regarding field, (previous message with which this message is associated)
         * @param regarding The new regarding field.
         */
        public void setRegarding(int regarding)
        {
            this.regarding = regarding;
        }
}
