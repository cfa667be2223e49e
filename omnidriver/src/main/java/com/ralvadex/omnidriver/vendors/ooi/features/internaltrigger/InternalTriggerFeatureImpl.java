package com.ralvadex.omnidriver.vendors.ooi.features.internaltrigger;

import com.ralvadex.omnidriver.api.adapters.DeviceInterfaceHelper;
import com.ralvadex.omnidriver.api.adapters.OOIInternalTriggerFeatureAdapter;
import com.ralvadex.omnidriver.api.constants.families.FeatureFamilies;
import com.ralvadex.omnidriver.api.constants.families.FeatureFamily;
import com.ralvadex.omnidriver.api.features.FeatureInterface;
import com.ralvadex.omnidriver.common.baseclasses.FeatureImpl;
import com.ralvadex.omnidriver.common.interfaces.Bus;
import com.ralvadex.omnidriver.common.interfaces.Module;
import com.ralvadex.omnidriver.common.interfaces.Protocol;
import com.ralvadex.omnidriver.common.interfaces.ProtocolHelper;
import com.ralvadex.ooiutils.readers.BundleReader;

/**
 * The InternalTriggerFeatureImpl abstract class is the base implementation for
 * the InternalTriggerFeature classes.
 *
 */
public abstract class InternalTriggerFeatureImpl extends FeatureImpl implements InternalTriggerFeature
{

	/**
	 * Constructor.
	 *
	 * @param moduleDescriptor
	 *            The descriptor of the module which uses this feature.
	 * @param synchObject
	 *            The object to synchronize on.
	 * @param helpers
	 *            The helper objects that the feature may use.
	 */
	public InternalTriggerFeatureImpl(Module moduleDescriptor, Object synchObject, ProtocolHelper[] helpers)
	{
		// Helpers may be null; the Jaz subclass passes null and does its device I/O through its
		// own mainboard slot feature.
		super(moduleDescriptor, synchObject, helpers);
	}

	/**
	 * {@inheritDoc}
	 */
	@Override
	public FeatureFamily getFeatureFamily()
	{
		synchronized (synchObject)
		{
			return FeatureFamilies.OOI_INTERNAL_TRIGGER_FEATURE;
		}
	}

	/**
	 * {@inheritDoc}
	 */
	@Override
	public String getFeatureDescription()
	{
		synchronized (synchObject)
		{
			// The text is looked up in the message bundle for this class under the key
			// TXT_InternalTriggerFeatureDescription, so renaming the class or the key means
			// updating the bundle too.
			return BundleReader.getMessage(InternalTriggerFeatureImpl.class, "TXT_InternalTriggerFeatureDescription");
		}
	}

	/**
	 * {@inheritDoc}
	 */
	@Override
	public FeatureInterface getFeatureInterface(Protocol protocol, Bus bus, DeviceInterfaceHelper deviceInterfaceHelper)
	{
		// A new adapter is built on every call, bound to this feature and the given protocol, bus
		// and helper; nothing is cached.
		return new OOIInternalTriggerFeatureAdapter(this, protocol, bus, deviceInterfaceHelper);
	}

}
