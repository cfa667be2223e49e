/*
 * Reads and writes a device serial number over a bus, one query or command per call. The modify
 * value set at construction picks the query text and whether the read result is shortened. Each
 * call first asks the bus for a transfer helper matching the exchange's hints and throws a
 * bus-mismatch exception if there is none.
 */
package com.ralvadex.omnidriver.vendors.ooi.protocols.snri.impls;

import com.ralvadex.omnidriver.common.baseclasses.ProtocolHelperImpl;
import com.ralvadex.omnidriver.common.data.ByteArray;
import com.ralvadex.omnidriver.common.exceptions.ProtocolBusMismatchException;
import com.ralvadex.omnidriver.common.exceptions.ProtocolException;
import com.ralvadex.omnidriver.common.interfaces.Bus;
import com.ralvadex.omnidriver.common.interfaces.Data;
import com.ralvadex.omnidriver.common.interfaces.TransferHelper;
import com.ralvadex.omnidriver.vendors.ooi.protocols.interfaces.SerialNumberProtocolInterface;
import com.ralvadex.omnidriver.vendors.ooi.protocols.snri.exchanges.SerialNumberExchanges;

public class SnRISerialNumberProtocol
    extends ProtocolHelperImpl
    implements SerialNumberProtocolInterface
{
    public SnRISerialNumberProtocol(int mod)
    {
	super(new SnRIProtocol());
        modify = mod;
    }

    public int getMaximumSerialNumberLengthBytes(final Bus bus)
	throws ProtocolException
    {
	return (30);
    }

    public String readSerialNumber(final Bus bus)
	throws ProtocolException
    {
        final SerialNumberExchanges.Query query;
        
        // A modify of 1 sends the "serial#" query; any other value, including 0 or negatives,
        // sends "software serial".
        if (modify ==1){
          query = new SerialNumberExchanges.Query("serial#");  
        }   
        else{
         query = new SerialNumberExchanges.Query("software serial");
        }

	TransferHelper helper = bus.getHelper(query.getHints());

	if (null == helper)
	    {
		throw new ProtocolBusMismatchException("Failed to find a helper to bridge given protocol and bus.");
	    }	
	final Data result = query.transfer(helper);

	if ((null == result) || (! (result instanceof ByteArray)))
	    {
		throw new ProtocolException("Got null or unexpected result for serial number read");
	    }
	final byte [] array = ((ByteArray) result).getByteArray();

	if (array.length < 1)
	    {
		throw new ProtocolException("Got short serial number read result.");
	    }
	int valid = 0;

	// Counts bytes up to the first zero byte or the end of the array, so the reply is read as
	// zero-terminated text; bytes 'A','B',0,'C' give valid = 2 and the string "AB".
	while ((valid < array.length) && (0 != array[valid]))
	    {
		++valid;
	    }
	final byte [] sanitized = new byte[valid];
	System.arraycopy(array, 0, sanitized, 0, valid);
        String retval = new String(sanitized);
        
        // Above 1, keeps only the first and last dash-separated fields, so "AB-12-34-XY" becomes
        // "AB-XY"; a string with no dash yields "X-X" from its single field.
        if (modify >1){
         String[] line = retval.split("-");
         retval = line[0] + '-'+ line[line.length-1];
        }
	return (retval);
    }

    public void writeSerialNumber(final Bus bus,
				  final String serialNumber)
	throws ProtocolException
    {		    
	final com.ralvadex.omnidriver.vendors.ooi.protocols.snri.exchanges.SerialNumberExchanges.Command command = new com.ralvadex.omnidriver.vendors.ooi.protocols.snri.exchanges.SerialNumberExchanges.Command();
	command.setSerialNumber(serialNumber);
	TransferHelper helper = bus.getHelper(command.getHints());

	if (null == helper)
	    {
		throw new ProtocolBusMismatchException("Failed to find a helper to bridge given protocol and bus.");
	    }	    
	command.sendCommandToDevice(helper);
    }
protected int modify = 1; 


}
