/*
 * Sends "raster" and lets a RasterStatusResponseExchange parse the reply; isRasterEnabled passes
 * on the parsed state.
 */
package com.ralvadex.omnidriver.vendors.ooi.protocols.snri.exchanges;

import com.ralvadex.omnidriver.common.baseclasses.TransactionImpl;

/** RasterStatusQuery
 *
 * query for the raster current state 'on|off'
 *
 */
public class RasterStatusQuery extends TransactionImpl {

    //--------------------------------------------------------------------------
    //
    // Private data
    //

    private RasterStatusResponseExchange responseExchange = null;

    //--------------------------------------------------------------------------
    //
    // Constructors

    public RasterStatusQuery()  {

        transfers.add(new RasterStatusExchange());
        // Kept in a field so isRasterEnabled reads the reader the transaction fills; it returns
        // null before the transaction runs or when the reply does not match.
        responseExchange = new RasterStatusResponseExchange();
        transfers.add(responseExchange);

    }

    //--------------------------------------------------------------------------
    //
    // Public methods

    public Boolean isRasterEnabled()  {
        return responseExchange.isRasterEnabled();
    }
	
}
