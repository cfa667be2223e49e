/*
 * Asks the device for its target baseline count through a single BaselineQuery.
 */
package com.ralvadex.omnidriver.vendors.ooi.protocols.oceanbinary.impls;

import com.ralvadex.omnidriver.common.baseclasses.ProtocolHelperImpl;
import com.ralvadex.omnidriver.common.exceptions.ProtocolBusMismatchException;
import com.ralvadex.omnidriver.common.exceptions.ProtocolException;
import com.ralvadex.omnidriver.common.interfaces.Bus;
import com.ralvadex.omnidriver.common.interfaces.TransferHelper;
import com.ralvadex.omnidriver.vendors.ooi.protocols.interfaces.TargetBaselineProtocolInterface;
import com.ralvadex.omnidriver.vendors.ooi.protocols.oceanbinary.exchanges.BaselineQuery;

public class OBPTargetBaselineProtocol
	extends ProtocolHelperImpl
	implements TargetBaselineProtocolInterface
{

	public OBPTargetBaselineProtocol() {
		super(new OceanBinaryProtocol());
	}
	
	public double getTargetBaselineCounts(Bus bus) throws ProtocolException {
		BaselineQuery query = new BaselineQuery();
		TransferHelper helper = null;
		// The helper is chosen by the query's hints; a bus that offers none cannot carry this
		// exchange, and that case is reported as ProtocolBusMismatchException.
		helper = bus.getHelper( query.getHints() );
		if ( null==helper ) {
			throw new ProtocolBusMismatchException( "Failed to find a helper to bridge given protocol and bus." );
		}
		
		// The query both performs the transfer and turns the reply into the returned double, so no
		// byte decoding happens in this class.
		return query.getTargetBaseline(helper);
	}
}
