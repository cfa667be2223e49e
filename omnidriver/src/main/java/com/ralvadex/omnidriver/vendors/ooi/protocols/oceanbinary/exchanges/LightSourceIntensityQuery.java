/*
 * Reads the intensity of one light source in one module. It sends the two indexes as argument
 * bytes and decodes the reply as a little-endian 32-bit float.
 */
package com.ralvadex.omnidriver.vendors.ooi.protocols.oceanbinary.exchanges;

import com.ralvadex.omnidriver.common.exceptions.ProtocolException;
import com.ralvadex.omnidriver.common.interfaces.TransferHelper;
import com.ralvadex.omnidriver.vendors.ooi.protocols.oceanbinary.hints.OBPControlHint;

public class LightSourceIntensityQuery extends OBPQueryImpl
{
	protected int moduleIndex;
	protected int lightSourceIndex;

	public LightSourceIntensityQuery(int module, int source)
	{
		super(8454209);
		hints.add(new OBPControlHint());

                moduleIndex = module;
                lightSourceIndex = source;
	}

	public float queryIntensity(TransferHelper helper) throws ProtocolException
	{
                byte[] args = new byte[2];
                args[0] = (byte)moduleIndex;
                args[1] = (byte)lightSourceIndex;
                
		byte[] bytes = queryDevice(helper, 8454209, args);

		// At least four bytes are needed to rebuild the float, and any further bytes are ignored.
		if(null == bytes || bytes.length < 4)
			throw new ProtocolException("Got null or short result for lamp intensity read");

		// Each byte is masked with 0xff before shifting so sign extension cannot spill into higher
		// bits. For example, the bytes 00 00 80 3F rebuild 0x3F800000.
		int raw = (bytes[0] & 0xff) | ((bytes[1] & 0xff) << 8) | ((bytes[2] & 0xff) << 16) | ((bytes[3] & 0xff) << 24);

		// The rebuilt bits are turned back into a float, so 0x3F800000 gives 1.0f.
		float intensity = Float.intBitsToFloat(raw);

                return intensity;
	}
}
