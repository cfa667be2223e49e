/*
 * Declares read-only bench queries over a Bus. Bench ID, serial number, detector coating, grating
 * and filter come back as strings, while slit width and fiber diameter come back as ints in
 * microns.
 */
package com.ralvadex.omnidriver.vendors.ooi.protocols.interfaces;

import com.ralvadex.omnidriver.common.exceptions.ProtocolException;
import com.ralvadex.omnidriver.common.interfaces.Bus;
import com.ralvadex.omnidriver.common.interfaces.ProtocolHelper;

public interface BenchPropertiesProtocolInterface extends ProtocolHelper {

	String readBenchID(Bus bus) throws ProtocolException;

	String readBenchSerialNumber(Bus bus) throws ProtocolException;

	String readDetectorCoating(Bus bus) throws ProtocolException;
	
	String readGrating(Bus bus) throws ProtocolException;

	String readFilter(Bus bus) throws ProtocolException;

	int readSlitWidthMicrons(Bus bus) throws ProtocolException;
	
	int readFiberDiameterMicrons(Bus bus) throws ProtocolException;

}
