package com.ralvadex.omnidriver.vendors.ooi.features.spectrometer;

import com.ralvadex.omnidriver.api.adapters.DeviceInterfaceHelper;
import com.ralvadex.omnidriver.api.adapters.OOISpectrometerFeatureAdapter;
import com.ralvadex.omnidriver.api.adapters.PrimaryFeatureDescriptor;
import com.ralvadex.omnidriver.api.constants.TriggerMode;
import com.ralvadex.omnidriver.api.features.FeatureInterface;
import com.ralvadex.omnidriver.common.interfaces.Bus;
import com.ralvadex.omnidriver.common.interfaces.Module;
import com.ralvadex.omnidriver.common.interfaces.Protocol;
import com.ralvadex.omnidriver.common.interfaces.ProtocolHelper;
import com.ralvadex.omnidriver.common.interfaces.Transfer;
import com.ralvadex.omnidriver.vendors.ooi.features.wavelengthcalibration.WavelengthCoefficientFeature;
import com.ralvadex.omnidriver.vendors.ooi.protocols.oceanbinary.exchanges.ReadFormattedSpectrum32AndMetadataExchange;
import com.ralvadex.omnidriver.vendors.ooi.protocols.oceanbinary.exchanges.ReadUnformattedSpectrum32AndMetadataExchange;
import com.ralvadex.omnidriver.vendors.ooi.protocols.oceanbinary.exchanges.RequestBufferedSpectrum32AndMetadataExchange;
import com.ralvadex.omnidriver.vendors.ooi.protocols.oceanbinary.exchanges.TriggerModeCommand;
import com.ralvadex.omnidriver.vendors.ooi.protocols.oceanbinary.impls.OBPSpectrometerProtocol;
import com.ralvadex.ooiutils.readers.BundleReader;

/**
 * Raw generic types appear in the inherited or used types, and this suppresses the resulting
 * warnings.
 */
