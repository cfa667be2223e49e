package com.ralvadex.omnidriver.common.buses.bt;

import com.ralvadex.omnidriver.api.buses.BluetoothDeviceLocator;
import com.ralvadex.omnidriver.api.buses.BusAttributes;
import com.ralvadex.omnidriver.api.buses.DeviceLocator;
import com.ralvadex.omnidriver.api.constants.families.BusFamilies;
import com.ralvadex.omnidriver.api.constants.families.BusFamily;
import com.ralvadex.omnidriver.common.buses.HintHelperPair;
import com.ralvadex.omnidriver.common.interfaces.Bus;
import com.ralvadex.omnidriver.common.interfaces.ProtocolHint;
import com.ralvadex.omnidriver.common.interfaces.TransferHelper;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

import javax.microedition.io.Connector;
import javax.microedition.io.StreamConnection;

public class BtInterface implements Bus
{

    /**
     * Only the first hint in the list is consulted, so an empty list throws
     * IndexOutOfBoundsException. A registered pair with a null hint throws NullPointerException
     * when reached. Returns null when no hint matches.
     */
    public TransferHelper getHelper(List<ProtocolHint> protocolHints) 
    {
        ProtocolHint hint = protocolHints.get(0);
        for (HintHelperPair pair : hintHelperMap)
        {
            if (pair.getHint().equals(hint))
            {
                return pair.getHelper();
            }
        }
        return null;
    }

    /**
     * Add a helper to the list
     * @param hint
     * @param helper 
     */
    public void addHelper(ProtocolHint hint, TransferHelper helper)
    {
        // Duplicates are kept. Because lookup returns the first match, an earlier registration for
        // an equal hint shadows any later one.
        hintHelperMap.add(new HintHelperPair(hint, helper));
    }

    /**
     * Clears the helper list
     */
    public void clearHelpers()
    {
        hintHelperMap.clear();
    }

    public BusFamily getBusFamily() 
    {
        return BusFamilies.BTOOTH_BUS;
    }

    public void open(DeviceLocator location) throws java.io.IOException 
    {

        // access mode passed to Connector.open
        int protocol = Connector.READ_WRITE;

        if (!(location instanceof BluetoothDeviceLocator))
        {
            throw new IllegalArgumentException("Can only open using BluetoothDeviceLocator instance");
        }
        BluetoothDeviceLocator local = (BluetoothDeviceLocator)location;
        // serial port profile URL for the device address
        String url = "btspp://" + local.getDeviceAddress() + ":1;master=false;encrypt=false;authenticate=true";
        try
        {
            // Any failure here is printed to standard error and rethrown as an IOException, so open
            // does not return normally; openedLocation then keeps its previous value.
            socket = (StreamConnection) Connector.open(url, protocol, false);
            transferHelper =  new BtSocketTransferHelper.Polling(socket);
            openedLocation = local;
        }
        catch (Exception e)
        {
            System.err.print(e.toString());
            throw new IOException(e.toString());
        }
    }

    public void close() throws java.io.IOException
    {
        // Throws NullPointerException if called before a successful open or twice in a row, since
        // socket is cleared after closing. The helper's streams are closed first, since the link
        // stays open while streams opened from it are open.
        if (null != transferHelper.os)
        {
            transferHelper.os.close();
        }
        if (null != transferHelper.is)
        {
            transferHelper.is.close();
        }
        socket.close();
        socket = null;
    }

    public DeviceLocator getOpenedLocation() 
    {
        return openedLocation;
    }

    public BusAttributes getAttributes() 
    {
        return null;        
    }

    protected StreamConnection socket = null;
    protected DeviceLocator openedLocation = null;

    /**
     * Registration order matters: getHelper returns the first pair whose hint equals the request.
     */
    protected List<HintHelperPair> hintHelperMap = new ArrayList<HintHelperPair>();

    protected BtSocketTransferHelper transferHelper = null;

}
