/*
 * Exposes device identity values, the recovery mode and a numeric detector type over one bus, each
 * through a single Ocean Binary exchange created per call. Every method asks the bus for a
 * TransferHelper matching its exchange's hints and throws ProtocolBusMismatchException when none
 * is found. The exchange object then performs the transfer and the conversion to a short, String
 * or int. VID, PID, manufacturer and device strings have both query and command exchanges, while
 * the original-value queries have no setter here. Recovery mode decodes its raw reply inline, and
 * the detector type pair goes through generic exchanges built from fixed numeric codes.
 */
package com.ralvadex.omnidriver.vendors.ooi.protocols.oceanbinary.impls;

import com.ralvadex.omnidriver.common.baseclasses.ProtocolHelperImpl;
import com.ralvadex.omnidriver.common.exceptions.ProtocolBusMismatchException;
import com.ralvadex.omnidriver.common.exceptions.ProtocolException;
import com.ralvadex.omnidriver.common.interfaces.Bus;
import com.ralvadex.omnidriver.common.interfaces.TransferHelper;
import com.ralvadex.omnidriver.vendors.ooi.protocols.interfaces.DeviceIdentificationProtocolInterface;
import com.ralvadex.omnidriver.vendors.ooi.protocols.oceanbinary.exchanges.DeviceIdentificationDeviceStringCommand;
import com.ralvadex.omnidriver.vendors.ooi.protocols.oceanbinary.exchanges.DeviceIdentificationDeviceStringQuery;
import com.ralvadex.omnidriver.vendors.ooi.protocols.oceanbinary.exchanges.DeviceIdentificationManufacturerStringCommand;
import com.ralvadex.omnidriver.vendors.ooi.protocols.oceanbinary.exchanges.DeviceIdentificationManufacturerStringQuery;
import com.ralvadex.omnidriver.vendors.ooi.protocols.oceanbinary.exchanges.DeviceIdentificationOriginalDeviceStringQuery;
import com.ralvadex.omnidriver.vendors.ooi.protocols.oceanbinary.exchanges.DeviceIdentificationOriginalManufacturerStringQuery;
import com.ralvadex.omnidriver.vendors.ooi.protocols.oceanbinary.exchanges.DeviceIdentificationOriginalPIDQuery;
import com.ralvadex.omnidriver.vendors.ooi.protocols.oceanbinary.exchanges.DeviceIdentificationOriginalVIDQuery;
import com.ralvadex.omnidriver.vendors.ooi.protocols.oceanbinary.exchanges.DeviceIdentificationPIDCommand;
import com.ralvadex.omnidriver.vendors.ooi.protocols.oceanbinary.exchanges.DeviceIdentificationPIDQuery;
import com.ralvadex.omnidriver.vendors.ooi.protocols.oceanbinary.exchanges.DeviceIdentificationVIDCommand;
import com.ralvadex.omnidriver.vendors.ooi.protocols.oceanbinary.exchanges.DeviceIdentificationVIDQuery;
import com.ralvadex.omnidriver.vendors.ooi.protocols.oceanbinary.exchanges.GenericCommand;
import com.ralvadex.omnidriver.vendors.ooi.protocols.oceanbinary.exchanges.GenericQuery;
import com.ralvadex.omnidriver.vendors.ooi.protocols.oceanbinary.exchanges.RecoveryModeQuery;