@SuppressWarnings("rawtypes")
public class QEProSpectrometerFeatureImpl  extends OOISpectrometerFeatureImpl
										   implements QEProSpectrometerFeature
{
	/** Ticks per second is 1000 for QEPros. */
	private static final long   TICKS_PER_SECOND = 1000;  

	/**
	 * This must be even, because the loop below puts half the dark pixels at each end of the scan.
	 */
	private static final int  ELECTRIC_DARK_PIXEL_COUNT = 8;

	///////////////////////////////
	// Member Variables
	///////////////////////////////

	protected ReadUnformattedSpectrum32AndMetadataExchange  readUnformattedSpectrumExchange;
	protected ReadFormattedSpectrum32AndMetadataExchange    readFormattedSpectrumExchange;




	///////////////////////////////
	// constructor
	///////////////////////////////


	/**
	 * <p>This is the only constructor for this class.
	 * </p>
	 */
	public QEProSpectrometerFeatureImpl(Module moduleDescriptor,
			Object bulkLock,
			boolean primary,
			WavelengthCoefficientFeature wlcoeff,
			IntegrationTimeFeature intTime) 
	{
		// Unlike the QE65000, the integration time feature is supplied by the caller.
		super(moduleDescriptor, bulkLock, primary, wlcoeff, intTime);
		

		synchronized (synchObject) 
		{
			// pixels (including electric dark pixels)
			numberOfPixels = 1044;
			
			// intensity counts allowable from A/D converter
			maxIntensityCounts = 200000;

			// These exchanges are sized by numberOfPixels, so they must be created after it is
			// assigned. Only the formatted read receives TICKS_PER_SECOND.
			readUnformattedSpectrumExchange = new ReadUnformattedSpectrum32AndMetadataExchange(numberOfPixels);
			readFormattedSpectrumExchange   = new ReadFormattedSpectrum32AndMetadataExchange(numberOfPixels, TICKS_PER_SECOND);
			
			
			//////////////////////////////////////////
			// create exchanges and protocol
			
		    final Transfer requestSpectrum = new RequestBufferedSpectrum32AndMetadataExchange();

			// supported trigger modes: continuous, level, rising edge
			triggerModes = new QEProTriggerModes();
			lastTriggerMode = triggerModes.getDefaultTriggerMode();
			
			final TriggerModeCommand triggerModeTransfer = new TriggerModeCommand(triggerModes);

			
			// The protocol is built and registered in the constructor rather than in initialize,
			// so no device access is needed to set it up.
			final OBPSpectrometerProtocol obpSpectrometerProtocol = new OBPSpectrometerProtocol(
					requestSpectrum,
					null,
					readUnformattedSpectrumExchange,
					readFormattedSpectrumExchange,
					triggerModeTransfer, 
					numberOfPixels);	
			
			protocolHelperCollection.add(obpSpectrometerProtocol);
			

		    //////////////////////////////////////////
		    // set the electric dark pixel indices:
			// half at the start and half at the end of the scan
		    
			electricDarkPixels = new int[ELECTRIC_DARK_PIXEL_COUNT];

			
			// With 8 dark pixels and 1044 pixels, i runs from 0 to 3. That fills indices 0,1,2,3
			// at the front and 1043,1042,1041,1040 at the back, giving
			// [0,1,2,3,1040,1041,1042,1043] in ascending order.
			for (int i = 0 ; i < (electricDarkPixels.length/2); i++) 
			{
				electricDarkPixels[i] = i;
				electricDarkPixels[electricDarkPixels.length-i-1] = numberOfPixels - i - 1;
			}
		}
	}


	/**
	 * Feature Description
	 */
	public String getFeatureDescription() 
	{
		String retStr = null;
		synchronized (synchObject) 
		{
			retStr = BundleReader.getMessage(QEProSpectrometerFeatureImpl.class, "TXT_QEProSpectrometerFeature");
		}
		
		return retStr;
	}


	/**
	 * @param protocol the protocol to be used in communication between the
	 *                 host and the FeatureInterface.
	 * @param bus the bus to be used in communication between the host and
	 *            the FeatureInterface.  May be null if the bus protocol is
	 *            not used by the underlying feature implementation.
	 * @param deviceInterface the base device interface to be used by this
	 *                        interface.
	 * @return a FeatureInterface capable of interacting with the represented
	 *         feature.
	 */
	public FeatureInterface getFeatureInterface(
			Protocol protocol, Bus bus, DeviceInterfaceHelper deviceInterface) 
	{

		synchronized (synchObject) 
		{
			// Only the primary feature's adapter carries a PrimaryFeatureDescriptor. Every call
			// returns a new adapter.
			if (true == primaryFeature) 
			{
				return new OOISpectrometerFeatureAdapter(this, protocol, bus,
						deviceInterface,
						new PrimaryFeatureDescriptor(true));
			} 
			else 
			{
				return new OOISpectrometerFeatureAdapter(this, protocol, bus,
						deviceInterface);
			}
		}

	}

	@Override
	public boolean needsStabilityScan() {
		return false;
	}

	//*************************************************************************************
	// Trigger Modes
	
	private static class QEProTriggerModes  extends TriggerModeAdapterImpl<Integer>
	{
	    public QEProTriggerModes()
	    {
	    	super();

			// There is no code 0x02, so SYNCHRONOUS is not offered.
			addMode(TriggerMode.CONTINUOUS,  0x00);
			addMode(TriggerMode.LEVEL,       0x01);
			addMode(TriggerMode.RISING_EDGE, 0x03);
	    }
	    
	    @Override public TriggerMode getDefaultTriggerMode() { return TriggerMode.CONTINUOUS; }
	}


	
	//************************************************************************
	// QEProIntegrationTime

	public static class QEProIntegrationTime extends IntegrationTimeFeatureImpl
	{
		//////////////////////////////////////////////
		// Constants
		
		private final static long INTEGRATION_TIME_MINIMUM_USEC     = 8000L;
		/**
		 * The maximum of 3,600,000,000 µs (3600 s) exceeds the int range, so these constants are
		 * long. The minimum of 8000 µs is 8 ms.
		 */
		private final static long INTEGRATION_TIME_MAXIMUM_USEC = 3600000000L;

		/**
		 * The step is 1 µs, compared with 1000 µs on the QE65000.
		 */
		private final static long INTEGRATION_TIME_INCREMENT_USEC   = 1;
		
		public QEProIntegrationTime(Module module, Object synchObject, ProtocolHelper[] protocols) 
		{
			super(module, synchObject, protocols);
		}


		@Override
		public long getIntegrationTimeMinimumMicroseconds()   { return INTEGRATION_TIME_MINIMUM_USEC; }
		
		@Override
		public long getIntegrationTimeMaximumMicroseconds()   { return INTEGRATION_TIME_MAXIMUM_USEC; }
		
		@Override
		public long getIntegrationTimeIncrementMicroseconds() { return INTEGRATION_TIME_INCREMENT_USEC; }

	}
}
