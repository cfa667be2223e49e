package com.ralvadex.omnidriver.common.interfaces;

import com.ralvadex.omnidriver.api.buses.BusAttributes;
import com.ralvadex.omnidriver.api.buses.DeviceLocator;
import com.ralvadex.omnidriver.api.constants.families.BusFamily;

import java.io.IOException;
import java.util.List;

/** An interface of the INSTRUMENTS bus connection
 * <p>Has methods for <ul>
 * <li> getting TransferHelper for a hint of the desired Protocol
 * <li> getting the family of this Bus
 * <li> opening, inspecting, and closing the Bus
 * <li> getting bus attributes
 * </ul>
 */
public
interface Bus
{
	/** gets a TransferHelper for processing a Transferable */
	public TransferHelper getHelper (List<ProtocolHint> hints);
	
	/** get the family of the Bus */
	public BusFamily getBusFamily ();
	
	/** open the bus at the specified DeviceLocation.
     * If already open, close and then open.
     */
	public void open (DeviceLocator location)
	throws IOException;
	
	/** close the Bus */
	public void close ()
	throws IOException;
	
	/** returns the currently opened location.
     * Returns null if the Bus is not open.
     */
	public DeviceLocator getOpenedLocation ();
	
	/** gets a Properties list of attributes characterizing this bus type */
	public BusAttributes getAttributes ();
}
