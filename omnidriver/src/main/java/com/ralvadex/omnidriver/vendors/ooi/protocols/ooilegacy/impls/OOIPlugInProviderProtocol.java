package com.ralvadex.omnidriver.vendors.ooi.protocols.ooilegacy.impls;

import com.ralvadex.omnidriver.common.baseclasses.ProtocolHelperImpl;
import com.ralvadex.omnidriver.common.data.ByteArray;
import com.ralvadex.omnidriver.common.exceptions.ProtocolBusMismatchException;
import com.ralvadex.omnidriver.common.exceptions.ProtocolException;
import com.ralvadex.omnidriver.common.interfaces.Bus;
import com.ralvadex.omnidriver.common.interfaces.Data;
import com.ralvadex.omnidriver.common.interfaces.TransferHelper;
import com.ralvadex.omnidriver.vendors.ooi.protocols.interfaces.PlugInProviderProtocolInterface;
import com.ralvadex.omnidriver.vendors.ooi.protocols.ooilegacy.exchanges.InitializePlugInExchange;
import com.ralvadex.omnidriver.vendors.ooi.protocols.ooilegacy.exchanges.QueryPlugInExchange;

/**
 * Queries and initializes plug-ins through legacy OOI requests.
 */
public class OOIPlugInProviderProtocol extends ProtocolHelperImpl implements PlugInProviderProtocolInterface
{
	/**
     * Default constructor ensures the base protocol is that specified by the OOIProtocol class.
     */
    public OOIPlugInProviderProtocol()
    {
        super(new OOIProtocol());
    }
    /**
	 * Gets the number of plugins found in the spectrometer.
	 * @param bus
	 * @return Number of plugins found in the spectrometer
	 * @throws ProtocolException
	 */
	@Override
	public int getNumberOfPlugIns(Bus bus) throws ProtocolException
	{
		TransferHelper helper = null;
		
        QueryPlugInExchange queryPlugInExchange = new QueryPlugInExchange();
        // Thrown before any transfer when the bus cannot carry the query.
        helper = bus.getHelper(queryPlugInExchange.getHints());
        if ( null == helper )
        {
            throw new ProtocolBusMismatchException("Failed to find a helper to bridge given protocol and bus.");
        }
        
        Data result = queryPlugInExchange.transfer(helper);

        // The plug-in count is the first reply byte, widened from a signed byte.
        return (int)((ByteArray) result).getByteArray()[0];
	}
	
	/**
	 * Initializes the plugins and returns the bytes of the reply.
	 * @param bus
	 * @return bytes returned by the initialization request
	 * @throws ProtocolException
	 */
	@Override
	public byte[] initializePlugIns(Bus bus) throws ProtocolException
	{
		TransferHelper helper = null;
		
        InitializePlugInExchange initializePlugInExchange = new InitializePlugInExchange();
        // Resolved per call; a bus without a matching helper fails before the initialize request
        // is sent.
        helper = bus.getHelper(initializePlugInExchange.getHints());
        if ( null == helper )
        {
            throw new ProtocolBusMismatchException("Failed to find a helper to bridge given protocol and bus.");
        }
        
        Data result = initializePlugInExchange.transfer(helper);

        // The raw reply is returned unparsed; interpreting it is left to the caller.
        return ((ByteArray) result).getByteArray();
	}
}
