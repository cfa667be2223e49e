package com.ralvadex.omnidriver.vendors.ooi.protocols.messaging.exchanges;

/**
 * Dispatch protocol response containing number of oxygen sensors connected to the spectrometer
 */
public class OxyNumberOfSensorsResponse extends DispatchProtocolMessage {
	private static final int SENSOR_COUNT_MESSAGE_LENGTH = 68;		// 36 byte payload + header

	private int numberOfSensors;

	public OxyNumberOfSensorsResponse() {
		// A response built without bytes reports zero sensors.
		numberOfSensors = 0;
	}

    public OxyNumberOfSensorsResponse(byte[] bytes) {
        super(bytes);
        // Little-endian decode of payload bytes 0-3. Masking stops sign extension. For example, 02
        // 00 00 00 gives 2.
        numberOfSensors = (payload[0] & 0xFF) | (payload[1] & 0xFF) << 8 | (payload[2] & 0xFF) << 16 | (payload[3] & 0xFF) << 24;
    }

    public int getNumberOfSensors() {
        return numberOfSensors;
    }

	public static int getReadLength() { return SENSOR_COUNT_MESSAGE_LENGTH; }
}
