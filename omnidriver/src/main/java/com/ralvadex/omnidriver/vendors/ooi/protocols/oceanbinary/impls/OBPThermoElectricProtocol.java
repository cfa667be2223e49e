/*
 * Controls a single thermoelectric cooler: switching it on or off, setting its setpoint, switching
 * its fan and reading the detector temperature, each through its own exchange object. Every method
 * accepts only index 0 and throws ProtocolException for any other value. Each method then gets a
 * TransferHelper from the bus using the exchange's hints, and throws ProtocolBusMismatchException
 * if the bus has none. The nested ExtendedQueries subclass adds read-back of the enable state and
 * the setpoint, so a caller that needs those must hold an ExtendedQueries instance. No state is
 * kept between calls; each call builds a fresh exchange.
 */
package com.ralvadex.omnidriver.vendors.ooi.protocols.oceanbinary.impls;

import com.ralvadex.omnidriver.common.baseclasses.ProtocolHelperImpl;
import com.ralvadex.omnidriver.common.exceptions.ProtocolBusMismatchException;
import com.ralvadex.omnidriver.common.exceptions.ProtocolException;
import com.ralvadex.omnidriver.common.interfaces.Bus;
import com.ralvadex.omnidriver.common.interfaces.TransferHelper;
import com.ralvadex.omnidriver.vendors.ooi.protocols.interfaces.ThermoElectricProtocolInterface;
import com.ralvadex.omnidriver.vendors.ooi.protocols.oceanbinary.exchanges.ThermoElectricDetectorTemperatureQuery;
import com.ralvadex.omnidriver.vendors.ooi.protocols.oceanbinary.exchanges.ThermoElectricEnableCommand;
import com.ralvadex.omnidriver.vendors.ooi.protocols.oceanbinary.exchanges.ThermoElectricEnableQuery;
import com.ralvadex.omnidriver.vendors.ooi.protocols.oceanbinary.exchanges.ThermoElectricFanEnableCommand;
import com.ralvadex.omnidriver.vendors.ooi.protocols.oceanbinary.exchanges.ThermoElectricSetSetpointCommand;
import com.ralvadex.omnidriver.vendors.ooi.protocols.oceanbinary.exchanges.ThermoElectricSetpointQuery;
import com.ralvadex.ooiutils.routines.ByteRoutines;

