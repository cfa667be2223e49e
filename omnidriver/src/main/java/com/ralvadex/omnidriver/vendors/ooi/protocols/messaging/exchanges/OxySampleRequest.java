package com.ralvadex.omnidriver.vendors.ooi.protocols.messaging.exchanges;

/**
 * Dispatch protocol request to trigger a sample of the given Oxygen Concentration sensor
 */
public class OxySampleRequest extends OxyDaemonRequest {
	/**
	 * Default constructor.  Builds a request to retrieve a sample from the given Oxygen Concentration sensor
	 * @param moduleIndex Oxygen sensor index
	 */
	public OxySampleRequest(int moduleIndex) {
		// Same destination as the other oxygen requests. The sensor index fills the first four
		// payload bytes.
		super(3000, 3014, moduleIndex);
	}
}
