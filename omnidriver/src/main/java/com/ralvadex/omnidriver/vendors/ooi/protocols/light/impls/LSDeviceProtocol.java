/*
 * Controls and inspects a light source: lock, shutter, attenuator, power mode, per-bulb switching
 * and status, and bulb metadata. Each operation builds an opcode string, appending arguments after
 * '|', and runs it through getParameters or setParameters. Both helpers create a SingleQuery, find
 * a TransferHelper for its hints on the bus, and do one send/receive round trip. getParameters
 * returns the value after the last delimiter of the reply, and setParameters discards it. Flag
 * reads compare that value with "1" or index into the bulb status string by PanelStatus ordinal.
 */
package com.ralvadex.omnidriver.vendors.ooi.protocols.light.impls;

import com.ralvadex.omnidriver.common.baseclasses.ProtocolHelperImpl;
import com.ralvadex.omnidriver.common.exceptions.ProtocolBusMismatchException;
import com.ralvadex.omnidriver.common.exceptions.ProtocolException;
import com.ralvadex.omnidriver.common.interfaces.Bus;
import com.ralvadex.omnidriver.common.interfaces.TransferHelper;
import com.ralvadex.omnidriver.vendors.ooi.protocols.interfaces.DeviceLSProtocolInterface;
import com.ralvadex.omnidriver.vendors.ooi.protocols.light.constants.PanelStatus;
import com.ralvadex.omnidriver.vendors.ooi.protocols.light.exchanges.SingleQuery;

import java.util.Properties;

import static com.ralvadex.omnidriver.vendors.ooi.protocols.light.constants.LightOpcode.*;

public class LSDeviceProtocol extends ProtocolHelperImpl implements DeviceLSProtocolInterface
{
    public LSDeviceProtocol() 
    {
        super(new LightSourceProtocol());
    }
    
    @Override
    public boolean readLockEnable(Bus bus) throws ProtocolException 
    {
        String bCommand = DEVICE_LOCK_STAT;  
        String result = getParameters(bus, bCommand);
        // Only an exact "1" counts as locked; any other reply, including an empty one, reads as
        // false.
        if (result.equals("1"))
            return true;
        else
            return false;
    }

    @Override
    public void writeLockEnable(Bus bus, boolean enable) throws ProtocolException 
    {
        // The flag is sent as "|1" or "|0", e.g. "slock|1" to enable the lock.
        String bCommand = DEVICE_LOCK+"|0";
        if (enable == true)
            bCommand = DEVICE_LOCK+"|1";
        
        setParameters(bus, bCommand);        
    }

    @Override
    public boolean readBulbEnable(Bus bus, int index) throws ProtocolException 
    {
        String bCommand = BULB_MAIN_STAT+"|"+index;
        String result = getParameters(bus, bCommand);
        // OnState has ordinal 0, so this reads the first character of the status string. An empty
        // reply makes charAt throw StringIndexOutOfBoundsException.
        char rez = result.charAt(PanelStatus.OnState.ordinal());
        if (rez == '1')
            return true;
        else
            return false;     
    }

    @Override
    public void writeBulbEnable(Bus bus, int index, boolean enable) throws ProtocolException 
    {
        // Chooses the opcode rather than an argument: enable sends "sbon|<index>" and disable
        // sends "sboff|<index>".
        String bCommand = BULB_SWITCH_OFF+"|"+index;
        if (enable == true)
            bCommand = BULB_SWITCH_ON+"|"+index;
        
        setParameters(bus, bCommand);    
    }

    @Override
    public void setPowerMode(Bus bus, boolean enable) throws ProtocolException 
    {
        // The first argument is always 0 and the second carries the flag, e.g. "sbpmode|0|1" when
        // enabling.
        String bCommand = BULB_SET_PWR+"|0|0";
        if (enable == true)
            bCommand = BULB_SET_PWR+"|0|1";
        
        setParameters(bus, bCommand);     
    }

    @Override
    public boolean isPowerMode(Bus bus) throws ProtocolException 
    {
        // Queries with a fixed argument 0; only an exact "1" reply returns true.
        String bCommand = BULB_GET_PWR+"|0";
        String result = getParameters(bus, bCommand);
        if (result.equals("1"))
            return true;
        else
            return false;        
    }
    
    @Override
    public void setShutterEnable(Bus bus, boolean enable) throws ProtocolException 
    {
        String bCommand = DEVICE_SHUTTER+"|0";
        if (enable == true)
            bCommand = DEVICE_SHUTTER+"|1";
        
        setParameters(bus, bCommand);      
    }

