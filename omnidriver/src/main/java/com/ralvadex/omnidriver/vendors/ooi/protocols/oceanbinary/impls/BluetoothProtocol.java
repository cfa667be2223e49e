/*
 * Gives access to a device's Bluetooth settings and pairing records over a given bus. Every method
 * follows the same path: it builds a fresh exchange object, asks the bus for a TransferHelper that
 * matches that exchange's hints, throws ProtocolBusMismatchException when the bus returns none,
 * and then lets the exchange carry out the transfer through that helper. Queries turn the reply
 * bytes into strings, integers or addresses, and commands push a single value or action to the
 * device. No fields hold state between calls, so the methods can be called in any order and on any
 * bus.
 */
package com.ralvadex.omnidriver.vendors.ooi.protocols.oceanbinary.impls;

import com.ralvadex.omnidriver.api.types.BluetoothPin;
import com.ralvadex.omnidriver.api.types.EthernetMACAddress;
import com.ralvadex.omnidriver.common.baseclasses.ProtocolHelperImpl;
import com.ralvadex.omnidriver.common.exceptions.ProtocolBusMismatchException;
import com.ralvadex.omnidriver.common.exceptions.ProtocolException;
import com.ralvadex.omnidriver.common.interfaces.Bus;
import com.ralvadex.omnidriver.common.interfaces.TransferHelper;
import com.ralvadex.omnidriver.vendors.ooi.protocols.interfaces.BluetoothProtocolInterface;
import com.ralvadex.omnidriver.vendors.ooi.protocols.oceanbinary.exchanges.BluetoothEnableCommand;
import com.ralvadex.omnidriver.vendors.ooi.protocols.oceanbinary.exchanges.BluetoothEnableQuery;
import com.ralvadex.omnidriver.vendors.ooi.protocols.oceanbinary.exchanges.BluetoothMACAddressQuery;
import com.ralvadex.omnidriver.vendors.ooi.protocols.oceanbinary.exchanges.BluetoothPersistCommand;
import com.ralvadex.omnidriver.vendors.ooi.protocols.oceanbinary.exchanges.BluetoothSetPIN;
import com.ralvadex.omnidriver.vendors.ooi.protocols.oceanbinary.exchanges.BluetoothSetTimeoutCommand;
import com.ralvadex.omnidriver.vendors.ooi.protocols.oceanbinary.exchanges.GenericQuery;
import com.ralvadex.omnidriver.vendors.ooi.protocols.oceanbinary.exchanges.RemoveMACAddress;
import com.ralvadex.ooiutils.routines.ByteRoutines;

/**
 * Bluetooth protocol implementation.
 * 
 */
public class BluetoothProtocol extends ProtocolHelperImpl implements BluetoothProtocolInterface {

    /**
     * Initialize this Bluetooth protocol.
     */
    public BluetoothProtocol() {
        // Set its super object to an OceanBinaryProtocol.
        super(new OceanBinaryProtocol());
    }

    /**
     * {@inheritDoc}
     */
    @Override
    public boolean isEnabled(Bus bus) throws ProtocolException {
        // The same query instance must supply the hints for the helper lookup and then perform the
        // read, because the helper is chosen to fit this exchange.
        BluetoothEnableQuery query = new BluetoothEnableQuery();

       
        TransferHelper helper = bus.getHelper(query.getHints());
        // A null helper means the bus cannot carry this exchange. Throwing the mismatch subclass
        // lets callers tell a wrong bus apart from a device-side ProtocolException.
        if (null == helper) {
            throw new ProtocolBusMismatchException("Failed to find a helper to bridge given protocol and bus.");
        }
        
        // The query decodes the reply itself and returns the flag directly.
        return query.isBluetoothEnabled(helper);
    }

