/*
 * Declares the GPIO contract a feature provides: the connector count and whether each connector
 * has a configurable alternate function are queried without bus access. Output enable, level and
 * alternate function can then be read or written for one connector or for all of them as boolean
 * arrays. Each hardware call takes the Protocol and Bus to use, and its declared failure is
 * FeatureException.
 */
package com.ralvadex.omnidriver.common.features;

import com.ralvadex.omnidriver.api.FeatureInterfaceProvider;
import com.ralvadex.omnidriver.common.exceptions.FeatureException;
import com.ralvadex.omnidriver.common.interfaces.Bus;
import com.ralvadex.omnidriver.common.interfaces.Feature;
import com.ralvadex.omnidriver.common.interfaces.Protocol;

/** Feature interface for managing GPIO connectors */
public
interface GPIOFeature extends Feature, FeatureInterfaceProvider
{
	/** returns the number of GPIO connectors */
	public int getNumberOfGPIO ();

	/** returns true if configurable alternate functions */
	public boolean hasAlternateFunction (int connector);

	/**
	 * The connector argument selects one of the getNumberOfGPIO connectors.
	 */
	public void setOutputEnable (Protocol protocol, Bus bus, int connector, boolean enabled)
	throws FeatureException;

	public boolean getOutputEnable (Protocol protocol, Bus bus, int connector)
	throws FeatureException;

	public void setValue (Protocol protocol, Bus bus, int connector, boolean value)
	throws FeatureException;

	public boolean getValue (Protocol protocol, Bus bus, int connector)
	throws FeatureException;

	/**
	 * hasAlternateFunction tells whether this connector's alternate function is configurable.
	 */
	public void setAlternateFunction (Protocol protocol, Bus bus, int connector, boolean function)
	throws FeatureException;

	public boolean getAlternateFunction (Protocol protocol, Bus bus, int connector)
	throws FeatureException;

	/**
	 * Array overloads work on all connectors at once, one element per connector.
	 */
	public void setOutputEnables (Protocol protocol, Bus bus, boolean [] enabled)
	throws FeatureException;

	/**
	 * Takes a second boolean array alongside enabled; the setValues and setAlternateFunctions
	 * overloads follow the same pattern.
	 */
	public void setOutputEnables (Protocol protocol, Bus bus, boolean [] enabled, boolean [] configured)
	throws FeatureException;

	public boolean [] getOutputEnables (Protocol protocol, Bus bus)
	throws FeatureException;

	public void setValues (Protocol protocol, Bus bus, boolean [] values)
	throws FeatureException;

	public void setValues (Protocol protocol, Bus bus, boolean [] values, boolean [] configured)
	throws FeatureException;

	public boolean [] getValues (Protocol protocol, Bus bus)
	throws FeatureException;

	public void setAlternateFunctions (Protocol protocol, Bus bus, boolean [] functions)
	throws FeatureException;

	public void setAlternateFunctions (Protocol protocol, Bus bus, boolean [] functions, boolean [] configured)
	throws FeatureException;

	public boolean [] getAlternateFunctions (Protocol protocol, Bus bus)
	throws FeatureException;
}
