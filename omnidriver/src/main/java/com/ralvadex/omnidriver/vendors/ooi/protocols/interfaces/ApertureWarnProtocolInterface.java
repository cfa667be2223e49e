/*
 * Marker interface that declares no methods beyond those ProtocolHelper already has.
 */
package com.ralvadex.omnidriver.vendors.ooi.protocols.interfaces;

import com.ralvadex.omnidriver.common.interfaces.ProtocolHelper;

public interface ApertureWarnProtocolInterface extends ProtocolHelper {

}
