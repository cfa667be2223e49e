/*
 * Builds the command that stores or clears an irradiance calibration table. The table is sent as a
 * run of 32-bit little-endian floats.
 */
package com.ralvadex.omnidriver.vendors.ooi.protocols.oceanbinary.exchanges;

import com.ralvadex.omnidriver.vendors.ooi.protocols.oceanbinary.hints.OBPControlHint;

public class IrradCalCommand extends OBPCommandImpl
{
	public IrradCalCommand()
	{
		super(1581073);
		hints.add(new OBPControlHint());
	}

	public void deleteCalibration() { payload = new byte[0]; }

	public void setCalibration(double[] cal)
	{
		// Four bytes per value, so 3 values give 12 bytes and value i starts at offset i*4. An
		// empty array yields an empty payload, the same as deleteCalibration.
		byte[] data = new byte[cal.length * 4];

		// each value as 4 little-endian float bytes
		for(int i = 0; i < cal.length; i++)
		{
			int raw = Float.floatToIntBits( (float)cal[i] );

			data[i*4 + 0] = (byte)(  raw & 0xff );
			data[i*4 + 1] = (byte)( (raw >> 8) & 0xff );
			data[i*4 + 2] = (byte)( (raw >> 16) & 0xff );
			data[i*4 + 3] = (byte)( (raw >> 24) & 0xff );
		}

		payload = data;
	}
}
