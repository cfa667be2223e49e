/*
 * Defines the hint attached by RawFirmwareProtocol's chunk-size constructor, labelled "Raw
 * Transfer".
 */
package com.ralvadex.omnidriver.vendors.ooi.protocols.raw.hints;

import com.ralvadex.omnidriver.common.baseclasses.ProtocolHintImpl;

public class RawTransferHint extends ProtocolHintImpl {
	/**
	 * Constructor.
	 */
	public RawTransferHint() {
		super(10000, "Raw Transfer");
	}
}
