package com.ralvadex.omnidriver.vendors.ooi.protocols.messaging.exchanges;

public class OxyDaemonRequest extends MessagingRequest {
	/**
	 * Default constructor for an Oxygen Daemon Request
	 * @param to destination ID
	 * @param messageType message type ID
	 * @param moduleIndex oxygen sensor index
	 */
	public OxyDaemonRequest(int to, int messageType, int moduleIndex) {
		// The payload is always 36 bytes. The module index goes in bytes 0-3, little-endian, and
		// the rest stay zero. For example, 0x01020304 becomes 04 03 02 01.
		super(to, messageType);
        byte[] payload = new byte[36];
        payload[0] = (byte)(moduleIndex & 0xFF);
        payload[1] = (byte)((moduleIndex>>8) & 0xFF);
        payload[2] = (byte)((moduleIndex>>16) & 0xFF);
        payload[3] = (byte)((moduleIndex>>24) & 0xFF);
        message.setPayload(payload);
	}
}
