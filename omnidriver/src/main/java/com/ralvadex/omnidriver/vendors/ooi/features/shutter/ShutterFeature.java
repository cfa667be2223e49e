package com.ralvadex.omnidriver.vendors.ooi.features.shutter;

import com.ralvadex.omnidriver.api.FeatureInterfaceProvider;
import com.ralvadex.omnidriver.api.features.ShutterFeatureInterface;
import com.ralvadex.omnidriver.common.exceptions.FeatureException;
import com.ralvadex.omnidriver.common.interfaces.Bus;
import com.ralvadex.omnidriver.common.interfaces.Feature;
import com.ralvadex.omnidriver.common.interfaces.Protocol;

/**
 * Interface for Shutter Feature Implementations.
 * <p>
 * Concrete implementations are responsible for passing
 * the shutter control onto the protocol for interpretation.  Since the
 * specific shutter implementations vary by spectrometer, this masks that
 * detail from the feature adapters.
 * @see com.ralvadex.omnidriver.vendors.ooi.features.shutter.ShutterFeatureImpl
 */
public interface ShutterFeature extends Feature, FeatureInterfaceProvider {

	/**
	 * Query the current shutter opened/closed state.
	 * @param protocol      protocol to use for communications with spectrometer.
	 * @param preferredBus  preferred bus for communications (e.g. local or remote USB bus).
	 * @return a ShutterState value indicating the shutter state.
	 * @throws FeatureException 
	 */
	public ShutterFeatureInterface.ShutterState getShutterState(Protocol protocol, Bus preferredBus) throws FeatureException;

	/**
	 * Set the current shutter opened/closed state.
	 * @param protocol      protocol to use for communications with spectrometer.
	 * @param preferredBus  preferred bus for communications (e.g. local or remote USB bus).
	 * @param shutterState   a ShutterState value.
	 * @throws FeatureException 
	 */
	public void setShutterState(Protocol protocol, Bus preferredBus, ShutterFeatureInterface.ShutterState shutterState) throws FeatureException;
	
	/**
	 * Determine if the shutter is supported.
	 * @param protocol      protocol to use for communications with spectrometer.
	 * @param preferredBus  preferred bus for communications (e.g. local or remote USB bus).
	 * @return true if the shutter is supported, false otherwise.
	 * @throws FeatureException 
	 */
	public boolean isShutterSupported(Protocol protocol, Bus preferredBus) throws FeatureException;

}
