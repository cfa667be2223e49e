/*
 * Reads and changes the IPv4 settings of one numbered interface on a device: whether DHCP is on,
 * the list of addresses with subnet masks, and the gateway. The nested Multicast subclass adds the
 * multicast group's on/off flag, address, port and time-to-live. Every method follows the same
 * steps. It builds a new query or command object, asks the bus for a TransferHelper that matches
 * that object's hints, and throws ProtocolBusMismatchException if the bus has none. Only then does
 * it pass the helper and arguments to the exchange object, which does the transfer. Each call
 * stands alone: no fields are kept apart from the protocol given to the base class, so calls can
 * come in any order.
 */
package com.ralvadex.omnidriver.vendors.ooi.protocols.oceanbinary.impls;

import com.ralvadex.omnidriver.api.types.IPv4Address;
import com.ralvadex.omnidriver.api.types.IPv4SubnetAddress;
import com.ralvadex.omnidriver.common.baseclasses.ProtocolHelperImpl;
import com.ralvadex.omnidriver.common.exceptions.ProtocolBusMismatchException;
import com.ralvadex.omnidriver.common.exceptions.ProtocolException;
import com.ralvadex.omnidriver.common.interfaces.Bus;
import com.ralvadex.omnidriver.common.interfaces.TransferHelper;
import com.ralvadex.omnidriver.vendors.ooi.protocols.interfaces.IPv4ProtocolInterface;
import com.ralvadex.omnidriver.vendors.ooi.protocols.oceanbinary.exchanges.IPv4AddressCommand;
import com.ralvadex.omnidriver.vendors.ooi.protocols.oceanbinary.exchanges.IPv4AddressCountQuery;
import com.ralvadex.omnidriver.vendors.ooi.protocols.oceanbinary.exchanges.IPv4AddressQuery;
import com.ralvadex.omnidriver.vendors.ooi.protocols.oceanbinary.exchanges.IPv4DHCPEnableCommand;
import com.ralvadex.omnidriver.vendors.ooi.protocols.oceanbinary.exchanges.IPv4DHCPEnabledQuery;
import com.ralvadex.omnidriver.vendors.ooi.protocols.oceanbinary.exchanges.IPv4GatewayCommand;
import com.ralvadex.omnidriver.vendors.ooi.protocols.oceanbinary.exchanges.IPv4GatewayQuery;
import com.ralvadex.omnidriver.vendors.ooi.protocols.oceanbinary.exchanges.IPv4MulticastAddressCommand;
import com.ralvadex.omnidriver.vendors.ooi.protocols.oceanbinary.exchanges.IPv4MulticastAddressQuery;
import com.ralvadex.omnidriver.vendors.ooi.protocols.oceanbinary.exchanges.IPv4MulticastEnableCommand;
import com.ralvadex.omnidriver.vendors.ooi.protocols.oceanbinary.exchanges.IPv4MulticastEnabledQuery;
import com.ralvadex.omnidriver.vendors.ooi.protocols.oceanbinary.exchanges.IPv4MulticastPortCommand;
import com.ralvadex.omnidriver.vendors.ooi.protocols.oceanbinary.exchanges.IPv4MulticastPortQuery;
import com.ralvadex.omnidriver.vendors.ooi.protocols.oceanbinary.exchanges.IPv4MulticastTTLCommand;
import com.ralvadex.omnidriver.vendors.ooi.protocols.oceanbinary.exchanges.IPv4MulticastTTLQuery;
import com.ralvadex.omnidriver.vendors.ooi.protocols.oceanbinary.exchanges.IPv4RemoveAddressCommand;

/**
 * Configure interfaces with IP addresses of the form xxx.xxx.xxx.xxx[/yy] where xxx is the
 * octet of the address and /yy is an optional subnet mask.  This protocol assumes that a given
 * device will be connected to some configural physical interface such as Serial, USB, Ethernet,
 * and so on.
 */
public class OBPIPv4Protocol extends ProtocolHelperImpl implements IPv4ProtocolInterface {
    /**
     * Constructor loads in the concrete protocol to be used by this instance.
     */
    public OBPIPv4Protocol() {
        // Each instance gets its own OceanBinaryProtocol for ProtocolHelperImpl. The nested
        // Multicast class runs this constructor too, so it gets one as well.
        super(new OceanBinaryProtocol());
    }

    /**
     * {@inheritDoc}
     */
    @Override
    public boolean isDHCPEnabled(Bus bus, int intfIndex) throws ProtocolException {
        // A new query object is made on every call, so no exchange state carries over from one
        // call to the next.
        final IPv4DHCPEnabledQuery query = new IPv4DHCPEnabledQuery();
        // The hints from the exchange object decide which helper the bus returns. A null means
        // this bus cannot carry this exchange.
        final TransferHelper helper = bus.getHelper(query.getHints());
        if (null == helper) {
            // The mismatch is thrown before anything is sent, so nothing reaches the device when
            // the bus and protocol do not fit.
            throw new ProtocolBusMismatchException("Failed to find a helper to bridge given protocol and bus.");
        }
        // The flag from the query is returned unchanged.
        return (query.isDHCPEnabled(helper, intfIndex));
    }

