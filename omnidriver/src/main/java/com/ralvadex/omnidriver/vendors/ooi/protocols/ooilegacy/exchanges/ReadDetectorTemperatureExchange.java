/*
 * An empty TransactionImpl subtype that QEReadDetectorTemperatureExchange extends.
 */
package com.ralvadex.omnidriver.vendors.ooi.protocols.ooilegacy.exchanges;

import com.ralvadex.omnidriver.common.baseclasses.TransactionImpl;

public class ReadDetectorTemperatureExchange 
    extends TransactionImpl
{

}
