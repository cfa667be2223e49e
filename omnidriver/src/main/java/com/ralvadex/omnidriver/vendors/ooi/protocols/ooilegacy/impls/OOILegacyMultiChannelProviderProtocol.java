package com.ralvadex.omnidriver.vendors.ooi.protocols.ooilegacy.impls;

import com.ralvadex.omnidriver.common.baseclasses.ProtocolHelperImpl;
import com.ralvadex.omnidriver.common.data.ByteArray;
import com.ralvadex.omnidriver.common.exceptions.ProtocolBusMismatchException;
import com.ralvadex.omnidriver.common.exceptions.ProtocolException;
import com.ralvadex.omnidriver.common.interfaces.Bus;
import com.ralvadex.omnidriver.common.interfaces.Data;
import com.ralvadex.omnidriver.common.interfaces.TransferHelper;
import com.ralvadex.omnidriver.vendors.ooi.protocols.interfaces.MultiSpectrometerProviderProtocolInterface;
import com.ralvadex.omnidriver.vendors.ooi.protocols.ooilegacy.exchanges.QueryChannelNumberExchange;

/**
 * The OOILegacyMultiChannelProvider uses a legacy OOI protocol
 * request to read the number of spectrometer channels.
 */
public class OOILegacyMultiChannelProviderProtocol extends ProtocolHelperImpl implements MultiSpectrometerProviderProtocolInterface
{
	/**
     * Default constructor ensures the base protocol is that specified by the OOIProtocol class.
     */
    public OOILegacyMultiChannelProviderProtocol()
    {
        super(new OOIProtocol());
    }
    /**
     * Gets the number of spectrometer channels.
     * @param bus
     * @return number of spectrometer channels
     * @throws ProtocolException
     */
    @Override
    public int getNumberOfSpectrometerChannels( Bus bus ) throws ProtocolException
	{
		TransferHelper helper = null;
		
		// Asks the device how many spectrometer channels it carries.
		QueryChannelNumberExchange queryExchange = new QueryChannelNumberExchange();
        helper = bus.getHelper(queryExchange.getHints());
        if ( null == helper )
        {
            // Thrown before any transfer when the bus cannot carry this exchange.
            throw new ProtocolBusMismatchException("Failed to find a helper to bridge given protocol and bus.");
        }
        
        Data result = queryExchange.transfer(helper);
        // Only the first reply byte is read, widened from a signed byte, so the result lies in
        // -128..127.
        return (int)((ByteArray) result).getByteArray()[0];
	}
}
