/*
 * Reads a temperature in degrees Celsius from one of several hardware sensors. Callers pass a
 * position in the list given to the constructor, and the value stored at that position is the
 * sensor number put into the TemperatureQuery. The four reply bytes are reversed into an int and
 * read as float bits.
 */
package com.ralvadex.omnidriver.vendors.ooi.protocols.oceanbinary.impls;

import com.ralvadex.omnidriver.common.baseclasses.ProtocolHelperImpl;
import com.ralvadex.omnidriver.common.exceptions.ProtocolBusMismatchException;
import com.ralvadex.omnidriver.common.exceptions.ProtocolException;
import com.ralvadex.omnidriver.common.interfaces.Bus;
import com.ralvadex.omnidriver.common.interfaces.TransferHelper;
import com.ralvadex.omnidriver.vendors.ooi.protocols.interfaces.TemperatureSensorProtocolInterface;
import com.ralvadex.omnidriver.vendors.ooi.protocols.oceanbinary.exchanges.TemperatureQuery;
import com.ralvadex.ooiutils.routines.ByteRoutines;

import java.util.List;

public class OBPTemperatureSensorProtocol
	extends ProtocolHelperImpl
	implements TemperatureSensorProtocolInterface
{
	/** list of temperature sensor indices */
	private List<Integer> hardwareSensors;
	
	public OBPTemperatureSensorProtocol(List<Integer> hardwareSensorIndices) {
		super(new OceanBinaryProtocol());
		this.hardwareSensors = hardwareSensorIndices;
	}
	
	public double readTemperatureCelsius(Bus bus, int index)
																																		throws ProtocolException {
		// Valid positions run from 0 to size minus 1. With the list [2, 0], index 1 queries
		// hardware sensor 0, and index 2 is rejected.
		if ( index>=hardwareSensors.size() || index<0 ) {
			throw new ProtocolException( "Invalid sensor index " + index );
		}
		Integer sensorIndex = hardwareSensors.get(index);
		// The list may hold null elements, so a position within range can still lack a sensor
		// number.
		if( null==sensorIndex) {
			throw new ProtocolException("Internal error: sensor index does not exist.");
		}
		
		TemperatureQuery temperatureQuery = new TemperatureQuery( sensorIndex );
		TransferHelper helper = bus.getHelper( temperatureQuery.getHints() );
		if ( null==helper ) {
			throw new ProtocolBusMismatchException( "Failed to find a helper tobridge the given protocol and bus." );
		}
		byte result[] =  temperatureQuery.queryDevice(helper);
		if ( null==result ) {
			throw new ProtocolException("Got NULL when expecting temperature data.");
		}
		// Byte 3 is passed to makeDWord first and byte 0 last, and the resulting int's bits are
		// reinterpreted as a float before widening to double.
		double temperature = (double)Float.intBitsToFloat( ByteRoutines.makeDWord(result[3], result[2],result[1], result[0] ));
		return temperature;
	}
}
