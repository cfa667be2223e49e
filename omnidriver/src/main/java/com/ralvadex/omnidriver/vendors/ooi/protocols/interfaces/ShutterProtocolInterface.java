/*
 * Checks whether a device supports a shutter, then sets or reads its state, using the ShutterState
 * type nested in ShutterFeatureInterface so both layers share one type.
 */
package com.ralvadex.omnidriver.vendors.ooi.protocols.interfaces;

import com.ralvadex.omnidriver.api.features.ShutterFeatureInterface.ShutterState;
import com.ralvadex.omnidriver.common.exceptions.ProtocolException;
import com.ralvadex.omnidriver.common.interfaces.Bus;

public interface ShutterProtocolInterface {
	public boolean isShutterSupported(Bus bus) throws ProtocolException;
	public void setShutterState(Bus bus, ShutterState state) throws ProtocolException;
	public ShutterState getShutterState(Bus bus) throws ProtocolException;
}
