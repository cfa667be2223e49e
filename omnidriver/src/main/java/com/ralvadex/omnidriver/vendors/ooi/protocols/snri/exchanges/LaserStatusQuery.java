/*
 * Sends "laserpwr" and lets a LaserStatusResponseExchange parse the reply into on/off state, DAC
 * counts and laser level, which the getters pass on. Before the transaction runs, isLaserEnabled
 * and getLaserIntensityCounts return null and getMaxLaserLevel returns 0.
 */
package com.ralvadex.omnidriver.vendors.ooi.protocols.snri.exchanges;

import com.ralvadex.omnidriver.common.baseclasses.TransactionImpl;

/** LaserStatusQuery
 *
 * "laserpwr" on/off queries for laser-only modules
 *
 */
public class LaserStatusQuery extends TransactionImpl {

    //--------------------------------------------------------------------------
    //
    // Private data
    //

    private LaserStatusResponseExchange responseExchange = null;

    //--------------------------------------------------------------------------
    //
    // Constructors

    public LaserStatusQuery()  {

        transfers.add(new LaserStatusExchange());
        // Kept as a field so the getters read the same reader that the transaction fills.
        responseExchange = new LaserStatusResponseExchange();
        transfers.add(responseExchange);

    }

    //--------------------------------------------------------------------------
    //
    // Public methods

    public Boolean isLaserEnabled()  {
        return responseExchange.isLaserEnabled();
    }

    public Integer getLaserIntensityCounts() {
        return responseExchange.getIntensityCounts();
    }

    /**
     * Returns the number parsed from the "Laser Level:" line of the reply.
     */
    public Integer getMaxLaserLevel() {
        return responseExchange.getPowerLevel();
    }
	
}
