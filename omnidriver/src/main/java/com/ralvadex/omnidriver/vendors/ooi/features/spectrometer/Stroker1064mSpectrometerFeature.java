/*
 * Configures the spectrometer feature for a 640-pixel detector that speaks only the Ocean Binary
 * protocol. Under synchObject, the constructor sets the inherited pixel count, intensity ceiling
 * and trigger-mode state. It then combines sized read exchanges, request exchanges and a
 * trigger-mode command into one OBPSpectrometerProtocol registered in protocolHelperCollection.
 * initialize refuses non-Ocean-Binary protocols before the superclass sets anything up. Nested
 * classes hold the on-demand-only trigger table and the fixed integration-time bounds.
 */
package com.ralvadex.omnidriver.vendors.ooi.features.spectrometer;

import com.ralvadex.omnidriver.api.constants.TriggerMode;
import com.ralvadex.omnidriver.api.constants.families.ProtocolFamilies;
import com.ralvadex.omnidriver.common.interfaces.Bus;
import com.ralvadex.omnidriver.common.interfaces.Module;
import com.ralvadex.omnidriver.common.interfaces.Protocol;
import com.ralvadex.omnidriver.common.interfaces.ProtocolHelper;
import com.ralvadex.omnidriver.common.interfaces.Transfer;
import com.ralvadex.omnidriver.vendors.ooi.features.wavelengthcalibration.WavelengthCoefficientFeature;
import com.ralvadex.omnidriver.vendors.ooi.protocols.oceanbinary.exchanges.ReadFormattedSpectrumExchange;
import com.ralvadex.omnidriver.vendors.ooi.protocols.oceanbinary.exchanges.ReadUnformattedSpectrumExchange;
import com.ralvadex.omnidriver.vendors.ooi.protocols.oceanbinary.exchanges.RequestRawSpectrumExchange;
import com.ralvadex.omnidriver.vendors.ooi.protocols.oceanbinary.exchanges.RequestSpectrumExchange;
import com.ralvadex.omnidriver.vendors.ooi.protocols.oceanbinary.exchanges.TriggerModeCommand;
import com.ralvadex.omnidriver.vendors.ooi.protocols.oceanbinary.impls.OBPHostInterfaceVersionProtocol;
import com.ralvadex.omnidriver.vendors.ooi.protocols.oceanbinary.impls.OBPSpectrometerProtocol;
import com.ralvadex.ooiutils.readers.BundleReader;

public class Stroker1064mSpectrometerFeature extends OOISpectrometerFeatureImpl
{
	public Stroker1064mSpectrometerFeature(Module moduleDescriptor, Object synchObject, boolean primary, WavelengthCoefficientFeature wlCoeff, IntegrationTimeFeature intTime)
	{
		// The caller supplies the integration-time feature, and this superclass call must precede
		// the synchronized block.
		super(moduleDescriptor, synchObject, primary, wlCoeff, intTime);
		
		synchronized(synchObject)
		{
			// numberOfPixels is assigned before the exchanges and protocol below are built,
			// because they take it as their size; 16383 is 2^14 − 1.
			numberOfPixels = 640;
			maxIntensityCounts = 16383;

			Transfer readUnformattedSpectrumExchange = new ReadUnformattedSpectrumExchange(numberOfPixels);
			Transfer readFormattedSpectrumExchange = new ReadFormattedSpectrumExchange(numberOfPixels);
			Transfer requestSpectrum = new RequestSpectrumExchange();
			Transfer requestRawSpectrum = new RequestRawSpectrumExchange();
			
			// Assigned before lastTriggerMode and TriggerModeCommand, both of which read from this
			// adapter.
			triggerModes = new Stroker1064mTriggerModes();
			lastTriggerMode = triggerModes.getDefaultTriggerMode();
	
			TriggerModeCommand triggerModeTransfer = new TriggerModeCommand(triggerModes);
			
			OBPSpectrometerProtocol obpSpectrometerProtocol = new OBPSpectrometerProtocol(requestSpectrum, requestRawSpectrum, readUnformattedSpectrumExchange, readFormattedSpectrumExchange, triggerModeTransfer, numberOfPixels);
			protocolHelperCollection.add(obpSpectrometerProtocol);
		}
	}
	
	public String getFeatureDescription()
	{
		synchronized(synchObject)
		{
			// Looks up the description text under this class and key while holding the shared
			// lock.
			return BundleReader.getMessage(Stroker1064mSpectrometerFeature.class, "TXT_Stroker1064mSpectrometerFeature");
		}
	}
	
	public boolean initialize(Protocol protocol, Bus bus)
	{
		ProtocolHelper helper = null;
		// A helper exists only for the Ocean Binary family; any other family returns false without
		// calling super.initialize.
		if(protocol.getProtocolFamily().equals(ProtocolFamilies.OCEAN_BINARY_PROTOCOL))
		{
			helper = new OBPHostInterfaceVersionProtocol();
		}
		
		if(null == helper)
		{
			return false;
		}
		else
		{
			return super.initialize(protocol, bus);
		}
	}	
	
	private static class Stroker1064mTriggerModes extends TriggerModeAdapterImpl<Integer>
	{
		public Stroker1064mTriggerModes()
		{
			// The only mode is ON_DEMAND with protocol value 0; lookups for other modes yield
			// null.
			addMode(TriggerMode.ON_DEMAND, 0);
		}
		
		public TriggerMode getDefaultTriggerMode()
		{
			return TriggerMode.ON_DEMAND;
		}
	}
	
	public static class Stroker1064mIntegrationTime extends IntegrationTimeFeatureImpl
	{
		/**
		 * These limits are private, so only the overriding getters expose them: 1 µs up to
		 * 16777215 µs (2^24 − 1), in 1000 µs steps.
		 */
		private static final int INTEGRATION_TIME_MINIMUM_USEC = 1;
		private static final int INTEGRATION_TIME_MAXIMUM_USEC = 16777215;
		private static final int INTEGRATION_TIME_INCREMENT_USEC = 1000;

		public Stroker1064mIntegrationTime(Module module, Object synchObject, ProtocolHelper[] helpers)
		{
			super(module, synchObject, helpers);
		}

		@Override
		public long getIntegrationTimeMinimumMicroseconds()
		{
			return INTEGRATION_TIME_MINIMUM_USEC;
		}

		@Override
		public long getIntegrationTimeMaximumMicroseconds()
		{
			return INTEGRATION_TIME_MAXIMUM_USEC;
		}

		@Override
		public long getIntegrationTimeIncrementMicroseconds()
		{
			return INTEGRATION_TIME_INCREMENT_USEC;
		}
	}
	

}