    /**
     * {@inheritDoc}
     */
    @Override
    public void setDHCPEnable(Bus bus, int intfIndex, boolean enable) throws ProtocolException {
        // The command is built first because its hints choose the helper, the same as for queries.
        final IPv4DHCPEnableCommand command = new IPv4DHCPEnableCommand();
        final TransferHelper helper = bus.getHelper(command.getHints());
        if (null == helper) {
            throw new ProtocolBusMismatchException("Failed to find a helper to bridge given protocol and bus.");
        }
        // The enable flag and interface index are passed through with no checks in this method.
        command.setDHCPEnable(helper, intfIndex, enable);
    }

    /**
     * {@inheritDoc}
     */
    @Override
    public int getIPv4AddressCount(Bus bus, int intfIndex) throws ProtocolException {
        // The hint lookup and mismatch check match the other methods; only the exchange type and
        // delegate call differ.
        final IPv4AddressCountQuery query = new IPv4AddressCountQuery();
        final TransferHelper helper = bus.getHelper(query.getHints());
        if (null == helper) {
            throw new ProtocolBusMismatchException("Failed to find a helper to bridge given protocol and bus.");
        }
        // Returns the device's count for this interface unchanged. That count is the number of
        // address entries the interface reports.
        return (query.getNumberOfIPv4Addresses(helper, intfIndex));
    }

    /**
     * {@inheritDoc}
     */
    @Override
    public IPv4SubnetAddress getIPv4Address(Bus bus, int intfIndex, int addrIndex) throws ProtocolException {
        // Reading one address needs both an interface index and an address index. Neither is
        // range-checked here, so any bounds handling is left to the query and the device.
        final IPv4AddressQuery query = new IPv4AddressQuery();
        final TransferHelper helper = bus.getHelper(query.getHints());
        if (null == helper) {
            throw new ProtocolBusMismatchException("Failed to find a helper to bridge given protocol and bus.");
        }
        // The result carries both the address and its subnet, unlike the gateway getter, which
        // returns a plain IPv4Address.
        return (query.getIPv4Address(helper, intfIndex, addrIndex));
    }

    /**
     * {@inheritDoc}
     */
    @Override
    public void addIPv4Address(Bus bus, int intfIndex, IPv4SubnetAddress address) throws ProtocolException {
        // Adding an address sends the whole IPv4SubnetAddress, so the mask travels with it.
        final IPv4AddressCommand command = new IPv4AddressCommand();
        final TransferHelper helper = bus.getHelper(command.getHints());
        if (null == helper) {
            throw new ProtocolBusMismatchException("Failed to find a helper to bridge given protocol and bus.");
        }
        // The address object is passed as given. This method has no null check, so the command
        // receives whatever the caller supplied.
        command.addIPv4Address(helper, intfIndex, address);
    }

    /**
     * {@inheritDoc}
     */
    @Override
    public void removeIPv4Address(Bus bus, int intfIndex, int addrIndex) throws ProtocolException {
        // Removal uses a different command class from adding, and it names the entry by position
        // instead of by value.
        final IPv4RemoveAddressCommand command = new IPv4RemoveAddressCommand();
        final TransferHelper helper = bus.getHelper(command.getHints());
        if (null == helper) {
            throw new ProtocolBusMismatchException("Failed to find a helper to bridge given protocol and bus.");
        }
        // The address is removed by index. Any entries that come after it may then be at different
        // positions on later reads.
        command.removeIPv4Address(helper, intfIndex, addrIndex);
    }

    /**
     * {@inheritDoc}
     */
    @Override
    public IPv4Address getIPv4Gateway(Bus bus, int intfIndex) throws ProtocolException {
        // The gateway is one value per interface, so no address index is needed.
        final IPv4GatewayQuery query = new IPv4GatewayQuery();
        final TransferHelper helper = bus.getHelper(query.getHints());
        if (null == helper) {
            throw new ProtocolBusMismatchException("Failed to find a helper to bridge given protocol and bus.");
        }
        // Returns the device's gateway for the interface, as a plain address with no subnet part.
        return (query.getIPv4Gateway(helper, intfIndex));
    }

    /**
     * {@inheritDoc}
     */
    @Override
    public void setIPv4Gateway(Bus bus, int intfIndex, IPv4Address address) throws ProtocolException {
        // The gateway is set the same way as the other settings: make a command, find a helper,
        // then delegate.
        final IPv4GatewayCommand command = new IPv4GatewayCommand();
        final TransferHelper helper = bus.getHelper(command.getHints());
        if (null == helper) {
            throw new ProtocolBusMismatchException("Failed to find a helper to bridge given protocol and bus.");
        }
        // The address is handed to the command unchanged.
        command.setIPv4Gateway(helper, intfIndex, address);
    }

