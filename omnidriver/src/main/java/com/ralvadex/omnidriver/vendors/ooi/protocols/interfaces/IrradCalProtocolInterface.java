/*
 * Declares storage of two separate calibration items on a device: an irradiance calibration held
 * as a double array and a collection area held as one double. Each item has its own presence
 * check, read, write and delete, and the two are handled independently.
 */
package com.ralvadex.omnidriver.vendors.ooi.protocols.interfaces;

import com.ralvadex.omnidriver.common.exceptions.ProtocolException;
import com.ralvadex.omnidriver.common.interfaces.Bus;

public interface IrradCalProtocolInterface
{
	public boolean hasIrradCal(Bus dSBus) throws ProtocolException;

	public double[] readIrradCal(Bus dSBus) throws ProtocolException;

	public void writeIrradCal(Bus dSBus, double[] irradCal) throws ProtocolException;

	public void deleteIrradCal(Bus dSBus) throws ProtocolException;

	public boolean hasCollectionArea(Bus dSBus) throws ProtocolException;

	public double readCollectionArea(Bus dSBus) throws ProtocolException;

	public void writeCollectionArea(Bus dSBus, double collectionArea) throws ProtocolException;

	public void deleteCollectionArea(Bus dSBus) throws ProtocolException;
}