    @Override
    public boolean isShutterEnable(Bus bus) throws ProtocolException 
    {
        String bCommand = DEVICE_SHUTTER_STAT;
        String result = getParameters(bus, bCommand);
        if (result.equals("1"))
            return true;
        else
            return false;  
    }
    
    @Override
    public void setAttenuator(Bus bus, boolean enable) throws ProtocolException 
    {
        String bCommand = DEVICE_ATTENU+"|0";
        if (enable == true)
            bCommand = DEVICE_ATTENU+"|1";
        
        setParameters(bus, bCommand);    
    }
    
    @Override
    public boolean isWarmUp(Bus bus, int index) throws ProtocolException 
    {
        String bCommand = BULB_MAIN_STAT+"|"+index;
        String result = getParameters(bus, bCommand);
        char rez = result.charAt(PanelStatus.OnState.ordinal());
        // isStable has ordinal 4, so the status string must have at least five characters.
        char warm = result.charAt(PanelStatus.isStable.ordinal());
        
        // Needs both flags set: e.g. status "10001000" has '1' at positions 0 and 4, so it returns
        // true. Status "00001000" returns false because the bulb is off.
        if (rez == '1' && (warm == '1'))
            return true;
        else
            return false;  
    }
    
    @Override
    public String getBulbStatus(Bus bus, int index) throws ProtocolException 
    {
        String bCommand = BULB_MAIN_STAT+"|"+index;
        // Returned raw, so callers can decode further flags by PanelStatus ordinal.
        String result = getParameters(bus, bCommand);
        
        return result;
    }
    
    @Override
    public Properties getMetaData(Bus bus, int index) throws ProtocolException 
    {
        Properties props = new Properties();
        // Index 1 gets the "Deu: " prefix; every other index, including 0, gets "Hal: ".
        String prefix = "Hal: ";
        if(index == 1)
            prefix = "Deu: ";
        
        String bCommand = BULB_ON_TIME+"|"+index;
        // The unit is appended to the raw value, e.g. reply "3600" is stored as "3600 sec" under
        // "Hal: Bulb On-time".
        String result = getParameters(bus, bCommand) + " sec";
        String bName = prefix+"Bulb On-time";
        props.put(bName, result);

        // Voltage and current are queried only for index 0. That index makes six round trips and
        // any other index makes four.
        if (index == 0)
        {
            bCommand = BULB_VOLTAGE+"|"+index;
            result = getParameters(bus, bCommand) + " mV";
            bName = prefix+"Bulb Voltage"; 
            props.put(bName, result);

            bCommand = BULB_CURRENT+"|"+index;
            result = getParameters(bus, bCommand) + " mA";
            bName = prefix+"Bulb Current"; 
            props.put(bName, result);
        }
        
        bCommand = BULB_PWR_CYCLE+"|"+index;
        result = getParameters(bus, bCommand);
        bName = prefix+"Bulb PowerCycles"; 
        props.put(bName, result);
        
        bCommand = BULB_LIFE+"|"+index;
        result = getParameters(bus, bCommand);
        bName = prefix+"Life"; 
        props.put(bName, result);
        
        bCommand = BULB_LIFE_ELAPSED+"|"+index;
        result = getParameters(bus, bCommand);
        bName = prefix+"Elapsed"; 
        props.put(bName, result);      
        
        // Keys differ per metric and prefix, so no entry overwrites another.
        return props;
    }
    
    public void setParameters(Bus bus, String command) throws ProtocolException
    {
        SingleQuery exchange = new SingleQuery(command);
        TransferHelper helper = bus.getHelper(exchange.getHints());
        if (null == helper)
            throw new ProtocolBusMismatchException("Failed to find a helper to bridge given protocol and bus.");
        
        // The reply is still read, through the same round trip, and then discarded.
        exchange.queryDevice(helper);   
    }
    
    public String getParameters(Bus bus, String command) throws ProtocolException
    {
        SingleQuery exchange = new SingleQuery(command);
        TransferHelper helper = bus.getHelper(exchange.getHints());
        if (null == helper)
            throw new ProtocolBusMismatchException("Failed to find a helper to bridge given protocol and bus.");
        
        // A missing helper fails with ProtocolBusMismatchException before any transfer, as in
        // setParameters.
        return exchange.queryDevice(helper);   
    }      
}
