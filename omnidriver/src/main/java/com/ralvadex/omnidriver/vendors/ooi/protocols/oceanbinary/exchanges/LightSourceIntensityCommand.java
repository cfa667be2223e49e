/*
 * Command that sets one light source's intensity. It uses a six-byte payload: module byte, source
 * byte, then the intensity as a little-endian 32-bit float.
 */
package com.ralvadex.omnidriver.vendors.ooi.protocols.oceanbinary.exchanges;

import com.ralvadex.omnidriver.vendors.ooi.protocols.oceanbinary.hints.OBPControlHint;

    public class LightSourceIntensityCommand extends OBPCommandImpl
    {
        public LightSourceIntensityCommand()
        {
            super(8454225);
            hints.add(new OBPControlHint());
            setLightSourceIntensity(0, 0, 0.0);
        }

        public final void setLightSourceIntensity(int module, int source, double intensity)
        {
            // Narrowing to float happens before the bits are taken. For example, 0.5 gives
            // 0x3F000000, placed as 00 00 00 3F in bytes 2 to 5.
            int raw = Float.floatToIntBits((float)intensity);

            // A fresh array is built on each call, so earlier settings never leak into this
            // payload.
            payload = new byte[6];

            payload[0] = (byte)module;
            payload[1] = (byte)source;
            payload[2] = (byte)(  raw & 0xff );
            payload[3] = (byte)( (raw >> 8) & 0xff );
            payload[4] = (byte)( (raw >> 16) & 0xff );
            payload[5] = (byte)( (raw >> 24) & 0xff );
        }
    }