    /**
     * {@inheritDoc}
     */
    @Override
    public void setEnable(Bus bus, boolean enable) throws ProtocolException {
       
        TransferHelper helper = null;
        
        BluetoothEnableCommand exchange = new BluetoothEnableCommand();
        
        // The flag is stored on the command before sending, since sendCommandToDevice transmits
        // whatever the command currently holds.
        exchange.setBluetoothEnable(enable);
        
        helper = bus.getHelper(exchange.getHints());
        if (null == helper) {
        	throw new ProtocolBusMismatchException("Failed to find a helper to bridge given protocol and bus.");
        }
        
        // A false send result becomes a ProtocolException, so callers see failure only as an
        // exception and never as a return value.
        if (false == exchange.sendCommandToDevice(helper))
        	throw new ProtocolException("Failed to send enable command.");
        
    }

    /**
     * {@inheritDoc}
     */
    @Override
    public void setDiscoveryMode(Bus bus) throws ProtocolException {
        
    	TransferHelper helper = null;
        BluetoothSetTimeoutCommand command = new BluetoothSetTimeoutCommand();
        
        helper = bus.getHelper(command.getHints());
        if (null == helper) {
        	throw new ProtocolBusMismatchException("Failed to find a helper to bridge given protocol and bus.");
        }
                
        // The boolean result of the send is not inspected here, so only exceptions raised inside
        // the exchange reach the caller.
        command.sendCommandToDevice(helper);
    }

    /**
     * {@inheritDoc}
     */
    @Override
    public void setPin(Bus bus, BluetoothPin pin) throws ProtocolException {
    	
    	BluetoothSetPIN command = new BluetoothSetPIN();
    					
        TransferHelper helper = bus.getHelper(command.getHints());
        if (null == helper) {
        	throw new ProtocolBusMismatchException("Failed to find a helper to bridge given protocol and bus.");
        }
        
        // The command takes both the helper and the pin and performs the transfer itself; no
        // separate send step follows.
        command.setPin(helper, pin);
        
    }

    /**
     * {@inheritDoc}
     */
    @Override
    public void persist(Bus bus) throws ProtocolException {
        TransferHelper helper = null;
        
        BluetoothPersistCommand exchange = new BluetoothPersistCommand();
        
        helper = bus.getHelper(exchange.getHints());
        if (null == helper) {
           throw new ProtocolBusMismatchException("Failed to find a helper to bridge given protocol and bus.");
        }
        
        // As in setEnable, a false result from the send is turned into a ProtocolException.
        if (false == exchange.sendCommandToDevice(helper))
        	throw new ProtocolException("Failed to send enable command.");
        
    }

    /**
     * {@inheritDoc}
     */
    @Override
    public String getDeviceName(Bus bus) throws ProtocolException {
        
    	// Create the generic query exchange
        GenericQuery exchange = new GenericQuery(4065);
        
        // Get a transfer helper for the respective bus and hints
        TransferHelper helper = bus.getHelper(exchange.getHints());
        if (helper == null) {
          throw new ProtocolBusMismatchException("Failed to find a helper to bridge given protocol and bus.");
        }
        
        // Send the request
        byte[] data = exchange.queryDevice(helper);
        
        // Make sure the result is valid before processing
        if (null == data) {
          throw new ProtocolException("Got null result for battery charge read");
        }
        
        // The bytes are decoded with the platform default charset. trim() then removes leading and
        // trailing characters at or below U+0020, which includes NUL padding: a reply of
        // 'B','T','0','1',0,0 yields "BT01".
        String deviceName = new String(data);
        
        return deviceName.trim();
        
    }

    /**
     * {@inheritDoc}
     */
    @Override
    public int getChannelNumber(Bus bus) throws ProtocolException {
        
    	// Create the generic query exchange
        GenericQuery exchange = new GenericQuery(4066);
        
        // Get a transfer helper for the respective bus and hints
        TransferHelper helper = bus.getHelper(exchange.getHints());
        if (helper == null) {
          throw new ProtocolBusMismatchException("Failed to find a helper to bridge given protocol and bus.");
        }
        
        // Send the request
        byte[] data = exchange.queryDevice(helper);
        
        // Make sure the result is valid before processing
        if (null == data) {
          throw new ProtocolException("Got null result for battery charge read");
        }
        
        // Only the first reply byte is used. It is placed in the low position under a zero high
        // byte, so a reply starting with 0x0B gives 11.
        int temp = ByteRoutines.makeWord((byte)0x00, data[0]);
        
        return temp;
    }