    /**
     * Operations related to configuring multicast groups.
     */
    public static class Multicast extends OBPIPv4Protocol implements IPv4ProtocolInterface.Multicast {
        /**
         * {@inheritDoc}
         */
        @Override
        public boolean isMulticastGroupEnabled(Bus bus, int intfIndex) throws ProtocolException {
            // Multicast extends OBPIPv4Protocol, so one Multicast instance answers both the
            // inherited address calls and these group calls.
            final IPv4MulticastEnabledQuery query = new IPv4MulticastEnabledQuery();
            final TransferHelper helper = bus.getHelper(query.getHints());
            if (null == helper) {
                throw new ProtocolBusMismatchException("Failed to find a helper to bridge given protocol and bus.");
            }
            // The enabled flag is read for this interface's multicast group only.
            return (query.isMulticastGroupEnabled(helper, intfIndex));
        }

        /**
         * {@inheritDoc}
         */
        @Override
        public void setMulticastGroupEnabled(Bus bus, int intfIndex, boolean enable) throws ProtocolException {
            // This command object's hints choose the helper, in the same way as the other
            // exchanges.
            final IPv4MulticastEnableCommand command = new IPv4MulticastEnableCommand();
            final TransferHelper helper = bus.getHelper(command.getHints());
            if (null == helper) {
                throw new ProtocolBusMismatchException("Failed to find a helper to bridge given protocol and bus.");
            }
            // The delegate method is named setMulticastGroupEnable, although the public method is
            // setMulticastGroupEnabled.
            command.setMulticastGroupEnable(helper, intfIndex, enable);
        }

        /**
         * {@inheritDoc}
         */
        @Override
        public IPv4Address getMulticastGroupAddress(Bus bus, int intfIndex) throws ProtocolException {
            // The group address is read per interface, with no address index.
            final IPv4MulticastAddressQuery query = new IPv4MulticastAddressQuery();
            final TransferHelper helper = bus.getHelper(query.getHints());
            if (null == helper) {
                throw new ProtocolBusMismatchException("Failed to find a helper to bridge given protocol and bus.");
            }
            // Returns the group address as a plain IPv4Address, with no subnet.
            return (query.getIPv4MulticastGroupAddress(helper, intfIndex));
        }

        /**
         * {@inheritDoc}
         */
        @Override
        public void setMulticastGroupAddress(Bus bus, int intfIndex, IPv4Address addr) throws ProtocolException {
            // A new command object is made for each write.
            final IPv4MulticastAddressCommand command = new IPv4MulticastAddressCommand();
            final TransferHelper helper = bus.getHelper(command.getHints());
            if (null == helper) {
                throw new ProtocolBusMismatchException("Failed to find a helper to bridge given protocol and bus.");
            }
            // The address is passed through unchanged, and it is not checked here to be a
            // multicast range address.
            command.setIPv4MulticastGroupAddress(helper, intfIndex, addr);
        }

        /**
         * {@inheritDoc}
         */
        @Override
        public int getMulticastGroupPort(Bus bus, int intfIndex) throws ProtocolException {
            // The port query follows the same helper lookup as the others.
            final IPv4MulticastPortQuery query = new IPv4MulticastPortQuery();
            final TransferHelper helper = bus.getHelper(query.getHints());
            if (null == helper) {
                throw new ProtocolBusMismatchException("Failed to find a helper to bridge given protocol and bus.");
            }
            // The port comes back as an int from the query and is not changed here.
            return (query.getIPv4MulticastGroupPort(helper, intfIndex));
        }

        /**
         * {@inheritDoc}
         */
        @Override
        public void setMulticastGroupPort(Bus bus, int intfIndex, int port) throws ProtocolException {
            // Writing the port uses its own command class, separate from the address command.
            final IPv4MulticastPortCommand command = new IPv4MulticastPortCommand();
            final TransferHelper helper = bus.getHelper(command.getHints());
            if (null == helper) {
                throw new ProtocolBusMismatchException("Failed to find a helper to bridge given protocol and bus.");
            }
            // The int port is passed with no range check in this method.
            command.setIPv4MulticastGroupPort(helper, intfIndex, port);
        }

        /**
         * {@inheritDoc}
         */
        @Override
        public int getMulticastGroupTimeToLive(Bus bus, int intfIndex) throws ProtocolException {
            // The time-to-live is read per interface, the same as the other group settings.
            final IPv4MulticastTTLQuery query = new IPv4MulticastTTLQuery();
            final TransferHelper helper = bus.getHelper(query.getHints());
            if (null == helper) {
                throw new ProtocolBusMismatchException("Failed to find a helper to bridge given protocol and bus.");
            }
            // Returns the value unchanged from the query.
            return (query.getMulticastTimeToLive(helper, intfIndex));
        }

        /**
         * {@inheritDoc}
         */
        @Override
        public void setMulticastGroupTimeToLive(Bus bus, int intfIndex, int ttl) throws ProtocolException {
            // Writing the time-to-live follows the same lookup and mismatch check.
            final IPv4MulticastTTLCommand command = new IPv4MulticastTTLCommand();
            final TransferHelper helper = bus.getHelper(command.getHints());
            if (null == helper) {
                throw new ProtocolBusMismatchException("Failed to find a helper to bridge given protocol and bus.");
            }
            // The ttl value goes to the command with no bounds check here.
            command.setMulticastTimeToLive(helper, intfIndex, ttl);
        }
    }
}
