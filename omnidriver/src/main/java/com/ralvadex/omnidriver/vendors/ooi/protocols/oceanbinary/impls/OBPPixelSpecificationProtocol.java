/*
 * Reads a detector's pixel layout from the device over Ocean Binary: the total pixel count and
 * three kinds of pixel index ranges. Each method creates one query and gets a matching transfer
 * helper from the bus using the query's hints. If the bus has no helper it throws
 * ProtocolBusMismatchException; otherwise it returns whatever the query reads. The three range
 * methods share the PixelRangeQuery type and differ only in the nested variant they create, which
 * selects the set of ranges requested.
 */
package com.ralvadex.omnidriver.vendors.ooi.protocols.oceanbinary.impls;

import com.ralvadex.omnidriver.api.types.PixelIndexRange;
import com.ralvadex.omnidriver.common.baseclasses.ProtocolHelperImpl;
import com.ralvadex.omnidriver.common.exceptions.ProtocolBusMismatchException;
import com.ralvadex.omnidriver.common.exceptions.ProtocolException;
import com.ralvadex.omnidriver.common.interfaces.Bus;
import com.ralvadex.omnidriver.common.interfaces.TransferHelper;
import com.ralvadex.omnidriver.vendors.ooi.protocols.interfaces.PixelSpecificationProtocolInterface;
import com.ralvadex.omnidriver.vendors.ooi.protocols.oceanbinary.exchanges.PixelRangeQuery;
import com.ralvadex.omnidriver.vendors.ooi.protocols.oceanbinary.exchanges.ResolutionPixelCountQuery;

public class OBPPixelSpecificationProtocol extends ProtocolHelperImpl
	implements PixelSpecificationProtocolInterface
{
    
    public OBPPixelSpecificationProtocol() {
        super(new OceanBinaryProtocol());
    }

	public int getNumberOfPixels(Bus bus)
		throws ProtocolException
	{
	    ResolutionPixelCountQuery msg = new ResolutionPixelCountQuery();
	    TransferHelper helper = bus.getHelper(msg.getHints());
		if (null == helper) {
		    throw new ProtocolBusMismatchException(
		        "Failed to find a helper to bridge given protocol and bus.");
		}
		// The count is returned exactly as the query reports it, with no check against the ranges
		// below.
		return msg.getPixelCount(helper);
	}

	public PixelIndexRange[] getActivePixelRanges(Bus bus)
		throws ProtocolException
	{
		// The Active variant selects the active pixel ranges. The array comes straight from the
		// query, with no further checking here.
		PixelRangeQuery msg = new PixelRangeQuery.Active();
		TransferHelper helper = bus.getHelper(msg.getHints());
		if (null == helper) {
		    throw new ProtocolBusMismatchException(
		        "Failed to find a helper to bridge given protocol and bus.");
		}
		return msg.getPixelRanges(helper);
	}

	public PixelIndexRange[] getOpticalDarkPixelRanges(Bus bus)
		throws ProtocolException
	{
		// Same steps as getActivePixelRanges. Here the OpticalDark variant decides which ranges
		// the device is asked for.
		PixelRangeQuery msg = new PixelRangeQuery.OpticalDark();
		TransferHelper helper = bus.getHelper(msg.getHints());
		if (null == helper) {
		    throw new ProtocolBusMismatchException(
		        "Failed to find a helper to bridge given protocol and bus.");
		}
		return msg.getPixelRanges(helper);
	}

	public PixelIndexRange[] getElectronicOffsetPixelRanges(Bus bus)
		throws ProtocolException
	{
		// Same steps again, with the ElectronicOffset variant choosing the set of ranges
		// requested.
		PixelRangeQuery query = new PixelRangeQuery.ElectronicOffset();
		TransferHelper helper = bus.getHelper(query.getHints());
		if (null == helper) {
		    throw new ProtocolBusMismatchException(
		        "Failed to find a helper to bridge given protocol and bus.");
		}
		return query.getPixelRanges(helper);
	}

}
