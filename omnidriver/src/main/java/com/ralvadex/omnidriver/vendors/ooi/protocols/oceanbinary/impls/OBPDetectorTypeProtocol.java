/*
 * Reads and writes the detector type as a DetectorType value through two dedicated Ocean Binary
 * exchanges. Each call builds a new configuration command or query and obtains a TransferHelper
 * from the bus using that exchange's hints. It throws ProtocolBusMismatchException when the bus
 * offers none, and otherwise lets the exchange do the transfer and any conversion to or from
 * DetectorType. No state is held between calls.
 */
package com.ralvadex.omnidriver.vendors.ooi.protocols.oceanbinary.impls;

import com.ralvadex.omnidriver.api.constants.DetectorType;
import com.ralvadex.omnidriver.common.baseclasses.ProtocolHelperImpl;
import com.ralvadex.omnidriver.common.exceptions.ProtocolBusMismatchException;
import com.ralvadex.omnidriver.common.exceptions.ProtocolException;
import com.ralvadex.omnidriver.common.interfaces.Bus;
import com.ralvadex.omnidriver.common.interfaces.TransferHelper;
import com.ralvadex.omnidriver.vendors.ooi.protocols.interfaces.DetectorTypeProtocolInterface;
import com.ralvadex.omnidriver.vendors.ooi.protocols.oceanbinary.exchanges.DetectorTypeConfigurationCommand;
import com.ralvadex.omnidriver.vendors.ooi.protocols.oceanbinary.exchanges.DetectorTypeConfigurationQuery;

public class OBPDetectorTypeProtocol extends ProtocolHelperImpl implements DetectorTypeProtocolInterface {
	public OBPDetectorTypeProtocol() {
		super(new OceanBinaryProtocol());
	}
	
	@Override
	public void setDetectorType(Bus bus, DetectorType detectorType) throws ProtocolException {
		DetectorTypeConfigurationCommand command = new DetectorTypeConfigurationCommand();
		TransferHelper helper = bus.getHelper(command.getHints());
		if(null == helper)
			throw new ProtocolBusMismatchException("Failed to find a helper to bridge given protocol and bus.");
		// Unlike the data buffer commands, the helper is passed into the setter itself, which
		// performs the send.
		command.setDetectorType(helper, detectorType);
	}

	@Override
	public DetectorType getDetectorType(Bus bus) throws ProtocolException {
		DetectorTypeConfigurationQuery query = new DetectorTypeConfigurationQuery();
		TransferHelper helper = bus.getHelper(query.getHints());
		if(null == helper)
			throw new ProtocolBusMismatchException("Failed to find a helper to bridge given protocol and bus.");
		return query.getDetectorType(helper);
	}
}
