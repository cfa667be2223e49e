/*
 * Configures the raw firmware-write protocol for Ocean Binary devices by handing
 * RawFirmwareProtocol a new OceanBinaryProtocol, a shared one-element OBPControlHint array and a
 * chunk length.
 */
package com.ralvadex.omnidriver.vendors.ooi.protocols.oceanbinary.impls;

import com.ralvadex.omnidriver.common.interfaces.ProtocolHint;
import com.ralvadex.omnidriver.vendors.ooi.protocols.oceanbinary.hints.OBPControlHint;
import com.ralvadex.omnidriver.vendors.ooi.protocols.raw.impls.RawFirmwareProtocol;

public class OBPRawFirmwareProtocolBase extends RawFirmwareProtocol {

	/**
	 * Used when no chunk length is given: 1024*4 = 4096 bytes per chunk.
	 */
	private final static int DEFAULT_FIRMWARE_UPDATE_CHUNK_SIZE = 1024*4;
	
	private final static ProtocolHint [] hints = {
		new OBPControlHint()
	};
	
	public OBPRawFirmwareProtocolBase()
	{
		this(DEFAULT_FIRMWARE_UPDATE_CHUNK_SIZE);
	}
	
	public OBPRawFirmwareProtocolBase(int chunkLength)
	{
		super(new OceanBinaryProtocol(), hints, chunkLength);
	}
}
