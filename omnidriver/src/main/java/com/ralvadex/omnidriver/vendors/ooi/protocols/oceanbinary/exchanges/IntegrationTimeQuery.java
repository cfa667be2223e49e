/*
 * Reads one integration-time figure in microseconds from the device: the current value, the
 * minimum, the maximum or the step size. Each nested subclass only picks its message type, and the
 * four types are consecutive codes. Its public getter forwards to the shared getMicroseconds. The
 * shared method sends the query with no payload and turns the reply into a long.
 */
package com.ralvadex.omnidriver.vendors.ooi.protocols.oceanbinary.exchanges;

import com.ralvadex.omnidriver.common.exceptions.ProtocolException;
import com.ralvadex.omnidriver.common.interfaces.TransferHelper;
import com.ralvadex.omnidriver.vendors.ooi.protocols.common.ByteConversions;
import com.ralvadex.omnidriver.vendors.ooi.protocols.oceanbinary.hints.OBPControlHint;

public abstract class IntegrationTimeQuery extends OBPQueryImpl
{
	protected IntegrationTimeQuery(int messageType)
	{
		super(messageType);
		hints.add(new OBPControlHint());
	}

	/**
	 * Sends the query through the inherited queryDevice and converts the reply starting at offset
	 * 0. It throws ProtocolException when the reply is null or empty.
	 */
	protected long getMicroseconds(TransferHelper helper) throws ProtocolException
	{
		byte[] result = queryDevice(helper);
                
		if( (null == result) || (result.length < 1) )
			throw new ProtocolException("Failed to read from device");

                long integrationTimeMicros = ByteConversions.bytesToLong(result, 0);
		return integrationTimeMicros;
	}

	/**
	 * Each of these four subclasses differs only in the message type passed to super, one above
	 * the previous subclass.
	 */
	public static class Value extends IntegrationTimeQuery
	{
		public Value()
		{
			super(1114112);
		}

		public long getIntegrationTimeMicroseconds(TransferHelper helper) throws ProtocolException
		{
			return getMicroseconds(helper);
		}
	}

	public static class Minimum extends IntegrationTimeQuery
	{
		public Minimum()
		{
			super(1114113);
		}

		public long getIntegrationTimeMinimumMicroseconds(TransferHelper helper) throws ProtocolException
		{
			return getMicroseconds(helper);
		}
	}

	public static class Maximum extends IntegrationTimeQuery
	{
		public Maximum()
		{
			super(1114114);
		}

		public long getIntegrationTimeMaximumMicroseconds(TransferHelper helper) throws ProtocolException
		{
			return getMicroseconds(helper);
		}
	}

	public static class Increment extends IntegrationTimeQuery
	{
		public Increment()
		{
			super(1114115);
		}

		public long getIntegrationTimeIncrementMicroseconds(TransferHelper helper) throws ProtocolException
		{
			return getMicroseconds(helper);
		}
	}
}