    /**
     * {@inheritDoc}
     */
    @Override
    public int getNumberOfPairs(Bus bus) throws ProtocolException {
    	// Create the generic query exchange
        GenericQuery exchange = new GenericQuery(3873);
        
        // Get a transfer helper for the respective bus and hints
        TransferHelper helper = bus.getHelper(exchange.getHints());
        if (helper == null) {
          throw new ProtocolBusMismatchException("Failed to find a helper to bridge given protocol and bus.");
        }
        
        // Send the request
        byte[] data = exchange.queryDevice(helper);
        
        // Make sure the result is valid before processing
        if (null == data) {
          throw new ProtocolException("Got null result for battery charge read");
        }
        
        // The first four reply bytes are read as a little-endian integer, with data[0] least
        // significant. The reply {0x03,0x00,0x00,0x00} gives 3 pairs, and a reply shorter than
        // four bytes makes the array access throw.
        int temp = ByteRoutines.makeDWord(data[3], data[2], data[1], data[0]);

        return temp;
    }

    /**
     * {@inheritDoc}
     */
    @Override
    public EthernetMACAddress getPairedMACAddress(Bus bus, int index) throws ProtocolException {
        
    	// The number passed to the constructor selects which address query is sent;
    	// getDeviceAddress below builds the same class with a different value.
    	BluetoothMACAddressQuery query = new BluetoothMACAddressQuery(3874);

        
        
        TransferHelper helper = bus.getHelper(query.getHints());
        if (null == helper) {
            throw new ProtocolBusMismatchException("Failed to find a helper to bridge given protocol and bus.");
        }
        
        // The caller's index picks the paired slot to read, and the exchange decodes the returned
        // bytes into an address.
        return query.getMACAddress(helper, index);
        
    }

    /**
     * {@inheritDoc}
     */
    @Override
    public void removePairedMACAddress(Bus bus, EthernetMACAddress address) throws ProtocolException
    {
    	RemoveMACAddress mac = new RemoveMACAddress();
    	
    	TransferHelper helper = bus.getHelper(mac.getHints());
        if (null == helper) {
            throw new ProtocolBusMismatchException("Failed to find a helper to bridge given protocol and bus.");
        }
        
        // The exchange both encodes the address and sends the removal; this method adds no checks
        // of its own.
        mac.removeAddress(helper, address);
    	
    }
    
    /**
     * {@inheritDoc}
     */
    @Override
    public String getPairedName(Bus bus, int index) throws ProtocolException {
        
    	// Create the exchange
        GenericQuery exchange = new GenericQuery(3875);
        
        TransferHelper helper = bus.getHelper(exchange.getHints());
        if (helper == null) {
          throw new ProtocolBusMismatchException("Failed to find a helper to bridge given protocol and bus.");
        }
        
        // The index is sent along with the query, and the exchange returns the decoded string for
        // that slot.
        return exchange.getStringByIndex(helper, index);
    }

    /**
     * {@inheritDoc}
     */
    @Override
    public EthernetMACAddress getDeviceAddress(Bus bus) throws ProtocolException {
            
        BluetoothMACAddressQuery query = new BluetoothMACAddressQuery(4064);

        TransferHelper helper = bus.getHelper(query.getHints());
        if (null == helper) {
            throw new ProtocolBusMismatchException("Failed to find a helper to bridge given protocol and bus.");
        }
        
        // -1 is passed in place of a pair index, because this query reads the device's own address
        // and the caller supplies no index.
        return query.getMACAddress(helper, -1);
    }   
    
}
