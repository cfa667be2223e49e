package com.ralvadex.omnidriver.vendors.ooi.protocols.messaging.exchanges;

/**
 * Dispatch protocol request to retrieve number of Oxygen sensors connected to the spectrometer
 */
public class OxyNumberOfSensorsRequest extends MessagingRequest {
	/**
	 * Default constructor.  Builds a request to retrieve the number of Oxygen Concentration sensors connected
	 */
	public OxyNumberOfSensorsRequest() {
		// Uses the same value for the destination and the message type. This request sets no
		// payload.
		super(3000,3000);
	}
}