public class OBPDeviceIdentificationProtocol extends ProtocolHelperImpl implements
		DeviceIdentificationProtocolInterface {
	public OBPDeviceIdentificationProtocol() {
		super(new OceanBinaryProtocol());
	}

	@Override
	public int getRecoveryMode(Bus bus) throws ProtocolException {
		RecoveryModeQuery exchange = new RecoveryModeQuery();
		TransferHelper helper = bus.getHelper(exchange.getHints());
		if(null == helper)
			throw new ProtocolBusMismatchException("Failed to find a helper to bridge given protocol and bus.");
		byte[] bytes = exchange.queryDevice(helper);
		// Only the first reply byte is used. It is widened from a signed byte, so a reply byte of
		// 0xFF comes back as -1 rather than 255.
		if(null != bytes && bytes.length >= 1)
			return bytes[0];
		// A null or empty reply yields 0 instead of an exception, unlike the data buffer getters,
		// so a missing reply and a reply of 0 look the same to callers.
		return 0;
	}

	@Override
	public short getOriginalVID(Bus bus) throws ProtocolException {
		DeviceIdentificationOriginalVIDQuery query = new DeviceIdentificationOriginalVIDQuery();
		TransferHelper helper = bus.getHelper(query.getHints());
		if(null == helper)
			throw new ProtocolBusMismatchException("Failed to find a helper to bridge given protocol and bus.");
		// The query itself converts the reply to a short; this method adds only the helper lookup.
		// The original VID, PID and both original strings have no matching setter in this class.
		return query.getOriginalVID(helper);
	}

	@Override
	public short getOriginalPID(Bus bus) throws ProtocolException {
		DeviceIdentificationOriginalPIDQuery query = new DeviceIdentificationOriginalPIDQuery();
		TransferHelper helper = bus.getHelper(query.getHints());
		if(null == helper)
			throw new ProtocolBusMismatchException("Failed to find a helper to bridge given protocol and bus.");
		return query.getOriginalPID(helper);
	}

	@Override
	public String getOriginalManufacturerString(Bus bus) throws ProtocolException {
		DeviceIdentificationOriginalManufacturerStringQuery query = new DeviceIdentificationOriginalManufacturerStringQuery();
		TransferHelper helper = bus.getHelper(query.getHints());
		if(null == helper)
			throw new ProtocolBusMismatchException("Failed to find a helper to bridge given protocol and bus.");
		return query.getOriginalManufacturerString(helper);
	}

	@Override
	public String getOriginalDeviceString(Bus bus) throws ProtocolException {
		DeviceIdentificationOriginalDeviceStringQuery query = new DeviceIdentificationOriginalDeviceStringQuery();
		TransferHelper helper = bus.getHelper(query.getHints());
		if(null == helper)
			throw new ProtocolBusMismatchException("Failed to find a helper to bridge given protocol and bus.");
		return query.getOriginalDeviceString(helper);
	}

	@Override
	public short getVID(Bus bus) throws ProtocolException {
		DeviceIdentificationVIDQuery query = new DeviceIdentificationVIDQuery();
		TransferHelper helper = bus.getHelper(query.getHints());
		if(null == helper)
			throw new ProtocolBusMismatchException("Failed to find a helper to bridge given protocol and bus.");
		// Uses DeviceIdentificationVIDQuery, a different exchange class from getOriginalVID above,
		// paired with the DeviceIdentificationVIDCommand used in setVID below.
		return query.getVID(helper);
	}

	@Override
	public short getPID(Bus bus) throws ProtocolException {
		DeviceIdentificationPIDQuery query = new DeviceIdentificationPIDQuery();
		TransferHelper helper = bus.getHelper(query.getHints());
		if(null == helper)
			throw new ProtocolBusMismatchException("Failed to find a helper to bridge given protocol and bus.");
		return query.getPID(helper);
	}
	
	@Override
	public void setVID(Bus bus, short vid) throws ProtocolException {
		DeviceIdentificationVIDCommand command = new DeviceIdentificationVIDCommand();
		TransferHelper helper = bus.getHelper(command.getHints());
		if(null == helper)
			throw new ProtocolBusMismatchException("Failed to find a helper to bridge given protocol and bus.");
		// The short is handed to the command together with the helper, and the command carries out
		// the send; no range check is made here.
		command.setVID(helper, vid);
	}

	@Override
	public void setPID(Bus bus, short pid) throws ProtocolException {
		DeviceIdentificationPIDCommand command = new DeviceIdentificationPIDCommand();
		TransferHelper helper = bus.getHelper(command.getHints());
		if(null == helper)
			throw new ProtocolBusMismatchException("Failed to find a helper to bridge given protocol and bus.");
		command.setPID(helper, pid);
	}

	@Override
	public String getManufacturerString(Bus bus) throws ProtocolException {
		DeviceIdentificationManufacturerStringQuery query = new DeviceIdentificationManufacturerStringQuery();
		TransferHelper helper = bus.getHelper(query.getHints());
		if(null == helper)
			throw new ProtocolBusMismatchException("Failed to find a helper to bridge given protocol and bus.");
		return query.getManufacturerString(helper);
	}

	@Override
	public String getDeviceString(Bus bus) throws ProtocolException {
		DeviceIdentificationDeviceStringQuery query = new DeviceIdentificationDeviceStringQuery();
		TransferHelper helper = bus.getHelper(query.getHints());
		if(null == helper)
			throw new ProtocolBusMismatchException("Failed to find a helper to bridge given protocol and bus.");
		return query.getDeviceString(helper);
	}

	@Override
	public void setManufacturerString(Bus bus, String manufacturerString) throws ProtocolException {
		DeviceIdentificationManufacturerStringCommand command = new DeviceIdentificationManufacturerStringCommand();
		TransferHelper helper = bus.getHelper(command.getHints());
		if(null == helper)
			throw new ProtocolBusMismatchException("Failed to find a helper to bridge given protocol and bus.");
		// The string is passed on exactly as given, null included; this method does no length
		// check or encoding itself.
		command.setManufacturerString(helper, manufacturerString);
	}

	@Override
	public void setDeviceString(Bus bus, String deviceString) throws ProtocolException {
		DeviceIdentificationDeviceStringCommand command = new DeviceIdentificationDeviceStringCommand();
		TransferHelper helper = bus.getHelper(command.getHints());
		if(null == helper)
			throw new ProtocolBusMismatchException("Failed to find a helper to bridge given protocol and bus.");
		command.setDeviceString(helper, deviceString);
	}
	
	@Override
	public void setDetectorType(Bus bus, int value) throws ProtocolException {
		// Here the detector type is a raw int sent through a GenericCommand built from a fixed
		// code and the value, not through the DetectorType exchanges used by
		// OBPDetectorTypeProtocol. The setter's code differs from the query code in
		// getDetectorType below, so changing one does not change the other.
		GenericCommand command = new GenericCommand(0x001C0010, value);
		TransferHelper helper = bus.getHelper(command.getHints());
		if(null == helper)
			throw new ProtocolBusMismatchException("Failed to find a helper to bridge given protocol and bus.");
		// setValue sends the value already stored in the command at construction, so only the
		// helper is passed.
		command.setValue(helper);
	}

	@Override
	public int getDetectorType(Bus bus) throws ProtocolException {
		// The query code is fixed at construction, and getInteger both transfers and decodes the
		// reply; this method does no reply-length check of its own.
		GenericQuery query = new GenericQuery(0x001C0000);
		TransferHelper helper = bus.getHelper(query.getHints());
		if(null == helper)
			throw new ProtocolBusMismatchException("Failed to find a helper to bridge given protocol and bus.");
		return query.getInteger(helper);
	}
}
