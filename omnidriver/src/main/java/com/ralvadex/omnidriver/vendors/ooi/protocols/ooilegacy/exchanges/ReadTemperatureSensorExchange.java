/*
 * Builds a two-step control transaction: a single command byte is sent, then a reply sized at
 * three bytes per expected sensor is read. The sensor count is kept so callers parsing the reply
 * can learn how many three-byte groups to expect.
 */
package com.ralvadex.omnidriver.vendors.ooi.protocols.ooilegacy.exchanges;

import com.ralvadex.omnidriver.common.baseclasses.TransactionImpl;
import com.ralvadex.omnidriver.common.baseclasses.TransferDirection;
import com.ralvadex.omnidriver.common.baseclasses.TransferImpl;
import com.ralvadex.omnidriver.common.interfaces.ProtocolHint;
import com.ralvadex.omnidriver.common.interfaces.Transfer;
import com.ralvadex.omnidriver.vendors.ooi.protocols.ooilegacy.hints.OOIControlHint;

import java.util.ArrayList;
import java.util.List;

/**
 * provides a mechanism to read back temperatures from the
 * device's temperature sensors (three response bytes per sensor)
 * 
 */
public class ReadTemperatureSensorExchange extends TransactionImpl
{
	public ReadTemperatureSensorExchange( int sensorCount ) 
	{
		// Stored first so getSensorCount reports the value used to size the reply.
		this.sensorCount = sensorCount;
		
		{
			List<ProtocolHint> hints = new ArrayList<ProtocolHint>();						
			hints.add(new OOIControlHint());
	
			byte[] buffer = new byte[1];			
			// The command is the character code of lowercase l.
			buffer[0] = (byte)'l';
			
			Transfer t1 = new TransferImpl( hints, buffer,
					TransferDirection.TO_DEVICE, buffer.length ) {};
					
			addTransfer(t1);
		}
		
		{
			List<ProtocolHint> hints = new ArrayList<ProtocolHint>();						
			hints.add(new OOIControlHint());
			
			// Two sensors give a 6-byte reply; zero gives an empty buffer, and a negative count
			// makes Java throw NegativeArraySizeException.
			byte[] buffer = new byte[3*sensorCount];
			
			// The reply transfer is added after the command, keeping write-then-read order.
			Transfer t2 =
				new TransferImpl( hints, buffer, TransferDirection.FROM_DEVICE, buffer.length ) {};
											
			addTransfer(t2);
		}		
	}
	
	/**
	 * provides access to the expected sensor count 
	 * @return the expected sensor count
	 */
	public int getSensorCount()
	{
		return sensorCount;
	}
	
	private int sensorCount;
}
