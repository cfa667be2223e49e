package com.ralvadex.omnidriver.vendors.ooi.protocols.oceanbinary.exchanges;

import com.ralvadex.omnidriver.common.baseclasses.TransferDirection;
import com.ralvadex.omnidriver.common.baseclasses.TransferImpl;
import com.ralvadex.omnidriver.common.data.ByteArray;
import com.ralvadex.omnidriver.common.exceptions.BusTransferException;
import com.ralvadex.omnidriver.common.exceptions.ProtocolException;
import com.ralvadex.omnidriver.common.interfaces.Data;
import com.ralvadex.omnidriver.common.interfaces.ProtocolHint;
import com.ralvadex.omnidriver.common.interfaces.TransferHelper;

/**
 * ReadVariableLengthResponseExchange handles a read of an OceanBinary message with
 * a variable length return value.  This is used when it is necessary to return metadata
 * along with data values such as spectra and time-based sequences.
 * 
 * 
 */
public class ReadVariableLengthResponseExchange extends TransferImpl
{
	protected int messageType;
	
	/**
	 * transferHints may be null, in which case no hints are added.
	 */
	public ReadVariableLengthResponseExchange(int message, ProtocolHint[] transferHints)
	{
		super();
		messageType = message;
		
		if (null != transferHints)
		{
		    for (ProtocolHint hint : transferHints)
		    {
		        hints.add(hint);
		    }
		}
		direction = TransferDirection.FROM_DEVICE;
	}
	
    @Override
	public Data transfer(TransferHelper helper) throws ProtocolException
	{
		// The fixed-size OBP header tells how many bytes remain.
		byte[] header = new byte[44];

		try 
		{
		    // The fixed 44-byte header is read first, because the remaining size is known only
		    // after parsing it.
		    helper.receive(header, header.length);
		}
		catch (BusTransferException ex)
		{
		    throw new ProtocolException("Failed to get OBP header: " + ex.getMessage());
		}

		OceanBinaryProtocolMessage message;
		try
		{
		    // A header that fails to parse is handled the same as a wrong message type: transfer()
		    // returns null.
		    message = OceanBinaryProtocolMessage.parseHeaderFromByteStream(header);
		}
		catch (IllegalArgumentException iae)
		{
		    message = null;
		}

		// On a mismatch, null is returned and the bytes after the header are not read here.
		if (null != message && message.getMessageType() == messageType)
		{
		    // A negative length would make the array allocation throw, so it is reported as a
		    // protocol error first.
		    if (message.getBytesRemaining() < 0)
		    {
		        throw new ProtocolException("Invalid OBP message length: " + message.getBytesRemaining());
		    }
		    // For example, 4128 remaining bytes give a 44 + 4128 = 4172 byte whole message.
		    byte extended[] = new byte[message.getBytesRemaining()];
            try 
            {
                helper.receive(extended, extended.length);
            }
            catch (BusTransferException ex)
            {
                // Rethrow the transfer exception from the host. 
                throw new ProtocolException("Failed to get rest of OBP message: " + ex.getMessage());
            }
            
            // Concatenate the two arrays (header and extended).
            byte wholeTransfer[] = new byte[header.length + extended.length];
            
            System.arraycopy(header, 0, wholeTransfer, 0, header.length);
            System.arraycopy(extended, 0, wholeTransfer, header.length, extended.length);
        
            // Now parse the concatenated entire byte array.
            try
            {
                // The header and rest are parsed together, so parseByteStream sees the complete
                // message.
                message = OceanBinaryProtocolMessage.parseByteStream(wholeTransfer);
            }
            catch (IllegalArgumentException ex)
            {
                throw new ProtocolException("Failed to parse extended OBP message: " + ex.getMessage());
            }
            
            byte data[] = message.getData();
            ByteArray byteArray = new ByteArray(data);
            
       		return byteArray;
		}
		else
		{
		    return null;
		}
	}
}
