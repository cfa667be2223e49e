/*
 * Gives access to a device's nonlinearity calibration coefficients by finding the protocol
 * implementation of NonlinearityCoefficientProtocolInterface that matches the given Protocol, then
 * passing it the bus and calibration index. Each device operation holds the shared synchObject
 * from the constructor while it checks the index, looks up the implementation and makes the call.
 * Protocol failures are rethrown as FeatureException carrying only the original message. The
 * calibration count is fixed at one, so only index 0 ever reaches the device.
 */
package com.ralvadex.omnidriver.vendors.ooi.features.nonlinearity;

import com.ralvadex.omnidriver.api.adapters.DeviceInterfaceHelper;
import com.ralvadex.omnidriver.api.adapters.OOINonlinearityFeatureAdapter;
import com.ralvadex.omnidriver.api.constants.families.FeatureFamilies;
import com.ralvadex.omnidriver.api.constants.families.FeatureFamily;
import com.ralvadex.omnidriver.api.features.FeatureInterface;
import com.ralvadex.omnidriver.common.baseclasses.FeatureImpl;
import com.ralvadex.omnidriver.common.exceptions.FeatureException;
import com.ralvadex.omnidriver.common.exceptions.FeatureProtocolNotFoundException;
import com.ralvadex.omnidriver.common.exceptions.ProtocolException;
import com.ralvadex.omnidriver.common.interfaces.Bus;
import com.ralvadex.omnidriver.common.interfaces.Module;
import com.ralvadex.omnidriver.common.interfaces.Protocol;
import com.ralvadex.omnidriver.common.interfaces.ProtocolHelper;
import com.ralvadex.omnidriver.vendors.ooi.protocols.interfaces.NonlinearityCoefficientProtocolInterface;
import com.ralvadex.ooiutils.readers.BundleReader;

public class NonlinearityFeatureImpl extends FeatureImpl implements NonlinearityCoefficientFeature
{
	public NonlinearityFeatureImpl(Module moduleDescriptor, Object synchObject, ProtocolHelper[] helpers)
	{
		super(moduleDescriptor, synchObject, helpers);
	}
	
	/**
	 * Fixed at one without contacting the device, so protocol and bus are ignored here and each
	 * range check below accepts only index 0.
	 */
	public int getNumberOfNonlinearityCalibrations(Protocol protocol, Bus bus) throws FeatureException
	{
		return 1;
	}
	
	public int getNumberOfNonlinearityCoefficients(Protocol protocol, Bus bus, int index) throws FeatureException
	{
		synchronized (synchObject)
		{
			// Example: index 1 gives 1 >= 1 and throws before any protocol lookup, and index -1
			// fails the first test.
			if ((index < 0) || (index >= getNumberOfNonlinearityCalibrations(protocol, bus)))
				throw new FeatureException("Invalid calibration index: " + index);
				
			NonlinearityCoefficientProtocolInterface bridge = null;
			try
			{
				// If no implementation matches, a new exception naming this feature replaces the
				// lookup's own.
				bridge = lookupProtocolImpl(protocol, NonlinearityCoefficientProtocolInterface.class);
			}
			catch (FeatureProtocolNotFoundException ex)
			{
				throw new FeatureProtocolNotFoundException("Could not find matching protocol implementation for "
						+ "nonlinearity feature");
			}
			
			try
			{
				// The count comes from the protocol's maximum-coefficient query, not from the
				// length of any stored array.
				return bridge.getMaximumNonlinearityCoefficientCount(bus, index);
			}
			catch (ProtocolException exception)
			{
				// Only the message text is carried over; the ProtocolException is not attached as
				// a cause.
				throw new FeatureException("Caught protocol exception: " + exception.getMessage());
			}
		}
	}
	
	public double[] readNonlinearityCoefficients(Protocol protocol, Bus bus, int index) throws FeatureException
	{
		synchronized (synchObject)
		{
			if ((index < 0) || (index >= getNumberOfNonlinearityCalibrations(protocol, bus)))
				throw new FeatureException("Invalid calibration number: " + index);
			
			NonlinearityCoefficientProtocolInterface bridge = null;
			try
			{
				bridge = lookupProtocolImpl(protocol, NonlinearityCoefficientProtocolInterface.class);
			}
			catch (FeatureProtocolNotFoundException ex)
			{
				throw new FeatureProtocolNotFoundException("Could not find matching protocol implementation for "
						+ "nonlinearity feature");
			}
			
			try
			{
				// The returned array is whatever the protocol implementation produces; this method
				// does not check its length.
				return bridge.readNonLinearityCoefficients(bus, index);
			}
			catch (ProtocolException exception)
			{
				throw new FeatureException("Caught protocol exception: " + exception.getMessage());
			}
		}
	}
	
	public void writeNonlinearityCoefficients(Protocol protocol, Bus bus, int index, double[] coeffs)
			throws FeatureException
	{
		synchronized (synchObject)
		{
			if ((index < 0) || (index >= getNumberOfNonlinearityCalibrations(protocol, bus)))
				throw new FeatureException("Invalid calibration number: " + index);
			
			NonlinearityCoefficientProtocolInterface bridge = null;
			try
			{
				bridge = lookupProtocolImpl(protocol, NonlinearityCoefficientProtocolInterface.class);
			}
			catch (FeatureProtocolNotFoundException ex)
			{
				throw new FeatureProtocolNotFoundException("Could not find matching protocol implementation for "
						+ "nonlinearity feature");
			}
			
			try
			{
				// coeffs is passed through without checks here, so its length and null handling
				// rest on the protocol implementation.
				bridge.writeNonLinearityCoefficients(bus, index, coeffs);
			}
			catch (ProtocolException exception)
			{
				throw new FeatureException("Caught protocol exception: " + exception.getMessage());
			}
		}
	}
	
	public FeatureFamily getFeatureFamily()
	{
		// Taking the lock means this constant lookup waits for any device call in progress on the
		// same synchObject.
		synchronized (synchObject)
		{
			return FeatureFamilies.OOI_NONLINEARITY_COEFFICIENT_FEATURE;
		}
	}
	
	public String getFeatureDescription()
	{
		synchronized (synchObject)
		{
			// The text is read from the message bundle tied to FeatureFamilies, not to this class.
			return BundleReader.getMessage(FeatureFamilies.class, "TXT_Nonlinearity_Feature_Description");
		}
	}
	
	
	public FeatureInterface getFeatureInterface(Protocol protocol, Bus bus, DeviceInterfaceHelper deviceInterface)
	{
		// A new adapter is built on every call, bound to this feature and the given protocol, bus
		// and device interface.
		return new OOINonlinearityFeatureAdapter(this, protocol, bus, deviceInterface);
	}
}
