/*
 * Reads bulb identity values and manages the temperature sensors and the tungsten error state. The
 * bulb getters pick a bulb index from the lightType flag given at construction: false sends "|0",
 * true sends "|1". They then pass the query to getBulbParam, which finds a TransferHelper for the
 * query's hints and returns the reply value after the last delimiter. The temperature-sensor
 * methods repeat that lookup inline. initAllBulbs chains two getBulbParam calls in a fixed order.
 */
package com.ralvadex.omnidriver.vendors.ooi.protocols.light.impls;

import com.ralvadex.omnidriver.common.baseclasses.ProtocolHelperImpl;
import com.ralvadex.omnidriver.common.exceptions.ProtocolBusMismatchException;
import com.ralvadex.omnidriver.common.exceptions.ProtocolException;
import com.ralvadex.omnidriver.common.interfaces.Bus;
import com.ralvadex.omnidriver.common.interfaces.TransferHelper;
import com.ralvadex.omnidriver.vendors.ooi.protocols.interfaces.BulbLSPropsProtocolInterface;
import com.ralvadex.omnidriver.vendors.ooi.protocols.light.exchanges.SingleQuery;

import java.util.logging.Level;
import java.util.logging.Logger;

import static com.ralvadex.omnidriver.vendors.ooi.protocols.light.constants.LightOpcode.*;

public class LSBulbPropProtocol extends ProtocolHelperImpl implements BulbLSPropsProtocolInterface
{
	/**
	 * Fixed for the object's life, so every bulb query from one instance addresses the same bulb
	 * index.
	 */
	private final boolean lightType; //false=haloType, true=deuType

	public LSBulbPropProtocol(boolean ltype) 
    {
        super(new LightSourceProtocol());
		this.lightType = ltype;
	}

	@Override
	public String getBulbName(Bus bus) throws ProtocolException {
		// E.g. a haloType instance (false) sends "gbname|0", while a deuType instance sends
		// "gbname|1".
		String bQuery = BULB_NAME+"|0";
		
		if (this.lightType)
			bQuery = BULB_NAME+"|1";
		
		return getBulbParam(bus, bQuery.trim());
	}

	@Override
	public String getBulbDesc(Bus bus) throws ProtocolException {
		String bQuery = BULB_DESC+"|0";
		
		if (this.lightType)
			bQuery = BULB_DESC+"|1";

		return getBulbParam(bus, bQuery.trim());
	}

	@Override
	public String getBulbSerialNo(Bus bus) throws ProtocolException {
		String bQuery = BULB_SN+"|0";
		
		if (this.lightType)
			bQuery = BULB_SN+"|1";
		
		return getBulbParam(bus, bQuery.trim());
	}
	
	public String getBulbParam(Bus bus, String command) throws ProtocolException
    {        
        TransferHelper helper = null;
        SingleQuery exchange = new SingleQuery(command);
        
        helper = bus.getHelper(exchange.getHints());
        // A bus without a helper for these hints cannot carry the query, so this fails with
        // ProtocolBusMismatchException before any transfer.
        if (null == helper)
            throw new ProtocolBusMismatchException("Failed to find a helper to bridge given protocol and bus.");
                
        return exchange.queryDevice(helper);   
    }
	
	@Override
	public String setTemperatureSensors(Bus bus) throws ProtocolException
    {        
        TransferHelper helper = null;
		// The argument is a fixed string; the method returns the value after the reply's last
		// delimiter.
		String bQuery = SET_TEMP_SENSORS+"|111111";
		
        SingleQuery exchange = new SingleQuery(bQuery.trim());
        
        helper = bus.getHelper(exchange.getHints());
        if (null == helper)
            throw new ProtocolBusMismatchException("Failed to find a helper to bridge given protocol and bus.");
                
        return exchange.queryDevice(helper);   
    }
	
	public String getTemperatureSensors(Bus bus) throws ProtocolException
    {        
        TransferHelper helper = null;
		// Sent without arguments; the reply value is returned unparsed beyond the delimiter split.
		String bQuery = GET_TEMP_SENSORS;
		
        SingleQuery exchange = new SingleQuery(bQuery.trim());
        
        helper = bus.getHelper(exchange.getHints());
        if (null == helper)
            throw new ProtocolBusMismatchException("Failed to find a helper to bridge given protocol and bus.");
                
        return exchange.queryDevice(helper);   
    }

	@Override
	public void initAllBulbs(Bus bus) throws ProtocolException {
		// Read, then clear, the tungsten error state
		String bQuery = GET_TUNG_ERR;
		// The read's reply is discarded, but the exchange still runs before the clear that
		// follows.
		getBulbParam(bus, bQuery.trim());
		
		bQuery = CLEAR_TUNG_ERR;
		getBulbParam(bus, bQuery.trim());
				
		try {
			// Pauses 10 ms after the clear before returning.
			Thread.sleep(10);
		} catch (InterruptedException ex) {
			// An interrupt is logged at SEVERE and the method then returns normally.
			Logger.getLogger(LSBulbPropProtocol.class.getName()).log(Level.SEVERE, null, ex);
		}
	}

}
