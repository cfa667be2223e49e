package com.ralvadex.omnidriver.vendors.ooi.protocols.ooilegacy.impls;

import com.ralvadex.omnidriver.common.baseclasses.ProtocolHelperImpl;
import com.ralvadex.omnidriver.common.exceptions.ProtocolBusMismatchException;
import com.ralvadex.omnidriver.common.exceptions.ProtocolException;
import com.ralvadex.omnidriver.common.interfaces.Bus;
import com.ralvadex.omnidriver.common.interfaces.TransferHelper;
import com.ralvadex.omnidriver.vendors.ooi.protocols.interfaces.MasterClockProtocolInterface;
import com.ralvadex.omnidriver.vendors.ooi.protocols.ooilegacy.exchanges.ADC1000SetMasterClockExchange;

/**
 * Sets the ADC1000-USB master clock through a legacy OOI exchange.
 */
public class OOILegacyMasterClockProtocol_ADC1000USB extends ProtocolHelperImpl implements MasterClockProtocolInterface
{
	/**
     * Default constructor ensures the base protocol is that specified by the OOIProtocol class.
     */
    public OOILegacyMasterClockProtocol_ADC1000USB()
    {
        super(new OOIProtocol());
    }
    /**
	 * Sets the master clock rate, in KHz.
	 * @param bus
	 * @param clockRateKHz clock rate in KHz
	 * @throws ProtocolException
	 */
	@Override
	public void setMasterClockRateKHz(Bus bus, int clockRateKHz) throws ProtocolException
	{
		TransferHelper helper = null;
		
        ADC1000SetMasterClockExchange masterClockExchange = new ADC1000SetMasterClockExchange();
        // The helper is resolved first, so a bus without a matching helper fails before any rate
        // is sent.
        helper = bus.getHelper(masterClockExchange.getHints());
        if ( null == helper )
        {
            throw new ProtocolBusMismatchException("Failed to find a helper to bridge the given protocol and bus.");
        }
        
        // The rate is passed through unchecked; any range limit is left to the exchange or device.
        masterClockExchange.setClockRateKHz(clockRateKHz);

        masterClockExchange.transfer(helper);
	}
}
