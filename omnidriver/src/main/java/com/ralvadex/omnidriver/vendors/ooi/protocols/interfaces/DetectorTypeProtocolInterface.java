/*
 * Declares getting and setting the detector as a DetectorType value over a Bus.
 * DeviceIdentificationProtocolInterface offers a separate int-index form of the same pair.
 */
package com.ralvadex.omnidriver.vendors.ooi.protocols.interfaces;

import com.ralvadex.omnidriver.api.constants.DetectorType;
import com.ralvadex.omnidriver.common.exceptions.ProtocolException;
import com.ralvadex.omnidriver.common.interfaces.Bus;
import com.ralvadex.omnidriver.common.interfaces.ProtocolHelper;

public interface DetectorTypeProtocolInterface extends ProtocolHelper {

	void setDetectorType(Bus bus, DetectorType dt) throws ProtocolException;

	DetectorType getDetectorType(Bus bus) throws ProtocolException;

}
