/*
 * Declares the pixel layout of a detector over a Bus: a total pixel count and arrays of
 * PixelIndexRange that mark the active, optical dark and electronic offset regions.
 */
package com.ralvadex.omnidriver.vendors.ooi.protocols.interfaces;

import com.ralvadex.omnidriver.api.types.PixelIndexRange;
import com.ralvadex.omnidriver.common.exceptions.ProtocolException;
import com.ralvadex.omnidriver.common.interfaces.Bus;

public interface PixelSpecificationProtocolInterface
{
	public int getNumberOfPixels(Bus dSBus) throws ProtocolException;

	public PixelIndexRange[] getActivePixelRanges(Bus dSBus) throws ProtocolException;

	public PixelIndexRange[] getOpticalDarkPixelRanges(Bus dSBus) throws ProtocolException;

	public PixelIndexRange[] getElectronicOffsetPixelRanges(Bus dSBus) throws ProtocolException;
}
