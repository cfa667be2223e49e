/*
 * Adapts a serial port to the Bus interface. open takes an RS232 device locator, opens the shared
 * RS232 port at its path and baud rate, and picks the transfer helper that later getHelper calls
 * return. The constructor flag chooses between a helper that loops until a whole buffer has moved
 * and one that makes a single port call per transfer. getHelper and getOpenedLocation return null
 * until an open has succeeded, and close shuts the port but leaves the helper and location set.
 */
package com.ralvadex.omnidriver.common.buses.rs232;

import com.ralvadex.omnidriver.api.buses.BusAttributes;
import com.ralvadex.omnidriver.api.buses.DeviceLocator;
import com.ralvadex.omnidriver.api.buses.RS232DeviceLocator;
import com.ralvadex.omnidriver.api.constants.families.BusFamilies;
import com.ralvadex.omnidriver.api.constants.families.BusFamily;
import com.ralvadex.omnidriver.common.buses.HintHelperPair;
import com.ralvadex.omnidriver.common.interfaces.Bus;
import com.ralvadex.omnidriver.common.interfaces.ProtocolHint;
import com.ralvadex.omnidriver.common.interfaces.TransferHelper;
import com.ralvadex.unirs232.RS232;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

public class RS232Interface implements Bus
{

    /**
     * The flag is stored in polling and read only by open, so it decides the helper each time open
     * runs.
     */
    public RS232Interface(boolean retryBusTransfers)
    {
        super();
        polling = retryBusTransfers;
    }

    public RS232 getRS232Descriptor()
    {
        return rs232;
    }

    //Bus overrides
    @Override
    public BusFamily getBusFamily()
    {
        return BusFamilies.RS232_BUS;
    }

    @Override
    public void open(DeviceLocator location) throws IOException
    {
        // The type check runs before the port is touched, so a wrong locator type fails with
        // IllegalArgumentException and no port is opened.
        if (false == location instanceof RS232DeviceLocator)
            throw new IllegalArgumentException("Can only open using RS232DeviceLocator instance");
        RS232DeviceLocator tempLoc = (RS232DeviceLocator) location;
        // If this call throws IOException, the helper and location keep their earlier values
        // because they are assigned only afterwards.
        rs232.open(tempLoc.getSerialPortPath(), tempLoc.getBaudRate());
        if (true == polling)
        {
            transferHelper = new RS232TransferHelper.Polling(rs232);
        }
        else
        {
            transferHelper = new RS232TransferHelper.FailFast(rs232);
        }
        deviceLocation = tempLoc;
    }

    @Override
    public void close() throws IOException
    {
        rs232.close();
    }

    @Override
    public DeviceLocator getOpenedLocation()
    {
        return deviceLocation;
    }

    @Override
    public TransferHelper getHelper(List<ProtocolHint> hints)
    {
        // The hints are not consulted; every caller gets the one helper built by the last open.
        return transferHelper;
    }

    @Override
    public BusAttributes getAttributes()
    {
        return null;
    }
    private boolean polling = true;
    /**
     * Each interface owns one descriptor, created with the object and passed to each helper that
     * open builds, so the helper and the interface drive the same port.
     */
    protected RS232 rs232 = new RS232();
    protected List<HintHelperPair> hintHelperMap = new ArrayList<HintHelperPair>();
    protected RS232TransferHelper transferHelper = null;
    protected RS232DeviceLocator deviceLocation = null;
}
