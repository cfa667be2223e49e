/*
 * Declares GPIO control over a Bus in three parallel groups: output enable, alternate function
 * selection and pin value. Each group has a single-pin get and set keyed by gpioIndex, an all-pins
 * get that returns a boolean array, and two array setters.
 */
package com.ralvadex.omnidriver.vendors.ooi.protocols.interfaces;

import com.ralvadex.omnidriver.common.exceptions.ProtocolException;
import com.ralvadex.omnidriver.common.interfaces.Bus;

public interface GPIOProtocolInterface
{
	public boolean getOutputEnable(Bus dSBus, int gpioIndex) throws ProtocolException;

	public boolean[] getOutputEnables(Bus dSBus) throws ProtocolException;

	public void setOutputEnable(Bus dSBus, int gpioIndex, boolean outputsEnabled) throws ProtocolException;

	public void setOutputEnables(Bus dSBus, boolean[] outputsEnabled) throws ProtocolException;

	/**
	 * Differs from the two-argument overload by taking a second boolean array, named for the GPIOs
	 * that may be altered, alongside the requested states; setAlternateFunctions and setValues
	 * have the same pair of forms.
	 */
	public void setOutputEnables(Bus dSBus, boolean[] outputsEnabled, boolean[] alterableGPIOs) throws ProtocolException;

	public boolean getAlternateFunction(Bus dSBus, int gpioIndex) throws ProtocolException;

	public boolean[] getAlternateFunctions(Bus dSBus) throws ProtocolException;

	public void setAlternateFunction(Bus dSBus, int gpioIndex, boolean selected) throws ProtocolException;

	public void setAlternateFunctions(Bus dSBus, boolean[] selected) throws ProtocolException;

	public void setAlternateFunctions(Bus dSBus, boolean[] selected, boolean[] alterable) throws ProtocolException;

	public boolean getValue(Bus dSBus, int gpioIndex) throws ProtocolException;

	public boolean[] getValues(Bus dSBus) throws ProtocolException;

	public void setValue(Bus dSBus, int gpioIndex, boolean state) throws ProtocolException;

	public void setValues(Bus dSBus, boolean[] states) throws ProtocolException;

	public void setValues(Bus dSBus, boolean[] states, boolean[] alterable) throws ProtocolException;
}