public class OBPThermoElectricProtocol
	extends ProtocolHelperImpl
	implements ThermoElectricProtocolInterface
{
	public OBPThermoElectricProtocol() {
		super( new OceanBinaryProtocol() );	
	}
	
	public void writeThermoElectricEnable( Bus bus, int index, boolean enable) 
																																			throws ProtocolException {
		if ( 0!=index) {
			throw new ProtocolException( "This protocol can only control a single TE instance, got index " + index );
		}
		TransferHelper helper = null;
		ThermoElectricEnableCommand command = new ThermoElectricEnableCommand();
		helper = bus.getHelper( command.getHints() );
		if ( null==helper ) {
			throw new ProtocolBusMismatchException( "Failed to find a helper to bridge given protocol and bus." );
		}
		// The flag is set on the command before sending. As in the setpoint and fan writes, the
		// boolean result of sendCommandToDevice is not checked.
		command.setThermoElectricEnable(enable);
		command.sendCommandToDevice(helper);
	}
	
	public void writeThermoElectricSetPointCelsius(Bus bus, int index, double degreesCelsius)
																																							throws ProtocolException {
		if ( 0!=index) {
			throw new ProtocolException( "This protocol can only control a single TE instance, got index " + index );
		}
		TransferHelper helper = null;
		
		// Unlike the enable and fan commands, the setpoint is given in the constructor, so the
		// command is complete before the helper lookup.
		ThermoElectricSetSetpointCommand command = new ThermoElectricSetSetpointCommand(degreesCelsius);
		
		helper = bus.getHelper( command.getHints() );
		if ( null==helper ) {
			throw new ProtocolBusMismatchException( "Failed to find a helper to bridge given protocol and bus." );
		}
		command.sendCommandToDevice(helper);
	}
	
	public double readThermoElectricTemperatureCelsius(Bus bus, int index)
																																						throws ProtocolException {
		if ( 0!=index) {
			throw new ProtocolException( "This protocol can only control a single TE instance, got index " + index );
		}
		
		ThermoElectricDetectorTemperatureQuery tecTemperatureQuery = new ThermoElectricDetectorTemperatureQuery();
		TransferHelper helper = bus.getHelper( tecTemperatureQuery.getHints() );
		if ( null==helper ) {
			throw new ProtocolBusMismatchException( "Failed to find a helper tobridge the given protocol and bus." );
		}
		byte result[] =  tecTemperatureQuery.queryDevice(helper);
		if ( null==result ) {
			throw new ProtocolException("Got NULL when expecting temperature data.");
		}
		// The first four reply bytes are passed to makeDWord in reverse order, byte 3 first, and
		// the int is reinterpreted as float bits. A null reply raises ProtocolException rather
		// than returning a default.
		double temperature = (double)Float.intBitsToFloat( ByteRoutines.makeDWord(result[3], result[2],result[1], result[0] ));
		return temperature;
	}
	
	public void writeFanEnable(Bus bus, int index, boolean enable)
																									throws ProtocolException {
		if ( 0!=index) {
			throw new ProtocolException( "This protocol can only control a single TE instance, got index " + index );
		}
		
		TransferHelper helper = null;
		ThermoElectricFanEnableCommand command = new ThermoElectricFanEnableCommand();
		helper = bus.getHelper( command.getHints() );
		if ( null==helper ) {
			throw new ProtocolBusMismatchException( "Failed to find a helper to bridge given protocol and bus." );
		}
		command.setFanEnable(enable);
		command.sendCommandToDevice(helper);
	}
	
	public boolean hasFanEnable(Bus bus, int index) throws ProtocolException {
		// Answers false without contacting the device, whatever bus and index are given, even
		// though writeFanEnable still sends its command when called.
		return false;		
	}
	
	/** Thermo Electric controller extensions
	 */
	public static class ExtendedQueries
		extends OBPThermoElectricProtocol
		implements ThermoElectricProtocolInterface.StatusQueriesAvailable
	{
	
		/**
		 * Reads back whether the cooler is switched on; any nonzero first reply byte counts as on.
		 */
		public boolean readThermoElectricEnable(Bus bus, int index)
															throws ProtocolException
		{
			if ( 0!=index) {
				throw new ProtocolException( "This protocol can only control a single TE instance, got index " + index );
			}
			ThermoElectricEnableQuery tecEnableQuery = new ThermoElectricEnableQuery();
			TransferHelper helper = bus.getHelper( tecEnableQuery.getHints() );
			if ( null==helper ) { 
				throw new ProtocolBusMismatchException( "Failed to find a helper tobridge the given protocol and bus." );
			}
			byte result[] = tecEnableQuery.queryDevice(helper);
			
			// A null reply is reported as disabled instead of raising an exception, so callers
			// cannot tell a failed read from a cooler that is off.
			if (null== result ) {
				return false;
			}
			
			boolean enable = ( result[0] != 0 );
			return enable;
		}
		
		public double readThermoElectricSetPointCelsius(Bus bus, int index) throws ProtocolException {
			if ( 0!=index) {
				throw new ProtocolException( "This protocol can only control a single TE instance, got index " + index );
			}
			
			ThermoElectricSetpointQuery tecSetpointQuery = new ThermoElectricSetpointQuery();
			TransferHelper helper = bus.getHelper( tecSetpointQuery.getHints() );
			if ( null== helper) {
				throw new ProtocolBusMismatchException( "Failed to find a helper tobridge the given protocol and bus." );
			}
			
			byte result[] = tecSetpointQuery.queryDevice(helper);
			if ( null==result ) {
				throw new ProtocolException("Got NULL when expecting temperature setpoint.");
			}
			// Decoded the same way as the detector temperature: the four bytes are reversed into
			// an int, then read as a float and widened to double.
			double setpoint = (double)Float.intBitsToFloat( ByteRoutines.makeDWord(result[3], result[2],result[1], result[0] ));
			return setpoint;		
		}
	}
}
